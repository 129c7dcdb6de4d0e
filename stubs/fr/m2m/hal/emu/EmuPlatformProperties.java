/*
 * Stand-in for the device HAL library: part of the emulated device. The fixed properties of the
 * emulated platform: channel counts from its multiplexer, the usual pulse and filter ranges, no
 * battery limits of its own (those of a PC), no touch screen.
 */
package fr.m2m.hal.emu;

import java.util.Date;

import fr.m2m.hal.platform.EnumMuxUS;
import fr.m2m.hal.platform.EnumPlatform;
import fr.m2m.hal.platform.IPlatformProperties;
import fr.m2m.hal.settings.data.interfaces.ECoderInput;

final class EmuPlatformProperties implements IPlatformProperties {

	private final EnumPlatform platform;
	private final EnumMuxUS mux;
	private final Revision revision;
	private final Date calibrationDate = new Date();

	EmuPlatformProperties(EnumPlatform platform, EnumMuxUS mux, Revision revision) {
		this.platform = platform;
		this.mux = mux;
		this.revision = revision;
	}

	@Override
	public Revision getRevision() {
		return revision;
	}

	@Override
	public String getSwImportName() {
		return null;
	}

	@Override
	public Date getCalibrationDate() {
		return calibrationDate;
	}

	@Override
	public boolean isCalibrated() {
		return true;
	}

	@Override
	public IOSProperties getOSProperties() {
		return new IOSProperties() {
			@Override
			public boolean isRealSystem() {
				return false;
			}

			@Override
			public boolean hasWindowsAccessSession() {
				return false;
			}

			@Override
			public Revision getRevision() {
				return revision;
			}
		};
	}

	@Override
	public ICPUProperties getCPUProperties() {
		return () -> revision;
	}

	@Override
	public IGPUProperties getGPUProperties() {
		return () -> false;
	}

	@Override
	public ITouchScreenProperties getTouchScreenProperties() {
		return new ITouchScreenProperties() {
			@Override
			public boolean hasTouchScreen() {
				return false;
			}

			@Override
			public boolean hasCalibrationMode() {
				return false;
			}

			@Override
			public boolean hasLinearizationMode() {
				return false;
			}
		};
	}

	@Override
	public int getCountOfCoderMax() {
		return ECoderInput.values().length;
	}

	@Override
	public int getCountOfConvChannelMax() {
		return platform == EnumPlatform.MANTIS || platform == EnumPlatform.MANTIS_EMU ? 2 : 4;
	}

	@Override
	public int getCountOfConvChannelEmissionMax() {
		return getCountOfConvChannelMax();
	}

	@Override
	public int getCountOfConvChannelReceptionMax() {
		return getCountOfConvChannelMax();
	}

	@Override
	public int getCountOfPAChannelMax() {
		return mux.getCountOfPAChannelReceptionMax();
	}

	@Override
	public int getCountOfPAChannelEmissionMax() {
		return mux.getCountOfPAChannelEmissionMax();
	}

	@Override
	public int getCountOfPAChannelReceptionMax() {
		return mux.getCountOfPAChannelEmissionMax();
	}

	@Override
	public int getCountOfMUXPAChannelReceptionMax() {
		return mux.getCountOfPAChannelReceptionMax();
	}

	@Override
	public int getFrameSimulataneousUpdatedCountMax() {
		return 4;
	}

	@Override
	public boolean hasConvCrossTalk() {
		return false;
	}

	@Override
	public boolean hasConvCrossTalk(int rxChannel, int txChannel) {
		return false;
	}

	@Override
	public boolean isTFMDoubleBankModeAllowed() {
		return platform == EnumPlatform.IGUANA || platform == EnumPlatform.IGUANA_EMU;
	}

	@Override
	public double getPrfMin() {
		return 10;
	}

	@Override
	public double getConvPulseTensionMin() {
		return 50;
	}

	@Override
	public double getConvPulseTensionMax() {
		return 200;
	}

	@Override
	public double getPaPulseTensionMin() {
		return 40;
	}

	@Override
	public double getPaPulseTensionMax() {
		return 100;
	}

	@Override
	public double getConvPulseWidthNsMin() {
		return 25;
	}

	@Override
	public double getConvPulseWidthNsMax() {
		return 500;
	}

	@Override
	public double getConvPulseWidthNsResolution() {
		return 5;
	}

	@Override
	public double getPaPulseWidthNsMin() {
		return 25;
	}

	@Override
	public double getPaPulseWidthNsMax() {
		return 500;
	}

	@Override
	public double getPaPulseWidthNsResolution() {
		return 5;
	}

	@Override
	public double getMonoFIRFreqMin() {
		return 0.5;
	}

	@Override
	public double getMonoFIRFreqMax() {
		return 20;
	}

	@Override
	public double getPaFIRFreqMin() {
		return 0.5;
	}

	@Override
	public double getPaFIRFreqMax() {
		return 15;
	}

	@Override
	public int getBatteryFullLevel() {
		return 100;
	}

	@Override
	public int getBatteryWarningLevel() {
		return 20;
	}

	@Override
	public int getBatteryCriticalLevel() {
		return 10;
	}

	@Override
	public int getBatteryShutdownLevel() {
		return 5;
	}

	@Override
	public double getBatteryTemperatureWarningLevel(String batterySN) {
		return 55;
	}

	@Override
	public double getBatteryTemperatureShutdownLevel(String batterySN) {
		return 65;
	}

	@Override
	public double getSystemTemperatureWarningLevel() {
		return 75;
	}

	@Override
	public double getSystemTemperatureShutdownLevel() {
		return 85;
	}
}
