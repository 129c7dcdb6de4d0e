/*
 * Repairs an Impact model saved by an older release so that it meets the rules of the next format.
 * checkModel runs when a model is created or calculated, and checkModelRelecture runs when it is
 * read back; each calls private fixers that walk the salvo list, the transducers and the
 * acquisition layouts and rewrite fields in place. Scans point at salvos through their position in
 * the salvo list, and soft gates and palettes are looked up by that same salvo index. The fixers
 * swap gate ranges whose start is after their end, drop FTP info that has a zero count, fill
 * channel ids that are still zero, give missing compression modes a value, and renumber FTP and
 * ATFM gate references to gate 0. The hooks for the application, job details and equipment hand
 * back a model object without changing it.
 */
package fr.pelnenia.impact.util.coherency;

import fr.pelnenia.impact.core.IModelRepositories;
import fr.pelnenia.impact.core.utils.collection.CollectionUtil;
import fr.pelnenia.impact.uimodel.AVG;
import fr.pelnenia.impact.uimodel.CalibrationAmplitudeMono;
import fr.pelnenia.impact.uimodel.CalibrationAmplitudeMulti;
import fr.pelnenia.impact.uimodel.CalibrationBalayage;
import fr.pelnenia.impact.uimodel.CalibrationTemps;
import fr.pelnenia.impact.uimodel.CalibrationTofdConv;
import fr.pelnenia.impact.uimodel.DecMono;
import fr.pelnenia.impact.uimodel.DepthRange;
import fr.pelnenia.impact.uimodel.EnumCompressionMode;
import fr.pelnenia.impact.uimodel.EnumRecordingMode;
import fr.pelnenia.impact.uimodel.EnumScanType;
import fr.pelnenia.impact.uimodel.FTP;
import fr.pelnenia.impact.uimodel.FamilleApp;
import fr.pelnenia.impact.uimodel.GatePaletteMap;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Layout;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.uimodel.Preferences;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.Range;
import fr.pelnenia.impact.uimodel.Scan;
import fr.pelnenia.impact.uimodel.SoftGate;
import fr.pelnenia.impact.uimodel.SoundpathRange;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.uimodel.Transducers;
import fr.pelnenia.impact.uimodel.VerificationSabotVitesse;
import fr.pelnenia.impact.uimodel.ZeroCalibration;
import fr.pelnenia.impact.uimodel.Zone1D;
import fr.pelnenia.impact.util.GateTools;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.ModelConstants;
import fr.m2m.resources.AcquisitionInfoProperties;

import java.awt.Color;
import java.util.EnumSet;
import java.util.List;

/**
 * This class is a container for functions used to check the consistency of an obsolete version of "impact" with the current
 * version. Only functions from prior to the last version's compatibility break appear here. Only functions strictly
 * necessary to the migration are present and they must synchronize with the content of this methods in the current version.
 */
public final class ModelCoherency_3_3_to_3_4 {
	
	/**
	 * Never instantiated; every member is static.
	 */
	private ModelCoherency_3_3_to_3_4() {
		// util class
	}

	/**
	 * When the model is created or calculated
	 */
	protected static void checkModel(IModelRepositories externalRepositoryProperties, Impact impact) {
		// Gate ranges are normalised before any other fixer reads them.
		checkGateStartEnd(impact);
		checkFTPInfo(impact);
		checkZoomLinked(impact);
		// This must run before checkViewTofdDisplay, because it turns on numerization-gate
		// recording, and that display check reads the flag.
		checkRecordingMode(impact);
		checkViewToolsEyePopupDisplay(impact);
		checkViewTofdDisplay(impact);
		checkCompressionMode(impact);
		checkTransducers(impact);
		checkTFMGateId(impact);
		checkConvChannel(impact);
	}

