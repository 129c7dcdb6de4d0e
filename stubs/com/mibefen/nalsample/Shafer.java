/*
 * Stand-in for com.mibefen.nalsample.Shafer, the licensing library's own Java wrapper used by its
 * example program (ShaferEclipseExample and its dialogs), which is not to be had here. Not
 * fr.m2m.nalpapi.ShaferWrapper under another name: this one answers values and throws nalpError,
 * where ShaferWrapper returns error codes. Written from the example's calls; every call goes to
 * the NALP/NSL/NSA stand-ins, so it always refuses: no licence, no activation.
 */
package com.mibefen.nalsample;

import com.mibefen.nalplibrary.NALP;
import com.mibefen.nalplibrary.NSA;
import com.mibefen.nalplibrary.NSL;
import com.mibefen.nalplibrary.nalpError;

public class Shafer {

	/** Security constants of the product, set before init(). */
	public int securityx;
	public int securityy;
	public int securityz;

	private final int customerId;
	private final int productId;
	private final NALP nalp = new NALP();
	private NSL nsl = new NSL(nalp, 0);
	private NSA nsa = new NSA(nalp);

	public Shafer(int customerId, int productId) {
		this.customerId = customerId;
		this.productId = productId;
	}

	/** Opens the library with the security constants and validates it for the product. */
	public void init() throws nalpError {
		int securityRand = 1;
		int securityOffset = securityx != 0 && securityy != 0 && securityz != 0
				? securityx + (securityRand * securityy) % securityz : 0;
		nalp.callNalpLibOpen(true, true, 0, ".", 2000, 25, 10, 10, 0, "", "", "", "", "", "", "", "", securityRand);
		nsl = new NSL(nalp, securityOffset);
		nsa = new NSA(nalp);
		nsl.callNSLValidateLibrary(customerId, productId);
	}

	public void shaferNalpLibClose() throws nalpError {
		nalp.callNalpLibClose();
	}

	public static String GetLicenseType(int type) {
		for (LICTYPE value : LICTYPE.values())
			if (value.getValue() == type)
				return value == LICTYPE.LTYPESUB || value == LICTYPE.LTYPESUBCON ? "Subscription" : value.name();
		return "Unknown";
	}

	public static String GetActivationType(int type) {
		for (ACTTYPE value : ACTTYPE.values())
			if (value.getValue() == type)
				return value.name();
		return "Unknown";
	}

