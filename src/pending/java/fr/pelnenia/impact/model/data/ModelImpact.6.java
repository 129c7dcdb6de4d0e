package fr.pelnenia.impact.model.data;
import fr.pelnenia.impact.core.HardwarePropertiesManager;
import fr.pelnenia.impact.core.IFacade;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.GainNode;
import fr.pelnenia.impact.core.node.model.IGainNode;
import fr.pelnenia.impact.core.node.model.ImpactNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.SabotNode;
import fr.pelnenia.impact.core.node.model.TrajectoryAxisNode;
import fr.pelnenia.impact.core.node.switched.SwitchedGainNode;
import fr.pelnenia.impact.core.position.IAxisPositionAccessor;
import fr.pelnenia.impact.core.position.RegularAxisPositionAccessor;
import fr.pelnenia.impact.core.position.extractor.IPositionExtractor;
import fr.pelnenia.impact.core.position.extractor.TimePositionExtractor;
import fr.pelnenia.impact.presenter.calibration.calibamp.AlgoDACCurve;
import fr.pelnenia.impact.uimodel.BeamBalancing;
import fr.pelnenia.impact.uimodel.CalibrationAmplitude;
import fr.pelnenia.impact.uimodel.CodeurMeca;
import fr.pelnenia.impact.uimodel.Curve;
import fr.pelnenia.impact.uimodel.Dac;
import fr.pelnenia.impact.uimodel.EnumDisplayDac;
import fr.pelnenia.impact.uimodel.EnumSplitGainAlgo;
import fr.pelnenia.impact.uimodel.EnumTypeTrajectory;
import fr.pelnenia.impact.uimodel.Gain;
import fr.pelnenia.impact.uimodel.GroupReference;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.TransducerReference;
import fr.pelnenia.impact.util.FTPTools;
import fr.pelnenia.impact.util.GateTools;
import fr.pelnenia.impact.util.ImpactCalibrationTools;
import fr.pelnenia.impact.util.ImpactTools;

public class ModelImpact implements IModelImpact {

	private final IFacade facade;
	private final RafaleNode rafaleNode;
	private final ModelMode mode;
	private double[] cartesianControlOffsets;
	private double[] cylindricalControlOffsets;
	private final boolean hardwareAxisInversion;

	@Override
	public IAxisPositionAccessor getFirstAxisPositionAccessor() {
		switch (getMode()) {
		case Calibration_TofdConv:
			// TOFD conventional calibration ignores the trajectory and uses a fixed accessor built
			// from 0, 10 and a 0.2 step.
			return new RegularAxisPositionAccessor(0, 10, .2);
		default:
			switch ((TrajectoryAxisNode.TrajectoryAxisType) getTrajectoryNode().getFirstAxisNode()
					.getTypeNode().getValue()) {
			case Time:
				return ImpactTools.buildTimePositionAccessor(getTrajectoryNode().getValue());
			case Encoded:
				return ImpactTools.buildScanningPositionAccessor(getTrajectoryNode().getValue());
			default:
				// Any first-axis type other than Time or Encoded is rejected here.
				throw new UnsupportedOperationException();
			}
		}
	}

	@Override
	public IPositionExtractor getFirstAxisPositionExtractor() {
		switch (getMode()) {
		case Calibration_TofdConv:
			return new TimePositionExtractor();
		default:
			CodeurMeca codeurMeca = getCodeurNode().getCodeurMecaNode().getValue();
			// Index 0 of the reset position list belongs to the first axis; index 1 is used for
			// the second axis.
			Double resetPosition = getResetPositionListNode().getValueAt(0);
			// The stored reset position is subtracted so that the extracted position is relative
			// to it; a missing reset position means no shift.
			double offset = resetPosition != null ? -resetPosition : 0;
			// The extractor origin is the sum of the reset shift, the encoded start and the probe
			// offset; the hardware inversion flag is passed through unchanged.
			return ImpactTools.buildScanningPositionExtractor(
					getMotionTrajectory(),
					codeurMeca, offset + getFirstAxisStart() + getFirstAxisOffset(),
					hardwareAxisInversion);
		}
	}

