/*
 * Stand-in for the device HAL library (fr.m2m.hal.platform.Panther): only the members the program calls,
 * written from its callers. The settings data hold what the program sets; the device side is
 * a plain emulated device.
 */
package fr.m2m.hal.platform;

import java.net.InetAddress;

/** A Panther device found on a fibre link: serial number and address. */
public class Panther {

	private final Integer serialNumber;
	private final IIPNetAddress address;

	public Panther(Integer serialNumber, IIPNetAddress address) {
		this.serialNumber = serialNumber;
		this.address = address;
	}

	public Integer getSerialNumber() {
		return serialNumber;
	}

	public InetAddress getIp() {
		return address != null ? address.getInetAddress() : null;
	}

	@Override
	public String toString() {
		return "Panther " + serialNumber + (getIp() != null ? " (" + getIp().getHostAddress() + ")" : "");
	}
}
