/*
 * Defines the base of a licensing service. A concrete subclass supplies start and stop, license
 * activation and return, status and feature queries, expiration dates, and offline certificate
 * exchange. This class holds the state those operations report: subclasses write the protected
 * flags, lastError and initParams, and callers read them back through the public getters. It also
 * provides a fixed date-time format for license dates and a fixed two-second wait.
 */
package fr.m2m.nalpapi;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Abstract class to be stubbed by a concrete implementation of Mibefen current API
 */
public abstract class ALicensingApi{

    /**
     * Condition flags written by the subclass. Each stays false until it is set, and the getters
     * below only read them.
     */
    protected boolean isBadImage;
    protected boolean isLicenseStorageCorrupted;
    protected boolean isBacktimed;
    /**
     * Static, so a single value is shared by every instance of every subclass rather than kept per
     * object.
     */
    protected static boolean isInitalized = false;
    protected boolean isInternalError;
    public EMibefenErrorCode getLastError() {
        return lastError;
    }
    /**
     * Holds null until a subclass assigns it, so getLastError can return null.
     */
    protected EMibefenErrorCode lastError;
    public boolean isBadImage() {
        return isBadImage;
    }
    public boolean isLicenseStorageCorrupted() {
        return isLicenseStorageCorrupted;
    }
    public boolean isBacktimed() {
        return isBacktimed;
    }
    public boolean isInitalized() {
        return isInitalized;
    }

    public boolean isInternalError() {        return isInternalError;   }





    /**
     * Null until a subclass's setInitParams stores a value. The getter returns this same object.
     */
    protected LicensingInitParams initParams;
    public LicensingInitParams getInitParams() {  return initParams; }


    /**
     * A date formatted with this pattern shows a four-digit year, then two-digit month and day,
     * joined by slashes, then a spaced dash and 24-hour hours and minutes.
     */
    private static final String BASIC_DATE_FORMAT_PATTERN="yyyy/MM/dd - HH:mm";
    private static final DateFormat BASIC_DATE_FORMAT = new SimpleDateFormat(BASIC_DATE_FORMAT_PATTERN,new Locale("EN", "en"));

    public String getLicenseDateTimePattern(){ return BASIC_DATE_FORMAT_PATTERN; }
    /**
     * Uses the static formatter built from the pattern above, so the output always matches what
     * getLicenseDateTimePattern returns.
     */
    public String getLicenseDateTime(Date dt){ return  BASIC_DATE_FORMAT.format(dt); }


    final long msUpdateLicense = 2000;
    /**
     * Blocks the calling thread for msUpdateLicense, which is 2000 ms. An interrupt ends the sleep
     * early and is caught here, so the method returns normally either way.
     */
    public void updateLicenseWaiting(){
        try{
            Thread.sleep(msUpdateLicense);
        }catch(InterruptedException ex){

        }
    }


    /**
     * Only stored and returned here. What the flag changes is up to the code that reads
     * isEnableDebugMode.
     */
    private boolean enableDebugMode;

    public boolean isEnableDebugMode() {
        return enableDebugMode;
    }

    public void setEnableDebugMode(boolean enableDebugMode) {        this.enableDebugMode = enableDebugMode;    }

    public abstract void setInitParams(LicensingInitParams p);

    public abstract boolean start();
    public abstract void stop();
    public abstract void startAnalytics();
    public abstract void stopAnalytics();


    public abstract String getHostName();
    public abstract String getComputerID();

    //return By synchronous way if remote host is reachable
    public abstract boolean testInternetConnection();

    public abstract EGetLicenseResult getLicense(String licHost, String licCode);
    public abstract ELicenseApiStatus returnLicense(String licCode);


    public abstract void clearLicense();

    public abstract void clearLicenseOnStop();


    public abstract ELicenseApiStatus getLicenseStatus();
    public abstract EAnalyticPrivacy getPrivacy();
    public abstract void setPrivacy(EAnalyticPrivacy p);


    public abstract EFeatureApiStatus getFeatureStatus(String featureId);

    public abstract Date getMaintenanceExpirationDate();
    public abstract String getMaintenanceExpirationDateToString();

    public abstract Date getLeaseExpirationDate();
    public abstract String getLeaseExpirationDateToString();

    public abstract Date getTrialExpirationDate();
    public abstract String getTrialExpirationDateToString();

    public abstract Date getSubscriptionExpirationDate();
    public abstract String getSubscriptionExpirationDateToString();

    public abstract ELicenseApiType getLicenseType();
    public abstract ELicenseApiActivationType getLicenseActivationType();

    public abstract String getMetadata(String name);
    public abstract String getLicenseCode();


    // offline actiation/deactiation
    public abstract ECreateCertificateResult CreateActivationCertificate(String licCode, String[] activations, String certFileName);
    public abstract ECreateCertificateResult CreateDeactivationCertificate(String activationCode, String[] returnedActivations);
    public abstract EGetLicenseResult importActivationCertificate(String licenceCode, String licenceCertificateFileName);
    public abstract EGetLicenseResult cancelActivationRequest(String licenceCode);


    public abstract String getMessageError(EMibefenErrorCode errorCode);
}
