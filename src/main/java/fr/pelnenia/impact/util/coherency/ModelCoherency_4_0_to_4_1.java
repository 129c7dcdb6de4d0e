/*
 * Brings a model loaded at revision 4.0 up to 4.1 by mutating the Impact in place. For
 * acquisition, checkModel turns off PCI on Panther and invalidates FTP focal laws whose aperture
 * exceeds the emitting probe's element count, then fixes TFM scan views. For replay,
 * checkModelRelecture runs soft gate sync, view fix, soundpath-to-depth conversion of soft gate
 * ranges and time delay padding, in that order. The remaining entry points return their input
 * unchanged or do nothing at this revision.
 */
package fr.pelnenia.impact.util.coherency;

import fr.pelnenia.impact.core.IModelRepositories;
import fr.pelnenia.impact.uimodel.Application;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.CalibrationBalayage;
import fr.pelnenia.impact.uimodel.CalibrationTirs;
import fr.pelnenia.impact.uimodel.Codeur;
import fr.pelnenia.impact.uimodel.CylindreExterne;
import fr.pelnenia.impact.uimodel.DepthRange;
import fr.pelnenia.impact.uimodel.EnumFTPMode;
import fr.pelnenia.impact.uimodel.EnumOrientation;
import fr.pelnenia.impact.uimodel.EnumScanType;
import fr.pelnenia.impact.uimodel.FTP;
import fr.pelnenia.impact.uimodel.FamilleApp;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.JobDetails;
import fr.pelnenia.impact.uimodel.Layout;
import fr.pelnenia.impact.uimodel.Materiau;
import fr.pelnenia.impact.uimodel.Piece;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.uimodel.Preferences;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.Scan;
import fr.pelnenia.impact.uimodel.SoftGate;
import fr.pelnenia.impact.uimodel.SoftGateMap;
import fr.pelnenia.impact.uimodel.SoundpathRange;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.util.FTPTools;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.ModelConstants;
import fr.m2m.resources.AcquisitionInfoProperties;

import java.util.List;

public final class ModelCoherency_4_0_to_4_1 {

	private ModelCoherency_4_0_to_4_1() {
	}

	/**
	 * The Panther step only clears the PCI flag; the aperture check below runs for every salvo on
	 * both platforms. The TFM view check runs once after the loop with isRelecture false, so scan
	 * gate numbers are also defaulted.
	 */
	protected static void checkModel(IModelRepositories externalRepositoryProperties, Impact impact, boolean isPanther) {
		for (Rafale rafale : impact.getCalibration().getRafales().getRafale()) {

			if (isPanther) {
				// PCI is disabled on Panther
				if (ImpactTools.isPCI(rafale)) {
					CalibrationBalayage cb = (CalibrationBalayage) rafale.getCalibTirs();
					FTP ftp = (FTP) cb.getBalayage();
					ftp.setPci(false);
				}
			}

			CalibrationTirs calibTirs = rafale.getCalibTirs();
			if (calibTirs != null && calibTirs instanceof CalibrationBalayage) {
				CalibrationBalayage calibBal = (CalibrationBalayage) calibTirs;
				Balayage balayage = calibBal.getBalayage();
				if (balayage instanceof FTP) {
					FTP ftp = (FTP) balayage;
					int nbElements = ImpactTools.computeNbElements(rafale.getTransducerEmission());
					// Example: an aperture of 64 on a 32-element probe invalidates the laws and
					// drops stored settings, raypaths and time of flight, so they must be
					// recomputed. An aperture equal to the element count is kept.
					if (ftp.getAperture() > nbElements) {
						ftp.setLawsValidity(false);
						ftp.setReglages(null);
						ftp.setTrajets(null);
						ftp.setTof(null);
						ftp.setTofERidentical(false);
					}
				}
			}
		}

		// check TFM view descriptor
		ModelCoherency_4_0_to_4_1.checkTFMViews(impact, false);
	}

	protected static void checkModelRelecture(IModelRepositories externalRepositoryProperties, AcquisitionInfoProperties acqInfoProperties, Impact impact) {
		ModelCoherency_4_0_to_4_1.checkSoftGate(impact);
		ModelCoherency_4_0_to_4_1.checkTFMViews(impact, true);
		ModelCoherency_4_0_to_4_1.checkTFMSoftGateMap(impact);
		checkSalvoCoherency(impact);
	}

