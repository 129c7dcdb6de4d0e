package fr.pelnenia.impact.model.data;
import fr.pelnenia.ceaaccess.model.us.IModelUS;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.HardwarePropertiesManager;
import fr.pelnenia.impact.core.IFacade;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.RaypathContainer;
import fr.pelnenia.impact.core.ServicesCivaModel;
import fr.pelnenia.impact.core.TfmRaypathAccessor;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.GeometrieNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.node.model.TransducerPositionningNode;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.CalibrationBart;
import fr.pelnenia.impact.uimodel.EnumFTPMode;
import fr.pelnenia.impact.uimodel.EnumNumberingDual;
import fr.pelnenia.impact.uimodel.Sabot;
import fr.pelnenia.impact.uimodel.TestExRy;
import fr.pelnenia.impact.uimodel.TransducerPositionning;
import fr.pelnenia.impact.uimodel.TransducerReference;
import fr.pelnenia.impact.uimodel.WedgeTRL;
import fr.pelnenia.impact.util.ImpactTools;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Contient tous les parametres necessaires pour "enregistrer" la mesure
 */
public class ModelImpact implements IModelImpact {
	private final TransducerNode transducerNode;
	private final ModelMode mode;
	private final IFacade facade;
	@Override
	public IRONode<Double> getRangeNode() {
		// Each mode reads the depth node of its own calibration or verification context; this must
		// stay in step with getDepth.
		switch (mode) {
		case Calibration_BeamBalancing:
			return getBeamBalancingContext().getBeamBalancingNode().getProfondeurNode();
		case Calibration_AmplitudeMultiTCG:
		case Calibration_AmplitudeManual:
			return getRafaleNode().getCalibrationAmplitudeNode().getProfondeurNode();
		case Calibration_AmplitudeMono:
			return getRafaleNode().getCalibrationAmplitudeNode().getCalibrationAmplitudeMonoNode().getProfondeurNode();
		case Calibration_PosBal:
		case Calibration_PosBalATFM:
			// A single-element probe in position-balancing modes reads its depth from the PE
			// calibration node, not from the scan calibration node.
			if (ImpactTools.isMonoPE(getTransducer(EnumModeER.EMISSION))) {
				return getRafaleNode().getCalibrationTirsNode().getCalibrationPENode().getProfondeurNode();
			}
			return getRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getProfondeurNode();
		case Calibration_TofdConv:
			return getRafaleNode().getCalibrationTirsNode().getCalibrationTofdConvNode().getProfondeurNode();
		case Acquisition_Enregistrement:
		case Relecture:
			return getRafaleNode().getRafaleParamAcqNode().getProfondeurNode();
		case Calibration_Porte:
		case Calibration_PorteMono:
			return getRafaleNode().getPortesNode().getProfondeurNode();
		case Reglage_Deplacement:
		case PrepVerif_VerificationCodeur:
		case PrepVerif_Piece:
			// Modes with no acquisition window get a detached node fixed at zero depth.
			return NodeFactory.getInstance().createExternalNode(0d);
		case Calibration_GridVerification:
			return getRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getFTPNode().getGridVerificationNode().getProfondeurNode();
		case PrepVerif_VerificationCaleVitesse:
			return getSpecimenSpeedContext().getProfondeurNode();
		case PrepVerif_VerificationSabotVitesse:
			return facade.getGlobalContext().getCurrentTransducerNode().getVerificationSabotVitesseNode().getProfondeurNode();
		case PrepVerif_Equilibrage:
			return getTransducerNode(EnumModeER.EMISSION).getEquilibrageNode().getProfondeurNode();
		case PrepVerif_VerificationSabotAngleHauteur:
			return getTransducerNode(EnumModeER.EMISSION).getVerificationSabotAngleHauteurNode().getProfondeurNode();
		case PrepVerif_ZeroCalibration:
			return getTransducerNode(EnumModeER.EMISSION).getZeroCalibrationNode().getProfondeurNode();
		case Calibration_Bart_PA:
		case Calibration_Bart_ExRy:
		case Calibration_Bart_Conv:
		case Calibration_Bart_IO:
		case Calibration_Bart_AutoTest:
			return getImpactNode().getCalibrationNode().getCalibrationBartNode().getProfondeurNode();
		default:
			// Any mode not listed here is rejected, so a new mode must be added to this switch.
			throw new UnsupportedOperationException("Unknown mode : " + mode);
		}
	}

