/*
 * Forwards each IModelImpact method declared here to one model supplied at construction, passing
 * the same arguments in the same order, so an instance can stand wherever that model is expected.
 * The only state is the final reference to the wrapped model. No result is cached, converted or
 * checked, so each call reflects the wrapped model's state at that moment, including after
 * updateImmutableModelImpact or releaseResources. Checked InterruptedException from the wrapped
 * methods passes straight through to the caller. Neither the class nor its methods are final, so a
 * subclass can replace any single method while the others keep reaching the wrapped model.
 */
package fr.pelnenia.impact.presenter.calibration.bartserver;

import fr.pelnenia.apiCivaUT.Reglages;
import fr.pelnenia.ceaaccess.model.EUnit;
import fr.pelnenia.ceaaccess.model.us.IModelUS;
import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.core.IFacade;
import fr.pelnenia.impact.core.IServicesCivaModelImpact;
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

public class ModelImpactWrapperBase implements IModelImpact
{
	/**
	 * Assigned once in the constructor and never reassigned, so every call goes to this one
	 * target. The wrapper holds no model data of its own, and any other code holding the same
	 * model sees the same state.
	 */
	private final IModelImpact modelImpact;

	/**
	 * There is no null check here. A null argument is accepted, and a NullPointerException appears
	 * only on the first forwarded call.
	 */
	public ModelImpactWrapperBase(IModelImpact modelImpact)
	{
		this.modelImpact = modelImpact;
	}

	@Override
	public IFacade getImpactModelFacade() {
		return modelImpact.getImpactModelFacade();
	}

	@Override
	public IServicesCivaModelImpact getServicesCiva() {
		return modelImpact.getServicesCiva();
	}

	@Override
	public IImmutableModelImpact createImmutableModelImpact() {
		return modelImpact.createImmutableModelImpact();
	}

	/**
	 * The mode is passed through untouched. Which transducer node comes back for emission or
	 * reception is decided entirely by the wrapped model.
	 */
	@Override
	public TransducerNode getTransducerNode(IImmutableModelImpact.EnumModeER mode) {
		return modelImpact.getTransducerNode(mode);
	}

	/**
	 * Releases the wrapped model's resources; the wrapper has nothing else to free. Because the
	 * model may be shared, other holders of it are affected too. What later calls through this
	 * wrapper do afterwards depends wholly on how the wrapped model behaves once released.
	 */
	@Override
	public void releaseResources() {
		modelImpact.releaseResources();
	}

	@Override
	public IRONode<IImmutableModelImpact> getImmutableModelImpactNode() {
		return modelImpact.getImmutableModelImpactNode();
	}

	/**
	 * This and the two overloads below differ only by their trailing array (place or rc). Each one
	 * resolves to the wrapped overload with the identical parameter list, never to a sibling, and
	 * keeps the index order inc, bal, seq, tir, then ondeMode.
	 */
	@Override
	public double[] getTrajet3D(int inc_index, int bal_index, int seq_index, int tir_index, int ondeMode) throws InterruptedException {
		return modelImpact.getTrajet3D(inc_index, bal_index, seq_index, tir_index, ondeMode);
	}

	/**
	 * Changes the wrapped model itself. Because nothing is cached in the wrapper, every later
	 * getter called through it sees whatever the wrapped model holds after this update, without
	 * any refresh step.
	 */
	@Override
	public void updateImmutableModelImpact(IImmutableModelImpact newImmutableModel) {
		modelImpact.updateImmutableModelImpact(newImmutableModel);
	}

	/**
	 * The caller's place array is handed on as the same instance. Whether it is read, filled or
	 * returned is up to the wrapped model.
	 */
	@Override
	public double[] getTrajet3D(int inc_index, int bal_index, int seq_index, int tir_index, int ondeMode, double[] place) throws InterruptedException {
		return modelImpact.getTrajet3D(inc_index, bal_index, seq_index, tir_index, ondeMode, place);
	}

	/**
	 * As with place above, rc is passed as the same array instance, not a copy made here.
	 */
	@Override
	public double[] getTrajet3DRepereControle(int inc_index, int bal_index, int seq_index, int tir_index, int ondeMode, double[] rc) throws InterruptedException {
		return modelImpact.getTrajet3DRepereControle(inc_index, bal_index, seq_index, tir_index, ondeMode, rc);
	}

