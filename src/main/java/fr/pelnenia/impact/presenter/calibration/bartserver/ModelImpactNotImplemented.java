/*
 * Stands in for an impact model wherever an IModelImpact is required but no real model is
 * available, within the calibration server presenter package. It holds no state, and every method
 * declared here throws UnsupportedOperationException as soon as it is called, whatever its
 * arguments. Building and passing an instance succeeds, so a failure shows up only at the first
 * member a caller actually uses. A caller must therefore know that none of these getters, queries
 * or actions will be used before handing this object on.
 */
package fr.pelnenia.impact.presenter.calibration.bartserver;

import fr.pelnenia.apiCivaUT.Reglages;
import fr.pelnenia.ceaaccess.model.EUnit;
import fr.pelnenia.ceaaccess.model.us.IModelUS;
import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.core.IServicesCivaModelImpact;
import fr.pelnenia.impact.core.ImpactModelFacade;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.RaypathContainer;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.position.IAxisPositionAccessor;
import fr.pelnenia.impact.core.position.extractor.IPositionExtractor;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.model.data.IModelImpact;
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
 * With no fields and only the implicit public no-argument constructor, any two instances behave
 * the same, so one instance can be shared freely. The exceptions are built without a message, so
 * getMessage() returns null. Only the stack trace shows which accessor was reached.
 */
public class ModelImpactNotImplemented implements IModelImpact {

	@Override
	public ModelMode getMode() {
		// Code that branches on the model mode cannot fall back on a default here, because it gets
		// an unchecked exception rather than a null or enum value.
		throw new UnsupportedOperationException();
	}

	@Override
	public int getNumRafale() {
		throw new UnsupportedOperationException();
	}

	@Override
	public int getDigitDepth() {
		throw new UnsupportedOperationException();
	}

	@Override
	public double getDigitDelay() {
		throw new UnsupportedOperationException();
	}

	/**
	 * Neither node accessor returns a node, so nothing can subscribe to digit delay or range
	 * changes through this object.
	 */
	@Override
	public IRONode<Double> getDigitDelayNode() {
		throw new UnsupportedOperationException();
	}

	@Override
	public IRONode<Double> getRangeNode() {
		throw new UnsupportedOperationException();
	}

	/**
	 * The timing getters (time delay, sampling period, compression factor) give no numeric
	 * fallback such as zero. Arithmetic built on them fails at the call rather than producing a
	 * silent wrong value.
	 */
	@Override
	public double getTimeDelay() {
		throw new UnsupportedOperationException();
	}

	@Override
	public double getSamplingPeriod() {
		throw new UnsupportedOperationException();
	}

	@Override
	public int getCompressionFactor() {
		throw new UnsupportedOperationException();
	}

