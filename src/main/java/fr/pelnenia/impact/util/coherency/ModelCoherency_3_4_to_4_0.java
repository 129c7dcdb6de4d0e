/*
 * Brings an Impact model written by older software up to the 4.0 layout, filling missing values
 * and rewriting old ones in place. checkModel runs the full pass: transducer ids through the
 * x-to-2.3 step, then calibration test repair, isometry, FTP range, sine-arm trigger and TOFD wave
 * type. checkModelRelecture runs the read-back pass on application, isometry, FTP range, soft
 * gates and encoder inputs. Most steps compare a version string held by the model through
 * ModelCoherency and act only on older data, while the TOFD, calibration test and soft gate
 * repairs act whenever a value is missing or duplicated.
 */
package fr.pelnenia.impact.util.coherency;

import fr.pelnenia.impact.core.IModelRepositories;
import fr.pelnenia.impact.core.MapKey2;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.uimodel.Application;
import fr.pelnenia.impact.uimodel.AxeCodeur;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.BrasSinus;
import fr.pelnenia.impact.uimodel.CalibrationBalayage;
import fr.pelnenia.impact.uimodel.CalibrationTofdConv;
import fr.pelnenia.impact.uimodel.Codeur;
import fr.pelnenia.impact.uimodel.ContinuousTrigger;
import fr.pelnenia.impact.uimodel.EnumEmissionChannelConv;
import fr.pelnenia.impact.uimodel.EnumFamilleAppType;
import fr.pelnenia.impact.uimodel.EnumScanType;
import fr.pelnenia.impact.uimodel.EnumTypeTestConv;
import fr.pelnenia.impact.uimodel.EnumWaveType;
import fr.pelnenia.impact.uimodel.FTP;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.JobDetails;
import fr.pelnenia.impact.uimodel.Materiau;
import fr.pelnenia.impact.uimodel.Piece;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.uimodel.Preferences;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.SalvoPalette;
import fr.pelnenia.impact.uimodel.SoftGate;
import fr.pelnenia.impact.uimodel.TestExRy;
import fr.pelnenia.impact.uimodel.TestPA;
import fr.pelnenia.impact.uimodel.TrajectoryAxis;
import fr.pelnenia.impact.uimodel.TrajectoryEncodedAxis;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.ObjectFactoryEx;
import fr.m2m.resources.AcquisitionInfoProperties;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ModelCoherency_3_4_to_4_0 {

	/**
	 * Only static members exist, so the private constructor keeps the class from being
	 * instantiated.
	 */
	private ModelCoherency_3_4_to_4_0() {
		super();
	}
	

	protected static void checkModel(final IModelRepositories externalRepositoryProperties, final Impact impact) {
		ModelCoherency_x_to_2_3.checkTransducersId(impact);
		checkCalibrationBart(impact);
		checkAssistantIsometry(impact);
		checkFtpRange(impact);
		checkTriggerBrasSinus(impact);
		checkTofd(impact);
	}
	
	/**
	 * Infers a missing TOFD wave type from which gates are set: back wall and lateral give BOTH,
	 * back wall alone gives BACKWALL, lateral alone gives LATERAL. A salvo with neither gate
	 * throws UnsupportedOperationException and stops the rest of the pass. No version check
	 * applies, and a wave type that is already set is left as it is.
	 */
	private static void checkTofd(final Impact impact) {
		final List<Rafale> rafales = impact.getCalibration().getRafales().getRafale();
		for (final int salvoIndex : MathUtil.count(rafales.size())) {
			final Rafale rafale = rafales.get(salvoIndex);
			if (!ImpactTools.isTOFDMode(rafale)) {
				// do nothing
			}else {
				// The cast relies on a salvo in TOFD mode carrying a CalibrationTofdConv as its
				// shot calibration.
				final CalibrationTofdConv calibrationTofdConv = (CalibrationTofdConv) rafale.getCalibTirs();
				if(calibrationTofdConv.getWaveType() == null) {
					final Porte backWallEchoGate = calibrationTofdConv.getGateBackWall();
					final Porte lateralWaveGate = calibrationTofdConv.getGateLateral();
					if(backWallEchoGate != null) {
						if(lateralWaveGate != null) {
							calibrationTofdConv.setWaveType(EnumWaveType.BOTH);
						}else {
							calibrationTofdConv.setWaveType(EnumWaveType.BACKWALL);
						}
					}else {
						if(lateralWaveGate != null) {
							calibrationTofdConv.setWaveType(EnumWaveType.LATERAL);						
						}else {
							throw new UnsupportedOperationException();
						}
					}
				}
			}
		}
	}
	
	/**
	 * For data older than "4.0 a10 dev", each FTP scan takes its computed range from the
	 * calibration depth and switches auto range on.
	 */
	private static void  checkFtpRange(final Impact impact) {
		if(ModelCoherency.isPreviousVersion(impact, "4.0 a10 dev")) {
			for (final Rafale salvo : impact.getCalibration().getRafales().getRafale()) {
				if (ImpactTools.isBalayageFTP(salvo)) {
					final CalibrationBalayage calibBal = (CalibrationBalayage) salvo.getCalibTirs();
					final Balayage balayage = calibBal.getBalayage();
					// The cast is reached only after isBalayageFTP has accepted the salvo.
					final FTP ftp = (FTP) balayage;
					ftp.setRangeComputed(calibBal.getProfondeur());
					ftp.setAutoRange(true);
				}
			}
		}
	}

	/**
	 * For data last modified before "4.0.1 b8 dev" with a sine-arm coder, the trajectory trigger
	 * is replaced by a fresh ContinuousTrigger, dropping any trigger set before.
	 */
	private static void checkTriggerBrasSinus(final Impact impact) {
		if(ModelCoherency.isPreviousAnalysisLastModificationVersion(impact, "4.0.1 b8 dev")) {
			if(impact.getPrepVerif().getCodeur() instanceof  BrasSinus) {
				impact.getReglage().getMotion().getTrajectory().setTrigger(new ContinuousTrigger());
			}
		}
	}
	
	/**
	 * For data last modified before "4.0 a7 dev", every salvo has isometry switched on in its
	 * acquisition parameters.
	 */
	private static void checkAssistantIsometry(final Impact impact) {
		if(ModelCoherency.isPreviousAnalysisLastModificationVersion(impact, "4.0 a7 dev")) {
			for(final Rafale rafale : impact.getCalibration().getRafales().getRafale()) {
				if(! rafale.getRafaleParamAcq().isIsometry()) {
					rafale.getRafaleParamAcq().setIsometry(Boolean.TRUE);
				}
			}
		}
	}
	
	/**
	 * The tests are repaired only when a BART calibration exists. checkTestPa must run before
	 * checkTestExRy, because the ExRy default clones the PA gate, and checkTestPa is what creates
	 * that gate when it is null.
	 */
	private static void checkCalibrationBart(final Impact impact) {	
		if(impact.getCalibration().getCalibBart() != null) {
			checkTestPa(impact);
			checkTestConv(impact);
			checkTestExRy(impact);
		}

	}

	/**
	 * A missing ExRy test is built from the PA test: a deepClone of its gate, its peak width and
	 * emitter voltage, and an A-scan top view.
	 */
	private static void checkTestExRy(final Impact impact) {
		if(impact.getCalibration().getCalibBart().getTestExRy() == null) {
			final TestPA testPA = impact.getCalibration().getCalibBart().getTestPA();
			final TestExRy testExRy = ObjectFactoryEx.createTestExRy();
			testExRy.setPorte(testPA.getPorte().deepClone());
			testExRy.setLargeurPic(testPA.getLargeurPic());
			testExRy.setTensionEmetteur(testPA.getTensionEmetteur());
			testExRy.setTopViewScanType(EnumScanType.A_SCAN);
			impact.getCalibration().getCalibBart().setTestExRy(testExRy);
		}
	}

	/**
	 * Check and repair the PA test.
	 * 
	 * @param impact
	 */
	private static void checkTestPa(final Impact impact) {
		if(impact.getCalibration().getCalibBart().getTestPA().getPorte() == null) {
			final double depart = impact.getCalibration().getCalibBart().getDepart();
			final double profondeur = impact.getCalibration().getCalibBart().getProfondeur();
			// The default gate spans the middle half of the depth window: start 10 and depth 40
			// give a gate from 20 to 40.
			final Porte porte = ObjectFactoryEx.createPorte(depart + 0.25*profondeur, depart+ 0.75*profondeur, 0.5, Color.YELLOW);
			impact.getCalibration().getCalibBart().getTestPA().setPorte(porte);
		}

		// Missing view types default to B-scan on top and A-scan below.
		if(impact.getCalibration().getCalibBart().getTestPA().getTopViewScanType() == null) {
			impact.getCalibration().getCalibBart().getTestPA().setTopViewScanType(EnumScanType.B_SCAN);
		}

		if(impact.getCalibration().getCalibBart().getTestPA().getBottomViewscanType() == null) {
			impact.getCalibration().getCalibBart().getTestPA().setBottomViewscanType(EnumScanType.A_SCAN);
		}
	}

	private static void checkTestConv(final Impact impact) {
		if(impact.getCalibration().getCalibBart().getTestConv().getPorte() == null) {
			final double depart = impact.getCalibration().getCalibBart().getDepart();
			final double profondeur = impact.getCalibration().getCalibBart().getProfondeur();
			// Uses the same default middle-half gate as the PA test.
			final Porte porte = ObjectFactoryEx.createPorte(depart + 0.25*profondeur, depart+ 0.75*profondeur, 0.5, Color.YELLOW);
			impact.getCalibration().getCalibBart().getTestConv().setPorte(porte);
		}

		// Each of the four quadrant views that has no scan type defaults to A-scan.
		if(impact.getCalibration().getCalibBart().getTestConv().getNorthEastViewscanType() == null) {
			impact.getCalibration().getCalibBart().getTestConv().setNorthEastViewscanType(EnumScanType.A_SCAN);
		}
		if(impact.getCalibration().getCalibBart().getTestConv().getNorthWestViewScanType() == null) {
			impact.getCalibration().getCalibBart().getTestConv().setNorthWestViewScanType(EnumScanType.A_SCAN);
		}
		if(impact.getCalibration().getCalibBart().getTestConv().getSouthWestViewScanType() == null) {
			impact.getCalibration().getCalibBart().getTestConv().setSouthWestViewScanType(EnumScanType.A_SCAN);
		}
		if(impact.getCalibration().getCalibBart().getTestConv().getSouthEastViewscanType() == null) {
			impact.getCalibration().getCalibBart().getTestConv().setSouthEastViewscanType(EnumScanType.A_SCAN);
		}
		
		// The old E_ALL_R_ONE test type is written as E_X_R_ONE with emission on All channels.
		if(impact.getCalibration().getCalibBart().getTestConv().getEnumTypeTestConv() == EnumTypeTestConv.E_ALL_R_ONE) {
			impact.getCalibration().getCalibBart().getTestConv().setEnumTypeTestConv(EnumTypeTestConv.E_X_R_ONE);
			impact.getCalibration().getCalibBart().getTestConv().setEnumEmissionChannelConv(EnumEmissionChannelConv.All);
		}
		
		// Any other conventional test still missing an emission channel also falls back to All.
		if(impact.getCalibration().getCalibBart().getTestConv().getEnumEmissionChannelConv() == null) {
			impact.getCalibration().getCalibBart().getTestConv().setEnumEmissionChannelConv(EnumEmissionChannelConv.All);
		}
	}
	
	/**
	 * @param externalRepositoryProperties
	 * @param acqInfoProperties :  acq info used for performing determination
	 * @param impact
	 */
	protected static void checkModelRelecture(final IModelRepositories externalRepositoryProperties, 
			final AcquisitionInfoProperties acqInfoProperties,
			final Impact impact) {

		// The application is written back from the coherency result, which is at present the
		// object already on the model.
		impact.setApplication(checkModelApplicationCoherencyRelecture(externalRepositoryProperties, acqInfoProperties, impact, impact.getApplication()));
		checkAssistantIsometry(impact);
		checkFtpRange(impact);
		checkSoftGates(impact);
		checkAcquireDataAxeCodeurInput(impact);
	}
	

	/**
	 * Shifts AxeCodeur/TrajectoryEncodedAxis inputs by one (from 1-based to 0-based) for data
	 * created before 4.0 a1 dev, and the analysis offset TrajectoryEncodedAxis inputs for data
	 * last modified before 4.0 a1 dev.
	 * 
	 * @param impact
	 */
	private static void checkAcquireDataAxeCodeurInput(final Impact impact) {
		// Only models of the ACQUIRE application family are touched.
		if(impact.getApplication().getFamilleApp().getType() == EnumFamilleAppType.ACQUIRE) {
			
			// axeCodeur.input
			if(ModelCoherency.isPreviousInspectionCreationSoftwareVersion(impact, "4.0 a1 dev")) {
				// Every coder axis input drops by one, so input 1 becomes 0. The version checked
				// does not change here, so the method must run once per model, or the inputs shift
				// again.
				final List<AxeCodeur> axeCodeurs = impact.getPrepVerif().getCodeur().getAxe();
				for(final AxeCodeur axeCodeur : axeCodeurs) {
					final int input =axeCodeur.getInput() - 1;
					axeCodeur.setInput(input);
				}
				final TrajectoryAxis firstAxis = impact.getReglage().getMotion().getTrajectory().getFirstAxis();
				// Only encoded axes carry an input; other trajectory axis types are left
				// unchanged.
				if(firstAxis instanceof TrajectoryEncodedAxis encodedAxis) {
					final int input =encodedAxis.getInput() - 1;
					encodedAxis.setInput(input);
				}
				final TrajectoryAxis secondAxis = impact.getReglage().getMotion().getTrajectory().getSecondAxis();
				if(secondAxis instanceof TrajectoryEncodedAxis encodedAxis) {
					final int input =encodedAxis.getInput() - 1;
					encodedAxis.setInput(input);
				}
			}
			
			// analysis offset trajectory axes
			if(ModelCoherency.isPreviousAnalysisLastModificationVersion(impact, "4.0 a1 dev")) {
				// This shift is gated on the last-modification version rather than the creation
				// version, so it can apply to data whose coder inputs are already zero-based.
				final TrajectoryAxis analysisOffsetTrajectoryFirstAxis = impact.getApplication().getFamilleApp().getLayoutAcquisition().getAnalysisOffset().getTrajectory().getFirstAxis();
				if(analysisOffsetTrajectoryFirstAxis instanceof TrajectoryEncodedAxis encodedAxis) {
					final int input =encodedAxis.getInput() - 1;
					encodedAxis.setInput(input);
				}
				final TrajectoryAxis analysisOffsetTrajectorySecondAxis = impact.getApplication().getFamilleApp().getLayoutAcquisition().getAnalysisOffset().getTrajectory().getSecondAxis();
				if(analysisOffsetTrajectorySecondAxis instanceof TrajectoryEncodedAxis encodedAxis) {
					final int input =encodedAxis.getInput() - 1;
					encodedAxis.setInput(input);
				}
			}
		}
	}
	

	/**
	 * Keeps only one soft gate per salvo/gate id pair.
	 * 
	 * @param impact
	 */
	private static void checkSoftGates(final Impact impact) {
		// The first soft gate met for each (salvo id, gate id) pair is kept and later ones are
		// removed, so list order decides which one survives.
		final List<SoftGate> softGates = 
				impact.getApplication().getFamilleApp().getLayoutAcquisition().getSoftGateMap().getSoftGate();
		// Duplicates are gathered first and removed after the loop, because removing from the list
		// during the for-each would throw ConcurrentModificationException.
		final List<SoftGate> toDelete = new ArrayList<>();
		final Map<MapKey2<Integer, Integer>, SoftGate> savedGateMap = new HashMap<>();
		for(final SoftGate softGate : softGates) {
			final int gateId = softGate.getGateId();
			final int salvoId = softGate.getSalvoId();
			// The key is built from the salvo id first and the gate id second.
			final MapKey2<Integer, Integer> key = new MapKey2<>(salvoId, gateId);
			if(savedGateMap.containsKey(key)) {
				toDelete.add(softGate);
			} else {
				savedGateMap.put(key, softGate);
			}
		}
		// now remove all id in excess
		for(final SoftGate gatetoDelete : toDelete) {
			softGates.remove(gatetoDelete);
		}
	}

	/**
	 * @param externalRepositoryProperties
	 * @param acqInfoProperties : in this case, acqInfoProperties can be null.
	 * @param impact
	 * @param application
	 * @return fixed application
	 */
	protected static Application checkModelApplicationCoherencyRelecture(final IModelRepositories externalRepositoryProperties,
			final AcquisitionInfoProperties acqInfoProperties,
			final Impact impact,
			final Application application) {

		// The application argument is not used; the result comes from
		// checkModelApplicationCoherency with relecture set to true.
		return checkModelApplicationCoherency(externalRepositoryProperties, acqInfoProperties, impact, true);
	}
	
	private static Application checkModelApplicationCoherency(final IModelRepositories externalRepositoryProperties,
			final AcquisitionInfoProperties acqInfoProperties, final Impact impact, final boolean relecture) {
		// Every argument but impact is ignored, and the model's current application is returned
		// unchanged.
		return impact.getApplication();
	}

	/**
	 * The job details are returned as given, with no change for this step.
	 */
	protected static JobDetails checkModelJobDetailsCoherencyRelecture(final IModelRepositories externalRepositoryProperties,
			final Impact impact,
			final JobDetails jobDetails) {
		 return jobDetails;
	}
	

	/**
	 * The equipment overloads return their argument unchanged for this step.
	 */
	protected static Piece checkModelEquipmentCoherency(final IModelRepositories externalRepositoryProperties,  final Piece specimen) {
		return specimen;
	}
	
	protected static Materiau checkModelEquipmentCoherency(final IModelRepositories externalRepositoryProperties,  final Materiau material) {
		return material;
	}
	
	protected static Transducer checkModelEquipmentCoherency(final IModelRepositories externalRepositoryProperties,  final Transducer transducer) {
		return transducer;
	}
	
	protected static Codeur checkModelEquipmentCoherency(final IModelRepositories externalRepositoryProperties,  final Codeur coder) {
		return coder;
	}
	
	/**
	 * Colour maps need no new rule here, so the 3.3-to-3.4 check is applied as it stands.
	 */
	public static void checkColorMap(final Impact impact, final Preferences preferences,  final boolean wizard) {
		ModelCoherency_3_3_to_3_4.checkColorMap(impact, preferences, wizard);
	}
	
	/**
	 * For data last modified before "4.0 b7 dev", each salvo palette's amplitude colour map takes
	 * its overlay colour from the preferences, replacing whatever colour it held.
	 */
	public static void checkOverlayColor(final Impact impact, final Preferences preferences) {
		// -------------------------
		//  Salvo Palette  > 4 b7
		// -------------------------
		final String  SALVO_PALETTE_CHANGE_VERS = "4.0 b7 dev";
		if(ModelCoherency.isPreviousAnalysisLastModificationVersion(impact, SALVO_PALETTE_CHANGE_VERS)) {
			final List<SalvoPalette> salvoPalettes =  impact.getApplication().getFamilleApp().getLayoutAcquisition().getSalvoPaletteMap().getSalvoPalette();
			for(final SalvoPalette salvoPalette : salvoPalettes) {
				salvoPalette.getAmpColorMap().setOverlayColor(preferences.getOverlayColor());
			}
		}
	}
}
