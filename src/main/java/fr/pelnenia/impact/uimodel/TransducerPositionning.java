/*
 * Places one transducer for an inspection step: three numeric placement values, the face being
 * inspected, and a link to the Transducer in use. In XML the link is stored as that Transducer's
 * TransducerID through IDREF rather than as a nested copy, so the Transducer itself is declared
 * elsewhere in the document. Setters use the inherited veto-then-notify hooks keyed by the PN_
 * constants. buildState, deepClone and deepEquals all treat the Transducer as a shared reference
 * rather than an owned child.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.uimodel.state.TransducerPositionningState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

@SuppressWarnings("serial")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "transducerPositionning", propOrder = {
    "offset",
    "orientation",
    "pcs",
    "inspectionFace",
    "transducer"
})
public class TransducerPositionning
    extends Etape
{

    // Unannotated doubles are still bound as elements and stay 0.0 when absent.
    protected double offset;
    protected double orientation;
    protected double pcs;
    // The enum is written as its string form and typed as xs:string in the schema.
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected EnumInspectionFace inspectionFace;
    // @XmlIDREF makes JAXB write only the referenced Transducer's transducerID, and on unmarshal
    // resolve that text to the Transducer object carrying the matching @XmlID in the same
    // document.
    @XmlElement(required = true, type = Object.class)
    @XmlIDREF
    @XmlSchemaType(name = "IDREF")
    protected Transducer transducer;
    // Property names passed to the change hooks, one per field.
    public final static String PN_OFFSET = "offset";
    public final static String PN_ORIENTATION = "orientation";
    public final static String PN_PCS = "pcs";
    public final static String PN_INSPECTIONFACE = "inspectionFace";
    public final static String PN_TRANSDUCER = "transducer";

    /**
     * Gets the value of the offset property.
     * 
     */
    public double getOffset() {
        return offset;
    }

    /**
     * Sets the value of the offset property.
     * 
     */
    public void setOffset(double value) {
        // The double is autoboxed to Double for the hooks; the field changes only when
        // doBeforeModelDataChange returns true.
        Object oldValue = this.offset;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_OFFSET, oldValue, newValue, null)) {
            this.offset = value;
            doAfterModelDataChange(PN_OFFSET, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the orientation property.
     * 
     */
    public double getOrientation() {
        return orientation;
    }

    /**
     * Sets the value of the orientation property.
     * 
     */
    public void setOrientation(double value) {
        Object oldValue = this.orientation;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_ORIENTATION, oldValue, newValue, null)) {
            this.orientation = value;
            doAfterModelDataChange(PN_ORIENTATION, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the pcs property.
     * 
     */
    public double getPcs() {
        return pcs;
    }

    /**
     * Sets the value of the pcs property.
     * 
     */
    public void setPcs(double value) {
        Object oldValue = this.pcs;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_PCS, oldValue, newValue, null)) {
            this.pcs = value;
            doAfterModelDataChange(PN_PCS, oldValue, newValue, null);
        }
    }

    /**
     * 
     * @return
     *     possible object is
     *     {@link EnumInspectionFace }
     *     
     */
    public EnumInspectionFace getInspectionFace() {
        return inspectionFace;
    }

    /**
     * 
     * @param value
     *     allowed object is
     *     {@link EnumInspectionFace }
     *     
     */
    public void setInspectionFace(EnumInspectionFace value) {
        Object oldValue = this.inspectionFace;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_INSPECTIONFACE, oldValue, newValue, null)) {
            this.inspectionFace = value;
            doAfterModelDataChange(PN_INSPECTIONFACE, oldValue, newValue, null);
        }
    }

    /**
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
     * 
     * @param value
     *     allowed object is
     *     {@link Transducer }
     *     
     */
    public void setTransducer(Transducer value) {
        // Only the reference is stored. The linked Transducer's transducerID is the value that
        // will stand for it in the XML.
        Object oldValue = this.transducer;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_TRANSDUCER, oldValue, newValue, null)) {
            this.transducer = value;
            doAfterModelDataChange(PN_TRANSDUCER, oldValue, newValue, null);
        }
    }

    @Override
    protected TransducerPositionningState buildState() {
        final double offsetState = this.offset;
        final double orientationState = this.orientation;
        final double pcsState = this.pcs;
        final EnumInspectionFace inspectionFaceState = this.inspectionFace;
        // The Transducer object itself goes into the state, not the snapshot returned by its
        // getState().
        final Transducer transducerState = this.transducer;
        final EnumEtatEtape etatState = this.etat;
        return new TransducerPositionningState( etatState,offsetState, orientationState, pcsState, inspectionFaceState, transducerState);
    }

    @Override
    public TransducerPositionningState getState() {
        return ((TransducerPositionningState) super.getState());
    }

    @Override
    public TransducerPositionning deepClone() {
        // The Transducer is copied by reference rather than deep-cloned, so the clone points at
        // the same Transducer object; the enum is immutable, so sharing it is enough.
        final TransducerPositionning result = ((TransducerPositionning) super.deepClone());
        if (this.inspectionFace!= null) {
            result.inspectionFace = this.inspectionFace;
        }
        if (this.transducer!= null) {
            result.transducer = this.transducer;
        }
        return result;
    }

    @Override
    @SuppressWarnings("unchecked" )
    public boolean deepEquals(final Object other) {
        if ((other == this)) {
            return true;
        }
        if ((other == null)||(this.getClass()!= other.getClass())) {
            return false;
        }
        boolean result = super.deepEquals(other);
        if (result) {
            final TransducerPositionning that = ((TransducerPositionning)other );
            // Doubles are compared with ==, so 0.0 and -0.0 count as equal, while a NaN value
            // makes the objects unequal even when compared with a copy.
            result = (this.offset == that.offset);
            result = (result&&(this.orientation == that.orientation));
            result = (result&&(this.pcs == that.pcs));
            result = (result&&deepEquals(this.inspectionFace, that.inspectionFace));
            result = (result&&deepEquals(this.transducer, that.transducer));
        }
        return result;
    }
    /**
     * Returns the name of this class
     * 
     * @return
     *     the name of this class
     */
    @Override
    protected String getClassName() {
        // Fixed literal returned to the inherited code that asks for the class name.
        return "TransducerPositionning";
    }

}
