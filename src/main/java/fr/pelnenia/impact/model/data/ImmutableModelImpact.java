/*
 * Takes a one-time snapshot of a ModelImpact for code that needs a fixed view of the inspection
 * model. The constructor copies flags, counts, timing values and references into final fields. It
 * stores deepClone results for the balayage, geometry, material, acquisition layout and Bart
 * calibration. It also builds its own channel maps, gate list and synchronized-gate set. Most
 * getters return the captured values, while shot counts, delay laws, profiles and ray paths are
 * computed from them through shared static helpers on ModelImpact and ServicesCivaModel, switching
 * on the captured mode. A few queries still go to the source model at call time, and several
 * interface methods throw UnsupportedOperationException.
 */
package fr.pelnenia.impact.model.data;

import fr.pelnenia.apiCivaUT.Reglages;
import fr.pelnenia.ceaaccess.model.EUnit;
import fr.pelnenia.ceaaccess.model.us.IModelUS;
import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.core.ImpactDataModelServices;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.RaypathContainer;
import fr.pelnenia.impact.core.ServicesCivaModel;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.position.IAxisPositionAccessor;
import fr.pelnenia.impact.core.position.extractor.IPositionExtractor;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.uimodel.ATFM;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.BalayageSectoriel;
import fr.pelnenia.impact.uimodel.CalibrationBart;
import fr.pelnenia.impact.uimodel.Codeur;
import fr.pelnenia.impact.uimodel.CylindreExterne;
import fr.pelnenia.impact.uimodel.Desorientation;
import fr.pelnenia.impact.uimodel.Dxf;
import fr.pelnenia.impact.uimodel.EnumConnector;
import fr.pelnenia.impact.uimodel.EnumMoyennage;
import fr.pelnenia.impact.uimodel.EnumRebond;
import fr.pelnenia.impact.uimodel.EnumReflexionDisplay;
import fr.pelnenia.impact.uimodel.EnumScanType;
import fr.pelnenia.impact.uimodel.FTP;
import fr.pelnenia.impact.uimodel.Gain;
import fr.pelnenia.impact.uimodel.Geometrie;
import fr.pelnenia.impact.uimodel.LayoutAcquisition;
import fr.pelnenia.impact.uimodel.Materiau;
import fr.pelnenia.impact.uimodel.MotionTrajectory;
import fr.pelnenia.impact.uimodel.Patchwork;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.uimodel.TransducerPositionning;
import fr.pelnenia.impact.uimodel.TransducerReference;
import fr.pelnenia.impact.uimodel.Weld;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.math.geom3d.Transformation3D;
import fr.pelnenia.tdsalgo.Signal;
import fr.m2m.hal.settings.data.implementations.Gate;
import fr.m2m.hal.settings.data.interfaces.IGate;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Package-private implementation built only from a ModelImpact; the only non-final fields are the
 * two lazily computed axis steps and the two lazily created offset vectors.
 */
@SuppressWarnings("deprecation")
class ImmutableModelImpact implements IImmutableModelImpact {

	/**
	 * Filled only when the model is FTP; otherwise null, and getFTPTofByteBuffer hands back this
	 * same buffer reference.
	 */
	private final ByteBuffer ftpTofByteBuffer;
	private final boolean isFTPTofERIdentical;

	private final ModelMode mode;
	private final RaypathContainer raypaths;
	private final Reglages reglages;
	private final boolean isTRL;
	private final boolean isFTP;
	private final boolean isATFM;
	private final boolean isCarto;
	private final boolean isTwoAxis;
	private final boolean isNozzle;
	private final boolean isBrasSinus;
	/**
	 * One entry per pseudo-transducer index as returned by the source; getDecalagePseudoTrad
	 * supplies a zero offset for indices past the end.
	 */
	private final double[][] pseudoTransducerOffsets;

	private final boolean hasAngle;
	private final Balayage balayage;
	private final EUnit balayageUnite;
	private final EUnit incrementUnite;
	private final double couplantVelocity;

	private final Geometrie geometrie;
	private final Materiau materiau;
	private final boolean isTOFDModel;
	private final int digitDepth;
	private final double digitDelay;
	/**
	 * Unlike digitDelay, which is a double captured once, the delay and range nodes are kept as
	 * references, so they report whatever their node holds when read.
	 */
	private final IRONode<Double> digitDelayNode;
	private final IRONode<Double> rangeNode;
	/**
	 * Filled from the source's getTimeDelay and returned again by getTimeDelay.
	 */
	private final double wedgeDelay;
	private final boolean isMultiElem;
	private final boolean hasTrajets;
	private final int nbElementsTraducteur;

	private final double samplingPeriod;
	private final int compressionFactor;
	private final int typeOndes;
	private final double[] repereControl;
	private final int numeroSegmentDansPiece;
	private final boolean isNumeroSegmentDansPieceOK;
	private final EnumRebond ftpRebondType;
	private final double[] coeffAmplificationEquilibrage;
	private final Transducer transducerE;
	private final Transducer transducerR;
	private final EnumConnector connector;

	private final double dtEchHR;

	private final int numRafale;
	private final boolean useDacAna;
	private final int aperturePrepVerif;
	private final int nbtir;
	private final int shotCount;
	private final int sequenceCount;
	private final int timeslotCount;

	/**
	 * Source model, kept for the queries that are answered by it at call time rather than captured
	 * in the constructor.
	 */
	private final IImmutableModelImpact modelImpact;
	/**
	 * Created per snapshot and used only by getProfilPiece2D.
	 */
	private final ImpactDataModelServices.ProfilComputer profilComputer;

	/**
	 * Created as zero vectors on first request; the same array instance is then returned to every
	 * caller, so a change made by one caller is seen by the next.
	 */
	private double[] cartesianControlOffsets;
	private double[] cylindricalControlOffsets;

	private final boolean isIIREnabled;
	private final boolean isFIREnabled;

	private final boolean isEnvelopMode;
	private final int orientationPlanReconstruction;

	private final PieceParametrique pieceParametrique;
	private final TransducerPositionning positionning;
	private final TransducerReference transducerReference;

	private final IAxisPositionAccessor firstAxisPositionAccessor;
	private final IAxisPositionAccessor secondAxisPositionAccessor;

	private final IPositionExtractor firstAxisPositionExtractor;
	private final IPositionExtractor secondAxisPositionExtractor;

	private final double firstAxisStart;
	private final double secondAxisStart;

	private final double firstAxisOffset;
	private final double secondAxisOffset;

	private final IPositionExtractor skewPositionExtractor;

	private final MotionTrajectory motionTrajectory;
	/**
	 * NaN marks "not computed yet"; getPasBalayage and getPasIncrement replace it with the
	 * averaged step on first call.
	 */
	private double firstAxisStep = Double.NaN;
	private double secondAxisStep = Double.NaN;

	private final Codeur codeur;