	protected static void checkColorMap(Impact impact, Preferences preferences, boolean wizard) {
	// nothing to do for this revision.
	}

	/**
	 * The application argument is ignored; the result is always the Impact's own application.
	 */
	protected static Application checkModelApplicationCoherencyRelecture(IModelRepositories externalRepositoryProperties, AcquisitionInfoProperties acqInfoProperties, Impact impact,
			Application application) {
		return ModelCoherency_4_0_to_4_1.checkModelApplicationCoherency(externalRepositoryProperties, acqInfoProperties, impact, true);
	}

	private static Application checkModelApplicationCoherency(IModelRepositories externalRepositoryProperties, AcquisitionInfoProperties acqInfoProperties, Impact impact, boolean relecture) {
		Application application = impact.getApplication();

		return application;
	}

	protected static JobDetails checkModelJobDetailsCoherencyRelecture(IModelRepositories externalRepositoryProperties, Impact impact, JobDetails jobDetails) {
		return jobDetails;
	}

	protected static Piece checkModelEquipmentCoherency(IModelRepositories externalRepositoryProperties, Piece specimen) {
		return specimen;
	}

	protected static Materiau checkModelEquipmentCoherency(IModelRepositories externalRepositoryProperties, Materiau material) {
		return material;
	}

	protected static Transducer checkModelEquipmentCoherency(IModelRepositories externalRepositoryProperties, Transducer transducer) {
		return transducer;
	}

	protected static Codeur checkModelEquipmentCoherency(IModelRepositories externalRepositoryProperties, Codeur coder) {
		return coder;
	}

	// copy gate settings into soft gates whose synchro id differs from their gate
	private static void checkSoftGate(Impact impact) {
		List<Rafale> rafales = impact.getCalibration().getRafales().getRafale();
		int salvoCount = rafales.size();
		for (int salvoId = 0; salvoId < salvoCount; salvoId++) {
			Rafale rafale = rafales.get(salvoId);
			if (rafale.getPortes() == null)
				continue;

			List<Porte> portes = rafale.getPortes().getPorte();
			int gateCount = portes.size();
			for (int gateId = 0; gateId < gateCount; gateId++) {
				Porte porte = portes.get(gateId);
				SoftGate softGate = ImpactTools.findSoftGate(impact, salvoId, gateId);
				if (softGate == null)
					continue;
				if (porte.getSynchroId() != softGate.getSynchroId()) {
					softGate.setRange(porte.getRange().deepClone());
					softGate.setThreshold(porte.getThreshold().deepClone());
					softGate.setDetection(porte.getDetection());
					softGate.setColor(porte.getCouleur());
					softGate.setSynchonization(porte.getSynchronisation());
					softGate.setSynchroId(porte.getSynchroId());
				}
			}
		}
	}

	/**
	 * Scans whose salvo index is outside the salvo list are skipped. A C-scan on an FTP or ATFM
	 * salvo becomes a top view unless the setup is two-axis or the specimen is a longitudinal
	 * cylinder. On replay only the view type changes. Otherwise a gate number of 0 is replaced by
	 * the numerization gate for FTP or the ATFM specimen gate for ATFM.
	 */
	private static void checkTFMViews(Impact impact, boolean isRelecture) {
		// The specimen is cast to PieceParametrique, so a model with another piece type throws
		// ClassCastException here.
		PieceParametrique piece = (PieceParametrique) impact.getPrepVerif().getPiece();
		for (Layout layout : impact.getApplication().getFamilleApp().getLayoutAcquisition().getLayouts()) {
			for (Scan scan : layout.getScans()) {
				if (scan.getNumRafale() < 0 || scan.getNumRafale() >= impact.getCalibration().getRafales().getRafale().size())
					continue;
				Rafale rafale = impact.getCalibration().getRafales().getRafale().get(scan.getNumRafale());
				if ((ImpactTools.isBalayageFTP(rafale) || ImpactTools.isBalayageATFM(rafale)) && !ImpactTools.isTwoAxes(impact) && !ImpactTools.isCylinderLongi(piece)
						&& scan.getScanType() == EnumScanType.C_SCAN)
					scan.setScanType(EnumScanType.TOP_VIEW);
				if (isRelecture)
					continue;
				if (ImpactTools.isBalayageFTP(rafale)) {
					if (scan.getNumPorte() == 0)
						scan.setNumPorte(ModelConstants.NUMERIZATION_GATE_ID);
				} else if (ImpactTools.isBalayageATFM(rafale)) {
					if (scan.getNumPorte() == 0)
						scan.setNumPorte(ModelConstants.ATFM_SPECIMEN_GATE_ID);
				}
			}
		}
	}

