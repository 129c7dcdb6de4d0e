/*
 * Wraps the native licensing and analytics calls of ShaferWrapper behind the ALicensingApi
 * contract, turning each EMibefenErrorCode into a result enum, a null or empty value, a state flag
 * or a RuntimeException. Callers must call setInitParams and then start, which creates the
 * configured directories, loads the native library, opens it through the wrapper and validates it.
 * Most licensing and analytics calls first check the shared static isInitalized flag and throw if
 * it is false. Each query allocates a one-slot array as an out parameter, calls the wrapper, maps
 * the returned code through logAndContinue or logAndThrow, then reads the slot. stop closes the
 * library and, if requested through clearLicense or clearLicenseOnStop, empties the working
 * directory.
 */
package fr.m2m.nalpapi;

import fr.pelnenia.impact.core.LogSettings;

import java.io.File;
import java.io.StringWriter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.OffsetDateTime;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class LicensingApi extends ALicensingApi {
	/**
	 * Created anew in initNalpLib on every start; getMessageError uses it without the
	 * isInitialized check, so start must have run first.
	 */
	private ShaferWrapper shaferWrapper;
	/**
	 * Prefix of the native library name; initNalpLib appends initParams.productIdToString() and
	 * passes the result to System.loadLibrary, which maps it to the platform file name.
	 */
	private final String libFilename = "ShaferFilechck_";
	/**
	 * When true, the next clearWorkingDirectory call deletes the files in the licensing workDir;
	 * start resets it to false, so a request made before start is dropped.
	 */
	private boolean clearWorkingDirectoryOnStop;
	/**
	 * One-slot out parameter holding the application transaction ID that shaferNSAApStart fills
	 * and shaferNSAApStop later reads, so startAnalytics must precede stopAnalytics on the same
	 * instance.
	 */
	private final long[] applicationTxnID = new long[1];
	/**
	 * Upper bound checked by getLicense before calling the wrapper; a current time after it yields
	 * BackTimedDetected.
	 */
	private final OffsetDateTime maxServerDateTime = OffsetDateTime.MAX;

	// functions

	@Override
	public void setInitParams(LicensingInitParams params) {
		// Parameters are fixed while the library is running; stop clears isInitalized so they can
		// be set again.
		if(isInitalized)
			throw new RuntimeException("Cannot call SetInitParams when library is already initialized");
		// The caller's object is kept by reference, not copied, so the debug override below also
		// changes the caller's log level, and later edits by the caller are seen at start.
		initParams = params;
		if (isEnableDebugMode())
			initParams.getLogconfig().level = LogLevel.Debug;
	}
	@Override
	public boolean start(){
		// Enforces the call order setInitParams then start, and at most one start until stop
		// clears isInitalized.
		if(initParams==null)
			throw new RuntimeException("SetInitParams need to be called first");

		if(isInitalized)
			throw new RuntimeException("Cannot call init more than once");

		// Resets per-run state so that flags from a previous run, or a clear requested before
		// start, do not carry over.
		clearWorkingDirectoryOnStop = false;
		isBacktimed = false;
		isBadImage = false;

		// Directories must exist before the library opens, since workDir is handed to
		// shaferNalpLibOpen.
		createNalpDir();
		initNalpLib();

		// License validation
		if(isInitalized) {
			// Validation runs only if initNalpLib reached its success branch; if opening ended in
			// a logged condition such as backtimed or corrupted storage, start returns false
			// without validating.
			EMibefenErrorCode error = shaferWrapper.shaferNSLValidateLibrary(initParams.getCustomerId(), initParams.getProductId());
			// A failed validation is recorded in isBadImage, but start still returns true; any
			// other non-NoError code throws, and NoError passes through logAndThrow silently.
			if(error == EMibefenErrorCode.LibraryFailedValidation){
				logAndContinue(error);
				isBadImage = true;
			} else
				logAndThrow(error);
		}
		return isInitalized;
	}
	private void initNalpLib() {
		int securityRand = 0;
		int securityoffset = 0;

		// Math.random() is in [0,1), so the product is in [0,501) and the cast gives 0 to 500;
		// adding 1 gives 1 to 501, so the value is never 0.
		securityRand = 1 + (int) (Math.random()* (501));//avoid 0 inclusive
		// All three parameters must be nonzero, which also keeps the modulo from dividing by zero;
		// otherwise the offset stays 0. Example: X=10, Y=3, Z=7 and rand=5 give 10 + (15 % 7) =
		// 11.
		if(initParams.getSecurityX()!=0 && initParams.getSecurityY()!=0 && initParams.getSecurityZ()!=0) {
			securityoffset = (initParams.getSecurityX() + ((securityRand * initParams.getSecurityY()) % initParams.getSecurityZ()));
		}
		try {
			// Loads the native library named from the prefix and product ID; an
			// UnsatisfiedLinkError is tolerated, while any other exception is rethrown with only
			// its message.
			System.loadLibrary(libFilename + initParams.productIdToString());
		} catch (UnsatisfiedLinkError e) {
			// Library absent: the Java stand-in of NALP answers, and it grants no licence.
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		}
		// The wrapper receives the same random value and offset computed above.
		shaferWrapper = new ShaferWrapper(securityRand, securityoffset);

		try {
			// Opens the library with the logging, licensing, analytics, proxy and daemon settings
			// from initParams; the log level is passed as its enum ordinal.
			EMibefenErrorCode error = shaferWrapper.shaferNalpLibOpen(initParams.getAnalytics().enabled, initParams.getLicensing().enabled,
					initParams.getLogconfig().level.ordinal(), initParams.getLicensing().workDir, initParams.getLogconfig().queueLength,
					initParams.getAnalytics().cacheQueueLength, initParams.getAnalytics().soapThreadsMin, initParams.getAnalytics().soapThreadsMax,
					initParams.getAnalytics().offlineMode, initParams.getProxy().ip, initParams.getProxy().port,
					initParams.getProxy().userName, initParams.getProxy().password, initParams.getDaemon().daemonIP,
					initParams.getDaemon().daemonPort, initParams.getDaemon().daemonUser, initParams.getDaemon().daemonPass);
			
			// A hard drive serial lookup timeout gets exactly one retry: the library is closed and
			// opened again with the same arguments. If the retry also times out, the branch below
			// marks license storage as corrupted.
			if (error == EMibefenErrorCode.HarddriveSerialNumberLookupTimeout)
			{
				shaferWrapper.shaferNalpLibClose();
				error = shaferWrapper.shaferNalpLibOpen(initParams.getAnalytics().enabled, initParams.getLicensing().enabled,
						initParams.getLogconfig().level.ordinal(), initParams.getLicensing().workDir, initParams.getLogconfig().queueLength,
						initParams.getAnalytics().cacheQueueLength, initParams.getAnalytics().soapThreadsMin, initParams.getAnalytics().soapThreadsMax,
						initParams.getAnalytics().offlineMode, initParams.getProxy().ip, initParams.getProxy().port,
						initParams.getProxy().userName, initParams.getProxy().password, initParams.getDaemon().daemonIP,
						initParams.getDaemon().daemonPort, initParams.getDaemon().daemonUser, initParams.getDaemon().daemonPass);
			}

			// Only the final else sets isInitalized, so each condition handled here leaves the
			// library uninitialized and start returns false, with the reason kept in a flag and in
			// lastError.
			if (error == EMibefenErrorCode.LicenseBacktimed) {
				logAndContinue(error);
				isBacktimed = true;
			} else if (error == EMibefenErrorCode.LicenseFileCorrupted || error == EMibefenErrorCode.InvalidEncryptionMethod
					|| error == EMibefenErrorCode.XmlLookupFailed || error == EMibefenErrorCode.XmlFileReadError ||
					error == EMibefenErrorCode.LicenseFileCorruption) {
				logAndContinue(error);
				isLicenseStorageCorrupted = true;
			} else if (error == EMibefenErrorCode.LicenseFileVerificationError) {
				logAndContinue(error);
				isLicenseStorageCorrupted = true;
			} else if (error == EMibefenErrorCode.HarddriveSerialNumberLookupTimeout) {
				logAndContinue(error);
				isLicenseStorageCorrupted = true;
			} else if (error == EMibefenErrorCode.InitializationXMLCorruptedOrInvalid) {
				logAndContinue(error);
				isInternalError = true;
			} else if (error.getValue() < EMibefenErrorCode.NoError.getValue()) {
				logAndThrow(error);
			}
			else{
				isInitalized = true;
				// updateLicenseWaiting is reached only after a successful open.
				updateLicenseWaiting();
			}
		}
		catch (Exception e) {
			// Every failure, including RuntimeExceptions from logAndThrow, is rewrapped, so
			// callers of start see the original exception as the cause.
			throw new RuntimeException(e);
		}

	}

	private void createNalpDir() {
		// mkdirs also creates missing parent directories; its boolean result is not checked.
		File f = new File(initParams.getLicensing().workDir);
		if(!f.exists())
			f.mkdirs();
		f = new File(initParams.getLogconfig().outputDir);
		if(!f.exists())
			f.mkdirs();
		// The end-user data path is created as a directory, not as a file.
		f = new File(initParams.getEndUserDataFilePath());
		if(!f.exists())
			f.mkdirs();
	}
	@Override
	public void stop() {
		try {
			// Throws if not started; the catch rewraps that exception, but the finally block still
			// runs clearWorkingDirectory.
			isInitialized();
			// The flag drops before closing, so the instance counts as stopped even if the close
			// reports an error and throws.
			isInitalized = false;
			logAndThrow(shaferWrapper.shaferNalpLibClose());
		} catch (Exception e) {
			throw new RuntimeException(e);
		}finally {
			clearWorkingDirectory();
		}
	}
	@Override
	public void startAnalytics() {
		try {
			isInitialized();
			// Analytics proceeds only when getPrivacy reports Off; any other privacy level returns
			// without starting a session.
			if(getPrivacy() != EAnalyticPrivacy.Off)
				return;
			// The transaction ID slot is zeroed before shaferNSAApStart fills it.
			applicationTxnID[0] = 0;
			logAndThrow(shaferWrapper.shaferNSAApStart(null,null, applicationTxnID));
			String userName= null;
			String clientData= null;
			String build= "";
			String version= "";
			String edition= "";
			String licenseStat= "";
			// Only the display name of the default locale is sent; user name and client data are
			// null, and build, version and edition are empty.
			String appLang = Locale.getDefault().getDisplayName();
			logAndThrow(shaferWrapper.shaferNSASysInfo(userName, appLang,"",build, version, edition, clientData));
			// Sends the queued analytics data once the system information has been recorded.
			logAndThrow(shaferWrapper.shaferNSASendCache(userName));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	@Override
	public void stopAnalytics() {
		try{
			isInitialized();
			// Same privacy gate as startAnalytics.
			if(getPrivacy() != EAnalyticPrivacy.Off)
				return;
			String userName= null;
			String clientData= null;
			// The cache is sent before the stop call, which reads the transaction ID stored by
			// startAnalytics.
			logAndThrow(shaferWrapper.shaferNSASendCache(userName));
			logAndThrow(shaferWrapper.shaferNSAApStop(userName, clientData, applicationTxnID));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	@Override
	public String getHostName() {
		try {
			isInitialized();
			// One-slot out parameter filled by the wrapper; it is returned only when the code is
			// NoError, since logAndThrow throws otherwise.
			String[] ret = new String[1];
			logAndThrow(shaferWrapper.shaferNSLGetHostName(ret));
			return ret[0];
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	@Override
	public String getComputerID() {
		try {
			isInitialized();
			String[] ret = new String[1];
			logAndThrow(shaferWrapper.shaferNSLGetComputerID(ret));
			return ret[0];
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public boolean testInternetConnection() {
		try {
			isInitialized();
			// Any failure, including not being initialized, is logged and reported as false
			// instead of being thrown.
			logAndThrow(shaferWrapper.shaferNSLTestConnection2(0,0));
			return true;
		} catch (Exception e) {
			log(e.getMessage(), 0);
			return false;
		}
	}

	@Override
	public EGetLicenseResult getLicense(String licenseCode, String endUserData) {
		try {
			isInitialized();
			if (OffsetDateTime.now().isAfter(maxServerDateTime))
				return EGetLicenseResult.BackTimedDetected;
			// The wrapper may report a license status alongside the error code; the status is
			// consulted only when the slot was filled.
			Integer[] licenseStatus = new Integer[1];
			EMibefenErrorCode error = shaferWrapper.shaferNSLGetLicense(licenseCode, endUserData ,licenseStatus);
			if (error == EMibefenErrorCode.SOAPInvalidLicenseCode) {
				logAndContinue(error);
				return EGetLicenseResult.InvalidLicenseCode;
			} else if (error == EMibefenErrorCode.InvalidRegistrationXml) {
				logAndContinue(error);
				return EGetLicenseResult.InvalidRegistrationXml;
			} else if (error == EMibefenErrorCode.ServerRespondedToWrongFunction) {
				logAndContinue(error);
				return EGetLicenseResult.LicenseFileError;
			}
			else if (licenseStatus[0] != null) {
				EMibefenErrorCode errCode = null;
						// SubscriptionExpired and ComputerIdAlreadyActive get their own codes, and
						// any other status below Authorized becomes ReferToStatus; the chosen code
						// is logged and the result is None. Statuses at or above Authorized fall
						// through to the error checks.
						if (ELicenseApiStatus.getEnum(licenseStatus[0]).getValue() ==  ELicenseApiStatus.SubscriptionExpired.getValue() )
							errCode = EMibefenErrorCode.LicenseIsExpired;
						else if (ELicenseApiStatus.getEnum(licenseStatus[0]).getValue() ==  ELicenseApiStatus.ComputerIdAlreadyActive.getValue() )
							errCode = EMibefenErrorCode.ComputerIdAlreadyActive;
						else if (ELicenseApiStatus.getEnum(licenseStatus[0]).getValue() <  ELicenseApiStatus.Authorized.getValue())
							errCode = EMibefenErrorCode.ReferToStatus;
						if (errCode != null) {
							logAndContinue(errCode);
							return EGetLicenseResult.None;
						}
			}
			// Both a backtimed license and a server rejection of the client's date set
			// isBacktimed.
			if (error == EMibefenErrorCode.LicenseBacktimed ||
					error == EMibefenErrorCode.SOAPClientHasInvalidDate) {
				isBacktimed = true;
				logAndContinue(error);
				return EGetLicenseResult.BackTimedDetected;
			} else if (error.getValue() <= EMibefenErrorCode.SOAPFailure.getValue() && error.getValue() >= EMibefenErrorCode.SOAPTransmissionError98.getValue()) {//between
				logAndContinue(error);
				return EGetLicenseResult.CouldNotConnectToHost;
			} else if (error.getValue() <= EMibefenErrorCode.LicenseFileMissing.getValue() && error.getValue() >= EMibefenErrorCode.LicenseFileContentsCorrupted.getValue() ||
					error == EMibefenErrorCode.LicenseFileVerificationError) {
				// Because && binds tighter than ||, this branch matches the inclusive range
				// LicenseFileContentsCorrupted to LicenseFileMissing, or
				// LicenseFileVerificationError alone; the same test recurs in the methods below.
				logAndContinue(error);
				return EGetLicenseResult.LicenseFileError;
			}
			// Any other non-NoError code throws; only NoError reaches Success.
			logAndThrow(error);
			return EGetLicenseResult.Success;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	@Override
	public ELicenseApiStatus returnLicense(String licenseCode) {
		try {
			isInitialized();
			Integer[] licenseStatus = new Integer[1];
			// The status slot is read only after the code checks, so a handled error returns
			// Undetermined without looking at it.
			EMibefenErrorCode error = shaferWrapper.shaferNSLReturnLicense(licenseCode, licenseStatus);
			
			if (error == EMibefenErrorCode.TagLookupFailed) {
				logAndContinue(error);
				return ELicenseApiStatus.Undetermined;
			}

			else if (error.getValue() <= EMibefenErrorCode.LicenseFileMissing.getValue() && error.getValue() >= EMibefenErrorCode.LicenseFileContentsCorrupted.getValue() ||
					error == EMibefenErrorCode.LicenseFileVerificationError) {
				logAndContinue(error);
				return ELicenseApiStatus.Undetermined;
			}
			logAndThrow(error);
			// ELicenseApiStatus.getEnum maps the wrapper's integer status to the enum.
			return ELicenseApiStatus.getEnum(licenseStatus[0]);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void clearLicense() {
		// While the library is initialized, deletion is deferred by setting the flag, and stop
		// performs it in its finally block.
		if( ! isInitalized)
			clearWorkingDirectory();
		else
			clearWorkingDirectoryOnStop = true;
	}

	@Override
	public void clearLicenseOnStop() {
		// Only sets the flag; start resets it, so this must be called after start to take effect
		// at stop.
		clearWorkingDirectoryOnStop = true;
	}

	@Override
	public String getLicenseCode() {
		try {
			isInitialized();
			String[] licenseCode = new String[1];
			EMibefenErrorCode error = shaferWrapper.shaferNSLGetLicenseCode(licenseCode); 
			// NotLicensed, a backtimed license and license file errors all yield an empty string
			// rather than a code; other errors throw.
			if (error == EMibefenErrorCode.NotLicensed  )
			{
				logAndContinue(error);
				return "";
			}
			else if (error == EMibefenErrorCode.LicenseBacktimed)
			{
				logAndContinue(error);
				return "";
			}
			else if ((error.getValue() <= EMibefenErrorCode.LicenseFileMissing.getValue() && error.getValue() >= EMibefenErrorCode.LicenseFileContentsCorrupted.getValue()) ||
					error == EMibefenErrorCode.LicenseFileVerificationError)
			{
				logAndContinue(error);
				return "";
			}
			logAndThrow(error);
			return licenseCode[0];
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public ELicenseApiStatus getLicenseStatus() {
		try {
			isInitialized();
			Integer[] status = new Integer[1];
			EMibefenErrorCode error = shaferWrapper.shaferNSLGetLicenseStatus(status);
			// Backtimed maps to BacktrackCounter without being logged or stored in lastError,
			// unlike the other handled codes.
			if (error == EMibefenErrorCode.LicenseBacktimed)
			{
				return ELicenseApiStatus.BacktrackCounter;
			}

			else if (error == EMibefenErrorCode.InvalidEncryptionMethod)
			{
				logAndContinue(error);
				return ELicenseApiStatus.LicenseFileError;
			}
			else if ((error.getValue() <= EMibefenErrorCode.LicenseFileMissing.getValue() && error.getValue() >= EMibefenErrorCode.LicenseFileContentsCorrupted.getValue()) ||
					error == EMibefenErrorCode.LicenseFileVerificationError)
			{
				logAndContinue(error);
				return ELicenseApiStatus.LicenseFileError;
			}
			logAndThrow(error);
			return ELicenseApiStatus.getEnum(status[0]);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public EAnalyticPrivacy getPrivacy() {
		try{
			isInitialized();
			Integer[] status = new Integer[1];
			// Unlike the license queries, every non-NoError code here throws.
			logAndThrow(shaferWrapper.shaferNSAGetPrivacy(status));	
			return EAnalyticPrivacy.getEnum(status[0]);
		}catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void setPrivacy(EAnalyticPrivacy privacy){
		try {
			isInitialized();
			// Passes the enum's integer value to the wrapper.
			logAndThrow(shaferWrapper.shaferNSASetPrivacy(privacy.getValue()));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public EFeatureApiStatus getFeatureStatus(String featureId) {
		try {
			isInitialized();
			Integer[] featureStatus = new Integer[1];
			EMibefenErrorCode error = shaferWrapper.shaferNSLGetFeatureStatus(featureId, featureStatus);

			// Every license problem handled here, from no license to a broken license file,
			// reports Unauthorize; only NoError returns the wrapper's feature status.
			if(error == EMibefenErrorCode.NotLicensed)
			{
				logAndContinue(error);
				return EFeatureApiStatus.Unauthorize;
			}
			else if (error == EMibefenErrorCode.LicenseCodeNotFound || error == EMibefenErrorCode.LicenseIsExpired || error == EMibefenErrorCode.LicenseBacktimed)
			{
				logAndContinue(error);
				return EFeatureApiStatus.Unauthorize;
			}
			else if ((error.getValue() <= EMibefenErrorCode.LicenseFileMissing.getValue() && error.getValue() >= EMibefenErrorCode.LicenseFileContentsCorrupted.getValue())||
					error == EMibefenErrorCode.LicenseFileVerificationError)
			{
				logAndContinue(error);
				return EFeatureApiStatus.Unauthorize;
			}
			logAndThrow(error);
			return EFeatureApiStatus.getEnum(featureStatus[0]);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private String getDate(String date){
		// Parses the wrapper's date text as day-of-week, month, day, time and year with English
		// names, then formats the Date with getLicenseDateTime; text that does not match throws.
		SimpleDateFormat formaterIn = new SimpleDateFormat("EEE MMM d HH:mm:ss yyyy", new Locale("EN", "en"));
		try {
			return getLicenseDateTime(formaterIn.parse(date));
		} catch (ParseException e) {
			throw new RuntimeException(e);
		}
	}
	@Override
	public Date getMaintenanceExpirationDate() {
		try {
			isInitialized();
			Integer[] date = new Integer[1];
			EMibefenErrorCode error = shaferWrapper.shaferNSLGetMaintExpSec(date);
				// A missing tag, a backtimed license or no license returns null without logging.
				if (error == EMibefenErrorCode.TagLookupFailed || error == EMibefenErrorCode.LicenseBacktimed || error == EMibefenErrorCode.NotLicensed)
					return null;
				else if ((error.getValue() <= EMibefenErrorCode.LicenseFileMissing.getValue() && error.getValue() >= EMibefenErrorCode.LicenseFileContentsCorrupted.getValue()) ||
						error == EMibefenErrorCode.LicenseFileVerificationError) {
					logAndContinue(error);
					return null;
				}
			logAndThrow(error);
			// The wrapper gives seconds remaining, which are added to the current time; for
			// example, 86400 yields a Date one day from now, and a negative count yields a past
			// Date.
			return Date.from(Instant.now().plusSeconds(date[0]));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	@Override
	public String getMaintenanceExpirationDateToString() {
		try {
			isInitialized();
			String[] date = new String[1];
			// The string form is parsed and reformatted by getDate.
			EMibefenErrorCode error = shaferWrapper.shaferNSLGetMaintExpDate(date);
			if (error == EMibefenErrorCode.TagLookupFailed || error == EMibefenErrorCode.LicenseBacktimed || error == EMibefenErrorCode.NotLicensed)
				return null;
			else if ((error.getValue() <= EMibefenErrorCode.LicenseFileMissing.getValue() &&  error.getValue() >= EMibefenErrorCode.LicenseFileContentsCorrupted.getValue()) ||
					error == EMibefenErrorCode.LicenseFileVerificationError) {
				logAndContinue(error);
				return null;
			}
			logAndThrow(error);
			return getDate(date[0]);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public Date getLeaseExpirationDate() {
		try {
			isInitialized();
			Integer[] date = new Integer[1];
			EMibefenErrorCode error =  shaferWrapper.shaferNSLGetLeaseExpSec(date);
			// Unlike the maintenance, trial and subscription getters, the lease getters log these
			// codes before returning null.
			if (error == EMibefenErrorCode.TagLookupFailed || error == EMibefenErrorCode.LicenseBacktimed || error == EMibefenErrorCode.NotLicensed) {
				logAndContinue(error);
				return null;
			}
			else if ((error.getValue() <= EMibefenErrorCode.LicenseFileMissing.getValue() && error.getValue() >= EMibefenErrorCode.LicenseFileContentsCorrupted.getValue()) ||
					error == EMibefenErrorCode.LicenseFileVerificationError) {
				logAndContinue(error);
				return null;
			}
			logAndThrow(error);
			// Same seconds-from-now conversion as getMaintenanceExpirationDate.
			return Date.from(Instant.now().plusSeconds(date[0]));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	@Override
	public String getLeaseExpirationDateToString() {
		try {
			isInitialized();
			String[] date = new String[1];
			EMibefenErrorCode error = shaferWrapper.shaferNSLGetLeaseExpDate(date);
			if (error == EMibefenErrorCode.TagLookupFailed || error == EMibefenErrorCode.LicenseBacktimed || error == EMibefenErrorCode.NotLicensed) {
				logAndContinue(error);
				return null;
			}
			else if ((error.getValue() <= EMibefenErrorCode.LicenseFileMissing.getValue() && error.getValue() >= EMibefenErrorCode.LicenseFileContentsCorrupted.getValue()) ||
					error == EMibefenErrorCode.LicenseFileVerificationError)
			{
				logAndContinue(error);
				return null;
			}
			logAndThrow(error);
			return getDate(date[0]);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	@Override
	public Date getTrialExpirationDate() {
		try {
			isInitialized();
			Integer[] date = new Integer[1];
			EMibefenErrorCode error = shaferWrapper.shaferNSLGetTrialExpSec(date);
			// These codes return null silently, as in the maintenance getters.
			if (error == EMibefenErrorCode.TagLookupFailed || error == EMibefenErrorCode.LicenseBacktimed || error == EMibefenErrorCode.NotLicensed) {
				return null;
			}
			else if ((error.getValue() <= EMibefenErrorCode.LicenseFileMissing.getValue() && error.getValue() >= EMibefenErrorCode.LicenseFileContentsCorrupted.getValue() ) ||
					error == EMibefenErrorCode.LicenseFileVerificationError) {
				logAndContinue(error);
				return null;
			}
			logAndThrow(error);
			return Date.from(Instant.now().plusSeconds(date[0]));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	@Override
	public String getTrialExpirationDateToString() {
		try {
			isInitialized();
			String[] date = new String[1];
			EMibefenErrorCode error = shaferWrapper.shaferNSLGetTrialExpDate(date);
			if (error == EMibefenErrorCode.TagLookupFailed || error == EMibefenErrorCode.LicenseBacktimed || error == EMibefenErrorCode.NotLicensed) {
				return null;
			}
			else if ((error.getValue() <= EMibefenErrorCode.LicenseFileMissing.getValue() && error.getValue() >= EMibefenErrorCode.LicenseFileContentsCorrupted.getValue()) ||
					error == EMibefenErrorCode.LicenseFileVerificationError) {
				logAndContinue(error);
				return null;
			}
			logAndThrow(error);
			return getDate(date[0]);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	@Override
	public Date getSubscriptionExpirationDate() {
		try {
			isInitialized();
			Integer[] date = new Integer[1];
			EMibefenErrorCode error = shaferWrapper.shaferNSLGetSubExpSec(date);
			if (error == EMibefenErrorCode.TagLookupFailed || error == EMibefenErrorCode.LicenseBacktimed || error == EMibefenErrorCode.NotLicensed) {
				return null;
			}
			else if ((error.getValue() <= EMibefenErrorCode.LicenseFileMissing.getValue() && error.getValue() >= EMibefenErrorCode.LicenseFileContentsCorrupted.getValue()) ||
					error == EMibefenErrorCode.LicenseFileVerificationError) {
				logAndContinue(error);
				return null;
			}
			logAndThrow(error);
			return  Date.from(Instant.now().plusSeconds(date[0]));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	@Override
	public String getSubscriptionExpirationDateToString() {
		try {
			isInitialized();
			String[] date = new String[1];
			EMibefenErrorCode error = shaferWrapper.shaferNSLGetSubExpDate(date);
			if (error == EMibefenErrorCode.TagLookupFailed || error == EMibefenErrorCode.LicenseBacktimed || error == EMibefenErrorCode.NotLicensed) {
				return null;
			}
			else if ((error.getValue() <= EMibefenErrorCode.LicenseFileMissing.getValue() && error.getValue() >= EMibefenErrorCode.LicenseFileContentsCorrupted.getValue()) ||
					error == EMibefenErrorCode.LicenseFileVerificationError) {
				logAndContinue(error);
				return null;
			}
			logAndThrow(error);
			return getDate(date[0]);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public ELicenseApiType getLicenseType() {
		try {
			isInitialized();
			Integer[] type = new Integer[1];
			EMibefenErrorCode error = shaferWrapper.shaferNSLGetLicenseType(type);
			// A backtimed license, an invalid encryption method and license file errors all map to
			// Unknown.
			if (error == EMibefenErrorCode.LicenseBacktimed) {
				logAndContinue(error);
				return ELicenseApiType.Unknown;
			}
			else if (error == EMibefenErrorCode.InvalidEncryptionMethod) {
				logAndContinue(error);
				return ELicenseApiType.Unknown;
			}
			else if ((error.getValue() <= EMibefenErrorCode.LicenseFileMissing.getValue()  && error.getValue() >= EMibefenErrorCode.LicenseFileContentsCorrupted.getValue())||
					error == EMibefenErrorCode.LicenseFileVerificationError) {
				logAndContinue(error);
				return ELicenseApiType.Unknown;
			}
			logAndThrow(error);
			return ELicenseApiType.getEnum(type[0]);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	@Override
	public ELicenseApiActivationType getLicenseActivationType() {
		try {
			isInitialized();
			Integer[] type = new Integer[1];
			// Reads the same shaferNSLGetLicenseType value as getLicenseType but maps it through
			// ELicenseApiActivationType.getEnum.
			EMibefenErrorCode error = shaferWrapper.shaferNSLGetLicenseType(type);
			if (error == EMibefenErrorCode.LicenseBacktimed) {
				logAndContinue(error);
				return ELicenseApiActivationType.Unknown;
			}
			else if (error == EMibefenErrorCode.InvalidEncryptionMethod) {
				logAndContinue(error);
				return ELicenseApiActivationType.Unknown;
			}
			else if (error.getValue() <= EMibefenErrorCode.LicenseFileMissing.getValue() && error.getValue() >= EMibefenErrorCode.LicenseFileContentsCorrupted.getValue() ||
					error == EMibefenErrorCode.LicenseFileVerificationError) {
				logAndContinue(error);
				return ELicenseApiActivationType.Unknown;
			}
			logAndThrow(error);
			return ELicenseApiActivationType.getEnum(type[0]);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	@Override
	public String getMetadata(String field) {
		try {
			isInitialized();
			String[] metaData = new String[1];
			// Looks up the named user-defined field; a missing code, a backtimed license or an
			// unlicensed state returns an empty string without logging.
			EMibefenErrorCode error = shaferWrapper.shaferNSLGetUDFValue(field, metaData);
			if (error == EMibefenErrorCode.LicenseCodeNotFound || error == EMibefenErrorCode.LicenseBacktimed || error == EMibefenErrorCode.NotLicensed)
				return "";
			else if ((error.getValue() <= EMibefenErrorCode.LicenseFileMissing.getValue() && error.getValue() >= EMibefenErrorCode.LicenseFileContentsCorrupted.getValue()) ||
					error == EMibefenErrorCode.LicenseFileVerificationError) {
				logAndContinue(error);
				return "";
			}
			logAndThrow(error);
			return metaData[0];
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	@Override
	public ECreateCertificateResult CreateActivationCertificate(String licenseCode, String[] activationCertificate, String endUserData) {
		try {
			isInitialized();
			String[] certificate = new String[1];
			// activationCertificate is an out parameter: slot 0 is set to empty on each handled
			// error and to the certificate on success, so the caller must pass an array of length
			// at least 1.
			EMibefenErrorCode error = shaferWrapper.shaferNSLGetActivationCertReq(licenseCode, endUserData, certificate);
			// An invalid registration XML throws at once instead of returning a result.
			if (error == EMibefenErrorCode.InvalidRegistrationXml) {
				logAndThrow(error);
			}
			if (error == EMibefenErrorCode.CertificateRequestAlreadyMade) {
				logAndContinue(error);
				activationCertificate[0] = "";
				return ECreateCertificateResult.RequestAlreadyExist;
			}
			else if (error.getValue() <= EMibefenErrorCode.LicenseFileMissing.getValue()  && error.getValue() >= EMibefenErrorCode.LicenseFileContentsCorrupted.getValue() || 
					error == EMibefenErrorCode.LicenseFileVerificationError || error == EMibefenErrorCode.LicenseFileCorruption) {
				// Here LicenseFileCorruption also counts as a license file error.
				logAndContinue(error);
				activationCertificate[0] = "";
				return ECreateCertificateResult.LicenseFileError;
			}
			else if (error == EMibefenErrorCode.LicenseBacktimed) {
				isBacktimed = true;
				logAndContinue(error);
				activationCertificate[0] = "";
				return ECreateCertificateResult.BackTimedDetected;
			}
			logAndThrow(error);
			activationCertificate[0] = certificate[0];
			return ECreateCertificateResult.Success;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public ECreateCertificateResult CreateDeactivationCertificate(String licenseCode, String[] deactivationCertificate) {
		try {
			isInitialized();
			String[] certivicate = new String[1];
			// Same out-parameter contract as CreateActivationCertificate; NotLicensed becomes
			// NoActiveLicense.
			EMibefenErrorCode error = shaferWrapper.shaferNSLGetDeactivationCertReq(licenseCode, certivicate);
			if (error == EMibefenErrorCode.NotLicensed) {
				logAndContinue(error);
				deactivationCertificate[0] = "";
				return ECreateCertificateResult.NoActiveLicense;
			}
			else if (error == EMibefenErrorCode.LicenseBacktimed) {
				isBacktimed = true;
				logAndContinue(error);
				deactivationCertificate[0] = "";
				return ECreateCertificateResult.BackTimedDetected;
			}			
			else if (error == EMibefenErrorCode.CertificateRequestAlreadyMade) {
				logAndContinue(error);
				deactivationCertificate[0] = "";
				return ECreateCertificateResult.RequestAlreadyExist;
			}
			else if ((error.getValue() <= EMibefenErrorCode.LicenseFileMissing.getValue() && error.getValue() >= EMibefenErrorCode.LicenseFileContentsCorrupted.getValue()) ||
					error == EMibefenErrorCode.LicenseFileVerificationError) {
				logAndContinue(error);
				deactivationCertificate[0] = "";
				return ECreateCertificateResult.LicenseFileError;
			}
			logAndThrow(error);
			deactivationCertificate[0] = certivicate[0];
			return ECreateCertificateResult.Success;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	@Override
	public EGetLicenseResult cancelActivationRequest(String licenseCode) {
		// Routes through importActivationCertificate with the literal "clear" as the certificate,
		// so it shares that method's result mapping.
		return importActivationCertificate(licenseCode, "clear");
	}
	@Override
	public EGetLicenseResult importActivationCertificate(String licenseCode, String certificate) {
		try {
			isInitialized();
			Integer[] status = new Integer[1];
			// The status slot is filled by the wrapper but not read here.
			EMibefenErrorCode error = shaferWrapper.shaferNSLImportCertificate(licenseCode, certificate, status);
			if(error == EMibefenErrorCode.LicenseBacktimed) {
				isBacktimed = true;
				logAndContinue(error);
				return EGetLicenseResult.BackTimedDetected;
			}
			else if(error == EMibefenErrorCode.CertificateMissing || error == EMibefenErrorCode.InvalidCertificateOrReceipt) {
				logAndContinue(error);
				return EGetLicenseResult.InvalidCertificate;
			}
			else if ((error.getValue() <= EMibefenErrorCode.LicenseFileMissing.getValue() && error.getValue() >= EMibefenErrorCode.LicenseFileContentsCorrupted.getValue()) ||
					error == EMibefenErrorCode.LicenseFileVerificationError) {
				logAndContinue(error);
				return EGetLicenseResult.LicenseFileError;
			}
			logAndThrow(error);
			return EGetLicenseResult.Success;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	@Override
	public String getMessageError(EMibefenErrorCode error) {
		// There is no isInitialized check and the wrapper's return code is ignored; shaferWrapper
		// must have been created by start, or this dereferences null.
		String ret[] = new String[1];
		shaferWrapper.shaferNalpGetErrorMsg(error, ret);
		return ret[0];
	}
	private static void isInitialized()throws Exception {
		// Static because it reads the shared static isInitalized flag; the failure goes through
		// the static logAndThrow, so it is also logged.
		if (!isInitalized)
			logAndThrow("Library not initialized", 0);
	}

	private void setLastError(EMibefenErrorCode error) {
		lastError = error;
	}

	private void logAndContinue(EMibefenErrorCode error) {
		// lastError is updated on every call, NoError included, so it reflects the most recent
		// wrapper result passed here.
		setLastError(error);
		if (error == EMibefenErrorCode.NoError)
			return;
		String ret[] = new String[1];
		// If the wrapper cannot supply a message, a fallback naming the enum constant is logged
		// instead.
		if(shaferWrapper.shaferNalpGetErrorMsg(error, ret)!= EMibefenErrorCode.NoError)
			ret[0] = new String("No valid message for the following error: " +error);
		log(ret[0], 1);
	}

	private void logAndThrow(EMibefenErrorCode error) {
		setLastError(error);
		if (error == EMibefenErrorCode.NoError)
			return;
		String ret[] = new String[1];
		if(shaferWrapper.shaferNalpGetErrorMsg(error, ret)!= EMibefenErrorCode.NoError)
			ret[0] = new String("No valid message for the following error: " +error);
		// Stack level 1 here becomes 2 in the string overload and 3 when log passes it to
		// LogSettings.printLn, since each helper adds one.
		logAndThrow(ret[0], 1);
	}

	private static void logAndThrow(String message, int stackLevel) {
		log(message, stackLevel + 1);
		// The exception carries the same message that was logged.
		throw new RuntimeException(message);
	}
	private static void log(String message, int stackLevel) {
		LogSettings.printLn("MIBEFEN ERROR: " + message, stackLevel + 1);
	}

	private void clearWorkingDirectory() {
		// Acts only when a clear was requested, and resets the flag before deleting so that each
		// request is used once.
		if (! clearWorkingDirectoryOnStop)
			return;
		clearWorkingDirectoryOnStop = false;
		File dir = new File(initParams.getLicensing().workDir);
		if(dir.exists() && dir.isDirectory()) {
			// Only entries directly in workDir are deleted; File.delete fails on non-empty
			// subdirectories, and its result is ignored.
			File[] files = dir.listFiles();
			for (File f: files) {
				f.delete();
			}
		}
	}

	// Others functions

	public static String constructXMLVariableTag(HashMap<String, String> xParms, String tagName) {
		// Builds an XML fragment with one root element named tagName and one child per map entry,
		// each holding its value as text, in the map's iteration order, which HashMap does not
		// fix.
		DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
		Document doc;
		String result = "";
		try {
			DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
			doc = dBuilder.newDocument();
			// add elements to Document 
			Element rootElement =  doc.createElementNS("" ,tagName);
			doc.appendChild(rootElement);
			Iterator<Map.Entry<String, String>> it = xParms.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry pairs = (Map.Entry)it.next();
				Element dataElement = doc.createElement((String) pairs.getKey());
				dataElement.appendChild(doc.createTextNode((String) pairs.getValue()));
				rootElement.appendChild(dataElement);
				// Each entry is removed as it is written, so the caller's map is empty afterwards;
				// a map of two entries yields two children and leaves zero entries.
				it.remove();
			}
			//to remove xml-version tag 
			TransformerFactory tf = TransformerFactory.newInstance();
			Transformer transformer = tf.newTransformer();
			// The XML declaration is omitted and line breaks are stripped below, so the result is
			// markup on a single line.
			transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			StringWriter writer = new StringWriter();
			transformer.transform(new DOMSource(doc), new StreamResult(writer));
			result += writer.getBuffer().toString().replaceAll("\n|\r", "");
		} catch (Exception e) {
			// Invalid element names and parser or transformer errors are rethrown as
			// RuntimeException.
			throw new RuntimeException(e);
		}
		
		return result;
	}


}
