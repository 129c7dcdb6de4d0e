package fr.pelnenia.impact.application;

import java.util.List;

import com.sun.jna.Structure;

/**
 * A probe as the performance data provider registers it (IDataProviderAPINative.DP_Spy_RegisterNewProbe):
 * where the value comes from, what it is, and its unit. The provider names it
 * "location - description".
 */
public class DPSpyProbeNative extends Structure {

	/** Units a probe can be shown in. */
	public enum ProbeUnit {
		NotDefined, Percent, Byte, FPS, MBytePerSecond, Hertz, MicroSecond, MilliAmpere
	}

	public String location;
	public String description;
	/**
	 * Stored as the ordinal of ProbeUnit, so the enum's order must match the provider's unit
	 * codes.
	 */
	public int unit;

	public DPSpyProbeNative(String location, String description, ProbeUnit unit) {
		this.location = location;
		this.description = description;
		this.unit = unit.ordinal();
	}

	/** The name findProbe looks probes up by. */
	public String getName() {
		return location + " - " + description;
	}

	@Override
	protected List<String> getFieldOrder() {
		// JNA lays the fields out in this order; it must match the native structure.
		return List.of("location", "description", "unit");
	}
}
