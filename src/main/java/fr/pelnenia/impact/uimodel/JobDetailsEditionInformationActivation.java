/*
 * Holds a module activation flag together with two nested ModuleActivation children, one for
 * setting fields and one for editing fields, and exposes them to JAXB and to the model's change
 * and state machinery. Each setter calls doBeforeModelDataChange first, and stores the value and
 * calls doAfterModelDataChange only when that call returns true. buildState combines the enabled
 * flag with each child's state into one JobDetailsEditionInformationActivationState, which
 * getState returns typed. deepClone and deepEquals extend the superclass versions by recursing
 * into both children.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.uimodel.state.JobDetailsEditionInformationActivationState;
import fr.pelnenia.impact.uimodel.state.ModuleActivationState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * With FIELD access JAXB reads and writes the protected fields directly, so unmarshalling fills
 * them without going through the setters and their change hooks; propOrder fixes the order of the
 * two child elements.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "jobDetailsEditionInformationActivation", propOrder = {
    "jobDetailsEditionInformationSetFieldsActivation",
    "jobDetailsEditionInformationEditFieldsActivation"
})
public class JobDetailsEditionInformationActivation
    extends ModuleActivation
{

    @XmlElement(required = true)
    protected ModuleActivation jobDetailsEditionInformationSetFieldsActivation;
    @XmlElement(required = true)
    protected ModuleActivation jobDetailsEditionInformationEditFieldsActivation;
    // Property name handed to the change hooks; it matches the field name and its propOrder entry,
    // so renaming one means renaming the others.
    public final static String PN_JOBDETAILSEDITIONINFORMATIONSETFIELDSACTIVATION = "jobDetailsEditionInformationSetFieldsActivation";
    public final static String PN_JOBDETAILSEDITIONINFORMATIONEDITFIELDSACTIVATION = "jobDetailsEditionInformationEditFieldsActivation";

    /**
     * Gets the value of the jobDetailsEditionInformationSetFieldsActivation property.
     * 
     * @return
     *     possible object is
     *     {@link ModuleActivation }
     *     
     */
    public ModuleActivation getJobDetailsEditionInformationSetFieldsActivation() {
        return jobDetailsEditionInformationSetFieldsActivation;
    }

    /**
     * Sets the value of the jobDetailsEditionInformationSetFieldsActivation property.
     * 
     * @param value
     *     allowed object is
     *     {@link ModuleActivation }
     *     
     */
    public void setJobDetailsEditionInformationSetFieldsActivation(ModuleActivation value) {
        Object oldValue = this.jobDetailsEditionInformationSetFieldsActivation;
        Object newValue = value;
        // A false result vetoes the change: the field keeps its old value and no
        // after-notification is sent.
        if (doBeforeModelDataChange(PN_JOBDETAILSEDITIONINFORMATIONSETFIELDSACTIVATION, oldValue, newValue, null)) {
            this.jobDetailsEditionInformationSetFieldsActivation = value;
            // Runs only after the assignment, so the after-hook sees the new value already stored.
            doAfterModelDataChange(PN_JOBDETAILSEDITIONINFORMATIONSETFIELDSACTIVATION, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the jobDetailsEditionInformationEditFieldsActivation property.
     * 
     * @return
     *     possible object is
     *     {@link ModuleActivation }
     *     
     */
    public ModuleActivation getJobDetailsEditionInformationEditFieldsActivation() {
        return jobDetailsEditionInformationEditFieldsActivation;
    }

    /**
     * Sets the value of the jobDetailsEditionInformationEditFieldsActivation property.
     * 
     * @param value
     *     allowed object is
     *     {@link ModuleActivation }
     *     
     */
    public void setJobDetailsEditionInformationEditFieldsActivation(ModuleActivation value) {
        Object oldValue = this.jobDetailsEditionInformationEditFieldsActivation;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_JOBDETAILSEDITIONINFORMATIONEDITFIELDSACTIVATION, oldValue, newValue, null)) {
            this.jobDetailsEditionInformationEditFieldsActivation = value;
            doAfterModelDataChange(PN_JOBDETAILSEDITIONINFORMATIONEDITFIELDSACTIVATION, oldValue, newValue, null);
        }
    }

    @Override
    protected JobDetailsEditionInformationActivationState buildState() {
        // Both children are dereferenced without a null check, so each must be set before a state
        // is built; a null child raises NullPointerException here.
        ModuleActivationState jobDetailsEditionInformationSetFieldsActivationState = jobDetailsEditionInformationSetFieldsActivation.getState();
        ModuleActivationState jobDetailsEditionInformationEditFieldsActivationState = jobDetailsEditionInformationEditFieldsActivation.getState();
        // enabled is not declared in this class and comes from the superclass chain.
        boolean enabledState = enabled;
        return new JobDetailsEditionInformationActivationState(enabledState, jobDetailsEditionInformationSetFieldsActivationState, jobDetailsEditionInformationEditFieldsActivationState);
    }

    @Override
    public JobDetailsEditionInformationActivationState getState() {
        // Narrows the superclass result to this class's state type, which is the type buildState
        // returns.
        return ((JobDetailsEditionInformationActivationState) super.getState());
    }

    @Override
    public JobDetailsEditionInformationActivation deepClone() {
        JobDetailsEditionInformationActivation result = ((JobDetailsEditionInformationActivation) super.deepClone());
        if (jobDetailsEditionInformationSetFieldsActivation!= null) {
            // The child is copied with the new clone passed in, so the copy is built against the
            // clone rather than this object; a null child is skipped and keeps whatever
            // super.deepClone left in that field.
            result.jobDetailsEditionInformationSetFieldsActivation = ((ModuleActivation) this.jobDetailsEditionInformationSetFieldsActivation.deepClone(result));
        }
        if (jobDetailsEditionInformationEditFieldsActivation!= null) {
            result.jobDetailsEditionInformationEditFieldsActivation = ((ModuleActivation) this.jobDetailsEditionInformationEditFieldsActivation.deepClone(result));
        }
        return result;
    }

    @Override
    public boolean deepEquals(Object other) {
        if (other == this) {
            return true;
        }
        // Requires the exact same runtime class, so a subclass instance never compares equal to
        // this type even with identical data.
        if ((other) == null||(getClass()!= other.getClass())) {
            return false;
        }
        // The superclass comparison runs first; only if it passes are the children compared, and
        // && stops at the first mismatching child.
        boolean result = super.deepEquals(other);
        if (result) {
            final JobDetailsEditionInformationActivation jobDetailsEditionInformationActivation = ((JobDetailsEditionInformationActivation) other);
            {
                result = (deepEquals(jobDetailsEditionInformationSetFieldsActivation, jobDetailsEditionInformationActivation.jobDetailsEditionInformationSetFieldsActivation)&&deepEquals(jobDetailsEditionInformationEditFieldsActivation, jobDetailsEditionInformationActivation.jobDetailsEditionInformationEditFieldsActivation));
            }
        }
        return result;
    }

    @Override
    protected String getClassName() {
        // The concatenated literals form one constant string, the simple class name.
        return ("Job"+ "Details"+ "Edition"+ "Information"+ "Activation");
    }

}