	@Override
	public IPositionExtractor getSecondAxisPositionExtractor() {
		CodeurMeca codeurMeca = getCodeurNode().getCodeurMecaNode().getValue();
		Double resetPosition = getResetPositionListNode().getValueAt(1);
		double offset = resetPosition != null ? -resetPosition : 0;
		return ImpactTools.buildIncrementPositionExtractor(getMotionTrajectory(), codeurMeca,
				offset + getSecondAxisStart() + getSecondAxisOffset(),
				hardwareAxisInversion);
	}

	@Override
	public double getFirstAxisStart() {
		// Only an encoded first axis has a start; time-based axes begin at 0.
		double firstAxisStart = 0;
		final TrajectoryAxisNode.TrajectoryAxisType trajectoryAxisType =
				(TrajectoryAxisNode.TrajectoryAxisType) getTrajectoryNode().getFirstAxisNode().getTypeNode().getValue();
		if (trajectoryAxisType == TrajectoryAxisNode.TrajectoryAxisType.Encoded) {
			firstAxisStart = getTrajectoryNode().getFirstAxisNode().getEncodedAxisNode().getStartNode().getValue();
		}
		return firstAxisStart;
	}

	@Override
	public double getSecondAxisStart() {
		// The second axis takes its start from the encoded or increment settings; any other type
		// starts at 0.
		double secondAxisStart = 0;

		final TrajectoryAxisNode.TrajectoryAxisType trajectoryAxisType =
				(TrajectoryAxisNode.TrajectoryAxisType) getTrajectoryNode().getSecondAxisNode().getTypeNode().getValue();
		if (trajectoryAxisType == TrajectoryAxisNode.TrajectoryAxisType.Encoded) {
			secondAxisStart = getTrajectoryNode().getSecondAxisNode().getEncodedAxisNode().getStartNode().getValue();
		} else if (trajectoryAxisType == TrajectoryAxisNode.TrajectoryAxisType.Increment) {
			secondAxisStart = getTrajectoryNode().getSecondAxisNode().getIncrementAxisNode().getStartNode().getValue();
		}
		return secondAxisStart;
	}

	@Override
	public double getFirstAxisOffset() {
		final EnumTypeTrajectory typeTrajectory = getTrajectoryNode().getTypeTrajectoryNode().getValue();
		// Time trajectories have no mechanical reference, so no probe offset applies.
		if (typeTrajectory == EnumTypeTrajectory.TIME) {
			return 0;
		}

		final GroupReference groupReference = getGroupReferenceNode().getValue();
		final TransducerReference transducerReference = findTransducerReference(rafaleNode.getTransducerEmissionNode().getValue());
		// The scan offset combines the group reference and the emission transducer reference;
		// getSecondAxisOffset does the same with the index offsets.
		return ImpactTools.computeOffset(facade.getImpactNode().getValue(), groupReference.getScanOffset(), transducerReference.getScanOffset());
	}

	@Override
	public double getSecondAxisOffset() {
		final EnumTypeTrajectory typeTrajectory = getTrajectoryNode().getTypeTrajectoryNode().getValue();
		if (typeTrajectory == EnumTypeTrajectory.TIME) {
			return 0;
		}

		final GroupReference groupReference = getGroupReferenceNode().getValue();
		final TransducerReference transducerReference = findTransducerReference(rafaleNode.getTransducerEmissionNode().getValue());
		return ImpactTools.computeOffset(facade.getImpactNode().getValue(), groupReference.getIndexOffset(), transducerReference.getIndexOffset());
	}

	@Override
	public IPositionExtractor getSkewPositionExtractor() {
		TransducerReference reference = findTransducerReference(getTransducerNode(EnumModeER.EMISSION).getValue());
		CodeurMeca codeurMeca = getCodeurNode().getCodeurMecaNode().getValue();
		return ImpactTools.buildSkewPositionExtractor(getTrajectoryNode().getValue(), reference,
				codeurMeca,hardwareAxisInversion);
	}

