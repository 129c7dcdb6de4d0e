/*
 * Stand-in for the device HAL library (fr.m2m.hal.platform.IPlatformConnection): only the members the program calls,
 * written from its callers. The settings data hold what the program sets; the device side is
 * a plain emulated device.
 */
package fr.m2m.hal.platform;

import java.net.InetAddress;
import java.util.List;

/** How the program reaches a device that is not built in (Panther): networks, fibre or USB. */
public interface IPlatformConnection {

	class HALPlatformConnectionException extends Exception {

		private final int errCode;

		public HALPlatformConnectionException(String message, int errCode) {
			super(message);
			this.errCode = errCode;
		}

		public int getErrCode() {
			return errCode;
		}
	}

	List<INetwork> scanNetworks() throws java.io.IOException;

	IFiberDetection detectFiber(INetwork network, IDetectionDelegate delegate);

	boolean connectFiber(List<IFiberConnection> connections);

	void saveFiberConnection(List<IFiberConnection> connections) throws java.io.IOException;

	boolean connectUSB() throws HALPlatformConnectionException;

	InetAddress getDefaultDeviceAddress();

	int getDefaultDevicePort();
}