	/**
	 * Visits only salvos whose shot calibration is a sweep calibration whose sweep is FTP. Other
	 * salvos are skipped.
	 */
	private static void checkFTPInfo(Impact impact) {
		for (Rafale salvo: impact.getCalibration().getRafales().getRafale()) {
			if (salvo.getCalibTirs() instanceof CalibrationBalayage) {
				CalibrationBalayage calibrationBalayage = (CalibrationBalayage) salvo.getCalibTirs();
				if (calibrationBalayage.getBalayage() instanceof FTP) {
					FTP ftp = (FTP) calibrationBalayage.getBalayage();
					// Any zero among the four pixel and time-of-flight counts discards the whole
					// FTP info. For example, 64 pixels in X and 0 in Y sets it to null.
					if (ftp.getFtpInfo() != null && (
						ftp.getFtpInfo().getCountOfPixelX() == 0 ||
						ftp.getFtpInfo().getCountOfPixelY() == 0 ||
						ftp.getFtpInfo().getCountOfTofX() == 0 ||
						ftp.getFtpInfo().getCountOfTofY() == 0)) {
						ftp.setFtpInfo(null);
					}
				}
			}
		}
	}

	/**
	 * When the model is relected external repositories informations have been removed from the model
	 */
	protected static void checkModelRelecture(IModelRepositories externalRepositoryProperties, AcquisitionInfoProperties acqInfoProperties, Impact impact) {
		// The application check returns impact.getApplication() and ignores the application passed
		// in, so this assigns the model its own current application again.
		impact.setApplication(checkModelApplicationCoherencyRelecture(externalRepositoryProperties, acqInfoProperties, impact, impact.getApplication()));
		checkZoomLinked(impact);
		// Walks salvos by index because findSoftGate locates a soft gate by salvo index and gate
		// id. In an FTP salvo the numerization soft gate becomes gate 0, and in an ATFM salvo the
		// specimen soft gate becomes gate 0.
		for (int salvoId : CollectionUtil.rangeOver(impact.getCalibration().getRafales().getRafale())) {
			Rafale rafale = impact.getCalibration().getRafales().getRafale().get(salvoId);
			if (ImpactTools.isBalayageFTP(rafale)) {
				SoftGate softGate = ImpactTools.findSoftGate(impact, salvoId, ModelConstants.NUMERIZATION_GATE_ID);
				if (softGate != null)
					softGate.setGateId(0);
			} else if (ImpactTools.isBalayageATFM(rafale)) {
				SoftGate softGate = ImpactTools.findSoftGate(impact, salvoId, ModelConstants.ATFM_SPECIMEN_GATE_ID);
				if (softGate != null)
					softGate.setGateId(0);
			}
		}
		// Runs only after the renumbering loop, so it sees those soft gates already at id 0.
		GateTools.createSoftGates(impact, Color.RED.getRGB());
		checkViewToolsEyePopupDisplay(impact);
		checkViewTofdDisplay(impact);
		// Moves C-scan-type scan references from the old FTP and ATFM gate ids to 0, so they match
		// the soft gates renumbered above.
		checkTFMGateId(impact);
		checkConvChannel(impact);
		// Unlike checkCompressionMode, a missing mode here becomes manual and keeps the stored
		// factor, with 0 raised to 1. The job recording factor becomes the largest factor among
		// the salvos that had no mode. For example, factors 0 and 3 become 1 and 3, and the job
		// gets 3. The job factor is always overwritten, so if no salvo lacked a mode it becomes 1.
		int maxCompressionFactor = 1;
		for (Rafale rafale: impact.getCalibration().getRafales().getRafale()) {
			if (rafale.getRafaleParamAcq().getCompressionMode() == null) {
				rafale.getRafaleParamAcq().setCompressionMode(EnumCompressionMode.MANUAL);
				if (rafale.getRafaleParamAcq().getFactorCompression() == 0) {
					rafale.getRafaleParamAcq().setFactorCompression(1);
				}
				maxCompressionFactor = Math.max(maxCompressionFactor, rafale.getRafaleParamAcq().getFactorCompression());
			}
		}
		impact.getReglage().getJobDetails().getJobRecording().setFactorCompression(maxCompressionFactor);
	}

