/*
 * Publishes capture and system metrics as probes in a DataProviderAPI instance while monitoring
 * runs. A single instance is made through build and fetched through get. start creates one probe
 * per AcquisitionInformationProbeType and keeps each one fed by a change listener on a read-only
 * node of the acquisition information tree. It then launches a thread that samples the FPS
 * statistics service, CPU load and JVM memory, sleeping 2000 ms between passes, writes them to its
 * own ProbeType probes and derives per-salvo average intensities from other probes. stop
 * interrupts that thread and waits for it to delete its probes and stop hardware monitoring, then
 * removes the listeners, the acquisition probes and the keyboard shortcut that start registered.
 */
package fr.pelnenia.impact.application;

import fr.pelnenia.impact.application.DPSpyProbeNative.ProbeUnit;
import fr.pelnenia.impact.application.DataProviderAPI.DPProbe;
import fr.pelnenia.impact.core.KeyboardShortcuts;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.presenter.controle.acquisition.information.AcquisitionInformationNode;
import fr.pelnenia.impact.presenter.controle.acquisition.information.SalvoInformationNode;
import fr.m2m.hal.ISalvoAcquisitionInformation;

import java.io.File;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

public class CaptureMonitoring implements ICaptureMonitoring  {
	/**
	 * Sole instance, set by build. It stays null until build runs and is never cleared, so build
	 * succeeds only once per class load.
	 */
	private static CaptureMonitoring captureMonitoring;
	/**
	 * Period handed to startHardwareMonitoring, read from the system property when the instance is
	 * created and defaulting to 3000. A non-numeric value makes Integer.parseInt throw a
	 * NumberFormatException during construction, so build fails.
	 */
	private final int hwMonitoringPeriod = Integer.parseInt(System.getProperty("HAL.HwMonitoring.Period", "3000"));
	/**
	 * True only when the property equals "true" ignoring case, such as "TRUE" or "True"; any other
	 * value, including the default "false", gives false. The flag is only reported to callers
	 * through isMonitoringAutostartEnabled, and start does not read it.
	 */
	private final boolean hwMonitoringAutostartEnabled = "true".compareToIgnoreCase(System.getProperty("HAL.HwMonitoring.AutoStart.Enabled", "false")) == 0;
	/**
	 * Parsed the same way as the flag above and only reported through
	 * isMonitoringAutostartWithRecordingEnabled.
	 */
	private final boolean hwMonitoringAutostartWithRecordingEnabled = "true".compareToIgnoreCase(System.getProperty("HAL.HwMonitoring.AutoStart.Recording", "false")) == 0;
	private final AcquisitionInformationNode acquisitionInformationNode;
	private final DataProviderAPI dpApi;
	private final IFPSStatService fpsStatService;
	private Thread thMonitoring;
	private String kbShortcutID;
	
	/**
	 * Creates the single instance. A second call throws even if the first instance has been
	 * stopped, because the static field is never reset.
	 */
	public static ICaptureMonitoring build(IFPSStatService fpsStatService, AcquisitionInformationNode acquisitionInformationNode) {
		if (captureMonitoring != null) {
			throw new RuntimeException("Capture monitoring is already instancied !");
		}
		
		captureMonitoring = new CaptureMonitoring(fpsStatService, acquisitionInformationNode);
		return captureMonitoring;
	}
	
	/**
	 * Returns the instance made by build, or null if build has not run yet.
	 */
	public static ICaptureMonitoring get() {
		return captureMonitoring;
	}
	
	@Override
	public boolean isMonitoringAutostartEnabled() {
		return hwMonitoringAutostartEnabled;
	}

	@Override
	public boolean isMonitoringAutostartWithRecordingEnabled() {
		return hwMonitoringAutostartWithRecordingEnabled;
	}

	/**
	 * Probes owned by the monitoring thread. Each constant's ordinal is its index in the thread's
	 * probes array. The loop in run addresses salvo probes as fwShotDurationSalvo0.ordinal() +
	 * salvoIdx and fwShotPRFSalvo0.ordinal() + salvoIdx, so the eight entries of each of those two
	 * groups must stay contiguous and in salvo order. Location and description are passed to
	 * createProbe.
	 */
	private static enum ProbeType {
		fpsFwCurrentLast("FPS", "Current Fw FPS", ProbeUnit.FPS),
		fpsWithDropFwCurrentLast("FPS", "Current Fw FPS (with drop)", ProbeUnit.FPS),
		fpsSwCurrentLast("FPS", "Current Sw FPS", ProbeUnit.FPS),
		fpsFwFullLast("FPS", "Fw FPS Max", ProbeUnit.FPS),
		fpsSwFullLast("FPS", "Sw FPS Max", ProbeUnit.FPS),
		streamFwCurrentLast("Stream", "Current Fw stream", ProbeUnit.MBytePerSecond),
		streamWithDropFwCurrentLast("Stream", "Current Fw stream (with drop)", ProbeUnit.MBytePerSecond),
		streamSwCurrentLast("Stream", "Current Sw stream", ProbeUnit.MBytePerSecond),
		streamFwFullLast("Stream", "Fw stream Max", ProbeUnit.MBytePerSecond),
		streamSwFullLast("Stream", "Sw stream Max", ProbeUnit.MBytePerSecond),
		cpuLoadLast("CPU", "Load", ProbeUnit.Percent),
		freeMemLast("Memory", "Free", ProbeUnit.Byte),
		totalMemLast("Memory", "Total", ProbeUnit.Byte),
		usedMemLast("Memory", "Used", ProbeUnit.Byte),
		freeMemMinLast("Memory", "Free min", ProbeUnit.Byte),
		freeMemMaxLast("Memory", "Free max", ProbeUnit.Byte),
		fwTriggerDuration("AcqInfo", "Trigger duration (Fw)", ProbeUnit.MicroSecond),
		fwShotDurationSalvo0("AcqInfo", "Salvo #0: Shot Duration (Fw)", ProbeUnit.MicroSecond),
		fwShotDurationSalvo1("AcqInfo", "Salvo #1: Shot Duration (Fw)", ProbeUnit.MicroSecond),
		fwShotDurationSalvo2("AcqInfo", "Salvo #2: Shot Duration (Fw)", ProbeUnit.MicroSecond),
		fwShotDurationSalvo3("AcqInfo", "Salvo #3: Shot Duration (Fw)", ProbeUnit.MicroSecond),
		fwShotDurationSalvo4("AcqInfo", "Salvo #4: Shot Duration (Fw)", ProbeUnit.MicroSecond),
		fwShotDurationSalvo5("AcqInfo", "Salvo #5: Shot Duration (Fw)", ProbeUnit.MicroSecond),
		fwShotDurationSalvo6("AcqInfo", "Salvo #6: Shot Duration (Fw)", ProbeUnit.MicroSecond),
		fwShotDurationSalvo7("AcqInfo", "Salvo #7: Shot Duration (Fw)", ProbeUnit.MicroSecond),
		fwShotPRFSalvo0("AcqInfo", "Salvo #0: Shot PRF (Fw)", ProbeUnit.Hertz),
		fwShotPRFSalvo1("AcqInfo", "Salvo #1: Shot PRF (Fw)", ProbeUnit.Hertz),
		fwShotPRFSalvo2("AcqInfo", "Salvo #2: Shot PRF (Fw)", ProbeUnit.Hertz),
		fwShotPRFSalvo3("AcqInfo", "Salvo #3: Shot PRF (Fw)", ProbeUnit.Hertz),
		fwShotPRFSalvo4("AcqInfo", "Salvo #4: Shot PRF (Fw)", ProbeUnit.Hertz),
		fwShotPRFSalvo5("AcqInfo", "Salvo #5: Shot PRF (Fw)", ProbeUnit.Hertz),
		fwShotPRFSalvo6("AcqInfo", "Salvo #6: Shot PRF (Fw)", ProbeUnit.Hertz),
		fwShotPRFSalvo7("AcqInfo", "Salvo #7: Shot PRF (Fw)", ProbeUnit.Hertz
				);

