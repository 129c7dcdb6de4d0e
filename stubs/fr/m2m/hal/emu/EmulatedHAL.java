/*
 * Stand-in for the device HAL library: the emulated device handed out by CaptureHalApiProvider.
 * It reports the platform the program asks for (AUTO: the platform named by the system property
 * capture.hal.platform, else the simulated system whose hardware id the program saved in
 * <GEK_CAPTURE_REPOSITORY_EXTERNAL>/simulation.properties, else GEKKO_EMU), accepts full and
 * partial settings, and its acquisition engine produces frames of the size those settings give.
 * Recorded frames go to an acquisition file in the session's temporary folder and from there into
 * the program's data entries.
 */
package fr.m2m.hal.emu;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.channels.WritableByteChannel;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import fr.hcm.client.HCMSystemPC;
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
import fr.m2m.hal.settings.data.implementations.full.FullSettingsDataGeneric;
import fr.m2m.hal.settings.data.implementations.overwritter.prf.FullSettingsDataGenericPrfOverwritter;
import fr.m2m.hal.settings.data.implementations.partial.PartialSettingsGain;
import fr.m2m.hal.settings.data.implementations.partial.PartialSettingsPRF;
import fr.m2m.hal.settings.data.implementations.partial.PartialSettingsUT;
import fr.m2m.hal.settings.data.interfaces.ICoderSimu;
import fr.m2m.hal.settings.data.interfaces.IGate;
import fr.m2m.hal.settings.data.interfaces.ITrigger;
import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsData;
import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsDataGeneric;
import fr.m2m.hal.settings.data.interfaces.partial.IPartialSettingsGates;
import fr.m2m.hal.settings.data.interfaces.partial.IPartialSettingsGeneratorData;
import fr.m2m.resources.IImpactDataEntry;
import fr.pelnenia.impact.core.AppPropertiesManager;
import fr.pelnenia.impact.core.SimulationProperties;
import fr.pelnenia.impact.util.VersionTools;
import m2m.capture.PlatformTools.EnumMuxSimul;

public final class EmulatedHAL implements IHAL {

	/** System property naming the platform to emulate when the program asks for AUTO. */
	public static final String PLATFORM_PROPERTY = "capture.hal.platform";

	private EnumPlatform platform = EnumPlatform.GEKKO_EMU;
	private EnumMuxUS mux = EnumMuxUS.MUX_64x64;
	private File tmpRoot = new File(System.getProperty("java.io.tmpdir"));
	private EmuPlatformProperties platformProperties;
	private EmuPlatformTools platformTools;
	private EmuAcquisitionEngine engine;
	private EmuPerformanceMonitoring performanceMonitoring;
	private final EmuCalibrationManager calibrationManager = new EmuCalibrationManager();
	private final EmuPlatformConnection platformConnection = new EmuPlatformConnection();
	private final Map<EnumFirmwareCategory, EmuFirmwareProperties> firmwareProperties = new EnumMap<>(EnumFirmwareCategory.class);
	private IHCMSystem hcmSystem;
	private IPlatformUiHelper platformUiHelper;
	private EPowerSaveMode powerSaveMode = EPowerSaveMode.None;
	private EnumFirmwareCategory firmwareCategory;
	private boolean firmwareOpened;

	private IFullSettingsData settings = new FullSettingsDataGeneric();
	private boolean needFullSettings = true;
	private final Map<Integer, List<IGate>> gateOverrides = new HashMap<>();
	private final Map<Integer, Double> prfOverrides = new HashMap<>();
	private final Map<Integer, float[]> gainOverrides = new HashMap<>();

	private Thread hardwareMonitoring;

	public EmulatedHAL() {
		setUp();
	}