	/**
	 * Applies only when the model's last analysis modification predates "3.4 a4 dev". In that case
	 * every scan of every acquisition layout gets zoomLinked set to true.
	 */
	private static void checkZoomLinked(Impact impact) {
		if (ModelCoherency.isPreviousAnalysisLastModificationVersion(impact, "3.4 a4 dev")) {
			List<Layout> layoutList = impact.getApplication().getFamilleApp().getLayoutAcquisition().getLayouts();
			for (int index = 0; index < layoutList.size(); ++index) {
				Layout layout = layoutList.get(index);
				List<Scan> scanList = layout.getScans();
				for (int scanIndex = 0; scanIndex < scanList.size(); scanIndex++) {
					Scan scan = scanList.get(scanIndex);
					scan.setZoomLinked(true);
				}
			}
		}
	}

	/**
	 * For each salvo with no compression mode, sets it to manual and recomputes compression
	 * factors from the whole transducer list with 2. as the argument. The recompute runs once for
	 * each such salvo.
	 */
	protected static void checkCompressionMode(Impact impact) {
		for (Rafale rafale: impact.getCalibration().getRafales().getRafale()) {
			if (rafale.getRafaleParamAcq().getCompressionMode() == null) {
				rafale.getRafaleParamAcq().setCompressionMode(EnumCompressionMode.MANUAL);
				ImpactTools.updateCompressionFactor(impact, impact.getPrepVerif().getTransducers().getTransducer(), 2.);
			}
		}		
	}

	/**
	 * For applications created before "3.4 b1", copies the transducer list's auto FIR and auto
	 * pulse width flags onto each transducer. Any per-transducer value is overwritten.
	 */
	protected static void checkTransducers(Impact impact) {
		if (ModelCoherency.isPreviousApplicationCreationVersion(impact, "3.4 b1")) {
			Transducers transducers = impact.getPrepVerif().getTransducers();
			for (Transducer transducer: transducers.getTransducer()) {
				transducer.setAutoFir(transducers.isAutoFir());
				transducer.setAutoPulseWidth(transducers.isAutoPulseWidth());
			}
		}
	}

	@SuppressWarnings("deprecation")
	private static void checkRecordingMode(Impact impact) {
		// Calls equals on the stored mode, so the recording mode must not be null. GATE_SIGNALS
		// becomes NUM_SIGNALS, and each salvo that has a gate list starts recording the
		// numerization gate.
		if (impact.getReglage().getJobDetails().getJobRecording().getRecordingMode().equals(EnumRecordingMode.GATE_SIGNALS)) {
			impact.getReglage().getJobDetails().getJobRecording().setRecordingMode(EnumRecordingMode.NUM_SIGNALS);
			List<Rafale> rafaleList = impact.getCalibration().getRafales().getRafale();
			for (Rafale rafale: rafaleList) {
				if (rafale.getPortes() != null)
					rafale.getPortes().setEnregistrementPorteNum(true);
			}
		}
	}

	/**
	 * A channel of 0 counts as unset. The time calibration's emission and reception channels are
	 * derived from its conventional channel numbers when present, and then each transducer is
	 * handled by the overload below.
	 */
	private static void checkConvChannel(Impact impact) {
		CalibrationTemps calibTemps = impact.getPrepVerif().getCalibTemps();
		if (calibTemps != null) {
			if (calibTemps.getConvChannelNumber() != null && calibTemps.getEmissionChannel() == 0) {
				calibTemps.setEmissionChannel(ImpactTools.getPhysicalChannelId(calibTemps.getConvChannelNumber()));
			}
			if (calibTemps.getConvChannelNumberReception() != null && calibTemps.getReceptionChannel() == 0) {
				calibTemps.setReceptionChannel(ImpactTools.getPhysicalChannelId(calibTemps.getConvChannelNumberReception()));
			}
		}
		for (Transducer transducer: impact.getPrepVerif().getTransducers().getTransducer()) {
			checkConvChannel(transducer);
		}
	}