	private final double amplitudeMinValue;
	private final double amplitudeMaxValue;
	private final double amplitudeRefValue;

	private final Gain gain;
	/**
	 * NaN unless the model is ATFM, since the source value is read only in that case.
	 */
	private final double gainNumATFMProfil;

	/**
	 * Own list, so the set of gates is fixed at construction, but the Gate objects in it are the
	 * source's instances.
	 */
	private final List<Gate> gates;

	private final double[][] dacCurves;
	private final double[] beamBalancingGains;
	private final boolean isAnaFirst;
	private final double prf;
	private final boolean isSaturationDetectionEnabled;
	private final boolean isTFMStorageEnabled;
	private final LayoutAcquisition layoutAcquisition;
	private final boolean isAcquisitionAutoStopped;
	/**
	 * Ids produced by MathUtil.count over the source's gate count for which the source reported a
	 * synchronized gate; looked up by isSynchronizedGate.
	 */
	private final Set<Integer> synchronizedGates;
	private final CalibrationBart calibrationBart;
	private final boolean hasFMC;

	/**
	 * Keys are exactly the channels in the matching channel set; getChannelMapping* unboxes the
	 * looked-up value, so an index missing from the set throws NullPointerException.
	 */
	private final Set<Integer> emissionChannels;
	private final Map<Integer, Integer> channelMappingEmission;

	private final Set<Integer> receptionChannels;
	private final Map<Integer, Integer> channelMappingReception;

	private final double pulseTension;
	private final double pulseWidth;
	private final EnumMoyennage moyennage;
	private final EnumReflexionDisplay reflexionDisplay;
	private final int skipCount;
	private final boolean isPWI;
	private final boolean hasDelayLaws;
	private final boolean isL0;
	private final boolean isImportLaws;
	private final boolean isAutoFir;
	private final boolean isSectorialBalayage;
	private final boolean isLinearBalayage;
	private final boolean isPCI;
	private final boolean doubleBankModeEnabled;

	/**
	 * Coefficient handed to ModelImpact.computePRFAuto; prfAuto only says which of the manual and
	 * automatic rates applies.
	 */
	private final double coeffPrfAuto;
	private final boolean prfAuto;

