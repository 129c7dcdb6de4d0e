/*
 * Decorates another IHAL by holding one delegate and forwarding every IHAL call to it with the
 * same arguments, returning its result unchanged. Two calls add behaviour. openFirmware logs the
 * delegate's current firmware category before opening. closeFirmware logs and closes only when the
 * delegate reports a category. The delegate is the only state, so any required call order comes
 * from the delegate, and subclasses can override selected methods while inheriting the
 * pass-through for the rest.
 */
package fr.pelnenia.impact.application;

import fr.pelnenia.impact.core.LogSettings;
import fr.pelnenia.impact.util.VersionTools;
import fr.hcm.client.IHCMSystem;
import fr.m2m.hal.EPowerSaveMode;
import fr.m2m.hal.IAcquisitionEngine;
import fr.m2m.hal.IAcquisitionInformation;
import fr.m2m.hal.IGeneralPlatformProperties;
import fr.m2m.hal.IHAL;
import fr.m2m.hal.IPerformanceMonitoring;
import fr.m2m.hal.access.IFrameAccess;
import fr.m2m.hal.calibration.ICalibrationManager;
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

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Set;



/**
 * Concrete subclasses supply the delegate through the constructor and override only the calls they
 * want to change; un-overridden methods behave exactly as the wrapped HAL.
 */
public abstract class WrapperHALBase implements IHAL {

	/**
	 * Protected so subclasses can call the underlying HAL directly, bypassing their own overrides;
	 * final, so the delegate is fixed for the wrapper's lifetime.
	 */
	protected final IHAL hal;

	/**
	 * The reference is stored as given, with no null check, so a null delegate only fails with a
	 * NullPointerException on the first forwarded call.
	 */
	public WrapperHALBase(IHAL hal) {
		super();
		this.hal = hal;
	}

	@Override
	public String getCaptureHalApiVersion() {
		return hal.getCaptureHalApiVersion();
	}
	
	/**
	 * The wrapper keeps no copy of the platform or mux arguments, so getPlatform and getMuxUS
	 * always report whatever the delegate recorded here.
	 */
	@Override
	public void initialize(File halRoot, File tmpRootRealSystem, File tmpRootPCEmu, EnumPlatform enumPlatform, EnumMuxUS enumMuxUS) {
		hal.initialize(halRoot, tmpRootRealSystem, tmpRootPCEmu, enumPlatform, enumMuxUS);
	}
	
	@Override
	public boolean isSwVersionIdCompatible(VersionTools.VersionId versionId) {
		return hal.isSwVersionIdCompatible(versionId);
	}
		
	
	@Override
	public String getPlatformSN() {
		return hal.getPlatformSN();
	}

	@Override
	public boolean isFirmwareSelected() {
		return hal.isFirmwareSelected();
	}


	@Override
	public EPowerSaveMode getPowerSaveMode() {
		return hal.getPowerSaveMode();
	}

	@Override
	public void setPowerSaveMode(EPowerSaveMode powerSaveMode) {
		hal.setPowerSaveMode(powerSaveMode);
	}

	@Override
	public void openFirmware() {
		// The category is read before opening, so the log shows whatever the delegate has selected
		// at that moment; with nothing selected, string concatenation prints "null" and the open
		// call is still forwarded.
		LogSettings.printLn("Open Fw <" + hal.getFirmwareCategory() + ">");
		hal.openFirmware();
	}

	@Override
	public boolean isFirmwareOpened() {
		return hal.isFirmwareOpened();
	}

	@Override
	public EnumFirmwareCategory getFirmwareCategory() {
		return hal.getFirmwareCategory();
	}

	@Override
	public void closeFirmware() {
		// A null category is treated as nothing to close, so the delegate's closeFirmware is
		// skipped entirely and the call becomes a logged no-op; the category is queried again for
		// the log message.
		if (hal.getFirmwareCategory() == null)
			LogSettings.printLn("No FW to close !");
		else {
			LogSettings.printLn("Close <" + hal.getFirmwareCategory() + ">");
			hal.closeFirmware();	
		}
	}

	@Override
	public void terminate() {
		hal.terminate();
	}


	/**
	 * The four overloads are chosen by the argument's static type at compile time, so a List goes
	 * to the list overload even when it holds a single element.
	 */
	@Override
	public IAcquisitionInformation getAcquisitionInformation(IFullSettingsData fullSettingsData) {
		return hal.getAcquisitionInformation(fullSettingsData);
	}

	@Override
	public IAcquisitionInformation getAcquisitionInformation(IPartialSettingsGeneratorData partialSettingsGeneratorData) {
		return hal.getAcquisitionInformation(partialSettingsGeneratorData);
	}
	
	@Override
	public IAcquisitionInformation getAcquisitionInformation(List<? extends IPartialSettingsGeneratorData> partialSettingsList) {
		return hal.getAcquisitionInformation(partialSettingsList);
	}
	
	@Override
	public IAcquisitionInformation getAcquisitionInformation(EnumFirmwareCategory fwCat, IFullSettingsData fullSettingsData) {
		return hal.getAcquisitionInformation(fwCat, fullSettingsData);
	}

	/**
	 * No settings are cached here; needFullSettings and invalidateFullSettings are forwarded too,
	 * so all tracking of full versus partial configuration lives in the delegate.
	 */
	@Override
	public void configure(IFullSettingsData fullSettingsGeneratorData) {
		hal.configure(fullSettingsGeneratorData);
	}

	@Override
	public void configurePartial(IPartialSettingsGeneratorData partialSettingsGeneratorData) {
		hal.configurePartial(partialSettingsGeneratorData);
	}