	/**
	 * Applies the same rule to the mono split, the wedge velocity check and the zero calibration.
	 * Each of the six channels is filled only when its channel number exists and the channel is
	 * still 0. Once a nonzero id has been filled in, a second run leaves it unchanged.
	 */
	public static void checkConvChannel(Transducer transducer) {
		if (transducer.getSonde().getDecoupage() instanceof DecMono) {
			DecMono decMono = (DecMono) transducer.getSonde().getDecoupage();
			if (decMono.getChannelNumberE() != null && decMono.getEmissionChannel() == 0)
				decMono.setEmissionChannel(ImpactTools.getPhysicalChannelId(decMono.getChannelNumberE()));
			if (decMono.getChannelNumberR() != null && decMono.getReceptionChannel() == 0)
				decMono.setReceptionChannel(ImpactTools.getPhysicalChannelId(decMono.getChannelNumberR()));
		}
		if (transducer.getVerificationSabotVitesse() != null) {
			VerificationSabotVitesse verifSabot = transducer.getVerificationSabotVitesse();
			if (verifSabot.getConvChannelNumber() != null && verifSabot.getEmissionChannel() == 0)
				verifSabot.setEmissionChannel(ImpactTools.getPhysicalChannelId(verifSabot.getConvChannelNumber()));
			if (verifSabot.getConvChannelNumberReception() != null && verifSabot.getReceptionChannel() == 0)
				verifSabot.setReceptionChannel(ImpactTools.getPhysicalChannelId(verifSabot.getConvChannelNumberReception()));
		}
		if (transducer.getZeroCalibration() != null) {
			ZeroCalibration zeroCalibration = transducer.getZeroCalibration();
			if (zeroCalibration.getChannelNumber() != null && zeroCalibration.getEmissionChannel() == 0)
				zeroCalibration.setEmissionChannel(ImpactTools.getPhysicalChannelId(zeroCalibration.getChannelNumber()));
			if (zeroCalibration.getChannelNumberReception() != null && zeroCalibration.getReceptionChannel() == 0)
				zeroCalibration.setReceptionChannel(ImpactTools.getPhysicalChannelId(zeroCalibration.getChannelNumberReception()));
		}
	}

	/**
	 * When the application is relected external repositories informations have been removed from the model
	 */
	protected static fr.pelnenia.impact.uimodel.Application checkModelApplicationCoherencyRelecture(IModelRepositories externalRepositoryProperties, AcquisitionInfoProperties acqInfoProperties, Impact impact, fr.pelnenia.impact.uimodel.Application application) {
		// Passes the relecture flag as true and drops the application argument. The result is
		// whatever the model already holds.
		return checkModelApplicationCoherency(externalRepositoryProperties, acqInfoProperties, impact, true);
	}

	/**
	 * When an application is removed or loaded
	 */
	private static fr.pelnenia.impact.uimodel.Application checkModelApplicationCoherency(IModelRepositories externalRepositoryProperties, AcquisitionInfoProperties acqInfoProperties, Impact impact, boolean relecture) {
		// Returns the model's application as it stands.
		return impact.getApplication();
	}

	/**
	 * When the jobDetails is relected external repositories informations have been removed from the model
	 */
	protected static fr.pelnenia.impact.uimodel.JobDetails checkModelJobDetailsCoherencyRelecture(IModelRepositories externalRepositoryProperties, Impact impact, fr.pelnenia.impact.uimodel.JobDetails jobDetails) {
		// Returns the given job details unchanged.
		return jobDetails;
	}

