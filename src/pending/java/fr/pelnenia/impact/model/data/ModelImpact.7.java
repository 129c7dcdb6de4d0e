package fr.pelnenia.impact.model.data;
import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.IFacade;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.imagerie.algo.common.UVGateAlgo;
import fr.pelnenia.impact.uimodel.DepthRange;
import fr.pelnenia.impact.uimodel.EnumPrfCalculationMode;
import fr.pelnenia.impact.uimodel.EnumTypeSynchronisation;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.uimodel.Portes;
import fr.pelnenia.impact.uimodel.SoundpathRange;
import fr.pelnenia.impact.uimodel.Zone1D;
import fr.pelnenia.impact.util.ImpactTools;
import fr.m2m.hal.platform.IPlatformProperties;
import fr.m2m.hal.settings.data.implementations.Gate;
import fr.m2m.hal.settings.data.interfaces.EPeakDetectionMode;
import fr.m2m.hal.settings.data.interfaces.EThresholdType;
import fr.m2m.hal.settings.data.interfaces.IGate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ModelImpact implements IModelImpact {

	private final IFacade facade;
	private final RafaleNode rafaleNode;
	private final IPlatformProperties halPlatformProperties;

	@Override
	public int getTimeslotCount() {
		switch (getMode()) {
		case PrepVerif_VerificationCaleVitesse:
		case PrepVerif_VerificationSabotVitesse:
		case PrepVerif_ZeroCalibration:
			return 1;
		case PrepVerif_Equilibrage:
		case PrepVerif_VerificationSabotAngleHauteur:
		case Calibration_Bart_PA:
			// TRL receivers use two timeslots per element, so the count is doubled.
			if (ImpactTools.isTRL(getTransducer(EnumModeER.RECEPTION))) {
				return 2 * getNbElementsTraducteur();
			} else {
				return getNbElementsTraducteur();
			}
		case Calibration_Bart_ExRy:
			return 1;
		case Calibration_Bart_Conv:
			return halPlatformProperties.getCountOfConvChannelMax();
		default:
			// By default there is one timeslot per shot of each sequence.
			return getShotCount() * getSequenceCount();
		}
	}

	@Override
	public int getCompressionFactor() {
		switch (getMode()) {
		case Calibration_BeamBalancing:
		case Calibration_AmplitudeMultiTCG:
		case Calibration_AmplitudeManual:
		case Calibration_AmplitudeMono:
		case Calibration_PosBal:
		case Calibration_TofdConv:
		case Acquisition_Enregistrement:
		case Calibration_Porte:
		case Calibration_PorteMono:
		case Reglage_Deplacement:
			// Only these modes apply the configured compression factor. All other modes use 1.
			return getRafaleNode().getRafaleParamAcqNode().getFactorCompressionNode().getValue().intValue();
		default:
			return 1;
		}
	}

	@Override
	public Iterable<Gate> getGates() {
		switch (getMode()) {
		case Calibration_BeamBalancing:
		case Calibration_AmplitudeMultiTCG:
		case Calibration_AmplitudeManual:
		case Calibration_AmplitudeMono:
		case Calibration_PosBal:
		case Acquisition_Enregistrement:
		case Calibration_Porte:
		case Calibration_PorteMono:
		case Reglage_Deplacement:
		case Calibration_GridVerification: {
			// FTP and ATFM acquisitions return only the digit gate, with no measure gates.
			if (isFTP() || isATFM()) {
				Gate digitGate = createDigitGate(this, getDigitDelay(), getDepth());
				digitGate.enableSignal(1);
				return Collections.singleton(digitGate);
			} else {
				return createAcquisitionGates(this, getRafaleNode().getPortesNode().getValue(), getDigitDelay(), getDepth(),
						getSamplingPeriod(), getCompressionFactor());
			}
		}
		case Calibration_TofdConv: {
			Gate digitGate = createDigitGate(this, getDigitDelay(), getDepth());
			// The Tofd digit gate takes the SIGNAL id instead of the default 0x20 that
			// createDigitGate sets.
			digitGate.id = EnumGateCalibTofdConf.SIGNAL.getIdSoft();
			digitGate.synchroId = EnumGateCalibTofdConf.SIGNAL.getIdSoft();
			digitGate.enableSignal(getCompressionFactor());

			// Measure gates are only added when the digit windows of all timeslots overlap
			if (digitGate.getMaxStart() < digitGate.getMinEnd()) {
				Porte gateMeasureLateralModel = getRafaleNode().getCalibrationTirsNode().getCalibrationTofdConvNode().getGateLateralNode().getValue();
				Gate lateralWaveGate = createMeasureGate(this, EnumGateCalibTofdConf.PIC_LATERAL.getIdSoft(), gateMeasureLateralModel);
				lateralWaveGate.setPeakEnabled(true);

				Porte gateMeasureBackwallModel = getRafaleNode().getCalibrationTirsNode().getCalibrationTofdConvNode().getGateBackwallNode().getValue();
				Gate backwallEchoGate = createMeasureGate(this, EnumGateCalibTofdConf.PIC_BACKWALL.getIdSoft(), gateMeasureBackwallModel);
				backwallEchoGate.setPeakEnabled(true);
				return Arrays.asList(digitGate, lateralWaveGate, backwallEchoGate);
			} else {
				return Arrays.asList(digitGate);
			}
		}
		case Relecture:
		case PrepVerif_VerificationCodeur:
		case PrepVerif_Piece: {
			return Collections.emptyList();
		}
		case PrepVerif_VerificationCaleVitesse: {
			Gate digitGate = createDigitGate(this, getDigitDelay(), getDepth());
			digitGate.enableSignal(1);

			Porte gateMeasureModel = getSpecimenSpeedContext().getPorteNode().getValue();
			Gate measureGate = createMeasureGate(this, EnumGateDefaultOneShotNoLaw.PIC.getIdSoft(), gateMeasureModel);
			measureGate.setPeakEnabled(true);
			return Arrays.asList(digitGate, measureGate);
		}
		case PrepVerif_VerificationSabotVitesse: {
			Gate digitGate = createDigitGate(this, getDigitDelay(), getDepth());
			digitGate.enableSignal(1);

			Porte gateMeasureModel = DefaultContext.getGlobalContext().getCurrentTransducerNode().getVerificationSabotVitesseNode().getPorteNode().getValue();
			Gate measureGate = createMeasureGate(this, EnumGateDefaultOneShotNoLaw.PIC.getIdSoft(), gateMeasureModel);
			measureGate.peakDetectionMode = EPeakDetectionMode.PEAK_MAX;
			measureGate.setPeakEnabled(true);
			return Arrays.asList(digitGate, measureGate);
		}
		case PrepVerif_Equilibrage: {
			Gate digitGate = createDigitGate(this, getDigitDelay(), getDepth());
			digitGate.enableSignal(1);

			Zone1D zone1D = getTransducerNode(EnumModeER.EMISSION).getEquilibrageNode().getBoundNode().getValue();
			Gate measureGate = new Gate();

			// The Equilibrage gate is sized from the element count, doubled for TRL or pitch-catch
			// receivers. This differs from getTimeslotCount, which doubles only for TRL.
			final int timeslotCount;
			if (ImpactTools.isTRL(getTransducer(EnumModeER.RECEPTION)) || ImpactTools.isPitchCatch(getTransducer(EnumModeER.RECEPTION))) {
				timeslotCount = 2 * getNbElementsTraducteur();
			} else {
				timeslotCount = getNbElementsTraducteur();
			}
			measureGate.id = 0;
			measureGate.synchroId = 0;
			measureGate.isReferentGateForSynchro = false;
			measureGate.isSynchronized = false;
			measureGate.thresholdType = EThresholdType.ABSOLUTE;
			measureGate.peakDetectionMode = EPeakDetectionMode.PEAK_MAX;
			measureGate.threshold = 0;
			// Every timeslot gets the same delay and depth, taken from the equilibrage bound zone.
			measureGate.setAllDelays(timeslotCount, zone1D.getStart());
			measureGate.setAllDepths(timeslotCount, zone1D.getLength());
			measureGate.setPeakEnabled(true);

			return Arrays.asList(digitGate, measureGate);
		}
		case PrepVerif_VerificationSabotAngleHauteur: {
			Gate digitGate = createDigitGate(this, getDigitDelay(), getDepth());
			digitGate.enableSignal(1);

			Porte gateMeasureModel = facade.getGlobalContext().getCurrentTransducerNode().getVerificationSabotAngleHauteurNode().getPorteNode().getValue();
			Gate measureGate = createMeasureGate(this, EnumGateDefaultOneShotNoLaw.PIC.getIdSoft(), gateMeasureModel);
			measureGate.setPeakEnabled(true);
			return Arrays.asList(digitGate, measureGate);
		}
		case PrepVerif_ZeroCalibration: {
			Gate digitGate = createDigitGate(this, getDigitDelay(), getDepth());
			digitGate.enableSignal(1);

			Porte gateMeasureModel = DefaultContext.getGlobalContext().getCurrentTransducerNode().getZeroCalibrationNode().getPorteNode().getValue();
			Gate measureGate = createMeasureGate(this, EnumGateDefaultOneShotNoLaw.PIC.getIdSoft(), gateMeasureModel);
			measureGate.peakDetectionMode = EPeakDetectionMode.PEAK_MAX;
			measureGate.setPeakEnabled(true);
			return Arrays.asList(digitGate, measureGate);
		}
		case Calibration_Bart_PA: {
			List<Gate> gates = new ArrayList<>();
			Gate gateDisplay = createDigitGate(this, getDigitDelay(), getDepth());
			// Id 0x20 matches the id createDigitGate already sets. This line assigns it again
			// explicitly.
			gateDisplay.id = 0x20;
			gateDisplay.synchroId = 0x20;
			gateDisplay.enableSignal(1);
			gates.add(gateDisplay);

			Porte porte = getTestPANode().getPorteNode().getValue();
			// In Bart modes the single measure gate uses id 0x00.
			Gate measureGate = createMeasureGate(this, 0x00, porte);
			measureGate.enablePeak();
			gates.add(measureGate);

			return gates;
		}
		case Calibration_Bart_ExRy: {
			List<Gate> gates = new ArrayList<>();
			Gate gateDisplay = createDigitGate(this, getDigitDelay(), getDepth());
			gateDisplay.id = 0x20;
			gateDisplay.synchroId = 0x20;
			gateDisplay.enableSignal(1);
			gates.add(gateDisplay);

			Porte porte = getTestExRyNode().getPorteNode().getValue();
			Gate measureGate = createMeasureGate(this, 0x00, porte);
			measureGate.enablePeak();
			gates.add(measureGate);

			return gates;
		}
		case Calibration_Bart_Conv: {
			List<Gate> gates = new ArrayList<>();
			Gate gateDisplay = createDigitGate(this, getDigitDelay(), getDepth());
			gateDisplay.id = 0x20;
			gateDisplay.synchroId = 0x20;
			gateDisplay.enableSignal(1);
			gates.add(gateDisplay);

			Porte porte = getTestConvNode().getPorteNode().getValue();
			Gate measureGate = createMeasureGate(this, 0x00, porte);
			measureGate.enablePeak();
			gates.add(measureGate);

			return gates;
		}
		default:
			return Collections.emptyList();
		}
	}

	public static Iterable<Gate> createAcquisitionGates(final IImmutableModelImpact model, final Portes portes, final double digitDelay, final double digitDepth,
			final double samplingPeriod, final int compressionFactor) {
		ArrayList<Gate> gates = new ArrayList<Gate>();
		int maxDecimatedSampleCount = (Integer) GekkoUtil.getApplication().getAppPropertyNodesProvider().getMaxDScanSampleCountNode().getValue();

		// The digit signal is enabled with the compression factor, and additionally with the
		// decimation factor needed to stay within the maximum decimated sample count
		Gate digitGate = createDigitGate(model, digitDelay, digitDepth);
		// Decimation factor is the sample count of the digit window divided by the maximum
		// decimated count, rounded up. For example, depth 100 with period 0.01 and a maximum of
		// 2000 gives ceil(100 / 20) = 5.
		int digitDecimationFactor = (int) Math.ceil(digitDepth / (samplingPeriod * maxDecimatedSampleCount));
		// When decimation needs more than the compression factor, both values are applied to the
		// digit gate, compression first and decimation second.
		if (digitDecimationFactor > compressionFactor) {
			digitGate.setSignalEnabled(compressionFactor, portes.isEnregistrementPorteNum());
			digitGate.setSignalEnabled(digitDecimationFactor, portes.isEnregistrementPorteNum());
		} else {
			digitGate.setSignalEnabled(compressionFactor, portes.isEnregistrementPorteNum());
		}
		gates.add(digitGate);

		boolean needSynchro = false;
		List<Porte> listPorte = portes.getPorte();
		// The list index becomes the measure gate id, so the order of portes defines the gate ids.
		for (int numPorte = 0; numPorte < listPorte.size(); numPorte++) {
			Porte porte = listPorte.get(numPorte);

			Gate measureGate = createMeasureGate(model, numPorte, porte);
			measureGate.enablePeak();
			gates.add(measureGate);

			if (porte.getSynchronisation() == EnumTypeSynchronisation.SYNCHRONISEE) {
				needSynchro = true;
			}
		}

		// One synchro reference gate, id 0x1f, is added only when at least one gate is
		// synchronized on it.
		if (needSynchro) {
			Porte porteSyncho = portes.getPorteSynchro();
			Gate gateSynchro = createMeasureGate(model, 0x1f, porteSyncho);
			gateSynchro.setPeakEnabled(true);
			gates.add(gateSynchro);
		}

		return gates;
	}

	private static EPeakDetectionMode getPeakDetectionMode(Porte porte) {
		switch (porte.getDetection()) {
		case DERNIER_PIC:
			return EPeakDetectionMode.LAST_PEAK;
		case FRONT_MAX:
			return EPeakDetectionMode.PEAK_MAX_THRESHOLD_CROSSING;
		case PIC_MAX:
			return EPeakDetectionMode.PEAK_MAX;
		case PREMIER_FRONT:
			return EPeakDetectionMode.FIRST_PEAK_THRESHOLD_CROSSING;
		case PREMIER_PIC:
			return EPeakDetectionMode.FIRST_PEAK;
		default:
			// A detection mode with no mapping is rejected with an exception.
			throw new RuntimeException();
		}
	}

	private static EThresholdType getThresholdType(Porte porte) {
		switch (porte.getThreshold().getType()) {
		case ABSOLUTE:
			return EThresholdType.ABSOLUTE;
		case NEGATIVE:
			return EThresholdType.NEGATIVE;
		case POSITIVE:
			return EThresholdType.POSITIVE;
		default:
			throw new RuntimeException();
		}
	}

	private static double getThreshold(Porte porte) {
		// The threshold level is scaled by 100. For example, 0.25 becomes 25.
		return porte.getThreshold().getLevel() * 100;
	}

	/**
	 * The digit gate always uses id 0x20 and synchronizes on itself. It has no threshold or peak
	 * detection, which is shown by the null values and NaN.
	 */
	private static Gate createDigitGate(final IImmutableModelImpact model, final double digitDelay, final double digitDepth) {
		Gate gate = new Gate();
		gate.id = 0x20;
		gate.synchroId = gate.id;
		gate.isReferentGateForSynchro = false;
		gate.isSynchronized = false;
		gate.thresholdType = null;
		gate.peakDetectionMode = null;
		gate.threshold = Double.NaN;
		// The same delay and depth are applied to every timeslot. The count comes from the model,
		// so it follows the current mode.
		gate.setAllDelays(model.getTimeslotCount(), digitDelay);
		gate.setAllDepths(model.getTimeslotCount(), digitDepth);
		return gate;
	}

	private static Gate createMeasureGate(final IImmutableModelImpact model, final int gateId, final Porte porte) {
		int nbTir = model.getShotCount();
		double digitStart = model.getDigitDelay();
		// The digit window end is the start plus sampling period times digit depth, so depth is
		// taken here as a sample count. For example, delay 10, period 0.02 and depth 500 give an
		// end of 20.
		double digitEnd = digitStart + model.getSamplingPeriod() * model.getDigitDepth();

		Gate gate = new Gate();
		gate.id = gateId;
		gate.synchroId = porte.getSynchroId();
		gate.isReferentGateForSynchro = porte.getSynchronisation() == EnumTypeSynchronisation.SYNCHRONISANTE;
		gate.isSynchronized = porte.getSynchronisation() == EnumTypeSynchronisation.SYNCHRONISEE;
		gate.peakDetectionMode = getPeakDetectionMode(porte);
		gate.thresholdType = getThresholdType(porte);
		gate.threshold = getThreshold(porte);
		if (porte.getRange() instanceof SoundpathRange) {
			double start, end;
			// Synchronized gates are clamped to the window length measured from zero, while free
			// gates are clamped to the absolute digit window.
			if (porte.getSynchronisation() == EnumTypeSynchronisation.SYNCHRONISEE) {
				start = MathUtil.clamp(((SoundpathRange) porte.getRange()).getStart(), 0, digitEnd - digitStart);
				end = MathUtil.clamp(((SoundpathRange) porte.getRange()).getEnd(), 0, digitEnd - digitStart);
			} else {
				start = MathUtil.clamp(((SoundpathRange) porte.getRange()).getStart(), digitStart, digitEnd);
				end = MathUtil.clamp(((SoundpathRange) porte.getRange()).getEnd(), digitStart, digitEnd);
			}
			gate.setAllDelays(model.getTimeslotCount(), start);
			gate.setAllDepths(model.getTimeslotCount(), end - start);
		} else if (porte.getRange() instanceof DepthRange) {
			double start = ((DepthRange) porte.getRange()).getStart();
			double end = ((DepthRange) porte.getRange()).getEnd();

			// Depth ranges are converted per timeslot, because each timeslot has its own ray path.
			// The timeslot index splits into sequence = index / shotCount and shot = index %
			// shotCount. For example, with 4 shots, index 9 is sequence 2, shot 1.
			for (int timeslotIndex : (Iterable<Integer>) (Iterable) MathUtil.count(model.getTimeslotCount())) {
				final RayPath3D limitedRaypath;
				if (porte.getSynchronisation() == EnumTypeSynchronisation.SYNCHRONISEE) {
					RayPath3D raypath = model.getSynchronizedRayPath3DDirect((timeslotIndex / nbTir), (timeslotIndex % nbTir));
					limitedRaypath = raypath.limit(0, digitEnd - digitStart);
				} else {
					RayPath3D raypath = model.getRayPath3DDirect((timeslotIndex / nbTir), (timeslotIndex % nbTir));
					limitedRaypath = raypath.limit(digitStart, digitEnd);
				}

				// When no part of the ray path falls inside the window, the gate is parked at the
				// window end with zero depth, so it covers no samples.
				if (limitedRaypath != null) {
					double delay = UVGateAlgo.computeCartesianTimeFromDepth(limitedRaypath, start);
					double depth = UVGateAlgo.computeCartesianTimeFromDepth(limitedRaypath, end) - delay;
					gate.setDelay(timeslotIndex, delay);
					gate.setDepth(timeslotIndex, depth);
				} else {
					gate.setDelay(timeslotIndex, digitEnd);
					gate.setDepth(timeslotIndex, 0);
				}
			}
		}
		return gate;
	}

	@Override
	public IGate getGateForId(int gateId) {
		// The gate list is rebuilt from the current mode on each call.
		return findGate(getGates(), gateId);
	}

	@Override
	public double getPRFManual() {
		double prf = 0;
		switch (getMode()) {
		case Calibration_BeamBalancing:
		case Calibration_AmplitudeMultiTCG:
		case Calibration_AmplitudeManual:
		case Calibration_AmplitudeMono:
		case Calibration_PosBal:
		case Calibration_PosBalATFM:
		case Calibration_TofdConv:
		case Acquisition_Enregistrement:
		case Calibration_Porte:
		case Calibration_PorteMono:
		case Calibration_GridVerification:
		case Calibration_Bart_PA:
		case Calibration_Bart_ExRy:
		case Calibration_Bart_Conv:
		case Calibration_Bart_IO:
		case Calibration_Bart_AutoTest:
			// Acquisition and calibration modes read the PRF from the rafale settings. Preparation
			// modes use fixed values.
			prf = getRafaleNode().getValue().getRafaleParamAcq().getPrf();
			break;
		case Relecture:
		case Reglage_Deplacement:
		case PrepVerif_VerificationCaleVitesse:
		case PrepVerif_VerificationSabotVitesse:
		case PrepVerif_VerificationCodeur:
		case PrepVerif_ZeroCalibration:
		case PrepVerif_Piece:
			prf = 100;
			break;
		case PrepVerif_Equilibrage:
		case PrepVerif_VerificationSabotAngleHauteur:
			prf = 1000;
			break;
		default:
			// A mode not listed here causes an exception instead of returning a PRF.
			throw new IllegalArgumentException();
		}
		return prf;
	}

	@Override
	public boolean isPRFAuto() {
		return rafaleNode.getRafaleParamAcqNode().getPrfCalculationModeNode().getValue() == EnumPrfCalculationMode.AUTO;
	}

	@Override
	public double computePRFAuto(double prfMax) {
		return computePRFAuto(prfMax, getCoeffPrfAuto());
	}

	/**
	 * Compute automatic PRF based on maximal PRF supported by material.
	 *
	 * @param prfMax       Maximal PRF support by the material
	 * @param coeffPrfAuto Optimal ratio determined based on UT mode
	 * @return Personalized PRF according to UT mode
	 */
	public static double computePRFAuto(double prfMax, double coeffPrfAuto) {
		// The automatic PRF is a fraction of the hardware maximum. For example, a maximum of 5000
		// with coefficient 0.2 gives 1000.
		return prfMax * coeffPrfAuto;
	}

	protected double getCoeffPrfAuto() {
		// L0 scan and TOFD are checked before mono, so they take precedence with 0.2.
		if (ImpactTools.isBalayageL0(rafaleNode.getValue()) || ImpactTools.isTOFDMode(rafaleNode.getValue())) {
			return 0.2;
		} else if (ImpactTools.isMono(rafaleNode.getValue())) {
			return 0.1;
		} else {
			return 0.8;
		}
	}

	@Override
	public boolean isSaturationDetectionEnabled() {
		return false;
	}

}