	@Override
	public double getTimeDelay() {
		// Only recording uses the wedge delay; every other mode has no time offset.
		switch (mode) {
		case Acquisition_Enregistrement:
			return getRafaleNode().getAcquisitionWedgeDelayNode().getValue();
		default:
			return 0;
		}
	}

	/**
	 * @return la durée de la vue
	 */
	protected double getDepth() {
		switch (mode) {
		case Calibration_BeamBalancing:
			return getBeamBalancingContext().getProfondeurNode().getValue();
		case Calibration_AmplitudeMultiTCG:
		case Calibration_AmplitudeManual:
			return getRafaleNode().getCalibrationAmplitudeNode().getProfondeurNode().getValue();
		case Calibration_AmplitudeMono:
			return getRafaleNode().getCalibrationAmplitudeNode().getCalibrationAmplitudeMonoNode().getProfondeurNode().getValue();
		case Calibration_PosBal:
		case Calibration_PosBalATFM:
			if(ImpactTools.isMonoPE(getTransducer(EnumModeER.EMISSION))) {
				return getRafaleNode().getCalibrationTirsNode().getCalibrationPENode().getProfondeurNode().getValue();
			}
			return getRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getProfondeurNode().getValue();
		case Calibration_TofdConv:
			return getRafaleNode().getCalibrationTirsNode().getCalibrationTofdConvNode().getProfondeurNode().getValue();
		case Acquisition_Enregistrement:
		// Unlike getRangeNode, Reglage_Deplacement reads the acquisition depth here instead of
		// zero.
		case Relecture:
		case Reglage_Deplacement:
			return getRafaleNode().getRafaleParamAcqNode().getProfondeurNode().getValue();
		case Calibration_Porte:
		case Calibration_PorteMono:
			return getRafaleNode().getPortesNode().getProfondeurNode().getValue();
		case Calibration_GridVerification:
			return getRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getFTPNode().getGridVerificationNode().getProfondeurNode().getValue();
		case PrepVerif_VerificationCaleVitesse:
			return getSpecimenSpeedContext().getProfondeurNode().getValue();
		case PrepVerif_VerificationSabotVitesse:
			return facade.getGlobalContext().getCurrentTransducerNode().getVerificationSabotVitesseNode().getProfondeurNode().getValue();
		case PrepVerif_Equilibrage:
			return getTransducerNode(EnumModeER.EMISSION).getEquilibrageNode().getProfondeurNode().getValue();
		case PrepVerif_VerificationSabotAngleHauteur:
			return getTransducerNode(EnumModeER.EMISSION).getVerificationSabotAngleHauteurNode().getProfondeurNode().getValue();
		case PrepVerif_VerificationCodeur:
		case PrepVerif_Piece:
			return 0;
		case PrepVerif_ZeroCalibration:
			return getTransducerNode(EnumModeER.EMISSION).getZeroCalibrationNode().getProfondeurNode().getValue();
		case Calibration_Bart_PA:
		case Calibration_Bart_ExRy:
		case Calibration_Bart_Conv:
		case Calibration_Bart_IO:
		case Calibration_Bart_AutoTest:
			return getImpactNode().getCalibrationNode().getCalibrationBartNode().getProfondeurNode().getValue();
		default:
			throw new UnsupportedOperationException("Unknown mode : "+mode);
		}
	}

	@Override
	public int getDigitDepth() {
		// Sample count is the view duration divided by the sampling period, rounded, plus one so
		// both ends are counted: a depth of 10 with a period of 0.01 gives 1001 samples.
		int nbEch = (int)Math.round(getDepth()/getSamplingPeriod())+1;
		// The +1 means this branch is reached only when the rounded quotient is -1, i.e. a
		// negative duration; a zero duration still yields one sample, not the hardware minimum.
		if (nbEch == 0) {
			nbEch = HardwarePropertiesManager.getCountOfSampleMin100MHz();
		}
		return nbEch;
	}

	@Override
	public IModelUS.ETypePlanControle getETypePlanControle() {
		// No inspection plan type is provided by this model.
		return null;
	}

	@Override
	public double getFrequenceCentrale() {
		// -1 means no central frequency is given by this model.
		return -1.;
	}

	@Override
	public ByteBuffer getFTPTofByteBuffer() {
		return getBalayageNode().getFTPNode().getTOFNode().getValue();
	}

	private PieceParametriqueNode getPieceParametriqueNode() {
		return facade.getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode();
	}