		private final String location;
		private final String description;
		private final ProbeUnit unit;

		ProbeType(String location, String description, ProbeUnit unit) {
			this.location = location;
			this.description = description;
			this.unit = unit;
		}

		public String getLocation() {
			return location;
		}

		public String getDescription() {
			return description;
		}

		public ProbeUnit getUnit() {
			return unit;
		}
	}

	/**
	 * Latest sampled values, written by the monitoring thread on each pass and read back when
	 * publishing. The keyboard shortcut created in start also writes the two free-memory extremes,
	 * so this object is shared between that callback and the thread. NaN and the Long extremes
	 * mark values not yet sampled.
	 */
	private static final class MonitoringData {
		public double fpsFwCurrentLast = Double.NaN;
		public double fpsWithDropFwCurrentLast = Double.NaN;
		public double fpsSwCurrentLast = Double.NaN;
		public double fpsFwFullLast = Double.NaN;
		public double fpsSwFullLast = Double.NaN;
		public double streamFwCurrentLast = Double.NaN;
		public double streamWithDropFwCurrentLast = Double.NaN;
		public double streamSwCurrentLast = Double.NaN;
		public double streamFwFullLast = Double.NaN;
		public double streamSwFullLast = Double.NaN;
		/**
		 * Starts empty and is reallocated only when the service reports a different length; for
		 * example it goes from 0 to 3 on the first pass, then is reused while the length stays 3.
		 */
		public float[] fwShotDuration = new float[0];
		public float fwFrameTrigDurationInSecond = 0f;
		public double cpuLoadLast = Double.NaN;
		public long freeMemLast = Long.MIN_VALUE;
		public long totalMemLast = Long.MIN_VALUE;
		public long usedMemLast = Long.MIN_VALUE;
		/**
		 * The min starts at Long.MAX_VALUE and the max at Long.MIN_VALUE, so the first free-memory
		 * reading replaces both. Resetting them to these sentinels restarts tracking.
		 */
		public long freeMemMinLast = Long.MAX_VALUE;
		public long freeMemMaxLast = Long.MIN_VALUE;
	}

	/**
	 * Only stores the collaborators and creates the DataProviderAPI; no probe or thread exists
	 * until start.
	 */
	private CaptureMonitoring(IFPSStatService fpsStatService, AcquisitionInformationNode acquisitionInformationNode) {
		this.dpApi = new DataProviderAPI();
		this.fpsStatService = fpsStatService;
		this.acquisitionInformationNode = acquisitionInformationNode;
	}

	/**
	 * Tied to the thread reference: start sets it, and stop clears it only after the thread has
	 * finished.
	 */
	@Override
	public boolean isStarted() {
		return thMonitoring != null;
	}

