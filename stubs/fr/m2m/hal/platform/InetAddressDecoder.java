/*
 * Stand-in for the device HAL library (fr.m2m.hal.platform.InetAddressDecoder): only the members the program calls,
 * written from its callers. The settings data hold what the program sets; the device side is
 * a plain emulated device.
 */
package fr.m2m.hal.platform;

import java.net.InetAddress;
import java.net.UnknownHostException;

/** Reads an IP address written as text. */
public final class InetAddressDecoder {

	private InetAddressDecoder() {
	}

	/** The address written in text (numeric form), or null when it is not an IP address. */
	public static IIPNetAddress decode(String text) {
		if (text == null || !text.trim().matches("[0-9.]+|[0-9a-fA-F:]+"))
			return null;
		try {
			InetAddress address = InetAddress.getByName(text.trim());
			return () -> address;
		} catch (UnknownHostException e) {
			return null;
		}
	}
}