	private GeometrieNode getGeometrieNode(){
		return getPieceParametriqueNode().getGeometrieNode();
	}

	private TransducerPositionningNode getTransducerPositionningNode() {
		return facade.getImpactNode().getCalibrationNode().getRafalesNode().getMapTransducerPositionningNode().getElementNode(transducerNode);
	}

	@Override
	public TransducerReference getTransducerReference() {
		return facade.getImpactNode().getReglageNode().getMotionNode().getReferencesNode().getMapTransducerReferenceNode().getElementNode(transducerNode).getValue();
	}

	public TransducerPositionning getTransducerPositionning() {
		return getTransducerPositionningNode().getValue();
	}

	@Override
	public IFacade getImpactModelFacade() {
		return facade;
	}

	@Override
	public float[] getListAmplitudesReception(int ind_raf, int ind_seq, int ind_tirE, int ind_tirR) {
		return getServicesCiva().getListAmplitudesReception(ind_raf, ind_seq, ind_tirE, ind_tirR);
	}

	@Override
	public float[] getListRetardsEmission(int ind_raf, int ind_seq, int ind_tirE) {
		return getListRetardsEmission(this, getCalibrationBart(), ind_raf, ind_seq, ind_tirE);
	}

	static float[] getListRetardsEmission(IImmutableModelImpact model, CalibrationBart calibrationBart, int ind_raf, int ind_seq, int ind_tirE) {
		switch (model.getMode()) {
		case Calibration_AmplitudeMono:
		case Calibration_TofdConv:
		case PrepVerif_ZeroCalibration:
		case Calibration_Bart_Conv:
			return new float[] {0};
		case PrepVerif_VerificationCaleVitesse:
		case PrepVerif_VerificationSabotVitesse:
		case PrepVerif_Piece:
			// One zero delay for each element of the aperture before settings, so the array length
			// matches the channel list from getListVoiesAvantReglages.
			float[] result = new float[model.getAperturePrepVerif()];
			Arrays.fill(result, 0);
			return result;
		case PrepVerif_Equilibrage:
		case PrepVerif_VerificationSabotAngleHauteur:
		case Calibration_Bart_PA:
			return new float[] {0.f};
		case Calibration_Bart_ExRy:
			TestExRy test = calibrationBart.getTestExRy();
			float[] delays = new float[test.getDelayEmission().size()];
			for(int i = 0; i < delays.length; i++) {
				// Emission delays are divided by 1000 to change units; a stored delay of 2500
				// becomes 2.5.
				delays[i] = test.getDelayEmission().get(i)/1000.f;
			}
			return delays;
		default:
			// Only multi-element emission probes take delays from the ultrasonic settings;
			// otherwise a single zero delay is returned.
			if(ImpactTools.isDecMulti(model.getTransducer(EnumModeER.EMISSION))) {
				return ServicesCivaModel.getListRetardsEmission(model.getReglagesUS(), ind_raf, ind_seq, ind_tirE);
			}
			return new float[] {0.0f};
		}
	}

	@Override
	public float[] getListRetardsReception(int ind_raf, int ind_seq, int ind_tirE, int ind_tirR) {
		return getListRetardsReception(this, getCalibrationBart(), ind_raf, ind_seq, ind_tirE, ind_tirR);
	}

	static float[] getListRetardsReception(IImmutableModelImpact model, CalibrationBart calibrationBart, int ind_raf, int ind_seq, int ind_tirE, int ind_tirR) {
		switch (model.getMode()) {
		case Calibration_AmplitudeMono:
		case Calibration_TofdConv:
		case PrepVerif_ZeroCalibration:
		case Calibration_Bart_Conv:
			return new float[] {0};
		case PrepVerif_VerificationCaleVitesse:
		case PrepVerif_VerificationSabotVitesse:
		case PrepVerif_Piece:
			float[] result = new float[model.getAperturePrepVerif()];
			Arrays.fill(result, 0);
			return result;
		case PrepVerif_Equilibrage:
		case PrepVerif_VerificationSabotAngleHauteur:
		case Calibration_Bart_PA:
			return new float[] {0.f};
		case Calibration_Bart_ExRy:
			TestExRy test = calibrationBart.getTestExRy();
			float[] delays = new float[test.getDelayReception().size()];
			for(int i = 0; i < delays.length; i++) {
				// Reception delays are scaled by 1/1000 the same way as emission delays.
				delays[i] = test.getDelayReception().get(i)/1000.f;
			}
			return delays;
		default:
			// Only a multi-element reception probe reads reception delays from the settings.
			if(ImpactTools.isDecMulti(model.getTransducer(EnumModeER.RECEPTION))) {
				return ServicesCivaModel.getListRetardsReception(model.getReglagesUS(), ind_raf, ind_seq, ind_tirE, ind_tirR);
			}
			return new float[] {0.0f};
		}
	}