	private void setUp() {
		platformProperties = new EmuPlatformProperties(platform, mux, IPlatformProperties.Revision.A);
		platformTools = new EmuPlatformTools(mux, platformProperties);
		if (engine != null)
			engine.stop();
		engine = new EmuAcquisitionEngine(this::currentLayout, this::currentTrigger, new File(tmpRoot, "acquisition.emu"), platformProperties.getCountOfCoderMax());
		performanceMonitoring = new EmuPerformanceMonitoring(engine::getFrameCount, engine::getFrameSize, new File(tmpRoot, "performance.sdt"));
	}

	/** The multiplexer the platform has when none is asked for. */
	static EnumMuxUS defaultMux(EnumPlatform platform) {
		switch (platform) {
			case GEKKO:
			case GEKKO_EMU:
				return EnumMuxUS.MUX_64x64;
			case MANTIS:
			case MANTIS_EMU:
				return EnumMuxUS.MUX_16x64;
			case PANTHER:
			case PANTHER_EMU:
				return EnumMuxUS.MUX_128x128;
			default:
				return EnumMuxUS.MUX_64x128;
		}
	}

	@Override
	public String getCaptureHalApiVersion() {
		return "emulated";
	}

	@Override
	public synchronized void initialize(File halRoot, File tmpRootRealSystem, File tmpRootPCEmu, EnumPlatform enumPlatform, EnumMuxUS enumMuxUS) {
		EnumPlatform asked = enumPlatform;
		if (asked == null || asked == EnumPlatform.AUTO) {
			String name = System.getProperty(PLATFORM_PROPERTY);
			EnumMuxSimul simulated = name != null && !name.trim().isEmpty() ? null : simulated();
			asked = name != null && !name.trim().isEmpty() ? EnumPlatform.parseString(name) : simulated != null ? simulated.getEnumPlatform() : EnumPlatform.GEKKO_EMU;
			if (simulated != null && (enumMuxUS == null || enumMuxUS == EnumMuxUS.MUX_AUTO))
				enumMuxUS = simulated.getEnumMuxUS();
		}
		if (platformUiHelper != null)
			platformUiHelper.entryCreation(asked);
		platform = asked;
		mux = enumMuxUS == null || enumMuxUS == EnumMuxUS.MUX_AUTO ? defaultMux(platform) : enumMuxUS;
		if (tmpRootPCEmu != null) {
			tmpRoot = tmpRootPCEmu;
			tmpRoot.mkdirs();
		}
		setUp();
		if (platformUiHelper != null)
			platformUiHelper.leaveCreation(platform);
	}

	/** The simulated system whose hardware id the program saved in the simulation file of the external repository, if any. */
	private static EnumMuxSimul simulated() {
		if (System.getenv("GEK_CAPTURE_REPOSITORY_EXTERNAL") == null)
			return null;
		File file = new File(AppPropertiesManager.getExternalRepositoryPath2(), "simulation.properties");
		SimulationProperties properties = new SimulationProperties();
		try {
			properties.load(file);
		} catch (IOException e) {
			return null;
		}
		for (EnumMuxSimul simul : EnumMuxSimul.values())
			if (simul.getHwIdRaw().equals(properties.getProperty("HWID_RAW")))
				return simul;
		return null;
	}

	@Override
	public boolean isSwVersionIdCompatible(VersionTools.VersionId versionId) {
		return true;
	}

	@Override
	public String getPlatformSN() {
		return "EMU-" + platform.name();
	}

	@Override
	public synchronized EPowerSaveMode getPowerSaveMode() {
		return powerSaveMode;
	}

	@Override
	public synchronized void setPowerSaveMode(EPowerSaveMode powerSaveMode) {
		this.powerSaveMode = powerSaveMode;
	}

	@Override
	public boolean isFirmwareAvailable(EnumFirmwareCategory fwCat) {
		return fwCat != null;
	}

	@Override
	public synchronized void selectFirmware(EnumFirmwareCategory category) {
		firmwareCategory = category;
	}

	/** Only the selection: an open firmware is closed by closeFirmware, which the program calls first where it means it. */
	@Override
	public synchronized void unselectFirmware() {
		firmwareCategory = null;
	}

