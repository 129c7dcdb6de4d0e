/*
 * Presents an existing IImmutableModelImpact through a second object that forwards each call to
 * it. The only state is the wrapped model, set once in the constructor and never replaced. Each
 * method declared here hands its arguments unchanged to the same-signature method of that model
 * and returns its result as is, with any InterruptedException passing straight up to the caller. A
 * subclass overrides just the methods whose behaviour it wants to change and inherits plain
 * forwarding for the rest.
 */
package fr.pelnenia.impact.presenter.controle.acquisition.information;

import fr.pelnenia.apiCivaUT.Reglages;
import fr.pelnenia.ceaaccess.model.EUnit;
import fr.pelnenia.ceaaccess.model.us.IModelUS;
import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.RaypathContainer;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.position.IAxisPositionAccessor;
import fr.pelnenia.impact.core.position.extractor.IPositionExtractor;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.uimodel.ATFM;
import fr.pelnenia.impact.uimodel.CalibrationBart;
import fr.pelnenia.impact.uimodel.Codeur;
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
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.uimodel.TransducerReference;
import fr.pelnenia.tdsalgo.Signal;
import fr.m2m.hal.settings.data.implementations.Gate;
import fr.m2m.hal.settings.data.interfaces.IGate;

import java.nio.ByteBuffer;
import java.util.Set;

/**
 * Declared abstract although it has no abstract methods, so it can only be used through a subclass
 * in this package. That subclass's overrides apply only to calls made through the wrapper.
 */
abstract class ImmutableModelImpactWrapperBase implements IImmutableModelImpact {

	/**
	 * Delegation target for every method below. The wrapped model never sees the wrapper, so when
	 * it calls its own methods internally, it runs its own versions and not a subclass's
	 * overrides.
	 */
	private final IImmutableModelImpact model;

	/**
	 * The argument is stored without a null check. A null model makes construction succeed, and
	 * each later call then fails with NullPointerException.
	 */
	public ImmutableModelImpactWrapperBase(IImmutableModelImpact model) {
		this.model = model;
	}

	/**
	 * Release is forwarded and not absorbed, so releasing through the wrapper acts on the wrapped
	 * instance itself.
	 */
	@Override
	public void releaseResources() {
		model.releaseResources();
	}

	/**
	 * The five indices go on in the same order to the overload without a cache. The wrapper keeps
	 * no copy of the returned array.
	 */
	@Override
	public double[] getTrajet3D(int inc_index, int bal_index, int seq_index,
								int tir_index, int ondeMode) throws InterruptedException {
		return model.getTrajet3D(inc_index, bal_index, seq_index, tir_index, ondeMode);
	}

	/**
	 * The caller's trajCache reference is handed on untouched. The wrapper neither allocates nor
	 * copies it, and it returns whatever array the model returns.
	 */
	@Override
	public double[] getTrajet3D(int inc_index, int bal_index, int seq_index,
			int tir_index, int ondeMode, double[] trajCache)
			throws InterruptedException {
		return model.getTrajet3D(inc_index, bal_index, seq_index, tir_index, ondeMode, trajCache);
	}

	/**
	 * Same argument passing as the cached getTrajet3D above, but bound to the model's
	 * getTrajet3DRepereControle. Overriding one of the two does not change the other.
	 */
	@Override
	public double[] getTrajet3DRepereControle(int inc_index, int bal_index,
			int seq_index, int tir_index, int ondeMode, double[] trajCache)
			throws InterruptedException {
		return model.getTrajet3DRepereControle(inc_index, bal_index, seq_index, tir_index, ondeMode, trajCache);
	}

	/**
	 * The mode is read from the model on every call, so the wrapper always reports the model's
	 * current mode rather than a value captured at construction.
	 */
	@Override
    public ModelMode getMode() {
		return model.getMode();
	}

	@Override
	public int getNumRafale() {
		return model.getNumRafale();
	}

