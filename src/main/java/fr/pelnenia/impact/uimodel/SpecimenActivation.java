/*
 * Holds the activation settings of a specimen module as a small tree: the inherited enabled flag
 * plus two child activations, one for external loading and one for edition, and the edition child
 * nests further activations of its own. Every setter sends its change through
 * doBeforeModelDataChange and doAfterModelDataChange. buildState builds a SpecimenActivationState
 * from the enabled flag and the states of the children. deepClone and deepEquals first let the
 * superclass handle the inherited part and then walk both children.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.uimodel.state.ModuleActivationState;
import fr.pelnenia.impact.uimodel.state.SpecimenActivationState;
import fr.pelnenia.impact.uimodel.state.SpecimenEditionActivationState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for specimenActivation complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="specimenActivation"&gt;
 *   &lt;complexContent&gt;
 *     &lt;extension base="moduleActivation"&gt;
 *       &lt;sequence&gt;
 *         &lt;element ref="specimenExternalLoadActivation"/&gt;
 *         &lt;element ref="specimenEditionActivation"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/extension&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "specimenActivation", propOrder = {
    "specimenExternalLoadActivation",
    "specimenEditionActivation"
})
public class SpecimenActivation
    extends ModuleActivation
{

    // Typed as the base ModuleActivation rather than a dedicated subclass, so any ModuleActivation
    // instance may be stored as the external load child.
    @XmlElement(required = true)
    protected ModuleActivation specimenExternalLoadActivation;
    @XmlElement(required = true)
    protected SpecimenEditionActivation specimenEditionActivation;
    
    // Property names used by external code to identify these properties; the setters below pass
    // the same text as literals, so a rename must change both places.
    public static final String PN_SPECIMENEXTERNALLOADACTIVATION = "specimenExternalLoadActivation";
    public static final String PN_SPECIMENEDITIONACTIVATION = "specimenEditionActivation";

    /**
     * Gets the value of the specimenExternalLoadActivation property.
     * 
     * @return
     *     possible object is
     *     {@link ModuleActivation }
     *     
     */
    public ModuleActivation getSpecimenExternalLoadActivation() {
        return specimenExternalLoadActivation;
    }

    /**
     * Sets the value of the specimenExternalLoadActivation property.
     * 
     * @param value
     *     allowed object is
     *     {@link ModuleActivation }
     *     
     */
    public void setSpecimenExternalLoadActivation(ModuleActivation value) {
        Object oldValue = this.specimenExternalLoadActivation;
        Object newValue = value;
        // The field is assigned and the after-hook runs only when the before-hook returns true; on
        // false the old child stays and no after-notification is sent.
        if (doBeforeModelDataChange("specimenExternalLoadActivation", oldValue, newValue, null)) {
            this.specimenExternalLoadActivation = value;
            doAfterModelDataChange("specimenExternalLoadActivation", oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the specimenEditionActivation property.
     * 
     * @return
     *     possible object is
     *     {@link SpecimenEditionActivation }
     *     
     */
    public SpecimenEditionActivation getSpecimenEditionActivation() {
        return specimenEditionActivation;
    }

    /**
     * Sets the value of the specimenEditionActivation property.
     * 
     * @param value
     *     allowed object is
     *     {@link SpecimenEditionActivation }
     *     
     */
    public void setSpecimenEditionActivation(SpecimenEditionActivation value) {
        Object oldValue = this.specimenEditionActivation;
        Object newValue = value;
        if (doBeforeModelDataChange("specimenEditionActivation", oldValue, newValue, null)) {
            this.specimenEditionActivation = value;
            doAfterModelDataChange("specimenEditionActivation", oldValue, newValue, null);
        }
    }

    // Needs both children to be non-null, because getState is called on each without a check and a
    // null child throws NullPointerException; enabled is the inherited ModuleActivation field and
    // goes first to match the constructor's argument order.
    @Override
    protected SpecimenActivationState buildState() {
        ModuleActivationState specimenExternalLoadActivationState = this.specimenExternalLoadActivation.getState();
        SpecimenEditionActivationState specimenEditionActivationState = this.specimenEditionActivation.getState();
        boolean enabledState = this.enabled;
        return new SpecimenActivationState(enabledState, specimenExternalLoadActivationState, specimenEditionActivationState);
    }

    // Narrows the inherited getState result so callers get a SpecimenActivationState without
    // casting; if the inherited call returned another type, this cast would throw
    // ClassCastException.
    @Override
    public SpecimenActivationState getState() {
        return (SpecimenActivationState) super.getState();
    }

    @Override
    public SpecimenActivation deepClone() {
        // The superclass copy comes first; each non-null child is then replaced by its own deep
        // clone, built with the new object as argument so it is tied to the copy and not to this
        // instance. A null child is skipped and keeps whatever super.deepClone set.
        SpecimenActivation result = (SpecimenActivation) super.deepClone();
        if (this.specimenExternalLoadActivation!= null) {
            result.specimenExternalLoadActivation = ((ModuleActivation) this.specimenExternalLoadActivation.deepClone(result));
        }
        if (this.specimenEditionActivation!= null) {
            result.specimenEditionActivation = ((SpecimenEditionActivation) this.specimenEditionActivation.deepClone(result));
        }
        return result;
    }

    @Override
    public boolean deepEquals(Object other) {
        if (other == this) {
            return true;
        }
        // An exact class match is required, so an instance of a subclass is never equal to this
        // one, even with identical fields.
        if ((other == null)||(this.getClass()!= other.getClass())) {
            return false;
        }
        boolean result = super.deepEquals(other);
        if (result) {
            SpecimenActivation specimenActivation = ((SpecimenActivation) other);
            // && short-circuits: when the external load children differ, the edition children are
            // not compared.
            result = (deepEquals(this.specimenExternalLoadActivation, specimenActivation.specimenExternalLoadActivation)&&deepEquals(this.specimenEditionActivation, specimenActivation.specimenEditionActivation));
        }
        return result;
    }

    @Override
    protected String getClassName() {
        return "SpecimenActivation";
    }

}
