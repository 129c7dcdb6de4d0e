/*
 * Adapts one rafale (chosen by index) of an Impact data model to the IModelImpactServices
 * interface, answering questions about scan positions, shot and sequence counts, probe frames, 2D
 * specimen profiles and 3D ray paths. Three axis position accessors (time, first/scan axis,
 * second/increment axis) are built by the constructor and rebuilt by update(). Every position and
 * count getter reads them, with the trajectory mode reported by GekkoPosUtil choosing between the
 * time axis and the scan axis. Delay, channel and sequence queries go to the injected
 * IServiceCivaUtils, each with the ultrasonic settings from getReglagesUS(). The specimen offsets
 * are computed once on first request and kept.
 */
package fr.pelnenia.impact.access.model;

import priroVio.gui.tools.CVModelUtilities;

import fr.pelnenia.apiCivaUT.APICivaUTModel;
import fr.pelnenia.impact.access.CaptureAtfmUtil;
import fr.pelnenia.impact.access.CaptureCartoUtil;
import fr.pelnenia.impact.access.CaptureTFMUtil;
import fr.pelnenia.impact.access.GekkoPosUtil;
import fr.pelnenia.impact.access.model.api.ModelRepereUT;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.ImpactDataModelServices;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.RaypathContainer;
import fr.pelnenia.impact.core.ServicesCivaModel;
import fr.pelnenia.impact.core.position.FixedPositionAccessor;
import fr.pelnenia.impact.core.position.IAxisPositionAccessor;
import fr.pelnenia.impact.uimodel.ATFM;
import fr.pelnenia.impact.uimodel.AnalysisOffset;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.BalayageImportCivaLaws;
import fr.pelnenia.impact.uimodel.BalayageSectoriel;
import fr.pelnenia.impact.uimodel.Calibration;
import fr.pelnenia.impact.uimodel.CalibrationBalayage;
import fr.pelnenia.impact.uimodel.CalibrationPE;
import fr.pelnenia.impact.uimodel.CalibrationTirs;
import fr.pelnenia.impact.uimodel.Cao2D5;
import fr.pelnenia.impact.uimodel.Cao2D5Cyl;
import fr.pelnenia.impact.uimodel.Cao2D5Plane;
import fr.pelnenia.impact.uimodel.Codeur;
import fr.pelnenia.impact.uimodel.ConfigSondeTOFD;
import fr.pelnenia.impact.uimodel.ConfigurationSonde;
import fr.pelnenia.impact.uimodel.CylindreExterne;
import fr.pelnenia.impact.uimodel.DecMonoCirculaire;
import fr.pelnenia.impact.uimodel.DecMonoRectangle;
import fr.pelnenia.impact.uimodel.DecMultiLineaire;
import fr.pelnenia.impact.uimodel.DecMultiMatriciel;
import fr.pelnenia.impact.uimodel.Decoupage;
import fr.pelnenia.impact.uimodel.Dxf;
import fr.pelnenia.impact.uimodel.EnumInspectionFace;
import fr.pelnenia.impact.uimodel.EnumRepereSabot;
import fr.pelnenia.impact.uimodel.EnumSens;
import fr.pelnenia.impact.uimodel.FTP;
import fr.pelnenia.impact.uimodel.Geometrie;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Materiau;
import fr.pelnenia.impact.uimodel.Motion;
import fr.pelnenia.impact.uimodel.MotionTrajectory;
import fr.pelnenia.impact.uimodel.Nozzle;
import fr.pelnenia.impact.uimodel.Parallelepipede;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.PieceTeeWeld;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.Sabot;
import fr.pelnenia.impact.uimodel.SabotIncline;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.uimodel.TransducerPositionning;
import fr.pelnenia.impact.uimodel.TransducerReference;
import fr.pelnenia.impact.uimodel.Weld;
import fr.pelnenia.impact.util.FTPTools;
import fr.pelnenia.impact.util.ImpactReferenceTools;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.math.geom3d.Point3D;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.math.geom3d.Transformation3D;
import fr.pelnenia.math.geom3d.Vecteur3D;
import fr.m2m.capture.license.ProductType;

import java.util.ArrayList;
import java.util.List;

public class ModelImpactServices implements IModelImpactServices {

	private final Impact impact;
	private final int rafaleNumber;
	private final IServiceCivaUtils servicesCivaUtils;
	private final boolean isSnapshot;
	private final boolean isCartographic;
	private final boolean isAtfmProfile;
	private final boolean isFtpCumul;
	/**
	 * Not final because update() replaces them; each maps an index (scan, increment or time) to a
	 * position and reports how many positions exist.
	 */
	private IAxisPositionAccessor timeAxisPositionAccessor;
	private IAxisPositionAccessor firstAxisPositionAccessor;
	private IAxisPositionAccessor secondAxisPositionAccessor;
	/**
	 * Both offset arrays stay null until first requested, then keep their value for the life of
	 * the object; update() does not clear them.
	 */
	private double[] cartesianControlOffsets;
	private double[] cylindricalControlOffsets;

