/*
 * Stand-in for the Wi-Fi management library of the device (fr.m2m.wifi), which is not to be had
 * here. Written from the program's callers (UiWifiPopupPr, UiWifiPasswordPopupPr, UiFirstRibbonPr,
 * UiPrefConnectivityPanelPr, ImpactView2DTools, WifiProfilesListRenderer, UiInfoSystemPr).
 */
package fr.m2m.wifi;

/** A network as listed for an interface. */
public interface IWlanProfileInfo extends IWlanProfile {
}