	@Override
	public synchronized boolean isFirmwareSelected() {
		return firmwareCategory != null;
	}

	@Override
	public synchronized EnumFirmwareCategory getFirmwareCategory() {
		return firmwareCategory;
	}

	@Override
	public synchronized void openFirmware() {
		if (firmwareCategory == null)
			throw new IllegalStateException("No firmware selected");
		firmwareOpened = true;
		// the firmware opened needs its full settings; a selection alone (the acquisition's start selects the open one again) keeps them
		invalidateFullSettings();
	}

	@Override
	public synchronized boolean isFirmwareOpened() {
		return firmwareOpened;
	}

	@Override
	public synchronized void closeFirmware() {
		engine.stop();
		firmwareOpened = false;
	}

	@Override
	public synchronized void terminate() {
		closeFirmware();
		stopHardwareMonitoring();
	}

	private synchronized EmuFrameLayout currentLayout() {
		EmuFrameLayout layout = layout(settings, gateOverrides);
		gainOverrides.forEach(layout::setGains);
		return layout;
	}

	private synchronized ITrigger currentTrigger() {
		return settings.getTrigger();
	}

	private EmuFrameLayout layout(IFullSettingsData data, Map<Integer, List<IGate>> gates) {
		return EmuFrameLayout.of(data, gates, platformTools, platformProperties.getCountOfCoderMax());
	}

	/** The settings with the given PRF of some salvoes (MHz) in place of theirs. */
	private IFullSettingsData withPrf(IFullSettingsData data, Map<Integer, Double> prf) {
		if (prf.isEmpty() || !(data instanceof IFullSettingsDataGeneric))
			return data;
		IFullSettingsDataGeneric generic = (IFullSettingsDataGeneric) data;
		double[] values = new double[generic.getSalvoes().size()];
		for (int i = 0; i < values.length; i++)
			values[i] = prf.getOrDefault(i, generic.getSalvoes().get(i).getPrf());
		return new FullSettingsDataGenericPrfOverwritter(generic, values);
	}

	/** Lays a partial setting over the given gate, PRF and gain overrides. */
	private static void apply(IPartialSettingsGeneratorData partial, Map<Integer, List<IGate>> gates, Map<Integer, Double> prf, Map<Integer, float[]> gains) {
		if (partial instanceof IPartialSettingsGates) {
			IPartialSettingsGates partialGates = (IPartialSettingsGates) partial;
			List<IGate> list = new ArrayList<>();
			for (Object gate : partialGates.getGates())
				list.add((IGate) gate);
			gates.put(partialGates.getSalvoIdx(), list);
		} else if (partial instanceof PartialSettingsPRF) {
			prf.put(((PartialSettingsPRF) partial).salvoIdx, ((PartialSettingsPRF) partial).prf);
		} else if (partial instanceof PartialSettingsUT) {
			prf.put(((PartialSettingsUT) partial).salvoIdx, ((PartialSettingsUT) partial).prf);
		} else if (partial instanceof PartialSettingsGain) {
			PartialSettingsGain gain = (PartialSettingsGain) partial;
			gains.put(gain.salvoIdx, new float[] { (float) gain.analogicGainOnElementaryChannel, (float) gain.firstNumericGainOnSum, (float) gain.secondNumericGainOnSum });
		}
	}

	private IAcquisitionInformation information(IFullSettingsData data, Map<Integer, List<IGate>> gates, Map<Integer, Double> prf) {
		IFullSettingsData view = withPrf(data, prf);
		return new EmuAcquisitionInformation(view, layout(view, gates), platformProperties.getPrfMin());
	}

	@Override
	public IAcquisitionInformation getAcquisitionInformation(IFullSettingsData fullSettingsData) {
		return information(fullSettingsData, Collections.emptyMap(), Collections.emptyMap());
	}

