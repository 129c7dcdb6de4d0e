/*
 * Places an acquisition transducer relative to its scan through offsets and an orientation
 * inherited from TransducerReference, and adds a link to a Transducer. The transducer is written
 * to XML as an ID reference and is shared, not copied, by deepClone. Changes go through the before
 * and after hooks, buildState takes a snapshot of the five numbers plus the transducer object, and
 * deepEquals adds the transducer to the inherited comparison.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.uimodel.state.AcquisitionTransducerReferenceState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for acquisitionTransducerReference complex type.
 *
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "acquisitionTransducerReference", propOrder = {
    "transducer"
})
public class AcquisitionTransducerReference
    extends TransducerReference
{

    // XmlIDREF makes JAXB write only the ID of the transducer and resolve it back to an object
    // defined elsewhere in the same document when reading.
    @XmlElement(required = true, type = Object.class)
    @XmlIDREF
    @XmlSchemaType(name = "IDREF")
    protected Transducer transducer;

    public static final String PN_TRANSDUCER = "transducer";
    
    /**
     * Gets the value of the transducer property.
     * 
     * @return
     *     possible object is
     *     {@link Transducer }
     *     
     */
    public Transducer getTransducer() {
        return transducer;
    }

    /**
     * Sets the value of the transducer property.
     * 
     * @param value
     *     allowed object is
     *     {@link Transducer }
     *     
     */
    public void setTransducer(Transducer value) {
    	// A false result from the before hook leaves the transducer unchanged and skips the after
    	// hook.
    	Object oldValue = this.transducer;
        Object newValue = value;
        
        if (doBeforeModelDataChange(PN_TRANSDUCER, oldValue, newValue, null)) {
            this.transducer = value;
            doAfterModelDataChange(PN_TRANSDUCER, oldValue, newValue, null);
        }
    }

    @Override
    protected AcquisitionTransducerReferenceState buildState() {
    	// The state keeps the Transducer object itself, not a state built from it, so it does not
    	// isolate later changes made to that transducer.
    	Transducer transducerState = this.transducer;
    	double scanningOffsetState = this.scanningOffset;
    	double incrementOffsetState = this.incrementOffset;
    	double scanOffsetState = this.scanOffset;
    	double indexOffsetState = this.indexOffset;
    	double orientationState = this.orientation;
    	
		// The transducer comes last here, after scanningOffset, incrementOffset, scanOffset,
		// indexOffset and orientation.
		AcquisitionTransducerReferenceState result = new AcquisitionTransducerReferenceState(scanningOffsetState, incrementOffsetState, scanOffsetState, indexOffsetState, orientationState, transducerState);
	
		return result;
    }

    @Override
    public AcquisitionTransducerReferenceState getState() {
        return (AcquisitionTransducerReferenceState) super.getState();
    }
    
    /**
     * Create a copy of this object. The transducer reference is shared, not cloned.
     * 
     */
    @SuppressWarnings("unchecked")
    @Override
    public AcquisitionTransducerReference deepClone()
    {
        AcquisitionTransducerReference result = (AcquisitionTransducerReference) super.deepClone();

        // The clone points at the same Transducer instance as this one, matching an ID reference,
        // which names an object rather than owning it.
        if (this.transducer != null) result.transducer = this.transducer;

        return result;
    }

    /**
     * Compare the current object with another object.
     * 
     */
    @SuppressWarnings("unused")
    @Override
    public boolean deepEquals(Object other) {
        if (other == this) {
            return true;
        }
        
        if (other == null || getClass() != other.getClass()) {
            return false;
        }

        boolean result = super.deepEquals(other);

        if (result) {
            AcquisitionTransducerReference that = (AcquisitionTransducerReference) other;
            // The transducer is compared through the inherited two-argument deepEquals helper, in
            // contrast to the reference copy made in deepClone.
            result = this.deepEquals(this.transducer, that.transducer);
        }

        return result;
    }

    @Override
    protected String getClassName() { return "AcquisitionTransducerReference"; }
}
