/*
 * Stand-in for the Wi-Fi management library of the device (fr.m2m.wifi), which is not to be had
 * here. Written from the program's callers (UiWifiPopupPr, UiWifiPasswordPopupPr, UiFirstRibbonPr,
 * UiPrefConnectivityPanelPr, ImpactView2DTools, WifiProfilesListRenderer, UiInfoSystemPr).
 */
package fr.m2m.wifi;

import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/** Wi-Fi diagnostic window: lists the wireless interfaces and the networks each one sees. */
public class WifiConnectTest extends JFrame {

	private static final long serialVersionUID = 1L;

	public WifiConnectTest() {
		super("Wi-Fi");
		StringBuilder text = new StringBuilder();
		IWlanManagerFacade manager = WlanProvider.getWlanManager();
		text.append("Network alive: ").append(manager.isNetworkAlive()).append('\n');
		if (manager.enumWlanInterfaces().isEmpty())
			text.append("No wireless interface\n");
		for (IWlanInterfaceInfo wlanInterface : manager.enumWlanInterfaces()) {
			text.append("Interface ").append(wlanInterface.getConnectionInfo().getMacAdress()).append(": ")
					.append(wlanInterface.enumWlanProfiles().size()).append(" network(s)\n");
			for (IWlanProfileInfo profile : wlanInterface.enumWlanProfiles())
				text.append("  ").append(profile.getSsid()).append(' ').append(profile.getSignalQuality()).append("%\n");
		}
		JTextArea area = new JTextArea(text.toString(), 10, 40);
		area.setEditable(false);
		getContentPane().add(new JScrollPane(area), BorderLayout.CENTER);
		pack();
	}
}
