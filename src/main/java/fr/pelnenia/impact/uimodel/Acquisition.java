/*
 * Models an acquisition step as an Etape that holds two required children, an Enregistrement and a
 * Marquage. Each setter sends its change through doBeforeModelDataChange and
 * doAfterModelDataChange. buildState combines the children's states with the inherited etat into
 * an AcquisitionState. deepClone copies the children for the new object, and deepEquals compares
 * them after the inherited fields. JAXB reads and writes the fields directly, with enregistrement
 * written before marquage.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.uimodel.state.AcquisitionState;
import fr.pelnenia.impact.uimodel.state.EnregistrementState;
import fr.pelnenia.impact.uimodel.state.MarquageState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for acquisition complex type.
 *
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "acquisition", propOrder = {
    "enregistrement",
    "marquage"
})
public class Acquisition
    extends Etape
{

    @XmlElement(required = true)
    protected Enregistrement enregistrement;
    @XmlElement(required = true)
    protected Marquage marquage;

    // Names the enregistrement property in the before and after change calls; its text equals both
    // the field name and the XML element name.
    public static final String PN_ENREGISTREMENT = "enregistrement";

    public static final String PN_MARQUAGE = "marquage";
    
    /**
     * Gets the value of the enregistrement property.
     * 
     * @return
     *     possible object is
     *     {@link Enregistrement }
     *     
     */
    public Enregistrement getEnregistrement() {
        return enregistrement;
    }

    /**
     * Sets the value of the enregistrement property.
     * 
     * @param value
     *     allowed object is
     *     {@link Enregistrement }
     *     
     */
    public void setEnregistrement(Enregistrement value) {
    	// Both values are held as Object so one hook signature serves every property; the old
    	// value is read before assignment so both hooks get the pair.
    	Object oldValue = this.enregistrement;
        Object newValue = value;
        
        // If the before hook returns false the change is dropped: the field keeps its old value
        // and the after hook is never called.
        if (doBeforeModelDataChange(PN_ENREGISTREMENT, oldValue, newValue, null)) {
            this.enregistrement = value;
            doAfterModelDataChange(PN_ENREGISTREMENT, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the marquage property.
     * 
     * @return
     *     possible object is
     *     {@link Marquage }
     *     
     */
    public Marquage getMarquage() {
        return marquage;
    }

    /**
     * Sets the value of the marquage property.
     * 
     * @param value
     *     allowed object is
     *     {@link Marquage }
     *     
     */
    public void setMarquage(Marquage value) {
    	Object oldValue = this.marquage;
        Object newValue = value;
        
        if (doBeforeModelDataChange(PN_MARQUAGE, oldValue, newValue, null)) {
            this.marquage = value;
            doAfterModelDataChange(PN_MARQUAGE, oldValue, newValue, null);
        }
    }
    
    @Override
    protected AcquisitionState buildState() {
    	// Both children are read without a null check, so each must be set before a state is
    	// built, or a NullPointerException follows.
    	EnregistrementState enregistrementState = this.enregistrement.getState();
		MarquageState marquageState = this.marquage.getState();
    	EnumEtatEtape etatState = this.etat;
    	
		// Arguments go in the order etat, enregistrement, marquage.
		return new AcquisitionState(etatState, enregistrementState, marquageState);
    }

    @Override
    public AcquisitionState getState() {
        return (AcquisitionState) super.getState();
    }
    
    /**
     * Create a copy of this object.
     * 
     */
    @SuppressWarnings("unchecked")
    @Override
    public Acquisition deepClone()
    {
        // The inherited copy is made first; then each non-null child is cloned with the new
        // Acquisition passed to its deepClone.
        Acquisition result = (Acquisition) super.deepClone();

        if (this.enregistrement != null) result.enregistrement = (Enregistrement) this.enregistrement.deepClone(result);
        if (this.marquage != null) result.marquage = (Marquage) this.marquage.deepClone(result);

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

        // Child fields are compared only after the inherited comparison passes; && stops at the
        // first child that differs.
        boolean result = super.deepEquals(other);

        if (result) {
            Acquisition that = (Acquisition) other;
            result = this.deepEquals(this.enregistrement, that.enregistrement) &&
            		 this.deepEquals(this.marquage, that.marquage);
        }

        return result;
    }

    @Override
    protected String getClassName() { return "Acquisition"; }
}
