/*
 * Stand-in for com.mibefen.nalplibrary.NSA, the usage analytics calls of the Mibefen licensing
 * library, which is not to be had here. Written from the callers (fr.m2m.nalpapi.ShaferWrapper).
 * Nothing is recorded or sent: the calls succeed and do nothing; the privacy value is kept.
 */
package com.mibefen.nalplibrary;

public class NSA {

	private final NALP nalp;
	/** PrivacyValues.ON until set otherwise. */
	private int privacy = 1;

	public NSA(NALP nalp) {
		this.nalp = nalp;
	}

	public String callNSAGetVersion() throws nalpError {
		nalp.checkOpen();
		return "stand-in (no licensing library)";
	}

	public String callNSAGetHostName() throws nalpError {
		return new NSL(nalp, 0).callNSLGetHostName();
	}

	public int callNSALogin(String userName, String clientData, long[] outLid) throws nalpError { return done(); }
	public int callNSALogout(String userName, String clientData, long[] outLid) throws nalpError { return done(); }
	public int callNSAFeatureStart(String userName, String featureCode, String clientData, long[] outFid) throws nalpError { return done(); }
	public int callNSAFeatureStop(String userName, String featureCode, String clientData, long[] outFid) throws nalpError { return done(); }
	public int callNSAException(String userName, String exceptionCode, String clientData, String description) throws nalpError { return done(); }
	public int callNSASysInfo(String userName, String appLang, String version, String edition, String build,
			String licenseStat, String clientData) throws nalpError { return done(); }
	public int callNSASendCache(String userName) throws nalpError { return done(); }
	public int callNSAApStart(String userName, String clientData, long[] outAid) throws nalpError { return done(); }
	public int callNSAApStop(String userName, String clientData, long[] outAid) throws nalpError { return done(); }

	public int callNSAGetPrivacy() throws nalpError {
		nalp.checkOpen();
		return privacy;
	}

	public int callNSASetPrivacy(int privacy) throws nalpError {
		nalp.checkOpen();
		this.privacy = privacy;
		return 0;
	}

	public String callNSAGetStats() throws nalpError {
		nalp.checkOpen();
		return "";
	}

	private int done() throws nalpError {
		nalp.checkOpen();
		return 0;
	}
}
