/*
 * Stand-in for the device HAL library (fr.m2m.hal.settings.data.implementations.ZoneATFMMaterial): only the members the program calls,
 * written from its callers. The settings data hold what the program sets; the device side is
 * a plain emulated device.
 */
package fr.m2m.hal.settings.data.implementations;

public class ZoneATFMMaterial implements java.io.Serializable {

	/** Sound speed in the zone. */
	public double speed;
	public double center_x;
	public double center_z;
	public double waterHeight;
	public double size_x;
	public double size_z;
	public double raw_step_x;
	public double raw_step_z;
	public int interpolation_x = 1;
	public int interpolation_z = 1;

	/** Pixel columns of the zone's image: raw steps over the width, times the interpolation. */
	public int getPixelXCount() {
		return Math.max(1, (int) Math.round(size_x / raw_step_x)) * Math.max(1, interpolation_x);
	}

	/** Pixel rows of the zone's image: raw steps over the height, times the interpolation. */
	public int getPixelZCount() {
		return Math.max(1, (int) Math.round(size_z / raw_step_z)) * Math.max(1, interpolation_z);
	}

	public boolean envelopEnabled;
}