	/**
	 * Number of salvo slots walked by initializeAcquisitionInformationProbes. It must match the
	 * eight-entry groups of AcquisitionInformationProbeType, since each salvo index is added to a
	 * group's first ordinal.
	 */
	private final int salvoCountMax = 8;
	/**
	 * Probes fed from the acquisition information nodes. Three global entries come first, followed
	 * by groups of eight, one entry per salvo. The code locates an entry as the group's first
	 * ordinal plus the salvo index, so prfShotSalvo0.ordinal() + 3 is prfShotSalvo3; reordering or
	 * resizing a group shifts every lookup.
	 */
	private static enum AcquisitionInformationProbeType {
		salvoCount("AcqInfo", "Salvo count", ProbeUnit.NotDefined),
		triggerDurationMax("AcqInfo", "Trigger duration max", ProbeUnit.MicroSecond),
		triggerDuration("AcqInfo", "Trigger duration", ProbeUnit.MicroSecond),
		pulseWidthSalvo0("AcqInfo", "Salvo #0: Pulse width", ProbeUnit.MicroSecond),
		pulseWidthSalvo1("AcqInfo", "Salvo #1: Pulse width", ProbeUnit.MicroSecond),
		pulseWidthSalvo2("AcqInfo", "Salvo #2: Pulse width", ProbeUnit.MicroSecond),
		pulseWidthSalvo3("AcqInfo", "Salvo #3: Pulse width", ProbeUnit.MicroSecond),
		pulseWidthSalvo4("AcqInfo", "Salvo #4: Pulse width", ProbeUnit.MicroSecond),
		pulseWidthSalvo5("AcqInfo", "Salvo #5: Pulse width", ProbeUnit.MicroSecond),
		pulseWidthSalvo6("AcqInfo", "Salvo #6: Pulse width", ProbeUnit.MicroSecond),
		pulseWidthSalvo7("AcqInfo", "Salvo #7: Pulse width", ProbeUnit.MicroSecond),
		prfShotMaxSalvo0("AcqInfo", "Salvo #0: Shot PRF max", ProbeUnit.Hertz),
		prfShotMaxSalvo1("AcqInfo", "Salvo #1: Shot PRF max", ProbeUnit.Hertz),
		prfShotMaxSalvo2("AcqInfo", "Salvo #2: Shot PRF max", ProbeUnit.Hertz),
		prfShotMaxSalvo3("AcqInfo", "Salvo #3: Shot PRF max", ProbeUnit.Hertz),
		prfShotMaxSalvo4("AcqInfo", "Salvo #4: Shot PRF max", ProbeUnit.Hertz),
		prfShotMaxSalvo5("AcqInfo", "Salvo #5: Shot PRF max", ProbeUnit.Hertz),
		prfShotMaxSalvo6("AcqInfo", "Salvo #6: Shot PRF max", ProbeUnit.Hertz),
		prfShotMaxSalvo7("AcqInfo", "Salvo #7: Shot PRF max", ProbeUnit.Hertz),
		prfShotSalvo0("AcqInfo", "Salvo #0: Shot PRF", ProbeUnit.Hertz),
		prfShotSalvo1("AcqInfo", "Salvo #1: Shot PRF", ProbeUnit.Hertz),
		prfShotSalvo2("AcqInfo", "Salvo #2: Shot PRF", ProbeUnit.Hertz),
		prfShotSalvo3("AcqInfo", "Salvo #3: Shot PRF", ProbeUnit.Hertz),
		prfShotSalvo4("AcqInfo", "Salvo #4: Shot PRF", ProbeUnit.Hertz),
		prfShotSalvo5("AcqInfo", "Salvo #5: Shot PRF", ProbeUnit.Hertz),
		prfShotSalvo6("AcqInfo", "Salvo #6: Shot PRF", ProbeUnit.Hertz),
		prfShotSalvo7("AcqInfo", "Salvo #7: Shot PRF", ProbeUnit.Hertz),
		shotDurationSalvo0("AcqInfo", "Salvo #0: Shot duration", ProbeUnit.MicroSecond),
		shotDurationSalvo1("AcqInfo", "Salvo #1: Shot duration", ProbeUnit.MicroSecond),
		shotDurationSalvo2("AcqInfo", "Salvo #2: Shot duration", ProbeUnit.MicroSecond),
		shotDurationSalvo3("AcqInfo", "Salvo #3: Shot duration", ProbeUnit.MicroSecond),
		shotDurationSalvo4("AcqInfo", "Salvo #4: Shot duration", ProbeUnit.MicroSecond),
		shotDurationSalvo5("AcqInfo", "Salvo #5: Shot duration", ProbeUnit.MicroSecond),
		shotDurationSalvo6("AcqInfo", "Salvo #6: Shot duration", ProbeUnit.MicroSecond),
		shotDurationSalvo7("AcqInfo", "Salvo #7: Shot duration", ProbeUnit.MicroSecond),
		shotDurationMaxSalvo0("AcqInfo", "Salvo #0: Shot duration max", ProbeUnit.MicroSecond),
		shotDurationMaxSalvo1("AcqInfo", "Salvo #1: Shot duration max", ProbeUnit.MicroSecond),
		shotDurationMaxSalvo2("AcqInfo", "Salvo #2: Shot duration max", ProbeUnit.MicroSecond),
		shotDurationMaxSalvo3("AcqInfo", "Salvo #3: Shot duration max", ProbeUnit.MicroSecond),
		shotDurationMaxSalvo4("AcqInfo", "Salvo #4: Shot duration max", ProbeUnit.MicroSecond),
		shotDurationMaxSalvo5("AcqInfo", "Salvo #5: Shot duration max", ProbeUnit.MicroSecond),
		shotDurationMaxSalvo6("AcqInfo", "Salvo #6: Shot duration max", ProbeUnit.MicroSecond),
		shotDurationMaxSalvo7("AcqInfo", "Salvo #7: Shot duration max", ProbeUnit.MicroSecond),
		shotCountSalvo0("AcqInfo", "Salvo #0: Shot count", ProbeUnit.NotDefined),
		shotCountSalvo1("AcqInfo", "Salvo #1: Shot count", ProbeUnit.NotDefined),
		shotCountSalvo2("AcqInfo", "Salvo #2: Shot count", ProbeUnit.NotDefined),
		shotCountSalvo3("AcqInfo", "Salvo #3: Shot count", ProbeUnit.NotDefined),
		shotCountSalvo4("AcqInfo", "Salvo #4: Shot count", ProbeUnit.NotDefined),
		shotCountSalvo5("AcqInfo", "Salvo #5: Shot count", ProbeUnit.NotDefined),
		shotCountSalvo6("AcqInfo", "Salvo #6: Shot count", ProbeUnit.NotDefined),
		shotCountSalvo7("AcqInfo", "Salvo #7: Shot count", ProbeUnit.NotDefined),
		pulserIntensityMaxSalvo0("AcqInfo", "Salvo #0: Pulser intensity max", ProbeUnit.MilliAmpere),
		pulserIntensityMaxSalvo1("AcqInfo", "Salvo #1: Pulser intensity max", ProbeUnit.MilliAmpere),
		pulserIntensityMaxSalvo2("AcqInfo", "Salvo #2: Pulser intensity max", ProbeUnit.MilliAmpere),
		pulserIntensityMaxSalvo3("AcqInfo", "Salvo #3: Pulser intensity max", ProbeUnit.MilliAmpere),
		pulserIntensityMaxSalvo4("AcqInfo", "Salvo #4: Pulser intensity max", ProbeUnit.MilliAmpere),
		pulserIntensityMaxSalvo5("AcqInfo", "Salvo #5: Pulser intensity max", ProbeUnit.MilliAmpere),
		pulserIntensityMaxSalvo6("AcqInfo", "Salvo #6: Pulser intensity max", ProbeUnit.MilliAmpere),
		pulserIntensityMaxSalvo7("AcqInfo", "Salvo #7: Pulser intensity max", ProbeUnit.MilliAmpere),
		pulserIntensityMaxFreqMaxSalvo0("AcqInfo", "Salvo #0: Pulser intensity max (max freq)", ProbeUnit.MilliAmpere),
		pulserIntensityMaxFreqMaxSalvo1("AcqInfo", "Salvo #1: Pulser intensity max (max freq)", ProbeUnit.MilliAmpere),
		pulserIntensityMaxFreqMaxSalvo2("AcqInfo", "Salvo #2: Pulser intensity max (max freq)", ProbeUnit.MilliAmpere),
		pulserIntensityMaxFreqMaxSalvo3("AcqInfo", "Salvo #3: Pulser intensity max (max freq)", ProbeUnit.MilliAmpere),
		pulserIntensityMaxFreqMaxSalvo4("AcqInfo", "Salvo #4: Pulser intensity max (max freq)", ProbeUnit.MilliAmpere),
		pulserIntensityMaxFreqMaxSalvo5("AcqInfo", "Salvo #5: Pulser intensity max (max freq)", ProbeUnit.MilliAmpere),
		pulserIntensityMaxFreqMaxSalvo6("AcqInfo", "Salvo #6: Pulser intensity max (max freq)", ProbeUnit.MilliAmpere),
		pulserIntensityMaxFreqMaxSalvo7("AcqInfo", "Salvo #7: Pulser intensity max (max freq)", ProbeUnit.MilliAmpere),
		totalIntensity8ChMaxFreqMaxSalvo0("AcqInfo", "Salvo #0: Pulser 8Ch Total intensity max (max freq)", ProbeUnit.MilliAmpere),
		totalIntensity8ChMaxFreqMaxSalvo1("AcqInfo", "Salvo #1: Pulser 8Ch Total intensity max (max freq)", ProbeUnit.MilliAmpere),
		totalIntensity8ChMaxFreqMaxSalvo2("AcqInfo", "Salvo #2: Pulser 8Ch Total intensity max (max freq)", ProbeUnit.MilliAmpere),
		totalIntensity8ChMaxFreqMaxSalvo3("AcqInfo", "Salvo #3: Pulser 8Ch Total intensity max (max freq)", ProbeUnit.MilliAmpere),
		totalIntensity8ChMaxFreqMaxSalvo4("AcqInfo", "Salvo #4: Pulser 8Ch Total intensity max (max freq)", ProbeUnit.MilliAmpere),
		totalIntensity8ChMaxFreqMaxSalvo5("AcqInfo", "Salvo #5: Pulser 8Ch Total intensity max (max freq)", ProbeUnit.MilliAmpere),
		totalIntensity8ChMaxFreqMaxSalvo6("AcqInfo", "Salvo #6: Pulser 8Ch Total intensity max (max freq)", ProbeUnit.MilliAmpere),
		totalIntensity8ChMaxFreqMaxSalvo7("AcqInfo", "Salvo #7: Pulser 8Ch Total intensity max (max freq)", ProbeUnit.MilliAmpere),
		totalIntensity8ChMaxSalvo0("AcqInfo", "Salvo #0: Pulser 8Ch Total intensity max", ProbeUnit.MilliAmpere),
		totalIntensity8ChMaxSalvo1("AcqInfo", "Salvo #1: Pulser 8Ch Total intensity max", ProbeUnit.MilliAmpere),
		totalIntensity8ChMaxSalvo2("AcqInfo", "Salvo #2: Pulser 8Ch Total intensity max", ProbeUnit.MilliAmpere),
		totalIntensity8ChMaxSalvo3("AcqInfo", "Salvo #3: Pulser 8Ch Total intensity max", ProbeUnit.MilliAmpere),
		totalIntensity8ChMaxSalvo4("AcqInfo", "Salvo #4: Pulser 8Ch Total intensity max", ProbeUnit.MilliAmpere),
		totalIntensity8ChMaxSalvo5("AcqInfo", "Salvo #5: Pulser 8Ch Total intensity max", ProbeUnit.MilliAmpere),
		totalIntensity8ChMaxSalvo6("AcqInfo", "Salvo #6: Pulser 8Ch Total intensity max", ProbeUnit.MilliAmpere),
		totalIntensity8ChMaxSalvo7("AcqInfo", "Salvo #7: Pulser 8Ch Total intensity max", ProbeUnit.MilliAmpere),
		totalIntensity8ChMaxFreqMinSalvo0("AcqInfo", "Salvo #0: Pulser 8Ch Total intensity min (max freq)", ProbeUnit.MilliAmpere),
		totalIntensity8ChMaxFreqMinSalvo1("AcqInfo", "Salvo #1: Pulser 8Ch Total intensity min (max freq)", ProbeUnit.MilliAmpere),
		totalIntensity8ChMaxFreqMinSalvo2("AcqInfo", "Salvo #2: Pulser 8Ch Total intensity min (max freq)", ProbeUnit.MilliAmpere),
		totalIntensity8ChMaxFreqMinSalvo3("AcqInfo", "Salvo #3: Pulser 8Ch Total intensity min (max freq)", ProbeUnit.MilliAmpere),
		totalIntensity8ChMaxFreqMinSalvo4("AcqInfo", "Salvo #4: Pulser 8Ch Total intensity min (max freq)", ProbeUnit.MilliAmpere),
		totalIntensity8ChMaxFreqMinSalvo5("AcqInfo", "Salvo #5: Pulser 8Ch Total intensity min (max freq)", ProbeUnit.MilliAmpere),
		totalIntensity8ChMaxFreqMinSalvo6("AcqInfo", "Salvo #6: Pulser 8Ch Total intensity min (max freq)", ProbeUnit.MilliAmpere),
		totalIntensity8ChMaxFreqMinSalvo7("AcqInfo", "Salvo #7: Pulser 8Ch Total intensity min (max freq)", ProbeUnit.MilliAmpere),
		totalIntensity8ChMinSalvo0("AcqInfo", "Salvo #0: Pulser 8Ch Total intensity min", ProbeUnit.MilliAmpere),
		totalIntensity8ChMinSalvo1("AcqInfo", "Salvo #1: Pulser 8Ch Total intensity min", ProbeUnit.MilliAmpere),
		totalIntensity8ChMinSalvo2("AcqInfo", "Salvo #2: Pulser 8Ch Total intensity min", ProbeUnit.MilliAmpere),
		totalIntensity8ChMinSalvo3("AcqInfo", "Salvo #3: Pulser 8Ch Total intensity min", ProbeUnit.MilliAmpere),
		totalIntensity8ChMinSalvo4("AcqInfo", "Salvo #4: Pulser 8Ch Total intensity min", ProbeUnit.MilliAmpere),
		totalIntensity8ChMinSalvo5("AcqInfo", "Salvo #5: Pulser 8Ch Total intensity min", ProbeUnit.MilliAmpere),
		totalIntensity8ChMinSalvo6("AcqInfo", "Salvo #6: Pulser 8Ch Total intensity min", ProbeUnit.MilliAmpere),
		totalIntensity8ChMinSalvo7("AcqInfo", "Salvo #7: Pulser 8Ch Total intensity min", ProbeUnit.MilliAmpere)
	;

