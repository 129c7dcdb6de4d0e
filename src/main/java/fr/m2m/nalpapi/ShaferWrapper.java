package fr.m2m.nalpapi;

import com.mibefen.nalplibrary.NALP;
import com.mibefen.nalplibrary.NSA;
import com.mibefen.nalplibrary.NSL;
import com.mibefen.nalplibrary.nalpError;

/**
 * @brief wrapper of the java native api of Mibefen licensing
 * <br>
 * This class implements all functions of the java native api.
 * In addition to forwarding the call to Mibefen, it passes the security values given at construction
 * and converts every result or error into an EMibefenErrorCode.
 *
 */
public class ShaferWrapper {

	/**
	 * One NALP instance is shared by every ShaferWrapper, so the NSA and NSL objects of all
	 * instances work against the same library handle, and opening or closing it through one
	 * wrapper affects all of them.
	 */
	private static final NALP nalp = new NALP();

    /**
     * Kept only so that every shaferNalpLibOpen call passes it as the last argument of
     * callNalpLibOpen.
     */
    private final int securityRand;
    
    /**
     * Built once per wrapper on the shared NALP and reused for every NSA call.
     */
    private final NSA nsa;
    /**
     * Built once per wrapper with the security offset, so every NSL call uses the offset given at
     * construction.
     */
    private final NSL nsl;

	/**
	 * ctor
	 * @param securityRand security value used in callNalpLibOpen method
	 * @param securityOffset security value used in NSL objects
	 */
	public ShaferWrapper(int securityRand, int securityOffset) {
		// The random value is not used here; it is only handed to callNalpLibOpen later.
		this.securityRand = securityRand;
		// The NSA and NSL objects are created before the library is opened, so building a wrapper
		// does not require shaferNalpLibOpen to have run.
		this.nsa = new NSA(nalp);
        this.nsl = new NSL(nalp, securityOffset);
    }

	/**
	 * Converts a Mibefen return code into its EMibefenErrorCode.
	 * <br><br>
	 * Unknown codes are mapped to the enum value of -1.
	 */
	public static EMibefenErrorCode getNalpError(int err) {
        // getEnum yields null for a code the enum does not list, which is why the fallback below
        // exists.
        EMibefenErrorCode e = EMibefenErrorCode.getEnum(err);
        // Callers therefore never receive null: an unlisted code such as a new library error
        // collapses to the enum value of -1, and the original number is lost.
        return e != null ? e : EMibefenErrorCode.getEnum(-1);
    }
    
	/*=====================================================================================
	 * NALP METHODS
	 *=====================================================================================
	 */

	/**
	 * open and initialize the license library. 
	 * This must be called by the application before any other library calls are made.
	 * <br><br>
	 * This method is a protected wrapper of NALP.callNalpLibOpen(...)
	 */
    public EMibefenErrorCode shaferNalpLibOpen(boolean NSAEnable, boolean NSLEnable, int logLevel, String workDir,
            int logQLen, int cacheQLen, int netThMin, int netThMax, int offlineMode, String proxyIP, String proxyPort,
            String proxyUsername, String proxyPass, String daemonIP, String daemonPort, String daemonUser,
            String daemonPass) {
        // Here the library's own return value is the status, so it is mapped directly rather than
        // replaced by NoError.
        int ret;
        try {
            // securityRand is appended last; every other argument is passed through unchanged.
            ret = nalp.callNalpLibOpen(NSAEnable, NSLEnable, logLevel, workDir, logQLen, cacheQLen, netThMin, netThMax, offlineMode, proxyIP, proxyPort, proxyUsername, proxyPass, daemonIP, daemonPort, daemonUser, daemonPass, this.securityRand);

        } catch (nalpError err) {
            // A thrown nalpError and a returned code take the same path, so the caller cannot tell
            // which of the two occurred.
            ret = err.getErrorCode();
        }
        return getNalpError(ret);
    }

	/**
	 * Close the library and free up any internal memory used.
	 * @return EMibefenError
	 */
	public EMibefenErrorCode shaferNalpLibClose() {
		int ret;
		try {
            // Closing the shared NALP affects every wrapper instance, not only this one.
            ret = nalp.callNalpLibClose();
        } catch (nalpError err) {
            ret = err.getErrorCode();
        }
        return getNalpError(ret);
	}


	/**
	 * get the description for the specified error code.
	 * @param nalpErrorNo: Input value for <b>Mibefen Error code.</b>
	 * @param out_errorMsg out value of the Mibefen error
	 */
	public EMibefenErrorCode shaferNalpGetErrorMsg(EMibefenErrorCode nalpErrorNo, String[] out_errorMsg) {
		int ret;
		try {
		// nalpErrorNo must not be null, because getValue is called before the try can catch
		// anything but nalpError. out_errorMsg needs at least one element, and slot 0 is written
		// only when the call returns.
		out_errorMsg[0] = nalp.callNalpGetErrorMsg(nalpErrorNo.getValue());
            // The message itself is the result, so success is reported as NoError and not as the
            // value returned by the library.
            ret = EMibefenErrorCode.NoError.getValue();
        } catch (nalpError err) {
            ret = err.getErrorCode();
        }
		return getNalpError(ret);
    }
    
    /*=====================================================================================
     * NSL METHODS
     *=====================================================================================
     */

    /**
     * Returns the version string of the Mibefen NSL library.
     * <br><br>
     * This method is a protected wrapper of NSL.callNSLGetVersion(...)
     * @param out_version out value of the Mibefen NSL version
     */
    public EMibefenErrorCode shaferNSLGetVersion(String[] out_version) {
        int ret;
        try {
            // Output arrays in this class must have at least one element, because only index 0 is
            // written. On a nalpError the slot keeps whatever the caller put there, so callers
            // should check the returned code before reading it.
            out_version[0] = nsl.callNSLGetVersion();
            ret = EMibefenErrorCode.NoError.getValue();
        } catch (nalpError err) {
            ret = err.getErrorCode();
        }
        return getNalpError(ret);
    }