	@Override
	public float[] getListRetardsReceptionAcquisition(int ind_raf, int ind_seq, int ind_tirE, int ind_tirR) {
		return getServicesCiva().getListRetardsReception(ind_raf, ind_seq, ind_tirE, ind_tirR);
	}

	@Override
	public int[] getListVoiesEmissions(int ind_raf, int ind_seq) {
		return getListVoiesEmissions(this, getCalibrationBart(), getBalayageNode().getValue(), ind_raf, ind_seq);
	}

	static int[] getListVoiesEmissions(IImmutableModelImpact model, CalibrationBart calibrationBart, Balayage balayage, int ind_raf, int ind_seq) {
		// A single-element setup always has one channel, 0, whatever the mode.
		if(!model.isMultiElem()) {
			return new int[] {0};
		}
		switch (model.getMode()) {
		case Calibration_AmplitudeMono:
		case Calibration_TofdConv:
		case PrepVerif_ZeroCalibration:
		case Calibration_Bart_Conv:
			// These modes use only single-element probes, so a multi-element request here has no
			// channel list.
			throw new UnsupportedOperationException();
		case PrepVerif_VerificationCaleVitesse:
		case PrepVerif_VerificationSabotVitesse:
		case PrepVerif_Piece:
			return getListVoiesAvantReglages(model);
		case PrepVerif_Equilibrage:
		case PrepVerif_VerificationSabotAngleHauteur:
		case Calibration_Bart_PA:
			// The sequence index is used directly as the single emitting channel.
			return getListVoiesEmissionsEquilibrage(model, ind_seq);
		case Calibration_Bart_ExRy:
			TestExRy testExRy = calibrationBart.getTestExRy();
			List<Integer> list = new ArrayList<>();
			int count = 0;
			// Keeps the indices of the enabled emission channels, in ascending order; if none is
			// enabled, the array is empty.
			for(int i = 0; i < testExRy.getChannelEmission().size(); i++) {
				if(testExRy.getChannelEmission().get(i)) {
					list.add(i);
					count++;
				}
			}
			final int[] voies = new int[count];
			for(int i = 0; i < voies.length; i++) {
				voies[i] = list.get(i);
			}
			return voies;
		default:
			return ServicesCivaModel.getListVoiesEmissions(balayage, ind_raf, ind_seq);
		}
	}

	private static int[] getListVoiesEmissionsEquilibrage(IImmutableModelImpact model, int nbSeq) {
		int[] result = new int[1];
		result[0] = nbSeq;
		return result;
	}
	private static int[] getListVoiesAvantReglages(IImmutableModelImpact model) {
		int nbElements = Math.min(GekkoUtil.getApplication().getHAL().getPlatformProperties().getCountOfPAChannelReceptionMax(), model.getNbElementsTraducteur());
		int aperture = model.getAperturePrepVerif();
		// Centres the aperture on the usable elements: with 64 elements and an aperture of 16,
		// channels 24 to 39 are returned. The element count is capped by the platform's maximum
		// reception channel count first.
		int firstElem = (nbElements-aperture)/2;
		int result[] = new int[aperture];
		for(int i = firstElem; i < firstElem+aperture; i++) {
			result[i-firstElem] = i;
		}
		return result;
	}
	@Override
	public int getAperturePrepVerif() {
		switch (mode) {
		case PrepVerif_VerificationCaleVitesse:
			if(ImpactTools.isDecMulti(getTransducer(EnumModeER.RECEPTION))) {
				// The aperture before settings is capped at 16 elements for a multi-element
				// reception probe; a single-element probe always uses an aperture of 1.
				return Math.min(16,getSpecimenSpeedContext().getNbElementsNode().getValue());
			}
			return 1;
		case PrepVerif_VerificationSabotVitesse:
			if(ImpactTools.isDecMulti(getTransducer(EnumModeER.RECEPTION))) {
				return Math.min(16,facade.getGlobalContext().getCurrentTransducerNode().getVerificationSabotVitesseNode().getNbElementsNode().getValue());
			}
			return 1;
		case PrepVerif_Equilibrage:
		case PrepVerif_VerificationSabotAngleHauteur:
		case Calibration_Bart_PA:
		case Calibration_Bart_ExRy:
			// A TRL probe has two arrays, so the aperture covers twice the element count of one
			// reception transducer.
			if (ImpactTools.isTRL(getTransducer(EnumModeER.RECEPTION))) {
				return 2*ImpactTools.computeNbElements(getTransducer(EnumModeER.RECEPTION));
			}
			return ImpactTools.computeNbElements(getTransducer(EnumModeER.RECEPTION));
		default:
			return getNbElementsTraducteur();
		}
	}