	/**
	 * These capability queries throw rather than answer false. Code that probes isFTP or isATFM to
	 * skip a feature branch cannot use this object to take the negative path.
	 */
	@Override
	public boolean isFTP() {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean isATFM()
	{
		throw new UnsupportedOperationException();
	}

	/**
	 * No buffer is allocated or returned, so there is no position or limit for a caller to rely
	 * on.
	 */
	@Override
	public ByteBuffer getFTPTofByteBuffer()
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean isTofERIdentical() {
		throw new UnsupportedOperationException();
	}

	@Override
	public EnumRebond getFTPTypeRebond() {
		throw new UnsupportedOperationException();
	}

	/**
	 * Both shot count getters, getNbTirs() and getShotCount(), fail the same way. A loop bounded
	 * by either one stops before its first pass.
	 */
	@Override
	public int getNbTirs() {
		throw new UnsupportedOperationException();
	}

	@Override
	public int getShotCount() {
		throw new UnsupportedOperationException();
	}

	@Override
	public double[] getCoeffAmplificationEquilibrage() {
		throw new UnsupportedOperationException();
	}

	/**
	 * The mode argument is never read. Emission, reception and a null mode all end in the same
	 * exception.
	 */
	@Override
	public Transducer getTransducer(IImmutableModelImpact.EnumModeER mode) {
		throw new UnsupportedOperationException();
	}

	@Override
	public double getDtEchHR() {
		throw new UnsupportedOperationException();
	}

	/**
	 * The shot index is not range-checked before the throw. Negative or out-of-range values get
	 * UnsupportedOperationException, not an index error.
	 */
	@Override
	public RayPath3D getRayPath3D(int idTir) {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean isIIREnabled() {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean isFIREnabled() {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean isEnvelopMode() {
		throw new UnsupportedOperationException();
	}

	/**
	 * getSkew and getNumPlan convert between a plan number and a skew value in opposite
	 * directions. Both throw, so neither direction of the conversion is available.
	 */
	@Override
	public double getSkew(int numPlan) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int getNumPlan(double skew) {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean useDacAna() {
		throw new UnsupportedOperationException();
	}

	// FTP
	@Override
	public FTP getFTP()
	{
		throw new UnsupportedOperationException();
	}

	// ATFM
	@Override
	public ATFM getATFM()
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public int getAperturePrepVerif() {
		throw new UnsupportedOperationException();
	}

	/**
	 * The emission and reception channel mappings ignore the channel index, so no mapping exists
	 * for any channel, including zero.
	 */
	@Override
	public int getChannelMappingEmission(int channelIndex) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int getChannelMappingReception(int channelIndex) {
		throw new UnsupportedOperationException();
	}

	@Override
	public Materiau getMateriau() {
		throw new UnsupportedOperationException();
	}

	/**
	 * The wave type code is not checked, so every typeOnde value gives the same exception rather
	 * than a velocity.
	 */
	@Override
	public double getVelocityInPiece(int typeOnde) {
		throw new UnsupportedOperationException();
	}

	@Override
	public double getRefractionAngle(int idTir) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int getTypeOndeAScanMm() {
		throw new UnsupportedOperationException();
	}

	/**
	 * All four axis accessor and extractor getters, for both the first and second axis, throw.
	 * Position lookups for either scan axis cannot be built from this model.
	 */
	@Override
	public IAxisPositionAccessor getFirstAxisPositionAccessor() {
		throw new UnsupportedOperationException();
	}

	@Override
	public IAxisPositionAccessor getSecondAxisPositionAccessor() {
		throw new UnsupportedOperationException();
	}

	@Override
	public IPositionExtractor getFirstAxisPositionExtractor() {
		throw new UnsupportedOperationException();
	}

	@Override
	public IPositionExtractor getSecondAxisPositionExtractor() {
		throw new UnsupportedOperationException();
	}

	/**
	 * The axis start and offset getters return no coordinates, so positions cannot be computed as
	 * start plus offset.
	 */
	@Override
	public double getFirstAxisStart() {
		throw new UnsupportedOperationException();
	}

	@Override
	public double getSecondAxisStart() {
		throw new UnsupportedOperationException();
	}

	@Override
	public double getFirstAxisOffset() {
		throw new UnsupportedOperationException();
	}

	@Override
	public double getSecondAxisOffset() {
		throw new UnsupportedOperationException();
	}

	@Override
	public IPositionExtractor getSkewPositionExtractor() {
		throw new UnsupportedOperationException();
	}

	@Override
	public MotionTrajectory getMotionTrajectory() {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean isTRL() {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean isCarto() {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean isNozzle() {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean isBrasSinus() {
		throw new UnsupportedOperationException();
	}

	@Override
	public Gain getGain() {
		throw new UnsupportedOperationException();
	}

	@Override
	public double getGainNumATFMProfil() {
		throw new UnsupportedOperationException();
	}

	/**
	 * The gate id is not looked up, so unknown ids and valid ids fail alike. There is no null
	 * result meaning "no such gate".
	 */
	@Override
	public IGate getGateForId(int gateId) {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean isPRFAuto() {
		throw new UnsupportedOperationException();
	}

	/**
	 * No pulse repetition frequency is computed, and prfMax is never compared or clamped, so even
	 * a zero or negative limit leads to the same exception.
	 */
	@Override
	public double computePRFAuto(double prfMax) {
		throw new UnsupportedOperationException();
	}

	@Override
	public double getPRFManual() {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean isSaturationDetectionEnabled() {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean isTFMStorageEnabled() {
		throw new UnsupportedOperationException();
	}

	@Override
	public double[][] getDacCurves() {
		throw new UnsupportedOperationException();
	}

	@Override
	public LayoutAcquisition getAcquisitionLayout() {
		throw new UnsupportedOperationException();
	}

	/**
	 * The varargs scan types arrive as an array that is never inspected. Passing none, one or
	 * several types, or a null array, changes nothing.
	 */
	@Override
	public boolean isUsedForScan(int numRafale, int gateIdSoft, EnumScanType... enumScanTypes) {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean isAcquisitionAutoStopped() {
		throw new UnsupportedOperationException();
	}

	@Override
	public double getAmplitudeMinValue() {
		throw new UnsupportedOperationException();
	}

	@Override
	public double getAmplitudeMaxValue() {
		throw new UnsupportedOperationException();
	}

	@Override
	public double getAmplitudeRefValue() {
		throw new UnsupportedOperationException();
	}

	@Override
	public CalibrationBart getCalibrationBart() {
		throw new UnsupportedOperationException();
	}

//CIVAUT : services (avec gestion de courbes 1D)
	@Override
	public double[] getTrajet3D(int inc_index, int bal_index, int seq_index, int tir_index, int ondeMode) throws InterruptedException {
		throw new UnsupportedOperationException();
	}
	
	/**
	 * The trajCache array is not read or written, so a caller that passes a buffer to reuse gets
	 * it back untouched after the exception.
	 */
	@Override
	public double[] getTrajet3D(int inc_index, int bal_index, int seq_index, int tir_index, int ondeMode, double[] trajCache) throws InterruptedException {
		throw new UnsupportedOperationException();
	}

	/**
	 * Same contract as the cached getTrajet3D, but for the control frame. The index arguments and
	 * cache are ignored and no path is produced.
	 */
	@Override
	public double[] getTrajet3DRepereControle(int inc_index, int bal_index, int seq_index, int tir_index, int ondeMode, double[] trajCache) throws InterruptedException {
		throw new UnsupportedOperationException();
	}

	@Override
	public int getNumeroSegmentDansPiece() throws InterruptedException {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean isNumeroSegmentDansPieceOK() throws InterruptedException {
		throw new UnsupportedOperationException();
	}

//CIVAUT : services (avec gestion de courbes 2D)
	@Override
	public int getNbLignes() {
		throw new UnsupportedOperationException();
	}

	@Override
	public int getNbBalayages(int ligne_index) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int getNbSequences() throws InterruptedException {
		throw new UnsupportedOperationException();
	}

	@Override
	public double getPasBalayage() throws InterruptedException {
		throw new UnsupportedOperationException();
	}

	@Override
	public double getPasIncrement() throws InterruptedException {
		throw new UnsupportedOperationException();
	}

	/**
	 * Neither numInc nor numBal is used, so no sweep or increment position exists for any index
	 * pair.
	 */
	@Override
	public double getBalayage(int numInc, int numBal) throws InterruptedException {
		throw new UnsupportedOperationException();
	}

	@Override
	public double getIncrement(int numInc)  throws InterruptedException {
		throw new UnsupportedOperationException();

	}

	@Override
	public int getNbTirsE(int seq_index) throws InterruptedException {
		throw new UnsupportedOperationException();
	}

	@Override
	public int getNbTirsR(int seq_index, int tirE) throws InterruptedException {
		throw new UnsupportedOperationException();
	}

	@Override
	public int getNbTirs(int seq_index) throws InterruptedException {
		throw new UnsupportedOperationException();
	}

	@Override
	public int getNbVoies(int seq_index) throws InterruptedException {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean hasAngle() {
		throw new UnsupportedOperationException();
	}

	/**
	 * hasAngle throws too, so guarding this call with hasAngle() does not avoid the exception.
	 */
	@Override
	public double getAngle(int tir_index) {
		   throw new UnsupportedOperationException();
	}

	/**
	 * The reference frame array passed in is neither read nor modified. No part profile points
	 * come back.
	 */
	@Override
	public double[][] getProfilPiece2D(double[] repere) throws InterruptedException {
		throw new UnsupportedOperationException();
	}
	
	/**
	 * Geometrie des defauts
	 * On ne gere pas asset ici
	 * 
	 */
	@Override
	public double[][] getProfilDefauts2D(double[] repere) throws InterruptedException {
		// As with the part profile, the repere argument is left untouched and nothing is computed
		// before the throw.
		throw new UnsupportedOperationException();
	}

	@Override
	public double[] getDecalagePseudoTrad(int seq_index) throws InterruptedException {
		throw new UnsupportedOperationException();
	}

	@Override
	public double[] getDecalageVoie(int seq_index, int voie_index) throws InterruptedException {
		   throw new UnsupportedOperationException();
	}

	@Override
	public boolean isValid() {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean isMultiElem() {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean hasTrajets() throws InterruptedException {
		throw new UnsupportedOperationException();
	}

	@Override
	public int getTypeOndes() throws InterruptedException {
		throw new UnsupportedOperationException();
	}

	/**
	 * All five indices (line, sweep, sequence, shot and channel) are ignored in both emission and
	 * reception delay getters.
	 */
	@Override
	public double getRetardEmission(int numLig, int numBal, int num_seq, int num_tir, int num_voie) throws InterruptedException {
		throw new UnsupportedOperationException();
	}

	@Override
	public double getRetardReception(int numLig, int numBal, int num_seq, int num_tir, int num_voie) throws InterruptedException {
		throw new UnsupportedOperationException();
	}

	/**
	 * No sensor frame array is created for any line and burst pair.
	 */
	@Override
	public double[] getRepereControleCapteur(int numLig, int numRaf) throws InterruptedException {
		throw new UnsupportedOperationException();
	}
	
	@Override
	public double[] getRepereControlePseudoCapteur(int numLig, int numRaf, int num_seq) throws InterruptedException {
		throw new UnsupportedOperationException();
	}

	@Override
	public int getOrientationPlanReconstruction() {
		throw new UnsupportedOperationException();
	}

	@Override
	public EUnit getBalayageUnite() throws InterruptedException {
		throw new UnsupportedOperationException();
	}

	@Override
	public EUnit getIncrementUnite() throws InterruptedException {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean isInstrumented() throws InterruptedException {
		throw new UnsupportedOperationException();
	}

	/**
	 * None of the wedge, part longitudinal or transverse, or couplant velocity getters supplies a
	 * number, so time-of-flight conversions cannot be done through this model.
	 */
	@Override
	public double getVitesseSabotOndeL() {
		throw new UnsupportedOperationException();
	}

	@Override
	public double getVitessePieceOndeL() {
		throw new UnsupportedOperationException();
	   }

	@Override
	public double getVitessePieceOndeT() {
		throw new UnsupportedOperationException();
		   }

	@Override
	public double getCouplantVelocity() {
		   throw new UnsupportedOperationException();
	}

	/**
	 * The material name getter returns neither a string nor null, so string handling downstream is
	 * never reached.
	 */
	@Override
	public String getNomMateriauPiece() {
		throw new UnsupportedOperationException();
	}

	@Override
	public int getTypeSensOrientation() {
		throw new UnsupportedOperationException();
	}

	@Override
	public int getTypePlanControle() {
		throw new UnsupportedOperationException();
	}

	@Override
	public IModelUS.ETypePlanControle getETypePlanControle() {
		throw new UnsupportedOperationException();
	}

	@Override
	public int getNbPointsFocalisationDiffPoints() {
		throw new UnsupportedOperationException();
	}

	@Override
	public double[] getPointsFocalisationDiffPoints() {
		throw new UnsupportedOperationException();
	}

	@Override
	public int getNbElementsTraducteur() {
		throw new UnsupportedOperationException();
	}

	@Override
	public double getFrequenceCentrale() {
		throw new UnsupportedOperationException();
	}

	/**
	 * No reference Signal object is built, so code that reads its samples or period cannot start.
	 */
	@Override
	public Signal getReferenceSignal() {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean isDecoupageLineaire() {
		throw new UnsupportedOperationException();
	}

	@Override
	public int getNbRafales() {
		throw new UnsupportedOperationException();
	}

	/**
	 * These burst-indexed overloads behave like their shorter forms above. Adding ind_raf changes
	 * nothing about the outcome.
	 */
	@Override
	public int getNbSequences(int ind_raf) throws InterruptedException {
		throw new UnsupportedOperationException();
	}

	@Override
	public int getNbTirsE(int ind_raf, int ind_seq) throws InterruptedException {
		throw new UnsupportedOperationException();
	}

	@Override
	public int getNbTirsR(int ind_raf, int ind_seq, int ind_tirE) throws InterruptedException {
		throw new UnsupportedOperationException();
	}

	/**
	 * No channel list array is returned, empty or otherwise, so callers cannot iterate over zero
	 * channels as a fallback.
	 */
	@Override
	public int[] getListVoiesEmissions(int ind_raf, int ind_seq) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int[] getListVoiesReceptions(int ind_raf, int ind_seq) {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean isConfigurationBalayageSimple() {
		throw new UnsupportedOperationException();
	}

	@Override
	public int getOuvertureBalayageSimple() {
		throw new UnsupportedOperationException();
	}

	@Override
	public float getPasBalayageSimple() {
		throw new UnsupportedOperationException();
	}

	/**
	 * The float-array delay and amplitude getters for a shot pair ignore all four indices and
	 * allocate no array.
	 */
	@Override
	public float[] getListRetardsEmission(int ind_raf, int ind_seq, int ind_tirE) {
		throw new UnsupportedOperationException();
	}

	@Override
	public float[] getListRetardsReception(int ind_raf, int ind_seq, int ind_tirE, int ind_tirR) {
		throw new UnsupportedOperationException();
	}

	@Override
	public float[] getListAmplitudesReception(int ind_raf, int ind_seq, int ind_tirE, int ind_tirR) {
		throw new UnsupportedOperationException();
	}

	@Override
	public float[] getListRetardsReceptionAcquisition(int ind_raf, int ind_seq, int ind_tirE, int ind_tirR) throws InterruptedException {
		throw new UnsupportedOperationException();
	}

	@Override
	public int getNbGroupesTirs() {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean isTOFDModel() {
		throw new UnsupportedOperationException();
	}

	@Override
	public double getPeriodeEchantillonageSignalRef() {
		throw new UnsupportedOperationException();
	}

	@Override
	public double[] getCartesianControlOffsets() {
		throw new UnsupportedOperationException();
	}

	@Override
	public double[] getCylindricalControlOffsets() {
		throw new UnsupportedOperationException();
	}

	/**
	 * Although this method only releases resources and returns void, it throws too. A cleanup loop
	 * that releases every model in turn stops at this one unless the call is wrapped.
	 */
	@Override
	public void releaseResources() {
		throw new UnsupportedOperationException();
	}

	@Override
	public ImpactModelFacade getImpactModelFacade() {
		throw new UnsupportedOperationException();
	}

	@Override
	public IServicesCivaModelImpact getServicesCiva() {
		throw new UnsupportedOperationException();
	}

	/**
	 * No immutable snapshot is created, so anything that freezes the model before sharing it
	 * cannot get a copy from here.
	 */
	@Override
	public IImmutableModelImpact createImmutableModelImpact() {
		throw new UnsupportedOperationException();
	}

	@Override
	public TransducerNode getTransducerNode(IImmutableModelImpact.EnumModeER mode) {
		throw new UnsupportedOperationException();
	}

	@Override
	public IRONode<IImmutableModelImpact> getImmutableModelImpactNode() {
		throw new UnsupportedOperationException();
	}

	/**
	 * The new immutable model is not stored, and no state changes before the throw, because the
	 * class has no state to change.
	 */
	@Override
	public void updateImmutableModelImpact(IImmutableModelImpact newImmutableModel) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int getSequenceCount() {
		throw new UnsupportedOperationException();
	}

	@Override
	public RayPath3D getRayPath3D(int sequenceIndex, int shotIndex) {
		throw new UnsupportedOperationException();
	}

	/**
	 * No Set is returned, not even an empty one, for either the emission or reception channels.
	 */
	@Override
	public Set<Integer> getEmissionChannels() {
		throw new UnsupportedOperationException();
	}

	@Override
	public double getPulseTension() {
		throw new UnsupportedOperationException();
	}

	@Override
	public double getPulseWidth() {
		throw new UnsupportedOperationException();
	}

	@Override
	public EnumMoyennage getMoyennage() {
		throw new UnsupportedOperationException();
	}

	@Override
	public Reglages getReglagesUS() {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean isTwoAxes() {
		throw new UnsupportedOperationException();
	}

	@Override
	public Codeur getCodeur() {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean isSynchronizedGate(int gateId) {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean hasFMC() {
		throw new UnsupportedOperationException();
	}

	@Override
	public int getTimeslotCount() {
		throw new UnsupportedOperationException();
	}

	/**
	 * The gate Iterable is never created, so a for-each over the gates fails before the first
	 * element.
	 */
	@Override
	public Iterable<Gate> getGates() {
		throw new UnsupportedOperationException();
	}

	@Override
	public Set<Integer> getReceptionChannels() {
		throw new UnsupportedOperationException();
	}

	@Override
	public EnumReflexionDisplay getReflexionDisplay() {
		throw new UnsupportedOperationException();
	}

	@Override
	public int getSkipCount() {
		throw new UnsupportedOperationException();
	}

	@Override
	public EnumConnector getConnector() {
		throw new UnsupportedOperationException();
	}

	/**
	 * All six ray path variants throw alike: direct or synchronized, keyed by shot id or by a
	 * sequence and shot pair. None returns a path.
	 */
	@Override
	public RayPath3D getRayPath3DDirect(int idTir) {
		throw new UnsupportedOperationException();
	}

	@Override
	public RayPath3D getSynchronizedRayPath3D(int idTir) {
		throw new UnsupportedOperationException();
	}

	@Override
	public RayPath3D getSynchronizedRayPath3DDirect(int idTir) {
		throw new UnsupportedOperationException();
	}

	@Override
	public RayPath3D getRayPath3DDirect(int sequenceIndex, int shotIndex) {
		throw new UnsupportedOperationException();
	}

	@Override
	public RayPath3D getSynchronizedRayPath3DDirect(int sequenceIndex, int shotIndex) {
		throw new UnsupportedOperationException();
	}

	@Override
	public RayPath3D getSynchronizedRayPath3D(int sequenceIndex, int shotIndex) {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean isCylindreLongi() {
		throw new UnsupportedOperationException();
	}

	/**
	 * Both radius getters, getRadius and getGeomCylRadius, throw, so cylinder geometry cannot be
	 * read whether or not isCylindreLongi would have been true.
	 */
	@Override
	public double getRadius() {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean isPWI() {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean hasDelayLaws() {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean isL0() {
		throw new UnsupportedOperationException();
	}

	@Override
	public double[] getBeamBalancingGains() {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean isAnaFirst() {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean isImportLaws() {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean isAutoFir() {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean isLinearBalayage() {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean isSectorialBalayage() {
		throw new UnsupportedOperationException();
	}

	@Override
	public TransducerReference getTransducerReference() {
		throw new UnsupportedOperationException();
	}

	@Override
	public Patchwork getPatchwork() {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean isPCI() {
		throw new UnsupportedOperationException();
	}

	@Override
	public double getGeomCylRadius() {
		throw new UnsupportedOperationException();
	}

	@Override
	public Geometrie getGeometrie() {
		throw new UnsupportedOperationException();
	}
	
	@Override
	public boolean isDoubleBankModeEnabled() {
		throw new UnsupportedOperationException();
	}

	/**
	 * No RaypathContainer is built, so bulk access to ray paths fails just like the single-path
	 * getters.
	 */
	@Override
	public RaypathContainer getRaypaths() {
		throw new UnsupportedOperationException();
	}
	
}