	@Override
	public int getNumeroSegmentDansPiece() throws InterruptedException {
		return modelImpact.getNumeroSegmentDansPiece();
	}

	@Override
	public boolean isNumeroSegmentDansPieceOK() throws InterruptedException {
		return modelImpact.isNumeroSegmentDansPieceOK();
	}

	@Override
	public ModelMode getMode() {
		return modelImpact.getMode();
	}

	@Override
	public int getNumRafale() {
		return modelImpact.getNumRafale();
	}

	@Override
	public int getDigitDepth() {
		return modelImpact.getDigitDepth();
	}

	@Override
	public double getDigitDelay() {
		return modelImpact.getDigitDelay();
	}

	@Override
	public IRONode<Double> getDigitDelayNode() {
		return modelImpact.getDigitDelayNode();
	}

	@Override
	public IRONode<Double> getRangeNode() {
		return modelImpact.getRangeNode();
	}

	@Override
	public double getTimeDelay() {
		return modelImpact.getTimeDelay();
	}

	@Override
	public int getNbLignes() {
		return modelImpact.getNbLignes();
	}

	@Override
	public double getSamplingPeriod() {
		return modelImpact.getSamplingPeriod();
	}

	@Override
	public int getCompressionFactor() {
		return modelImpact.getCompressionFactor();
	}

	/**
	 * ligne_index is forwarded unchecked. Range validation and the result for an out-of-range line
	 * belong to the wrapped model.
	 */
	@Override
	public int getNbBalayages(int ligne_index) {
		return modelImpact.getNbBalayages(ligne_index);
	}

	/**
	 * Separate from getNbSequences(int) and getSequenceCount(). Each forwards to its own
	 * counterpart, so whether the three agree depends only on the wrapped model.
	 */
	@Override
	public int getNbSequences() throws InterruptedException {
		return modelImpact.getNbSequences();
	}

	@Override
	public boolean isFTP() {
		return modelImpact.isFTP();
	}

	@Override
	public boolean isATFM() {
		return modelImpact.isATFM();
	}

	/**
	 * Returns the wrapped model's buffer object as is. Its position and limit are shared with any
	 * other reader of that same buffer.
	 */
	@Override
	public ByteBuffer getFTPTofByteBuffer() {
		return modelImpact.getFTPTofByteBuffer();
	}

	@Override
	public double getPasBalayage() throws InterruptedException {
		return modelImpact.getPasBalayage();
	}

	@Override
	public double getPasIncrement() throws InterruptedException {
		return modelImpact.getPasIncrement();
	}

	@Override
	public boolean isTofERIdentical() {
		return modelImpact.isTofERIdentical();
	}

	@Override
	public EnumRebond getFTPTypeRebond() {
		return modelImpact.getFTPTypeRebond();
	}

	@Override
	public double getBalayage(int numInc, int numBal) throws InterruptedException {
		return modelImpact.getBalayage(numInc, numBal);
	}

	/**
	 * This no-argument count and getNbTirs(int seq_index) further down map to different wrapped
	 * methods. The wrapper never derives one from the other.
	 */
	@Override
	public int getNbTirs() {
		return modelImpact.getNbTirs();
	}

	@Override
	public int getShotCount() {
		return modelImpact.getShotCount();
	}

	/**
	 * The array comes straight from the wrapped model with no copy made here. Writing into it
	 * writes into whatever the wrapped model returned.
	 */
	@Override
	public double[] getCoeffAmplificationEquilibrage() {
		return modelImpact.getCoeffAmplificationEquilibrage();
	}

	@Override
	public double getIncrement(int numInc) throws InterruptedException {
		return modelImpact.getIncrement(numInc);
	}

	@Override
	public Transducer getTransducer(IImmutableModelImpact.EnumModeER mode) {
		return modelImpact.getTransducer(mode);
	}

	@Override
	public double getDtEchHR() {
		return modelImpact.getDtEchHR();
	}

	/**
	 * One of two getNbTirsE overloads; the other takes num_raf as well. Arguments keep their
	 * order, so seq_index here is the wrapped method's only argument.
	 */
	@Override
	public int getNbTirsE(int seq_index) throws InterruptedException {
		return modelImpact.getNbTirsE(seq_index);
	}