	/**
	 * Order matters here: mode, isATFM and isFTP must be assigned before the branches that test
	 * them further down, since those branches read the fields, not the source.
	 */
	public ImmutableModelImpact(ModelImpact modelImpact) {

		this.hasFMC = modelImpact.hasFMC();

		this.modelImpact = modelImpact;

		profilComputer = new ImpactDataModelServices.ProfilComputer();

		emissionChannels = modelImpact.getEmissionChannels();
		// Each channel in the set gets its mapping read once, so later changes to the source
		// mapping do not reach this snapshot.
		channelMappingEmission = new HashMap<>(emissionChannels.size());
		for (int emissionChannel : emissionChannels) {
			channelMappingEmission.put(emissionChannel, modelImpact.getChannelMappingEmission(emissionChannel));
		}

		receptionChannels = modelImpact.getReceptionChannels();
		channelMappingReception = new HashMap<>(receptionChannels.size());
		for (int receptionChannel : receptionChannels) {
			channelMappingReception.put(receptionChannel, modelImpact.getChannelMappingReception(receptionChannel));
		}

		this.numRafale = modelImpact.getNumRafale();
		this.nbElementsTraducteur = modelImpact.getNbElementsTraducteur();

		this.mode = modelImpact.getMode();
		this.isMultiElem = modelImpact.isMultiElem();
		this.isFTP = modelImpact.isFTP();
		this.isATFM = modelImpact.isATFM();
		this.isCarto = modelImpact.isCarto();
		this.isImportLaws = modelImpact.isImportLaws();
		this.isTwoAxis = modelImpact.isTwoAxes();

		this.reglages = modelImpact.getReglagesUS();
		raypaths = modelImpact.getRaypaths();

		hasTrajets = modelImpact.hasTrajets();
		hasAngle = modelImpact.hasAngle();

		// Walks the rafale node chain to the balayage node; a non-null value is stored as its
		// deepClone, and null stays null, which getPatchwork does not guard against.
		Balayage balayageTmp = modelImpact.getRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode()
				.getBalayageNode().getValue();

		if (balayageTmp != null) {
			balayage = balayageTmp.deepClone();
		} else {
			balayage = null;
		}

		this.balayageUnite = modelImpact.getBalayageUnite();
		this.incrementUnite = modelImpact.getIncrementUnite();

		// Array length comes from the source's pseudo-transducer count; each entry is the array
		// the source returns for that index.
		this.pseudoTransducerOffsets = new double[modelImpact.getNbPseudoTrad()][];

		for (int i = 0; i < pseudoTransducerOffsets.length; i++) {

			pseudoTransducerOffsets[i] = modelImpact.getDecalagePseudoTrad(i);

		}

		this.couplantVelocity = modelImpact.getCouplantVelocity();

		// Geometry and material are cloned without a null check, so the source must provide both
		// or construction fails with NullPointerException.
		this.geometrie = modelImpact.getGeometrie().deepClone();
		this.materiau = modelImpact.getMateriau().deepClone();

		this.isTOFDModel = modelImpact.isTOFDModel();

		this.digitDepth = modelImpact.getDigitDepth();
		this.digitDelay = modelImpact.getDigitDelay();
		this.digitDelayNode = modelImpact.getDigitDelayNode();
		this.rangeNode = modelImpact.getRangeNode();
		this.wedgeDelay = modelImpact.getTimeDelay();

		this.samplingPeriod = modelImpact.getSamplingPeriod();
		this.compressionFactor = modelImpact.getCompressionFactor();
		this.typeOndes = modelImpact.getTypeOndes();

		this.repereControl = modelImpact.getRepereControleCapteur(0, 0);

		this.numeroSegmentDansPiece = modelImpact.getNumeroSegmentDansPiece();
		this.isNumeroSegmentDansPieceOK = modelImpact.isNumeroSegmentDansPieceOK();
		this.pulseTension = modelImpact.getPulseTension();
		this.pulseWidth = modelImpact.getPulseWidth();
		this.moyennage = modelImpact.getMoyennage();

		this.coeffAmplificationEquilibrage = modelImpact.getCoeffAmplificationEquilibrage();

		this.transducerE = modelImpact.getTransducer(IImmutableModelImpact.EnumModeER.EMISSION);
		this.transducerR = modelImpact.getTransducer(IImmutableModelImpact.EnumModeER.RECEPTION);
		this.connector = modelImpact.getConnector();

		this.dtEchHR = modelImpact.getDtEchHR();

		this.useDacAna = modelImpact.useDacAna();
		this.aperturePrepVerif = modelImpact.getAperturePrepVerif();
		this.nbtir = modelImpact.getNbTirs();

		this.shotCount = modelImpact.getShotCount();
		this.sequenceCount = modelImpact.getSequenceCount();
		this.timeslotCount = modelImpact.getTimeslotCount();

		this.isIIREnabled = modelImpact.isIIREnabled();
		this.isFIREnabled = modelImpact.isFIREnabled();

		this.isEnvelopMode = modelImpact.isEnvelopMode();
		this.orientationPlanReconstruction = modelImpact.getOrientationPlanReconstruction();

		this.motionTrajectory = modelImpact.getMotionTrajectory();

		this.pieceParametrique = modelImpact.getPieceParametrique();
		this.positionning = modelImpact.getTransducerPositionning();
		this.transducerReference = modelImpact.getTransducerReference();

		this.firstAxisPositionAccessor = modelImpact.getFirstAxisPositionAccessor();
		this.secondAxisPositionAccessor = modelImpact.getSecondAxisPositionAccessor();

		this.firstAxisPositionExtractor = modelImpact.getFirstAxisPositionExtractor();
		this.secondAxisPositionExtractor = modelImpact.getSecondAxisPositionExtractor();

		this.firstAxisStart = modelImpact.getFirstAxisStart();
		this.secondAxisStart = modelImpact.getSecondAxisStart();

		this.firstAxisOffset = modelImpact.getFirstAxisOffset();
		this.secondAxisOffset = modelImpact.getSecondAxisOffset();

		this.skewPositionExtractor = modelImpact.getSkewPositionExtractor();

		this.codeur = modelImpact.getCodeur();
		this.isTRL = modelImpact.isTRL();
		this.isNozzle = modelImpact.isNozzle();
		this.isBrasSinus = modelImpact.isBrasSinus();

		this.gain = modelImpact.getGain();
		// The ATFM profile gain is requested from the source only in ATFM mode, leaving NaN
		// otherwise.
		if (isATFM) {
			this.gainNumATFMProfil = modelImpact.getGainNumATFMProfil();
		} else {
			this.gainNumATFMProfil = Double.NaN;
		}

		// Setup-type modes (piece, probe, replay, Bart auto-test) get NaN amplitude bounds; the
		// listed calibration, adjustment and acquisition modes read them from the source. Any
		// other ModelMode throws RuntimeException, so a new mode must be added here or every
		// snapshot in that mode fails to build.
		switch (mode) {
			case PrepVerif_Piece:
			case PrepVerif_Sonde:
			case Relecture:
			case Calibration_Bart_AutoTest:
				amplitudeMinValue = Double.NaN;
				amplitudeMaxValue = Double.NaN;
				amplitudeRefValue = Double.NaN;
				break;
			case PrepVerif_VerificationSabotAngleHauteur:
			case PrepVerif_VerificationSabotVitesse:
			case PrepVerif_VerificationCaleVitesse:
			case PrepVerif_VerificationCodeur:
			case PrepVerif_ZeroCalibration:
			case PrepVerif_Equilibrage:
			case Calibration_PosBal:
			case Calibration_TofdConv:
			case Calibration_Bart_PA:
			case Calibration_Bart_ExRy:
			case Calibration_Bart_Conv:
			case Calibration_Bart_IO:
			case Calibration_Porte:
			case Calibration_PorteMono:
			case Calibration_AmplitudeMultiTCG:
			case Calibration_AmplitudeManual:
			case Calibration_AmplitudeMono:
			case Calibration_BeamBalancing:
			case Reglage_Deplacement:
			case Calibration_PosBalATFM:
			case Acquisition_Enregistrement:
			case Calibration_GridVerification:
				this.amplitudeMinValue = modelImpact.getAmplitudeMinValue();
				this.amplitudeMaxValue = modelImpact.getAmplitudeMaxValue();
				this.amplitudeRefValue = modelImpact.getAmplitudeRefValue();
				break;
			default:
				throw new RuntimeException();
		}

		// Copies the source's gates one by one into the snapshot's own list.
		gates = new ArrayList<>();
		for (Gate gate : modelImpact.getGates()) {
			gates.add(gate);
		}
		dacCurves = modelImpact.getDacCurves();
		beamBalancingGains = modelImpact.getBeamBalancingGains();
		isAnaFirst = modelImpact.isAnaFirst();
		isSaturationDetectionEnabled = modelImpact.isSaturationDetectionEnabled();

		// The acquisition layout is cloned only in Acquisition_Enregistrement; in every other mode
		// it is null, which makes isUsedForScan return false outside grid verification.
		if (getMode() == ModelMode.Acquisition_Enregistrement) {
			this.layoutAcquisition = modelImpact.getAcquisitionLayout().deepClone();
		} else {
			this.layoutAcquisition = null;
		}
		isAcquisitionAutoStopped = modelImpact.isAcquisitionAutoStopped();

		// getCalibrationBart is called twice on the source: once to test for null, once to clone.
		if (modelImpact.getCalibrationBart() != null) {
			calibrationBart = modelImpact.getCalibrationBart().deepClone();
		} else {
			calibrationBart = null;
		}

		// The FTP-specific time-of-flight buffer, TFM storage flag, rebound type and E/R identity
		// flag are read only for FTP; otherwise they get null or false.
		if (isFTP) {
			this.ftpTofByteBuffer = modelImpact.getFTPTofByteBuffer();
			this.isTFMStorageEnabled = modelImpact.isTFMStorageEnabled();
			this.ftpRebondType = modelImpact.getFTPTypeRebond();
			this.isFTPTofERIdentical = modelImpact.isTofERIdentical();
		} else {
			this.ftpTofByteBuffer = null;
			this.isTFMStorageEnabled = false;
			this.ftpRebondType = null;
			this.isFTPTofERIdentical = false;
		}

		// Probes every gate id from MathUtil.count(getGateCount()) and keeps those the source
		// marks as synchronized.
		this.synchronizedGates = new HashSet<>();
		for (int gateId : MathUtil.count(modelImpact.getGateCount())) {
			if (modelImpact.isSynchronizedGate(gateId)) {
				this.synchronizedGates.add(gateId);
			}
		}

		this.reflexionDisplay = modelImpact.getReflexionDisplay();
		this.skipCount = modelImpact.getSkipCount();
		isPWI = modelImpact.isPWI();
		hasDelayLaws = modelImpact.hasDelayLaws();
		isL0 = modelImpact.isL0();
		isAutoFir = modelImpact.isAutoFir();
		isSectorialBalayage = modelImpact.isSectorialBalayage();
		isLinearBalayage = modelImpact.isLinearBalayage();
		isPCI = modelImpact.isPCI();
		doubleBankModeEnabled = modelImpact.isDoubleBankModeEnabled();

		// Both the manual PRF and the auto flag with its coefficient are kept so callers can
		// choose either rate later.
		this.prf = modelImpact.getPRFManual();
		this.prfAuto = modelImpact.isPRFAuto();
		this.coeffPrfAuto = modelImpact.getCoeffPrfAuto();
	}