	/**
	 * Only soundpath ranges on FTP or ATFM salvos are converted; depth ranges and other scan types
	 * keep their range. FTP uses the material speed for its own mode, while ATFM always uses the
	 * LL mode.
	 */
	private static void checkTFMSoftGateMap(Impact impact) {
		PieceParametrique piece = (PieceParametrique) impact.getPrepVerif().getPiece();
		// nothing to convert for an external cylinder oriented ALONG
		SoftGateMap softGateMap = impact.getApplication().getFamilleApp().getLayoutAcquisition().getSoftGateMap();
		if (piece.getGeometrie() instanceof CylindreExterne && ((CylindreExterne) piece.getGeometrie()).getOrientation() == EnumOrientation.ALONG)
			return;
		for (SoftGate softGate : softGateMap.getSoftGate()) {
			int salvoId = softGate.getSalvoId();
			// The soft gate's salvo id is used directly as a list index with no range check.
			Rafale rafale = impact.getCalibration().getRafales().getRafale().get(salvoId);
			if (ImpactTools.isBalayageFTP(rafale)) {
				CalibrationBalayage calibal = (CalibrationBalayage) rafale.getCalibTirs();
				FTP ftp = (FTP) calibal.getBalayage();
				if (softGate.getRange() instanceof SoundpathRange) {
					// convert to depth
					double speed = FTPTools.getSpecimenSpeed(piece.getMateriau(), ftp.getMode());
					SoundpathRange soundpathRange = (SoundpathRange) softGate.getRange();
					DepthRange depthRange = new DepthRange();
					// The factor 2000 halves the path for the round trip and divides by 1000.
					// Example: with speed 5900, a soundpath start of 10 gives 10 × 2.95 = 29.5.
					depthRange.setStart(soundpathRange.getStart() * (speed / 2000.0)); // round trip
					depthRange.setEnd(soundpathRange.getEnd() * (speed / 2000.0)); // round trip
					softGate.setRange(depthRange);
				}
			} else if (ImpactTools.isBalayageATFM(rafale)) {
				if (softGate.getRange() instanceof SoundpathRange) {
					// convert to depth
					double speed = FTPTools.getSpecimenSpeed(piece.getMateriau(), EnumFTPMode.LL);
					SoundpathRange soundpathRange = (SoundpathRange) softGate.getRange();
					DepthRange depthRange = new DepthRange();
					depthRange.setStart(soundpathRange.getStart() * (speed / 2000.0)); // round trip
					depthRange.setEnd(soundpathRange.getEnd() * (speed / 2000.0)); // round trip
					softGate.setRange(depthRange);
				}
			}
		}

	}

	/**
	 * Pads both the motion time delay list and the analysis offset time delay list with 0.0 until
	 * each has one entry per salvo. Example: 3 salvos and 1 delay give two appended zeros. Lists
	 * already as long or longer are left as they are.
	 */
	private static void checkSalvoCoherency(Impact impact) {
		List<Rafale> rafaleList = impact.getCalibration().getRafales().getRafale();
		FamilleApp familleApp = impact.getApplication().getFamilleApp();

		List<Double> wedgeDelayList = impact.getReglage().getMotion().getTimeDelay();

		for (int i = wedgeDelayList.size(); i < rafaleList.size(); i++)
			impact.getReglage().getMotion().getTimeDelay().add(0.0);

		wedgeDelayList = familleApp.getLayoutAcquisition().getAnalysisOffset().getTimeDelay();
		for (int i = wedgeDelayList.size(); i < rafaleList.size(); i++)
			familleApp.getLayoutAcquisition().getAnalysisOffset().getTimeDelay().add(0.0);
	}
}
