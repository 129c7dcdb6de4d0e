/*
 * Groups the timing intervals and modes that drive license monitoring into one immutable value.
 * All fields are final and set only by the constructor. Each setX method builds and returns a new
 * instance with one field replaced and every other field copied over, leaving the receiver
 * untouched. Callers must therefore keep the returned object, as in config =
 * config.setTrialMode(mode); calling a setter and discarding its result changes nothing.
 */
package fr.m2m.capture.license;

import java.time.Duration;

public class LicenseMonitorConfig {

    /**
     * Time duration to trig LICServer check.
     * */
    private final Duration checkForServerInterval;

    /**
     * Time duration to trig "RequestLicenseFromServer" method.
     */
    private final Duration updateLicenseFromServerInterval;

    /**
     * Retry interval for requesting or refreshing a license, when the last
     * request was not successful because the authorization server was not reachable.
     */
    private final Duration retryRequestLicenseFromServerInterval;

    /**
     * Time duration to trig "UpdateStateFromLocalLicense" method.
     */
    private final Duration refreshFromLocalLicenseInterval;

    /**
     * Time interval between automatic lease refresh attempts from the server.
     */
    private final Duration activelyUpdatingLicenseFromServerInterval;

    /**
     * LicenseCodeMode setting code mode.
     * */
    private final ELicenseCodeMode licenseCodeMode;

    /**
     * Trial mode setting.
     */
    private final ETrialMode trialMode;


    /**
     * Stores the seven values as given without checking them, so any of them may be null.
     */
    public LicenseMonitorConfig(Duration checkForServerInterval,
                                Duration updateLicenseFromServerInterval,
                                Duration retryRequestLicenseFromServerInterval,
                                Duration refreshFromLocalLicenseInterval,
                                Duration activelyUpdatingLicenseFromServerInterval,
                                ELicenseCodeMode licenseCodeMode,
                                ETrialMode trialMode) {
        // The five Duration parameters share one type, so swapping two of them at a call site
        // compiles but silently swaps their meanings; keep the argument order in step with this
        // constructor.
        this.checkForServerInterval = checkForServerInterval;
        this.updateLicenseFromServerInterval = updateLicenseFromServerInterval;
        this.retryRequestLicenseFromServerInterval = retryRequestLicenseFromServerInterval;
        this.refreshFromLocalLicenseInterval = refreshFromLocalLicenseInterval;
        this.activelyUpdatingLicenseFromServerInterval = activelyUpdatingLicenseFromServerInterval;
        this.licenseCodeMode = licenseCodeMode;
        this.trialMode = trialMode;
    }

    /**
     * Plain accessor; the value is whatever the constructor received, possibly null.
     */
    public Duration getCheckForServerInterval() {
        return checkForServerInterval;
    }

    /**
     * Returns a copy with the server check interval replaced: the argument takes the first
     * constructor position, and everything else comes from this instance.
     */
    public LicenseMonitorConfig setCheckForServerInterval(Duration checkForServerInterval) {
        return new LicenseMonitorConfig(checkForServerInterval,
                                        this.updateLicenseFromServerInterval,
                                        this.retryRequestLicenseFromServerInterval,
                                        this.refreshFromLocalLicenseInterval,
                                        this.activelyUpdatingLicenseFromServerInterval,
                                        this.licenseCodeMode,
                                        this.trialMode);
    }

    public Duration getUpdateLicenseFromServerInterval() {
        return updateLicenseFromServerInterval;
    }

    /**
     * Same copy pattern with the update interval in the second position; for example, a copy made
     * from the factory defaults keeps the 15-second server check and the other five values.
     */
    public LicenseMonitorConfig setUpdateLicenseFromServerInterval(Duration updateLicenseFromServerInterval) {
        return new LicenseMonitorConfig(this.checkForServerInterval,
                                        updateLicenseFromServerInterval,
                                        this.retryRequestLicenseFromServerInterval,
                                        this.refreshFromLocalLicenseInterval,
                                        this.activelyUpdatingLicenseFromServerInterval,
                                        this.licenseCodeMode,
                                        this.trialMode);
    }

    public Duration getRetryRequestLicenseFromServerInterval() {
        return retryRequestLicenseFromServerInterval;
    }

    /**
     * Copy with only the retry interval replaced; the retry interval is stored apart from the
     * regular update interval, so changing one leaves the other as it was.
     */
    public LicenseMonitorConfig setRetryRequestLicenseFromServerInterval(Duration retryRequestLicenseFromServerInterval) {
        return new LicenseMonitorConfig(this.checkForServerInterval,
                                        this.updateLicenseFromServerInterval,
                                        retryRequestLicenseFromServerInterval,
                                        this.refreshFromLocalLicenseInterval,
                                        this.activelyUpdatingLicenseFromServerInterval,
                                        this.licenseCodeMode,
                                        this.trialMode);
    }

    public Duration getRefreshFromLocalLicenseInterval(){
        return refreshFromLocalLicenseInterval;
    }

    /**
     * Copy with only the local refresh interval replaced, the fourth constructor argument.
     */
    public LicenseMonitorConfig setRefreshFromLocalLicenseInterval(Duration refreshFromLocalLicenseInterval){
        return new LicenseMonitorConfig(this.checkForServerInterval,
                this.updateLicenseFromServerInterval,
                this.retryRequestLicenseFromServerInterval,
                refreshFromLocalLicenseInterval,
                this.activelyUpdatingLicenseFromServerInterval,
                this.licenseCodeMode,
                this.trialMode);
    }

    public Duration getActivelyUpdatingLicenseFromServerInterval() {
        return activelyUpdatingLicenseFromServerInterval;
    }

    /**
     * Copy with only the active update interval replaced, the fifth constructor argument.
     */
    public LicenseMonitorConfig setActivelyUpdatingLicenseFromServerInterval(Duration activelyUpdatingLicenseFromServerInterval) {
        return new LicenseMonitorConfig(this.checkForServerInterval,
                                        this.updateLicenseFromServerInterval,
                                        this.retryRequestLicenseFromServerInterval,
                                        this.refreshFromLocalLicenseInterval,
                                        activelyUpdatingLicenseFromServerInterval,
                                        this.licenseCodeMode,
                                        this.trialMode);
    }

    public ELicenseCodeMode getLicenseCodeMode() {
        return this.licenseCodeMode;
    }

    /**
     * Copy with only the code mode replaced; the durations and the trial mode are carried over
     * unchanged.
     */
    public LicenseMonitorConfig setLicenseCodeMode(ELicenseCodeMode licenseCodeMode) {
        return new LicenseMonitorConfig(this.checkForServerInterval,
                this.updateLicenseFromServerInterval,
                this.retryRequestLicenseFromServerInterval,
                this.refreshFromLocalLicenseInterval,
                this.activelyUpdatingLicenseFromServerInterval,
                licenseCodeMode,
                this.trialMode);
    }

    /**
     * Returns the stored mode, which stays the same for the lifetime of a given instance.
     */
    public ETrialMode getTrialMode(){
        return trialMode;
    }

    /**
     * Copy with only the trial mode replaced, the last constructor argument; chaining setters,
     * such as setTrialMode then setLicenseCodeMode, creates one intermediate instance per call.
     */
    public LicenseMonitorConfig setTrialMode(ETrialMode trialMode){
        return new LicenseMonitorConfig(this.checkForServerInterval,
                this.updateLicenseFromServerInterval,
                this.retryRequestLicenseFromServerInterval,
                this.refreshFromLocalLicenseInterval,
                this.activelyUpdatingLicenseFromServerInterval,
                this.licenseCodeMode,
                trialMode);
    }
}
