/*
 * Activation settings for specimen geometry: the inherited enabled flag plus one thickness
 * activation child, typed as the base ModuleActivation. The setter passes through the before and
 * after model-data hooks. buildState, deepClone and deepEquals each handle the inherited part and
 * this single child.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.uimodel.state.ModuleActivationState;
import fr.pelnenia.impact.uimodel.state.SpecimenGeometryActivationState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for specimenGeometryActivation complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="specimenGeometryActivation"&gt;
 *   &lt;complexContent&gt;
 *     &lt;extension base="moduleActivation"&gt;
 *       &lt;sequence&gt;
 *         &lt;element ref="thicknessActivation"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/extension&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "specimenGeometryActivation", propOrder = {
    "thicknessActivation"
})
public class SpecimenGeometryActivation
    extends ModuleActivation
{

    // Typed as the base ModuleActivation, so any instance of that type or a subclass is accepted;
    // buildState calls getState on it, so a null value makes state building fail.
    @XmlElement(required = true)
    protected ModuleActivation thicknessActivation;
    
    public static final String PN_THICKNESSACTIVATION = "thicknessActivation";

    /**
     * Gets the value of the thicknessActivation property.
     * 
     * @return
     *     possible object is
     *     {@link ModuleActivation }
     *     
     */
    public ModuleActivation getThicknessActivation() {
        return thicknessActivation;
    }

    /**
     * Sets the value of the thicknessActivation property.
     * 
     * @param value
     *     allowed object is
     *     {@link ModuleActivation }
     *     
     */
    public void setThicknessActivation(ModuleActivation value) {
        Object oldValue = this.thicknessActivation;
        Object newValue = value;
        // The change is applied and announced only when the before-hook agrees; otherwise
        // thickness activation stays as it was.
        if (doBeforeModelDataChange("thicknessActivation", oldValue, newValue, null)) {
            this.thicknessActivation = value;
            doAfterModelDataChange("thicknessActivation", oldValue, newValue, null);
        }
    }

    @Override
    protected SpecimenGeometryActivationState buildState() {
        // The state pairs the enabled flag with the thickness child's own state, in the order the
        // constructor expects: enabled first, then the child state.
        ModuleActivationState thicknessActivationState = this.thicknessActivation.getState();
        boolean enabledState = this.enabled;
        return new SpecimenGeometryActivationState(enabledState, thicknessActivationState);
    }

    @Override
    public SpecimenGeometryActivationState getState() {
        return (SpecimenGeometryActivationState) super.getState();
    }

    @Override
    public SpecimenGeometryActivation deepClone() {
        // A non-null thickness child is deep-cloned with the new copy as argument, so the copy and
        // the original do not share the child through this field.
        SpecimenGeometryActivation result = (SpecimenGeometryActivation) super.deepClone();
        if (this.thicknessActivation!= null) {
            result.thicknessActivation = ((ModuleActivation) this.thicknessActivation.deepClone(result));
        }
        return result;
    }

    @Override
    public boolean deepEquals(Object other) {
        if (other == this) {
            return true;
        }
        // Requires the exact same runtime class, so a subclass instance compares as unequal.
        if ((other == null)||(this.getClass()!= other.getClass())) {
            return false;
        }
        boolean result = super.deepEquals(other);
        if (result) {
            SpecimenGeometryActivation specimenGeometryActivation = ((SpecimenGeometryActivation) other);
            // Reached only when super.deepEquals returned true; the final result then depends
            // solely on the thickness children.
            result = deepEquals(this.thicknessActivation, specimenGeometryActivation.thicknessActivation);
        }
        return result;
    }

    @Override
    protected String getClassName() {
        return "SpecimenGeometryActivation";
    }

}