    /**
     * Returns a string that uniquely identifies the computer.
     * <br><br>
     * This method is a protected wrapper of NSL.callNSLGetComputerID(...)
     * @param out_computerId out value of the computer identifier
     */
    public EMibefenErrorCode shaferNSLGetComputerID(String[] out_computerId) {
        int ret;
        try {
            out_computerId[0] = nsl.callNSLGetComputerID();
            ret = EMibefenErrorCode.NoError.getValue();
        } catch (nalpError err) {
            ret = err.getErrorCode();
        }
        return getNalpError(ret);
    }

    /**
     * Returns the host name of the computer.
     * <br><br>
     * This method is a protected wrapper of NSL.callNSLGetHostName(...)
     * @param out_hostName out value of the host name
     */
    public EMibefenErrorCode shaferNSLGetHostName(String[] out_hostName) {
        int ret;
        try {
            out_hostName[0] = nsl.callNSLGetHostName();
            ret = EMibefenErrorCode.NoError.getValue();
        } catch (nalpError err) {
            ret = err.getErrorCode();
        }
        return getNalpError(ret);
    }

    /**
     * Returns the number of seconds until this license lease expires.
     * <br><br>
     * This method is a protected wrapper of NSL.callNSLGetLeaseExpSec(...)
     * @param out_leaseExpSec out value of the lease expiry in seconds
     */
    public EMibefenErrorCode shaferNSLGetLeaseExpSec(Integer[] out_leaseExpSec) {
        int ret;
        try {
            // The int result is autoboxed into the Integer slot. When a nalpError is thrown the
            // slot is left unchanged, and it may still be null if the caller did not fill it.
            out_leaseExpSec[0] = nsl.callNSLGetLeaseExpSec();
            ret = EMibefenErrorCode.NoError.getValue();
        } catch (nalpError err) {
            ret = err.getErrorCode();
        }
        return getNalpError(ret);
    }

    /**
     * Returns the date when this license lease expires.
     * <br><br>
     * This method is a protected wrapper of NSL.callNSLGetLeaseExpDate(...)
     * @param out_leaseExpDate out value of the lease expiry date
     */
    public EMibefenErrorCode shaferNSLGetLeaseExpDate(String[] out_leaseExpDate) {
        int ret;
        try {
            out_leaseExpDate[0] = nsl.callNSLGetLeaseExpDate();
            ret = EMibefenErrorCode.NoError.getValue();
        } catch (nalpError err) {
            ret = err.getErrorCode();
        }
        return getNalpError(ret);
    }

    /**
     * Returns the number of seconds until this license maintenance expires.
     * <br><br>
     * This method is a protected wrapper of NSL.callNSLGetMaintExpSec(...)
     * @param out_maintExpSec out value of the maintenance expiry period in seconds
     */
    public EMibefenErrorCode shaferNSLGetMaintExpSec(Integer[] out_maintExpSec) {
        int ret;
        try {
            out_maintExpSec[0] = nsl.callNSLGetMaintExpSec();
            ret = EMibefenErrorCode.NoError.getValue();
        } catch (nalpError err) {
            ret = err.getErrorCode();
        }
        return getNalpError(ret);
    }

    /**
     * Returns the date when this license maintenance expires.
     * <br><br>
     * This method is a protected wrapper of NSL.callNSLGetMaintExpDate(...)
     * @param out_maintExpDate out value of the maintenance expiry date
     */
    public EMibefenErrorCode shaferNSLGetMaintExpDate(String[] out_maintExpDate) {
        int ret;
        try {
            out_maintExpDate[0] = nsl.callNSLGetMaintExpDate();
            ret = EMibefenErrorCode.NoError.getValue();
        } catch (nalpError err) {
            ret = err.getErrorCode();
        }
        return getNalpError(ret);
    }

    /**
     * Returns the number of seconds until this license subscription expires.
     * <br><br>
     * This method is a protected wrapper of NSL.callNSLGetSubExpSec(...)
     * @param out_subExpSec out value of the subscription expiry period in seconds
     */
    public EMibefenErrorCode shaferNSLGetSubExpSec(Integer[] out_subExpSec) {
        int ret;
        try {
            out_subExpSec[0] = nsl.callNSLGetSubExpSec();
            ret = EMibefenErrorCode.NoError.getValue();
        } catch (nalpError err) {
            ret = err.getErrorCode();
        }
        return getNalpError(ret);
    }

    /**
     * Returns the date when this license subscription expires.
     * <br><br>
     * This method is a protected wrapper of NSL.callNSLGetSubExpDate(...)
     * @param out_subExpDate out value of the subscription expiry date
     */
    public EMibefenErrorCode shaferNSLGetSubExpDate(String[] out_subExpDate) {
        int ret;
        try {
            out_subExpDate[0] = nsl.callNSLGetSubExpDate();
            ret = EMibefenErrorCode.NoError.getValue();
        } catch (nalpError err) {
            ret = err.getErrorCode();
        }
        return getNalpError(ret);
    }

    /**
     * Returns the number of seconds until this license trial expires.
     * <br><br>
     * This method is a protected wrapper of NSL.callNSLGetTrialExpSec(...)
     * @param out_trialExpSec out value of the trial expiry period in seconds
     */
    public EMibefenErrorCode shaferNSLGetTrialExpSec(Integer[] out_trialExpSec) {
        int ret;
        try {
            out_trialExpSec[0] = nsl.callNSLGetTrialExpSec();
            ret = EMibefenErrorCode.NoError.getValue();
        } catch (nalpError err) {
            ret = err.getErrorCode();
        }
        return getNalpError(ret);
    }

