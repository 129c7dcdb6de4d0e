package fr.pelnenia.impact.application;

/*
 * Interface exposed to control  monitoring.
 */
public interface ICaptureMonitoring {

    /*
     * Returns true if user requested to start  automatically monitoring.
     * @return true if  autostart enabled.
     */
    boolean isMonitoringAutostartEnabled();

    /*
     * Returns true if user requested to start  automatically recording.
     * @return true if  autostart recording enabled.
     */
    boolean isMonitoringAutostartWithRecordingEnabled();

    /**
     * Start  monitoring.
     * @param startRecoding Start record while starting monitoring.
     */
    void start(boolean startRecoding);

    /**
     * Check if monitoring is started.
     */
    boolean isStarted();

    /*
     * Stop  monitoring.
     */
    void stop();
}
