/*
 * Stand-in for the device HAL library (fr.m2m.hal.platform.EnumPlatform): only the members the program calls,
 * written from its callers. The settings data hold what the program sets; the device side is
 * a plain emulated device.
 */
package fr.m2m.hal.platform;

/**
 * The devices: each real one has an emulated twin (_EMU) that runs on a PC; PC_NO_EMU is a PC
 * without any device, AUTO asks the HAL to find the device.
 */
public enum EnumPlatform {
	AUTO(false), PC_NO_EMU(true),
	GEKKO(false), GEKKO_EMU(false),
	IGUANA(false), IGUANA_EMU(false),
	MANTIS(false), MANTIS_EMU(false),
	PANTHER(true), PANTHER_EMU(true),
	SALAMANDER(false), SALAMANDER_EMU(false);

	private final boolean desktop;

	EnumPlatform(boolean desktop) {
		this.desktop = desktop;
	}

	/** True for the platforms driven from a desktop PC (no screen of their own). */
	public boolean isDesktop() {
		return desktop;
	}

	/** True for the emulated platforms and the PC without device. */
	public boolean isEmu() {
		return this == PC_NO_EMU || name().endsWith("_EMU");
	}

	/** The platform of the given name, case and surrounding blanks ignored. */
	public static EnumPlatform parseString(String name) {
		return valueOf(name.trim().toUpperCase(java.util.Locale.ROOT));
	}
}