	/**
	 * Declares InterruptedException only to pass it on. No catch here restores or clears the
	 * interrupt flag.
	 */
	@Override
	public int getNumeroSegmentDansPiece() throws InterruptedException {
		return model.getNumeroSegmentDansPiece();
	}

	@Override
	public boolean isNumeroSegmentDansPieceOK() throws InterruptedException {
		return model.isNumeroSegmentDansPieceOK();
	}

	@Override
	public int getDigitDepth() {
		return model.getDigitDepth();
	}

	/**
	 * The plain value and the node from getDigitDelayNode are fetched by separate calls. A
	 * subclass that overrides one does not change the other.
	 */
	@Override
	public double getDigitDelay() {
		return model.getDigitDelay();
	}

	@Override
	public IRONode<Double> getDigitDelayNode() {
		return model.getDigitDelayNode();
	}

	@Override
	public IRONode<Double> getRangeNode() {
		return model.getRangeNode();
	}

	@Override
	public double getTimeDelay() {
		return model.getTimeDelay();
	}

	@Override
	public double getSamplingPeriod() {
		return model.getSamplingPeriod();
	}

	@Override
	public int getCompressionFactor() {
		return model.getCompressionFactor();
	}

	@Override
	public boolean isFTP() {
		return model.isFTP();
	}

	@Override
	public boolean isATFM() {
		return model.isATFM();
	}

	@Override
	public int getNbLignes() {
		return model.getNbLignes();
	}
	
	/**
	 * Returns the very ByteBuffer reference the model gives, with no duplicate or asReadOnlyBuffer
	 * call. Any change the caller makes to position or limit therefore applies to that same
	 * object.
	 */
	@Override
	public ByteBuffer getFTPTofByteBuffer() { return model.getFTPTofByteBuffer(); }
	
	@Override
	public int getNbBalayages(int ligne_index) {
		return model.getNbBalayages(ligne_index);
	}

	/**
	 * Forwards the no-argument overload only. getNbSequences(int) below is forwarded separately,
	 * so overriding one leaves the other on the model's value.
	 */
	@Override
	public int getNbSequences() throws InterruptedException {
		return model.getNbSequences();
	}

	@Override
	public boolean isTofERIdentical() {
		return model.isTofERIdentical();
	}

	@Override
	public EnumRebond getFTPTypeRebond() {
		return model.getFTPTypeRebond();
	}
	
	@Override
	public double getPasBalayage() throws InterruptedException {
		return model.getPasBalayage();
	}

	@Override
	public int getNbTirs() {
		return model.getNbTirs();
	}

	/**
	 * Shot, sequence and timeslot counts are each forwarded on their own. None is derived here
	 * from getNbTirs or getNbSequences, so they agree only as far as the model makes them agree.
	 */
	@Override
	public int getShotCount() {
		return model.getShotCount();
	}

	@Override
	public int getSequenceCount() {
		return model.getSequenceCount();
	}

	@Override
	public int getTimeslotCount() {
		return model.getTimeslotCount();
	}

	@Override
	public double getPasIncrement() throws InterruptedException {
		return model.getPasIncrement();
	}
	
	/**
	 * The array reference comes straight from the model. Writing into it writes into whatever
	 * array the model handed out.
	 */
	@Override
	public double[] getCoeffAmplificationEquilibrage() {
		return model.getCoeffAmplificationEquilibrage();
	}

	/**
	 * The mode is passed through without checking, so a null mode is handled, or rejected, by the
	 * model.
	 */
	@Override
	public Transducer getTransducer(EnumModeER mode) {
		return model.getTransducer(mode);
	}

	@Override
	public double getBalayage(int numInc, int numBal)
			throws InterruptedException {
		return model.getBalayage(numInc, numBal);
	}

	@Override
	public double getDtEchHR() {
		return model.getDtEchHR();
	}

	@Override
	public double getIncrement(int numInc) throws InterruptedException {
		return model.getIncrement(numInc);
	}