    /**
     * Returns the date when this license trial expires.
     * <br><br>
     * This method is a protected wrapper of NSL.callNSLGetTrialExpDate(...)
     * @param out_trialExpDate out value of the trial expiry date
     */
    public EMibefenErrorCode shaferNSLGetTrialExpDate(String[] out_trialExpDate) {
        int ret;
        try {
            out_trialExpDate[0] = nsl.callNSLGetTrialExpDate();
            ret = EMibefenErrorCode.NoError.getValue();
        } catch (nalpError err) {
            ret = err.getErrorCode();
        }
        return getNalpError(ret);
    }

    /**
     * Returns information about the license's status.
     * <br><br>
     * This method is a protected wrapper of NSL.callNSLGetLicense(...)
     * @param licenseNo    the license code : Input value for <b>Mibefen License Code</b>.
     * @param xmlRegInfo the registration information in XML format : Input value for <b>Registration Information</b>.
     * @param out_status out value for the license status
     */
    public EMibefenErrorCode shaferNSLGetLicense(String licenseNo, String xmlRegInfo, Integer[] out_status) {
        int ret;
        try {
            // The license status returned by the library goes into out_status while the method
            // itself returns NoError. A status value is never turned into an error code here,
            // unlike in shaferNSLImportCertificate.
            out_status[0] = nsl.callNSLGetLicense(licenseNo, xmlRegInfo);
            ret = EMibefenErrorCode.NoError.getValue();
        } catch (nalpError err) {
            ret = err.getErrorCode();
        }
        return getNalpError(ret);
    }

    /**
     * This method returns a license to the server for redeployment. 
     * It also releases all features and token pools currently checked out by this license. 
     * <br><br>
     * This method is a protected wrapper of NSL.callNSLReturnLicense(...)
     * @param licenseNo : Input value for <b>Mibefen license code</b>.
     * @param out_status out value for the license status
     */
    public EMibefenErrorCode shaferNSLReturnLicense(String licenseNo, Integer[] out_status) {
        int ret;
        try {
            // A status returned by the library is only stored in out_status. The returned code
            // shows whether a nalpError was thrown, not what the status means.
            out_status[0] = nsl.callNSLReturnLicense(licenseNo);
            ret = EMibefenErrorCode.NoError.getValue();
        } catch (nalpError err) {
            ret = err.getErrorCode();
        }
        return getNalpError(ret);
    }

    /**
     * Imports a Mibefen certificate for the given license code.
     * A negative status is reported as the matching error code, or NotManaged if it is unknown.
     * <br><br>
     * This method is a protected wrapper of NSL.callNSLImportCertificate(...)
     * @param licenseNo : Input value for <b>Mibefen license code</b>.
     * @param cert : Input value for <b>Mibefen certificat</b>.
     * @param out_status out value for the license status
     */
    public EMibefenErrorCode shaferNSLImportCertificate(String licenseNo, String cert, Integer[] out_status) {
        int ret;
        try {
            // The returned status is first stored in out_status as it is, so the caller sees the
            // raw value even when it is converted to an error below.
            out_status[0] = nsl.callNSLImportCertificate(licenseNo, cert);
            // Only in this method does a negative status become the returned error code; zero and
            // positive values count as success.
            if (out_status[0].intValue() < 0) {
                try {
                    // getEnum returns null for a negative status with no enum entry, so getValue
                    // throws a NullPointerException, which is caught just below. For example, a
                    // status whose number has no enum entry ends up as NotManaged rather than -1.
                    ret = EMibefenErrorCode.getEnum(out_status[0]).getValue();
                } catch (NullPointerException e) {
                    // NotManaged is used instead of the -1 fallback in getNalpError, so unlisted
                    // negative statuses from import are kept apart from other unknown codes.
                    ret = EMibefenErrorCode.NotManaged.getValue();
                }
            } else {
                // Every non-negative status counts as success, whatever its value.
                ret = EMibefenErrorCode.NoError.getValue();
            }
        } catch (nalpError err) {
            // A thrown nalpError skips the status check entirely; out_status then keeps its
            // previous content.
            ret = err.getErrorCode();
        }

        // ret is always a value taken from the enum or from nalpError, and mapping it again gives
        // back the same constant for listed codes.
        return getNalpError(ret);
    }
    
    /**
     * Generates a Mibefen activation certificate request for the current computer.
     * <br><br>
     * This method is a protected wrapper of NSL.callNSLGetActivationCertReq(...)
     * @param licenseNo : Input value for <b>Mibefen license code</b>.
     * @param xmlRegInfo : Input value for <b>Registration information</b>.
	 * @param cert: Output value for <b>Mibefen certificat</b>.
     */
    public EMibefenErrorCode shaferNSLGetActivationCertReq(String licenseNo, String xmlRegInfo, String[] cert) {
        int ret;
        try {
            // The request text is returned through cert[0]; cert must have at least one element.
            cert[0] = nsl.callNSLGetActivationCertReq(licenseNo, xmlRegInfo);
            ret = EMibefenErrorCode.NoError.getValue();
        } catch (nalpError err) {
            ret = err.getErrorCode();
        }
        return getNalpError(ret);
    }

    /**
     * Generates a Mibefen deactivation certificate request.
     * <br><br>
     * This method is a protected wrapper of NSL.callNSLGetDeactivationCertReq(...)
     * @param licenseNo : Input value for <b>Mibefen license code</b>.
	 * @param cert: Output value for <b>Mibefen certificat</b>.
     */
    public EMibefenErrorCode shaferNSLGetDeactivationCertReq(String licenseNo, String[] cert) {
        int ret;
        try {
            cert[0] = nsl.callNSLGetDeactivationCertReq(licenseNo);
            ret = EMibefenErrorCode.NoError.getValue();
        } catch (nalpError err) {
            ret = err.getErrorCode();
        }
        return getNalpError(ret);
    }