	@Override
	public IAxisPositionAccessor getSecondAxisPositionAccessor() {
		// Mapping trajectories other than the sinus arm build the increment axis from the shot
		// layout: shots per sequence times the number of sequences.
		if (isCarto()&&!isBrasSinus()){
			TransducerReference transducerReference = findTransducerReference(rafaleNode.getTransducerEmissionNode().getValue());

			Rafale salvo = rafaleNode.getValue();
			int shotCount = ImpactTools.getShotCount(salvo) * ImpactTools.getSequenceCount(salvo);
			return ImpactTools.buildCartoIncrementPositionAccessor(getTrajectoryNode().getValue(), transducerReference.getOrientation(),
					salvo,
					shotCount);
		}
		return ImpactTools.buildIncrementPositionAccessor(getTrajectoryNode().getValue());
	}

	@Override
	public double[] getCartesianControlOffsets() {
		// Created lazily and returned by reference, so callers that modify the array change the
		// offsets kept by this model.
		if (cartesianControlOffsets == null) {
			cartesianControlOffsets = new double[]{0, 0, 0};
		}
		return cartesianControlOffsets;
	}

	@Override
	public double[] getCylindricalControlOffsets() {
		if (cylindricalControlOffsets == null) {
			cylindricalControlOffsets = new double[]{0, 0, 0};
		}
		return cylindricalControlOffsets;
	}

	@Override
	public int getNbTirs(int index) throws InterruptedException {
		throw new UnsupportedOperationException();
	}

	public PieceParametrique getPieceParametrique() {
		return getPieceParametriqueNode().getValue();
	}

	@Override
	public boolean isTRL(){
		SabotNode sabotNode = getTransducerNode(EnumModeER.EMISSION).getSabotNode();
		// A wedge counts as TRL only when a wedge is set and its geometry holds a TRL wedge value.
		if(sabotNode.getValue() != null && sabotNode.getGeometrieSabotNode().getWedgeTRLNode().getValue() != null){
			return true;
		}else{
			return false;
		}
	}

	/**
	 * Gain view that copies the analog, summed numeric and attenuator settings of another Gain but
	 * forces the numeric adjustment to 0.
	 */
	private static class GainWithoutNumAdj extends Gain
	{
		public GainWithoutNumAdj(Gain origin)
		{
			this.setGainAnaElementaire(origin.getGainAnaElementaire());
			this.setGainNumSomme(origin.getGainNumSomme());
			this.setConvAttenuator(origin.isConvAttenuator());
		}

		@Override
		public double getGainNumAjustement() { return 0; }
	}

	@Override
	public Gain getGain() {
		Gain gain;
		switch (getMode()){
		case Calibration_BeamBalancing:
		case Calibration_AmplitudeMultiTCG:
		case Calibration_AmplitudeManual:
		case Calibration_AmplitudeMono:
		case Calibration_PosBal:
		case Calibration_PosBalATFM:
		case Calibration_TofdConv:
		case Calibration_Porte:
		case Calibration_PorteMono:
		case Calibration_GridVerification:
			if (getGainNode().getValue() != null) {
				// Calibration modes hand out a copy whose numeric adjustment gain always reads 0,
				// so only the analog elementary and summed numeric gains plus the attenuator flag
				// reach the caller. A null stored gain stays null.
				gain = new GainWithoutNumAdj(getGainNode().getValue());
			} else {
				gain = null;
			}
			break;
		// Acquisition_Enregistrement falls through to the shared branch below; the four node reads
		// here have their results discarded and do not change the returned gain, which still comes
		// from getGainNode().
		case Acquisition_Enregistrement:
			rafaleNode.getRafaleParamAcqNode().getGainNode().getGainAnaElementaireNode().getValue();
			rafaleNode.getRafaleParamAcqNode().getGainNode().getGainNumSommeNode().getValue();
			rafaleNode.getRafaleParamAcqNode().getGainNode().getGainNumAjustementNode().getValue();
			rafaleNode.getRafaleParamAcqNode().getGainNode().getConvAttenuatorNode().getValue();
		case Relecture:
		case Reglage_Deplacement:
		case PrepVerif_VerificationCaleVitesse:
		case PrepVerif_VerificationSabotVitesse:
		case PrepVerif_Equilibrage:
		case PrepVerif_VerificationSabotAngleHauteur:
		case PrepVerif_VerificationCodeur:
		case PrepVerif_ZeroCalibration:
		case Calibration_Bart_PA:
		case Calibration_Bart_ExRy:
		case Calibration_Bart_Conv:
		case Calibration_Bart_IO:
		case Calibration_Bart_AutoTest:
		case PrepVerif_Piece:
			gain = getGainNode().getValue();
			break;
		default:
			throw new UnsupportedOperationException();
		}
		return gain;
	}

