/*
 * Stand-in for the device HAL library (fr.m2m.hal.platform.IFiberConnection): only the members the program calls,
 * written from its callers. The settings data hold what the program sets; the device side is
 * a plain emulated device.
 */
package fr.m2m.hal.platform;

/** A fibre link from a network of this computer to a device module. */
public interface IFiberConnection {

	IIPNetAddress getLocalAddress();

	IIPNetAddress getModuleAddress();

	int getPort();
}