	public ModelImpactServices(Impact impact, IServiceCivaUtils servicesCivaUtils, int rafaleNumber,
	                           boolean isSnapshot, ModelMode currentMode, boolean isAtfmProfile, boolean isFtpCumul) {
		// Zero is accepted; only a negative index is refused, before any field is set.
		if (rafaleNumber < 0)
			throw new UnsupportedOperationException("The rafale number must be positive");

		this.impact = impact;
		this.rafaleNumber = rafaleNumber;
		this.servicesCivaUtils = servicesCivaUtils;
		this.isAtfmProfile = isAtfmProfile;
		this.isFtpCumul = isFtpCumul;

		this.isSnapshot = isSnapshot;
		// A snapshot has no motion, so every axis is a fixed accessor at 0 and the cartographic
		// path is never used.
		if (isSnapshot) {
			isCartographic = false;
			timeAxisPositionAccessor = new FixedPositionAccessor(0);
			firstAxisPositionAccessor = new FixedPositionAccessor(0);
			secondAxisPositionAccessor = new FixedPositionAccessor(0);
		} else {
			isCartographic = CaptureCartoUtil.isCarto(impact, rafaleNumber);
			timeAxisPositionAccessor = GekkoPosUtil.getTimePositionAccessor(impact);

			// The cartographic accessors are used only when the rafale is cartographic and the
			// impact is not bras sinus; otherwise both spatial axes come from the Gekko scanning
			// and increment accessors.
			if (isCartographic && !ImpactTools.isBrasSinus(impact)) {
				firstAxisPositionAccessor = CaptureCartoUtil.buildFirstAxisPositionAccessor(impact, rafaleNumber);
				buildCartoSecondAxisPositionAccessor();
			} else {
				firstAxisPositionAccessor = GekkoPosUtil.getScanningPositionAccessor(impact);
				secondAxisPositionAccessor = GekkoPosUtil.getIncrementPositionAccessor(impact);
			}
		}
	}

	/**
	 * Rebuilds the axis accessors from the current impact state, as the constructor builds them.
	 */
	public void update() {
		// isCartographic keeps the value set by the constructor, so a change in the impact's
		// cartographic state is not picked up here, only new accessors for the same branch.
		if (isSnapshot) {
			timeAxisPositionAccessor = new FixedPositionAccessor(0);
			firstAxisPositionAccessor = new FixedPositionAccessor(0);
			secondAxisPositionAccessor = new FixedPositionAccessor(0);
		} else {
			timeAxisPositionAccessor = GekkoPosUtil.getTimePositionAccessor(impact);
			if (isCartographic && !ImpactTools.isBrasSinus(impact)) {
				firstAxisPositionAccessor = CaptureCartoUtil.buildFirstAxisPositionAccessor(impact, rafaleNumber);
				buildCartoSecondAxisPositionAccessor();
			} else {
				firstAxisPositionAccessor = GekkoPosUtil.getScanningPositionAccessor(impact);
				secondAxisPositionAccessor = GekkoPosUtil.getIncrementPositionAccessor(impact);
			}
		}
	}

	/**
	 * Builds the increment accessor for the cartographic case, sizing it by the number of shots
	 * per position.
	 */
	private void buildCartoSecondAxisPositionAccessor() {
		Rafale rafale = CaptureCartoUtil.getRafale(impact, rafaleNumber);

		// For an ATFM profile, the shot count comes from the FTP info of the ATFM profile zone,
		// and the accessor also needs the analysis trajectory and the transducer reference's
		// orientation.
		if (isAtfmProfile) {
			final ATFM balayageAtfm = ImpactTools.getBalayageATFM(rafale);
			final int shotCount = FTPTools.getNbTir(balayageAtfm.getZoneProfileFtpInfo());
			final TransducerReference transducerReference = ImpactTools.findTransducerReference(impact, CaptureCartoUtil.getTransducer(impact, rafaleNumber));
			final MotionTrajectory motionTrajectory = impact.getApplication().getFamilleApp().
					getLayoutAcquisition().getAnalysisOffset().getTrajectory();
			secondAxisPositionAccessor = ImpactTools.buildCartoIncrementAtfmProfilePositionAccessor(motionTrajectory,
					transducerReference.getOrientation(), balayageAtfm, shotCount);
		} else {
			// Otherwise every shot of every sequence is a position, e.g. 4 shots and 3 sequences
			// give 12.
			final int shotCount = ImpactTools.getShotCount(rafale) * ImpactTools.getSequenceCount(rafale);
			secondAxisPositionAccessor = CaptureCartoUtil.buildSecondAxisPositionAccessor(impact, rafaleNumber, shotCount);
		}
	}

	private IServiceCivaUtils getServiceCivaUtils() { return servicesCivaUtils; }
	private Impact getImpact() { return impact; }

	@Override
	public PieceParametrique getPieceParametrique() {
		// Casts the verification piece, so a piece that is not a PieceParametrique fails with
		// ClassCastException.
		return (PieceParametrique)getImpact().getPrepVerif().getPiece();
	}

	private Codeur getCodeur() {
		return getImpact().getPrepVerif().getCodeur();
	}

	@Override
	public Rafale getRafale() {
		// Looks the rafale up in the application's global impact node by rafaleNumber rather than
		// through the impact field held here.
		return GekkoUtil.getApplication().getImpactModelFacade().getGlobalContext().getImpactNode().
				getCalibrationNode().getRafalesNode().getListRafaleNode().getNodeAt(Rafale.class, rafaleNumber).getValue();
	}

	private Motion getMotion() {
		return getImpact().getReglage().getMotion();
	}

	private AnalysisOffset getAnalysisOffset() {
		return getImpact().getApplication().getFamilleApp().getLayoutAcquisition().getAnalysisOffset();
	}

	private CalibrationBalayage getCalibrationBalayage() {
		return (CalibrationBalayage)getRafale().getCalibTirs();
	}

	private Balayage getBalayage() {
		return getCalibrationBalayage().getBalayage();
	}

