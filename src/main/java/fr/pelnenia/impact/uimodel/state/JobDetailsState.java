/*
 * Job details step state: it extends EtapeState with the step's state enum and adds job
 * information, job fields, recording state, a logo path and a list of screenshots. All of these
 * are final, set once by the constructor and returned unchanged by the getters.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.uimodel.EnumEtatEtape;

import java.util.List;

public class JobDetailsState extends  EtapeState {

    final public JobInformationState jobInformation;
    final public JobFieldsState jobFields;
    final public JobRecordingState jobRecording;
    final public String jobLogoPath;
    /**
     * The screenshot list is kept by reference, not copied, so a caller that keeps the list can
     * still change what getScreenshots returns.
     */
    final public List<ScreenshotState> screenshots;

    public JobDetailsState(EnumEtatEtape etat, JobInformationState jobInformation, JobFieldsState jobFields, JobRecordingState jobRecording, String jobLogoPath, List<ScreenshotState> screenshots) {
        super(etat);
        this.jobInformation = jobInformation;
        this.jobFields = jobFields;
        this.jobRecording = jobRecording;
        this.jobLogoPath = jobLogoPath;
        this.screenshots = screenshots;
    }

    final public JobInformationState getJobInformation() {
        return this.jobInformation;
    }

    final public JobFieldsState getJobFields() {
        return this.jobFields;
    }

    final public JobRecordingState getJobRecording(){
        return this.jobRecording;
    }

    final public String getJobLogoPath() {
        return this.jobLogoPath;
    }

    final public List<ScreenshotState> getScreenshots() {
        return this.screenshots;
    }

}
