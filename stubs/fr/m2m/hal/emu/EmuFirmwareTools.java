/*
 * Stand-in for the device HAL library: part of the emulated device. TFM computations of the
 * emulated firmware: one pixel and one TOF per step over the area.
 */
package fr.m2m.hal.emu;

import fr.m2m.hal.fw.properties.IGekkoFwTFMProperties;
import fr.m2m.hal.fw.tools.tfm.IFwTFMTools;
import fr.m2m.hal.fw.tools.tfm.ITFMAreaProperties;
import fr.m2m.hal.platform.IPlatformTools;

final class EmuFirmwareTools implements IFwTFMTools {

	private static final int OPTIMIZATION_STEPS = 32;

	private final IPlatformTools platformTools;
	private final IGekkoFwTFMProperties properties;

	EmuFirmwareTools(IPlatformTools platformTools, IGekkoFwTFMProperties properties) {
		this.platformTools = platformTools;
		this.properties = properties;
	}

	@Override
	public IPlatformTools getPlatformTools() {
		return platformTools;
	}

	@Override
	public ITFMAreaProperties computeTFMAreaProperties(double height, double width, double step) {
		int pixelX = (int) Math.round(width / step) + 1;
		int pixelZ = (int) Math.round(height / step) + 1;
		boolean valid = step > 0 && (long) pixelX * pixelZ <= properties.getTFMSampleCountMax();
		return new ITFMAreaProperties() {
			@Override
			public boolean isValid() {
				return valid;
			}

			@Override
			public int getPixelX() {
				return pixelX;
			}

			@Override
			public int getPixelZ() {
				return pixelZ;
			}

			@Override
			public int getTofX() {
				return pixelX;
			}

			@Override
			public int getTofZ() {
				return pixelZ;
			}
		};
	}

	@Override
	public ITFMAreaProperties computeTFMAreaOptimizedProperties(double height, double width, double step) {
		ITFMAreaProperties result = computeTFMAreaProperties(height, width, step);
		for (int i = 0; i < OPTIMIZATION_STEPS && !result.isValid() && step > 0; i++) {
			step *= 1.1;
			result = computeTFMAreaProperties(height, width, step);
		}
		return result;
	}

	@Override
	public int getCountOfPixelForImage(int tofCount) {
		return tofCount;
	}
}
