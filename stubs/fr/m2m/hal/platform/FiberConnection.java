/*
 * Stand-in for the device HAL library (fr.m2m.hal.platform.FiberConnection): only the members the program calls,
 * written from its callers. The settings data hold what the program sets; the device side is
 * a plain emulated device.
 */
package fr.m2m.hal.platform;

public class FiberConnection implements IFiberConnection {

	private final IIPNetAddress localAddress;
	private final IIPNetAddress moduleAddress;
	private final int port;

	public FiberConnection(IIPNetAddress localAddress, IIPNetAddress moduleAddress, int port) {
		this.localAddress = localAddress;
		this.moduleAddress = moduleAddress;
		this.port = port;
	}

	@Override
	public IIPNetAddress getLocalAddress() {
		return localAddress;
	}

	@Override
	public IIPNetAddress getModuleAddress() {
		return moduleAddress;
	}

	@Override
	public int getPort() {
		return port;
	}
}
