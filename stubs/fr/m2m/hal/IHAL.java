/*
 * Stand-in for the device HAL library (fr.m2m.hal.IHAL): only the members the program calls,
 * written from its callers. The settings data hold what the program sets; the device side is
 * a plain emulated device.
 */
package fr.m2m.hal;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Set;
import fr.hcm.client.IHCMSystem;
import fr.m2m.hal.access.IFrameAccess;
import fr.m2m.hal.calibration.ICalibrationManager;
import fr.m2m.hal.emu.EmuFrameFile;
import fr.m2m.hal.fw.EnumFirmwareCategory;
import fr.m2m.hal.fw.properties.IHALFirmwareProperties;
import fr.m2m.hal.fw.tools.IHALFirmwareTools;
import fr.m2m.hal.platform.EnumMuxUS;
import fr.m2m.hal.platform.EnumPlatform;
import fr.m2m.hal.platform.IPlatformConnection;
import fr.m2m.hal.platform.IPlatformProperties;
import fr.m2m.hal.platform.IPlatformTools;
import fr.m2m.hal.platform.IPlatformUiHelper;
import fr.m2m.hal.settings.data.interfaces.ICoderSimu;
import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsData;
import fr.m2m.hal.settings.data.interfaces.partial.IPartialSettingsGeneratorData;
import fr.m2m.resources.IImpactDataEntry;
import fr.pelnenia.impact.util.VersionTools;

/**
 * The device: platform and firmware, settings, acquisition engine and recorded data. Frequencies
 * in MHz, PRF in MHz in the settings.
 */
public interface IHAL {

	/** One recorded data entry to merge, with the frames to take from it. */
	interface IMergeInput {
		IImpactDataEntry getFile();

		Set<Integer> getFrameList();
	}

	/** Outcome of a merge: where each input's frames went in the merged entry. */
	interface IMergeResult {
		boolean isMergeOk();

		int getFirstFrameId(IImpactDataEntry input);

		int getLastFrameId(IImpactDataEntry input);
	}

	String getCaptureHalApiVersion();

	void initialize(File halRoot, File tmpRootRealSystem, File tmpRootPCEmu, EnumPlatform enumPlatform, EnumMuxUS enumMuxUS);

	boolean isSwVersionIdCompatible(VersionTools.VersionId versionId);

	String getPlatformSN();

	EPowerSaveMode getPowerSaveMode();

	void setPowerSaveMode(EPowerSaveMode powerSaveMode);

	boolean isFirmwareAvailable(EnumFirmwareCategory fwCat);

	void selectFirmware(EnumFirmwareCategory category);

	void unselectFirmware();

	boolean isFirmwareSelected();

	EnumFirmwareCategory getFirmwareCategory();

	void openFirmware();

	boolean isFirmwareOpened();

	void closeFirmware();

	void terminate();

	IAcquisitionInformation getAcquisitionInformation(IFullSettingsData fullSettingsData);

	IAcquisitionInformation getAcquisitionInformation(IPartialSettingsGeneratorData partialSettingsGeneratorData);

	IAcquisitionInformation getAcquisitionInformation(List<? extends IPartialSettingsGeneratorData> partialSettingsList);

	IAcquisitionInformation getAcquisitionInformation(EnumFirmwareCategory fwCat, IFullSettingsData fullSettingsData);

	void configure(IFullSettingsData fullSettingsGeneratorData);

	void configurePartial(IPartialSettingsGeneratorData partialSettingsGeneratorData);

	void configurePartial(List<? extends IPartialSettingsGeneratorData> partialSettingsList);

	boolean needFullSettings();

	void invalidateFullSettings();

	IFullSettingsData cloneCurrentSettings();

	void saveSettings(IFullSettingsData fullSettingsData, File file) throws IOException;

	IFullSettingsData loadSettings(File file) throws IOException;

	void exportCurrentSettings(String outputPath);

	IPlatformTools getPlatformTools();

	EnumPlatform getPlatform();

	EnumMuxUS getMuxUS();

	long getStorageFreeSpace();

	long getStorageTotalSpace();

	void startHardwareMonitoring(File logFile, int time);

	boolean isHardwareMonitoringRunning();

	void stopHardwareMonitoring();

	IPlatformProperties getPlatformProperties();

	IHALFirmwareProperties getFirmwareProperties();

	IHALFirmwareProperties getFirmwareProperties(EnumFirmwareCategory fwCat);

	IHALFirmwareTools getFirmwareTools();

	IHALFirmwareTools getFirmwareTools(EnumFirmwareCategory fwCat);

	IHCMSystem getHCMSystem();

	IAcquisitionEngine getAcquisitionEngine();

	IFrameAccess openDataEntry(IImpactDataEntry impactDataEntry, IGeneralPlatformProperties platformProperties) throws IOException;

	IFrameAccess openDataEntry(EnumPlatform platform, IImpactDataEntry impactDataEntry, IGeneralPlatformProperties platformProperties) throws IOException;

	IMergeResult mergeDataEntries(EnumPlatform platform, IImpactDataEntry dstImpactDataEntry, Iterable<IMergeInput> mergeInputs, IGeneralPlatformProperties platformProperties) throws IOException;

	boolean generateNewDataEntries(EnumPlatform platform, IImpactDataEntry impactDataEntry, Set<Integer> frameIdsExcludeProbe, IGeneralPlatformProperties platformProperties) throws IOException;

	/** The frames of a data file written by the acquisition engine. */
	default IFrameAccess openDataFile(File dataFile, IGeneralPlatformProperties platformProperties) throws IOException {
		return EmuFrameFile.open(dataFile.toPath());
	}

	/** The frames of a data file written by the acquisition engine. */
	default IFrameAccess openDataFile(EnumPlatform platform, File dataFile, IGeneralPlatformProperties platformProperties) throws IOException {
		return EmuFrameFile.open(dataFile.toPath());
	}

	IPerformanceMonitoring getPerformanceMonitoring();

	void setCoderSimu(ICoderSimu coderSimu);

	IPlatformConnection getPlatformConnection();

	void setPlatformUiHelper(IPlatformUiHelper helper);

	ICalibrationManager getCalibrationManager();
}