	@Override
	public double[] getBeamBalancingGains() {

		BeamBalancing beamBalancing = null;
		int nbSkews = 1;
		// Prep-verification and Bart modes use no beam balancing and a single skew; PosBal keeps
		// one skew but still reads the multi-amplitude balancing.
		if (!mode.isPrepVerif() && !mode.isBart()) {
			if (mode != ModelMode.Calibration_PosBal) {
				nbSkews = ImpactTools.getSkewCount(rafaleNode.getValue());
			}
			if (mode == ModelMode.Calibration_BeamBalancing) {
				beamBalancing = getBeamBalancingContext().getBeamBalancingNode().getValue();
			} else {
				beamBalancing = rafaleNode.getCalibrationAmplitudeNode().getCalibrationAmplitudeMultiNode().getBeamBalancingNode().getValue();
			}
		}

		boolean calibrationAmplitudeMultiOn = ImpactCalibrationTools.hasCalibrationAmplitudeOn(rafaleNode.getValue());
		// The shot count passed on is emission shots of the first entry times the sequence count.
		return ImpactCalibrationTools.getBeamBalancingGains(beamBalancing, calibrationAmplitudeMultiOn, getNbTirsE(0)*getNbSequences(), nbSkews);
	}

	@Override
	public boolean isAnaFirst() {
		return rafaleNode.getSplitAlgoNode().getValue() == EnumSplitGainAlgo.ANALOG_FIRST;
	}

	public IGainNode getGainNode() {
		return getGainNode(getMode(), facade, getImpactNode(), rafaleNode);
	}