	@Override
	public synchronized IAcquisitionInformation getAcquisitionInformation(IPartialSettingsGeneratorData partialSettingsGeneratorData) {
		return getAcquisitionInformation(Collections.singletonList(partialSettingsGeneratorData));
	}

	@Override
	public synchronized IAcquisitionInformation getAcquisitionInformation(List<? extends IPartialSettingsGeneratorData> partialSettingsList) {
		Map<Integer, List<IGate>> gates = new HashMap<>(gateOverrides);
		Map<Integer, Double> prf = new HashMap<>(prfOverrides);
		for (IPartialSettingsGeneratorData partial : partialSettingsList)
			apply(partial, gates, prf, new HashMap<>());
		return information(settings, gates, prf);
	}

	@Override
	public IAcquisitionInformation getAcquisitionInformation(EnumFirmwareCategory fwCat, IFullSettingsData fullSettingsData) {
		return getAcquisitionInformation(fullSettingsData);
	}

	@Override
	public synchronized void configure(IFullSettingsData fullSettingsGeneratorData) {
		settings = fullSettingsGeneratorData;
		gateOverrides.clear();
		prfOverrides.clear();
		gainOverrides.clear();
		needFullSettings = false;
	}

	@Override
	public void configurePartial(IPartialSettingsGeneratorData partialSettingsGeneratorData) {
		configurePartial(Collections.singletonList(partialSettingsGeneratorData));
	}

	@Override
	public void configurePartial(List<? extends IPartialSettingsGeneratorData> partialSettingsList) {
		Map<Integer, float[]> gains;
		Map<Integer, List<IGate>> gates;
		EmuAcquisitionEngine running;
		synchronized (this) {
			for (IPartialSettingsGeneratorData partial : partialSettingsList)
				apply(partial, gateOverrides, prfOverrides, gainOverrides);
			gains = new HashMap<>(gainOverrides);
			gates = new HashMap<>(gateOverrides);
			running = engine;
		}
		// A running acquisition's next frames carry the gains and take their peaks in the gates; the
		// engine's lock is taken outside this one, as its start takes this one (the current layout)
		// inside its own.
		gains.forEach(running::setGains);
		gates.forEach(running::setGates);
	}

	@Override
	public synchronized boolean needFullSettings() {
		return needFullSettings;
	}

	@Override
	public synchronized void invalidateFullSettings() {
		needFullSettings = true;
	}

	/** The settings in use, PRF set by partial settings included. */
	@Override
	public synchronized IFullSettingsData cloneCurrentSettings() {
		return withPrf(settings, prfOverrides);
	}

	@Override
	public void saveSettings(IFullSettingsData fullSettingsData, File file) throws IOException {
		try (OutputStream out = Files.newOutputStream(file.toPath()); ObjectOutputStream o = new ObjectOutputStream(out)) {
			o.writeObject(fullSettingsData);
		}
	}

	@Override
	public IFullSettingsData loadSettings(File file) throws IOException {
		try (InputStream in = Files.newInputStream(file.toPath()); ObjectInputStream o = new ObjectInputStream(in)) {
			return (IFullSettingsData) o.readObject();
		} catch (ClassNotFoundException | ClassCastException e) {
			throw new IOException("Not a settings file: " + file, e);
		}
	}

