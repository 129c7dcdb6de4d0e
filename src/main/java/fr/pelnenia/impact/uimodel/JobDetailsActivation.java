/*
 * Adds one required child, a JobDetailsEditionActivation, to the inherited enabled flag, forming a
 * two-level activation tree. Its state pairs the flag with the child's own state. Its clone copies
 * the child, passing the new object as argument. Equality needs both the inherited check and an
 * equal child.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.uimodel.state.JobDetailsActivationState;
import fr.pelnenia.impact.uimodel.state.JobDetailsEditionActivationState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "jobDetailsActivation", propOrder = {
    "jobDetailsEditionActivation"
})
public class JobDetailsActivation
    extends ModuleActivation
{

    @XmlElement(required = true)
    protected JobDetailsEditionActivation jobDetailsEditionActivation;
    public final static String PN_JOBDETAILSEDITIONACTIVATION = "jobDetailsEditionActivation";

    public JobDetailsEditionActivation getJobDetailsEditionActivation() {
        return jobDetailsEditionActivation;
    }

    public void setJobDetailsEditionActivation(JobDetailsEditionActivation value) {
        Object oldValue = this.jobDetailsEditionActivation;
        Object newValue = value;
        // The child is swapped only when doBeforeModelDataChange returns true; the after-hook then
        // receives both the old and the new child objects.
        if (doBeforeModelDataChange(PN_JOBDETAILSEDITIONACTIVATION, oldValue, newValue, null)) {
            this.jobDetailsEditionActivation = value;
            doAfterModelDataChange(PN_JOBDETAILSEDITIONACTIVATION, oldValue, newValue, null);
        }
    }

    @Override
    protected JobDetailsActivationState buildState() {
        // The child must be set before buildState runs, because its getState is called without a
        // null check; the state constructor takes the flag first, then the child state.
        JobDetailsEditionActivationState jobDetailsEditionActivationState = jobDetailsEditionActivation.getState();
        boolean enabledState = this.enabled;
        return new JobDetailsActivationState(enabledState, jobDetailsEditionActivationState);
    }

    @Override
    public JobDetailsActivationState getState() {
        return ((JobDetailsActivationState) super.getState());
    }

    @Override
    public JobDetailsActivation deepClone() {
        JobDetailsActivation result = ((JobDetailsActivation) super.deepClone());
        if (this.jobDetailsEditionActivation!= null) {
            // The clone is passed to the child's deepClone so the copied child is built for the
            // new object; with a null child, the clone keeps what the inherited clone produced.
            result.jobDetailsEditionActivation = ((JobDetailsEditionActivation) this.jobDetailsEditionActivation.deepClone(result));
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
        boolean result = super.deepEquals(other);
        if (result) {
            JobDetailsActivation jobDetailsActivation = ((JobDetailsActivation) other);
            result = (deepEquals(this.jobDetailsEditionActivation, jobDetailsActivation.jobDetailsEditionActivation));
        }
        return result;
    }

    @Override
    protected String getClassName() {
        return "JobDetailsActivation";
    }

}