	/**
	 * One of eight ray-path getters in this class: plain, synchronized, direct and synchronized
	 * direct, each taking either a shot id or a sequence and shot index. Each maps one-to-one onto
	 * the wrapped method with the same name and parameter list.
	 */
	@Override
	public RayPath3D getRayPath3D(int idTir) {
		return modelImpact.getRayPath3D(idTir);
	}

	/**
	 * tirE is the emission shot index. It is forwarded together with seq_index in the same order
	 * as the wrapped getNbTirsR(int, int).
	 */
	@Override
	public int getNbTirsR(int seq_index, int tirE) throws InterruptedException {
		return modelImpact.getNbTirsR(seq_index, tirE);
	}

	@Override
	public boolean isIIREnabled() {
		return modelImpact.isIIREnabled();
	}

	@Override
	public boolean isFIREnabled() {
		return modelImpact.isFIREnabled();
	}

	@Override
	public boolean isEnvelopMode() {
		return modelImpact.isEnvelopMode();
	}

	@Override
	public int getNbTirs(int seq_index) throws InterruptedException {
		return modelImpact.getNbTirs(seq_index);
	}

	@Override
	public double getSkew(int numPlan) {
		return modelImpact.getSkew(numPlan);
	}

	@Override
	public int getNumPlan(double indiceSkew) {
		return modelImpact.getNumPlan(indiceSkew);
	}

	@Override
	public boolean useDacAna() {
		return modelImpact.useDacAna();
	}

	@Override
	public FTP getFTP() {
		return modelImpact.getFTP();
	}

	@Override
	public ATFM getATFM() {
		return modelImpact.getATFM();
	}

	@Override
	public int getAperturePrepVerif() {
		return modelImpact.getAperturePrepVerif();
	}

	/**
	 * element_index is forwarded without translation. The channel number returned is exactly the
	 * wrapped model's mapping, and getChannelMappingReception below works the same way for
	 * reception.
	 */
	@Override
	public int getChannelMappingEmission(int element_index) {
		return modelImpact.getChannelMappingEmission(element_index);
	}

	@Override
	public int getChannelMappingReception(int element_index) {
		return modelImpact.getChannelMappingReception(element_index);
	}

	@Override
	public Materiau getMateriau() {
		return modelImpact.getMateriau();
	}

	/**
	 * mode is an int passed through unchanged. Its meaning and valid values are defined by the
	 * wrapped model, not checked here.
	 */
	@Override
	public double getVelocityInPiece(int mode) {
		return modelImpact.getVelocityInPiece(mode);
	}

	@Override
	public int getNbVoies(int seq_index) throws InterruptedException {
		return modelImpact.getNbVoies(seq_index);
	}

	@Override
	public double getRefractionAngle(int tir_index) {
		return modelImpact.getRefractionAngle(tir_index);
	}

	@Override
	public int getTypeOndeAScanMm() {
		return modelImpact.getTypeOndeAScanMm();
	}

	@Override
	public boolean hasAngle() {
		return modelImpact.hasAngle();
	}

	@Override
	public IAxisPositionAccessor getFirstAxisPositionAccessor() {
		return modelImpact.getFirstAxisPositionAccessor();
	}

	@Override
	public double getAngle(int tir_index) {
		return modelImpact.getAngle(tir_index);
	}

	/**
	 * The x_pos_for_xpath_correct array is handed on as the same instance, and the 2D result is
	 * returned as produced by the wrapped model. getProfilDefauts2D below follows the same
	 * pattern.
	 */
	@Override
	public double[][] getProfilPiece2D(double[] x_pos_for_xpath_correct) throws InterruptedException {
		return modelImpact.getProfilPiece2D(x_pos_for_xpath_correct);
	}

	@Override
	public IAxisPositionAccessor getSecondAxisPositionAccessor() {
		return modelImpact.getSecondAxisPositionAccessor();
	}

	@Override
	public IPositionExtractor getFirstAxisPositionExtractor() {
		return modelImpact.getFirstAxisPositionExtractor();
	}

	@Override
	public double[][] getProfilDefauts2D(double[] x_pos_for_xpath_correct) throws InterruptedException {
		return modelImpact.getProfilDefauts2D(x_pos_for_xpath_correct);
	}

	@Override
	public IPositionExtractor getSecondAxisPositionExtractor() {
		return modelImpact.getSecondAxisPositionExtractor();
	}

