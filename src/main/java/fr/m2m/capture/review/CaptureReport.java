package fr.m2m.capture.review;

import fr.pelnenia.impact.uimodel.Indications;
import fr.pelnenia.impact.uimodel.JobDetails;

/**
 * Report data recorded with an acquisition: its job details and indications (either may be
 * null when the acquisition has none).
 */
public class CaptureReport implements ICaptureReport {

    private final JobDetails jobDetails;
    private final Indications indications;

    /**
     * Both references are stored as given and returned unchanged by the getters, with no copy.
     */
    public CaptureReport(JobDetails jobDetails, Indications indications) {
        this.jobDetails = jobDetails;
        this.indications = indications;
    }

    public JobDetails getJobDetails() {
        return jobDetails;
    }

    public Indications getIndications() {
        return indications;
    }
}