	/**
	 * Resolves which gain node a mode edits. Relecture and some prep modes get a new, detached
	 * node with no value, Reglage_Deplacement gets a detached node holding a default Gain, and
	 * unlisted modes get a detached empty node.
	 */
	public static IGainNode getGainNode(final ModelMode mode, final IFacade facade, final ImpactNode impactNode, final RafaleNode rafaleNode) {
		IGainNode result;
		switch (mode) {
		case Calibration_BeamBalancing:
			result = getBeamBalancingContext().getBeamBalancingNode().getGainNode();
			break;
		case Calibration_AmplitudeMultiTCG:
		case Calibration_AmplitudeManual:
			result = rafaleNode.getCalibrationAmplitudeNode().getGainNode();
			break;
		case Calibration_AmplitudeMono:
			result = rafaleNode.getCalibrationAmplitudeNode().getCalibrationAmplitudeMonoNode().getGainNode();
			break;
		case Calibration_PosBal:
		case Calibration_PosBalATFM:
			// PosBal modes switch between the mono-element and the sweep calibration gain
			// according to the IsMonoPE flag.
			SwitchedGainNode<Boolean> gainNode = new SwitchedGainNode<>(Gain.class, rafaleNode.getIsMonoPENode());
			gainNode.addRefNode(true, rafaleNode.getCalibrationTirsNode().getCalibrationPENode().getGainNode());
			gainNode.addRefNode(false, rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getGainNode());
			result = gainNode;
			break;
		case Calibration_TofdConv:
			result = rafaleNode.getCalibrationTirsNode().getCalibrationTofdConvNode().getGainNode();
			break;
		case Acquisition_Enregistrement:
			result = rafaleNode.getRafaleParamAcqNode().getGainNode();
			break;
		case Calibration_Porte:
		case Calibration_PorteMono:
			result = rafaleNode.getPortesNode().getGainNode();
			break;
		case Relecture:
		case PrepVerif_VerificationCodeur:
		case PrepVerif_Piece:
			result = (GainNode) NodeFactory.getInstance().createPropertyNode(null, null, Gain.class);
			break;
		case Reglage_Deplacement:
			GainNode gainNode1 = (GainNode) NodeFactory.getInstance().createPropertyNode(null, null, Gain.class);
			gainNode1.setValue(new Gain());
			result = gainNode1;
			break;
		case Calibration_GridVerification:
			result = rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getFTPNode().getGridVerificationNode().getGainNode();
			break;
		case PrepVerif_VerificationCaleVitesse:
			result = getSpecimenSpeedContext().getGainNode();
			break;
		case PrepVerif_VerificationSabotVitesse:
			result = facade.getGlobalContext().getCurrentTransducerNode().getVerificationSabotVitesseNode().getGainNode();
			break;
		case PrepVerif_Equilibrage:
			result = getTransducerNode(mode, facade, rafaleNode).getEquilibrageNode().getGainNode();
			break;
		case PrepVerif_VerificationSabotAngleHauteur:
			result = getTransducerNode(mode, facade, rafaleNode).getVerificationSabotAngleHauteurNode().getGainNode();
			break;
		case PrepVerif_ZeroCalibration:
			result = getTransducerNode(mode, facade, rafaleNode).getZeroCalibrationNode().getGainNode();
			break;
		case Calibration_Bart_PA:
		case Calibration_Bart_ExRy:
		case Calibration_Bart_Conv:
		case Calibration_Bart_IO:
			result = impactNode.getCalibrationNode().getCalibrationBartNode().getGainNode();
			break;
		default:
			result =  (GainNode)NodeFactory.getInstance().createPropertyNode(null, null, Gain.class);
		}
		return result;
	}

