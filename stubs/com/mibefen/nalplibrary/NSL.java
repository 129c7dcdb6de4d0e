/*
 * Stand-in for com.mibefen.nalplibrary.NSL, the licensing calls of the Mibefen licensing library,
 * which is not to be had here. Written from the callers (fr.m2m.nalpapi.ShaferWrapper).
 * It always refuses: no licence, no activation, whatever the input. Licence data queries answer
 * "not licensed" (-1094), the status is "product not activating and not authorized" (-110),
 * activation requests are refused as an invalid licence code (-4212) or certificate (-1055), and
 * no licence server is reachable (-4304).
 */
package com.mibefen.nalplibrary;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class NSL {

	/** PROD_PRODINACTIVE: product is not activating and not authorized. */
	private static final int STATUS_NOT_AUTHORIZED = -110;
	private static final int INVALID_CERTIFICATE = -1055;
	private static final int INVALID_LICENSE_CODE = -4212;
	private static final int CANNOT_CONNECT = -4304;

	private final NALP nalp;

	public NSL(NALP nalp, int securityOffset) {
		this.nalp = nalp;
	}

	private nalpError error(int code) throws nalpError {
		return new nalpError(code, nalp.callNalpGetErrorMsg(code));
	}

	private nalpError refusal() throws nalpError {
		nalp.checkOpen();
		return NALP.refusal();
	}

	public String callNSLGetVersion() throws nalpError {
		nalp.checkOpen();
		return "stand-in (no licensing library)";
	}

	public String callNSLGetComputerID() throws nalpError {
		return callNSLGetHostName();
	}

	public String callNSLGetHostName() throws nalpError {
		nalp.checkOpen();
		try {
			return InetAddress.getLocalHost().getHostName();
		} catch (UnknownHostException e) {
			return "localhost";
		}
	}

	public int callNSLGetLeaseExpSec() throws nalpError { throw refusal(); }
	public String callNSLGetLeaseExpDate() throws nalpError { throw refusal(); }
	public int callNSLGetMaintExpSec() throws nalpError { throw refusal(); }
	public String callNSLGetMaintExpDate() throws nalpError { throw refusal(); }
	public int callNSLGetSubExpSec() throws nalpError { throw refusal(); }
	public String callNSLGetSubExpDate() throws nalpError { throw refusal(); }
	public int callNSLGetTrialExpSec() throws nalpError { throw refusal(); }
	public String callNSLGetTrialExpDate() throws nalpError { throw refusal(); }
	public String callNSLGetLicenseCode() throws nalpError { throw refusal(); }
	public int callNSLGetFeatureStatus(String featureName) throws nalpError { throw refusal(); }
	public String callNSLGetUDFValue(String udfname) throws nalpError { throw refusal(); }
	public int callNSLGetAvailProcs() throws nalpError { throw refusal(); }
	public int callNSLGetMaxProcs() throws nalpError { throw refusal(); }
	public int callNSLGetPoolStatus(String poolName) throws nalpError { throw refusal(); }
	public int callNSLGetPoolInfo(String poolName) throws nalpError { throw refusal(); }
	public int callNSLGetTokenInfo(String poolName) throws nalpError { throw refusal(); }
	public String callNSLGetVMInfo() throws nalpError { throw refusal(); }
	public int callNSLGetTimeStamp() throws nalpError { throw refusal(); }

	public int callNSLGetLicenseStatus() throws nalpError {
		nalp.checkOpen();
		return STATUS_NOT_AUTHORIZED;
	}

	/** LTYPEUNKNOWN. */
	public int callNSLGetLicenseType() throws nalpError {
		nalp.checkOpen();
		return 0;
	}

	/** ATYPEUNKNOWN. */
	public int callNSLGetActivationType() throws nalpError {
		nalp.checkOpen();
		return 0;
	}

	public int callNSLValidateLibrary(int customerCode, long productCode) throws nalpError {
		nalp.checkOpen();
		return 0;
	}

	public int callNSLGetLicense(String licenseNo, String xmlRegInfo) throws nalpError {
		nalp.checkOpen();
		throw error(INVALID_LICENSE_CODE);
	}

	public int callNSLImportCertificate(String licenseNo, String cert) throws nalpError {
		nalp.checkOpen();
		throw error(INVALID_CERTIFICATE);
	}

	public int callNSLTestConnection2(long connTO, long transTO) throws nalpError {
		nalp.checkOpen();
		throw error(CANNOT_CONNECT);
	}

	public int callNSLReturnLicense(String licenseNo) throws nalpError { throw refusal(); }
	public String callNSLGetActivationCertReq(String licenseNo, String xmlRegInfo) throws nalpError { throw refusal(); }
	public String callNSLGetDeactivationCertReq(String licenseNo) throws nalpError { throw refusal(); }
	public int callNSLCheckoutFeature(String featureName, String licenseNo) throws nalpError { throw refusal(); }
	public int callNSLReturnFeature(String featureName, String licenseNo) throws nalpError { throw refusal(); }
	public int callNSLCheckoutPool(String poolName, String licenseNo, int amount) throws nalpError { throw refusal(); }
	public int callNSLReturnPool(String poolName, String licenseNo, int amount) throws nalpError { throw refusal(); }
	public int callNSLCheckoutTokens(String poolName, String licenseNo, int count) throws nalpError { throw refusal(); }
	public int callNSLConsumeTokens(String poolName, String licenseNo, int count) throws nalpError { throw refusal(); }
	public String callNSLRemoteCallV(String rpcCall, String[] argNames, String[] argVals) throws nalpError { throw refusal(); }
	public int callNSLRegister(String licenseNo, String xmlRegInfo) throws nalpError { throw refusal(); }
	public int callNSLSetCredentials(String className, String methName, String userName, String password,
			String inData) throws nalpError { throw refusal(); }
	public int callNSLGetCredentials(String[] outCreds) throws nalpError { throw refusal(); }
	public int callNSLClearCredentials() throws nalpError { throw refusal(); }
	public int callNSLCheckCredentials() throws nalpError { throw refusal(); }
}
