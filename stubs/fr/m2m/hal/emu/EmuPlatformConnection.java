/*
 * Stand-in for the device HAL library: part of the emulated device. The networks of this computer
 * are listed; no device ever answers on a fibre link or USB, as the device is emulated.
 */
package fr.m2m.hal.emu;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import fr.m2m.hal.platform.IDetectionDelegate;
import fr.m2m.hal.platform.IFiberConnection;
import fr.m2m.hal.platform.IFiberDetection;
import fr.m2m.hal.platform.INetwork;
import fr.m2m.hal.platform.IPlatformConnection;

final class EmuPlatformConnection implements IPlatformConnection {

	private final List<IFiberConnection> savedConnections = new ArrayList<>();

	@Override
	public List<INetwork> scanNetworks() {
		List<INetwork> networks = new ArrayList<>();
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces()))
				for (InetAddress address : Collections.list(ni.getInetAddresses()))
					if (address instanceof Inet4Address && !address.isLoopbackAddress())
						networks.add(new INetwork() {
							@Override
							public String getName() {
								return ni.getDisplayName();
							}

							@Override
							public fr.m2m.hal.platform.IIPNetAddress getAddress() {
								return () -> address;
							}

							@Override
							public String toString() {
								return ni.getDisplayName() + " (" + address.getHostAddress() + ")";
							}
						});
		} catch (SocketException e) {
			return networks;
		}
		return networks;
	}

	@Override
	public IFiberDetection detectFiber(INetwork network, IDetectionDelegate delegate) {
		delegate.setInformations("Emulated device: no fibre link");
		return new IFiberDetection() {
			@Override
			public Set<Integer> getDeviceSN() {
				return Collections.emptySet();
			}

			@Override
			public List<IFiberConnection> getFiberConnections(Integer deviceSN) {
				return Collections.emptyList();
			}
		};
	}

	@Override
	public boolean connectFiber(List<IFiberConnection> connections) {
		return false;
	}

	@Override
	public synchronized void saveFiberConnection(List<IFiberConnection> connections) {
		savedConnections.clear();
		savedConnections.addAll(connections);
	}

	@Override
	public boolean connectUSB() {
		return false;
	}

	@Override
	public InetAddress getDefaultDeviceAddress() {
		return InetAddress.getLoopbackAddress();
	}

	@Override
	public int getDefaultDevicePort() {
		return 0;
	}
}
