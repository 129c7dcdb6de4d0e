/*
 * Stand-in for the device HAL library (fr.m2m.hal.platform.IFiberDetection): only the members the program calls,
 * written from its callers. The settings data hold what the program sets; the device side is
 * a plain emulated device.
 */
package fr.m2m.hal.platform;

import java.util.List;
import java.util.Set;

/** Devices found on the fibre links: serial numbers and the links each answered on. */
public interface IFiberDetection {

	Set<Integer> getDeviceSN();

	List<IFiberConnection> getFiberConnections(Integer deviceSN);
}
