/*
 * Implements the whole read-only model interface by forwarding each call, with its arguments in
 * the same order, to one wrapped model stored at construction. No method here keeps state, caches,
 * converts units or copies a value. A call through the adapter therefore returns exactly what the
 * wrapped model returns and throws what it throws, including InterruptedException. Subclasses in
 * this package override only the calls whose meaning they change. For everything else they fall
 * back on this forwarding, and they reach the unchanged values through the package-visible field.
 */
package fr.pelnenia.impact.imagerie.ibst;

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
 * Declared abstract although no method is left abstract, so it cannot be instantiated on its own.
 * A subclass gets the complete interface and overrides only the calls it remaps.
 */
public abstract class ModelImpactAdapter implements IImmutableModelImpact {

	/**
	 * Package-private and final: set once in the constructor and read directly by subclasses to
	 * get the wrapped model's own numbering. Every method dereferences it, so it must not be null.
	 */
	final IImmutableModelImpact model;
	
	/**
	 * Stores the given model as is, with no null check and no copy. A null argument is accepted
	 * here and fails only on the first forwarded call, with a NullPointerException.
	 */
	public ModelImpactAdapter(IImmutableModelImpact model) {
		this.model = model;
	}
	
	/**
	 * Releasing through the adapter frees the wrapped model's resources, not a private copy. Any
	 * other holder of that same model is affected too.
	 */
	@Override
	public void releaseResources() {
		model.releaseResources();
	}

	/**
	 * Minimum, maximum and reference amplitudes pass through unchanged. The adapter applies no
	 * scaling, so the three stay consistent with each other exactly as the wrapped model defines
	 * them.
	 */
	@Override
	public double getAmplitudeMinValue() {
		return model.getAmplitudeMinValue();
	}

	@Override
	public double getAmplitudeMaxValue() {
		return model.getAmplitudeMaxValue();
	}

	@Override
	public double getAmplitudeRefValue() {
		return model.getAmplitudeRefValue();
	}

	/**
	 * Indices go on in the order inc, bal, seq, tir, wave mode. The sequence/shot swapping
	 * subclass overrides this and the next two trajectory calls to exchange the seq and tir
	 * positions before they reach here.
	 */
	@Override
	public double[] getTrajet3D(int inc_index, int bal_index, int seq_index, int tir_index, int ondeMode) throws InterruptedException {
		return model.getTrajet3D(inc_index, bal_index, seq_index, tir_index, ondeMode);
	}

	/**
	 * The caller's trajCache array is handed on untouched. The adapter neither allocates nor
	 * inspects it, so whether it is filled or replaced is decided by the wrapped model.
	 */
	@Override
	public double[] getTrajet3D(int inc_index, int bal_index, int seq_index, int tir_index, int ondeMode, double[] trajCache) throws InterruptedException {
		return model.getTrajet3D(inc_index, bal_index, seq_index, tir_index, ondeMode, trajCache);
	}

	/**
	 * Same index order as the other trajectory calls, so a subclass that reorders indices has to
	 * do it identically in all three.
	 */
	@Override
	public double[] getTrajet3DRepereControle(int inc_index, int bal_index, int seq_index, int tir_index, int ondeMode, double[] trajCache)
			throws InterruptedException {
		return model.getTrajet3DRepereControle(inc_index, bal_index, seq_index, tir_index, ondeMode, trajCache);
	}

	/**
	 * Interruption raised by the wrapped model propagates unchanged. Nothing in this class
	 * catches, wraps or retries an InterruptedException.
	 */
	@Override
	public int getNumeroSegmentDansPiece() throws InterruptedException {
		return model.getNumeroSegmentDansPiece();
	}

	@Override
	public boolean isNumeroSegmentDansPieceOK() throws InterruptedException {
		return model.isNumeroSegmentDansPieceOK();
	}

	/**
	 * Line and scan counts are not remapped by any subclass shown. ligne_index is passed straight
	 * on, so its valid range is the wrapped model's.
	 */
	@Override
	public int getNbLignes() {
		return model.getNbLignes();
	}

