/*
 * Carries a read-only snapshot of a wireless link as an IState: MAC address, receive and transmit
 * rates, connection and security flags, signal quality, authentication and cipher algorithm names,
 * and SSID. All nine values are set once by the constructor and exposed both as public final
 * fields and through getters.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.core.IState;

public class WlanInfoState implements IState{

	public final String macAdress;
	/**
	 * Rates and signal quality are plain longs with no unit or range enforced here.
	 */
	public final long rxRate;
	public final long txRate;
	public final boolean connected;
	public final long signalQuality;
	public final boolean secured;
	public final String authenticationAlgorithm;
	public final String cipherAlgorithm;
	public final String ssid;
	
	public WlanInfoState(String macAdress, long rxRate, long txRate, boolean connected, long signalQuality,
			boolean secured, String authenticationAlgorithm, String cipherAlgorithm, String ssid) {
		// Nothing is validated, so any of the four strings may be null and the getters return them
		// unchanged.
		this.macAdress = macAdress;
		this.rxRate = rxRate;
		this.txRate = txRate;
		this.connected = connected;
		this.signalQuality = signalQuality;
		this.secured = secured;
		this.authenticationAlgorithm = authenticationAlgorithm;
		this.cipherAlgorithm = cipherAlgorithm;
		this.ssid = ssid;
	}

	/**
	 * @return the macAdress
	 */
	public final String getMacAdress() {
		return macAdress;
	}

	/**
	 * @return the rxRate
	 */
	public final long getRxRate() {
		return rxRate;
	}

	/**
	 * @return the txRate
	 */
	public final long getTxRate() {
		return txRate;
	}

	/**
	 * @return the connected
	 */
	public final boolean getConnected() {
		return connected;
	}

	/**
	 * @return the signalQuality
	 */
	public final long getSignalQuality() {
		return signalQuality;
	}

	/**
	 * @return the secured
	 */
	public final boolean getSecured() {
		return secured;
	}

	/**
	 * @return the authenticationAlgorithm
	 */
	public final String getAuthenticationAlgorithm() {
		return authenticationAlgorithm;
	}

	/**
	 * @return the cipherAlgorithm
	 */
	public final String getCipherAlgorithm() {
		return cipherAlgorithm;
	}

	/**
	 * @return the ssid
	 */
	public final String getSsid() {
		return ssid;
	}
	
	
}