	@Override
	public double getPcs(int incMec, int balMec, int balElec, int tir) {
		// All four indices are ignored; the PCS of the emission transducer's positioning in the
		// impact calibration is returned.
		return ImpactTools.findTransducerPositionning(impact.getCalibration(),
				getCurrentTransducerFromRafale()).getPcs();
	}

	@Override
	public double getSpecimenThickness() {
		return ImpactTools.getSpecimenThickness((PieceParametrique)getImpact().getPrepVerif().getPiece());
	}

	@Override
	public double getVelocity(int typeOnde) {
		// Wave type 1 selects the transverse velocity of the specimen material; any other value,
		// including 0, selects the longitudinal one.
		return typeOnde == 1 ? getVitessePieceOndeT() : getVitessePieceOndeL();
	}

	@Override
	public double getAmpReference() {
		return 32767;
	}

	@Override
	public double getAngle(int tir_index) {
		double res = 0d;
		Balayage balayage = null;
		//Si c'est un balayage
		if (getRafale().getCalibTirs() instanceof CalibrationBalayage) {
			balayage = ((CalibrationBalayage)getRafale().getCalibTirs()).getBalayage();
			res = CVModelUtilities.getAngle(balayage, tir_index);
		}
		return res;
	}

	@Override
	public double getBalayage(int numInc, int numBal) {
		final double balPos;
		// numInc is not used: only the scan index is looked up, on the time axis or the scan axis
		// depending on the trajectory mode; any other mode throws.
		switch (GekkoPosUtil.getTrajectoryMode(impact)) {
			case Time:
				balPos = timeAxisPositionAccessor.getPosition(numBal);
				break;
			case Scanning:
				balPos = firstAxisPositionAccessor.getPosition(numBal);
				break;
			default:
				throw new UnsupportedOperationException();
		}
		return balPos;
	}

	@Override
	public int getBalayageUnite() {
		return 8;
	}

	@Override
	public int getChoixSautLigne() {
		// A round-trip increment direction gives 0, every other direction gives 1.
		return getImpact().getReglage().getParamAcquisition().getAxeIncrement().getSens() == EnumSens.ALLER_RETOUR ? 0 : 1;
	}

	@Override
	public ModelMode getCurrentMode() {
		// Always Relecture, which is what sends getTrajet3D's fallback branch to
		// ImpactTools.computeTrajet.
		return ModelMode.Relecture;
	}

	/**
	 * Returns the current transducer from the rafale
	 */
	private Transducer getCurrentTransducerFromRafale() {
		return getRafale().getTransducerEmission();
	}


	@Override
	public double[] getDecalagePseudoTrad(int seq_index) {
		// No pseudo-transducer or channel offsets are modelled: fixed zero vectors of two and
		// three components, whatever the index.
		return new double[] { 0d, 0d };
	}

	@Override
	public double[] getDecalageVoie(int seq_index, int voie_index) {
		return new double[] { 0d, 0d, 0d };
	}

	@Override
	public double getDigitDelay() {
		return getRafale().getRafaleParamAcq().getDepart();
	}

	@Override
	public int getDigitDepth() {
		// Converts the acquisition depth into a sample count by dividing by the reception sampling
		// period and truncating toward zero, e.g. depth 10.5 with period 2 gives 5.
		return (int)(getRafale().getRafaleParamAcq().getProfondeur() / getSamplingPeriod());
	}

	@Override
	public ETypePlanControleImpact getETypePlanControle() {
		return null;
	}

	@Override
	public double getFrequenceCentrale() {
		return -1d;
	}

	@Override
	public double getIncrement(int numInc) {
		// numInc indexes the second-axis accessor, the same one getNbLignes counts.
		return secondAxisPositionAccessor.getPosition(numInc);
	}

	@Override
	public int getIncrementUnite() {
		return 8;
	}

	@Override
	public float[] getListAmplitudesReception(int ind_raf, int ind_seq_out, int ind_tir_emis, int ind_tir_recu) {
		// Like the other list queries, passes getReglagesUS(), which is null for a mono-element
		// probe.
		return getServiceCivaUtils().getListAmplitudesReception(getReglagesUS(), ind_raf, ind_seq_out, ind_tir_emis, ind_tir_recu);
	}

	@Override
	public float[] getListRetardsEmission(int ind_raf, int ind_seq_out, int ind_tir_emis) {
		return getServiceCivaUtils().getListRetardsEmission(getReglagesUS(), ind_raf, ind_seq_out, ind_tir_emis);
	}

	@Override
	public float[] getListRetardsReception(int ind_raf, int ind_seq, int ind_tir_emis, int ind_tir_recu) {
		return getServiceCivaUtils().getListRetardsReception(getReglagesUS(), ind_raf, ind_seq, ind_tir_emis,
				ind_tir_recu);
	}

	@Override
	public float[] getListRetardsReceptionAcquisition(int ind_raf, int ind_seq_out, int ind_tir_emis, int ind_tir_recu) {
		// Delegates to the same service call as getListRetardsReception, so acquisition and
		// reconstruction reception delays are the same here.
		return getServiceCivaUtils().getListRetardsReception(getReglagesUS(), ind_raf, ind_seq_out, ind_tir_emis,
				ind_tir_recu);
	}

	@Override
	public int[] getListVoiesEmissions(int ind_raf, int ind_seq_out) {
		return getServiceCivaUtils().getListVoiesEmissions(getReglagesUS(), ind_raf, ind_seq_out);
	}

	@Override
	public int[] getListVoiesReceptions(int ind_raf, int ind_seq_out) {
		return getServiceCivaUtils().getListVoiesReceptions(getReglagesUS(), ind_raf, ind_seq_out);
	}