	/**
	 * Each RayPath3D overload maps onto the matching model overload. The wrapper never converts
	 * between an idTir and a sequence and shot pair.
	 */
	@Override
	public RayPath3D getRayPath3D(int idTir) {
		return model.getRayPath3D(idTir);
	}

	@Override
	public RayPath3D getRayPath3D(int sequenceIndex, int shotIndex) {
		return model.getRayPath3D(sequenceIndex, shotIndex);
	}
	
	/**
	 * The synchronized and direct variants, in both the idTir and the sequence/shot form, are four
	 * more independent forwards. None of them calls getRayPath3D.
	 */
	@Override
	public RayPath3D getSynchronizedRayPath3D(int sequenceIndex, int shotIndex) {
		return model.getSynchronizedRayPath3D(sequenceIndex, shotIndex);
	}
	
	@Override
	public RayPath3D getRayPath3DDirect(int idTir) {
		return model.getRayPath3DDirect(idTir);
	}
	
	@Override
	public RayPath3D getSynchronizedRayPath3D(int idTir) {
		return model.getSynchronizedRayPath3D(idTir);
	}
	
	@Override
	public RayPath3D getSynchronizedRayPath3DDirect(int idTir) {
		return model.getSynchronizedRayPath3DDirect(idTir);
	}

	@Override
	public RayPath3D getRayPath3DDirect(int sequenceIndex, int shotIndex) {
		return model.getRayPath3DDirect(sequenceIndex, shotIndex);
	}
	
	@Override
	public RayPath3D getSynchronizedRayPath3DDirect(int sequenceIndex, int shotIndex) {
		return model.getSynchronizedRayPath3DDirect(sequenceIndex, shotIndex);
	}

	@Override
	public boolean isIIREnabled() {
		return model.isIIREnabled();
	}

	@Override
	public boolean isFIREnabled() {
		return model.isFIREnabled();
	}

	@Override
	public int getNbTirsE(int seq_index) throws InterruptedException {
		return model.getNbTirsE(seq_index);
	}

	@Override
	public boolean isEnvelopMode() {
		return model.isEnvelopMode();
	}

	/**
	 * getSkew and getNumPlan map plane numbers and skews in opposite directions through separate
	 * calls. The wrapper does not check that a round trip returns the starting value.
	 */
	@Override
	public double getSkew(int numPlan) {
		return model.getSkew(numPlan);
	}

	@Override
	public int getNbTirsR(int seq_index, int tirE) throws InterruptedException {
		return model.getNbTirsR(seq_index, tirE);
	}

	@Override
	public int getNumPlan(double skew) {
		return model.getNumPlan(skew);
	}

	@Override
	public boolean useDacAna() {
		return model.useDacAna();
	}

	@Override
	public FTP getFTP() {
		return model.getFTP();
	}
	
	@Override
	public ATFM getATFM() {
		return model.getATFM();
	}

	/**
	 * This per-sequence overload reaches the model's getNbTirs(int). The no-argument getNbTirs
	 * above goes to a different model method.
	 */
	@Override
	public int getNbTirs(int seq_index) throws InterruptedException {
		return model.getNbTirs(seq_index);
	}

	@Override
	public int getAperturePrepVerif() {
		return model.getAperturePrepVerif();
	}

	@Override
	public int getChannelMappingEmission(int channelIndex) {
		return model.getChannelMappingEmission(channelIndex);
	}

	@Override
	public int getChannelMappingReception(int channelIndex) {
		return model.getChannelMappingReception(channelIndex);
	}

	@Override
	public Geometrie getGeometrie() {
		return model.getGeometrie();
	}

	@Override
	public Materiau getMateriau() {
		return model.getMateriau();
	}

	@Override
	public double getVelocityInPiece(int typeOnde) {
		return model.getVelocityInPiece(typeOnde);
	}

	@Override
	public double getRefractionAngle(int idTir) {
		return model.getRefractionAngle(idTir);
	}

