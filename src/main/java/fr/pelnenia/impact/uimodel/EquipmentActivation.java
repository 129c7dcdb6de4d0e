/*
 * Models an activation tree for XML binding: the object carries the inherited enabled flag and
 * holds a specimen activation plus two nested ModuleActivation children, one for the probe and one
 * for the scanner. Each setter sends its change through the inherited before and after change
 * hooks under a PN_ name, and writes the field only when the before hook returns true. buildState
 * combines the children's states with the enabled flag into an EquipmentActivationState. deepClone
 * and deepEquals walk the same three children after the superclass has handled its own part.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.uimodel.state.EquipmentActivationState;
import fr.pelnenia.impact.uimodel.state.ModuleActivationState;
import fr.pelnenia.impact.uimodel.state.SpecimenActivationState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for equipmentActivation complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "equipmentActivation", propOrder = {
    "specimenActivation",
    "probeActivation",
    "scannerActivation"
})
public class EquipmentActivation
    extends ModuleActivation
{
    // Required in the schema; with FIELD access, JAXB binds these fields directly, so
    // unmarshalling fills them without going through the setters or their change hooks.
    @XmlElement(required = true)
    protected SpecimenActivation specimenActivation;
    @XmlElement(required = true)
    protected ModuleActivation probeActivation;
    @XmlElement(required = true)
    protected ModuleActivation scannerActivation;
    // Property names passed to the change hooks; they match the field names and the propOrder
    // entries, so renaming a property means changing all three.
    public final static String PN_SPECIMENACTIVATION = "specimenActivation";
    public final static String PN_PROBEACTIVATION = "probeActivation";
    public final static String PN_SCANNERACTIVATION = "scannerActivation";

    /**
     * Gets the value of the specimenActivation property.
     * 
     * @return
     *     possible object is
     *     {@link SpecimenActivation }
     *     
     */
    public SpecimenActivation getSpecimenActivation() {
        return specimenActivation;
    }

    /**
     * Sets the value of the specimenActivation property.
     * 
     * @param value
     *     allowed object is
     *     {@link SpecimenActivation }
     *     
     */
    public void setSpecimenActivation(SpecimenActivation value) {
        // Old and new values are captured before the hook runs, so a vetoed change leaves the
        // field untouched and the after hook gets the same pair the before hook accepted.
        final SpecimenActivation oldValue_ = this.specimenActivation;
        final SpecimenActivation newValue_ = value;
        if (doBeforeModelDataChange(PN_SPECIMENACTIVATION ,oldValue_, newValue_, null)) {
            this.specimenActivation= value;
            doAfterModelDataChange(PN_SPECIMENACTIVATION, oldValue_, newValue_, null);    
        }
    }

    /**
     * Gets the value of the probeActivation property.
     * 
     * @return
     *     possible object is
     *     {@link ModuleActivation }
     *     
     */
    public ModuleActivation getProbeActivation() {
        return probeActivation;
    }

    /**
     * Sets the value of the probeActivation property.
     * 
     * @param value
     *     allowed object is
     *     {@link ModuleActivation }
     *     
     */
    public void setProbeActivation(ModuleActivation value) {
        final ModuleActivation oldValue_ = this.probeActivation;
        final ModuleActivation newValue_ = value;
        if (doBeforeModelDataChange(PN_PROBEACTIVATION ,oldValue_, newValue_, null)) {
            this.probeActivation= value;
            doAfterModelDataChange(PN_PROBEACTIVATION, oldValue_, newValue_, null);    
        }
    }

    /**
     * Gets the value of the scannerActivation property.
     * 
     * @return
     *     possible object is
     *     {@link ModuleActivation }
     *     
     */
    public ModuleActivation getScannerActivation() {
        return scannerActivation;
    }

    /**
     * Sets the value of the scannerActivation property.
     * 
     * @param value
     *     allowed object is
     *     {@link ModuleActivation }
     *     
     */
    public void setScannerActivation(ModuleActivation value) {
        final ModuleActivation oldValue_ = this.scannerActivation;
        final ModuleActivation newValue_ = value;
        if (doBeforeModelDataChange(PN_SCANNERACTIVATION ,oldValue_, newValue_, null)) {
            this.scannerActivation= value;
            doAfterModelDataChange(PN_SCANNERACTIVATION, oldValue_, newValue_, null);    
        }
    }

    // Snapshot built from the children's own states; all three children must be non-null here
    // because each is dereferenced without a check, while enabled is read from the superclass
    // field.
    protected EquipmentActivationState buildState() {
        SpecimenActivationState specimenActivationState = this.specimenActivation.getState();
        ModuleActivationState probeActivationState = this.probeActivation.getState();
        ModuleActivationState scannerActivationState = this.scannerActivation.getState();
        boolean enabledState = this.enabled;
        return new EquipmentActivationState(enabledState , specimenActivationState , probeActivationState , scannerActivationState);
    }

    @Override
    public EquipmentActivationState getState() {
        return ((EquipmentActivationState) super.getState());
    }

    // Starts from the superclass copy, then replaces each non-null child with that child's deep
    // clone, passing the new copy as the argument; a null child is not replaced and stays as the
    // superclass copy left it.
    @Override
    public EquipmentActivation deepClone() {
        EquipmentActivation result = ((EquipmentActivation) super.deepClone());
        if (this.specimenActivation!= null) {
            result.specimenActivation = ((SpecimenActivation) this.specimenActivation.deepClone(result));
        }
        if (this.probeActivation!= null) {
            result.probeActivation = ((ModuleActivation) this.probeActivation.deepClone(result));
        }
        if (this.scannerActivation!= null) {
            result.scannerActivation = ((ModuleActivation) this.scannerActivation.deepClone(result));
        }
        return result;
    }

    @Override
    public boolean deepEquals(Object other) {
        if (other == this) {
            return true;
        }
        // The classes must match exactly, so an EquipmentActivation never equals a plain
        // ModuleActivation, even one whose inherited fields are the same.
        if ((other == null)||(this.getClass()!= other.getClass())) {
            return false;
        }
        // The inherited fields are compared first; only if they match are the three children
        // compared, in order, stopping at the first difference.
        boolean result = super.deepEquals(other);
        if (result == false) {
            return false;
        }
        final EquipmentActivation equipmentActivation = ((EquipmentActivation) other);
        result = ((deepEquals(this.specimenActivation, equipmentActivation.specimenActivation)&&deepEquals(this.probeActivation, equipmentActivation.probeActivation))&&deepEquals(this.scannerActivation, equipmentActivation.scannerActivation));
        return result;
    }

    // Returns a fixed literal rather than deriving the name from getClass, so a subclass that does
    // not override this reports the same name.
    protected String getClassName() {
        return "EquipmentActivation";
    }

}
