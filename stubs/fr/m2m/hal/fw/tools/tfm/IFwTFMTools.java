/*
 * Stand-in for the device HAL library (fr.m2m.hal.fw.tools.tfm.IFwTFMTools): only the members the program calls,
 * written from its callers. The settings data hold what the program sets; the device side is
 * a plain emulated device.
 */
package fr.m2m.hal.fw.tools.tfm;

import fr.m2m.hal.platform.IPlatformTools;
import fr.m2m.hal.fw.tools.IHALFirmwareTools;

public interface IFwTFMTools extends IHALFirmwareTools {

	IPlatformTools getPlatformTools();

	/** The grid of an area of the given height and width (mm) at the given pixel step (mm). */
	ITFMAreaProperties computeTFMAreaProperties(double height, double width, double step);

	/** As computeTFMAreaProperties, with the step made coarser until the image fits the firmware. */
	ITFMAreaProperties computeTFMAreaOptimizedProperties(double height, double width, double step);

	/** Pixels along an axis of an image computed from the given count of TOF. */
	int getCountOfPixelForImage(int tofCount);
}