	@Override
	public int getNbBalayages(int ligne_index) {
		return model.getNbBalayages(ligne_index);
	}

	/**
	 * The swapping subclass replaces this count with the wrapped model's shot count for sequence
	 * 0.
	 */
	@Override
	public int getNbSequences() throws InterruptedException {
		return model.getNbSequences();
	}

	@Override
	public double getPasBalayage() throws InterruptedException {
		return model.getPasBalayage();
	}

	@Override
	public double getPasIncrement() throws InterruptedException {
		return model.getPasIncrement();
	}

	@Override
	public double getBalayage(int numInc, int numBal) throws InterruptedException {
		return model.getBalayage(numInc, numBal);
	}

	@Override
	public double getIncrement(int numInc) throws InterruptedException {
		return model.getIncrement(numInc);
	}

	/**
	 * The swapping subclass overrides both emission and reception shot counts, ignoring the
	 * indices passed in.
	 */
	@Override
	public int getNbTirsE(int seq_index) throws InterruptedException {
		return model.getNbTirsE(seq_index);
	}

	@Override
	public int getNbTirsR(int seq_index, int tirE) throws InterruptedException {
		return model.getNbTirsR(seq_index, tirE);
	}

	/**
	 * seq_index stays in the wrapped model's numbering here; the swapping subclass does not
	 * override this channel count.
	 */
	@Override
	public int getNbVoies(int seq_index) throws InterruptedException {
		return model.getNbVoies(seq_index);
	}

	@Override
	public boolean hasAngle() {
		return model.hasAngle();
	}

	@Override
	public double getAngle(int tir_index) {
		return model.getAngle(tir_index);
	}

	/**
	 * The repere array is passed by reference, and the returned 2D profile comes directly from the
	 * wrapped model. The adapter makes no copy of either.
	 */
	@Override
	public double[][] getProfilPiece2D(double[] repere) throws InterruptedException {
		return model.getProfilPiece2D(repere);
	}

	@Override
	public double[][] getProfilDefauts2D(double[] repere) throws InterruptedException {
		return model.getProfilDefauts2D(repere);
	}

	/**
	 * Offsets are looked up with seq_index and voie_index exactly as given, with no translation of
	 * the sequence number.
	 */
	@Override
	public double[] getDecalagePseudoTrad(int seq_index) throws InterruptedException {
		return model.getDecalagePseudoTrad(seq_index);
	}