	@Override
	public double[][] getDacCurves()
	{
		// Returns per-shot DAC/TCG curves, or null when the mode has none, the calibration is off,
		// or no non-DAC display curve exists. Unlisted modes throw.
		double[][] curves = null;

		CalibrationAmplitude calib;

		switch (mode)
		{
		case Calibration_AmplitudeMultiTCG:
		case Calibration_AmplitudeManual:
		case Calibration_AmplitudeMono:
		case Calibration_PosBal:
		case Acquisition_Enregistrement:
		case Calibration_Porte:
		case Calibration_PorteMono:
		case Relecture:
		case Reglage_Deplacement:
		case Calibration_GridVerification:
			calib = getRafaleNode().getCalibrationAmplitudeNode().getValue();

			// A calibration amplitude that exists but is switched off yields no curves (null). A
			// missing calibration still goes on to the DAC lookup.
			if (calib != null && !getRafaleNode().getCalibrationAmplitudeNode().getOnNode().getValue()) {
				break;
			}

			EnumDisplayDac selectedDacNbPoints = getRafaleNode().getCalibrationAmplitudeNode().getCalibrationAmplitudeMonoNode()
					.getEnumDisplayDacNode().getValue();

			Dac dac = getRafaleNode().getCalibrationAmplitudeNode().getDacNode().getValue();

			boolean manual = ImpactCalibrationTools.isManual(getRafaleNode().getCalibrationAmplitudeNode().getValue());
			boolean synchro = GateTools.hasSynchroL0(getRafaleNode().getValue());
			double start, deltaY;
			if(isFTP()){
				start = FTPTools.getT0(getMateriau(), getFTP());
				deltaY = FTPTools.getRange(getMateriau(), getFTP());
			}else{
				start = getDigitDelay();
				deltaY = getDepth();
			}
			// The curve window spans start to start + range; e.g. a delay of 2 and a depth of 10
			// give the window [2, 12].
			double end = deltaY + start;
			if (dac != null && selectedDacNbPoints != EnumDisplayDac.DAC && dac.getCurve().size() > 0)
			{
				int nbTirs = getNbTirs();
				if(isFTP()){
					int maxGates = HardwarePropertiesManager.getCountOfColumnTcgMax();
					// In FTP mode the number of curve columns is capped at the hardware TCG column
					// maximum, so shot indices beyond it get no curve.
					if(nbTirs > maxGates){
						nbTirs = maxGates;
					}
				}
				// Rows with no matching curve stay null, so callers must accept null entries in
				// the returned array.
				curves = new double[nbTirs][];
				if (!manual)
				{
					// Computes delta TOF to transpose curves
					double deltaTof = ImpactCalibrationTools.getDeltaTof(
							rafaleNode.getTransducerEmissionNode().getValue(),
							HardwarePropertiesManager.getRatioDeltaTofTCGMono()
						);

					for (int c = 0; c < dac.getCurve().size(); c++)
					{
						Curve curve = dac.getCurve().get(c);

						// Non-manual curves are rescaled to the [start, end] window and shifted by
						// the TOF delta derived from the emission transducer.
						curve = AlgoDACCurve.get().updateCurvePoints(start, end, curve, 0, deltaTof);

						int idTir = curve.getIdTir();

						int nbPoints = curve.getNbPoints();

						int nbGroup = getNbGroupesTirs();
						// Integer division: if the shot count is not a multiple of the group
						// count, the trailing shots fall outside every group offset.
						int nbTirParGroup = getNbTirs() / nbGroup;

						for (int idGroup = 0; idGroup < nbGroup; idGroup++)
						{
							// Same shot in each group of shots, within the displayed columns
							int colIdx = idTir + idGroup * nbTirParGroup;
							// Columns past the displayed count are dropped. With 16 shots in 2
							// groups (8 per group) and nbTirs capped at 12, shot 5 fills column 5,
							// while column 13 of group 1 is skipped.
							if (colIdx >= nbTirs)
								break;

							// Each curve is stored interleaved as gain, TOF pairs: 3 points give
							// [g0, t0, g1, t1, g2, t2].
							curves[colIdx] = new double[2 * nbPoints];

							for (int i = 0; i < nbPoints; i++)
							{
								curves[colIdx][2 * i] = curve.getGains().get(i);
								curves[colIdx][2 * i + 1] = curve.getTofs().get(i);
							}
						}
					}
				}
				else
				{
					// Manual mode reuses the first DAC curve for every shot column; with an L0
					// synchro gate the curve window starts at 0 instead of the digitisation delay
					// or FTP T0.
					Curve curve = dac.getCurve().get(0);
					for (int c = 0; c < nbTirs; c++)
					{
						if(synchro) start = 0;
						Curve updatedCurve = AlgoDACCurve.get().updateCurvePoints(start, end, curve, 0, 0);

						int nbPoints = updatedCurve.getNbPoints();
						int idTir = c;

						curves[idTir] = new double[2 * nbPoints];

						for (int i = 0; i < nbPoints; i++)
						{
							curves[idTir][2 * i] = updatedCurve.getGains().get(i);
							curves[idTir][2 * i + 1] = updatedCurve.getTofs().get(i);
						}
					}
				}
			}
			break;
		case Calibration_BeamBalancing:
		case Calibration_PosBalATFM:
		case Calibration_TofdConv:
		case PrepVerif_VerificationCaleVitesse:
		case PrepVerif_VerificationSabotVitesse:
		case PrepVerif_Equilibrage:
		case PrepVerif_VerificationSabotAngleHauteur:
		case PrepVerif_VerificationCodeur:
		case PrepVerif_ZeroCalibration:
		case Calibration_Bart_PA:
		case Calibration_Bart_ExRy:
		case Calibration_Bart_Conv:
		case Calibration_Bart_IO:
		case Calibration_Bart_AutoTest:
		case PrepVerif_Piece:
			break;
		default:
			throw new UnsupportedOperationException();
		}

		return curves;
	}
}