	/**
	 * The array result is the wrapped model's own per-sequence value. Nothing here adjusts it for
	 * sequence, channel or axis offsets.
	 */
	@Override
	public double[] getDecalagePseudoTrad(int seq_index) throws InterruptedException {
		return modelImpact.getDecalagePseudoTrad(seq_index);
	}

	@Override
	public double getFirstAxisStart() {
		return modelImpact.getFirstAxisStart();
	}

	@Override
	public double getSecondAxisStart() {
		return modelImpact.getSecondAxisStart();
	}

	@Override
	public double getFirstAxisOffset() {
		return modelImpact.getFirstAxisOffset();
	}

	@Override
	public double getSecondAxisOffset() {
		return modelImpact.getSecondAxisOffset();
	}

	@Override
	public IPositionExtractor getSkewPositionExtractor() {
		return modelImpact.getSkewPositionExtractor();
	}

	@Override
	public TransducerReference getTransducerReference() {
		return modelImpact.getTransducerReference();
	}

	@Override
	public MotionTrajectory getMotionTrajectory() {
		return modelImpact.getMotionTrajectory();
	}

	/**
	 * seq_index and channel are forwarded in that order, matching the wrapped getDecalageVoie
	 * signature.
	 */
	@Override
	public double[] getDecalageVoie(int seq_index, int channel) throws InterruptedException {
		return modelImpact.getDecalageVoie(seq_index, channel);
	}

	@Override
	public boolean isTRL() {
		return modelImpact.isTRL();
	}

	@Override
	public boolean isCarto() {
		return modelImpact.isCarto();
	}

	@Override
	public boolean isNozzle() {
		return modelImpact.isNozzle();
	}

	@Override
	public boolean isBrasSinus() {
		return modelImpact.isBrasSinus();
	}

	@Override
	public boolean isValid() {
		return modelImpact.isValid();
	}

	@Override
	public Gain getGain() {
		return modelImpact.getGain();
	}

	@Override
	public boolean isMultiElem() {
		return modelImpact.isMultiElem();
	}

	@Override
	public double getGainNumATFMProfil() {
		return modelImpact.getGainNumATFMProfil();
	}

	@Override
	public boolean hasTrajets() throws InterruptedException {
		return modelImpact.hasTrajets();
	}

	/**
	 * Returns the wrapped model's Iterable object itself, so iterating it walks the wrapped
	 * model's gates. getGateForId below returns the IGate type rather than Gate, as the interface
	 * declares.
	 */
	@Override
	public Iterable<Gate> getGates() {
		return modelImpact.getGates();
	}

	/**
	 * A lookup for an unknown id behaves however the wrapped model's lookup behaves; nothing here
	 * handles the missing case.
	 */
	@Override
	public IGate getGateForId(int id) {
		return modelImpact.getGateForId(id);
	}

	@Override
	public boolean isPRFAuto() {
		return modelImpact.isPRFAuto();
	}

	/**
	 * The wrapper makes no choice between automatic and manual PRF. Callers that need the
	 * effective value must test isPRFAuto and then use either this or getPRFManual.
	 */
	@Override
	public double computePRFAuto(double freq) {
		return modelImpact.computePRFAuto(freq);
	}

	@Override
	public double getPRFManual() {
		return modelImpact.getPRFManual();
	}

	@Override
	public boolean isSaturationDetectionEnabled() {
		return modelImpact.isSaturationDetectionEnabled();
	}

	@Override
	public int getTypeOndes() throws InterruptedException {
		return modelImpact.getTypeOndes();
	}

	@Override
	public boolean isTFMStorageEnabled() {
		return modelImpact.isTFMStorageEnabled();
	}

	/**
	 * Five indices are forwarded in the order numLig, numBal, num_seq, num_tir, num_voie.
	 * getRetardReception below uses the same order.
	 */
	@Override
	public double getRetardEmission(int numLig, int numBal, int num_seq, int num_tir, int num_voie) throws InterruptedException {
		return modelImpact.getRetardEmission(numLig, numBal, num_seq, num_tir, num_voie);
	}

	@Override
	public double[][] getDacCurves() {
		return modelImpact.getDacCurves();
	}

	@Override
	public LayoutAcquisition getAcquisitionLayout() {
		return modelImpact.getAcquisitionLayout();
	}

