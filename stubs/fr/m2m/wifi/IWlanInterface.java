/*
 * Stand-in for the Wi-Fi management library of the device (fr.m2m.wifi), which is not to be had
 * here. Written from the program's callers (UiWifiPopupPr, UiWifiPasswordPopupPr, UiFirstRibbonPr,
 * UiPrefConnectivityPanelPr, ImpactView2DTools, WifiProfilesListRenderer, UiInfoSystemPr).
 */
package fr.m2m.wifi;

/** A wireless network interface of this machine. */
public interface IWlanInterface {

	/** The interface's current connection. */
	interface IConnectionInfo {
		String getSsid();
		boolean isConnected();
		boolean isSecured();
		String getAuthenticationAlgorithm();
		String getCipherAlgorithm();
		String getMacAdress();
		/** Receive and transmit rates in kbit/s, signal quality in %. */
		long getRxRate();
		long getTxRate();
		long getSignalQuality();
	}

	IConnectionInfo getConnectionInfo();

	void disconnect();
}
