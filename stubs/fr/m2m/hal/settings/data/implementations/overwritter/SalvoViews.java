/*
 * Stand-in for the device HAL library (fr.m2m.hal.settings.data.implementations.overwritter.SalvoViews): only the members the program calls,
 * written from its callers. The settings data hold what the program sets; the device side is
 * a plain emulated device.
 */
package fr.m2m.hal.settings.data.implementations.overwritter;

import java.util.Collections;
import fr.m2m.hal.settings.data.interfaces.ISalvoBase;

/** Views of a salvo with one value replaced, for the overwritters and agregators. */
public final class SalvoViews {

	private SalvoViews() {
	}

	public static ISalvoBase withPrf(ISalvoBase salvo, double prf) {
		return SalvoOverride.override(salvo, Collections.singletonMap("getPrf", prf));
	}

	public static ISalvoBase withFMCEnabled(ISalvoBase salvo, boolean enabled) {
		return SalvoOverride.override(salvo, Collections.singletonMap("isFMCEnabled", enabled));
	}

	/** The salvo under its views: the values the views do not replace (gains, TCG) are its own. */
	public static ISalvoBase original(ISalvoBase salvo) {
		return SalvoOverride.original(salvo);
	}
}