	/**
	 * When a Piece is created by wizard
	 */
	protected static fr.pelnenia.impact.uimodel.Piece checkModelEquipmentCoherency(IModelRepositories externalRepositoryProperties, fr.pelnenia.impact.uimodel.Piece specimen) {
		// This hook and the three overloads below return their argument unchanged. Which overload
		// runs is chosen by the static type of the equipment passed in.
		return specimen;
	}

	/**
	 * When a Material is created by wizard
	 */
	protected static fr.pelnenia.impact.uimodel.Materiau checkModelEquipmentCoherency(IModelRepositories externalRepositoryProperties, fr.pelnenia.impact.uimodel.Materiau material) {
		return material;
	}

	/**
	 * When a Transducer is created by wizard
	 */
	protected static fr.pelnenia.impact.uimodel.Transducer checkModelEquipmentCoherency(IModelRepositories externalRepositoryProperties, fr.pelnenia.impact.uimodel.Transducer transducer) {
		return transducer;
	}

	/**
	 * When a Coder is created by wizard
	 */
	protected static fr.pelnenia.impact.uimodel.Codeur checkModelEquipmentCoherency(IModelRepositories externalRepositoryProperties, fr.pelnenia.impact.uimodel.Codeur coder) {
		return coder;
	}
	
	/**
	 * Pads the FFT info display list so it has at least one flag per salvo, with new flags set to
	 * true. For example, 2 flags and 4 salvos adds true at indices 2 and 3. Existing flags, and
	 * lists already long enough, are left untouched.
	 */
	private static void checkViewToolsEyePopupDisplay(Impact impact) {
		List<Rafale> rafales = impact.getCalibration().getRafales().getRafale();
		List<Boolean> fftInfoDisplay = impact.getApplication().getFamilleApp().getLayoutAcquisition().getFftInfoDisplay();
		if (fftInfoDisplay.size() < rafales.size()) {
			for (int i = fftInfoDisplay.size(); i < rafales.size(); ++i)
				fftInfoDisplay.add(i, true);
		}
	}
	
	/**
	 * Skips null scans, scans with salvo -1, and salvo indexes beyond the salvo list.
	 */
	private static void checkViewTofdDisplay(Impact impact) {
		FamilleApp familleApp = impact.getApplication().getFamilleApp();
		for (Layout layout: familleApp.getLayoutAcquisition().getLayouts()) {
			for (int scanIndex = 0; scanIndex < layout.getScans().size(); scanIndex++) {
				Scan scan = layout.getScans().get(scanIndex);
				if (scan == null || scan.getNumRafale() == -1)
					continue;
				Rafale raf = (scan.getNumRafale() < impact.getCalibration().getRafales().getRafale().size()) ? impact.getCalibration().getRafales().getRafale().get(scan.getNumRafale()) : null;
				if (raf == null)
					continue;
				// For a TOFD salvo that records its numerization gate, A-scans, mechanical B-scans
				// and 3D views are pointed at the numerization gate id.
				if (ImpactTools.isTOFDMode(raf)) {
					if (scan.getScanType() == EnumScanType.A_SCAN || scan.getScanType() == EnumScanType.B_SCAN_MECA || scan.getScanType() == EnumScanType.VIEW_3_D) {
						if (raf.getPortes().isEnregistrementPorteNum())
							scan.setNumPorte(ModelConstants.NUMERIZATION_GATE_ID);
					}
				}
			}
		}
	}

