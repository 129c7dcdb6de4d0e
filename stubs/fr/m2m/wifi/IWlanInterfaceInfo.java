/*
 * Stand-in for the Wi-Fi management library of the device (fr.m2m.wifi), which is not to be had
 * here. Written from the program's callers (UiWifiPopupPr, UiWifiPasswordPopupPr, UiFirstRibbonPr,
 * UiPrefConnectivityPanelPr, ImpactView2DTools, WifiProfilesListRenderer, UiInfoSystemPr).
 */
package fr.m2m.wifi;

import java.util.List;

/** A wireless interface with the networks (profiles) it sees. */
public interface IWlanInterfaceInfo extends IWlanInterface {

	List<IWlanProfileInfo> enumWlanProfiles();
}
