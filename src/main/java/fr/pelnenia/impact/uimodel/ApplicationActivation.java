/*
 * Records whether an application is enabled, together with the activation of its edition part and
 * its management part. It extends ModuleActivation, whose enabled flag buildState combines with
 * the two child states. Setters pass changes through the before and after hooks keyed by PN_
 * names. deepClone and deepEquals extend the ModuleActivation versions with the two children.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.uimodel.state.ApplicationActivationState;
import fr.pelnenia.impact.uimodel.state.ApplicationEditionActivationState;
import fr.pelnenia.impact.uimodel.state.ModuleActivationState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Classe d'objet pour savoir si une application et ses sous-modules sont activés.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "applicationActivation", propOrder = {
    "applicationEditionActivation",
    "applicationManagementActivation"
})
public class ApplicationActivation
    extends ModuleActivation
{

    @XmlElement(required = true)
    protected ApplicationEditionActivation applicationEditionActivation;
    // applicationManagementActivation uses the base ModuleActivation type, so by typing it can
    // hold any ModuleActivation subclass, including another ApplicationActivation.
    @XmlElement(required = true)
    protected ModuleActivation applicationManagementActivation;
    public final static String PN_APPLICATIONEDITIONACTIVATION = "applicationEditionActivation";
    public final static String PN_APPLICATIONMANAGEMENTACTIVATION = "applicationManagementActivation";

    /**
     * Gets the value of the applicationEditionActivation property.
     * 
     * @return
     *     possible object is
     *     {@link ApplicationEditionActivation }
     *     
     */
    public ApplicationEditionActivation getApplicationEditionActivation() {
        return applicationEditionActivation;
    }

    /**
     * Sets the value of the applicationEditionActivation property.
     * 
     * @param value
     *     allowed object is
     *     {@link ApplicationEditionActivation }
     *     
     */
    public void setApplicationEditionActivation(ApplicationEditionActivation value) {
        // Captures the old child before asking doBeforeModelDataChange. A false answer leaves the
        // field unchanged and skips doAfterModelDataChange. A true answer assigns the value and
        // then notifies with the same old and new values.
        Object oldValue = this.applicationEditionActivation;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_APPLICATIONEDITIONACTIVATION, oldValue, newValue, null)) {
            this.applicationEditionActivation = value;
            doAfterModelDataChange(PN_APPLICATIONEDITIONACTIVATION, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the applicationManagementActivation property.
     * 
     * @return
     *     possible object is
     *     {@link ModuleActivation }
     *     
     */
    public ModuleActivation getApplicationManagementActivation() {
        return applicationManagementActivation;
    }

    /**
     * Sets the value of the applicationManagementActivation property.
     * 
     * @param value
     *     allowed object is
     *     {@link ModuleActivation }
     *     
     */
    public void setApplicationManagementActivation(ModuleActivation value) {
        // No null or equality check is made, so passing null or the current value still runs both
        // hooks.
        Object oldValue = this.applicationManagementActivation;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_APPLICATIONMANAGEMENTACTIVATION, oldValue, newValue, null)) {
            this.applicationManagementActivation = value;
            doAfterModelDataChange(PN_APPLICATIONMANAGEMENTACTIVATION, oldValue, newValue, null);
        }
    }

    // The constructor takes the inherited enabled flag first, then the edition and management
    // states. Both children must be non-null, or the getState() calls on them throw
    // NullPointerException.
    @Override
    protected ApplicationActivationState buildState() {
        ApplicationEditionActivationState applicationEditionActivationState;
        applicationEditionActivationState = this.applicationEditionActivation.getState();
        ModuleActivationState applicationManagementActivationState;
        applicationManagementActivationState = this.applicationManagementActivation.getState();
        boolean enabledState;
        enabledState = this.enabled;
        ApplicationActivationState result;
        result = new ApplicationActivationState(enabledState, applicationEditionActivationState, applicationManagementActivationState);
        return result;
    }

    @Override
    public ApplicationActivationState getState() {
        return ((ApplicationActivationState) super.getState());
    }

    // Copies the ModuleActivation data through super.deepClone, then deep-clones each non-null
    // child with the new object as the argument. Since applicationManagementActivation is typed as
    // ModuleActivation, the deepClone override of its runtime class decides what it copies.
    @Override
    public ApplicationActivation deepClone() {
        ApplicationActivation result;
        result = ((ApplicationActivation) super.deepClone());
        if (this.applicationEditionActivation!= null) {
            result.applicationEditionActivation = ((ApplicationEditionActivation) this.applicationEditionActivation.deepClone(result));
        }
        if (this.applicationManagementActivation!= null) {
            result.applicationManagementActivation = ((ModuleActivation) this.applicationManagementActivation.deepClone(result));
        }
        return result;
    }

    // Only objects of exactly this class compare equal. After ModuleActivation's comparison
    // passes, the edition child is compared before the management child, and a mismatch in the
    // edition child ends the check.
    @Override
    public boolean deepEquals(Object other) {
        if (other == this) {
            return true;
        }
        if (other == null || this.getClass()!= other.getClass()) {
            return false;
        }
        boolean result;
        result = super.deepEquals(other);
        if (result) {
            ApplicationActivation otherApplicationActivation;
            otherApplicationActivation = ((ApplicationActivation) other);
            result = (deepEquals(this.applicationEditionActivation, otherApplicationActivation.applicationEditionActivation)&&deepEquals(this.applicationManagementActivation, otherApplicationActivation.applicationManagementActivation));
        }
        return result;
    }

    /**
     * Retourner le nom de cette classe.
     * 
     */
    @Override
    protected String getClassName() {
        return "ApplicationActivation";
    }

}