	/** Writes where each part of the frames of the current settings lies, as text. */
	@Override
	public void exportCurrentSettings(String outputPath) {
		EmuFrameLayout layout = currentLayout();
		List<String> lines = new ArrayList<>();
		lines.add("platform=" + platform + " mux=" + mux + " firmware=" + getFirmwareCategory());
		lines.add("frameSize=" + layout.getFrameSize());
		for (Object salvoId : layout.getSalvoIds()) {
			int s = (Integer) salvoId;
			lines.add("salvo " + s + ": shots=" + layout.getShotCount(s) + " data=" + layout.getDataIds(s));
			for (Object dataId : layout.getDataIds(s)) {
				int d = (Integer) dataId;
				lines.add("  data " + d + ": peak=" + layout.hasPeakData(s, d) + " signal=" + layout.getSignalCompressionFactors(s, d) + " image=" + layout.hasImageData(s, d));
			}
		}
		try {
			Files.write(new File(outputPath).toPath(), lines, StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	@Override
	public synchronized IPlatformTools getPlatformTools() {
		return platformTools;
	}

	@Override
	public synchronized EnumPlatform getPlatform() {
		return platform;
	}

	@Override
	public synchronized EnumMuxUS getMuxUS() {
		return mux;
	}

	@Override
	public synchronized long getStorageFreeSpace() {
		return tmpRoot.getUsableSpace();
	}

	@Override
	public synchronized long getStorageTotalSpace() {
		return tmpRoot.getTotalSpace();
	}

	/** Appends the free memory and storage to logFile every time seconds. */
	@Override
	public synchronized void startHardwareMonitoring(File logFile, int time) {
		stopHardwareMonitoring();
		Thread t = new Thread(() -> {
			while (!Thread.currentThread().isInterrupted()) {
				String line = System.currentTimeMillis() + ";freeMemory=" + Runtime.getRuntime().freeMemory() + ";freeStorage=" + getStorageFreeSpace() + System.lineSeparator();
				try {
					Files.write(logFile.toPath(), line.getBytes(StandardCharsets.UTF_8), java.nio.file.StandardOpenOption.CREATE, java.nio.file.StandardOpenOption.APPEND);
					Thread.sleep(Math.max(1, time) * 1000L);
				} catch (IOException | InterruptedException e) {
					return;
				}
			}
		}, "Emulated device monitoring");
		t.setDaemon(true);
		hardwareMonitoring = t;
		t.start();
	}

	@Override
	public synchronized boolean isHardwareMonitoringRunning() {
		return hardwareMonitoring != null && hardwareMonitoring.isAlive();
	}

	@Override
	public synchronized void stopHardwareMonitoring() {
		if (hardwareMonitoring != null)
			hardwareMonitoring.interrupt();
		hardwareMonitoring = null;
	}

	@Override
	public synchronized IPlatformProperties getPlatformProperties() {
		return platformProperties;
	}

	/** Properties of the selected firmware, of the standard one when none is selected. */
	@Override
	public synchronized IHALFirmwareProperties getFirmwareProperties() {
		return getFirmwareProperties(firmwareCategory != null ? firmwareCategory : EnumFirmwareCategory.STANDARD);
	}

	@Override
	public synchronized IHALFirmwareProperties getFirmwareProperties(EnumFirmwareCategory fwCat) {
		return firmwareProperties.computeIfAbsent(fwCat, EmuFirmwareProperties::new);
	}

	@Override
	public synchronized IHALFirmwareTools getFirmwareTools() {
		return getFirmwareTools(firmwareCategory != null ? firmwareCategory : EnumFirmwareCategory.STANDARD);
	}

	@Override
	public synchronized IHALFirmwareTools getFirmwareTools(EnumFirmwareCategory fwCat) {
		return new EmuFirmwareTools(platformTools, getFirmwareProperties(fwCat).asFwTFMProperties());
	}

	@Override
	public synchronized IHCMSystem getHCMSystem() {
		if (hcmSystem == null)
			hcmSystem = new HCMSystemPC();
		return hcmSystem;
	}

	@Override
	public synchronized IAcquisitionEngine getAcquisitionEngine() {
		return engine;
	}

	@Override
	public IFrameAccess openDataEntry(IImpactDataEntry impactDataEntry, IGeneralPlatformProperties platformProperties) throws IOException {
		return EmuFrameFile.open(impactDataEntry.getDataEntry().readBinary());
	}

	@Override
	public IFrameAccess openDataEntry(EnumPlatform platform, IImpactDataEntry impactDataEntry, IGeneralPlatformProperties platformProperties) throws IOException {
		return openDataEntry(impactDataEntry, platformProperties);
	}

	/** Copies the frames of each input (those of its frame list) into dst, numbered on from 0. */
	@Override
	public IMergeResult mergeDataEntries(EnumPlatform platform, IImpactDataEntry dstImpactDataEntry, Iterable<IMergeInput> mergeInputs, IGeneralPlatformProperties platformProperties) throws IOException {
		Map<IImpactDataEntry, int[]> ranges = new HashMap<>();
		EmuFrameLayout layout = null;
		int nextId = 0;
		try (WritableByteChannel out = dstImpactDataEntry.getDataEntry().createBinary()) {
			for (IMergeInput input : mergeInputs) {
				try (EmuFrameFile in = EmuFrameFile.open(input.getFile().getDataEntry().readBinary())) {
					if (layout == null) {
						layout = in.getLayout();
						EmuFrameFile.writeHeader(out, layout);
					} else if (layout.getFrameSize() != in.getLayout().getFrameSize()) {
						return mergeResult(false, ranges);
					}
					Set<Integer> frames = input.getFrameList();
					ByteBuffer buffer = EmuFrameGenerator.allocate(layout);
					int first = nextId;
					for (int i = 0; i < in.getAvailableFrameCount(); i++) {
						int frameId = in.getAvailableFrameId(i);
						if (frames != null && !frames.contains(frameId))
							continue;
						in.readFrame(frameId, buffer);
						EmuFrameFile.writeFrame(out, nextId++, buffer);
					}
					ranges.put(input.getFile(), new int[] { first, nextId - 1 });
				}
			}
		}
		return mergeResult(layout != null, ranges);
	}

	private static IMergeResult mergeResult(boolean ok, Map<IImpactDataEntry, int[]> ranges) {
		return new IMergeResult() {
			@Override
			public boolean isMergeOk() {
				return ok;
			}

			@Override
			public int getFirstFrameId(IImpactDataEntry input) {
				return ranges.get(input)[0];
			}

			@Override
			public int getLastFrameId(IImpactDataEntry input) {
				return ranges.get(input)[1];
			}
		};
	}

	/** Copies the recorded acquisition, but the excluded frames, into the data entry. */
	@Override
	public boolean generateNewDataEntries(EnumPlatform platform, IImpactDataEntry impactDataEntry, Set<Integer> frameIdsExcludeProbe, IGeneralPlatformProperties platformProperties) throws IOException {
		File acquisition = engine.getAcquisitionFile();
		if (!acquisition.exists())
			return false;
		try (EmuFrameFile in = EmuFrameFile.open(acquisition.toPath()); WritableByteChannel out = impactDataEntry.getDataEntry().createBinary()) {
			EmuFrameFile.writeHeader(out, in.getLayout());
			ByteBuffer buffer = EmuFrameGenerator.allocate(in.getLayout());
			for (int i = 0; i < in.getAvailableFrameCount(); i++) {
				int frameId = in.getAvailableFrameId(i);
				if (frameIdsExcludeProbe != null && frameIdsExcludeProbe.contains(frameId))
					continue;
				in.readFrame(frameId, buffer);
				EmuFrameFile.writeFrame(out, frameId, buffer);
			}
		}
		return true;
	}

	@Override
	public synchronized IPerformanceMonitoring getPerformanceMonitoring() {
		return performanceMonitoring;
	}

	@Override
	public synchronized void setCoderSimu(ICoderSimu coderSimu) {
		engine.setCoderSimu(coderSimu);
	}

	@Override
	public IPlatformConnection getPlatformConnection() {
		return platformConnection;
	}

	@Override
	public synchronized void setPlatformUiHelper(IPlatformUiHelper helper) {
		platformUiHelper = helper;
	}

	@Override
	public ICalibrationManager getCalibrationManager() {
		return calibrationManager;
	}
}