    /**
     * Validates the NSL library against the customer and product codes of the licensed software product.
     * <br><br>
     * This method is a protected wrapper of NSL.callNSLValidateLibrary(...)
     * @param customerCode : Input value for <b>Customer Code</b>.
     * @param productCode : Input value for <b>Product Code</b>.
     */
    public EMibefenErrorCode shaferNSLValidateLibrary(int customerCode, long productCode) {
        int ret;
        try {
            // The library's int result is itself the status, so a failing validation that returns
            // a code without throwing still reaches the caller as the matching enum value.
            ret = nsl.callNSLValidateLibrary(customerCode, productCode);
        } catch (nalpError err) {
            ret = err.getErrorCode();
        }
        return getNalpError(ret);
    }

    /**
     * Checks if the library is activated.
     * <br><br>
     * This method is a protected wrapper of NSL.callNSLGetLicenseStatus(...)
     * @param out_status out value representing the license status
     */
    public EMibefenErrorCode shaferNSLGetLicenseStatus(Integer[] out_status) {
        int ret;
        try {
            out_status[0] = nsl.callNSLGetLicenseStatus();
            ret = EMibefenErrorCode.NoError.getValue();
        } catch (nalpError err) {
            ret = err.getErrorCode();
        }
        return getNalpError(ret);
    }

    /**
     * Returns the Mibefen license code of the given product.
     * <br><br>
     * This method is a protected wrapper of NSL.callNSLGetLicenseCode(...)
     * @param out_code out value representing the Mibefen license code
     */
    public EMibefenErrorCode shaferNSLGetLicenseCode(String[] out_code) {
        int ret;
        try {
            out_code[0] = nsl.callNSLGetLicenseCode();
            ret = EMibefenErrorCode.NoError.getValue();
        } catch (nalpError err) {
            ret = err.getErrorCode();
        }
        return getNalpError(ret);
    }

    /**
     * Returns the license type.
     * <br><br>
     * This method is a protected wrapper of NSL.callNSLGetLicenseType(...)
     * @param out_type out value representing the license type
     */
    public EMibefenErrorCode shaferNSLGetLicenseType(Integer[] out_type) {
        int ret;
        try {
            out_type[0] = nsl.callNSLGetLicenseType();
            ret = EMibefenErrorCode.NoError.getValue();
        } catch (nalpError err) {
            ret = err.getErrorCode();
        }
        return getNalpError(ret);
    }

    /**
     * Returns the type by which the current license was enabled.
     * <br><br>
     * This method is a protected wrapper of NSL.callNSLGetActivationType(...)
     * @param out_activationType out value representing the activation type
     */
    public EMibefenErrorCode shaferNSLGetActivationType(Integer[] out_activationType) {
        int ret;
        try {
            out_activationType[0] = nsl.callNSLGetActivationType();
            ret = EMibefenErrorCode.NoError.getValue();
        } catch (nalpError err) {
            ret = err.getErrorCode();
        }
        return getNalpError(ret);
    }

    /**
     * Returns timestamp of Internet servers for the given product.
     * <br><br>
     * This method is a protected wrapper of NSL.callNSLGetTimeStamp(...)
     * @param out_timeStamp out value representing timestamp of Internet servers for the given product
     */
    public EMibefenErrorCode shaferNSLGetTimeStamp(Integer[] out_timeStamp) {
        int ret;
        try {
            out_timeStamp[0] = nsl.callNSLGetTimeStamp();
            ret = EMibefenErrorCode.NoError.getValue();
        } catch (nalpError err) {
            ret = err.getErrorCode();
        }
        return getNalpError(ret);
    }

    /**
     * Returns the status of the named feature.  The feature specified must already have been added 
     * to the license code through the Mibefen License Manager before Feature status can be known.
     * <br><br>
     * This method is a protected wrapper of NSL.callNSLGetFeatureStatus(...)
     * @param featureName : Input value for <b>Feature Name</b>.
     * @param out_status: Output value for <b>The feature status.</b>
     */
    public EMibefenErrorCode shaferNSLGetFeatureStatus(String featureName, Integer[] out_status) {
        int ret;
        try {
            // Only the status is returned; the method result shows whether a nalpError was thrown.
            out_status[0] = nsl.callNSLGetFeatureStatus(featureName);
            ret = EMibefenErrorCode.NoError.getValue();
        } catch (nalpError err) {
            ret = err.getErrorCode();
        }
        return getNalpError(ret);
    }

    /**
     * Reserves a feature. This consumes one count of a feature and creates the "Lease" on which 
     * this feature is granted. You can check features out, return them, and then check them out again.
     * <br><br>
     * This method is a protected wrapper of NSL.callNSLCheckoutFeature(...)
     * @param featureName : Input value for <b>Feature name</b>.
     * @param licenseNo    : Input value for <b>Mibefen license code</b>.
     * @param out_status: Output value for <b>The result of the feature check</b>.
     */
    public EMibefenErrorCode shaferNSLGetFeatureStatus(String featureName, String licenseNo, Integer[] out_status) {
        int ret;
        try {
            // This overload takes the license code as well and calls callNSLCheckoutFeature, so it
            // reserves a feature count rather than only reading the status.
            out_status[0] = nsl.callNSLCheckoutFeature(featureName, licenseNo);
            ret = EMibefenErrorCode.NoError.getValue();
        } catch (nalpError err) {
            ret = err.getErrorCode();
        }
        return getNalpError(ret);
    }

    /**
     * Marks the feature as unused and returns the lease to the license. 
     * <br><br>
     * This method is a protected wrapper of NSL.callNSLReturnFeature(...)
     * @param featureName   : Input value for <b>Feature Name</b>.
     * @param licenseNo   : Input value for <b>Mibefen License Code</b>.
     */
    public EMibefenErrorCode shaferNSLReturnFeature(String featureName, String licenseNo) {
        int ret;
        try {
            // The library's return value is mapped directly and no output slot is written.
            ret = nsl.callNSLReturnFeature(featureName, licenseNo);
        } catch (nalpError err) {
            ret = err.getErrorCode();
        }
        return getNalpError(ret);
    }

