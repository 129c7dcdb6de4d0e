/*
 * Stand-in for the Wi-Fi management library of the device (fr.m2m.wifi), which is not to be had
 * here. Written from the program's callers (UiWifiPopupPr, UiWifiPasswordPopupPr, UiFirstRibbonPr,
 * UiPrefConnectivityPanelPr, ImpactView2DTools, WifiProfilesListRenderer, UiInfoSystemPr).
 */
package fr.m2m.wifi;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Reports this machine's real wireless interfaces where Java can read them (java.net.NetworkInterface;
 * Linux names them wl...), and no networks to join: each interface lists no profile, and nothing
 * is joined or left, so no event is sent.
 */
public final class WlanProvider {

	private static final IWlanManagerFacade MANAGER = new Manager();

	private WlanProvider() {
	}

	public static IWlanManagerFacade getWlanManager() {
		return MANAGER;
	}

	private static final class Manager implements IWlanManagerFacade {

		private final List<IWlanListener> listeners = new CopyOnWriteArrayList<>();
		private volatile boolean airplaneMode;

		@Override
		public List<IWlanInterfaceInfo> enumWlanInterfaces() {
			List<IWlanInterfaceInfo> interfaces = new ArrayList<>();
			for (NetworkInterface ni : networkInterfaces())
				if (ni.getName().startsWith("wl"))
					interfaces.add(new Interface(ni));
			return interfaces;
		}

		@Override
		public boolean isNetworkAlive() {
			for (NetworkInterface ni : networkInterfaces())
				try {
					if (ni.isUp() && !ni.isLoopback())
						return true;
				} catch (SocketException e) {
					// unreadable interface
				}
			return false;
		}

		@Override
		public boolean getAirplaneMode() {
			return airplaneMode;
		}

		@Override
		public void setAirplaneMode(boolean airplaneMode) {
			this.airplaneMode = airplaneMode;
		}

		@Override
		public void addWlanListener(IWlanListener listener) {
			listeners.add(listener);
		}

		@Override
		public void removeWlanListener(IWlanListener listener) {
			listeners.remove(listener);
		}

		private static List<NetworkInterface> networkInterfaces() {
			try {
				return Collections.list(NetworkInterface.getNetworkInterfaces());
			} catch (SocketException e) {
				return Collections.emptyList();
			}
		}
	}

	private static final class Interface implements IWlanInterfaceInfo, IWlanInterface.IConnectionInfo {

		private final NetworkInterface ni;

		Interface(NetworkInterface ni) {
			this.ni = ni;
		}

		@Override
		public List<IWlanProfileInfo> enumWlanProfiles() {
			return Collections.emptyList();
		}

		@Override
		public IConnectionInfo getConnectionInfo() {
			return this;
		}

		@Override
		public void disconnect() {
			// nothing was joined
		}

		@Override
		public String getSsid() {
			return "";
		}

		@Override
		public boolean isConnected() {
			return false;
		}

		@Override
		public boolean isSecured() {
			return false;
		}

		@Override
		public String getAuthenticationAlgorithm() {
			return "";
		}

		@Override
		public String getCipherAlgorithm() {
			return "";
		}

		@Override
		public String getMacAdress() {
			try {
				byte[] mac = ni.getHardwareAddress();
				if (mac == null)
					return "";
				StringBuilder text = new StringBuilder();
				for (byte b : mac)
					text.append(text.length() == 0 ? "" : ":").append(String.format("%02X", b));
				return text.toString();
			} catch (SocketException e) {
				return "";
			}
		}

		@Override
		public long getRxRate() {
			return 0;
		}

		@Override
		public long getTxRate() {
			return 0;
		}

		@Override
		public long getSignalQuality() {
			return 0;
		}

		@Override
		public boolean equals(Object other) {
			return other instanceof Interface && ((Interface) other).ni.equals(ni);
		}

		@Override
		public int hashCode() {
			return ni.hashCode();
		}
	}
}