	@Override
	public double getRetardReception(int numLig, int numBal, int num_seq, int num_tir, int num_voie) throws InterruptedException {
		return modelImpact.getRetardReception(numLig, numBal, num_seq, num_tir, num_voie);
	}

	/**
	 * The varargs array is passed on as a single array argument rather than re-spread, so the
	 * wrapped method receives the same instance. A call with no enum values passes an empty array,
	 * not null.
	 */
	@Override
	public boolean isUsedForScan(int numRafale, int gateIdSoft,EnumScanType... enumScanTypes) {
		return modelImpact.isUsedForScan(numRafale,gateIdSoft,enumScanTypes);
	}

	/**
	 * numLig and numRaf are forwarded in that order. The pseudo-sensor variant below adds num_seq
	 * as a third argument.
	 */
	@Override
	public double[] getRepereControleCapteur(int numLig, int numRaf) throws InterruptedException {
		return modelImpact.getRepereControleCapteur(numLig,numRaf);
	}

	@Override
	public boolean isAcquisitionAutoStopped() {
		return modelImpact.isAcquisitionAutoStopped();
	}

	@Override
	public double getAmplitudeMinValue() {
		return modelImpact.getAmplitudeMinValue();
	}

	@Override
	public double getAmplitudeMaxValue() {
		return modelImpact.getAmplitudeMaxValue();
	}

	@Override
	public double[] getRepereControlePseudoCapteur(int numLig, int numRaf,int num_seq) throws InterruptedException {
		return modelImpact.getRepereControlePseudoCapteur(numLig,numRaf,num_seq);
	}

	@Override
	public double getAmplitudeRefValue() {
		return modelImpact.getAmplitudeRefValue();
	}

	@Override
	public CalibrationBart getCalibrationBart() {
		return modelImpact.getCalibrationBart();
	}

	@Override
	public int getOrientationPlanReconstruction () {
		return modelImpact.getOrientationPlanReconstruction();
	}

	/**
	 * Both unit getters can throw InterruptedException, propagated from the wrapped model;
	 * getIncrementUnite follows the same pattern.
	 */
	@Override
	public EUnit getBalayageUnite() throws InterruptedException {
		return modelImpact.getBalayageUnite();
	}

	@Override
	public EUnit getIncrementUnite() throws InterruptedException {
		return modelImpact.getIncrementUnite();
	}

	@Override
	public boolean isInstrumented() throws InterruptedException {
		return modelImpact.isInstrumented();
	}

	/**
	 * The three velocity getters and getCouplantVelocity are independent forwards. No velocity
	 * here is computed from another.
	 */
	@Override
	public double getVitesseSabotOndeL() {
		return modelImpact.getVitesseSabotOndeL();
	}

	@Override
	public double getVitessePieceOndeL() {
		return modelImpact.getVitessePieceOndeL();
	}

	@Override
	public double getVitessePieceOndeT() {
		return modelImpact.getVitessePieceOndeT();
	}

	@Override
	public double getCouplantVelocity() {
		return modelImpact.getCouplantVelocity();
	}

	@Override
	public String getNomMateriauPiece() {
		return modelImpact.getNomMateriauPiece();
	}

	@Override
	public int getTypeSensOrientation() {
		return modelImpact.getTypeSensOrientation();
	}

	/**
	 * The int form and getETypePlanControle below are forwarded separately. No conversion between
	 * the int code and the enum happens in this class.
	 */
	@Override
	public int getTypePlanControle() {
		return modelImpact.getTypePlanControle();
	}

	@Override
	public IModelUS.ETypePlanControle getETypePlanControle() {
		return modelImpact.getETypePlanControle();
	}

	@Override
	public int getNbPointsFocalisationDiffPoints() {
		return modelImpact.getNbPointsFocalisationDiffPoints();
	}

	@Override
	public double[] getPointsFocalisationDiffPoints() {
		return modelImpact.getPointsFocalisationDiffPoints();
	}

	@Override
	public int getNbElementsTraducteur() {
		return modelImpact.getNbElementsTraducteur();
	}

	@Override
	public double getFrequenceCentrale() {
		return modelImpact.getFrequenceCentrale();
	}

	@Override
	public Signal getReferenceSignal() {
		return modelImpact.getReferenceSignal();
	}

	@Override
	public boolean isDecoupageLineaire() {
		return modelImpact.isDecoupageLineaire();
	}