	@Override
	public int getTypeOndeAScanMm() {
		return model.getTypeOndeAScanMm();
	}

	@Override
	public boolean isCarto() {
		return model.isCarto();
	}
	
	@Override
	public boolean isTwoAxes() {
		return model.isTwoAxes();
	}

	@Override
	public int getNbVoies(int seq_index) throws InterruptedException {
		return model.getNbVoies(seq_index);
	}

	/**
	 * Accessors and the start and offset values for both axes are forwarded one by one. The
	 * wrapper does not combine an offset with a start.
	 */
	@Override
	public IAxisPositionAccessor getFirstAxisPositionAccessor() {
		return model.getFirstAxisPositionAccessor();
	}

	@Override
	public IAxisPositionAccessor getSecondAxisPositionAccessor() {
		return model.getSecondAxisPositionAccessor();
	}

	@Override
	public double getFirstAxisStart() {
		return model.getFirstAxisStart();
	}

	@Override
	public double getSecondAxisStart() {
		return model.getSecondAxisStart();
	}

	@Override
	public double getFirstAxisOffset() {
		return model.getFirstAxisOffset();
	}

	@Override
	public double getSecondAxisOffset() {
		return model.getSecondAxisOffset();
	}

	@Override
	public boolean hasAngle() {
		return model.hasAngle();
	}

	@Override
	public double getAngle(int tir_index) {
		return model.getAngle(tir_index);
	}

	@Override
	public boolean isTRL() {
		return model.isTRL();
	}
	
	@Override
	public Gain getGain() {
		return model.getGain();
	}

	/**
	 * The final modifier only stops the parameter from being reassigned. The repere array itself
	 * goes to the model by reference and is not copied.
	 */
	@Override
	public double[][] getProfilPiece2D(final double[] repere) throws InterruptedException {
		return model.getProfilPiece2D(repere);
	}

	@Override
	public double getGainNumATFMProfil() {
		return model.getGainNumATFMProfil();
	}

	/**
	 * Returns the model's Iterable of concrete Gate objects, while getGateForId returns the IGate
	 * interface. Both come from separate model calls.
	 */
	@Override
	public Iterable<Gate> getGates() {
		return model.getGates();
	}

	@Override
	public IGate getGateForId(int gateId) {
		return model.getGateForId(gateId);
	}
	
	@Override
	public boolean isPRFAuto() {
		return model.isPRFAuto();
	}
	
	/**
	 * prfMax reaches the model unchanged, with no clamping or range check here. isPRFAuto and
	 * getPRFManual are not consulted.
	 */
	@Override
	public double computePRFAuto(double prfMax) {
		return model.computePRFAuto(prfMax);
	}
	
	@Override
	public double getPRFManual() {
		return model.getPRFManual();
	}
	
	@Override
	public double[][] getProfilDefauts2D(final double[] repere) throws InterruptedException {
		return model.getProfilDefauts2D(repere);
	}
	
	@Override
	public boolean isSaturationDetectionEnabled() {
		return model.isSaturationDetectionEnabled();
	}

	@Override
	public boolean isTFMStorageEnabled() {
		return model.isTFMStorageEnabled();
	}

	@Override
	public double[] getDecalagePseudoTrad(int seq_index)
			throws InterruptedException {
		return model.getDecalagePseudoTrad(seq_index);
	}

	@Override
	public double[][] getDacCurves() {
		return model.getDacCurves();
	}

	@Override
	public double[] getDecalageVoie(int seq_index, int voie_index)
			throws InterruptedException {
		return model.getDecalageVoie(seq_index, voie_index);
	}

	@Override
	public LayoutAcquisition getAcquisitionLayout() {
		return model.getAcquisitionLayout();
	}

	/**
	 * The varargs array is forwarded as the same array object. A call with no scan types passes an
	 * empty array, while an explicit null argument passes null.
	 */
	@Override
	public boolean isUsedForScan(int numRafale, int gateIdSoft, EnumScanType... scanTypes) {
		return model.isUsedForScan(numRafale, gateIdSoft, scanTypes);
	}
	@Override
	public boolean isValid() {
		return model.isValid();
	}