	/**
	 * Uses the same scan-to-salvo lookup and skip rules as checkViewTofdDisplay.
	 */
	private static void checkTFMGateId(Impact impact) {
		FamilleApp familleApp = impact.getApplication().getFamilleApp();
		for (Layout layout: familleApp.getLayoutAcquisition().getLayouts()) {
			for (int scanIndex = 0; scanIndex < layout.getScans().size(); scanIndex++) {
				Scan scan = layout.getScans().get(scanIndex);
				if (scan == null || scan.getNumRafale() == -1)
					continue;
				Rafale raf = (scan.getNumRafale() < impact.getCalibration().getRafales().getRafale().size()) ? impact.getCalibration().getRafales().getRafale().get(scan.getNumRafale()) : null;
				if (raf == null)
					continue;
				// Only C-scan, cumulative C-scan, fixed-shot C-scan, echo scan and echo H views
				// are changed. Their reference to the numerization gate (FTP) or the specimen gate
				// (ATFM) is replaced by gate 0, matching the soft gate renumbering.
				if (EnumSet.of(EnumScanType.C_SCAN, EnumScanType.C_SCAN_CUMUL, EnumScanType.C_SCAN_TIR_FIXE, EnumScanType.ECHO_SCAN, EnumScanType.ECHO_H).contains(scan.getScanType())) {
					if (ImpactTools.isBalayageFTP(raf) && scan.getNumPorte() == ModelConstants.NUMERIZATION_GATE_ID) {
						scan.setNumPorte(0);
					} else if (ImpactTools.isBalayageATFM(raf) && scan.getNumPorte() == ModelConstants.ATFM_SPECIMEN_GATE_ID) {
						scan.setNumPorte(0);
					}
				}
			}
		}
	}

	/**
	 * Creates and stores an empty gate palette map if the layout has none. Then, for each FTP or
	 * ATFM salvo, it adds a palette for gate 0 when findGatePalette finds none, so calling it
	 * again adds nothing new.
	 */
	public static void checkColorMap(Impact impact, Preferences preferences, boolean wizard) {
		GatePaletteMap gatePaletteMap = impact.getApplication().getFamilleApp().getLayoutAcquisition().getGatePaletteMap();
		if (gatePaletteMap == null) {
			gatePaletteMap = new GatePaletteMap();
			impact.getApplication().getFamilleApp().getLayoutAcquisition().setGatePaletteMap(gatePaletteMap); 
		}
		List<Rafale> rafaleList = impact.getCalibration().getRafales().getRafale();
		for (int salvoId : CollectionUtil.rangeOver(rafaleList)) {
			Rafale rafale = rafaleList.get(salvoId);
			if (ImpactTools.isBalayageFTP(rafale) || ImpactTools.isBalayageATFM(rafale)) {
				if (ImpactTools.findGatePalette(impact, salvoId, 0) == null)
					ModelCoherency_x_to_2_3.addGatePalette(impact, preferences, gatePaletteMap, salvoId, 0);
			}
		}
	}

	/**
	 * Swaps start and end when start is larger. For example, start 40 and end 10 become 10 and 40.
	 * Equal values, range types other than depth and soundpath, and null are left as they are,
	 * because the instanceof tests fail.
	 */
	private static void checkRange(Range range) {
		if (range instanceof DepthRange) {
			DepthRange depthRange = (DepthRange)range;
			if (depthRange.getStart() > depthRange.getEnd()) {
				double t = depthRange.getStart();
				depthRange.setStart(depthRange.getEnd());
				depthRange.setEnd(t);
			}
		} else if (range instanceof SoundpathRange) {
			SoundpathRange soundpathRange = (SoundpathRange)range;
			if (soundpathRange.getStart() > soundpathRange.getEnd()) {
				double t = soundpathRange.getStart();
				soundpathRange.setStart(soundpathRange.getEnd());
				soundpathRange.setEnd(t);
			}
		}
	}

	/**
	 * The zone must not be null. A length of zero or less becomes 0.1, and positive lengths are
	 * kept.
	 */
	private static void checkZone1D(Zone1D range) {
		if (range.getLength() <= 0.) {
			range.setLength(0.1);
		}
	}