    /**
     * Returns the status of the named token pool.
     * <br><br>
     * This method is a protected wrapper of NSL.callNSLGetPoolStatus(...)
     * @param poolName : Input value for <b>Name of the Pool.</b>.
     * @param out_count: output value for <b>The pool status.</b>.
     */
    public EMibefenErrorCode shaferNSLGetPoolStatus(String poolName, Integer[] out_count) {
        int ret;
        try {
            out_count[0] = nsl.callNSLGetPoolStatus(poolName);
            ret = EMibefenErrorCode.NoError.getValue();
        } catch (nalpError err) {
            ret = err.getErrorCode();
        }
        return getNalpError(ret);
    }

    /**
     * Returns information about the named token pool. The pool must have already been added to the 
     * license code through the Mibefen License Manager.
     * <br><br>
     * This method is a protected wrapper of NSL.callNSLGetPoolInfo(...)
     * @param poolName   : Input value for <b>Pool name</b>.
     * @param out_count: Output value for <b>The pool information.</b>.
     */
    public EMibefenErrorCode shaferNSLGetPoolInfo(String poolName, Integer[] out_count) {
        int ret;
        try {
            out_count[0] = nsl.callNSLGetPoolInfo(poolName);
            ret = EMibefenErrorCode.NoError.getValue();
        } catch (nalpError err) {
            ret = err.getErrorCode();
        }
        return getNalpError(ret);
    }

    /**
     * Reserves a token pool. This consumes the specified number of tokens from the named token pool. 
     * When a pool is checked out, this creates the "Lease" on which these tokens are granted. 
     * <br><br>
     * This method is a protected wrapper of NSL.callNSLCheckoutPool(...)
     * @param poolName   : Input value for <b>Pool name</b>.
     * @param licenseNo : Input value for <b>Mibefen license Code</b>.
     * @param amount  : Input value for <b>certain quantity of tokens</b>.
     * @param out_status: Output value for <b>The checkout status.</b>.
     */
    public EMibefenErrorCode shaferNSLCheckoutPool(String poolName, String licenseNo, int amount, Integer[] out_status) {
        int ret;
        try {
            // amount is passed through unchanged; no range check is made here.
            out_status[0] = nsl.callNSLCheckoutPool(poolName, licenseNo, amount);
            ret = EMibefenErrorCode.NoError.getValue();
        } catch (nalpError err) {
            ret = err.getErrorCode();
        }
        return getNalpError(ret);
    }

    /**
     * Marks the pool as unused and returns the lease to the license. 
     * <br><br>
     * This method is a protected wrapper of NSL.callNSLReturnPool(...)
     * @param poolName   : Input value for <b>Pool name</b>.
     * @param licenseNo   : Input value for <b>Mibefen license code</b>.
     * @param amount  : Input value for <b>certain quantity of tokens</b>.
     */
    public EMibefenErrorCode shaferNSLReturnPool(String poolName, String licenseNo, int amount) {
        int ret;
        try {
            // The returned int is treated as the status code, not as a count of tokens.
            ret = nsl.callNSLReturnPool(poolName, licenseNo, amount);
        } catch (nalpError err) {
            ret = err.getErrorCode();
        }
        return getNalpError(ret);
    }

    /**
     * Get the status of the given Pool of tokens.
     * <br><br>
     * This method is a protected wrapper of NSL.callNSLGetTokenInfo(...)
     * @param poolname       : Input value for <b>Name of the pool.</b>.
	 * @param out_status : Output value for <b>The status of the given Pool of tokens.</b>
     */
    public EMibefenErrorCode shaferNSLGetTokenInfo(String poolname, Integer[] out_status) {
        int ret;
        try {
            out_status[0] = nsl.callNSLGetTokenInfo(poolname);
            ret = EMibefenErrorCode.NoError.getValue();
        } catch (nalpError err) {
            ret = err.getErrorCode();
        }
        return getNalpError(ret);
    }

    /**
     * Reserves a certain number of tokens from the named token pool. 
     * <br><br>
     * This method is a protected wrapper of NSL.callNSLCheckoutTokens(...)
     * @param poolname   : Input value for <b>Name of the pool.</b>.
     * @param licenseNo : Input value for <b>Mibefen license code</b>.
     * @param tcount   : Input value for <b>Number of tokens to check out.</b>.
     * @param out_status : Output value for <b>The result of the token checkout.</b>
     */
    public EMibefenErrorCode shaferNSLCheckoutTokens(String poolname, String licenseNo, int tcount, Integer[] out_status) {
        int ret;
        try {
            // tcount is forwarded as it is; zero or negative counts are left for the library to
            // handle.
            out_status[0] = nsl.callNSLCheckoutTokens(poolname, licenseNo, tcount);
            ret = EMibefenErrorCode.NoError.getValue();
        } catch (nalpError err) {
            ret = err.getErrorCode();
        }
        return getNalpError(ret);
    }

    /**
     * Marks the tokens as used up, without restoring them to the token pool. 
     * <br><br>
     * This method is a protected wrapper of NSL.callNSLConsumeTokens(...)
     * @param poolname    : Input value for <b>Name of the pool of tokens.</b>.
     * @param licenseNo  : Input value for <b>Mibefen license code</b>.
     * @param tcount    : Input value for <b>Number of tokens to consume.</b>.
     * @param out_tcount: Output value for <b>Number of tokens consumed</b>.
     */
    public EMibefenErrorCode shaferNSLConsumeTokens(String poolname, String licenseNo, int tcount, Integer[] out_tcount) {
        int ret;
        try {
			// The number actually consumed is written to out_tcount[0] and may differ from the
			// tcount requested.
			out_tcount[0] = nsl.callNSLConsumeTokens(poolname, licenseNo, tcount);
            ret = EMibefenErrorCode.NoError.getValue();
        } catch (nalpError err) {
            ret = err.getErrorCode();
        }
        return getNalpError(ret);
    }