	@Override
	public int[] getListVoiesReceptions(int ind_raf, int ind_seq) {
		return getListVoiesReceptions(this, getCalibrationBart(), getBalayage(), ind_raf, ind_seq);
	}

	static int[] getListVoiesReceptions(IImmutableModelImpact model, CalibrationBart calibrationBart, Balayage balayage, int ind_raf, int ind_seq) {
		if(!model.isMultiElem()) {
			return new int[] {0};
		}
		switch (model.getMode()) {
		case Calibration_AmplitudeMono:
		case Calibration_TofdConv:
		case PrepVerif_ZeroCalibration:
		case Calibration_Bart_Conv:
			// Same single-element-only modes as for emission, so there is no multi-element
			// reception list.
			throw new UnsupportedOperationException();
		case PrepVerif_VerificationCaleVitesse:
		case PrepVerif_VerificationSabotVitesse:
		case PrepVerif_Piece:
			return getListVoiesAvantReglages(model);
		case PrepVerif_Equilibrage:
		case PrepVerif_VerificationSabotAngleHauteur:
		case Calibration_Bart_PA:
			// Balancing-type modes use one channel per sequence: the sequence index is the
			// channel, for reception as for emission.
			return getListVoiesEmissionsEquilibrage(model, ind_seq);
		case Calibration_Bart_ExRy:
			TestExRy test = calibrationBart.getTestExRy();
			List<Integer> list = new ArrayList<>();
			int count = 0;
			// Keeps the indices of the enabled reception channels, in ascending order; if none is
			// enabled, the array is empty.
			for (int i = 0; i < test.getChannelReception().size(); i++) {
				if (test.getChannelReception().get(i)) {
					list.add(i);
					count++;
				}
			}
			final int[] voies = new int[count];
			for (int i = 0; i < voies.length; i++) {
				voies[i] = list.get(i);
			}
			return voies;
		default:
			int[] chR = ServicesCivaModel.getListVoiesReceptions(balayage, ind_raf, ind_seq);
			Sabot sabot = model.getTransducer(EnumModeER.EMISSION).getSabot();
			if (null != sabot) {
				WedgeTRL trl = sabot.getGeometrieSabot().getTrl();
				// With independent dual numbering, reception channels are numbered after the
				// emission elements, so the emission element count is subtracted to bring them
				// back to zero-based reception indices. The array from ServicesCivaModel is
				// shifted in place.
				if (null != trl && EnumNumberingDual.INDEPENDANT == trl.getNumberingMode()) {
					int nbElements = ImpactTools.computeNbElements(model.getTransducer(EnumModeER.EMISSION));
					applyOffset(chR, -nbElements);
				}
			}
			return chR;
		}
	}
	private static void applyOffset(int[] values, int offset) {
		for (int i = 0; i < values.length; i++) {
			values[i] += offset;
		}
	}

	private RaypathContainer buildRaypathContainer() {
		RaypathContainer raypathContainer = null;
		// FTP takes priority over ATFM. The ATFM path always uses LL mode with zero skew. Returns
		// null when neither is active.
		if (isFTP()) {
			raypathContainer = RaypathContainer.build(new TfmRaypathAccessor(getFTP().getFtpInfo(), getGeometrie(), getMateriau(), getFTP().getLargeur(),
					getFTP().getMode(), getFTP().getOffsetX(), getFTP().getSkewAngle()));
		} else if (isATFM()){
			raypathContainer = RaypathContainer.build(new TfmRaypathAccessor(getATFM().getZoneInspectionFtpInfo(), getGeometrie(), getMateriau(),
					getATFM().getZoneInspectionWidth(), EnumFTPMode.LL, getATFM().getZoneProfileXOffset(), 0.));
		}
		return raypathContainer;
	}

}