	@Override
	public double getLongueurOndeDansCouplant() {
		return 0d;
	}

	@Override
	public int getNbBalayages(int ligne_index) {
		final int nbBal;
		// ligne_index is ignored: every line reports the position count of the time or scan axis
		// chosen by the trajectory mode.
		switch (GekkoPosUtil.getTrajectoryMode(impact)) {
			case Time:
				nbBal = timeAxisPositionAccessor.getPositionCount();
				break;
			case Scanning:
				nbBal = firstAxisPositionAccessor.getPositionCount();
				break;
			default:
				throw new UnsupportedOperationException();
		}
		return nbBal;
	}

	@Override
	public int getNbElementsTraducteur() {
		int res;
		// Matrix probes count width times length, e.g. 8 by 4 gives 32; both mono-element cuttings
		// count as one element; any other cutting throws.
		Decoupage dec = getCurrentTransducerFromRafale().getSonde().getDecoupage();
		if (dec instanceof DecMultiLineaire)
			res = ((DecMultiLineaire)dec).getNbElements();
		else if (dec instanceof DecMultiMatriciel)
			res = ((DecMultiMatriciel)dec).getNbEltLargeur() * ((DecMultiMatriciel)dec).getNbEltLongueur();
		else if (dec instanceof DecMonoCirculaire)
			res = 1;
		else if (dec instanceof DecMonoRectangle)
			res = 1;
		else
			throw new UnsupportedOperationException("decoupage non supportée");
		return res;
	}


	@Override
	public int getNbLignes() {
		// One line per position of the second-axis accessor.
		return secondAxisPositionAccessor.getPositionCount();
	}

	@Override
	public int getNbPointsFocalisationDiffPoints() {
		// Casts without checking, so a calibration that is not a CalibrationBalayage throws
		// ClassCastException.
		return computeNbTirs(((CalibrationBalayage)getRafale().getCalibTirs()).getBalayage());
	}

	private static int computeNbTirs(Balayage balayage) {
		// Le nombre de tirs n'est pas calculé : toujours 0
		return 0;
	}

	@Override
	public int getNbRafales() {
		return getNbLignes() * getNbBalayages(0);
	}

	@Override
	public int getNbSequences() {
		return getNbSequences(0);
	}

	@Override
	public int getNbSequences(int ind_raf) {
		int nb;
		// Cartographic, FTP and ATFM rafales are treated as a single sequence; only the other
		// rafales ask the service, with the rafale index given.
		if (isCartographic || CaptureTFMUtil.isFtp(impact, rafaleNumber) || CaptureAtfmUtil.isAtfm(impact, rafaleNumber))
			nb = 1;
		else
			nb = getServiceCivaUtils().getNbSequences(getReglagesUS(), ind_raf);
		return nb;
	}

	@Override
	public int getNbGroupesTirs() {
		CalibrationTirs calibTirs = getRafale().getCalibTirs();
		// Only a sectorial scan gives more than one group: its plane count is derived from its
		// desorientation. Every other case, including a missing calibration or scan, gives 1.
		if (calibTirs != null && calibTirs instanceof CalibrationBalayage) {
			Balayage balayage = ((CalibrationBalayage)calibTirs).getBalayage();
			if (balayage != null && balayage instanceof BalayageSectoriel)
				return ImpactTools.getNbPlan(((BalayageSectoriel)balayage).getDesorientation());
		}
		return 1;
	}

	@Override
	public int getNbTirsE(int seq_index) {
		return getNbTirsE(0, seq_index);
	}

	@Override
	public int getNbTirsE(int ind_raf, int ind_seq_out) {
		final int nb;
		// Checked in order: cartographic or FTP cumul gives 1, then FTP uses the TFM column count,
		// then ATFM uses the profile or specimen column count, and only the remaining rafales ask
		// the service.
		if (isCartographic || isFtpCumul) {
			nb = 1;
		} else {
			if (CaptureTFMUtil.isFtp(impact, rafaleNumber)) {
				nb = CaptureTFMUtil.getColumnCount(impact, rafaleNumber);
			} else if (CaptureAtfmUtil.isAtfm(impact, rafaleNumber)) {
				if (isAtfmProfile) {
					nb = CaptureAtfmUtil.getProfileColumnCount(impact, rafaleNumber);
				} else {
					nb = CaptureAtfmUtil.getSpecimenColumnCount(impact, rafaleNumber);
				}
			} else {
				nb = getServiceCivaUtils().getNbTirsE(getReglagesUS(), ind_raf, ind_seq_out);
			}
		}
		return nb;
	}

	@Override
	public int getNbTirsR(int seq_index, int tirE) {
		// tirE is ignored, and the result is the emission count of rafale 0 for that sequence.
		return getNbTirsE(seq_index);
	}

	@Override
	public int getNbTirsR(int ind_raf, int ind_seq_out, int ind_tir_emis) {
		final int nb;
		// Unlike the emission count, FTP and ATFM rafales are not special-cased here; they go to
		// the service.
		if (isCartographic || isFtpCumul) {
			nb = 1;
		} else {
			nb = getServiceCivaUtils().getNbTirsR(getReglagesUS(), ind_raf, ind_seq_out, ind_tir_emis);
		}
		return nb;
	}

	@Override
	public int getNbVoies(int seq_index) {
		// Counts emission channels of rafale 0 only; reception channels are not considered.
		int[] voiesE = getListVoiesEmissions(0, seq_index);
		return voiesE.length;
	}

