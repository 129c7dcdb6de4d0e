/*
 * Models a step built on Etape that groups job information, job fields, a recording part, a logo
 * path and a list of screenshots for XML binding. The screenshot list receives this object through
 * initParent at construction. deepClone passes the new copy to each child's deepClone. buildState
 * gathers the children's own states and the inherited etat into one JobDetailsState. deepEquals
 * compares the same five fields after the inherited check.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.ObservableListImpact;
import fr.pelnenia.impact.uimodel.state.JobDetailsState;
import fr.pelnenia.impact.uimodel.state.JobFieldsState;
import fr.pelnenia.impact.uimodel.state.JobInformationState;
import fr.pelnenia.impact.uimodel.state.JobRecordingState;
import fr.pelnenia.impact.uimodel.state.ScreenshotState;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "jobDetails", propOrder = {
    "jobInformation",
    "jobFields",
    "jobRecording",
    "jobLogoPath",
    "screenshots"
})
public class JobDetails
    extends Etape
{

    @XmlElement(required = true)
    protected JobInformation jobInformation;
    @XmlElement(required = true)
    protected JobFields jobFields;
    @XmlElement(required = true)
    protected JobRecording jobRecording;
    @XmlElement(required = true)
    protected String jobLogoPath;
    // With no @XmlElement, the list binds under its field name. It starts as an
    // ObservableListImpact because the constructor, buildState and deepClone all cast it to that
    // type.
    protected List<Screenshot> screenshots = new ObservableListImpact();
    public final static String PN_JOBINFORMATION = "jobInformation";
    public final static String PN_JOBFIELDS = "jobFields";
    public final static String PN_JOBRECORDING = "jobRecording";
    public final static String PN_JOBLOGOPATH = "jobLogoPath";
    public final static String PN_SCREENSHOTS = "screenshots";

    public JobDetails() {
        // The field initializer has already run by this point, so the list exists and receives
        // this object through initParent before any screenshot is added.
        if (this.screenshots!= null) {
            ((ObservableListImpact) this.screenshots).initParent(this);
        }
    }

    public JobInformation getJobInformation() {
        return jobInformation;
    }

    public void setJobInformation(JobInformation value) {
        Object oldValue = this.jobInformation;
        Object newValue = value;
        // As in the other setters, the child is replaced only when doBeforeModelDataChange agrees;
        // the previous child object is simply dropped from this field.
        if (doBeforeModelDataChange(PN_JOBINFORMATION, oldValue, newValue, null)) {
            this.jobInformation = value;
            doAfterModelDataChange(PN_JOBINFORMATION, oldValue, newValue, null);
        }
    }

    public JobFields getJobFields() {
        return jobFields;
    }

    public void setJobFields(JobFields value) {
        Object oldValue = this.jobFields;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_JOBFIELDS, oldValue, newValue, null)) {
            this.jobFields = value;
            doAfterModelDataChange(PN_JOBFIELDS, oldValue, newValue, null);
        }
    }

    public JobRecording getJobRecording() {
        return jobRecording;
    }

    public void setJobRecording(JobRecording value) {
        Object oldValue = this.jobRecording;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_JOBRECORDING, oldValue, newValue, null)) {
            this.jobRecording = value;
            doAfterModelDataChange(PN_JOBRECORDING, oldValue, newValue, null);
        }
    }

    public String getJobLogoPath() {
        return jobLogoPath;
    }

    public void setJobLogoPath(String value) {
        Object oldValue = this.jobLogoPath;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_JOBLOGOPATH, oldValue, newValue, null)) {
            this.jobLogoPath = value;
            doAfterModelDataChange(PN_JOBLOGOPATH, oldValue, newValue, null);
        }
    }

    public List<Screenshot> getScreenshots() {
        // Creates a new list when the field is null, so callers never receive null.
        if (this.screenshots == null) {
            this.screenshots = new ObservableListImpact();
        }
        return this.screenshots;
    }

    @Override
    protected JobDetailsState buildState() {
        // jobInformation, jobFields and jobRecording must be non-null here, since their getState
        // is called directly; the list's own getState yields the screenshot states.
        JobInformationState jobInformationState = jobInformation.getState();
        JobFieldsState jobFieldsState = jobFields.getState();
        JobRecordingState jobRecordingState = jobRecording.getState();
        String jobLogoPathState = this.jobLogoPath;
        List<ScreenshotState> screenshotsState = ((ObservableListImpact) this.screenshots).getState();
        // The step status comes from the inherited etat field and goes first to the state
        // constructor, ahead of the five values declared here.
        EnumEtatEtape etatState = this.etat;
        return new JobDetailsState(etatState, jobInformationState, jobFieldsState, jobRecordingState, jobLogoPathState, screenshotsState);
    }

    @Override
    public JobDetailsState getState() {
        return ((JobDetailsState) super.getState());
    }

    @Override
    public JobDetails deepClone() {
        JobDetails result = ((JobDetails) super.deepClone());
        if (this.jobInformation!= null) {
            // Each child is cloned with the new JobDetails as its argument, so the copies are
            // built for the clone and not for this object; the logo path string is shared as is.
            result.jobInformation = ((JobInformation) this.jobInformation.deepClone(result));
        }
        if (this.jobFields!= null) {
            result.jobFields = ((JobFields) this.jobFields.deepClone(result));
        }
        if (this.jobRecording!= null) {
            result.jobRecording = ((JobRecording) this.jobRecording.deepClone(result));
        }
        if (this.jobLogoPath!= null) {
            result.jobLogoPath = this.jobLogoPath;
        }
        if (this.screenshots!= null) {
            // The screenshot list is cloned through ObservableListImpact with the clone as its
            // argument, replacing whatever list the inherited clone left in that field.
            result.screenshots = ((ObservableListImpact) this.screenshots).deepClone(result);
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
            JobDetails jobDetails = ((JobDetails) other);
            // Children and the list are compared with the inherited deepEquals helper, and
            // evaluation stops at the first mismatch.
            result = (deepEquals(this.jobInformation, jobDetails.jobInformation)&&deepEquals(this.jobFields, jobDetails.jobFields)&&deepEquals(this.jobRecording, jobDetails.jobRecording)&&deepEquals(this.jobLogoPath, jobDetails.jobLogoPath)&&deepEquals(this.screenshots, jobDetails.screenshots));
        }
        return result;
    }

    @Override
    protected String getClassName() {
        return "JobDetails";
    }

}