	@Override
	public int getNumRafale() {
		return numRafale;
	}

	@Override
	public boolean isMultiElem() {
		return isMultiElem;
	}

	@Override
	public void releaseResources() {
		// do nothing;
	}

	@Override
	public double getRetardEmission(int num_inc, int num_bal, int num_seq, int num_tir, int num_voie) {
		return ServicesCivaModel.getRetardEmission(reglages, num_seq, num_tir, num_voie);
	}

	@Override
	public double getRetardReception(int num_inc, int num_bal, int num_seq, int num_tir, int num_voie) {
		return ServicesCivaModel.getRetardReception(reglages, num_seq, num_tir, num_voie);
	}

	@Override
	public int getNbSequences(int ind_raf) {
		// Sequence count from the shared static helper, fed with the captured mode, reglages and
		// receiving transducer.
		return ModelImpact.getNbSequences(mode, reglages, ind_raf, transducerR);
	}

	@Override
	public int getNbTirsE(int ind_raf, int ind_seq) {
		// The five verification, zero-calibration and balancing modes always use a single emitted
		// shot. Other modes read the count from reglages, or fall back to 1 when no reglages were
		// captured. PrepVerif_VerificationCodeur is not in the list, so it goes through reglages.
		switch (getMode()) {
			case PrepVerif_VerificationSabotAngleHauteur:
			case PrepVerif_VerificationSabotVitesse:
			case PrepVerif_VerificationCaleVitesse:
			case PrepVerif_ZeroCalibration:
			case PrepVerif_Equilibrage:
				return 1;
			default:
				if (reglages != null) {
					return ServicesCivaModel.getNbTirsE(reglages, ind_raf, ind_seq);
				}
				return 1;
		}
	}

	@Override
	public int getNbTirsR(int ind_raf, int ind_seq, int ind_tirE) {
		// Same mode rule as getNbTirsE, applied to received shots for the given emitted shot.
		switch (getMode()) {
			case PrepVerif_VerificationSabotAngleHauteur:
			case PrepVerif_VerificationSabotVitesse:
			case PrepVerif_VerificationCaleVitesse:
			case PrepVerif_ZeroCalibration:
			case PrepVerif_Equilibrage:
				return 1;
			default:
				if (reglages != null) {
					return ServicesCivaModel.getNbTirsR(reglages, ind_raf, ind_seq, ind_tirE);
				}
				return 1;
		}
	}

	@Override
	public int[] getListVoiesEmissions(int ind_raf, int ind_seq) {
		// Shared helper computes the emission channels from this snapshot plus its captured Bart
		// calibration and balayage copies.
		return ModelImpact.getListVoiesEmissions(this, calibrationBart, balayage, ind_raf, ind_seq);
	}

	@Override
	public int getAperturePrepVerif() {
		return aperturePrepVerif;
	}

	@Override
	public int[] getListVoiesReceptions(int ind_raf, int ind_seq) {
		return ModelImpact.getListVoiesReceptions(this, calibrationBart, balayage, ind_raf, ind_seq);
	}

	@Override
	public float[] getListRetardsEmission(int ind_raf, int ind_seq, int ind_tirE) {

		return ModelImpact.getListRetardsEmission(this, calibrationBart, ind_raf, ind_seq, ind_tirE);
	}

	@Override
	public float[] getListRetardsReception(int ind_raf, int ind_seq, int ind_tirE, int ind_tirR) {
		// Goes through the shared helper with the Bart calibration;
		// getListRetardsReceptionAcquisition below reads reglages directly instead.
		return ModelImpact.getListRetardsReception(this, calibrationBart, ind_raf, ind_seq, ind_tirE, ind_tirR);
	}

	@Override
	public float[] getListAmplitudesReception(int ind_raf, int ind_seq, int ind_tirE, int ind_tirR) {
		return ServicesCivaModel.getListAmplitudesReception(reglages, ind_raf, ind_seq, ind_tirE, ind_tirR);
	}

	@Override
	public float[] getListRetardsReceptionAcquisition(int ind_raf, int ind_seq, int ind_tirE, int ind_tirR) {
		// Reception delays taken straight from reglages through ServicesCivaModel, without the
		// Bart calibration path used by getListRetardsReception.
		return ServicesCivaModel.getListRetardsReception(reglages, ind_raf, ind_seq, ind_tirE, ind_tirR);
	}

	@Override
	public double getSamplingPeriod() {
		return samplingPeriod;
	}

	@Override
	public int getCompressionFactor() {
		return compressionFactor;
	}

	@Override
	public boolean isTOFDModel() {
		return isTOFDModel;
	}

	@Override
	public int getDigitDepth() {
		return digitDepth;
	}

	@Override
	public double getDigitDelay() {
		return digitDelay;
	}

	@Override
	public IRONode<Double> getDigitDelayNode() {
		return digitDelayNode;
	}

	@Override
	public IRONode<Double> getRangeNode() {
		return rangeNode;
	}

	@Override
	public double getTimeDelay() {
		return wedgeDelay;
	}

	@Override
	public Geometrie getGeometrie() {
		return geometrie;
	}

	@Override
	public Materiau getMateriau() {
		return materiau;
	}

	@Override
	public double getVitessePieceOndeL() {
		// Both velocities are read from the cloned material captured at construction.
		return getMateriau().getVitesseOndeL();
	}

	@Override
	public double getVitessePieceOndeT() {
		return getMateriau().getVitesseOndeT();
	}

	@Override
	public boolean isConfigurationBalayageSimple() {
		// This and the other ChampSonsEx-style queries below throw UnsupportedOperationException,
		// so callers holding this snapshot must not use them.
		throw new UnsupportedOperationException("méthode ChampSonsEx getChampsonsEx() non supportée");
	}

	@Override
	public int getOuvertureBalayageSimple() {
		throw new UnsupportedOperationException("méthode ChampSonsEx getChampsonsEx() non supportée");
	}

	@Override
	public float getPasBalayageSimple() {
		throw new UnsupportedOperationException("méthode ChampSonsEx getChampsonsEx() non supportée");
	}

	@Override
	public int getNbElementsTraducteur() {
		return nbElementsTraducteur;
	}

	@Override
	public EUnit getBalayageUnite() {
		return balayageUnite;
	}

	@Override
	public EUnit getIncrementUnite() {
		return incrementUnite;
	}

	@Override
	public int getTypeOndes() {
		return typeOndes;
	}

	@Override
	public EnumRebond getFTPTypeRebond() {
		return ftpRebondType;
	}

	@Override
	public boolean hasTrajets() {
		return this.hasTrajets;
	}

	@Override
	public boolean isInstrumented() {
		// A snapshot always reports itself as not instrumented.
		return false;
	}

	@Override
	public double getVitesseSabotOndeL() {
		// Answered by the source model at call time, not captured in the constructor.
		return modelImpact.getVitesseSabotOndeL();
	}