	@Override
	public int getNumeroSegmentDansPiece() {
		// A multi-element probe without imported laws is always segment 1; otherwise the segment
		// is 0 without a wedge and 1 with one.
		if (isMultiElem() && !isBalayageImportCivaLaws())
			return 1;
		else {
			Sabot sabot = getRafale().getTransducerEmission().getSabot();
			if (sabot == null)
				return 0;
			return 1;
		}
	}

	@Override
	public boolean isNumeroSegmentDansPieceOK() {
		return true;
	}

	@Override
	public int getOrientationPlanReconstruction() {
		// Plane-like shapes (box, planar 2D5 CAD) give 3, and revolution shapes (external
		// cylinder, nozzle, tee weld, cylindrical 2D5 CAD) give 0; any other geometry, including
		// other 2D5 CAD kinds, throws.
		Geometrie geometrie = getPieceParametrique().getGeometrie();
		if ( geometrie instanceof Parallelepipede ) {
			return 3;
		} else if ( geometrie instanceof CylindreExterne || geometrie instanceof Nozzle ||
				geometrie instanceof PieceTeeWeld ) {
			return 0;
		}
		else if(geometrie instanceof Cao2D5) {
			if (geometrie instanceof Cao2D5Plane)
				return 3;
			else if (geometrie instanceof Cao2D5Cyl)
				return 0;
			else
				throw new UnsupportedOperationException();
		}
		else {
			throw new UnsupportedOperationException();
		}
	}

	@Override
	public double getPasBalayage() {
		final double pasBal;
		// Mean step between the first and last position, e.g. positions from 0 to 100 over 11
		// points give 100 / 10 = 10. With a single position this divides 0.0 by 0 and yields NaN;
		// the axis follows the same Time/Scanning choice as getBalayage.
		switch (GekkoPosUtil.getTrajectoryMode(impact)) {
			case Time:
				pasBal = (timeAxisPositionAccessor.getPosition(timeAxisPositionAccessor.getPositionCount() - 1) -
				               timeAxisPositionAccessor.getPosition(0)) / (timeAxisPositionAccessor.getPositionCount() - 1);
				break;
			case Scanning:
				pasBal = (firstAxisPositionAccessor.getPosition(firstAxisPositionAccessor.getPositionCount() - 1) -
				               firstAxisPositionAccessor.getPosition(0)) / (firstAxisPositionAccessor.getPositionCount() - 1);
				break;
			default:
				throw new UnsupportedOperationException();
		}
		return pasBal;
	}

	@Override
	public double getPasIncrement() {
		// Same mean-step formula on the increment axis, with the same NaN result for a single
		// position.
		return (secondAxisPositionAccessor.getPosition(secondAxisPositionAccessor.getPositionCount() - 1) -
		        secondAxisPositionAccessor.getPosition(0)) / (secondAxisPositionAccessor.getPositionCount() - 1);
	}

	@Override
	public double[][] getProfilPiece2D(double[] repere) {
		// Takes the calibration from the global context, whereas the other frame methods use the
		// impact's own calibration, to find the inspection face of the emission transducer.
		final Calibration calibrationNode = DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode().getValue();
		final Transducer currentTransducer = getCurrentTransducerFromRafale();
		final TransducerPositionning transducerPositionning = ImpactTools.findTransducerPositionning(calibrationNode, currentTransducer);
		return computeProfil(getPieceParametrique(), getCurrentTransducerFromRafale(),
				transducerPositionning.getInspectionFace(), repere);
	}

	@Override
	public double[][] getReflectedProfilPiece2D(double[] repere) {
		final double e = getSpecimenThickness();
		final double[][] p = getProfilPiece2D(repere);
		// The number of skips comes from the application properties and decides how many reflected
		// copies are stacked.
		return getReflectedProfilPiece2D(e, p, GekkoUtil.getApplication().getAppProperties().getCountOfSkipsMax());
	}

	public static double[][] getReflectedProfilPiece2D(double thickness, double[][] profil, int countOfSkips) {
		// Result holds countOfSkips blocks of profil.length curves, block i being reflection i; a
		// zero or negative count gives an empty array since the loop never runs.
		final double[][] res = new double[Math.max(0, countOfSkips) * profil.length][];
		for (int i = 0; i < countOfSkips; i++) {
			System.arraycopy(reflectProfil(profil, thickness, i), 0, res, i * profil.length, profil.length);
		}
		return res;
	}

	@Override
	public double[][] getProfilDefauts2D(double[] rep) {
		// Defects are not profiled: both defect methods return an empty array.
		return new double[0][];
	}

	@Override
	public double[][] getReflectedProfilDefauts2D(double[] rep) {
		return new double[0][];
	}