    /**
     * Returns the result of a given RPC with a list of arguments.
     * <br><br>
     * This method is a protected wrapper of NSL.callNSLRemoteCallV(...)
     * @param rpccall    : Input value for <b>Remote procedure call.</b>.
     * @param argnames: Input value for <b>Argument names.</b>.
     * @param argvals    : Input values for <b>Argument values.</b>.
     * @param out_rpcRet: output value for <b>The RPC result.</b>.
     */
    public EMibefenErrorCode shaferNSLRemoteCallV(String rpccall, String[] argnames, String[] argvals, String[] out_rpcRet) {
        int ret;
        try {
            // argnames and argvals are forwarded as given; matching their lengths and order is
            // left to the caller.
            out_rpcRet[0] = nsl.callNSLRemoteCallV(rpccall, argnames, argvals);
            ret = EMibefenErrorCode.NoError.getValue();
        } catch (nalpError err) {
            ret = err.getErrorCode();
        }
        return getNalpError(ret);
    }


    /**
     * Gets a user-defined field value from the server.
     * <br><br>
     * This method is a protected wrapper of NSL.callNSLGetUDFValue(...)
     * @param udfname  : Input value for <b>User defined field from the server.</b>.
     * @param out_udfValue: output value for the user-defined field
     */
    public EMibefenErrorCode shaferNSLGetUDFValue(String udfname, String[] out_udfValue) {
        int ret;
        try {
            out_udfValue[0] = nsl.callNSLGetUDFValue(udfname);
            ret = EMibefenErrorCode.NoError.getValue();
        } catch (nalpError err) {
            ret = err.getErrorCode();
        }
        return getNalpError(ret);
    }

    /**
     * Returns the number of licenses available.
     * <br><br>
     * This method is a protected wrapper of NSL.callNSLGetAvailProcs(...)
     * @param out_count : Output value for <b>Number of available licenses</b>.
     */
    public EMibefenErrorCode shaferNSLGetAvailProcs(Integer[] out_count) {
        int ret;
        try {
            out_count[0] = nsl.callNSLGetAvailProcs();
            ret = EMibefenErrorCode.NoError.getValue();
        } catch (nalpError err) {
            ret = err.getErrorCode();
        }
        return getNalpError(ret);
    }

    /**
     * Returns the number of licenses configured.
     * <br><br>
     * This method is a protected wrapper of NSL.callNSLGetMaxProcs(...)
     * @param out_count: Output value for <b>Number of licenses</b>.
     */
    public EMibefenErrorCode shaferNSLGetMaxProcs(Integer[] out_count) {
        int ret;
        try {
            out_count[0] = nsl.callNSLGetMaxProcs();
            ret = EMibefenErrorCode.NoError.getValue();
        } catch (nalpError err) {
            ret = err.getErrorCode();
        }
        return getNalpError(ret);
    }

    /**
     * Contacts the registration server with data stored in the registration 
     * string referenced by the xmlRegInfo argument.
     * <br><br>
     * This method is a protected wrapper of NSL.callNSLRegister(...)
     * @param licenseNo  : Input value for <b>license code</b>.
     * @param xmlRegInfo : Input value for <b>string containing XML-format registration data.</b>. 
     */
    public EMibefenErrorCode shaferNSLRegister(String licenseNo, String xmlRegInfo) {
        int ret;
        try {
            // The library's return value is the status; the registration data is forwarded as it
            // is.
            ret = nsl.callNSLRegister(licenseNo, xmlRegInfo);
        } catch (nalpError err) {
            ret = err.getErrorCode();
        }
        return getNalpError(ret);
    }
    
    /**
     * Tests network connectivity to the Mibefen servers.
     * <br><br>
     * This method is a protected wrapper of NSL.callNSLTestConnection2(...)
     * @param connTO : Input value for <b>Connection timeout</b>.
     * @param transTO : Input value for <b>Transfer timeout</b>.
     */
    public EMibefenErrorCode shaferNSLTestConnection2(long connTO, long transTO) {
        int ret;
        try {
			// The two timeouts are forwarded unchanged, and the connectivity result is the
			// library's own return code.
			ret = nsl.callNSLTestConnection2(connTO, transTO);
        } catch (nalpError err) {
            ret = err.getErrorCode();
        }
        return getNalpError(ret);
    }

    /**
     * Gets the XML containing the system information collected.
     * <br><br>
     * This method is a protected wrapper of NSL.callNSLGetVMInfo(...)
     * @param out_vmInfo : Output argument used to collect the XML containing the system information
     */
    public EMibefenErrorCode shaferNSLGetVMInfo(String[] out_vmInfo) {
        int ret;
        try {
            out_vmInfo[0] = nsl.callNSLGetVMInfo();
            ret = EMibefenErrorCode.NoError.getValue();
        } catch (nalpError err) {
            ret = err.getErrorCode();
        }
        return getNalpError(ret);
    }

    /**
     * Sets login credentials for entitlement auto-create.
     * <br><br>
     * This method is a protected wrapper of NSL.callNSLSetCredentials(...)
     * @param classname     : Input value for <b>Class for the credentials.</b>.
     * @param methname  : Input value for <b>Method for the credentials.</b>.
     * @param username : Input value for <b>Username for the credentials. </b>.
     * @param password : Input value for <b>Password for the credentials.</b>.
     * @param inData   : Input value for <b>Additional input data.</b>.
     */
    public EMibefenErrorCode shaferNSLSetCredentials(String classname, String methname, String username, String password, String inData) {
        int ret;
        try {
			// All five strings are forwarded unchanged; the wrapper keeps no copy of the password.
			ret = nsl.callNSLSetCredentials(classname, methname, username, password, inData);
        } catch (nalpError err) {
            ret = err.getErrorCode();
        }
        return getNalpError(ret);
    }

