/*
 * Activation settings for specimen edition: the inherited enabled flag plus one required child
 * controlling geometry activation, which in turn holds a thickness activation. Changes go through
 * the before and after model-data hooks. buildState combines the flag with the child's state, and
 * deepClone and deepEquals extend the superclass behavior to the child.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.uimodel.state.SpecimenEditionActivationState;
import fr.pelnenia.impact.uimodel.state.SpecimenGeometryActivationState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for specimenEditionActivation complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="specimenEditionActivation"&gt;
 *   &lt;complexContent&gt;
 *     &lt;extension base="moduleActivation"&gt;
 *       &lt;sequence&gt;
 *         &lt;element ref="specimenGeometryActivation"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/extension&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "specimenEditionActivation", propOrder = {
    "specimenGeometryActivation"
})
public class SpecimenEditionActivation
    extends ModuleActivation
{

    // Required element in the XML form; buildState dereferences it, so it must be set before a
    // state is built.
    @XmlElement(required = true)
    protected SpecimenGeometryActivation specimenGeometryActivation;
    
    public static final String PN_SPECIMENGEOMETRYACTIVATION = "specimenGeometryActivation";

    /**
     * Gets the value of the specimenGeometryActivation property.
     * 
     * @return
     *     possible object is
     *     {@link SpecimenGeometryActivation }
     *     
     */
    public SpecimenGeometryActivation getSpecimenGeometryActivation() {
        return specimenGeometryActivation;
    }

    /**
     * Sets the value of the specimenGeometryActivation property.
     * 
     * @param value
     *     allowed object is
     *     {@link SpecimenGeometryActivation }
     *     
     */
    public void setSpecimenGeometryActivation(SpecimenGeometryActivation value) {
        Object oldValue = this.specimenGeometryActivation;
        Object newValue = value;
        // A false result from the before-hook vetoes the change: the field keeps its old value and
        // doAfterModelDataChange is not called.
        if (doBeforeModelDataChange("specimenGeometryActivation", oldValue, newValue, null)) {
            this.specimenGeometryActivation = value;
            doAfterModelDataChange("specimenGeometryActivation", oldValue, newValue, null);
        }
    }

    @Override
    protected SpecimenEditionActivationState buildState() {
        // A null geometry child throws NullPointerException here; enabled comes from the inherited
        // ModuleActivation field.
        SpecimenGeometryActivationState specimenGeometryActivationState = this.specimenGeometryActivation.getState();
        boolean enabledState = this.enabled;
        return new SpecimenEditionActivationState(enabledState, specimenGeometryActivationState);
    }

    @Override
    public SpecimenEditionActivationState getState() {
        return (SpecimenEditionActivationState) super.getState();
    }

    // The child is cloned with the new copy as argument, tying the cloned geometry activation to
    // the copy; when the child is null the copy keeps whatever super.deepClone set.
    @Override
    public SpecimenEditionActivation deepClone() {
        SpecimenEditionActivation result = (SpecimenEditionActivation) super.deepClone();
        if (this.specimenGeometryActivation!= null) {
            result.specimenGeometryActivation = ((SpecimenGeometryActivation) this.specimenGeometryActivation.deepClone(result));
        }
        return result;
    }

    @Override
    public boolean deepEquals(Object other) {
        if (other == this) {
            return true;
        }
        if ((other == null)||(this.getClass()!= other.getClass())) {
            return false;
        }
        // The inherited fields are compared first, and the geometry child is compared only when
        // they match.
        boolean result = super.deepEquals(other);
        if (result) {
            SpecimenEditionActivation specimenEditionActivation = ((SpecimenEditionActivation) other);
            result = deepEquals(this.specimenGeometryActivation, specimenEditionActivation.specimenGeometryActivation);
        }
        return result;
    }

    @Override
    protected String getClassName() {
        return "SpecimenEditionActivation";
    }

}