		private final String location;
		private final String description;
		private final ProbeUnit unit;

		AcquisitionInformationProbeType(String location, String description, ProbeUnit unit) {
			this.location = location;
			this.description = description;
			this.unit = unit;
		}

		public String getLocation() {
			return location;
		}

		public String getDescription() {
			return description;
		}

		public ProbeUnit getUnit() {
			return unit;
		}
	}
	
	/**
	 * Three parallel tables indexed by AcquisitionInformationProbeType ordinal: the created probe,
	 * the listener attached for it, and the node that listener is attached to. The node entry is
	 * what unregisterAcquisitionInformationProbe needs to detach the listener.
	 */
	DPProbe[] acquisitionInformationProbes = new DPProbe[AcquisitionInformationProbeType.values().length];
	ChangeListener[] acquisitionInformationListener = new ChangeListener[AcquisitionInformationProbeType.values().length];
	IRONode[] acquisitionInformationRONode = new IRONode[AcquisitionInformationProbeType.values().length];
	
	/**
	 * Creates every acquisition probe first and only then binds each one to its node, because
	 * registration immediately writes the node's current value into the probe. Returns false if
	 * any createProbe call returned null, but still attempts all registrations.
	 */
	private boolean initializeAcquisitionInformationProbes() {
		boolean ret = true;
		for (AcquisitionInformationProbeType probeType : AcquisitionInformationProbeType.values()) {
			acquisitionInformationProbes[probeType.ordinal()] = dpApi.createProbe(probeType.getLocation(), probeType.getDescription(), probeType.getUnit());
			if (acquisitionInformationProbes[probeType.ordinal()] == null) {
				ret = false;
			}
		}
		
		// Global acquisition values that are not tied to a salvo.
		registerAcquisitionInformationProbe(AcquisitionInformationProbeType.triggerDurationMax, acquisitionInformationNode.getDurationAtMaxFreqNode());
		registerAcquisitionInformationProbe(AcquisitionInformationProbeType.triggerDuration, acquisitionInformationNode.getCurrentDurationNode());
		registerAcquisitionInformationProbe(AcquisitionInformationProbeType.salvoCount, acquisitionInformationNode.getSalvoCountNode());
		
		for (int salvoIdx = 0 ; salvoIdx < salvoCountMax ; salvoIdx++) {
			// Fetches the node for this salvo slot from the salvo list. All eight slots are read
			// regardless of the current salvo count.
			final SalvoInformationNode salvoInformationNode = acquisitionInformationNode.getSalvoInformationListNode().getNodeAt(ISalvoAcquisitionInformation.class, salvoIdx);
			AcquisitionInformationProbeType acquisitionInformationProbeType;
		
			// Each lookup adds the salvo index to the group's first ordinal; salvoIdx 2 with
			// prfShotMaxSalvo0 selects prfShotMaxSalvo2.
			acquisitionInformationProbeType = AcquisitionInformationProbeType.values()[AcquisitionInformationProbeType.prfShotMaxSalvo0.ordinal() + salvoIdx];
			registerAcquisitionInformationProbe(acquisitionInformationProbeType, salvoInformationNode.getPRFShotMaxNode());
			acquisitionInformationProbeType = AcquisitionInformationProbeType.values()[AcquisitionInformationProbeType.prfShotSalvo0.ordinal() + salvoIdx];
			registerAcquisitionInformationProbe(acquisitionInformationProbeType, salvoInformationNode.getCurrentPRFShotNode());
			acquisitionInformationProbeType = AcquisitionInformationProbeType.values()[AcquisitionInformationProbeType.shotDurationSalvo0.ordinal() + salvoIdx];
			registerAcquisitionInformationProbe(acquisitionInformationProbeType, salvoInformationNode.getCurrentShotDurationNode());
			acquisitionInformationProbeType = AcquisitionInformationProbeType.values()[AcquisitionInformationProbeType.shotDurationMaxSalvo0.ordinal() + salvoIdx];
			registerAcquisitionInformationProbe(acquisitionInformationProbeType, salvoInformationNode.getShotDurationAtMaxFreqNode());
			acquisitionInformationProbeType = AcquisitionInformationProbeType.values()[AcquisitionInformationProbeType.shotCountSalvo0.ordinal() + salvoIdx];
			registerAcquisitionInformationProbe(acquisitionInformationProbeType, salvoInformationNode.getShotCountNode());

			// The pulserIntensityMax probes receive the node's current average intensity, and the
			// MaxFreqMax probes receive the average at maximum frequency.
			acquisitionInformationProbeType = AcquisitionInformationProbeType.values()[AcquisitionInformationProbeType.pulserIntensityMaxSalvo0.ordinal() + salvoIdx];
			registerAcquisitionInformationProbe(acquisitionInformationProbeType, salvoInformationNode.getCurrentAverageIntensityNode());
			acquisitionInformationProbeType = AcquisitionInformationProbeType.values()[AcquisitionInformationProbeType.pulserIntensityMaxFreqMaxSalvo0.ordinal() + salvoIdx];
			registerAcquisitionInformationProbe(acquisitionInformationProbeType, salvoInformationNode.getAverageIntensityAtMaxFreqNode());

			// Pulse width is the only value scaled on the way in: a node value of 250 is published
			// as 0.25.
			acquisitionInformationProbeType = AcquisitionInformationProbeType.values()[AcquisitionInformationProbeType.pulseWidthSalvo0.ordinal() + salvoIdx];
			registerAcquisitionInformationProbe(acquisitionInformationProbeType, salvoInformationNode.getPulseWidthNode(), 1e-3);
			
			// The four 8Ch groups take the min and max of the current average intensity nodes and
			// of the max-frequency average intensity nodes.
			acquisitionInformationProbeType = AcquisitionInformationProbeType.values()[AcquisitionInformationProbeType.totalIntensity8ChMinSalvo0.ordinal() + salvoIdx];
			registerAcquisitionInformationProbe(acquisitionInformationProbeType, salvoInformationNode.getCurrentAverageIntensityMinNode());
			acquisitionInformationProbeType = AcquisitionInformationProbeType.values()[AcquisitionInformationProbeType.totalIntensity8ChMaxSalvo0.ordinal() + salvoIdx];
			registerAcquisitionInformationProbe(acquisitionInformationProbeType, salvoInformationNode.getCurrentAverageIntensityMaxNode());
			acquisitionInformationProbeType = AcquisitionInformationProbeType.values()[AcquisitionInformationProbeType.totalIntensity8ChMaxFreqMinSalvo0.ordinal() + salvoIdx];
			registerAcquisitionInformationProbe(acquisitionInformationProbeType, salvoInformationNode.getAverageIntensityAtMaxFreqMinNode());
			acquisitionInformationProbeType = AcquisitionInformationProbeType.values()[AcquisitionInformationProbeType.totalIntensity8ChMaxFreqMaxSalvo0.ordinal() + salvoIdx];
			registerAcquisitionInformationProbe(acquisitionInformationProbeType, salvoInformationNode.getAverageIntensityAtMaxFreqMaxNode());
		}
		
		return ret;
	}
	
