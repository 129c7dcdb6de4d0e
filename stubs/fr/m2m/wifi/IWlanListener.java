/*
 * Stand-in for the Wi-Fi management library of the device (fr.m2m.wifi), which is not to be had
 * here. Written from the program's callers (UiWifiPopupPr, UiWifiPasswordPopupPr, UiFirstRibbonPr,
 * UiPrefConnectivityPanelPr, ImpactView2DTools, WifiProfilesListRenderer, UiInfoSystemPr).
 */
package fr.m2m.wifi;

public interface IWlanListener {

	void onWlanChanged(IWlan wlan, IWlanInterface wlanInterface);

	void onWlanConnected(IWlan wlan, IWlanInterface wlanInterface, IWlanProfile wlanProfile);

	void onWlanConnectionFailed(IWlan wlan, IWlanInterface wlanInterface, IWlanProfile wlanProfile);

	void onWlanDisconnected(IWlan wlan, IWlanInterface wlanInterface, IWlanProfile wlanProfile);
}
