/*
 * Holds the enabled flag plus three required child activations: a dedicated information
 * activation, and two typed only as ModuleActivation, one for recording and one for setting the
 * logo. Each child is replaced through a setter guarded by the inherited change hooks and named by
 * its PN_ constant. buildState reads each child's state into one JobDetailsEditionActivationState.
 * deepClone rebuilds each non-null child with the new object as argument. deepEquals needs the
 * inherited check plus equal children in declared order.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.uimodel.state.JobDetailsEditionActivationState;
import fr.pelnenia.impact.uimodel.state.JobDetailsEditionInformationActivationState;
import fr.pelnenia.impact.uimodel.state.ModuleActivationState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "jobDetailsEditionActivation", propOrder = {
    "jobDetailsEditionInformationActivation",
    "jobDetailsEditionRecordingActivation",
    "jobDetailsEditionSetLogoActivation"
})
public class JobDetailsEditionActivation
    extends ModuleActivation
{

    @XmlElement(required = true)
    protected JobDetailsEditionInformationActivation jobDetailsEditionInformationActivation;
    // Declared as the base type, so any ModuleActivation subclass can sit here; its state and
    // clone are then read through the base signatures.
    @XmlElement(required = true)
    protected ModuleActivation jobDetailsEditionRecordingActivation;
    @XmlElement(required = true)
    protected ModuleActivation jobDetailsEditionSetLogoActivation;
    // These names match the field names and the propOrder entries, and are passed to the change
    // hooks as the property name.
    public final static String PN_JOBDETAILSEDITIONINFORMATIONACTIVATION = "jobDetailsEditionInformationActivation";
    public final static String PN_JOBDETAILSEDITIONRECORDINGACTIVATION = "jobDetailsEditionRecordingActivation";
    public final static String PN_JOBDETAILSEDITIONSETLOGOACTIVATION = "jobDetailsEditionSetLogoActivation";

    public JobDetailsEditionInformationActivation getJobDetailsEditionInformationActivation() {
        return jobDetailsEditionInformationActivation;
    }

    public void setJobDetailsEditionInformationActivation(JobDetailsEditionInformationActivation value) {
        Object oldValue = this.jobDetailsEditionInformationActivation;
        Object newValue = value;
        // oldValue is taken before the write so both hooks see both objects; when the before-hook
        // returns false, both the new child and the after-hook are skipped.
        if (doBeforeModelDataChange(PN_JOBDETAILSEDITIONINFORMATIONACTIVATION, oldValue, newValue, null)) {
            this.jobDetailsEditionInformationActivation = value;
            doAfterModelDataChange(PN_JOBDETAILSEDITIONINFORMATIONACTIVATION, oldValue, newValue, null);
        }
    }

    public ModuleActivation getJobDetailsEditionRecordingActivation() {
        return jobDetailsEditionRecordingActivation;
    }

    public void setJobDetailsEditionRecordingActivation(ModuleActivation value) {
        Object oldValue = this.jobDetailsEditionRecordingActivation;
        Object newValue = value;
        // Any ModuleActivation is accepted; nothing ties this slot to a particular subclass.
        if (doBeforeModelDataChange(PN_JOBDETAILSEDITIONRECORDINGACTIVATION, oldValue, newValue, null)) {
            this.jobDetailsEditionRecordingActivation = value;
            doAfterModelDataChange(PN_JOBDETAILSEDITIONRECORDINGACTIVATION, oldValue, newValue, null);
        }
    }

    public ModuleActivation getJobDetailsEditionSetLogoActivation() {
        return jobDetailsEditionSetLogoActivation;
    }

    public void setJobDetailsEditionSetLogoActivation(ModuleActivation value) {
        Object oldValue = this.jobDetailsEditionSetLogoActivation;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_JOBDETAILSEDITIONSETLOGOACTIVATION, oldValue, newValue, null)) {
            this.jobDetailsEditionSetLogoActivation = value;
            doAfterModelDataChange(PN_JOBDETAILSEDITIONSETLOGOACTIVATION, oldValue, newValue, null);
        }
    }

    @Override
    protected JobDetailsEditionActivationState buildState() {
        // All three children must be non-null here, because getState is called on each directly;
        // the two base-typed children are read as ModuleActivationState, the declared result of
        // the base getState.
        JobDetailsEditionInformationActivationState jobDetailsEditionInformationActivationState = jobDetailsEditionInformationActivation.getState();
        ModuleActivationState jobDetailsEditionRecordingActivationState = jobDetailsEditionRecordingActivation.getState();
        ModuleActivationState jobDetailsEditionSetLogoActivationState = jobDetailsEditionSetLogoActivation.getState();
        boolean enabledState = this.enabled;
        // Arguments go in the order flag, then information, recording and logo states, matching
        // the children's propOrder.
        return new JobDetailsEditionActivationState(enabledState, jobDetailsEditionInformationActivationState, jobDetailsEditionRecordingActivationState, jobDetailsEditionSetLogoActivationState);
    }

    @Override
    public JobDetailsEditionActivationState getState() {
        return ((JobDetailsEditionActivationState) super.getState());
    }

    @Override
    public JobDetailsEditionActivation deepClone() {
        JobDetailsEditionActivation result = ((JobDetailsEditionActivation) super.deepClone());
        if (this.jobDetailsEditionInformationActivation!= null) {
            result.jobDetailsEditionInformationActivation = ((JobDetailsEditionInformationActivation) this.jobDetailsEditionInformationActivation.deepClone(result));
        }
        if (this.jobDetailsEditionRecordingActivation!= null) {
            // Each child clone receives the new JobDetailsEditionActivation as argument, so the
            // copy's children are built for the copy; null children are skipped and keep what the
            // inherited clone left.
            result.jobDetailsEditionRecordingActivation = ((ModuleActivation) this.jobDetailsEditionRecordingActivation.deepClone(result));
        }
        if (this.jobDetailsEditionSetLogoActivation!= null) {
            result.jobDetailsEditionSetLogoActivation = ((ModuleActivation) this.jobDetailsEditionSetLogoActivation.deepClone(result));
        }
        return result;
    }

    @Override
    public boolean deepEquals(Object other) {
        if (other == this) {
            return true;
        }
        if ((other == null)||(this.getClass()!= other.getClass())) {
            // Exact class comparison also keeps this type from equalling a plain ModuleActivation.
            return false;
        }
        boolean result = super.deepEquals(other);
        if (result) {
            JobDetailsEditionActivation jobDetailsEditionActivation = ((JobDetailsEditionActivation) other);
            // The three children are compared in declared order, stopping at the first mismatch.
            result = (deepEquals(this.jobDetailsEditionInformationActivation, jobDetailsEditionActivation.jobDetailsEditionInformationActivation)&&deepEquals(this.jobDetailsEditionRecordingActivation, jobDetailsEditionActivation.jobDetailsEditionRecordingActivation)&&deepEquals(this.jobDetailsEditionSetLogoActivation, jobDetailsEditionActivation.jobDetailsEditionSetLogoActivation));
        }
        return result;
    }

    @Override
    protected String getClassName() {
        return "JobDetailsEditionActivation";
    }

}