	@Override
	public String getNomMateriauPiece() {
		throw new UnsupportedOperationException("méthode ChampSonsEx getChampsonsEx() non supportée");
	}

	@Override
	public int getTypeSensOrientation() {
		throw new UnsupportedOperationException("méthode ChampSonsEx getChampsonsEx() non supportée");
	}

	@Override
	public int getTypePlanControle() {
		throw new UnsupportedOperationException("méthode ChampSonsEx getChampsonsEx() non supportée");
	}

	@Override
	public IModelUS.ETypePlanControle getETypePlanControle() {
		throw new UnsupportedOperationException("méthode ChampSonsEx getChampsonsEx() non supportée");
	}

	@Override
	public int getNbPointsFocalisationDiffPoints() {
		throw new UnsupportedOperationException("méthode ChampSonsEx getChampsonsEx() non supportée");
	}

	@Override
	public double[] getPointsFocalisationDiffPoints() {
		throw new UnsupportedOperationException("méthode ChampSonsEx getChampsonsEx() non supportée");
	}

	@Override
	public double getFrequenceCentrale() {
		throw new UnsupportedOperationException("méthode ChampSonsEx getFrequenceCentrale() non supportée");
	}

	@Override
	public boolean isDecoupageLineaire() {

		throw new UnsupportedOperationException("méthode ChampSonsEx isDecoupageLineaire() non supportée");
	}

	@Override
	public int getNbRafales() {
		// Rafale count is line count times first-axis position count; for example 5 second-axis
		// positions and 20 first-axis positions give 100.
		return getNbLignes() * getNbBalayages(0);
	}

	/**
	 *
	 * repere = [cx cy cz alpha1 beta1 gamma1 alpha2 beta2 gamma2 alpha3 beta3
	 * gamma3]
	 *
	 */
	@Override
	public double[] getRepereControleCapteur(int numLig, int numRaf) {

		return Arrays.copyOf(repereControl, 12);
	}

	@Override
	public double[] getRepereControlePseudoCapteur(int numLig, int numRaf, int num_seq) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int getOrientationPlanReconstruction() {
		return orientationPlanReconstruction;
	}

	@Override
	public double[][] getProfilPiece2D(double[] repereLocal) {

		// Setup and single-element calibration modes have no piece profile and get an empty array.
		// Replay, gate, TCG, manual, balancing, acquisition and grid modes compute one. Any other
		// mode, including Calibration_Bart_AutoTest, which the constructor accepts, throws
		// UnsupportedOperationException.
		switch (mode) {
			case PrepVerif_Piece:
			case PrepVerif_VerificationSabotAngleHauteur:
			case PrepVerif_VerificationSabotVitesse:
			case PrepVerif_VerificationCaleVitesse:
			case PrepVerif_VerificationCodeur:
			case PrepVerif_ZeroCalibration:
			case PrepVerif_Equilibrage:
			case Calibration_PosBal:
			case Calibration_TofdConv:
			case Calibration_Bart_PA:
			case Calibration_Bart_ExRy:
			case Calibration_Bart_Conv:
			case Calibration_Bart_IO:
			case Calibration_PorteMono:
			case Calibration_AmplitudeMono:
			case Reglage_Deplacement:
			case Calibration_PosBalATFM:
				return new double[0][];
			case Relecture:
			case Calibration_Porte:
			case Calibration_AmplitudeMultiTCG:
			case Calibration_AmplitudeManual:
			case Calibration_BeamBalancing:
			case Acquisition_Enregistrement:
			case Calibration_GridVerification: {
				// Control transform built from the piece, the emitting transducer, the positioning
				// and the trajectory orientation. The local frame given by repereLocal is then
				// composed onto it and applied to the absolute frame to get a global frame.
				Transformation3D repereControlTransform = ModelImpact.getRepereControlTransform(pieceParametrique,
						transducerE, positionning, motionTrajectory.getOrientation());

				Repere3D repereGlobal = Repere3D.ABSOLU
						.transformer(repereControlTransform.mult(Transformation3D.repere(Repere3D.fromArray(repereLocal))));

				// Geometry, weld and DXF list come from pieceParametrique, not from the cloned
				// geometrie field.
				Geometrie geometrie = this.pieceParametrique.getGeometrie();
				Weld weld = this.pieceParametrique.getWeld();
				List<Dxf> dxfList = this.pieceParametrique.getDxf();
				return profilComputer.computeProfilPiece(repereGlobal, geometrie, weld, dxfList,
						positionning.getInspectionFace());
			}
			default:
				throw new UnsupportedOperationException();
		}
	}

	@Override
	public double[][] getProfilDefauts2D(double[] repere) {
		// Defect profiles are never produced here; the result is always an empty array.
		return new double[0][];
	}

	@Override
	public double[] getDecalagePseudoTrad(int seq_index) {

		// An index within range returns the stored array itself; a larger one gets a new zero
		// offset, e.g. with 2 pseudo-transducers index 3 yields {0, 0, 0}, while a negative index
		// throws.
		if (seq_index < pseudoTransducerOffsets.length) {
			return pseudoTransducerOffsets[seq_index];
		}

		return new double[]{0, 0, 0};
	}

	@Override
	public double[] getDecalageVoie(int seq_index, int voie_index) {
		throw new UnsupportedOperationException("méthode getDecalageVoie() non supportée");
	}

	@Override
	public boolean isValid() {
		return true;
	}

	@Override
	public int getNbVoies(int seq_index) {
		// Channel count is the number of emission channels for rafale 0 of the given sequence.
		int voiesE[] = getListVoiesEmissions(0, seq_index);
		return voiesE.length;
	}

	@Override
	public boolean hasAngle() {
		return this.hasAngle;
	}

	@Override
	public double getAngle(int tir_index) {

		// Answered by the source model at call time.
		return modelImpact.getAngle(tir_index);

	}

	@Override
	public int getNbTirsE(int seq_index) {
		// Two-argument shot counts use rafale 0.
		return getNbTirsE(0, seq_index);
	}

	@Override
	public int getNbTirsR(int seq_index, int tirE) {
		return getNbTirsR(0, seq_index, tirE);
	}

	@Override
	public double getBalayage(int numInc, int numBal) {
		// Scan position is the first axis accessor's position at numBal.
		return firstAxisPositionAccessor.getPosition(numBal);
	}

	@Override
	public int getNbBalayages(int ligne_index) {
		return firstAxisPositionAccessor.getPositionCount();
	}

	@Override
	public double getPasBalayage() {
		// Average step over the whole first axis, (last - first) / (count - 1), computed once and
		// cached: positions 0 to 10 over 6 points give 10 / 5 = 2. With fewer than two positions
		// the step is 1.
		if (Double.isNaN(this.firstAxisStep)) {
			if (this.firstAxisPositionAccessor.getPositionCount() > 1) {
				this.firstAxisStep = (firstAxisPositionAccessor
						.getPosition(firstAxisPositionAccessor.getPositionCount() - 1)
						- firstAxisPositionAccessor.getPosition(0))
						/ (firstAxisPositionAccessor.getPositionCount() - 1);
			} else {
				this.firstAxisStep = 1D;
			}
		}

		return this.firstAxisStep;
	}