	/**
	 * Builds native piece and profile handles through the CIVA wrap library, reads each curve,
	 * then frees both handles. Static synchronized, so calls from every instance reach the library
	 * one at a time.
	 */
	private static synchronized double[][] computeProfil(PieceParametrique pieceParametrique, Transducer transducer,
														 EnumInspectionFace inspectionFace, double[] repere)
	{
		final Geometrie geometrie = pieceParametrique.getGeometrie();
		final Weld weld = pieceParametrique.getWeld();
		final Materiau materiau = pieceParametrique.getMateriau();
		
		final long dataPiece = ImpactDataModelServices.computeDataPiece(geometrie, weld, materiau);
		final long dataPieceCtrl = ImpactDataModelServices.computeDataPieceCtrl(geometrie, inspectionFace);
		final long modPieceView =  APICivaUTModel.getWrapLibrary().buildModPiece(dataPiece, dataPieceCtrl);
		final List<Dxf> dxfList = pieceParametrique.getDxf();
		// Each DXF entry contributes three zero coordinates and its description; only the
		// descriptions differ between entries.
		final double[] positions = new double[3 * dxfList.size()];
		final String[] descriptions = new String[dxfList.size()];
		for (int i = 0; i < dxfList.size(); i++) {
			Dxf dxf = dxfList.get(i);
			positions[3 * i + 0] = 0;
			positions[3 * i + 1] = 0;
			positions[3 * i + 2] = 0;
			descriptions[i] = dxf.getDescription();
		}
		// A copy of the caller's repere gets 1E-3 added to its second value, so the caller's
		// array is left as it was and repeated calls with it give the same shift.
		final double[] shiftedRepere = repere.clone();
		shiftedRepere[1] += 1E-3D;
		final long profilDesc = APICivaUTModel.getWrapLibrary().buildProfilPiece2D(modPieceView, dxfList.size(), positions,
						descriptions, shiftedRepere);
		final int nbCourbes = APICivaUTModel.getWrapLibrary().getNbCourbes(profilDesc);
		double[][] profil = new double[nbCourbes][];
		for (int i = 0; i < nbCourbes; i++) {
			final int nbPts = APICivaUTModel.getWrapLibrary().getNbPoints(profilDesc, i);
			profil[i] = new double[2 * nbPts];
			// The library returns x, y, z per point and only x and z are kept as 2D pairs, e.g.
			// point (1, 2, 3) becomes (1, 3).
			final double[] tmp = new double[3 * nbPts];
			APICivaUTModel.getWrapLibrary().getCourbe(profilDesc, i, tmp);
			for (int j = 0; j < nbPts; j++) {
				profil[i][2 * j] = tmp[3 * j];
				profil[i][2 * j + 1] = tmp[3 * j + 2];
			}
		}
		// Freed only after every curve has been copied into Java arrays, since reading a curve
		// needs the descriptor alive.
		APICivaUTModel.getWrapLibrary().deleteProfilDesc(profilDesc);
		APICivaUTModel.getWrapLibrary().deleteModPiece(modPieceView);
		// For an external cylinder, a curve is kept only when its first point's second coordinate
		// (z) is below the outer radius, e.g. radius 100 drops a curve starting at z = 120.
		if (geometrie instanceof CylindreExterne) {
			final double radius = ((CylindreExterne) geometrie).getRayonExterne();
			final ArrayList<double[]> partList = new ArrayList<>();
			for (double[] part : profil) {
				if (part[1] < radius) {
					partList.add(part);
				}
			}
			profil = new double[partList.size()][];
			int cnt = 0;
			for (double[] part : partList) {
				profil[cnt++] = part;
			}
		}
		return profil;
	}

	/**
	 * Mirrors every curve's z values for skip number index while x is kept: with thickness 10 and
	 * z = 3, index 0 gives 17, 1 gives 23, 2 gives 37 and 3 gives 43. Even indices fold about a
	 * multiple of the thickness and odd indices shift. Assumes each curve holds interleaved x, z
	 * pairs.
	 */
	private static double[][] reflectProfil(double[][] profil, double thickness, int index) {
		final double[][] reflectedProfil = new double[profil.length][];
		for (int i = 0; i < profil.length; i++) {
			reflectedProfil[i] = new double[profil[i].length];
			for (int j = 0; j < profil[i].length; j += 2) {
				reflectedProfil[i][j] = profil[i][j];
				if (index % 2 == 0) {
					reflectedProfil[i][j + 1] = (index + 2) * thickness - profil[i][j + 1];
				} else {
					reflectedProfil[i][j + 1] = (index + 1) * thickness + profil[i][j + 1];
				}
			}
		}
		return reflectedProfil;
	}

	/**
	 * Package-private; the scan's ultrasonic settings for a multi-element probe, otherwise null.
	 * The cast throws when a multi-element probe's calibration is not a CalibrationBalayage.
	 */
	Object getReglagesUS() {
		if (isMultiElem()) {
			return (((CalibrationBalayage)getRafale().getCalibTirs()).getBalayage().getReglages());
		}
		return null;
	}

