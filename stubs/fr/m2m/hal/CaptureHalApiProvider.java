/*
 * Stand-in for the device HAL library (fr.m2m.hal.CaptureHalApiProvider): only the members the program calls,
 * written from its callers. The settings data hold what the program sets; the device side is
 * a plain emulated device.
 */
package fr.m2m.hal;

import java.util.HashMap;
import java.util.Map;
import fr.m2m.hal.emu.EmulatedHAL;

/** Hands out the HAL: here the emulated device, one per class loader. */
public final class CaptureHalApiProvider {

	private static final Map<ClassLoader, IHAL> HALS = new HashMap<>();

	private CaptureHalApiProvider() {
	}

	public static IHAL getHAL() {
		return getHAL(CaptureHalApiProvider.class.getClassLoader());
	}

	public static synchronized IHAL getHAL(ClassLoader classLoader) {
		return HALS.computeIfAbsent(classLoader, loader -> new EmulatedHAL());
	}
}
