package fr.pelnenia.impact.app;

/**
 * Notifications of the acquisition recording state.
 */

public interface IAcquisitionEvents {

    /**
     * Called when the recording stops.
     */
    void acquisitionRecordingStopped();

    void acquisitionRecordingPause();

    void acquisitionRecordingResume();

}