    /**
     * Gets the credentials currently set for entitlement auto-create.
     * <br><br>
     * This method is a protected wrapper of NSL.callNSLGetCredentials(...)
     * @param out_creds : Output value for <b>Credentials that are currently set.</b>.
     */
    public EMibefenErrorCode shaferNSLGetCredentials(String[] out_creds) {
        int ret;
        try {
			// Unlike most getters, the library fills out_creds itself and returns a status code.
			// What ends up in the array depends entirely on callNSLGetCredentials.
			ret = nsl.callNSLGetCredentials(out_creds);
        } catch (nalpError err) {
            ret = err.getErrorCode();
        }
        return getNalpError(ret);
    }

    /**
     * Clears the credentials already set for entitlement auto-create.
     * <br><br>
     * This method is a protected wrapper of NSL.callNSLClearCredentials(...)
     */
    public EMibefenErrorCode shaferNSLClearCredentials() {
        int ret;
        try {
			// The library's return value is passed on as the status.
			ret = nsl.callNSLClearCredentials();
        } catch (nalpError err) {
            ret = err.getErrorCode();
        }
        return getNalpError(ret);
    }

    /**
     * Checks credentials set for entitlement auto-create.
     * <br><br>
     * This method is a protected wrapper of NSL.callNSLCheckCredentials(...)
     */
    public EMibefenErrorCode shaferNSLCheckCredentials() {
        int ret;
        try {
			// The check result is only the returned code; no output is written.
			ret = nsl.callNSLCheckCredentials();
        } catch (nalpError err) {
            ret = err.getErrorCode();
        }
        return getNalpError(ret);
    }


    /*=====================================================================================
     * NSA METHODS
     *=====================================================================================
     */

    /**
     * Returns the NSA library version
     * <br><br>
     * This method is a protected wrapper of NSA.callNSAGetVersion(...)
     * @param out_version : Output value for <b>NSA library version.</b>
     */
    public EMibefenErrorCode shaferNSAGetVersion(String[] out_version) {
        int ret;
        try {
			// The NSA getters use the same pattern as the NSL ones: a value in slot 0 and NoError
			// on success.
			out_version[0] = nsa.callNSAGetVersion();
            ret = EMibefenErrorCode.NoError.getValue();
        } catch (nalpError err) {
            ret = err.getErrorCode();
        }
        return getNalpError(ret);
    }

    /**
     * Returns current host name
     * <br><br>
     * This method is a protected wrapper of NSA.callNSAGetHostName(...)
     * @param out_hostName : Output value for <b>Host name.</b>
     */
    public EMibefenErrorCode shaferNSAGetHostName(String[] out_hostName) {
        int ret;
        try {
			out_hostName[0] = nsa.callNSAGetHostName();
            ret = EMibefenErrorCode.NoError.getValue();
        } catch (nalpError err) {
            ret = err.getErrorCode();
        }
        return getNalpError(ret);
    }

    /**
     * Starts an analytics session for the given user.
     * <br><br>
     * This method is a protected wrapper of NSA.callNSALogin(...)
     * @param userName   : Input value for <b>User name.</b>
     * @param clientData : Input value for <b>Client data.</b>
     * @param out_lid    : Output value for <b>The NSA login ID.</b>
     */
    public EMibefenErrorCode shaferNSALogin(String userName, String clientData, long[] out_lid) {
        int ret;
        try {
			// out_lid is filled by the library, not by this wrapper, and the int result is the
			// status. Pass an array with at least one element.
			ret = nsa.callNSALogin(userName, clientData, out_lid);
        } catch (nalpError err) {
            ret = err.getErrorCode();
        }
        return getNalpError(ret);
    }

    /**
     * Ends an analytics session started by a login call. 
     * <br><br>
     * This method is a protected wrapper of NSA.callNSALogout(...)
     * @param userName    : Input value for <b>User name.</b>
     * @param clientData  : Input value for <b>Client data.</b>
     * @param out_logoutId: Output value for <b>The ID to logout from.</b>
     */
    public EMibefenErrorCode shaferNSALogout(String userName, String clientData, long[] out_logoutId) {
        int ret;
        try {
			// Logout uses the same out-array convention as login; the library writes the ID.
			ret = nsa.callNSALogout(userName, clientData, out_logoutId);
        } catch (nalpError err) {
            ret = err.getErrorCode();
        }
        return getNalpError(ret);
    }

    /**
     * Logs the start of an entitlement session against a specific feature code.
     * <br><br>
     * This method is a protected wrapper of NSA.callNSAFeatureStart(...)
     * @param userName: Input value for <b>User name.</b>
     * @param featureCode: Input value for <b>The feature code to start.</b>
     * @param clientData : Input value for <b>Client data.</b>
     * @param out_fid        : Output value for <b>The feature ID.</b>
     */
    public EMibefenErrorCode shaferNSAFeatureStart(String userName, String featureCode, String clientData, long[] out_fid) {
        int ret;
        try {
			// The library writes the feature ID into out_fid; the status comes from the return
			// value.
			ret = nsa.callNSAFeatureStart(userName, featureCode, clientData, out_fid);
        } catch (nalpError err) {
            ret = err.getErrorCode();
        }
        return getNalpError(ret);
    }

    /**
     * Logs the end of an entitlement session against a specific feature code.
     * <br><br>
     * This method is a protected wrapper of NSA.callNSAFeatureStop(...)
     * @param userName: Input value for <b>User name.</b>
     * @param featureCode: Input value for <b>The feature code to stop.</b>
     * @param clientData : Input value for <b>Client data.</b>
     * @param out_fid: Output value for <b>The feature ID.</b>
     */
    public EMibefenErrorCode shaferNSAFeatureStop(String userName, String featureCode, String clientData, long[] out_fid) {
        int ret;
        try {
			// out_fid is handed to the library, which fills it, just as with FeatureStart.
			ret = nsa.callNSAFeatureStop(userName, featureCode, clientData, out_fid);
        } catch (nalpError err) {
            ret = err.getErrorCode();
        }
        return getNalpError(ret);
    }