	@Override
	public boolean isMultiElem() {
		return model.isMultiElem();
	}

	@Override
	public boolean hasTrajets() throws InterruptedException {
		return model.hasTrajets();
	}
	
	@Override
	public boolean isAcquisitionAutoStopped() {
		return model.isAcquisitionAutoStopped();
	}

	@Override
	public double getAmplitudeMinValue() {
		return model.getAmplitudeMinValue();
	}

	@Override
	public int getTypeOndes() throws InterruptedException {
		return model.getTypeOndes();
	}

	@Override
	public double getAmplitudeMaxValue() {
		return model.getAmplitudeMaxValue();
	}

	/**
	 * Line, sweep, sequence, shot and channel indices keep their positions. getRetardReception
	 * below takes the same five indices in the same order.
	 */
	@Override
	public double getRetardEmission(int numLig, int numBal, int num_seq,
			int num_tir, int num_voie) throws InterruptedException {
		return model.getRetardEmission(numLig, numBal, num_seq, num_tir, num_voie);
	}

	@Override
	public double getAmplitudeRefValue() {
		return model.getAmplitudeRefValue();
	}

	@Override
	public CalibrationBart getCalibrationBart() {
		return model.getCalibrationBart();
	}

	@Override
	public double getRetardReception(int numLig, int numBal, int num_seq,
			int num_tir, int num_voie) throws InterruptedException {
		return model.getRetardReception(numLig, numBal, num_seq, num_tir, num_voie);
	}

	/**
	 * Both int indices are final and passed by value. The returned array is the model's own
	 * reference.
	 */
	@Override
	public double[] getRepereControleCapteur(final int numLig, final int numRaf) throws InterruptedException {
		return model.getRepereControleCapteur(numLig, numRaf);
	}

	@Override
	public double[] getRepereControlePseudoCapteur(final int numLig,
			final int numRaf, final int num_seq) throws InterruptedException {
		return model.getRepereControlePseudoCapteur(numLig, numRaf, num_seq);
	}

	@Override
	public int getOrientationPlanReconstruction() {
		return model.getOrientationPlanReconstruction();
	}

	@Override
	public EUnit getBalayageUnite() throws InterruptedException {
		return model.getBalayageUnite();
	}

	@Override
	public EUnit getIncrementUnite() throws InterruptedException {
		return model.getIncrementUnite();
	}

	@Override
	public boolean isInstrumented() throws InterruptedException {
		return model.isInstrumented();
	}

	@Override
	public double getVitesseSabotOndeL() {
		return model.getVitesseSabotOndeL();
	}
	
	@Override
	public double getVitessePieceOndeL() {
		return model.getVitessePieceOndeL();
	}
	
	@Override
	public double getVitessePieceOndeT() {
		return model.getVitessePieceOndeT();
	}

	@Override
	public double getCouplantVelocity() {
		return model.getCouplantVelocity();
	}

	@Override
	public String getNomMateriauPiece() {
		return model.getNomMateriauPiece();
	}

	@Override
	public int getTypeSensOrientation() {
		return model.getTypeSensOrientation();
	}

	/**
	 * The int form and the enum form of the control plane type come from two separate model calls.
	 * The wrapper never converts one into the other.
	 */
	@Override
	public int getTypePlanControle() {
		return model.getTypePlanControle();
	}

	@Override
	public IModelUS.ETypePlanControle getETypePlanControle() {
		return model.getETypePlanControle();
	}	
	
	@Override
	public int getNbPointsFocalisationDiffPoints() {
		return model.getNbPointsFocalisationDiffPoints();
	}

	@Override
	public double[] getPointsFocalisationDiffPoints() {
		return model.getPointsFocalisationDiffPoints();
	}

	@Override
	public int getNbElementsTraducteur() {
		return model.getNbElementsTraducteur();
	}

