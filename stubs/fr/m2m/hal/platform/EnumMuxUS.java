/*
 * Stand-in for the device HAL library (fr.m2m.hal.platform.EnumMuxUS): only the members the program calls,
 * written from its callers. The settings data hold what the program sets; the device side is
 * a plain emulated device.
 */
package fr.m2m.hal.platform;

/** Multiplexers of the phased-array channels: pulser-receivers x connector channels. */
public enum EnumMuxUS {
	MUX_AUTO(0, 0), MUX_16x64(16, 64), MUX_32x128(32, 128), MUX_64x64(64, 64), MUX_64x128(64, 128),
	MUX_64x256(64, 256), MUX_128x128(128, 128), MUX_128x256(128, 256), MUX_256x256(256, 256);

	private final int emissionMax;
	private final int receptionMax;

	EnumMuxUS(int emissionMax, int receptionMax) {
		this.emissionMax = emissionMax;
		this.receptionMax = receptionMax;
	}

	public int getCountOfPAChannelEmissionMax() {
		return emissionMax;
	}

	public int getCountOfPAChannelReceptionMax() {
		return receptionMax;
	}

	/** The multiplexer of the given name, written "MUX_64x128" or "64x128". */
	public static EnumMuxUS parseString(String name) {
		String s = name.trim();
		if (!s.regionMatches(true, 0, "MUX_", 0, 4))
			s = "MUX_" + s;
		for (EnumMuxUS mux : values())
			if (mux.name().equalsIgnoreCase(s))
				return mux;
		throw new IllegalArgumentException("Unknown multiplexer: " + name);
	}
}