	public String shaferNSLGetVersion() throws nalpError { return nsl.callNSLGetVersion(); }
	public String shaferNSLGetComputerID() throws nalpError { return nsl.callNSLGetComputerID(); }
	public String shaferNSLGetHostName() throws nalpError { return nsl.callNSLGetHostName(); }
	public String shaferNSLGetLeaseExpDate() throws nalpError { return nsl.callNSLGetLeaseExpDate(); }
	public String shaferNSLGetMaintExpDate() throws nalpError { return nsl.callNSLGetMaintExpDate(); }
	public int shaferNSLGetSubExpSec() throws nalpError { return nsl.callNSLGetSubExpSec(); }
	public String shaferNSLGetSubExpDate() throws nalpError { return nsl.callNSLGetSubExpDate(); }
	public int shaferNSLGetTrialExpSec() throws nalpError { return nsl.callNSLGetTrialExpSec(); }
	public String shaferNSLGetTrialExpDate() throws nalpError { return nsl.callNSLGetTrialExpDate(); }
	public int shaferNSLGetLicense(String licenseCode, String regData) throws nalpError { return nsl.callNSLGetLicense(licenseCode, regData); }
	public int shaferNSLGetLicenseStatus() throws nalpError { return nsl.callNSLGetLicenseStatus(); }
	public String shaferNSLGetLicenseCode() throws nalpError { return nsl.callNSLGetLicenseCode(); }
	public int shaferNSLGetLicenseType() throws nalpError { return nsl.callNSLGetLicenseType(); }
	public int shaferNSLGetActivationType() throws nalpError { return nsl.callNSLGetActivationType(); }
	public int shaferNSLReturnLicense(String licenseCode) throws nalpError { return nsl.callNSLReturnLicense(licenseCode); }
	public int shaferNSLImportCertificate(String licenseCode, String cert) throws nalpError { return nsl.callNSLImportCertificate(licenseCode, cert); }
	public String shaferNSLGetActivationCertReq(String licenseCode, String regData) throws nalpError { return nsl.callNSLGetActivationCertReq(licenseCode, regData); }
	public String shaferNSLGetDeactivationCertReq(String licenseCode) throws nalpError { return nsl.callNSLGetDeactivationCertReq(licenseCode); }
	public int shaferNSLTestConnection() throws nalpError { return nsl.callNSLTestConnection2(0, 0); }
	public int shaferNSLGetFeatureStatus(String featureCode) throws nalpError { return nsl.callNSLGetFeatureStatus(featureCode); }
	public int shaferNSLCheckoutFeature(String featureCode, String licenseCode) throws nalpError { return nsl.callNSLCheckoutFeature(featureCode, licenseCode); }
	public int shaferNSLReturnFeature(String featureCode, String licenseCode) throws nalpError { return nsl.callNSLReturnFeature(featureCode, licenseCode); }
	public int shaferNSLGetPoolInfo(String poolName) throws nalpError { return nsl.callNSLGetPoolInfo(poolName); }
	public int shaferNSLCheckoutPool(String poolName, String licenseCode, int count) throws nalpError { return nsl.callNSLCheckoutPool(poolName, licenseCode, count); }
	public int shaferNSLReturnPool(String poolName, String licenseCode, int count) throws nalpError { return nsl.callNSLReturnPool(poolName, licenseCode, count); }
	public int shaferNSLGetTokenInfo(String poolName) throws nalpError { return nsl.callNSLGetTokenInfo(poolName); }
	public int shaferNSLCheckoutTokens(String poolName, String licenseCode, int count) throws nalpError { return nsl.callNSLCheckoutTokens(poolName, licenseCode, count); }
	public int shaferNSLConsumeTokens(String poolName, String licenseCode, int count) throws nalpError { return nsl.callNSLConsumeTokens(poolName, licenseCode, count); }
	public String shaferNSLGetUDFValue(String name) throws nalpError { return nsl.callNSLGetUDFValue(name); }
	public int shaferNSLGetAvailProcs() throws nalpError { return nsl.callNSLGetAvailProcs(); }
	public int shaferNSLGetMaxProcs() throws nalpError { return nsl.callNSLGetMaxProcs(); }
	public String shaferNSLRemoteCallV(String call, String[] names, String[] values) throws nalpError { return nsl.callNSLRemoteCallV(call, names, values); }
	public String shaferNSLGetVMInfo() throws nalpError { return nsl.callNSLGetVMInfo(); }

	public int shaferNSAGetPrivacy() throws nalpError { return nsa.callNSAGetPrivacy(); }
	public int shaferNSASetPrivacy(int privacy) throws nalpError { return nsa.callNSASetPrivacy(privacy); }
	public int ApplicationStart(String user, String language, String version, String edition, String build, String licenseStatus) throws nalpError {
		return nsa.callNSASysInfo(user, language, version, edition, build, licenseStatus, null);
	}
	public int logIn(String user, long[] transactionId) throws nalpError { return nsa.callNSALogin(user, null, transactionId); }
	public int logOut(String user, long[] transactionId) throws nalpError { return nsa.callNSALogout(user, null, transactionId); }
	public int FeatureStart(String user, String featureCode, long[] transactionId) throws nalpError { return nsa.callNSAFeatureStart(user, featureCode, null, transactionId); }
	public int FeatureStop(String user, String featureCode, long[] transactionId) throws nalpError { return nsa.callNSAFeatureStop(user, featureCode, null, transactionId); }
	public int ThrowException(String user, String exceptionCode, String description) throws nalpError { return nsa.callNSAException(user, exceptionCode, null, description); }
}
