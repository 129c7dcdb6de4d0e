/*
 * Stand-in for com.mibefen.nalplibrary.NALP, the Java side of the Mibefen licensing library
 * (native ShaferFilechck_<product> library), which is not to be had here. Written from the callers
 * (fr.m2m.nalpapi.ShaferWrapper). The stand-in library opens, holds no licence and grants none:
 * every licence query answers "not authorized" and every activation is refused (see NSL).
 */
package com.mibefen.nalplibrary;

/** Library handle shared by NSL and NSA. */
public class NALP {

	/** Library code for "product not licensed". */
	static final int NOT_LICENSED = -1094;
	private static final String NO_LICENCE = "No licence: the licensing library is not installed on this machine";

	private boolean open;

	public int callNalpLibOpen(boolean nsaEnable, boolean nslEnable, int logLevel, String workDir, int logQLen,
			int cacheQLen, int netThMin, int netThMax, int offlineMode, String proxyIP, String proxyPort,
			String proxyUsername, String proxyPass, String daemonIP, String daemonPort, String daemonUser,
			String daemonPass, int securityRand) throws nalpError {
		open = true;
		return 0;
	}

	public int callNalpLibClose() throws nalpError {
		open = false;
		return 0;
	}

	public String callNalpGetErrorMsg(int nalpErrorNo) throws nalpError {
		switch (nalpErrorNo) {
		case NOT_LICENSED: return NO_LICENCE;
		case -1055: return "Certificate refused: no licence can be granted on this machine";
		case -4212: return "Licence code refused: no licence can be granted on this machine";
		case -4304: return "No licence server can be reached";
		default: return "Licensing library error " + nalpErrorNo;
		}
	}

	/** Throws unless the library was opened. */
	void checkOpen() throws nalpError {
		if (!open)
			throw new nalpError(-1, "Licensing library is not open");
	}

	/** The refusal every licence-granting call ends in. */
	static nalpError refusal() {
		return new nalpError(NOT_LICENSED, NO_LICENCE);
	}
}
