/*
 * Stand-in for the device HAL library (fr.m2m.hal.platform.IPlatformProperties): only the members the program calls,
 * written from its callers. The settings data hold what the program sets; the device side is
 * a plain emulated device.
 */
package fr.m2m.hal.platform;

import java.util.Date;
import fr.m2m.hal.IGeneralPlatformProperties;

/** Fixed properties of the device. Tensions in V, pulse widths in ns, frequencies in MHz, PRF in Hz. */
public interface IPlatformProperties extends IGeneralPlatformProperties {

	/** Board revision; the first value stands for an unknown revision. */
	enum Revision {
		UNKNOWN, A, B, C, D
	}

	interface IOSProperties {
		boolean isRealSystem();

		boolean hasWindowsAccessSession();

		Revision getRevision();
	}

	interface ICPUProperties {
		Revision getRevision();
	}

	interface IGPUProperties {
		boolean hasGPUCompatible();
	}

	interface ITouchScreenProperties {
		boolean hasTouchScreen();

		boolean hasCalibrationMode();

		boolean hasLinearizationMode();
	}

	Revision getRevision();

	String getSwImportName();

	Date getCalibrationDate();

	boolean isCalibrated();

	IOSProperties getOSProperties();

	ICPUProperties getCPUProperties();

	IGPUProperties getGPUProperties();

	ITouchScreenProperties getTouchScreenProperties();

	int getCountOfCoderMax();

	int getCountOfConvChannelMax();

	int getCountOfConvChannelEmissionMax();

	int getCountOfConvChannelReceptionMax();

	int getCountOfPAChannelMax();

	int getCountOfPAChannelEmissionMax();

	int getCountOfPAChannelReceptionMax();

	int getCountOfMUXPAChannelReceptionMax();

	int getFrameSimulataneousUpdatedCountMax();

	boolean hasConvCrossTalk();

	/** True when reception channel rxChannel picks up the emission of txChannel (1-based channels). */
	boolean hasConvCrossTalk(int rxChannel, int txChannel);

	boolean isTFMDoubleBankModeAllowed();

	double getPrfMin();

	double getConvPulseTensionMin();

	double getConvPulseTensionMax();

	double getPaPulseTensionMin();

	double getPaPulseTensionMax();

	double getConvPulseWidthNsMin();

	double getConvPulseWidthNsMax();

	double getConvPulseWidthNsResolution();

	double getPaPulseWidthNsMin();

	double getPaPulseWidthNsMax();

	double getPaPulseWidthNsResolution();

	double getMonoFIRFreqMin();

	double getMonoFIRFreqMax();

	double getPaFIRFreqMin();

	double getPaFIRFreqMax();

	int getBatteryFullLevel();

	int getBatteryWarningLevel();

	int getBatteryCriticalLevel();

	int getBatteryShutdownLevel();

	double getBatteryTemperatureWarningLevel(String batterySN);

	double getBatteryTemperatureShutdownLevel(String batterySN);

	double getSystemTemperatureWarningLevel();

	double getSystemTemperatureShutdownLevel();
}
