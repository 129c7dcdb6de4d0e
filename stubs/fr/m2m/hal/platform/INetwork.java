/*
 * Stand-in for the device HAL library (fr.m2m.hal.platform.INetwork): only the members the program calls,
 * written from its callers. The settings data hold what the program sets; the device side is
 * a plain emulated device.
 */
package fr.m2m.hal.platform;

/** A network of this computer, by which a device may be reached. */
public interface INetwork {

	String getName();

	IIPNetAddress getAddress();
}