	/**
	 * Normalises every gate range reachable from the model: time calibration, each transducer's
	 * wedge and zero calibrations and balancing bound, each salvo's TOFD, gate and amplitude
	 * calibration gates, and the layout's soft gates. Each container is null-checked before its
	 * range is read.
	 */
	private static void checkGateStartEnd(Impact impact) {
		// Calibration TEMPS.
		if (impact.getPrepVerif().getCalibTemps() != null && impact.getPrepVerif().getCalibTemps().getPorte() != null)
			checkRange(impact.getPrepVerif().getCalibTemps().getPorte().getRange());
		// Equilibrage de faisceaux / Verification Sabot(s) en vitesse et en angle de refraction / Calibration du zero
		for (Transducer transducer: impact.getPrepVerif().getTransducers().getTransducer()) {
			if (transducer.getVerificationSabotAngleHauteur() != null && transducer.getVerificationSabotAngleHauteur().getPorte() != null)
				checkRange(transducer.getVerificationSabotAngleHauteur().getPorte().getRange());
			if (transducer.getVerificationSabotVitesse() != null && transducer.getVerificationSabotVitesse().getPorte() != null)
				checkRange(transducer.getVerificationSabotVitesse().getPorte().getRange());
			if (transducer.getZeroCalibration() != null && transducer.getZeroCalibration().getPorte() != null)
				checkRange(transducer.getZeroCalibration().getPorte().getRange());
			if (transducer.getEquilibrage() != null && transducer.getEquilibrage().getBound() != null)
				checkZone1D(transducer.getEquilibrage().getBound());
		}
		// Salvo Acquisition / Calibration d'amplitude
		for (Rafale salvo: impact.getCalibration().getRafales().getRafale()) {
			if (salvo.getCalibTirs() instanceof CalibrationTofdConv) {
				CalibrationTofdConv calibrationTofdConv = (CalibrationTofdConv) salvo.getCalibTirs();
				if (calibrationTofdConv.getGateBackWall() != null)
					checkRange(calibrationTofdConv.getGateBackWall().getRange());
				if (calibrationTofdConv.getGateLateral() != null)
					checkRange(calibrationTofdConv.getGateLateral().getRange());
			}
			if (salvo.getPortes() != null) {
				for (Porte gate: salvo.getPortes().getPorte()) {
					checkRange(gate.getRange());
				}
			}
			// The amplitude calibration is handled as exactly one of the multi, mono or AVG kinds.
			// Any other kind keeps its ranges as they are.
			if (salvo.getCalibAmplitude() instanceof CalibrationAmplitudeMulti) {
				CalibrationAmplitudeMulti calibrationAmplitudeMulti = (CalibrationAmplitudeMulti) salvo.getCalibAmplitude();
				if (calibrationAmplitudeMulti.getBeamBalancing() != null && calibrationAmplitudeMulti.getBeamBalancing().getGate() != null)
					checkRange(calibrationAmplitudeMulti.getBeamBalancing().getGate().getRange());
				if (calibrationAmplitudeMulti.getPorte() != null)
					checkRange(calibrationAmplitudeMulti.getPorte().getRange());
			} else if (salvo.getCalibAmplitude() instanceof CalibrationAmplitudeMono) {
				CalibrationAmplitudeMono calibrationAmplitudeMono = (CalibrationAmplitudeMono) salvo.getCalibAmplitude();
				if (calibrationAmplitudeMono.getPorte() != null)
					checkRange(calibrationAmplitudeMono.getPorte().getRange());
			} else if (salvo.getCalibAmplitude() instanceof AVG) {
				AVG avg = (AVG) salvo.getCalibAmplitude();
				if (avg.getPorte() != null)
					checkRange(avg.getPorte().getRange());
			}
		}
		// Analyse / Scan inspection
		if (impact.getApplication().getFamilleApp().getLayoutAcquisition().getSoftGateMap() != null && impact.getApplication().getFamilleApp().getLayoutAcquisition().getSoftGateMap().getSoftGate() != null) {
			for (SoftGate gate: impact.getApplication().getFamilleApp().getLayoutAcquisition().getSoftGateMap().getSoftGate()) {
				checkRange(gate.getRange());
			}
		}
	}
}
