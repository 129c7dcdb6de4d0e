/*
 * Stand-in for the device HAL library (fr.m2m.hal.platform.IIPNetAddress): only the members the program calls,
 * written from its callers. The settings data hold what the program sets; the device side is
 * a plain emulated device.
 */
package fr.m2m.hal.platform;

import java.net.InetAddress;

/** An IP address of a network or device. */
public interface IIPNetAddress {

	InetAddress getInetAddress();

	default String getHostAddress() {
		return getInetAddress().getHostAddress();
	}
}