	@Override
	public double getIncrement(int numInc) {
		return secondAxisPositionAccessor.getPosition(numInc);
	}

	@Override
	public int getNbLignes() {
		return secondAxisPositionAccessor.getPositionCount();
	}

	@Override
	public double getPasIncrement() {

		// Same averaging as getPasBalayage on the second axis: positions 5 to 20 over 4 points
		// give 15 / 3 = 5, and fewer than two points give 1.
		if (Double.isNaN(this.secondAxisStep)) {
			if (this.secondAxisPositionAccessor.getPositionCount() > 1) {
				this.secondAxisStep = (secondAxisPositionAccessor
						.getPosition(secondAxisPositionAccessor.getPositionCount() - 1)
						- secondAxisPositionAccessor.getPosition(0))
						/ (secondAxisPositionAccessor.getPositionCount() - 1);
			} else {
				this.secondAxisStep = 1D;
			}
		}

		return this.secondAxisStep;
	}

	@Override
	public boolean isNumeroSegmentDansPieceOK() {
		return this.isNumeroSegmentDansPieceOK;
	}

	@Override
	public ByteBuffer getFTPTofByteBuffer() {
		return ftpTofByteBuffer;
	}

	@Override
	public ModelMode getMode() {
		return mode;
	}

	@Override
	public double[] getTrajet3DRepereControle(int inc_index, int bal_index, int seq_index, int tir_index, int ondeMode,
	                                          double[] trajCache) throws InterruptedException {
		throw new UnsupportedOperationException();
	}

	@Override
	public RaypathContainer getRaypaths() {
		return raypaths;
	}

	@Override
	public double[] getTrajet3D(int inc_index, int bal_index, int s, int tir, int mode) {
		return this.getTrajet3D(inc_index, bal_index, s, tir, mode, null);
	}

	@Override
	public double[]
	getTrajet3D(int inc_index, int bal_index, int s, int tir, int mode, double[] cache) {

		double[] trajet3D = null;
		switch (this.mode) {
			case PrepVerif_Piece:
			case PrepVerif_VerificationSabotAngleHauteur:
			case PrepVerif_VerificationSabotVitesse:
			case PrepVerif_VerificationCaleVitesse:
			case PrepVerif_ZeroCalibration:
			case PrepVerif_Equilibrage:
				trajet3D = TimeDepthConvImpactTools.computeRayPath(this, tir, this.mode);
				break;
			case Relecture:
			case PrepVerif_VerificationCodeur:
			case Calibration_PosBal:
			case Calibration_TofdConv:
			case Calibration_Bart_PA:
			case Calibration_Bart_ExRy:
			case Calibration_Bart_Conv:
			case Calibration_Bart_IO:
			case Calibration_Porte:
			case Calibration_AmplitudeMultiTCG:
			case Calibration_AmplitudeManual:
			case Calibration_BeamBalancing:
			case Reglage_Deplacement:
			case Acquisition_Enregistrement:
			case Calibration_GridVerification:
				// When precomputed raypaths exist they are read instead of computed; without them
				// the same computation as the setup modes is used.
				if (raypaths != null) {
					RaypathContainer.Raypath raypath;
					// Reflection display modes other than SPECIMEN_MIRROR and NONE request the
					// raypath with skipCount added to 3; those two use 3.
					if (reflexionDisplay != EnumReflexionDisplay.SPECIMEN_MIRROR &&
							reflexionDisplay != EnumReflexionDisplay.NONE) {
						int skipCount = getSkipCount();
						// Flat raypath index is sequence times shots per sequence plus shot, e.g.
						// 16 shots, sequence 2, shot 5 gives 37.
						int raypathIndex = s * getShotCount() + tir;
						raypath = raypaths.getRaypath(raypathIndex, skipCount + 3);
					} else {
						int raypathIndex = s * getShotCount() + tir;
						raypath = raypaths.getRaypath(raypathIndex, 3);
					}
					// The caller's cache is reused only when it holds at least 4 values per point,
					// otherwise a new array is allocated. Callers must use the returned array; a
					// longer cache keeps stale values after the filled part.
					if (cache == null || (cache.length < 4 * raypath.getPointCount())) {
						cache = new double[4 * raypath.getPointCount()];
					}
					for (int pointIndex : MathUtil.count(raypath.getPointCount())) {
						cache[4 * pointIndex + 0] = raypath.getX(pointIndex);
						cache[4 * pointIndex + 1] = raypath.getY(pointIndex);
						cache[4 * pointIndex + 2] = raypath.getZ(pointIndex);
						cache[4 * pointIndex + 3] = raypath.getTime(pointIndex);
					}
					trajet3D = cache;
				} else {
					trajet3D = TimeDepthConvImpactTools.computeRayPath(this, tir, this.mode);
				}
				break;
			case Calibration_PorteMono:
			case Calibration_AmplitudeMono:
				trajet3D = TimeDepthConvImpactTools.computeRayPath(this, tir, this.mode);
				break;
			default:
				break;
		}
		return trajet3D;
	}

	@Override
	public double[][] getDacCurves() {
		return dacCurves;
	}

	@Override
	public int getNumeroSegmentDansPiece() {
		return numeroSegmentDansPiece;
	}

	@Override
	public int getNbSequences() {
		// TODO A modifier car ne fonctionne pas si plusieurs rafales
		return getNbSequences(0);
	}

	@Override
	public boolean isFTP() {
		return isFTP;
	}

	@Override
	public boolean isATFM() {
		return isATFM;
	}

	@Override
	public int getNbTirs() {
		return this.nbtir;
	}

	@Override
	public double[] getCoeffAmplificationEquilibrage() {
		return coeffAmplificationEquilibrage;
	}

	@Override
	public Transducer getTransducer(IImmutableModelImpact.EnumModeER mode) {

		switch (mode) {
			case RECEPTION:
				return transducerR;
			case EMISSION:
				return transducerE;
			default:
				// A null mode throws NullPointerException at the switch before reaching this
				// branch.
				throw new RuntimeException("Unknown mode <" + mode.toString() + ">");
		}

	}

	@Override
	public double getDtEchHR() {
		return dtEchHR;
	}

	@Override
	public RayPath3D getRayPath3D(int idTir) {
		// Splits a flat shot id back into sequence and shot, the inverse of the raypath index:
		// with 16 shots per sequence, id 37 gives sequence 2, shot 5. A shot count of 0 makes the
		// division throw ArithmeticException.
		int nbTir = getShotCount();
		return getRayPath3D(idTir / nbTir, idTir % nbTir);
	}

