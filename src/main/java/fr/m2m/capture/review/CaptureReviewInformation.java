/*
 * Holds the capture software version, the review API version and the release date in a single
 * instance created when the class loads. Each version string also gets a numeric id from
 * VersionTools for comparisons.
 */
package fr.m2m.capture.review;

import fr.pelnenia.impact.util.VersionTools;

public class CaptureReviewInformation
{
    private final String captureSoftwareVersion = "4.1.1";
    private final String captureReviewApiVersion = "1.9";
    private final String releaseDate = "11-10-2023";
    /**
     * Field initializers run in declaration order, so both version strings are set before their
     * ids are computed from them.
     */
    private final long captureSoftwareVersionId = VersionTools.getSoftwareVersionValue(captureSoftwareVersion);
    private final long captureReviewApiVersionId = VersionTools.getSoftwareVersionValue(captureReviewApiVersion);

    private CaptureReviewInformation() {
    }

    /**
     * The private constructor means get() returns only this instance.
     */
    static private final CaptureReviewInformation instance = new CaptureReviewInformation();

    static public CaptureReviewInformation get() { return instance; }

    final public String getCaptureSoftwareVersion() { return captureSoftwareVersion; }

    final public String getCaptureReviewApiVersion() { return captureReviewApiVersion; }

    final public String getReleaseDate() { return releaseDate; }
    
    final public long getCaptureSoftwareVersionId() { return captureSoftwareVersionId; }

    final public long getCaptureReviewApiVersionId() { return captureReviewApiVersionId; }

}