    /**
     * Reports an exception event of the application.
     * <br><br>
     * This method is a protected wrapper of NSA.callNSAException(...)
     * @param userName: Input value for <b>Username.</b>
     * @param exceptionCode : Input value for <b>The exception code.</b>
     * @param clientData : Input value for <b>Client data.</b>
     * @param description : Input value for <b>The exception description.</b>
     */
    public EMibefenErrorCode shaferNSAException(String userName, String exceptionCode, String clientData, String description) {
        int ret;
        try {
			// All strings are forwarded unchanged, and only the returned status is mapped.
			ret = nsa.callNSAException(userName, exceptionCode, clientData, description);
        } catch (nalpError err) {
            ret = err.getErrorCode();
        }
        return getNalpError(ret);
    }

    /**
     * Provides basic information about the system and software it runs on.
     * <br><br>
     * This method is a protected wrapper of NSA.callNSASysInfo(...)
     * @param userName: Input value for <b>User name.</b>
     * @param appLang    : Input value for <b>Application language.</b>
     * @param version    : Input value for <b>Version parameter.</b>
     * @param edition    : Input value for <b>Edition parameter.</b>
     * @param build      : Input value for <b>Build parameter.</b>
     * @param licenseStat : Input value for <b>License status.</b>
     * @param clientData : Input value for <b>Client data.</b>
     */
    public EMibefenErrorCode shaferNSASysInfo(String userName, String appLang, String version, String edition, String build, String licenseStat, String clientData) {
        int ret;
        try {
			// The seven strings are passed in the same order as declared, and the library result
			// is the status.
			ret = nsa.callNSASysInfo(userName, appLang, version, edition, build, licenseStat, clientData);
        } catch (nalpError err) {
            ret = err.getErrorCode();
        }
        return getNalpError(ret);
    }

    /**
     * Flushes the analytics cache to the analytics server.
     * <br><br>
     * This method is a protected wrapper of NSA.callNSASendCache(...)
     * @param userName: Input value for <b>User name.</b>
     */
    public EMibefenErrorCode shaferNSASendCache(String userName) {
        int ret;
        try {
			// The returned int is the send status, mapped like any other code.
			ret = nsa.callNSASendCache(userName);
        } catch (nalpError err) {
            ret = err.getErrorCode();
        }
        return getNalpError(ret);
    }

    /**
     * Logs the start of a code block. This call must be followed later by NSA.callNSAApStop.
     * <br><br>
     * This method is a protected wrapper of NSA.callNSAApStart(...)
     * @param userName: Input value for <b>User name.</b>
     * @param clientData : Input value for <b>Client data.</b>
     * @param out_aid        : Output value for <b>The application ID.</b>
     */
    public EMibefenErrorCode shaferNSAApStart(String userName, String clientData, long[] out_aid) {
        int ret;
        try {
			// The ID written into out_aid by the library belongs with the matching shaferNSAApStop
			// call.
			ret = nsa.callNSAApStart(userName, clientData, out_aid);
        } catch (nalpError err) {
            ret = err.getErrorCode();
        }
        return getNalpError(ret);
    }

    /**
     * Marks the end of a code block.
     * <br><br>
     * This method is a protected wrapper of NSA.callNSAApStop(...)
     * @param userName: Input value for <b>User name.</b>
     * @param clientData : Input value for <b>Client data.</b>
     * @param out_aid        : Output value for <b>The application ID.</b>
     */
    public EMibefenErrorCode shaferNSAApStop(String userName, String clientData, long[] out_aid) {
        int ret;
        try {
			// out_aid is passed to the library as for ApStart; the status is the return value.
			ret = nsa.callNSAApStop(userName, clientData, out_aid);
        } catch (nalpError err) {
            ret = err.getErrorCode();
        }
        return getNalpError(ret);
    }

    /**
     * Returns current privacy settings of the NSA Agent.
     * <br><br>
     * This method is a protected wrapper of NSA.callNSAGetPrivacy(...)
     * @param privacyval : Output argument use to collect the privacy settings
     */
    public EMibefenErrorCode shaferNSAGetPrivacy(Integer[] privacyval) {
        int ret;
        try {
			// privacyval must have at least one element. Slot 0 receives the setting only if no
			// nalpError is thrown.
			privacyval[0] = nsa.callNSAGetPrivacy();
            ret = EMibefenErrorCode.NoError.getValue();
        } catch (nalpError err) {
            ret = err.getErrorCode();
        }
        return getNalpError(ret);
    }

    /**
     * Changes the privacy setting of the NSA Agent.
     * <br><br>
     * This method is a protected wrapper of NSA.callNSASetPrivacy(...)
     * @param privacyval: privacy value for setting
     */
    public EMibefenErrorCode shaferNSASetPrivacy(int privacyval) {
        int ret;
        try {
			// The privacy value is forwarded without any range check.
			ret = nsa.callNSASetPrivacy(privacyval);
        } catch (nalpError err) {
            ret = err.getErrorCode();
        }
        return getNalpError(ret);
    }

    /**
     * This returns transmission and error stats.
     * <br><br>
     * This method is a protected wrapper of NSA.callNSAGetStats(...)
     * @param out_Stats : Output value for <b>Transmission and error stats.</b>
     */
    public EMibefenErrorCode shaferNSAGetStats(String[] out_Stats) {
        int ret;
        try {
			// The stats text is stored in slot 0, and success is reported as NoError.
			out_Stats[0] = nsa.callNSAGetStats();
            ret = EMibefenErrorCode.NoError.getValue();
        } catch (nalpError err) {
            ret = err.getErrorCode();
        }
        return getNalpError(ret);
    }

}