	@Override
	public RayPath3D getRayPath3D(int sequenceIndex, int shotIndex) {
		// All ray path conversions below take the trajectory for increment 0 and scan 0 with the
		// captured wave type, then differ only in which ModelImpact converter they apply.
		double[] rays = getTrajet3D(0, 0, sequenceIndex, shotIndex, getTypeOndes());
		return ModelImpact.computeRayPath3D(rays);
	}

	@Override
	public RayPath3D getRayPath3DDirect(int idTir) {
		int nbTir = getShotCount();
		return getRayPath3DDirect(idTir / nbTir, idTir % nbTir);
	}

	@Override
	public RayPath3D getRayPath3DDirect(int sequenceIndex, int shotIndex) {
		double[] rays = getTrajet3D(0, 0, sequenceIndex, shotIndex, getTypeOndes());
		return ModelImpact.computeRaypath3DDirect(rays);
	}

	@Override
	public RayPath3D getSynchronizedRayPath3D(int idTir) {

		int nbTir = getShotCount();
		return getSynchronizedRayPath3D(idTir / nbTir, idTir % nbTir);
	}

	@Override
	public RayPath3D getSynchronizedRayPath3D(int sequenceIndex, int shotIndex) {
		double[] rays = getTrajet3D(0, 0, sequenceIndex, shotIndex, getTypeOndes());
		return ModelImpact.computeSynchonizedRayPath3DDirect(rays);
	}

	@Override
	public RayPath3D getSynchronizedRayPath3DDirect(int idTir) {
		int nbTir = getShotCount();
		return this.getSynchronizedRayPath3DDirect(idTir / nbTir, idTir % nbTir);
	}

	@Override
	public RayPath3D getSynchronizedRayPath3DDirect(int sequenceIndex, int shotIndex) {
		double[] rays = getTrajet3D(0, 0, sequenceIndex, shotIndex, getTypeOndes());
		return ModelImpact.computeSynchonizedRayPath3DDirect(rays);
	}

	@Override
	public boolean isIIREnabled() {
		return this.isIIREnabled;
	}

	@Override
	public boolean isFIREnabled() {
		return this.isFIREnabled;
	}

	@Override
	public int getNbGroupesTirs() {
		// Only a sectorial balayage has several shot groups, one per skew plane counted by
		// ImpactTools.getNbPlan; every other balayage, or null, gives 1.
		if (balayage instanceof BalayageSectoriel) {
			Desorientation desorientation = ((BalayageSectoriel) balayage).getDesorientation();
			return ImpactTools.getNbPlan(desorientation);
		}
		return 1;
	}

	@Override
	public double getSkew(int numPlan) {
		if (balayage instanceof BalayageSectoriel) {
			Desorientation desorientation = ((BalayageSectoriel) balayage).getDesorientation();
			if (desorientation != null) {
				// Skew of a plane is start angle plus plane number times angular step: start -10,
				// step 5, plane 3 gives 5.
				return desorientation.getAngleDebut() + numPlan * desorientation.getPasAngulaire();
			}
		}
		return 0;
	}

	@Override
	public int getNumPlan(double skew) {
		//TODO Méthode à modfier pour le balayage Curviline
		if (balayage instanceof BalayageSectoriel) {
			Desorientation desorientation = ((BalayageSectoriel) balayage).getDesorientation();
			if (desorientation != null) {

				// A zero angular step would divide by zero, so every skew maps to plane 0.
				if (desorientation.getPasAngulaire() == 0) {
					return 0;
				}

				// Inverse of getSkew with +0.5 before the int cast: skew 6, start -10, step 5
				// gives 16 / 5 + 0.5 = 3.7, so plane 3. The cast truncates toward zero, so
				// quotients between -1.5 and 0.5 all map to plane 0.
				return (int) ((skew - desorientation.getAngleDebut()) / desorientation.getPasAngulaire() + 0.5);
			}
		}
		return 0;
	}

	@Override
	public boolean useDacAna() {
		return this.useDacAna;
	}

	@Override
	public FTP getFTP() {

		if (this.isFTP()) {
			// Returns the captured balayage clone cast to FTP; if the FTP flag is set while the
			// balayage is of another type, the cast throws ClassCastException.
			return ((FTP) this.balayage);
		}

		return null;
	}

	@Override
	public Signal getReferenceSignal() {
		throw new UnsupportedOperationException();
	}

	@Override
	public double getPeriodeEchantillonageSignalRef() {
		throw new UnsupportedOperationException();
	}

	@Override
	public double getVelocityInPiece(int typeOnde) {
		// This and the next two queries are answered by the source model at call time.
		return this.modelImpact.getVelocityInPiece(typeOnde);
	}

	@Override
	public double getRefractionAngle(int idTir) {
		return this.modelImpact.getRefractionAngle(idTir);
	}

	@Override
	public int getTypeOndeAScanMm() {
		return this.modelImpact.getTypeOndeAScanMm();
	}

	@Override
	public double getCouplantVelocity() {
		return couplantVelocity;
	}

	@Override
	public boolean isCarto() {
		return isCarto;
	}

	@Override
	public boolean isTwoAxes() {
		return isTwoAxis;
	}

