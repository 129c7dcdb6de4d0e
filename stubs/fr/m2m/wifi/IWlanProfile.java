/*
 * Stand-in for the Wi-Fi management library of the device (fr.m2m.wifi), which is not to be had
 * here. Written from the program's callers (UiWifiPopupPr, UiWifiPasswordPopupPr, UiFirstRibbonPr,
 * UiPrefConnectivityPanelPr, ImpactView2DTools, WifiProfilesListRenderer, UiInfoSystemPr).
 */
package fr.m2m.wifi;

import java.util.concurrent.Future;

/** A wireless network that can be joined. */
public interface IWlanProfile {

	enum EConnectionStatus {
		Connected, Failed
	}

	String getSsid();

	String getProfileName();

	boolean isConnected();

	/** True when the network is joined with stored credentials, without asking a password. */
	boolean isConnectionModeAuto();

	/** Signal quality in %. */
	int getSignalQuality();

	IWlanInterface getWlanInterface();

	/** Joins with the stored credentials. */
	Future<EConnectionStatus> connect();

	/** Joins with that password, stored for later when autoConnect is set. */
	Future<EConnectionStatus> connect(String password, boolean autoConnect);

	/** Forgets the stored credentials. */
	void forget();
}