	/**
	 * Registers with a neutral factor of 1, so the node's value is published unchanged.
	 */
	private final <T extends java.lang.Number> void registerAcquisitionInformationProbe(AcquisitionInformationProbeType acquisitionInformationProbeType, IRONode<T> node) {
		registerAcquisitionInformationProbe(acquisitionInformationProbeType, node, 1.d);
	}

	/**
	 * Binds one probe to one node. Every later change is forwarded through a listener, and the
	 * node's present value is pushed right away so the probe is correct before the first change. A
	 * value is published as doubleValue() times factor with the valid flag true; a null value is
	 * published as NaN with the flag false.
	 */
	private final <T extends java.lang.Number> void registerAcquisitionInformationProbe(AcquisitionInformationProbeType acquisitionInformationProbeType, IRONode<T> node, final double factor) {
		acquisitionInformationListener[acquisitionInformationProbeType.ordinal()] = new ChangeListener<T>() {
			@Override
			public void changed(ObservableValue<? extends T> observable, T oldValue, T newValue) {
				if (newValue != null) {
					dpApi.update(acquisitionInformationProbes[acquisitionInformationProbeType.ordinal()], newValue.doubleValue() * factor, true);
				}
				else {
					dpApi.update(acquisitionInformationProbes[acquisitionInformationProbeType.ordinal()], Double.NaN, false);
				}
			}
		};
		
		// Seeds the probe from the current value. Without this step the probe would keep whatever
		// it held until the node next changes.
		if (node.getValue() != null) {
			dpApi.update(acquisitionInformationProbes[acquisitionInformationProbeType.ordinal()], node.getValue().doubleValue()*factor, true);
		}
		else {
			dpApi.update(acquisitionInformationProbes[acquisitionInformationProbeType.ordinal()], Double.NaN, false);
		}
		// The listener and the node are stored by ordinal so unregisterAcquisitionInformationProbe
		// can later detach exactly this listener.
		node.addListener(acquisitionInformationListener[acquisitionInformationProbeType.ordinal()]);
		acquisitionInformationRONode[acquisitionInformationProbeType.ordinal()] = node;
	}
	