	@Override
	public double[] getCartesianControlOffsets() {

		// No code here assigns these offsets other than this zero default, so they are always {0,
		// 0, 0}.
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
	public int getNbTirs(int indRaf) throws InterruptedException {
		throw new UnsupportedOperationException();
	}

	/**
	 * TODO Ajouter au GUI un élément graphique afin que l'utilisateur facilment
	 * comprenne quel est l'ordre des axes ( D1 - D2 ou D2 - D1 )
	 */
	@Override
	public IAxisPositionAccessor getFirstAxisPositionAccessor() {
		return this.firstAxisPositionAccessor;
	}

	/**
	 * TODO Ajouter au GUI un élément graphique afin que l'utilisateur facilment
	 * comprenne quel est l'ordre des axes ( D1 - D2 ou D2 - D1 )
	 */
	@Override
	public IAxisPositionAccessor getSecondAxisPositionAccessor() {
		return this.secondAxisPositionAccessor;
	}

	@Override
	public IPositionExtractor getFirstAxisPositionExtractor() {

		return this.firstAxisPositionExtractor;
	}

	@Override
	public IPositionExtractor getSecondAxisPositionExtractor() {
		return this.secondAxisPositionExtractor;
	}

	@Override
	public double getFirstAxisStart() {
		return firstAxisStart;
	}

	@Override
	public double getSecondAxisStart() {
		return secondAxisStart;
	}

	@Override
	public double getFirstAxisOffset() {
		return firstAxisOffset;
	}

	@Override
	public double getSecondAxisOffset() {
		return secondAxisOffset;
	}

	@Override
	public IPositionExtractor getSkewPositionExtractor() {
		return skewPositionExtractor;
	}

	@Override
	public TransducerReference getTransducerReference() {
		return transducerReference;
	}

	@Override
	public boolean isTRL() {
		return this.isTRL;
	}

	@Override
	public boolean isNozzle() {
		return isNozzle;
	}

	@Override
	public boolean isBrasSinus() {

		return this.isBrasSinus;
	}

	@Override
	public boolean isSynchronizedGate(int gateId) {
		// Set lookup in the ids gathered by the constructor; ids outside the source's gate count
		// are never present.
		return this.synchronizedGates.contains(gateId);
	}

	@Override
	public ATFM getATFM() {

		if (this.isATFM()) {
			// Same cast rule as getFTP, for the ATFM balayage.
			return (ATFM) this.balayage;
		}

		return null;
	}

	@Override
	public Gain getGain() {
		return this.gain;
	}

	@Override
	public double[] getBeamBalancingGains() {
		return this.beamBalancingGains;
	}

	@Override
	public boolean isAnaFirst() {
		return this.isAnaFirst;
	}

	@Override
	public Iterable<Gate> getGates() {
		// Returns the snapshot's own list, so iteration sees the gates captured at construction.
		return this.gates;
	}

	@Override
	public IGate getGateForId(int gateId) {
		// Gate lookup runs on the snapshot's list through the shared ModelImpact helper.
		return ModelImpact.findGate(gates, gateId);
	}

	@Override
	public boolean isPRFAuto() {
		return this.prfAuto;
	}

	@Override
	public double computePRFAuto(double prfMax) {
		// Automatic PRF is derived by the shared helper from the given maximum and the captured
		// coefficient.
		return ModelImpact.computePRFAuto(prfMax, this.coeffPrfAuto);
	}

	@Override
	public double getPRFManual() {
		return this.prf;
	}

	@Override
	public boolean isSaturationDetectionEnabled() {
		return isSaturationDetectionEnabled;
	}

	@Override
	public boolean isTFMStorageEnabled() {
		return isTFMStorageEnabled;
	}

	@Override
	public LayoutAcquisition getAcquisitionLayout() {
		return layoutAcquisition;
	}

	@Override
	public boolean isUsedForScan(int numRafale, int gateIdSoft, EnumScanType... enumScanTypes) {

		switch (mode) {
			case Calibration_GridVerification:
				// Grid verification checks only the first requested scan type against ECHO_V;
				// passing no scan types throws ArrayIndexOutOfBoundsException.
				return (enumScanTypes[0] == EnumScanType.ECHO_V);
			default:
				// Outside Acquisition_Enregistrement no layout was captured, so every other mode
				// answers false here.
				if (this.getAcquisitionLayout() == null) {
					return false;
				}
				return ModelImpact.isUsedForScan(this.getAcquisitionLayout(), numRafale, gateIdSoft, enumScanTypes);
		}
	}

	@Override
	public boolean isAcquisitionAutoStopped() {
		return this.isAcquisitionAutoStopped;
	}

	@Override
	public double getAmplitudeMinValue() {
		return amplitudeMinValue;
	}

	@Override
	public double getAmplitudeMaxValue() {
		return amplitudeMaxValue;
	}

	@Override
	public double getAmplitudeRefValue() {
		return amplitudeRefValue;
	}

	@Override
	public CalibrationBart getCalibrationBart() {
		return this.calibrationBart;
	}

	@Override
	public boolean isEnvelopMode() {
		return this.isEnvelopMode;
	}

	@Override
	public boolean isTofERIdentical() {
		// False for any non-FTP model, since the flag is captured only for FTP.
		return this.isFTPTofERIdentical;
	}

	@Override
	public MotionTrajectory getMotionTrajectory() {
		return this.motionTrajectory;
	}

	@Override
	public double getGainNumATFMProfil() {
		return this.gainNumATFMProfil;
	}

	@Override
	public int getShotCount() {
		return this.shotCount;
	}

	@Override
	public int getSequenceCount() {
		return this.sequenceCount;
	}

	@Override
	public Reglages getReglagesUS() {
		return reglages;
	}

	@Override
	public Codeur getCodeur() {
		return codeur;
	}

	@Override
	public boolean hasFMC() {
		return hasFMC;
	}

	@Override
	public int getTimeslotCount() {
		return timeslotCount;
	}

	@Override
	public double getPulseTension() {
		return pulseTension;
	}

	@Override
	public double getPulseWidth() {
		return pulseWidth;
	}

	@Override
	public EnumMoyennage getMoyennage() {
		return moyennage;
	}

	@Override
	public Set<Integer> getEmissionChannels() {
		return this.emissionChannels;
	}

	@Override
	public int getChannelMappingEmission(int channelIndex) {
		// Unboxing the map value throws NullPointerException for a channel not in
		// getEmissionChannels; the same holds for reception.
		return this.channelMappingEmission.get(channelIndex);
	}

	@Override
	public Set<Integer> getReceptionChannels() {
		return this.receptionChannels;
	}

	@Override
	public int getChannelMappingReception(int channelIndex) {
		return this.channelMappingReception.get(channelIndex);
	}

	@Override
	public EnumReflexionDisplay getReflexionDisplay() {
		return reflexionDisplay;
	}

	@Override
	public int getSkipCount() {
		return skipCount;
	}

	@Override
	public EnumConnector getConnector() {
		return this.connector;
	}

	@Override
	public boolean isCylindreLongi() {
		// Longitudinal-cylinder flag and radius are answered by the source model at call time.
		return this.modelImpact.isCylindreLongi();
	}

	@Override
	public double getRadius() {
		return this.modelImpact.getRadius();
	}

	@Override
	public boolean isPWI() {
		return this.isPWI;
	}

	@Override
	public boolean hasDelayLaws() {
		return this.hasDelayLaws;
	}

	@Override
	public boolean isL0() {
		return this.isL0;
	}

	@Override
	public boolean isImportLaws() {
		return this.isImportLaws;
	}

	@Override
	public boolean isAutoFir() {
		return this.isAutoFir;
	}

	@Override
	public boolean isLinearBalayage() {
		return this.isLinearBalayage;
	}

	@Override
	public boolean isSectorialBalayage() {
		return this.isSectorialBalayage;
	}

	@Override
	public Patchwork getPatchwork() {
		// Dereferences the captured balayage, so this throws NullPointerException when the source
		// node held no balayage.
		return this.balayage.getPatchwork();
	}

	@Override
	public boolean isPCI() {
		return this.isPCI;
	}

	@Override
	public double getGeomCylRadius() {
		// Radius comes from pieceParametrique's geometry when it is a CylindreExterne; any other
		// geometry reports positive infinity.
		Geometrie geom = this.pieceParametrique.getGeometrie();
		if (geom instanceof CylindreExterne) {
			return ((CylindreExterne) geom).getRayonExterne();
		}
		return Double.POSITIVE_INFINITY;
	}

	@Override
	public boolean isDoubleBankModeEnabled() {
		return this.doubleBankModeEnabled;
	}

}