	@Override
	public double getFrequenceCentrale() {
		return model.getFrequenceCentrale();
	}

	@Override
	public Signal getReferenceSignal() {
		return model.getReferenceSignal();
	}

	@Override
	public boolean isDecoupageLineaire() {
		return model.isDecoupageLineaire();
	}

	@Override
	public int getNbRafales() {
		return model.getNbRafales();
	}

	/**
	 * This per-salvo overload is a separate forward from the no-argument getNbSequences. The same
	 * holds for the two- and three-index getNbTirsE and getNbTirsR below.
	 */
	@Override
	public int getNbSequences(int ind_raf) throws InterruptedException {
		return model.getNbSequences(ind_raf);
	}

	@Override
	public int getNbTirsE(int ind_raf, int ind_seq) throws InterruptedException {
		return model.getNbTirsE(ind_raf, ind_seq);
	}

	@Override
	public int getNbTirsR(int ind_raf, int ind_seq, int ind_tirE) throws InterruptedException {
		return model.getNbTirsR(ind_raf, ind_seq, ind_tirE);
	}

	/**
	 * The emission and reception channel lists are returned as the model's int arrays, with no
	 * copy in between.
	 */
	@Override
	public int[] getListVoiesEmissions(int ind_raf, int ind_seq) {
		return model.getListVoiesEmissions(ind_raf, ind_seq);		
	}

	@Override
	public int[] getListVoiesReceptions(int ind_raf, int ind_seq) {
		return model.getListVoiesReceptions(ind_raf, ind_seq);
	}

	@Override
	public boolean isConfigurationBalayageSimple() {
		return model.isConfigurationBalayageSimple();
	}

	@Override
	public int getOuvertureBalayageSimple() {
		return model.getOuvertureBalayageSimple();
	}	
	
	/**
	 * The float is returned as is, with no widening to double, unlike the pitch getters earlier.
	 */
	@Override
	public float getPasBalayageSimple() {
		return model.getPasBalayageSimple();
	}


	@Override
	public float[] getListRetardsEmission(int ind_raf, int ind_seq, int ind_tirE) {
		return model.getListRetardsEmission(ind_raf, ind_seq, ind_tirE);
	}

	/**
	 * Unlike getListRetardsReceptionAcquisition below, this variant declares no
	 * InterruptedException, so only the acquisition form can be interrupted through the wrapper.
	 */
	@Override
	public float[] getListRetardsReception(int ind_raf, int ind_seq, int ind_tirE, int ind_tirR) {
		return model.getListRetardsReception(ind_raf, ind_seq, ind_tirE, ind_tirR);
	}

	@Override
	public float[] getListAmplitudesReception(int ind_raf, int ind_seq, int ind_tirE, int ind_tirR) {
		return model.getListAmplitudesReception(ind_raf, ind_seq, ind_tirE, ind_tirR);
	}

	@Override
	public float[] getListRetardsReceptionAcquisition(int ind_raf, int ind_seq, int ind_tirE, int ind_tirR)
			throws InterruptedException {
		return model.getListRetardsReceptionAcquisition(ind_raf, ind_seq, ind_tirE, ind_tirR);
	}

	@Override
	public int getNbGroupesTirs() {
		return model.getNbGroupesTirs();
	}

	@Override
	public boolean isTOFDModel() {
		return model.isTOFDModel();
	}
	
	@Override
	public double getPeriodeEchantillonageSignalRef() {
		return model.getPeriodeEchantillonageSignalRef();
	}

	/**
	 * The Cartesian and cylindrical offset arrays are each the model's own reference.
	 */
	@Override
	public double[] getCartesianControlOffsets() {
		return model.getCartesianControlOffsets();
	}
	
	@Override
	public double[] getCylindricalControlOffsets() {
		return model.getCylindricalControlOffsets();
	}
	
	@Override
	public MotionTrajectory getMotionTrajectory() {
		return model.getMotionTrajectory();
	}
	