	@Override
	public int getNbRafales() {
		return modelImpact.getNbRafales();
	}

	/**
	 * Takes a burst index, unlike the parameterless getNbSequences above. The two are never
	 * reconciled here.
	 */
	@Override
	public int getNbSequences(int num_raf) throws InterruptedException {
		return modelImpact.getNbSequences(num_raf);
	}

	@Override
	public int getNbTirsE(int num_raf, int num_seq) throws InterruptedException {
		return modelImpact.getNbTirsE(num_raf, num_seq);
	}

	@Override
	public int getNbTirsR(int num_raf, int num_seq, int num_tir) throws InterruptedException {
		return modelImpact.getNbTirsR(num_raf, num_seq, num_tir);
	}

	/**
	 * Returns the wrapped model's int array as is. The same holds for the reception list below.
	 */
	@Override
	public int[] getListVoiesEmissions(int num_raf, int num_seq) {
		return modelImpact.getListVoiesEmissions(num_raf, num_seq);
	}

	@Override
	public int[] getListVoiesReceptions(int num_raf, int num_seq) {
		return modelImpact.getListVoiesReceptions(num_raf, num_seq);
	}

	@Override
	public boolean isConfigurationBalayageSimple() {
		return modelImpact.isConfigurationBalayageSimple();
	}

	@Override
	public int getOuvertureBalayageSimple() {
		return modelImpact.getOuvertureBalayageSimple();
	}

	@Override
	public float getPasBalayageSimple() {
		return modelImpact.getPasBalayageSimple();
	}

	/**
	 * The float arrays from this and the next three methods are returned without copying. Changing
	 * an element changes whatever array the wrapped model handed out.
	 */
	@Override
	public float[] getListRetardsEmission(int num_raf, int num_seq,int num_tir) {
		return modelImpact.getListRetardsEmission(num_raf, num_seq, num_tir);
	}

	@Override
	public float[] getListRetardsReception(int num_raf, int num_seq,int num_tirE, int num_voie) {
		return modelImpact.getListRetardsReception(num_raf, num_seq, num_tirE, num_voie);
	}

	@Override
	public float[] getListAmplitudesReception(int num_raf, int num_seq,int num_tirE, int num_voie) {
		return modelImpact.getListAmplitudesReception(num_raf, num_seq, num_tirE, num_voie);
	}

	/**
	 * Unlike the three list getters above, this one can throw InterruptedException, which is
	 * propagated unchanged.
	 */
	@Override
	public float[] getListRetardsReceptionAcquisition(int num_raf,int num_seq, int num_tirE, int num_voie) throws InterruptedException {
		return modelImpact.getListRetardsReceptionAcquisition(num_raf, num_seq, num_tirE, num_voie);
	}

	@Override
	public int getNbGroupesTirs() {
		return modelImpact.getNbGroupesTirs();
	}

	@Override
	public boolean isTOFDModel() {
		return modelImpact.isTOFDModel();
	}

	@Override
	public double getPeriodeEchantillonageSignalRef() {
		return modelImpact.getPeriodeEchantillonageSignalRef();
	}

	@Override
	public double[] getCartesianControlOffsets() {
		return modelImpact.getCartesianControlOffsets();
	}

	@Override
	public double[] getCylindricalControlOffsets() {
		return modelImpact.getCylindricalControlOffsets();
	}

	@Override
	public int getSequenceCount() {
		return modelImpact.getSequenceCount();
	}

	/**
	 * Same shot addressed by sequence and shot index instead of a single id. It resolves to the
	 * wrapped two-argument overload.
	 */
	@Override
	public RayPath3D getRayPath3D(int sequenceIndex, int shotIndex) {
		return modelImpact.getRayPath3D(sequenceIndex, shotIndex);
	}

	@Override
	public RayPath3D getSynchronizedRayPath3D(int sequenceIndex, int shotIndex) {
		return modelImpact.getSynchronizedRayPath3D(sequenceIndex, shotIndex);
	}

	@Override
	public RayPath3D getRayPath3DDirect(int idTir) {
		return modelImpact.getRayPath3DDirect(idTir);
	}

	@Override
	public RayPath3D getSynchronizedRayPath3D(int idTir) {
		return modelImpact.getSynchronizedRayPath3D(idTir);
	}