	@Override
	public double[] getRepereControleCapteur(int numInc, int numBal) {
		// numBal indexes the first axis and numInc the second; the time axis is not used here even
		// in time mode.
		final double firstAxisPos = firstAxisPositionAccessor.getPosition(numBal);
		final double secondAxisPos = secondAxisPositionAccessor.getPosition(numInc);
		final Transducer transducer = getCurrentTransducerFromRafale();
		final TransducerPositionning transducerPositionning =
				ImpactTools.findTransducerPositionning(getImpact().getCalibration(), transducer);
		final TransducerReference transducerReference = ImpactTools.findTransducerReference(getImpact(), transducer);
		Repere3D repereCapteur = ImpactReferenceTools.computeTransducerOriginReference(getPieceParametrique(),
			getCodeur(), getMotion().getReferences().getSpecimenReference(), getAnalysisOffset().getGroupReference(),
			getMotion().getTrajectory(), transducerReference, getImpact().getPrepVerif().getTransducers().getTransducer(),
			transducerPositionning.getInspectionFace(), firstAxisPos, secondAxisPos, 0d);
		// Rebuilds Y as Vz × Vx so the frame is right-handed from its X and Z, e.g. X (1,0,0) and
		// Z (0,0,1) give Y (0,1,0).
		repereCapteur = new Repere3D(repereCapteur.getOrigine(),
			repereCapteur.getVx(), repereCapteur.getVz().cross(repereCapteur.getVx()), repereCapteur.getVz());
		// For a nozzle outside the viewer product, the returned frame is the CIVA control frame
		// instead of the transducer frame.
		if (ImpactTools.isNozzle(getPieceParametrique().getGeometrie())) {
			if (GekkoUtil.getApplication().getAppProperties().getProductTypeNode().getValue() != ProductType.PT_Capture_Viewer) {
				final Repere3D repereControl = ServicesCivaModel.getRepereControl(
						new ModelRepereUT(ImpactDataModelServices.computeLandingSpecimen(getPieceParametrique()),
								getCurrentTransducerFromRafale(), transducerPositionning, repereCapteur.getOrigine(), 90.0D),
						0, 0, 0);
				Transformation3D transform = Transformation3D.identity();
				double a = 0;
				transform = transform.mult(Transformation3D.repere(repereControl));
				// The extra X shift is the inclined wedge's A value only when the transducer is
				// referenced on the wedge front; otherwise the shift is 0.
				if (transducer.getRepereTransducer().getRepereSabot() == EnumRepereSabot.AVANT &&
						transducer.getSabot() != null && transducer.getSabot().getGeometrieSabot() instanceof SabotIncline) {
					final SabotIncline sI = (SabotIncline) transducer.getSabot().getGeometrieSabot();
					a = sI.getA();
				}
				transform = transform.mult(Transformation3D.translation(new Vecteur3D(a, 0d, 0d)));
				// Applying the composed transformation to the absolute frame gives the control
				// frame moved along its own X axis.
				final Repere3D repere = Repere3D.ABSOLU.transformer(transform);
				return Repere3D.toArray(repere);
			}
		}
		return Repere3D.toArray(repereCapteur);
	}

	@Override
	public double[] getRepereControlePseudoCapteur(int numLig, int numRaf, int num_seq) {
		// numRaf is used as the increment index and num_seq as the scan index; numLig is not used.
		return getRepereControleCapteur(numRaf, num_seq);
	}

	@Override
	public double getRetardEmission(int num_seq, int num_tir, int num_voie) {
		return getServiceCivaUtils().getRetardEmission(getReglagesUS(),num_seq,num_tir, num_voie);
	}


	@Override
	public double getRetardReception(int num_seq, int num_tir, int num_voie) {
		return getServiceCivaUtils().getRetardReception(getReglagesUS(),num_seq, num_tir, num_voie);
	}

	@Override
	public double getSamplingPeriod() {
		// Uses the reception transducer, whereas most other probe queries use the emission
		// transducer.
		return ImpactTools.getDt(getRafale().getTransducerReception());
	}


	@Override
	public double[] getTrajet3D(int inc_index, int bal_index, int seq_index, int tir_index, int typeOnde) {
		// Passes no cache to the six-argument version.
		return getTrajet3D(inc_index, bal_index, seq_index, tir_index, typeOnde, null);

	}

	@Override
	public double[] getTrajet3D(int inc_index, int bal_index, int seq_index, int tir_index, int typeOnde, double[] trajCache) {
		final double[] trajet3D;
		// Ray paths are computed from the calibration's stored paths when a shot calibration
		// exists and the rafale is not TOFD; otherwise they come from ImpactTools.computeTrajet.
		if (getRafale().getCalibTirs()!= null && !ImpactTools.isTOFDMode(getRafale())) {
			final double firstAxisPos = firstAxisPositionAccessor.getPosition(bal_index);
			final double secondAxisPos = secondAxisPositionAccessor.getPosition(inc_index);

			RaypathContainer raypaths;
			// Plain-echo calibrations keep their own paths, and scan calibrations keep them on the
			// scan; any other calibration type throws.
			if (getRafale().getCalibTirs() instanceof CalibrationPE ) {
				raypaths = ((CalibrationPE)getRafale().getCalibTirs()).getRaypaths();
			} else if (getRafale().getCalibTirs() instanceof CalibrationBalayage) {
				raypaths = getBalayage().getRaypaths();
			} else {
                throw new  UnsupportedOperationException();
			}
			final TransducerPositionning transducerPositionning = ImpactTools.findTransducerPositionning(getImpact().getCalibration(),
					getCurrentTransducerFromRafale());
			final TransducerReference transducerReference = ImpactTools.findTransducerReference(getImpact(), getCurrentTransducerFromRafale());

			Repere3D repereCapteur= ImpactReferenceTools.computeTransducerOriginReference(getPieceParametrique(), getCodeur(),
				getMotion().getReferences().getSpecimenReference(), getAnalysisOffset().getGroupReference(),
				getMotion().getTrajectory(), transducerReference, getImpact().getPrepVerif().getTransducers().getTransducer(),
				transducerPositionning.getInspectionFace(), firstAxisPos, secondAxisPos, 0d);

			// Locks the shared raypath container so that concurrent callers do not read it through
			// the service at the same time.
			synchronized (raypaths) {
				if (isCartographic || isFtpCumul)
					trajet3D = getServiceCivaUtils().getTrajetUnique(raypaths, trajCache);
				else
					trajet3D = getServiceCivaUtils().getTrajetLocal(raypaths, seq_index, tir_index, trajCache);
			}
			// The local paths are moved into the transducer frame in place; the array is read as
			// length/4 records of four values, so 40 values give 10 records.
			Transformation3D.repere(repereCapteur).applyOnPoints(trajet3D, 0, (trajet3D.length / 4), 4);
		} else {
			switch (getCurrentMode()) {
				case Relecture:
				case Acquisition_Enregistrement:
					trajet3D = ImpactTools.computeTrajet(getPieceParametrique(), getCurrentTransducerFromRafale(), 0);
					break;
                default:
                    trajet3D = null;
                    break;

            }
		}
		return trajet3D;
	}