	@Override
	public double[] getDecalageVoie(int seq_index, int voie_index) throws InterruptedException {
		return model.getDecalageVoie(seq_index, voie_index);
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
	public int getTypeOndes() throws InterruptedException {
		return model.getTypeOndes();
	}

	/**
	 * All five indices keep their order here. Unlike the trajectory calls, the swapping subclass
	 * does not exchange num_seq and num_tir for the emission and reception delays.
	 */
	@Override
	public double getRetardEmission(int num_inc, int num_bal, int num_seq, int num_tir, int num_voie) throws InterruptedException {
		return model.getRetardEmission(num_inc, num_bal, num_seq, num_tir, num_voie);
	}

	@Override
	public double getRetardReception(int num_inc, int num_bal, int num_seq, int num_tir, int num_voie) throws InterruptedException {
		return model.getRetardReception(num_inc, num_bal, num_seq, num_tir, num_voie);
	}

	/**
	 * numLig and numRaf are forwarded without range checks; out-of-range handling is the wrapped
	 * model's.
	 */
	@Override
	public double[] getRepereControleCapteur(int numLig, int numRaf) throws InterruptedException {
		return model.getRepereControleCapteur(numLig, numRaf);
	}

	@Override
	public double[] getRepereControlePseudoCapteur(int numLig, int numRaf, int num_seq) throws InterruptedException {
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

	/**
	 * Geometry and material objects are returned as the wrapped model gives them, so changes made
	 * through the adapter's result are changes to the same object.
	 */
	@Override
	public Geometrie getGeometrie() {
		return model.getGeometrie();
	}

	@Override
	public Materiau getMateriau() {
		return model.getMateriau();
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
	public String getNomMateriauPiece() {
		return model.getNomMateriauPiece();
	}

	@Override
	public int getTypeSensOrientation() {
		return model.getTypeSensOrientation();
	}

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
	 * Burst-aware counterpart of getNbSequences(); the swapping subclass overrides it in the same
	 * way, ignoring ind_raf.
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
	 * Channel lists are the wrapped model's own arrays, with no defensive copy made here.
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

	@Override
	public float getPasBalayageSimple() {
		return model.getPasBalayageSimple();
	}

	/**
	 * Burst, sequence and shot indices go through in the wrapped model's order. The swapping
	 * subclass does not override these delay and amplitude lists.
	 */
	@Override
	public float[] getListRetardsEmission(int ind_raf, int ind_seq, int ind_tirE) {
		return model.getListRetardsEmission(ind_raf, ind_seq, ind_tirE);
	}

	@Override
	public float[] getListRetardsReception(int ind_raf, int ind_seq, int ind_tirE, int ind_tirR) {
		return model.getListRetardsReception(ind_raf, ind_seq, ind_tirE, ind_tirR);
	}

	@Override
	public float[] getListAmplitudesReception(int ind_raf, int ind_seq, int ind_tirE, int ind_tirR) {
		return model.getListAmplitudesReception(ind_raf, ind_seq, ind_tirE, ind_tirR);
	}

	@Override
	public float[] getListRetardsReceptionAcquisition(int ind_raf, int ind_seq, int ind_tirE, int ind_tirR) throws InterruptedException {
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
	public ModelMode getMode() {
		return model.getMode();
	}

	@Override
	public int getNumRafale() {
		return model.getNumRafale();
	}

	@Override
	public int getDigitDepth() {
		return model.getDigitDepth();
	}

	@Override
	public double getDigitDelay() {
		return model.getDigitDelay();
	}

	/**
	 * The node comes straight from the wrapped model, so reading it through the adapter or through
	 * the model yields the same object.
	 */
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

	/**
	 * The buffer is returned without duplicate or rewind, so position and limit are whatever the
	 * wrapped model's buffer holds.
	 */
	@Override
	public ByteBuffer getFTPTofByteBuffer() {
		return model.getFTPTofByteBuffer();
	}

	@Override
	public EnumRebond getFTPTypeRebond() {
		return model.getFTPTypeRebond();
	}

	@Override
	public int getNbTirs() {
		return model.getNbTirs();
	}

	@Override
	public double[] getCoeffAmplificationEquilibrage() {
		return model.getCoeffAmplificationEquilibrage();
	}

	@Override
	public Transducer getTransducer(EnumModeER mode) {
		return model.getTransducer(mode);
	}

	@Override
	public double getDtEchHR() {
		return model.getDtEchHR();
	}

	/**
	 * All ray path variants, single-index and two-index, forward indices unchanged. The swapping
	 * subclass does not override them, so sequenceIndex and shotIndex keep the wrapped model's
	 * meaning.
	 */
	@Override
	public RayPath3D getRayPath3D(int idTir) {
		return model.getRayPath3D(idTir);
	}

	@Override
	public RayPath3D getRayPath3D(int sequenceIndex, int shotIndex) {
		return model.getRayPath3D(sequenceIndex, shotIndex);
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
	public RayPath3D getSynchronizedRayPath3D(int sequenceIndex, int shotIndex) {
		return model.getSynchronizedRayPath3D(sequenceIndex, shotIndex);
	}

	@Override
	public boolean isIIREnabled() {
		return model.isIIREnabled();
	}

	@Override
	public boolean isFIREnabled() {
		return model.isFIREnabled();
	}

	/**
	 * getSkew and getNumPlan are forwarded independently. Any round-trip consistency between a
	 * plane number and its skew comes from the wrapped model.
	 */
	@Override
	public double getSkew(int numPlan) {
		return model.getSkew(numPlan);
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
	public int getAperturePrepVerif() {
		return model.getAperturePrepVerif();
	}

	@Override
	public double getPeriodeEchantillonageSignalRef() {
		return model.getPeriodeEchantillonageSignalRef();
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
	public double getCouplantVelocity() {
		return model.getCouplantVelocity();
	}

	@Override
	public boolean isCarto() {
		return model.isCarto();
	}

	/**
	 * Both axis accessors and extractors are the wrapped model's instances, shared rather than
	 * rebuilt for this view.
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
	public IPositionExtractor getFirstAxisPositionExtractor() {
		return model.getFirstAxisPositionExtractor();
	}

	@Override
	public IPositionExtractor getSecondAxisPositionExtractor() {
		return model.getSecondAxisPositionExtractor();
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
	public IPositionExtractor getSkewPositionExtractor() {
		return model.getSkewPositionExtractor();
	}

	@Override
	public TransducerReference getTransducerReference() {
		return model.getTransducerReference();
	}

	@Override
	public double[] getCartesianControlOffsets() {
		return model.getCartesianControlOffsets();
	}

	@Override
	public double[] getCylindricalControlOffsets() {
		return model.getCylindricalControlOffsets();
	}

	/**
	 * Not overridden by the swapping subclass, so this stays the wrapped model's shot count even
	 * where getNbTirsE is remapped.
	 */
	@Override
	public int getNbTirs(int arg0) throws InterruptedException {
		return model.getNbTirs(arg0);
	}

	@Override
	public boolean isTRL() {
		return model.isTRL();
	}

	@Override
	public boolean isNozzle() {
		return model.isNozzle();
	}

	@Override
	public Gain getGain() {
		return model.getGain();
	}

	@Override
	public double getGainNumATFMProfil() {
		return model.getGainNumATFMProfil();
	}

	/**
	 * The gate iterable and gateId lookup belong to the wrapped model; gate identifiers are not
	 * translated.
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
	 * prfMax passes straight through with no bound check added here.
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
	public boolean isSaturationDetectionEnabled() {
		return model.isSaturationDetectionEnabled();
	}

	@Override
	public boolean isTFMStorageEnabled() {
		return model.isTFMStorageEnabled();
	}

	@Override
	public boolean isATFM() {
		return model.isATFM();
	}

	@Override
	public ATFM getATFM() {
		return model.getATFM();
	}

	@Override
	public LayoutAcquisition getAcquisitionLayout() {
		return model.getAcquisitionLayout();
	}

	/**
	 * The varargs array, possibly empty, is forwarded as a single array without copying.
	 */
	@Override
	public boolean isUsedForScan(int numRafale, int gateIdSoft, EnumScanType... enumScanTypes) {
		return model.isUsedForScan(numRafale, gateIdSoft, enumScanTypes);
	}

	@Override
	public boolean isAcquisitionAutoStopped() {
		return model.isAcquisitionAutoStopped();
	}

	@Override
	public double[][] getDacCurves() {
		return model.getDacCurves();
	}

	@Override
	public CalibrationBart getCalibrationBart() {
		return model.getCalibrationBart();
	}

	@Override
	public boolean isEnvelopMode() {
		return model.isEnvelopMode();
	}

	@Override
	public MotionTrajectory getMotionTrajectory() {
		return model.getMotionTrajectory();
	}

	@Override
	public boolean isTofERIdentical() {
		return model.isTofERIdentical();
	}

	@Override
	public boolean isBrasSinus() {
		return model.isBrasSinus();
	}

	/**
	 * Unlike getNbTirsE and getNbSequences, these totals are not swapped by the swapping subclass.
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
	public boolean isTwoAxes() {
		return model.isTwoAxes();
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
	public int getTimeslotCount() {
		return model.getTimeslotCount();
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
	 * Channel sets are returned as the wrapped model provides them. No copy or unmodifiable view
	 * is made here.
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
	public boolean isSectorialBalayage() {
		return model.isSectorialBalayage();
	}

	@Override
	public boolean isLinearBalayage() {
		return model.isLinearBalayage();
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
	 * The raypath container is shared with the wrapped model, not recomputed for any remapped
	 * view.
	 */
	@Override
	public RaypathContainer getRaypaths() {
		return model.getRaypaths();
	}

}