	@Override
	public RayPath3D getSynchronizedRayPath3DDirect(int idTir) {
		return modelImpact.getSynchronizedRayPath3DDirect(idTir);
	}

	@Override
	public RayPath3D getRayPath3DDirect(int sequenceIndex, int shotIndex) {
		return modelImpact.getRayPath3DDirect(sequenceIndex, shotIndex);
	}

	@Override
	public RayPath3D getSynchronizedRayPath3DDirect(int sequenceIndex, int shotIndex) {
		return modelImpact.getSynchronizedRayPath3DDirect(sequenceIndex, shotIndex);
	}

	@Override
	public Reglages getReglagesUS() {
		return modelImpact.getReglagesUS();
	}

	@Override
	public boolean isTwoAxes() {
		return modelImpact.isTwoAxes();
	}

	@Override
	public Codeur getCodeur() {
		return modelImpact.getCodeur();
	}

	@Override
	public boolean isSynchronizedGate(int gateId) {
		return modelImpact.isSynchronizedGate(gateId);
	}

	@Override
	public boolean hasFMC() {
		return modelImpact.hasFMC();
	}

	@Override
	public int getTimeslotCount() {
		return modelImpact.getTimeslotCount();
	}

	@Override
	public double getPulseTension() {
		return modelImpact.getPulseTension();
	}

	@Override
	public double getPulseWidth() {
		return modelImpact.getPulseWidth();
	}

	@Override
	public EnumMoyennage getMoyennage() {
		return modelImpact.getMoyennage();
	}

	/**
	 * Returns the wrapped model's Set object itself, as does getReceptionChannels. Any change made
	 * through it reaches the wrapped model's data.
	 */
	@Override
	public Set<Integer> getEmissionChannels() {
		return modelImpact.getEmissionChannels();
	}

	@Override
	public Set<Integer> getReceptionChannels() {
		return modelImpact.getReceptionChannels();
	}

	@Override
	public EnumReflexionDisplay getReflexionDisplay() {
		return modelImpact.getReflexionDisplay();
	}

	@Override
	public int getSkipCount() {
		return modelImpact.getSkipCount();
	}

	@Override
	public EnumConnector getConnector() {
		return modelImpact.getConnector();
	}

	@Override
	public boolean isCylindreLongi() {
		return modelImpact.isCylindreLongi();
	}

	@Override
	public double getRadius() {
		return modelImpact.getRadius();
	}

	@Override
	public boolean isPWI() {
		return modelImpact.isPWI();
	}

	@Override
	public boolean hasDelayLaws() {
		return modelImpact.hasDelayLaws();
	}

	@Override
	public boolean isL0() {
		return modelImpact.isL0();
	}

	/**
	 * Separate from getCoeffAmplificationEquilibrage above. Each array comes from its own wrapped
	 * method, and the wrapper never relates them.
	 */
	@Override
	public double[] getBeamBalancingGains() {
		return modelImpact.getBeamBalancingGains();
	}

	@Override
	public boolean isAnaFirst() {
		return modelImpact.isAnaFirst();
	}

	@Override
	public boolean isImportLaws() {
		return modelImpact.isImportLaws();
	}

	@Override
	public boolean isAutoFir() {
		return modelImpact.isAutoFir();
	}

	@Override
	public boolean isLinearBalayage() {
		return modelImpact.isLinearBalayage();
	}

	@Override
	public boolean isSectorialBalayage() {
		return modelImpact.isSectorialBalayage();
	}

	@Override
	public Patchwork getPatchwork() {
		return modelImpact.getPatchwork();
	}

	@Override
	public boolean isPCI() {
		return modelImpact.isPCI();
	}

	/**
	 * Independent of getRadius above. Each forwards to its own wrapped getter, and the wrapper
	 * never picks between them.
	 */
	@Override
	public double getGeomCylRadius() {
		return modelImpact.getGeomCylRadius();
	}

	@Override
	public Geometrie getGeometrie() {
		return modelImpact.getGeometrie();
	}

	@Override
	public boolean isDoubleBankModeEnabled() {
		return modelImpact.isDoubleBankModeEnabled();
	}

	/**
	 * Returns the wrapped model's container object directly. The per-shot ray-path getters above
	 * do not go through this container in the wrapper.
	 */
	@Override
	public RaypathContainer getRaypaths() {
		return modelImpact.getRaypaths();
	}
}