	/**
	 * Detaches the listener recorded for this type and clears both table slots. When no node is
	 * recorded it does nothing, so calling it twice has no further effect.
	 */
	private final <T> void unregisterAcquisitionInformationProbe(AcquisitionInformationProbeType acquisitionInformationProbeType) {
		if (acquisitionInformationRONode[acquisitionInformationProbeType.ordinal()] != null) {
			acquisitionInformationRONode[acquisitionInformationProbeType.ordinal()].removeListener(acquisitionInformationListener[acquisitionInformationProbeType.ordinal()]);
			acquisitionInformationListener[acquisitionInformationProbeType.ordinal()] = null;
			acquisitionInformationRONode[acquisitionInformationProbeType.ordinal()] = null;
		}
	}
	
	/**
	 * Detaches each listener before deleting its probe, so a late node change cannot update a
	 * probe that has already been deleted.
	 */
	private void terminateAcquisitionInformationProbes() {
		for (AcquisitionInformationProbeType probeType : AcquisitionInformationProbeType.values()) {
			unregisterAcquisitionInformationProbe(probeType);
			dpApi.deleteProbe(acquisitionInformationProbes[probeType.ordinal()]);
		}
	}
	
	/**
	 * Restarts from scratch: any running session is fully stopped first. It then sets up the
	 * acquisition probes, a fresh MonitoringData, the FPS statistics, the reset shortcut and the
	 * monitoring thread, in that order. enableRecording only decides whether hardware monitoring
	 * writes to a directory.
	 */
	@Override
	public void start(boolean enableRecording) {
		if (isStarted()) {
			stop();
		}
		
		// Created before the thread starts, because the thread's intensity objects look up the
		// pulse width probes by name when the thread begins running.
		initializeAcquisitionInformationProbes();
		
		// A new object for each start, so min/max memory tracking restarts with every session.
		final MonitoringData monitoringData = new MonitoringData();
		fpsStatService.startFPSStat();
		
		// The returned ID is kept so stop can remove this shortcut. Its action resets the
		// free-memory min and max to their sentinels, so the next sample seeds both with the
		// current reading.
		kbShortcutID = KeyboardShortcuts.addKeyboardShorcut("Reset memory info min/max", true, true, false, 77, new Runnable() {
			@Override
			public void run() {
				monitoringData.freeMemMinLast = Long.MAX_VALUE;
				monitoringData.freeMemMaxLast = Long.MIN_VALUE;
			}
		});
		
		// The monitoring thread creates and deletes its own probes. Besides the outer fields, it
		// relies only on monitoringData and enableRecording, which are captured here.
		thMonitoring = new Thread(new Runnable() {
			// Stops any hardware monitoring left running so that a new run starts with this period
			// and directory. The second check skips the start if monitoring is still reported as
			// running after the stop.
			private void startHardwareMonitoring(boolean enableRecording) {
				if (GekkoUtil.getApplication().getHAL().isHardwareMonitoringRunning()) {
					GekkoUtil.getApplication().getHAL().stopHardwareMonitoring();
				}
				
				if (!GekkoUtil.getApplication().getHAL().isHardwareMonitoringRunning()) {
					File hardwareMonitoringDirectory;
					// With recording, output goes to a HALHardwareMonitoring folder under the
					// application's log directory, which is created if missing; without recording,
					// a null directory is passed.
					if (enableRecording) {									
						hardwareMonitoringDirectory = new File(GekkoUtil.getApplication().getAppProperties().getLogDirPath(), "HALHardwareMonitoring");
						hardwareMonitoringDirectory.mkdirs();
					}
					else {
						hardwareMonitoringDirectory = null;
					}
					GekkoUtil.getApplication().getHAL().startHardwareMonitoring(hardwareMonitoringDirectory, hwMonitoringPeriod);
				}
			}
			
			// Indexed by ProbeType ordinal. The eight PA intensity objects cover salvos 0 to 7,
			// and the four Conv ones cover salvos 0 to 3.
			DPProbe[] probes = new DPProbe[ProbeType.values().length];
			ProbeIntensity[] probeIntensityPA = new ProbeIntensity[8];
			ProbeIntensity[] probeIntensityConv = new ProbeIntensity[4];
			
			// Derives an average intensity for one salvo from three other probes: its firmware
			// shot duration, its pulse width and a high-voltage reading supplied by the subclass.
			// It owns only the probe it creates; the other probes are found by name and are never
			// deleted here.
			abstract class ProbeIntensity {
				private final float zPulser;
				private final DPProbe probePulseWidth;
				private final DPProbe probeShotDuration;
				private DPProbe probeIntensity;
				private boolean valid = true;
				
				/**
				 * Any missing probe marks the object invalid, after which update does nothing and
				 * its own probe stays at NaN. Subclasses can also invalidate the object after
				 * looking up their voltage probes.
				 */
				public ProbeIntensity(int salvoIdx, float zPulser, boolean isPA) {
					this.zPulser = zPulser;
					// These names repeat the location and description of
					// ProbeType.fwShotDurationSalvoN and
					// AcquisitionInformationProbeType.pulseWidthSalvoN, joined by " - ".
					// initializeProbes builds these objects only after creating the ProbeType
					// probes, and start creates the acquisition probes before this thread runs.
					this.probeShotDuration = dpApi.findProbe("AcqInfo - Salvo #" + salvoIdx + ": Shot Duration (Fw)");
					this.probePulseWidth = dpApi.findProbe("AcqInfo - Salvo #" + salvoIdx + ": Pulse width");
					this.probeIntensity = dpApi.createProbe("AcqInfo", "Salvo #" + salvoIdx + ": Average intensity real " + (isPA?"PA":"Conv"), ProbeUnit.MilliAmpere);
					// Publishes NaN marked not valid, so the probe reads as empty until the first
					// successful update.
					clear();
					
					if (probeShotDuration == null || probePulseWidth == null || probeIntensity == null) {
						invalidate();
					}
				}
				
				protected final void invalidate() {
					valid = false;
				}
				
				protected final boolean isValid() {
					return valid;
				}
				
				/**
				 * Deletes only the probe this object created and then nulls it, so a second call
				 * does nothing.
				 */
				public void dispose() {
					if (probeIntensity != null) {
						dpApi.deleteProbe(probeIntensity);
						probeIntensity = null;
					}
				}
				
				/**
				 * Returns the high voltage used in the intensity formula, read from probes that
				 * the subclass looked up.
				 */
				protected abstract float getCurrentHV();
				
				/**
				 * Recomputes the intensity once per monitoring pass.
				 */
				public void update() {					
					if (!isValid()) {
						return;
					}
					
					float hvShotDuration = dpApi.getProbeValue(probeShotDuration);

					// A missing or zero shot duration clears the probe instead of being used as a
					// divisor.
					if (Float.isNaN(hvShotDuration) || hvShotDuration == 0f) {
						clear();
						return;
					}
					
					float hv = getCurrentHV();
					float hvPulseWidth = dpApi.getProbeValue(probePulseWidth);
					// Intensity = pulse width × 1000 / shot duration × HV / (zPulser + 50). For PA
					// (zPulser 8.8) with pulse width 0.5, shot duration 100 and HV 100: 0.5×1000 =
					// 500, then /100 = 5, then ×100 = 500, then /58.8 ≈ 8.50. A NaN pulse width or
					// HV makes the result NaN, which is still published with the valid flag true.
					float value = (((hvPulseWidth * 1e3f) / hvShotDuration) * hv)/(zPulser + 50f);
					dpApi.update(probeIntensity, value, true);
				}
				
				/**
				 * Marks the intensity probe as having no value.
				 */
				public void clear() {
					dpApi.update(probeIntensity, Float.NaN, false);
				}
			}

			// PA variant: uses 8.8 in the denominator and sums the positive and negative HV probe
			// readings.
			class ProbeIntensityPA  extends ProbeIntensity {
				final DPProbe probeHvPos;
				final DPProbe probeHvNeg;
				
				public ProbeIntensityPA(int salvoIdx) {
					super(salvoIdx, 8.8f, true);
					probeHvPos = dpApi.findProbe("ADS8028 - PA HV Voltage Positive");
					probeHvNeg = dpApi.findProbe("ADS8028 - PA HV Voltage Negative");
					
					if (probeHvPos == null || probeHvNeg == null) {
						invalidate();
					}
				}
				
				@Override
				public float getCurrentHV() {
					float hvPos = dpApi.getProbeValue(probeHvPos);
					float hvNeg = dpApi.getProbeValue(probeHvNeg);
					// The readings are summed as read, so 60 and 40 give 100; if either reading is
					// NaN, the sum is NaN.
					return hvPos + hvNeg;
				}
			}

			// Conv variant: uses 5.5 in the denominator and a single HV probe reading.
			class ProbeIntensityConv  extends ProbeIntensity {
				final DPProbe probeHv;
				
				public ProbeIntensityConv(int salvoIdx) {
					super(salvoIdx, 5.5f, false);
					probeHv = dpApi.findProbe("ADS8028 - UT HV Voltage");
					
					if (probeHv == null) {
						invalidate();
					}
				}
				
				@Override
				public float getCurrentHV() {
					return dpApi.getProbeValue(probeHv);
				}
			}
			
			// Creates the ProbeType probes before the intensity objects. Returns false if any
			// ProbeType probe could not be created; invalid intensity objects are not reflected in
			// the result.
			private boolean initializeProbes() {
				boolean ret = true;
				for (ProbeType probeType : ProbeType.values()) {
					probes[probeType.ordinal()] = dpApi.createProbe(probeType.getLocation(), probeType.getDescription(), probeType.getUnit());
					if (probes[probeType.ordinal()] == null) {
						ret = false;
					}
				}
				
				for (int i = 0 ; i < probeIntensityPA.length ; i++) {
					probeIntensityPA[i] = new ProbeIntensityPA(i);
				}

				for (int i = 0 ; i < probeIntensityConv.length ; i++) {
					probeIntensityConv[i] = new ProbeIntensityConv(i);
				}

				return ret;
			}
			
			// Releases what initializeProbes created: the intensity objects delete their own
			// probes, then every ProbeType probe is deleted. Probes found by name are not deleted
			// here.
			private void terminateProbes() {
				for (int i = 0 ; i < probeIntensityPA.length ; i++) {
					probeIntensityPA[i].dispose();
					probeIntensityPA[i] = null;
				}
				for (int i = 0 ; i < probeIntensityConv.length ; i++) {
					probeIntensityConv[i].dispose();
					probeIntensityConv[i] = null;
				}
				for (ProbeType probeType : ProbeType.values()) {
					dpApi.deleteProbe(probes[probeType.ordinal()]);
				}
			}
			
			// Stops hardware monitoring only if it is running.
			private void stopHardwareMonitoring() {
				if (GekkoUtil.getApplication().getHAL().isHardwareMonitoringRunning()) {
					GekkoUtil.getApplication().getHAL().stopHardwareMonitoring();
				}
			}
			
			// Runs until interrupted. Probes and hardware monitoring are set up once, then each
			// pass samples, publishes and sleeps 2000 ms. An interrupt that arrives mid-pass sets
			// the thread's interrupt flag, so the next sleep throws at once and the catch block
			// performs the cleanup.
			@Override
			public void run() {
				initializeProbes();				
				startHardwareMonitoring(enableRecording);

				try {
					do {
						monitoringData.fpsFwCurrentLast = fpsStatService.getFPSFwCurrent();
						monitoringData.fpsWithDropFwCurrentLast = fpsStatService.getFPSWithDropFwCurrent();
						monitoringData.fpsSwCurrentLast = fpsStatService.getFPSSwCurrent();
						monitoringData.fpsFwFullLast = fpsStatService.getFPSFwFull();
						monitoringData.fpsSwFullLast = fpsStatService.getFPSSwFull();
						monitoringData.streamFwCurrentLast = fpsStatService.getStreamFwCurrent();
						monitoringData.streamWithDropFwCurrentLast = fpsStatService.getStreamWithDropFwCurrent();
						monitoringData.streamSwCurrentLast = fpsStatService.getStreamSwCurrent();
						monitoringData.streamFwFullLast = fpsStatService.getStreamFwFull();
						monitoringData.streamSwFullLast = fpsStatService.getStreamSwFull();
						monitoringData.fwFrameTrigDurationInSecond = fpsStatService.getFwFrameTrigDurationInSecond();
						// The service's array is copied rather than kept, and the copy is
						// reallocated only when its length changes.
						if (monitoringData.fwShotDuration.length != fpsStatService.getFwShotDuration().length)
							monitoringData.fwShotDuration = new float[fpsStatService.getFwShotDuration().length];
						System.arraycopy(fpsStatService.getFwShotDuration(), 0, monitoringData.fwShotDuration, 0, fpsStatService.getFwShotDuration().length);
						
						monitoringData.cpuLoadLast = GekkoUtil.getApplication().getHAL().getHCMSystem().getCPULoad();
						
						monitoringData.freeMemLast = Runtime.getRuntime().freeMemory();
						monitoringData.totalMemLast = Runtime.getRuntime().totalMemory();
						// Used memory is total minus free: 512 MiB total and 200 MiB free give 312
						// MiB used.
						monitoringData.usedMemLast = monitoringData.totalMemLast - monitoringData.freeMemLast;
						// Running min and max of free memory. With the min at Long.MAX_VALUE, a
						// first reading of 200 MiB sets it to 200, and a later 150 MiB lowers it
						// to 150, while the max keeps the highest reading.
						monitoringData.freeMemMinLast = (monitoringData.freeMemMinLast>monitoringData.freeMemLast)?monitoringData.freeMemLast:monitoringData.freeMemMinLast;
						monitoringData.freeMemMaxLast = (monitoringData.freeMemMaxLast<monitoringData.freeMemLast)?monitoringData.freeMemLast:monitoringData.freeMemMaxLast;

						dpApi.update(probes[ProbeType.fpsFwCurrentLast.ordinal()], monitoringData.fpsFwCurrentLast, true);
						dpApi.update(probes[ProbeType.fpsWithDropFwCurrentLast.ordinal()], monitoringData.fpsWithDropFwCurrentLast, true);
						dpApi.update(probes[ProbeType.fpsSwCurrentLast.ordinal()], monitoringData.fpsSwCurrentLast, true);
						dpApi.update(probes[ProbeType.fpsFwFullLast.ordinal()], monitoringData.fpsFwFullLast, true);
						dpApi.update(probes[ProbeType.fpsSwFullLast.ordinal()], monitoringData.fpsSwFullLast, true);
						dpApi.update(probes[ProbeType.streamFwCurrentLast.ordinal()], monitoringData.streamFwCurrentLast, true);
						dpApi.update(probes[ProbeType.streamWithDropFwCurrentLast.ordinal()], monitoringData.streamWithDropFwCurrentLast, true);
						dpApi.update(probes[ProbeType.streamSwCurrentLast.ordinal()], monitoringData.streamSwCurrentLast, true);
						dpApi.update(probes[ProbeType.streamFwFullLast.ordinal()], monitoringData.streamFwFullLast, true);
						dpApi.update(probes[ProbeType.streamSwFullLast.ordinal()], monitoringData.streamSwFullLast, true);
						dpApi.update(probes[ProbeType.cpuLoadLast.ordinal()], monitoringData.cpuLoadLast, true);
						dpApi.update(probes[ProbeType.freeMemLast.ordinal()], monitoringData.freeMemLast, true);
						dpApi.update(probes[ProbeType.totalMemLast.ordinal()], monitoringData.totalMemLast, true);
						dpApi.update(probes[ProbeType.usedMemLast.ordinal()], monitoringData.usedMemLast, true);
						dpApi.update(probes[ProbeType.freeMemMinLast.ordinal()], monitoringData.freeMemMinLast, true);
						dpApi.update(probes[ProbeType.freeMemMaxLast.ordinal()], monitoringData.freeMemMaxLast, true);
						// Trigger duration is converted from seconds to microseconds.
						dpApi.update(probes[ProbeType.fwTriggerDuration.ordinal()], monitoringData.fwFrameTrigDurationInSecond * 1.e6d, true);
						// Always publishes eight salvo slots. Slots beyond the length of the
						// latest shot-duration array are published as NaN and not valid.
						for (int salvoIdx = 0 ; salvoIdx < 8 ; salvoIdx++) {
							if (monitoringData.fwShotDuration.length > salvoIdx) {
								// Publishes the salvo's firmware shot duration together with its
								// PRF; a duration of 200 gives (1/200) × 1e6 = 5000.
								dpApi.update(probes[ProbeType.fwShotDurationSalvo0.ordinal()+salvoIdx], monitoringData.fwShotDuration[salvoIdx], true);
								// PRF in hertz derived from the shot duration in microseconds.
								dpApi.update(probes[ProbeType.fwShotPRFSalvo0.ordinal()+salvoIdx], (1.d / monitoringData.fwShotDuration[salvoIdx]) * 1.e6d, true);
							}
							else {
								dpApi.update(probes[ProbeType.fwShotDurationSalvo0.ordinal()+salvoIdx], Double.NaN, false);
								dpApi.update(probes[ProbeType.fwShotPRFSalvo0.ordinal()+salvoIdx], Double.NaN, false);
							}
						}
						// Runs after the firmware shot-duration probes are written, so the
						// intensity objects that read those probes see this pass's values.
						for (ProbeIntensity probe:probeIntensityPA) {
							probe.update();
						}
						for (ProbeIntensity probe:probeIntensityConv) {
							probe.update();
						}

						// The loop has no exit other than an exception; stop's interrupt makes
						// this sleep throw InterruptedException.
						Thread.sleep(2000);
					} while (true);
				}
				catch (InterruptedException e) {
					// Cleanup runs on this thread before it ends, so stop's join returns only
					// after the thread's probes are deleted and hardware monitoring is stopped.
					terminateProbes();
					stopHardwareMonitoring();
				}
			}
		});

		// The thread gets a fixed name. The thread reference assigned above is what makes
		// isStarted return true.
		thMonitoring.setName("Capture monitoring");
		thMonitoring.start();
	}
	
	/**
	 * Interrupts the monitoring thread and waits for it to finish its own cleanup. It then stops
	 * the FPS statistics, removes the acquisition probes and listeners, and removes the keyboard
	 * shortcut. Does nothing when not started.
	 */
	@Override
	public void stop() {
		if (!isStarted()) {
			return;
		}
		
		thMonitoring.interrupt();
		try {
			// Joining first means the thread no longer reads the acquisition pulse width probes
			// when terminateAcquisitionInformationProbes deletes them below.
			thMonitoring.join();
		} catch (InterruptedException e) {
			// If the calling thread is interrupted while waiting, a RuntimeException is thrown and
			// the remaining steps are skipped, so thMonitoring stays set and isStarted still
			// returns true.
			throw new RuntimeException(e);
		}
		thMonitoring = null;

		fpsStatService.stopFPSStat();
		
		terminateAcquisitionInformationProbes();
		
		// A false result from removing the shortcut is treated as an error and thrown, and
		// kbShortcutID is then left unchanged.
		if (!KeyboardShortcuts.removeKeyboardShorcut(kbShortcutID)) {
			throw new RuntimeException();
		}
		kbShortcutID = null;
	}
}
