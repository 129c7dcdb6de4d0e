/*
 * Declares the entry points of review: version queries, comparison of two version strings, and
 * opening, checking or repairing an acquisition file.
 */
package fr.m2m.capture.review;

import java.io.File;
import java.io.IOException;

/** Entry point of the acquisition review API. */
public interface ICaptureReviewAPI {
    String getCaptureReviewApiVersion();

    String getCaptureSoftwareVersion();

    String getReleaseDate();

    String getAcquisitionSoftwareVersion(File acqFile);

    int compareSoftwareVersion(String version1, String version2);

    /**
     * Only openAcquisition is declared to throw IOException; checking and repairing report their
     * outcome through their return values.
     */
    IAcquisition openAcquisition(File acqFile) throws IOException;

    EAcquisitionStatus checkAcquisition(File acqFile);

    boolean repairAcquisition(File acqFile);
}