	@Override
	public void configurePartial(List<? extends IPartialSettingsGeneratorData> partialSettingsList) {
		hal.configurePartial(partialSettingsList);
	}

	@Override
	public IFullSettingsData cloneCurrentSettings() {
		return hal.cloneCurrentSettings();
	}

	/**
	 * Any IOException from the delegate propagates to the caller untouched, as in loadSettings and
	 * the data-entry methods below.
	 */
	@Override
	public void saveSettings(IFullSettingsData fullSettingsData, File file) throws IOException {
		hal.saveSettings(fullSettingsData, file);
	}

	@Override
	public IFullSettingsData loadSettings(File file) throws IOException {
		return hal.loadSettings(file);
	}
	
	@Override
	public void exportCurrentSettings(String outputPath) {
		hal.exportCurrentSettings(outputPath);
	}


	@Override
	public IPlatformTools getPlatformTools() {
		return hal.getPlatformTools();
	}

	@Override
	public EnumPlatform getPlatform(){
		return hal.getPlatform();
	}
	
	@Override
	public EnumMuxUS getMuxUS() {
		return hal.getMuxUS();
	}
	
	@Override
	public long getStorageFreeSpace() {
		return hal.getStorageFreeSpace();
	}

	@Override
	public long getStorageTotalSpace() {
		return hal.getStorageTotalSpace();
	}

	/**
	 * The wrapper holds no monitoring flag, so isHardwareMonitoringRunning and
	 * stopHardwareMonitoring depend entirely on the delegate's own state.
	 */
	@Override
	public void startHardwareMonitoring(File logFile, int time) {
		hal.startHardwareMonitoring(logFile, time);
	}

	@Override
	public boolean isHardwareMonitoringRunning() {
		return hal.isHardwareMonitoringRunning();
	}

	@Override
	public void stopHardwareMonitoring() {
		hal.stopHardwareMonitoring();
	}

	@Override
	public IPlatformProperties getPlatformProperties() {
		return hal.getPlatformProperties();
	}

	@Override
	public IHALFirmwareProperties getFirmwareProperties() {
		return hal.getFirmwareProperties();
	}

	@Override
	public IHALFirmwareTools getFirmwareTools() {
		return hal.getFirmwareTools();
	}

	/**
	 * Unlike openFirmware and closeFirmware, selection and unselection are not logged.
	 */
	@Override
	public void selectFirmware(EnumFirmwareCategory category) {
		hal.selectFirmware(category);
	}

	@Override
	public void unselectFirmware() {
		hal.unselectFirmware();
	}

	@Override
	public IHCMSystem getHCMSystem() {
		return hal.getHCMSystem();
	}

	@Override
	public boolean isFirmwareAvailable(EnumFirmwareCategory fwCat) {
		return hal.isFirmwareAvailable(fwCat);
	}

	/**
	 * These per-category lookups pass the requested category through instead of using the
	 * currently selected one.
	 */
	@Override
	public IHALFirmwareProperties getFirmwareProperties(EnumFirmwareCategory fwCat) {
		return hal.getFirmwareProperties(fwCat);
	}

	@Override
	public IHALFirmwareTools getFirmwareTools(EnumFirmwareCategory fwCat) {
		return hal.getFirmwareTools(fwCat);
	}

	@Override
	public IAcquisitionEngine getAcquisitionEngine() {
		return hal.getAcquisitionEngine();
	}


	@Override
	public IFrameAccess openDataEntry(IImpactDataEntry impactDataEntry, IGeneralPlatformProperties platformProperties) throws IOException {
		return hal.openDataEntry(impactDataEntry, platformProperties);
	}

	/**
	 * The iterable of merge inputs is handed over as is, so the delegate decides how many times it
	 * is traversed.
	 */
	@Override
	public IMergeResult mergeDataEntries(EnumPlatform platform, IImpactDataEntry tmpimpactDataEntry, Iterable<IMergeInput> mergeInputs, IGeneralPlatformProperties platformProperties) throws IOException {
		return hal.mergeDataEntries(platform, tmpimpactDataEntry, mergeInputs, platformProperties);
	}

	@Override
	public IFrameAccess openDataEntry(EnumPlatform platform, IImpactDataEntry z7DataEntry, IGeneralPlatformProperties platformProperties) throws IOException {
		return hal.openDataEntry(platform, z7DataEntry, platformProperties);
	}

	/**
	 * The set of excluded frame ids is passed by reference; the boolean result comes straight from
	 * the delegate.
	 */
	@Override
	public boolean generateNewDataEntries(EnumPlatform platform, IImpactDataEntry iImpactDataEntry, Set<Integer> frameIdsExcludeProbe, IGeneralPlatformProperties platformProperties) throws IOException {
		return hal.generateNewDataEntries(platform, iImpactDataEntry, frameIdsExcludeProbe, platformProperties);
	}

	@Override
	public IPerformanceMonitoring getPerformanceMonitoring() {
		return hal.getPerformanceMonitoring();
	}

	@Override
	public void setCoderSimu(ICoderSimu coderSimu) {
		hal.setCoderSimu(coderSimu);
	}

	@Override
	public boolean needFullSettings() {
		return hal.needFullSettings();
	}

	@Override
	public void invalidateFullSettings() {
		hal.invalidateFullSettings();
	}

	@Override
	public IPlatformConnection getPlatformConnection() {
		return hal.getPlatformConnection();
	}

	@Override
	public void setPlatformUiHelper(IPlatformUiHelper helper) {
		hal.setPlatformUiHelper(helper);
	}

	@Override
	public ICalibrationManager getCalibrationManager() {
		return hal.getCalibrationManager();
	}
}
