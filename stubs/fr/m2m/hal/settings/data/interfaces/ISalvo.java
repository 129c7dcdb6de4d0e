/*
 * Stand-in for the device HAL library (fr.m2m.hal.settings.data.interfaces.ISalvo): only the members the program calls,
 * written from its callers. The settings data hold what the program sets; the device side is
 * a plain emulated device.
 */
package fr.m2m.hal.settings.data.interfaces;

import java.util.List;

public interface ISalvo extends ISalvoBase {

	List<IGate> getGates();

	ESignalType getSignalType();
}