	@Override
	public boolean isNozzle() {
		return model.isNozzle();
	}

	@Override
	public boolean isBrasSinus() {
		return model.isBrasSinus();
	}
	
	/**
	 * The extractors for the first axis, the second axis and the skew are forwarded separately.
	 * They are distinct from the IAxisPositionAccessor getters earlier.
	 */
	@Override
	public IPositionExtractor getFirstAxisPositionExtractor() {
		return model.getFirstAxisPositionExtractor();
	}
	
	@Override
	public IPositionExtractor getSecondAxisPositionExtractor() {
		return model.getSecondAxisPositionExtractor();
	}
	
	@Override
	public IPositionExtractor getSkewPositionExtractor() {
		return model.getSkewPositionExtractor();
	}
	
	@Override
	public TransducerReference getTransducerReference() {
		return model.getTransducerReference();
	}
	
	@Override
	public Reglages getReglagesUS() {
		return model.getReglagesUS();
	}
	
	@Override
	public Codeur getCodeur() {
		return model.getCodeur();
	}
	
	@Override
	public boolean isSynchronizedGate(int gateId) {
		return model.isSynchronizedGate(gateId);
	}

	@Override
	public boolean hasFMC() {
		return model.hasFMC();
	}
	
	@Override
	public double getPulseTension() {
		return model.getPulseTension();
	}
	
	@Override
	public double getPulseWidth() {
		return model.getPulseWidth();
	}
	
	@Override
	public EnumMoyennage getMoyennage() {
		return model.getMoyennage();
	}
	
	/**
	 * Returns the model's Set object without wrapping it, so whether it can be modified depends
	 * entirely on what the model returns.
	 */
	@Override
	public Set<Integer> getEmissionChannels() {
		return model.getEmissionChannels();
	}
	
	@Override
	public Set<Integer> getReceptionChannels() {
		return model.getReceptionChannels();
	}
	
	@Override
	public EnumReflexionDisplay getReflexionDisplay() {
		return model.getReflexionDisplay();
	}
	
	@Override
	public int getSkipCount() {
		return model.getSkipCount();
	}
	
	@Override
	public EnumConnector getConnector() {
		return model.getConnector();
	}
	
	@Override
	public boolean isCylindreLongi() {
		return model.isCylindreLongi();
	}
	
	@Override
	public double getRadius() {
		return model.getRadius();
	}
	
	@Override
	public boolean isPWI() {
		return model.isPWI();
	}
	
	@Override
	public boolean hasDelayLaws() {
		return model.hasDelayLaws();
	}
	
	@Override
	public boolean isL0() {
		return model.isL0();
	}
	
	/**
	 * Kept separate from getCoeffAmplificationEquilibrage. Each array comes from its own model
	 * method.
	 */
	@Override
	public double[] getBeamBalancingGains() {
		return model.getBeamBalancingGains();
	}
	
	@Override
	public boolean isAnaFirst() {
		return model.isAnaFirst();
	}
	
	@Override
	public boolean isImportLaws() {
		return model.isImportLaws();
	}
	
	@Override
	public boolean isAutoFir() {
		return model.isAutoFir();
	}
	
	@Override
	public boolean isLinearBalayage() {
		return model.isLinearBalayage();
	}
	
	@Override
	public boolean isSectorialBalayage() {
		return model.isSectorialBalayage();
	}	

	@Override
	public Patchwork getPatchwork() {
		return model.getPatchwork();
	}

	@Override
	public boolean isPCI() {
		return model.isPCI();
	}
	
	@Override
	public double getGeomCylRadius() {
		return model.getGeomCylRadius();
	}

	@Override
	public boolean isDoubleBankModeEnabled() {
		return model.isDoubleBankModeEnabled();
	}

	/**
	 * The container reference is returned as is, so any later changes in the model's container can
	 * be seen through it.
	 */
	@Override
	public RaypathContainer getRaypaths() {
		return model.getRaypaths();
	}
}