    @Override
    public int getTypeOndes(Balayage balayage) {
        return getServiceCivaUtils().getTypeOnde(balayage);
    }


    @Override
    public int getTypeOndes() {
		// Non-scan calibrations report wave type 0.
		return getRafale().getCalibTirs() instanceof CalibrationBalayage ? getTypeOndes(getBalayage()) : 0;
    }

	@Override
	public int getTypePlanControle() {
		return 0;
	}

	@Override
	public int getTypeSensOrientation() {
		return 0;
	}

	@Override
	public double getVitessePieceOndeL() {
		return ((PieceParametrique)getImpact().getPrepVerif().getPiece()).getMateriau().getVitesseOndeL();
	}

	@Override
	public double getVitessePieceOndeT() {
		return ((PieceParametrique)getImpact().getPrepVerif().getPiece()).getMateriau().getVitesseOndeT();
	}

	@Override
	public double getVitesseSabotOndeL() {
		// Takes the longitudinal velocity from the emission transducer's wedge geometry.
		return getRafale().getTransducerEmission().getSabot().getGeometrieSabot().getVitesse();
	}

	@Override
	public boolean hasAngle() {
		boolean res = false;
		CalibrationTirs calibrationTirs = getRafale().getCalibTirs();
		// True only for a sectorial scan; a missing calibration or any other scan type gives
		// false.
		if (calibrationTirs != null  && calibrationTirs instanceof CalibrationBalayage) {
			final Balayage balayage = ((CalibrationBalayage)getRafale().getCalibTirs()).getBalayage();
			if (balayage instanceof  BalayageSectoriel) {
				res = true;
			}

		}
		return res;
	}

	private boolean isBalayageImportCivaLaws(){
		CalibrationTirs calibrationTirs = getRafale().getCalibTirs();
		if (calibrationTirs != null  && calibrationTirs instanceof CalibrationBalayage) {
			final Balayage balayage = ((CalibrationBalayage)getRafale().getCalibTirs()).getBalayage();
			if (balayage instanceof  BalayageImportCivaLaws) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean hasTrajets() {
		// Imported CIVA laws are the only scan type said to lack ray paths.
		return !isBalayageImportCivaLaws();
	}

	@Override
	public boolean isDecoupageLineaire() {
		return (getCurrentTransducerFromRafale().getSonde().getDecoupage() instanceof DecMultiLineaire);
	}

	@Override
	public boolean isFTP() {
		// Only multi-element probes can be FTP; the cast assumes their calibration is a
		// CalibrationBalayage.
		if (!isMultiElem())
			return false;
		else {
			return ((CalibrationBalayage)getRafale().getCalibTirs()).getBalayage() instanceof FTP;
		}
	}

	@Override
	public boolean isATFM() {
		if (!isMultiElem())
			return false;
		else {
			return ((CalibrationBalayage)getRafale().getCalibTirs()).getBalayage() instanceof ATFM;
		}
	}
	@Override
	public boolean isInstrumented() {
		return false;
	}

	@Override
	public boolean isMultiElem() {
		Decoupage dec = getCurrentTransducerFromRafale().getSonde().getDecoupage();
		// Linear and matrix cuttings are multi-element; mono circular and rectangular ones are
		// not.
		return (dec instanceof DecMultiLineaire || dec instanceof DecMultiMatriciel);
	}

	@Override
	public boolean isThicknessAvailable() {
        // On considère l'épaisseur pieces toujours disponible
        return true;
	}

	@Override
	public boolean isTOFDModel() {
		ConfigurationSonde conf = getCurrentTransducerFromRafale().getSonde().getConfigurationSonde();
		// Null configuration counts as not TOFD.
		return conf != null && conf instanceof ConfigSondeTOFD;
	}

	@Override
	public boolean isValid() {
		return true;
	}

	@Override
	public void releaseResources() {
	}

	@Override
	public double[] getCartesianControlOffsets() {
		// Computed once from the specimen origin frame's origin as x, y, z; the cached array
		// itself is returned on every call, so changes made by a caller are seen by later callers.
		if (cartesianControlOffsets == null) {
			Repere3D repere = ImpactReferenceTools.computeSpecimenOriginReference(getPieceParametrique(),
				getMotion().getReferences().getSpecimenReference().getOrigin());
			final Point3D pt = repere.getOrigine();
			cartesianControlOffsets = pt.toArray();
		}
		return cartesianControlOffsets;
	}

	@Override
	public double[] getCylindricalControlOffsets() {
		if (cylindricalControlOffsets == null) {
			Repere3D repere = ImpactReferenceTools.computeSpecimenOriginReference(getPieceParametrique(),
				getMotion().getReferences().getSpecimenReference().getOrigin());
			final Point3D pt = repere.getOrigine();
			// Converts the same origin to radius, axial position and angle: radius is hypot(x, z)
			// and the angle is atan2(x, -z) in degrees, e.g. x = 1, z = -1 gives radius about
			// 1.414 and 45 degrees.
			cylindricalControlOffsets = new double[] {Math.hypot(pt.getX(), pt.getZ()), pt.getY(),
					Math.toDegrees(Math.atan2(pt.getX(), -pt.getZ()))};
		}
		return cylindricalControlOffsets;
	}
}
