/*
 * Stand-in for the Wi-Fi management library of the device (fr.m2m.wifi), which is not to be had
 * here. Written from the program's callers (UiWifiPopupPr, UiWifiPasswordPopupPr, UiFirstRibbonPr,
 * UiPrefConnectivityPanelPr, ImpactView2DTools, WifiProfilesListRenderer, UiInfoSystemPr).
 */
package fr.m2m.wifi;

import java.util.List;

public interface IWlanManagerFacade extends IWlan {

	List<IWlanInterfaceInfo> enumWlanInterfaces();

	boolean isNetworkAlive();

	boolean getAirplaneMode();

	void setAirplaneMode(boolean airplaneMode);

	void addWlanListener(IWlanListener listener);

	void removeWlanListener(IWlanListener listener);
}
