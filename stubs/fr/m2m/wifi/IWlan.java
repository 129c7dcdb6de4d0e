/*
 * Stand-in for the Wi-Fi management library of the device (fr.m2m.wifi), which is not to be had
 * here. Written from the program's callers (UiWifiPopupPr, UiWifiPasswordPopupPr, UiFirstRibbonPr,
 * UiPrefConnectivityPanelPr, ImpactView2DTools, WifiProfilesListRenderer, UiInfoSystemPr).
 */
package fr.m2m.wifi;

/** The Wi-Fi subsystem, as named in the events it sends. */
public interface IWlan {
}
