/*
 * Builds the application's Impact model from an IAcquisition read through the capture review
 * interfaces. createImpact drives the work in a fixed order: the parametric specimen, the
 * transducers (filling a map from each source transducer to its wrapped Transducer), the coder,
 * then the calibration rafales and the motion settings, which both look transducers up in that
 * map, and last the acquisition display, which reads the calibration and piece already stored on
 * the Impact. Every builder is static, and the only shared value is NB_SALVO_MAX, which caps how
 * many salvos, transducers and palettes are converted. Unsupported input ends in
 * ConfigurationNotSupportedException, shown as a popup, or in UnsupportedOperationException.
 */
package fr.pelnenia.impact.uimodel.crapi;

import priroVio.gui.lang.LocalizationResourceManager;
import priroVio.gui.lang.LocalizedResources;
import fr.m2m.resources.LocalizedString;
import priroVio.gui.popups.CVMessagePopup;
import priroVio.gui.tools.CVModelUtilities;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.core.utils.collection.CollectionUtil;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.uimodel.ATFM;
import fr.pelnenia.impact.uimodel.AcquisitionTransducerReference;
import fr.pelnenia.impact.uimodel.AnalysisOffset;
import fr.pelnenia.impact.uimodel.Application;
import fr.pelnenia.impact.uimodel.AxeBoutonCodeur;
import fr.pelnenia.impact.uimodel.AxeCodeur;
import fr.pelnenia.impact.uimodel.BackStrip;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.BalayageCompound;
import fr.pelnenia.impact.uimodel.BalayageElectronique;
import fr.pelnenia.impact.uimodel.BalayageImportCivaLaws;
import fr.pelnenia.impact.uimodel.BalayageSectoriel;
import fr.pelnenia.impact.uimodel.Bounds;
import fr.pelnenia.impact.uimodel.BrasSinus;
import fr.pelnenia.impact.uimodel.Calibration;
import fr.pelnenia.impact.uimodel.CalibrationAmplitudeMulti;
import fr.pelnenia.impact.uimodel.CalibrationBalayage;
import fr.pelnenia.impact.uimodel.CalibrationTirs;
import fr.pelnenia.impact.uimodel.CalibrationTofdConv;
import fr.pelnenia.impact.uimodel.Chamfer;
import fr.pelnenia.impact.uimodel.ChamferDoubleU;
import fr.pelnenia.impact.uimodel.ChamferDoubleV;
import fr.pelnenia.impact.uimodel.ChamferJ;
import fr.pelnenia.impact.uimodel.ChamferK;
import fr.pelnenia.impact.uimodel.ChamferKUU;
import fr.pelnenia.impact.uimodel.ChamferKUV;
import fr.pelnenia.impact.uimodel.ChamferKVU;
import fr.pelnenia.impact.uimodel.ChamferStraight;
import fr.pelnenia.impact.uimodel.ChamferU;
import fr.pelnenia.impact.uimodel.ChamferV;
import fr.pelnenia.impact.uimodel.ChamferXUU;
import fr.pelnenia.impact.uimodel.ChamferXUUU;
import fr.pelnenia.impact.uimodel.ChamferXUUV;
import fr.pelnenia.impact.uimodel.ChamferXUV;
import fr.pelnenia.impact.uimodel.ChamferXVU;
import fr.pelnenia.impact.uimodel.ChamferXVV;
import fr.pelnenia.impact.uimodel.ChamferXVVU;
import fr.pelnenia.impact.uimodel.ChamferXVVV;
import fr.pelnenia.impact.uimodel.ChamferY;
import fr.pelnenia.impact.uimodel.Codeur;
import fr.pelnenia.impact.uimodel.CodeurTemps;
import fr.pelnenia.impact.uimodel.ColorMap;
import fr.pelnenia.impact.uimodel.ConfigSondeSimple;
import fr.pelnenia.impact.uimodel.ConfigSondeTOFD;
import fr.pelnenia.impact.uimodel.ConfigSondeTRL;
import fr.pelnenia.impact.uimodel.ConfigurationSonde;
import fr.pelnenia.impact.uimodel.CylindreExterne;
import fr.pelnenia.impact.uimodel.Dac;
import fr.pelnenia.impact.uimodel.DecMonoCirculaire;
import fr.pelnenia.impact.uimodel.DecMonoRectangle;
import fr.pelnenia.impact.uimodel.DecMultiLineaire;
import fr.pelnenia.impact.uimodel.DecMultiMatriciel;
import fr.pelnenia.impact.uimodel.Decoupage;
import fr.pelnenia.impact.uimodel.DepthRange;
import fr.pelnenia.impact.uimodel.ElementarySweep;
import fr.pelnenia.impact.uimodel.EnumAngleAnnotation;
import fr.pelnenia.impact.uimodel.EnumApplyPalette;
import fr.pelnenia.impact.uimodel.EnumChannelNumber;
import fr.pelnenia.impact.uimodel.EnumCompressionMode;
import fr.pelnenia.impact.uimodel.EnumConnector;
import fr.pelnenia.impact.uimodel.EnumControlType;
import fr.pelnenia.impact.uimodel.EnumDbDropThreshold;
import fr.pelnenia.impact.uimodel.EnumFTPOrigin;
import fr.pelnenia.impact.uimodel.EnumFamilleAppType;
import fr.pelnenia.impact.uimodel.EnumHazType;
import fr.pelnenia.impact.uimodel.EnumLayoutConfigurableType;
import fr.pelnenia.impact.uimodel.EnumMecaLinkType;
import fr.pelnenia.impact.uimodel.EnumModeDetection;
import fr.pelnenia.impact.uimodel.EnumMoyennage;
import fr.pelnenia.impact.uimodel.EnumOrientation;
import fr.pelnenia.impact.uimodel.EnumOrigin;
import fr.pelnenia.impact.uimodel.EnumRecordingMode;
import fr.pelnenia.impact.uimodel.EnumReflexionDisplay;
import fr.pelnenia.impact.uimodel.EnumRepereConvention;
import fr.pelnenia.impact.uimodel.EnumScanType;
import fr.pelnenia.impact.uimodel.EnumSignalForm;
import fr.pelnenia.impact.uimodel.EnumSplitGainAlgo;
import fr.pelnenia.impact.uimodel.EnumThresholdType;
import fr.pelnenia.impact.uimodel.EnumTofdCalibrationType;
import fr.pelnenia.impact.uimodel.EnumTofdStraighteningType;
import fr.pelnenia.impact.uimodel.EnumTofdToolMode;
import fr.pelnenia.impact.uimodel.EnumTofdToolType;
import fr.pelnenia.impact.uimodel.EnumTofdUnit;
import fr.pelnenia.impact.uimodel.EnumTypeEnregistrement;
import fr.pelnenia.impact.uimodel.EnumTypeOnde;
import fr.pelnenia.impact.uimodel.EnumTypeSynchronisation;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.FTP;
import fr.pelnenia.impact.uimodel.FamilleApp;
import fr.pelnenia.impact.uimodel.Fillet;
import fr.pelnenia.impact.uimodel.FtpInfo;
import fr.pelnenia.impact.uimodel.Gain;
import fr.pelnenia.impact.uimodel.GatePalette;
import fr.pelnenia.impact.uimodel.GatePaletteMap;
import fr.pelnenia.impact.uimodel.Geometrie;
import fr.pelnenia.impact.uimodel.GeometrieSabot;
import fr.pelnenia.impact.uimodel.GroupReference;
import fr.pelnenia.impact.uimodel.Haz;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.InfoVersion;
import fr.pelnenia.impact.uimodel.JobDetails;
import fr.pelnenia.impact.uimodel.JobRecording;
import fr.pelnenia.impact.uimodel.Layout;
import fr.pelnenia.impact.uimodel.LayoutAcquisition;
import fr.pelnenia.impact.uimodel.LayoutConfigurable;
import fr.pelnenia.impact.uimodel.MapAcquisitionTransducerReference;
import fr.pelnenia.impact.uimodel.MapTransducerPositionning;
import fr.pelnenia.impact.uimodel.Materiau;
import fr.pelnenia.impact.uimodel.Motion;
import fr.pelnenia.impact.uimodel.MotionReferences;
import fr.pelnenia.impact.uimodel.MotionTrajectory;
import fr.pelnenia.impact.uimodel.Nozzle;
import fr.pelnenia.impact.uimodel.NozzleCoder;
import fr.pelnenia.impact.uimodel.OneAxisCoder;
import fr.pelnenia.impact.uimodel.Parallelepipede;
import fr.pelnenia.impact.uimodel.ParametresHard;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.PieceTeeWeld;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.uimodel.Portes;
import fr.pelnenia.impact.uimodel.PrepVerif;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.RafaleParamAcq;
import fr.pelnenia.impact.uimodel.Rafales;
import fr.pelnenia.impact.uimodel.Range;
import fr.pelnenia.impact.uimodel.Reglage;
import fr.pelnenia.impact.uimodel.ReglageHardTransducer;
import fr.pelnenia.impact.uimodel.RepereTransducer;
import fr.pelnenia.impact.uimodel.RollScanCoder;
import fr.pelnenia.impact.uimodel.Sabot;
import fr.pelnenia.impact.uimodel.SabotIncline;
import fr.pelnenia.impact.uimodel.SabotPlat;
import fr.pelnenia.impact.uimodel.SalvoPalette;
import fr.pelnenia.impact.uimodel.SalvoPaletteMap;
import fr.pelnenia.impact.uimodel.Scan;
import fr.pelnenia.impact.uimodel.ScanPlanSettings;
import fr.pelnenia.impact.uimodel.SectorialSweep;
import fr.pelnenia.impact.uimodel.SoftGateMap;
import fr.pelnenia.impact.uimodel.Sonde;
import fr.pelnenia.impact.uimodel.SoundpathRange;
import fr.pelnenia.impact.uimodel.SpecimenReference;
import fr.pelnenia.impact.uimodel.StandardAperture;
import fr.pelnenia.impact.uimodel.Sweep;
import fr.pelnenia.impact.uimodel.TeeWeld;
import fr.pelnenia.impact.uimodel.TeeWeldChamfer;
import fr.pelnenia.impact.uimodel.Threshold;
import fr.pelnenia.impact.uimodel.TofdCalibration;
import fr.pelnenia.impact.uimodel.TofdStraightening;
import fr.pelnenia.impact.uimodel.TofdTools;
import fr.pelnenia.impact.uimodel.TofdToolsMap;
import fr.pelnenia.impact.uimodel.TrajectoryEncodedAxis;
import fr.pelnenia.impact.uimodel.TrajectoryTimeAxis;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.uimodel.TransducerPositionning;
import fr.pelnenia.impact.uimodel.Transducers;
import fr.pelnenia.impact.uimodel.TwoAxisCoder;
import fr.pelnenia.impact.uimodel.WedgeTRL;
import fr.pelnenia.impact.uimodel.Weld;
import fr.pelnenia.impact.uimodel.WeldSTS;
import fr.pelnenia.impact.util.GateTools;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.ModelConstants;
import fr.pelnenia.impact.util.ObjectFactoryEx;
import fr.pelnenia.impact.util.TempGapCalculator;
import fr.pelnenia.impact.util.coherency.ModelCoherency_x_to_2_3;
import fr.pelnenia.impact.util.palette.PaletteManager;
import fr.m2m.capture.review.CaptureReviewInformation;
import fr.m2m.capture.review.IAcquisition;
import fr.m2m.capture.review.gate.EDetectionMode;
import fr.m2m.capture.review.gate.EThresholdType;
import fr.m2m.capture.review.gate.IDepthRange;
import fr.m2m.capture.review.gate.IGate;
import fr.m2m.capture.review.gate.IRange;
import fr.m2m.capture.review.gate.ISoundpathRange;
import fr.m2m.capture.review.gate.IThreshold;
import fr.m2m.capture.review.salvo.ESalvoType;
import fr.m2m.capture.review.salvo.ESignalForm;
import fr.m2m.capture.review.salvo.IAtfmSalvo;
import fr.m2m.capture.review.salvo.IDigitization;
import fr.m2m.capture.review.salvo.IPulse;
import fr.m2m.capture.review.salvo.ISalvo;
import fr.m2m.capture.review.salvo.IStandardSalvo;
import fr.m2m.capture.review.salvo.ITfmArea;
import fr.m2m.capture.review.salvo.ITfmSalvo;
import fr.m2m.capture.review.salvo.ITofdSettings;
import fr.m2m.capture.review.scan.EAxisDirection;
import fr.m2m.capture.review.scan.IEncodedScan;
import fr.m2m.capture.review.scan.IScan;
import fr.m2m.capture.review.scan.IScanAxis;
import fr.m2m.capture.review.scan.ITimedScan;
import fr.m2m.capture.review.scanner.IBasicScanner;
import fr.m2m.capture.review.scanner.IEncodedAxis;
import fr.m2m.capture.review.scanner.INozzleScanner;
import fr.m2m.capture.review.scanner.IRollScanner;
import fr.m2m.capture.review.scanner.IRotatingArmScanner;
import fr.m2m.capture.review.scanner.IScanner;
import fr.m2m.capture.review.specimen.EHazType;
import fr.m2m.capture.review.specimen.EWeldSymmetry;
import fr.m2m.capture.review.specimen.IAssembly;
import fr.m2m.capture.review.specimen.IBasicWeld;
import fr.m2m.capture.review.specimen.ICylinder;
import fr.m2m.capture.review.specimen.IGeometry;
import fr.m2m.capture.review.specimen.IMaterial;
import fr.m2m.capture.review.specimen.INozzleWeld;
import fr.m2m.capture.review.specimen.IPlane;
import fr.m2m.capture.review.specimen.ISpecimen;
import fr.m2m.capture.review.specimen.ITeeWeld;
import fr.m2m.capture.review.specimen.IWeld;
import fr.m2m.capture.review.specimen.IWeldBead;
import fr.m2m.capture.review.specimen.IWeldChamfer;
import fr.m2m.capture.review.specimen.IWeldMultiChamfer;
import fr.m2m.capture.review.specimen.IWeldUChamfer;
import fr.m2m.capture.review.specimen.IWeldVChamfer;
import fr.m2m.capture.review.sweep.ESweepType;
import fr.m2m.capture.review.sweep.ICompoundSweep;
import fr.m2m.capture.review.sweep.ICustomSweep;
import fr.m2m.capture.review.sweep.ILinearSweep;
import fr.m2m.capture.review.sweep.ISectorialSweep;
import fr.m2m.capture.review.sweep.IShot;
import fr.m2m.capture.review.sweep.ISweep;
import fr.m2m.capture.review.transducer.EWaveType;
import fr.m2m.capture.review.transducer.IAngledWedge;
import fr.m2m.capture.review.transducer.ICircularDicing;
import fr.m2m.capture.review.transducer.IElementDicing;
import fr.m2m.capture.review.transducer.IFlatWedge;
import fr.m2m.capture.review.transducer.IProbe;
import fr.m2m.capture.review.transducer.IRectangularDicing;
import fr.m2m.capture.review.transducer.ITransducer;
import fr.m2m.capture.review.transducer.IWedge;

import java.awt.Color;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Holds only static factory methods and one static limit; no instance is created, and each call
 * builds new model objects from the interfaces it is given.
 */
public class ObjectFactoryFromCRAPI {
	/**
	 * Limit of 8 used by createRafales, createTransducers and the palette loops of
	 * createApplication; salvos and transducers past the eighth are dropped there. It is not
	 * final, so a change at run time affects every later import.
	 */
	private static int NB_SALVO_MAX = 8;

	/**
	 * Converts a whole acquisition into a new Impact. createTransducers must run before
	 * createCalibration and createReglage because it fills transducersMapCache, which both read,
	 * and createApplication must run last because it reads the rafales and the piece already set
	 * on impact. A ConfigurationNotSupportedException shows a localized popup and makes the method
	 * return null, so callers must handle null; UnsupportedOperationException and other runtime
	 * errors are not caught here and reach the caller.
	 */
	public static Impact createImpact(IAcquisition acquisition) {
		Impact impact = new Impact();

		// Transducers (obligatoire pour les rafales)
		// Map with Real transducer and IMPACT (wrapped) transducer
		try {
			Map<ITransducer, Transducer> transducersMapCache = new HashMap<>();

			// Pour l'instant, les spécimen sont toujours paramétriques
			PrepVerif prepVerif = new PrepVerif();
			// The first transducer of the acquisition is the one used to infer a cylinder's
			// orientation; List.get(0) throws on an acquisition with no transducers.
			prepVerif.setPiece(createPiece(acquisition.getSpecimen(), acquisition.getScan(), acquisition.getTransducers().get(0)));
			prepVerif.setTransducers(createTransducers(acquisition, acquisition.getTransducers(), transducersMapCache)); // transducersMapCache filled here
			prepVerif.setCodeur(createCodeur(acquisition.getScanner()));
			impact.setPrepVerif(prepVerif);

			// Calibration
			impact.setCalibration(createCalibration(acquisition, transducersMapCache));

			// Réglage
			impact.setReglage(createReglage(acquisition, transducersMapCache)); // transducersMapCache is mandatory to complete Motion MapOfTransducer

			// Paramètres hard
			impact.setParametresHard(createParametreHard());

			Map<ISalvo, Map<EnumScanType, Set<Integer>>> scanTypeAvailableMapCache = new HashMap<>();

			// Application (à la fin car il nécessite d'autres configurations)
			impact.setApplication(createApplication(acquisition.getSalvos(), transducersMapCache, scanTypeAvailableMapCache, acquisition.getScan(), impact));
			InfoVersion info = new InfoVersion();
			// The application keeps the version of the software that created the acquisition,
			// while the second InfoVersion below records the running capture software and is the
			// same object for both infoVersion and creationVersion.
			info.setSoftwareVersion(acquisition.getCreationSoftwareVersion());
			impact.getApplication().setInspectionCreationVersion(info);

			info = new InfoVersion();
			info.setSoftwareVersion(CaptureReviewInformation.get().getCaptureSoftwareVersion());
			impact.setInfoVersion(info);
			impact.setCreationVersion(info);
		}

		catch(ConfigurationNotSupportedException cnse) {
			// Title and message are looked up in the active language bundle, and the popup is
			// pushed onto the main frame before null is returned.
			CVMessagePopup popup = new CVMessagePopup("Home_Import_Not_Available_Valid", new LocalizedString(LocalizationResourceManager.getSingleton().getLangManager().getBundle(), LocalizedResources.Specific.Home.PopupImportAcquireNotValid.LBL_IMPORT_ACQUIRE_TITLE), 220, false);
			popup.setMessage(new LocalizedString(LocalizationResourceManager.getSingleton().getLangManager().getBundle(), LocalizedResources.Specific.Home.PopupImportAcquireNotValid.LBL_IMPORT_ACQUIRE_NOT_VALID));
			GekkoUtil.getFrame().putPanel(popup);
			return null;
		}

		return impact;
	}

	// ___________________ Codeur ____________________________

	/**
	 * Codeur d'axe <axeCodeur>
	 */
	public static AxeCodeur createAxeBoutonCodeur(IEncodedAxis encodedAxis) {
		// Fills a new AxeBoutonCodeur through the shared filler, so the subclass comes back typed
		// as AxeCodeur; createCodeur uses it only for the second axis of a roll scanner.
		return createAxeCodeur(encodedAxis, new AxeBoutonCodeur());
	}

	/**
	 * Codeur d'axe <axeCodeur>
	 */
	public static AxeCodeur createAxeCodeur(IEncodedAxis encodedAxis) {
		return createAxeCodeur(encodedAxis, new AxeCodeur());
	}

	/**
	 * Codeur d'axe <axeCodeur>
	 */
	public static AxeCodeur createAxeCodeur(IEncodedAxis encodedAxis, AxeCodeur axeCodeur) {
		// Copies resolution, direction flag, mode and input onto the instance passed in and
		// returns that same instance, which lets the caller choose the concrete axis class. The
		// opposite-direction flag becomes inverted as is, and the mode is translated by
		// CrapiTools.computeMode.
		axeCodeur.setResolution(encodedAxis.getResolution());
		axeCodeur.setInverted(encodedAxis.isOppositeDirection()); // TODO pas sûr
		axeCodeur.setMode(CrapiTools.computeMode(encodedAxis.getMode()));
		axeCodeur.setInput(encodedAxis.getInput());
		return axeCodeur;
	}

	/**
	 * Codeur <codeur>
	 */
	public static Codeur createCodeur(IScanner scanner) {
		// Chooses the coder class from the scanner kind, testing basic, roll, rotating arm and
		// nozzle in that order through the as...() accessors, which give null for the other kinds.
		// Axis counts are checked per kind: a basic scanner takes 1 or 2 axes, a roll scanner
		// exactly 2, rotating arm and nozzle scanners exactly 3; any other count, or an unknown
		// kind, throws UnsupportedOperationException. A null scanner yields a CodeurTemps with no
		// axes.
		Codeur codeur;

		// Codeur utilisé lors de l'acquisition
		if (scanner != null) {
			if (scanner.asBasicScanner() != null) {
				IBasicScanner basicScanner = scanner.asBasicScanner();
				List<IEncodedAxis> encodedAxisList = basicScanner.getEncodedAxis();
				if (encodedAxisList.size() == 1) {
					OneAxisCoder oneAxisCoder = new OneAxisCoder();
					List<AxeCodeur> axes = oneAxisCoder.getAxe();
					axes.add(createAxeCodeur(encodedAxisList.get(0)));
					codeur = oneAxisCoder;
				}
				else if (encodedAxisList.size() == 2) {
					TwoAxisCoder twoAxisCoder = new TwoAxisCoder();
					List<AxeCodeur> axes = twoAxisCoder.getAxe();
					// Axes are appended in the scanner's list order, so coder axis 0 is the
					// scanner's first encoded axis; the same holds for the three-axis coders
					// below.
					encodedAxisList.forEach(encodedAxis -> axes.add(ObjectFactoryFromCRAPI.createAxeCodeur(encodedAxis)));
					codeur = twoAxisCoder;
				}
				else {
					// this should never happen. but who knows...
					throw new UnsupportedOperationException();
				}
			}
			else if (scanner.asRollScanner() != null) {
				IRollScanner rollScanner = scanner.asRollScanner();
				List<IEncodedAxis> encodedAxisList = rollScanner.getEncodedAxis();
				if (encodedAxisList.size() != 2) {
					// this should never happen. but who knows...
					throw new UnsupportedOperationException();
				}
				RollScanCoder rollScanCoder = new RollScanCoder();
				List<AxeCodeur> axes = rollScanCoder.getAxe();
				// The first roll axis becomes a plain AxeCodeur and the second an AxeBoutonCodeur;
				// reordering the source list changes which axis gets the subclass.
				axes.add(createAxeCodeur(encodedAxisList.get(0)));
				axes.add(createAxeBoutonCodeur(encodedAxisList.get(1)));
				codeur = rollScanCoder;
			}
			else if (scanner.asRotatingArmScanner() != null) {
				IRotatingArmScanner rotatingArmScanner = scanner.asRotatingArmScanner();
				List<IEncodedAxis> encodedAxisList = rotatingArmScanner.getEncodedAxis();
				if (encodedAxisList.size() != 3) {
					// this should never happen. but who knows...
					throw new UnsupportedOperationException();
				}
				BrasSinus brasSinus = new BrasSinus();
				List<AxeCodeur> axes = brasSinus.getAxe();
				encodedAxisList.forEach(encodedAxis -> axes.add(ObjectFactoryFromCRAPI.createAxeCodeur(encodedAxis)));
				codeur = brasSinus;
			}
			else if (scanner.asNozzleScanner() != null) {
				INozzleScanner nozzleScanner = scanner.asNozzleScanner();
				List<IEncodedAxis> encodedAxisList = nozzleScanner.getEncodedAxis();
				if (encodedAxisList.size() != 3) {
					// this should never happen. but who knows...
					throw new UnsupportedOperationException();
				}
				NozzleCoder nozzleCoder = new NozzleCoder();
				List<AxeCodeur> axes = nozzleCoder.getAxe();
				encodedAxisList.forEach(encodedAxis -> axes.add(ObjectFactoryFromCRAPI.createAxeCodeur(encodedAxis)));
				codeur = nozzleCoder;
			}
			else {
				throw new UnsupportedOperationException();
			}

			// The name is only copied for a real scanner; the CodeurTemps branch leaves its name
			// as constructed.
			codeur.setIdNom(scanner.getName());
		}
		// Codeur utilisé pour la configuration
		else {
			CodeurTemps codeurTemps = new CodeurTemps();
			codeur = codeurTemps;
		}

		return codeur;
	}

	// ________ Parametres Hard_____________

	/**
	 * Paramètres Hard <parametresHard>
	 */
	public static ParametresHard createParametreHard() {
		// Returns a newly constructed ParametresHard; nothing is read from the acquisition.
		ParametresHard parametresHard = new ParametresHard();

		// NOTE pour l'instant, il n'y a rien de particulier dans cet élément

		return parametresHard;
	}

	// ______ Application ___________________________________

	public static Application createApplication(List<ISalvo> iSalvos, Map<ITransducer, Transducer> transducersMap,
			Map<ISalvo, Map<EnumScanType, Set<Integer>>> scanTypeAvailableMapCache, IScan iScan, Impact impact) {

		// Builds the single ACQUIRE application whose LayoutAcquisition carries one display layout
		// per salvo, at most four, plus soft gates, TOFD tools, salvo and gate palettes, per-salvo
		// display flags and scan plan settings. It needs impact to hold the calibration rafales
		// and the parametric piece already, since it reads both, and it asks CVModelUtilities for
		// the scan types of each salvo while layoutAcquisition is still being filled.
		Application application = new Application();

		// Type de familleApp
		FamilleApp familleApp = new FamilleApp();
		familleApp.setType(EnumFamilleAppType.ACQUIRE);

		// Layout ACQ < LayoutAcquisition -- -->families
		LayoutAcquisition layoutAcquisition = new LayoutAcquisition();
		////////////////////
		// Generalisé
		///////////////////
		layoutAcquisition.setMecaLinkType(EnumMecaLinkType.NONE);
		layoutAcquisition.setSoftGateMap(new SoftGateMap());
		// Soft gates come from GateTools for this impact, all coloured with the first general gate
		// colour of the theme.
		layoutAcquisition.getSoftGateMap().getSoftGate().addAll(GateTools.createSoftGateList(impact ,false, UiColorFactory.General.Gate.GATE_1.getRGB()));
		layoutAcquisition.setCursorsCount(1);
		layoutAcquisition.setCursorsTOFDCount(1);
		layoutAcquisition.setIdNom("New Display");
		List<Layout> layouts = layoutAcquisition.getLayouts();

		boolean view3DUsed = false;

		// Only the first four salvos get a LayoutConfigurable; later salvos still receive split
		// gain, signal form and soft gain entries but no display layout.
		int nbLayoutMax = 4;
		int nbLayout = 0;

		////////////////////
		// Un layout par salvo, au plus nbLayoutMax
		///////////////////
		TofdToolsMap ttMaps = new TofdToolsMap();
		// The TOFD tools map is attached first and filled in place, one TofdTools per gate of each
		// TOFD salvo that gets a layout.
		layoutAcquisition.setTofdToolsMap(ttMaps);

		for (int salvoId = 0; salvoId < iSalvos.size(); ++salvoId) {
			ISalvo iSalvo = iSalvos.get(salvoId);

			// add(index, value) appends only when the index equals the list size, so these
			// per-salvo lists must hold exactly salvoId entries here; starting from an empty
			// layout each call appends. The split gain algorithm is fixed to ANALOG_FIRST, the
			// signal form comes from the digitization, and the soft gain starts at 0.0.
			layoutAcquisition.getSplitGainAlgo().add(salvoId, EnumSplitGainAlgo.ANALOG_FIRST);

			// Mis en dur
			layoutAcquisition.getSignalForm().add(salvoId, getEnumSignalForm(iSalvo));
			layoutAcquisition.getGainSoft().add(0.0D);

			int numRafale = salvoId;

			// Les scans disponibles est la liaison entre un salvo impact et un salvo capi
			// A chaque salvo il y a des couples de scanType et gateID-1
			// gateID-1 = ID de la gate pour impact, ID de la mesure pour capi
			Map<EnumScanType, Set<Integer>> scanTypeAvailable = new LinkedHashMap<>();
			// The model mode is read from the global context and passed to the gate lookup. Each
			// scan type that CVModelUtilities reports for this salvo index is paired with the gate
			// ids it can display, and the LinkedHashMap keeps the order in which the types were
			// returned.
			ModelMode modelMode = DefaultContext.getGlobalContext().getModelModeNode().getValue();
			CVModelUtilities.getScanTypeAvailable(impact, layoutAcquisition, numRafale, true)
			.forEach(s -> scanTypeAvailable.put(s, CVModelUtilities.getGateIdAvailable(impact, numRafale, s, modelMode)));

			// nbLayout grows for every salvo, laid out or not, so salvos 0 to 3 get layouts and
			// the rest are skipped.
			if (nbLayout < nbLayoutMax) {
				LayoutConfigurable layoutConfigurable = new LayoutConfigurable();
				layoutConfigurable.setNom(iSalvo.getName());

				List<Scan> scans = layoutConfigurable.getScans();

				// Configurer le layout selon les scans disponibles
				boolean ascanOk = false;
				boolean bscanOk = false;
				boolean bscanIncOk = false;
				boolean cscanOk = false;
				boolean sscanOk = false;
				boolean escanOk = false;
				boolean tscanOk = false;
				boolean dscanOk = false;

				// Each reported scan type raises one flag; types such as cumulative or 3D views
				// fall in the default branch and are ignored for layout choice.
				for (EnumScanType est : scanTypeAvailable.keySet()) {
					switch (est){
					case A_SCAN:
						ascanOk = true;
						break;
					case B_SCAN:
						bscanOk = true;
						break;
					case C_SCAN:
						cscanOk = true;
						break;
					case D_SCAN:
						dscanOk = true;
						break;
					case S_SCAN:
						sscanOk = true;
						break;
					case E_SCAN:
						escanOk = true;
						break;
					case FTP_SCAN:
						tscanOk = true;
						break;
					case B_SCAN_INC:
						bscanIncOk = true;
						break;
					default:
						break;
					}
				}
				// A standard salvo with TOFD settings gets the two-view layout of an A-scan and a
				// B-scan whatever the flags say, and its gates get TOFD tools.
				if ((iSalvo.type() == ESalvoType.STANDARD) && (iSalvo.asStandardSalvo().getTofdSettings() != null)) {
					// Cas TOFD : create layout 3
					layoutConfigurable.setType(EnumLayoutConfigurableType.VIEW_2_H);

					Scan aScan = createScan(EnumScanType.A_SCAN);
					ImpactTools.setDefaultOptions(EnumScanType.A_SCAN, aScan);
					aScan.setNumRafale(salvoId);
					Set<Integer> aScanGateIdAvailable = scanTypeAvailable.get(EnumScanType.A_SCAN);
					// The A-scan entry must be in scanTypeAvailable for this lookup; the first
					// gate id in set iteration order becomes the displayed gate, and with an empty
					// set the scan keeps its default gate.
					if (!aScanGateIdAvailable.isEmpty()) {
						aScan.setNumPorte(aScanGateIdAvailable.iterator().next());
					}
					scans.add(aScan);

					// A TOFD layout shows B_SCAN_MECA by default and B_SCAN_INC when the salvo
					// reports it; the mechanical type may be absent from the map, hence the null
					// check before choosing a gate.
					EnumScanType bScanType = EnumScanType.B_SCAN_MECA;
					if (bscanIncOk) {
						bScanType = EnumScanType.B_SCAN_INC;
					}
					Scan bScan = createScan(bScanType);
					ImpactTools.setDefaultOptions(bScanType, bScan);
					bScan.setNumRafale(salvoId);
					Set<Integer> bScanGateIdAvailable = scanTypeAvailable.get(bScanType);
					if ( (bScanGateIdAvailable != null) &&  !bScanGateIdAvailable.isEmpty()) {
						bScan.setNumPorte(bScanGateIdAvailable.iterator().next());
					}
					scans.add(bScan);

					// One TofdTools per gate of the standard salvo, each inactive, in calibration
					// mode, as a wedge delay tool with maximum-peak detection and a positive
					// threshold at level 0.2.
					for (int gateId = 0; gateId < iSalvo.asStandardSalvo().getGates().size(); gateId++) {
						TofdTools tofdTools = new TofdTools();

						Threshold threshold = new Threshold();
						threshold.setType(EnumThresholdType.POSITIVE);
						threshold.setLevel(0.2D);

						tofdTools.setActivated(false);
						tofdTools.setThreshold(threshold);
						tofdTools.setDetectionType(EnumModeDetection.PIC_MAX);
						tofdTools.setTofdToolType(EnumTofdToolType.WEDGE_DELAY);
						tofdTools.setSalvoId(salvoId);
						tofdTools.setGateId(gateId);
						tofdTools.setMode(EnumTofdToolMode.CALIBRATION);
						// The tool window spans the whole digitization: a digitization from 5 to
						// 45 gives start 5 and width 40, in the US unit set below.
						tofdTools.setStart(iSalvo.getDigitization().getDigitStart());
						double width = iSalvo.getDigitization().getDigitEnd() - tofdTools.getStart();
						tofdTools.setWidth(width);
						tofdTools.setTofdUnit(EnumTofdUnit.US);

						TofdCalibration tofdCalibration = new TofdCalibration();
						// Calibrated mirrors the tool's activation, which was set to false just
						// above.
						tofdCalibration.setCalibrated(tofdTools.isActivated());
						tofdCalibration.setType(EnumTofdCalibrationType.WEDGE_DELAY);
						tofdCalibration.setDetectionMode(tofdTools.getDetectionType());

						// The same window becomes range1: with start 5 and width 40 it runs from 5
						// to 45.
						SoundpathRange range = new SoundpathRange();
						range.setStart(tofdTools.getStart());
						range.setEnd(tofdTools.getStart() + tofdTools.getWidth());

						tofdCalibration.setRange1(range);
						// range2 and the straightening range receive deepClone results instead of
						// the same object, so each range can later be edited alone; the thresholds
						// are handled the same way.
						tofdCalibration.setRange2(range.deepClone());

						TofdStraightening tofdStraightening = new TofdStraightening();
						tofdStraightening.setActivated(false);
						tofdStraightening.setType(EnumTofdStraighteningType.LATERAL_WAVE_SYNCHRO);
						tofdStraightening.setDetectionMode(EnumModeDetection.PIC_MAX);
						tofdStraightening.setThreshold(threshold.deepClone());
						tofdStraightening.setRange(range.deepClone());

						tofdTools.setStraightening(tofdStraightening);

						tofdCalibration.setThreshold1(tofdTools.getThreshold().deepClone());
						tofdCalibration.setThreshold2(tofdTools.getThreshold().deepClone());
						tofdCalibration.setDepth1(0.0D);
						// The second calibration depth is the specimen thickness; the cast needs
						// the piece set by createImpact to be a PieceParametrique, which is what
						// createPiece returns.
						tofdCalibration.setDepth2(ImpactTools.getSpecimenThickness((PieceParametrique) impact.getPrepVerif().getPiece()));
						tofdCalibration.setPcs(iSalvo.asStandardSalvo().getTofdSettings().getPcs());
						tofdCalibration.setTd(iSalvo.asStandardSalvo().getTofdSettings().getTimeDelay());

						tofdTools.setCalibration(tofdCalibration);

						ttMaps.getTofdTools().add(tofdTools);
					}

				}
				else {
					// Views are counted by family: A, C and D count one each, and any of B, B
					// incremental, E, S or FTP together count as one, so the count lies between 0
					// and 4.
					int nbVueOk = 0;
					if (ascanOk) {
						nbVueOk++;
					}
					if (cscanOk) {
						nbVueOk++;
					}
					if (dscanOk) {
						nbVueOk++;
					}

					if (bscanOk || bscanIncOk || escanOk || sscanOk || tscanOk) {
						nbVueOk++;
					}

					// Only when all four families are present is the four-view layout used; A, B,
					// C and D give 4, while A, S and C give 3 and fall back to the two-view
					// layout.
					if (nbVueOk == 4) {
						// Cas 4 vues : create layout 1


						layoutConfigurable.setType(EnumLayoutConfigurableType.VIEW_4_T_6);

						Scan aScan = createScan(EnumScanType.A_SCAN);
						ImpactTools.setDefaultOptions(EnumScanType.A_SCAN, aScan);
						aScan.setNumRafale(salvoId);
						// In this branch the A, C and D flags are all set, so their keys exist in
						// scanTypeAvailable and the lookups return sets.
						Set<Integer> aScanGateIdAvailable = scanTypeAvailable.get(EnumScanType.A_SCAN);
						if (!aScanGateIdAvailable.isEmpty()) {
							aScan.setNumPorte(aScanGateIdAvailable.iterator().next());
						}
						scans.add(aScan);

						// The second view takes the first match in the order S, E, FTP, B
						// incremental, and falls back to plain B; for example a salvo reporting E
						// and FTP shows an E-scan.
						EnumScanType bScanType = EnumScanType.B_SCAN;
						if (sscanOk) {
							bScanType = EnumScanType.S_SCAN;
						} else if (escanOk) {
							bScanType = EnumScanType.E_SCAN;
						} else if (tscanOk) {
							bScanType = EnumScanType.FTP_SCAN;
						} else if (bscanIncOk) {
							bScanType = EnumScanType.B_SCAN_INC;
						}
						Scan bScan = createScan(bScanType);
						ImpactTools.setDefaultOptions(bScanType, bScan);
						bScan.setNumRafale(salvoId);
						Set<Integer> bScanGateIdAvailable = scanTypeAvailable.get(bScanType);
						if ( (bScanGateIdAvailable != null) && !bScanGateIdAvailable.isEmpty()) {
							bScan.setNumPorte(bScanGateIdAvailable.iterator().next());
						}
						scans.add(bScan);

						// The D-scan and then the C-scan are added after A and B, so the scans
						// list of a four-view layout is A, secondary view, D, C.
						Scan dScan = createScan(EnumScanType.D_SCAN);
						ImpactTools.setDefaultOptions(EnumScanType.D_SCAN, dScan);
						dScan.setNumRafale(salvoId);
						Set<Integer> dScanGateIdAvailable = scanTypeAvailable.get(EnumScanType.D_SCAN);
						if (!dScanGateIdAvailable.isEmpty()) {
							dScan.setNumPorte(dScanGateIdAvailable.iterator().next());
						}
						scans.add(dScan);

						Scan cScan = createScan(EnumScanType.C_SCAN);
						ImpactTools.setDefaultOptions(EnumScanType.C_SCAN, cScan);
						cScan.setNumRafale(salvoId);
						Set<Integer> cScanGateIdAvailable = scanTypeAvailable.get(EnumScanType.C_SCAN);
						if (!cScanGateIdAvailable.isEmpty()) {
							cScan.setNumPorte(cScanGateIdAvailable.iterator().next());
						}
						scans.add(cScan);

					} else {
						// Cas 2 vues : create layout 3

						layoutConfigurable.setType(EnumLayoutConfigurableType.VIEW_2_H);

						// Two-view fallback: an A-scan plus one secondary view; the A-scan entry
						// must be present in scanTypeAvailable for the gate lookup.
						Scan aScan = createScan(EnumScanType.A_SCAN);
						ImpactTools.setDefaultOptions(EnumScanType.A_SCAN, aScan);
						aScan.setNumRafale(salvoId);
						Set<Integer> aScanGateIdAvailable = scanTypeAvailable.get(EnumScanType.A_SCAN);
						if (!aScanGateIdAvailable.isEmpty()) {
							aScan.setNumPorte(aScanGateIdAvailable.iterator().next());
						}
						scans.add(aScan);

						// The secondary view follows the same preference as the four-view case,
						// with S first, then E, FTP, B incremental, and plain B when none is
						// reported; plain B may have no gate set, which the null check covers.
						EnumScanType bScanType = EnumScanType.B_SCAN;
						if (sscanOk) {
							bScanType = EnumScanType.S_SCAN;
						} else if (escanOk) {
							bScanType = EnumScanType.E_SCAN;
						} else if (sscanOk) {
							bScanType = EnumScanType.S_SCAN;
						} else if (tscanOk) {
							bScanType = EnumScanType.FTP_SCAN;
						} else if (bscanIncOk) {
							bScanType = EnumScanType.B_SCAN_INC;
						}
						Scan bScan = createScan(bScanType);
						ImpactTools.setDefaultOptions(bScanType, bScan);
						bScan.setNumRafale(salvoId);
						Set<Integer> bScanGateIdAvailable = scanTypeAvailable.get(bScanType);
						if ( (bScanGateIdAvailable != null) && !bScanGateIdAvailable.isEmpty()) {
							bScan.setNumPorte(bScanGateIdAvailable.iterator().next());
						}
						scans.add(bScan);
					}
				}
				// Layouts are appended in salvo order, so for the first four salvos a layout's
				// position equals its salvo id.
				layouts.add(layoutConfigurable);
			}

			++nbLayout;
		}


		// palette Map
		// Ajoute une palette par défaut pour chaque salvo
		PaletteManager paletteManager = GekkoUtil.getApplication().getImpactModelFacade().getPaletteManager();
		// Palettes come from the application's PaletteManager; the default amplitude and TOFD
		// colour maps are fetched by key once, and those two objects are referenced by every
		// SalvoPalette built below.
		Map<String, ColorMap> paletteMap = paletteManager.getPaletteMap();

		// salvoPaletteMap
		SalvoPaletteMap salvoPaletteMap = new SalvoPaletteMap();
		List<SalvoPalette> salvoPalettes = salvoPaletteMap.getSalvoPalette();

		ColorMap ampColorMap = paletteMap.get(paletteManager.getDefaultAmpPaletteKey());
		ColorMap tofdAmpColorMap = paletteMap.get(paletteManager.getDefaultTofdPaletteKey());

		// Palettes use the salvo count capped at NB_SALVO_MAX, the same cap createRafales applies;
		// 10 salvos give 8 here.
		int nbSalvo = iSalvos.size();
		if (nbSalvo > NB_SALVO_MAX) {
			nbSalvo = NB_SALVO_MAX;
		}

		// Setting CURRENT_SALVO here affects every SalvoPalette built below, since each one points
		// at these two map objects.
		ampColorMap.setEnumApplyPalette(EnumApplyPalette.CURRENT_SALVO);
		tofdAmpColorMap.setEnumApplyPalette(EnumApplyPalette.CURRENT_SALVO);

		// An extra palette with salvo id -1 is placed before those for the ids produced by
		// MathUtil.count(nbSalvo), all sharing the same colour maps.
		for (int salvoId : CollectionUtil.join(Collections.singleton(-1), MathUtil.count(nbSalvo))) {
			SalvoPalette salvoPalette = new SalvoPalette();
			salvoPalette.setSalvoId(salvoId);

			salvoPalette.setAmpColorMap(ampColorMap);
			salvoPalette.setTofdAmpColorMap(tofdAmpColorMap);

			salvoPalettes.add(salvoPalette);
		}

		layoutAcquisition.setSalvoPaletteMap(salvoPaletteMap);

		//////////////////
		// GatePaletteMap
		//////////////////
		GatePaletteMap gatePaletteMap = new GatePaletteMap();
		List<GatePalette> gatePalettes = gatePaletteMap.getGatePalette();

		// The depth colour map comes from the user preferences node and the TOF map from the
		// palette manager's default key; both are shared by every GatePalette.
		ColorMap depthColorMap = DefaultContext.getGlobalContext().getPreferencesNode().getDepthColorMapNode().getValue();
		ColorMap tofColorMap = paletteMap.get(paletteManager.getDefaultTofPaletteKey());

		// The offset comes from ObjectFactoryEx.cloneOffset and receives one time delay of 0.0 per
		// converted salvo in the loop below, before it is set on the layout.
		AnalysisOffset analysisOffset = ObjectFactoryEx.cloneOffset(impact);

		for (int salvoId = 0; salvoId < nbSalvo; ++salvoId) {
			analysisOffset.getTimeDelay().add(0.0D);

			// Cas 1: Standard
			switch (iSalvos.get(salvoId).type()) {
			// Standard salvos get one palette per source gate with ids 0 to n-1, matching the ids
			// createPortes gives, then one for SYNCHRO_GATE_ID and one for NUMERIZATION_GATE_ID;
			// three gates give five palettes.
			case STANDARD: { // Il y a une gate par gate de l'IHM
				int nbGates = iSalvos.get(salvoId).asStandardSalvo().getGates().size();
				for (int gateId = 0; gateId < nbGates; ++gateId) {
					GatePalette gatePalette = new GatePalette();
					gatePalette.setSalvoId(salvoId);
					gatePalette.setGateId(gateId);
					gatePalette.setDepthColorMap(depthColorMap);
					gatePalette.setTofColorMap(tofColorMap);
					gatePalettes.add(gatePalette);
				}

				// Porte 31 = synchro
				GatePalette gatePalette = new GatePalette();
				gatePalette.setSalvoId(salvoId);
				gatePalette.setGateId(ModelConstants.SYNCHRO_GATE_ID);
				gatePalette.setDepthColorMap(depthColorMap);
				gatePalette.setTofColorMap(tofColorMap);
				gatePalettes.add(gatePalette);

				gatePalette = new GatePalette();
				gatePalette.setSalvoId(salvoId);
				gatePalette.setGateId(ModelConstants.NUMERIZATION_GATE_ID);
				gatePalette.setDepthColorMap(depthColorMap);
				gatePalette.setTofColorMap(tofColorMap);
				gatePalettes.add(gatePalette);
				break;
			}
			// ATFM salvos get palettes for the profile and specimen gate ids and then, by falling
			// through into the TFM case, the NUMERIZATION_GATE_ID palette too, three in all.
			case ATFM: {
				GatePalette gatePalette = new GatePalette();
				gatePalette.setSalvoId(salvoId);
				gatePalette.setGateId(ModelConstants.ATFM_PROFIL_GATE_ID);
				gatePalette.setDepthColorMap(depthColorMap);
				gatePalette.setTofColorMap(tofColorMap);
				gatePalettes.add(gatePalette);

				gatePalette = new GatePalette();
				gatePalette.setSalvoId(salvoId);
				gatePalette.setGateId(ModelConstants.ATFM_SPECIMEN_GATE_ID);
				gatePalette.setDepthColorMap(depthColorMap);
				gatePalette.setTofColorMap(tofColorMap);
				gatePalettes.add(gatePalette);
				//fall through
			}
			// Cas 2: TFM
			case TFM: { // Il y a une gate par salvo dans ce cas-là
				// TFM salvos get a single palette, for NUMERIZATION_GATE_ID.
				GatePalette gatePalette = new GatePalette();
				gatePalette.setSalvoId(salvoId);
				gatePalette.setGateId(ModelConstants.NUMERIZATION_GATE_ID);
				gatePalette.setDepthColorMap(depthColorMap);
				gatePalette.setTofColorMap(tofColorMap);
				gatePalettes.add(gatePalette);
				break;
			}
			// Other salvo types get no gate palette but still received their time delay entry
			// above.
			default:
				break;
			}

			ISalvo iSalvo = iSalvos.get(salvoId);
		}

		layoutAcquisition.setGatePaletteMap(gatePaletteMap);

		// Dynamic
		// Mis en dur
		List<Double> dynamic = layoutAcquisition.getDynamic();
		// One dynamic value of 1.0 is added for every salvo in the list, with no NB_SALVO_MAX cap.
		iSalvos.forEach(s -> dynamic.add(1.0D));


		// TimeDelay
		layoutAcquisition.setAnalysisOffset(analysisOffset);

		// SignalForm  <signalForm> <gainSoft>
		List<Rafale> rafales = impact.getCalibration().getRafales().getRafale();
		// Walks the rafales built by createCalibration, so impact.getCalibration() must be set. A
		// signal form is added only for ids past the end of the list, using the rafale's form or
		// WAVE when it has none; the ids filled at the start of this method keep their
		// digitization-based form.
		for (int salvoId : MathUtil.count(rafales.size())) {
			Rafale rafale = rafales.get(salvoId);

			// Initialiser les signalForm.
			// Les signalForm contiennent déjà les num salvo de l'import.
			// Je dois initialiser celles qui n'existent pas encore (en théorie même configuration qu'à l'import.
			final int sizeSignaleFormList = layoutAcquisition.getSignalForm().size();
			final EnumSignalForm signalForm = rafale.getEnumSignalForm() == null ? EnumSignalForm.WAVE : rafale.getEnumSignalForm() ;
			if(salvoId >= sizeSignaleFormList)
			{
				layoutAcquisition.getSignalForm().add(salvoId, signalForm);
			}

			// Reflexion display et Skips active / valeur
			if(!ImpactTools.isMono(rafale))
			{
				// For rafales that ImpactTools does not class as mono, calibTirs is cast to
				// CalibrationBalayage; each such rafale overwrites the layout's skips and
				// reflexion display, so the last one processed wins.
				CalibrationBalayage calibrationBalayage = (CalibrationBalayage)rafale.getCalibTirs();
				EnumReflexionDisplay reflexionDisplayBalayage = calibrationBalayage.getBalayage().getReflexionDisplay();
				int nbSkipsBalayage = calibrationBalayage.getBalayage().getNbSkips();

				layoutAcquisition.setNbSkips(nbSkipsBalayage);
				layoutAcquisition.setReflexionDisplay(reflexionDisplayBalayage);
			}
		}

		// Les scan FTP 2D doivent dans devenir des B_SCAN_INC
		for(Layout layout : layoutAcquisition.getLayouts())
		{
			// On a two-axis impact, FTP and ATFM views shown as FTP_SCAN and L0 views shown as
			// E_SCAN are replaced by B_SCAN_INC built from the old scan; replacement is done by
			// index, so the order of scans in the layout is kept.
			for(int indexScan = 0; indexScan < layout.getScans().size(); indexScan++)
			{
				final Scan sscan = layout.getScans().get(indexScan);

				// Scans with a negative salvo number are left alone; others look up their rafale
				// by that number, which stays below four because only the first four salvos get
				// layouts.
				if(sscan.getNumRafale() >= 0)
				{
					final Rafale raf = impact.getCalibration().getRafales().getRafale().get(sscan.getNumRafale());
					final boolean disp2D = ImpactTools.isTwoAxes(impact);
					final boolean is3DFTP = ImpactTools.isBalayageFTP(raf) && sscan.getScanType().equals(EnumScanType.FTP_SCAN);
					final boolean is3DL0 = ImpactTools.isBalayageL0(raf) && sscan.getScanType().equals(EnumScanType.E_SCAN);
					final boolean is3DATFM = ImpactTools.isBalayageATFM(raf) && sscan.getScanType().equals(EnumScanType.FTP_SCAN);

					if(disp2D &&  (is3DFTP || is3DL0 || is3DATFM))
					{
						layout.getScans().set(indexScan, ImpactTools.createScanFromType(EnumScanType.B_SCAN_INC, sscan));
					}
				}
			}
		}


		/////////////////////
		// GatesDisplay
		/////////////////////
		final List<Boolean> gatesDisplay = layoutAcquisition.getGatesDisplay();
		// Each display flag list is padded with true up to the salvo count, with no NB_SALVO_MAX
		// cap, and entries already present are kept; an empty list and 3 salvos give true at
		// indices 0, 1 and 2.
		if(gatesDisplay.size() < iSalvos.size())
		{
			for(int i=gatesDisplay.size();i< iSalvos.size();i++)
			{
				gatesDisplay.add(i, true);
			}
		}

		/////////////////////
		// dacDisplay
		/////////////////////
		final List<Boolean> dacDisplay = layoutAcquisition.getDacDisplay();
		// Same padding rule for the DAC display flags.
		if(dacDisplay.size() < iSalvos.size())
		{
			for(int i=dacDisplay.size(); i< iSalvos.size(); i++)
			{
				dacDisplay.add(i, true);
			}
		}

		/////////////////////
		// fftInfoDisplay
		/////////////////////
		final List<Boolean> fftInfoDisplay = layoutAcquisition.getFftInfoDisplay();
		// Same padding rule for the FFT information display flags.
		if(fftInfoDisplay.size() < iSalvos.size())
		{
			for(int i=fftInfoDisplay.size(); i< iSalvos.size(); i++)
			{
				fftInfoDisplay.add(i, true);
			}
		}

		/////////////////////
		// cursorInfoDisplay
		/////////////////////
		final List<Boolean> cursorInfoDisplay = layoutAcquisition.getCursorInfoDisplay();
		// Same padding rule for the cursor information display flags.
		if(cursorInfoDisplay.size() < iSalvos.size()) {
			for (int i = cursorInfoDisplay.size(); i < iSalvos.size(); i++) {
				cursorInfoDisplay.add(i, true);
			}
		}

		/////////////////////
		// cursorLabelDisplay
		/////////////////////
		final List<Boolean> cursorLabelDisplay = layoutAcquisition.getCursorLabelDisplay();
		// Same padding rule for the cursor label display flags.
		if(cursorLabelDisplay.size() < iSalvos.size())
		{
			for(int i=cursorLabelDisplay.size();i< iSalvos.size();i++)
			{
				cursorLabelDisplay.add(i, true);
			}
		}

		/////////////////////
		// ampUnit
		/////////////////////
		final EnumUnit unit = layoutAcquisition.getAmpUnit();
		// Both amplitude units fall back to PERCENT only when no unit has been set yet.
		if(unit == null)
		{
			layoutAcquisition.setAmpUnit(EnumUnit.PERCENT);
		}

		/////////////////////
		// ampUnitTOFD
		/////////////////////
		final EnumUnit unitTOFD = layoutAcquisition.getAmpUnitTOFD();
		if(unitTOFD == null)
		{
			layoutAcquisition.setAmpUnitTOFD(EnumUnit.PERCENT);
		}

		// Settings de scan plan
		ScanPlanSettings scanPlanSettings = new ScanPlanSettings();
		// Scan plan settings are fixed: simplified angle annotation shown, cutting plane and beam
		// spread shown, length and element reference annotations hidden, camera auto reset on, and
		// a db_6 drop threshold.
		scanPlanSettings.setEnumAngleAnnotation(EnumAngleAnnotation.SIMPLIFIED);
		scanPlanSettings.setDisplayAngleAnnotation(true);
		scanPlanSettings.setDisplayCuttingPlane(true);
		scanPlanSettings.setDisplayLengthAnnotation(false);
		scanPlanSettings.setDisplayElemRefAnnotation(false);
		scanPlanSettings.setCameraAutoResetActivated(true);
		scanPlanSettings.setDisplayBeamSpread(true);
		scanPlanSettings.setEnumDbDropThreshold(EnumDbDropThreshold.db_6);
		layoutAcquisition.setScanPlanSettings(scanPlanSettings);
		// These assignments run after the rafale loop, so the layout ends with NONE and 0 whatever
		// the rafales held.
		layoutAcquisition.setReflexionDisplay(EnumReflexionDisplay.NONE);
		layoutAcquisition.setNbSkips(0);

		// The finished layout is attached to the family, and the family to the application, only
		// at the very end.
		familleApp.setLayoutAcquisition(layoutAcquisition);
		application.setFamilleApp(familleApp);
		return application;
	}

	// _________ Trajectory _______________

	/**
	 * Axe de trajectoire codé
	 */
	public static TrajectoryEncodedAxis createTrajectoryEncodedAxis(IScanAxis scanAxis, EnumUnit unit) {
		// Copies start, end, length and step of a scan axis, takes the inverted flag from the axis
		// sign through CrapiTools, and sets the unit given by the caller, millimetre or degree in
		// createReglage.
		TrajectoryEncodedAxis trajectoryEncodedAxis = new TrajectoryEncodedAxis();

		// Parcourt
		trajectoryEncodedAxis.setStart(scanAxis.getStart());
		trajectoryEncodedAxis.setEnd(scanAxis.getEnd());
		trajectoryEncodedAxis.setDistance(scanAxis.getLength());
		trajectoryEncodedAxis.setStep(scanAxis.getStep());
		trajectoryEncodedAxis.setInverted(CrapiTools.computeInverted(scanAxis.getSign()));
		trajectoryEncodedAxis.setUnit(unit);

		// The input comes from the encoder behind the scan axis, so this is only called for
		// encoded scans, where that encoder is present.
		trajectoryEncodedAxis.setInput(scanAxis.getEncodedAxis().getInput());

		return trajectoryEncodedAxis;
	}

	// _______________ Reglage __________________

	/**
	 * Réglage <reglage>
	 * - Motion
	 * - JobDetails
	 */
	public static Reglage createReglage(IAcquisition acquisition, Map<ITransducer, Transducer> transducersMap) {
		// Builds the motion (trajectory, orientation, references) and the job recording settings.
		// An encoded scan gives one or two encoded axes whose orientation and units depend on the
		// specimen geometry, a timed scan gives a single time axis, and any other scan throws. The
		// transducer map must be filled already: one transducer reference is added per map entry,
		// in HashMap iteration order.
		Reglage reglage = new Reglage();
		Motion motion = new Motion();
		MotionTrajectory motionTrajectory = new MotionTrajectory();

		IScan scan = acquisition.getScan();
		ISpecimen specimen = acquisition.getSpecimen();
		IGeometry geometry = specimen.getGeometry();
		IWeld weld = specimen.getWeld();
		// The specimen origin stays at the border except for a plane without weld, which switches
		// it to the corner.
		EnumOrigin origin = EnumOrigin.SPECIMEN_BORDER;

		EnumOrientation orientation;

		// These directions choose which group and transducer offsets are read below; a timed scan
		// sets them to Y for scanning and X for increment.
		EAxisDirection scanningDirectionAcquire = null;
		EAxisDirection incrementDirectionAcquire = null;

		if (scan.asEncodedScan() != null) {
			IEncodedScan encodedScan = scan.asEncodedScan();

			EAxisDirection mainAxisDirection = encodedScan.getMainAxisDirection();
			EnumUnit mainAxisUnit;
			EnumUnit secondAxisUnit;

			scanningDirectionAcquire = mainAxisDirection;
			incrementDirectionAcquire = encodedScan.getSecondAxisDirection();

			// On a plane the main axis direction gives the orientation: X gives ACROSS, Y and
			// THETA give ALONG, and both axes are in millimetres.
			if (geometry.asPlane() != null) {
				switch (mainAxisDirection) {
				case X:
					orientation = EnumOrientation.ACROSS;
					break;
				case Y:
					orientation = EnumOrientation.ALONG;
					break;
				case THETA:
					orientation = EnumOrientation.ALONG; // TODO check
					break;
				default:
					throw new UnsupportedOperationException();
				}

				if (weld == null) {
					origin = EnumOrigin.SPECIMEN_CORNER;
				}

				mainAxisUnit = EnumUnit.MILIMETER;
				secondAxisUnit = EnumUnit.MILIMETER;
			} else if (geometry.asCylinder() != null) {
				// On a cylinder the orientation is the opposite of the cylinder's own for both Y
				// and THETA main axes: a cylinder computed as ACROSS gives ALONG and the reverse;
				// the cylinder orientation is inferred with the acquisition's first transducer.
				EnumOrientation cylinderOrientation = computeCylinderOrientation(geometry.asCylinder(), weld, scan, acquisition.getTransducers().get(0));
				switch (mainAxisDirection) {
				case Y:
					// L'axe 1 doit être l'inverse de l'orientation du cylindre
					switch (cylinderOrientation) {
					case ACROSS:
						orientation = EnumOrientation.ALONG;
						break;
					case ALONG:
						orientation = EnumOrientation.ACROSS;
						break;
					default:
						throw new UnsupportedOperationException();
					}
					break;
				case THETA:
					switch (cylinderOrientation) {
					case ACROSS:
						orientation = EnumOrientation.ALONG;
						break;
					case ALONG:
						orientation = EnumOrientation.ACROSS;
						break;
					default:
						throw new UnsupportedOperationException();
					}
					break;
				default:
					throw new UnsupportedOperationException();
				}

				mainAxisUnit = EnumUnit.MILIMETER;
				secondAxisUnit = EnumUnit.MILIMETER;
			} else if (CrapiTools.isTeeWeld(geometry)) {
				// A tee weld is tested before a nozzle and gives ALONG with both axes in
				// millimetres.
				orientation = EnumOrientation.ALONG;
				mainAxisUnit = EnumUnit.MILIMETER;
				secondAxisUnit = EnumUnit.MILIMETER;
			} else if (CrapiTools.isNozzle(geometry)) {
				// On a nozzle, a Y or RADIUS main axis gives ACROSS with millimetres then degrees,
				// and a THETA main axis gives ALONG with degrees then millimetres.
				switch (mainAxisDirection) {
				case Y:
				case RADIUS:
					orientation = EnumOrientation.ACROSS;
					mainAxisUnit = EnumUnit.MILIMETER;
					secondAxisUnit = EnumUnit.DEGREE;
					break;
				case THETA:
					orientation = EnumOrientation.ALONG;
					mainAxisUnit = EnumUnit.DEGREE;
					secondAxisUnit = EnumUnit.MILIMETER;
					break;
				default:
					throw new UnsupportedOperationException();
				}
			} else {
				throw new UnsupportedOperationException();
			}

			// Axe 1
			IScanAxis mainAxis = encodedScan.getMainAxis();
			motionTrajectory.setFirstAxis(createTrajectoryEncodedAxis(mainAxis, mainAxisUnit));

			// Axe 2
			IScanAxis seconsAxis = encodedScan.getSecondAxis();
			// The second axis is optional; without it the trajectory carries only its first axis.
			if (seconsAxis != null) {
				motionTrajectory.setSecondAxis(createTrajectoryEncodedAxis(seconsAxis, secondAxisUnit));
			}
		} else if (scan.asTimedScan() != null) {
			ITimedScan timedScan = scan.asTimedScan();

			// A timed scan gives ALONG with a single axis holding duration and step, and its
			// origin stays SPECIMEN_BORDER.
			orientation = EnumOrientation.ALONG;

			// Axe 1
			TrajectoryTimeAxis trajectoryTimeAxis = new TrajectoryTimeAxis();
			trajectoryTimeAxis.setDuration(timedScan.getDuration());
			trajectoryTimeAxis.setStep(timedScan.getStep());
			motionTrajectory.setFirstAxis(trajectoryTimeAxis);

			scanningDirectionAcquire = EAxisDirection.Y;
			incrementDirectionAcquire = EAxisDirection.X;

		} else {
			throw new UnsupportedOperationException();
		}

		motionTrajectory.setOrientation(orientation);
		motion.setTrajectory(motionTrajectory);

		// References
		MotionReferences motionReferences = new MotionReferences();

		// - Specimen reference
		SpecimenReference specimenReference = new SpecimenReference();
		specimenReference.setOrigin(origin);
		motionReferences.setSpecimenReference(specimenReference);

		// - Groupe Reference
		GroupReference groupReference = new GroupReference();

		// Group offsets are read along the scanning and increment directions chosen above; for a
		// timed scan that is Y and X.
		double scanningOffset = scan.getGroupOffset(scanningDirectionAcquire);
		double incrementOffset = scan.getGroupOffset(incrementDirectionAcquire);

		groupReference.setScanOffset(scanningOffset);
		groupReference.setIndexOffset(incrementOffset);

		motionReferences.setGroupReference(groupReference);

		// - Transducer Reference
		MapAcquisitionTransducerReference mapAcquisitionTransducerReference = new MapAcquisitionTransducerReference();
		List<AcquisitionTransducerReference> transducerReferenceList = mapAcquisitionTransducerReference.getTransducerReference();

		// One reference per mapped transducer, with scan and index offsets in the same two
		// directions, the scan's orientation for that transducer, and a link to the wrapped
		// Transducer.
		for (Map.Entry<ITransducer, Transducer> transducer : transducersMap.entrySet()) {
			AcquisitionTransducerReference acquisitionTransducerReference = new AcquisitionTransducerReference();
			acquisitionTransducerReference.setScanOffset(scan.getTransducerOffset(transducer.getKey(), scanningDirectionAcquire));
			acquisitionTransducerReference.setIndexOffset(scan.getTransducerOffset(transducer.getKey(), incrementDirectionAcquire));
			acquisitionTransducerReference.setOrientation(scan.getTransducerOrientation(transducer.getKey())); // TODO Pas sûr, à améliorer
			acquisitionTransducerReference.setTransducer(transducer.getValue());
			transducerReferenceList.add(acquisitionTransducerReference);
		}

		motionReferences.setMapTransducerReference(mapAcquisitionTransducerReference);

		motion.setReferences(motionReferences);
		reglage.setMotion(motion);

		// Job details
		JobDetails jobDetails = new JobDetails();
		JobRecording jobRecording = new JobRecording();
		// Recording keeps numeric signals with manual compression; the acquisition's compression
		// factor feeds both the computed data compression and the factor field.
		jobRecording.setRecordingMode(EnumRecordingMode.NUM_SIGNALS);
		jobRecording.setDataCompression(CrapiTools.computeDataCompression(acquisition.getCompressionFactor()));
		jobRecording.setCompressionMode(EnumCompressionMode.MANUAL);
		jobRecording.setFactorCompression(acquisition.getCompressionFactor());
		jobDetails.setJobRecording(jobRecording);
		reglage.setJobDetails(jobDetails);

		return reglage;
	}

	// _______ Calibration ___________________

	public static Calibration createCalibration(IAcquisition acquisition, Map<ITransducer, Transducer> transducersMap) throws ConfigurationNotSupportedException {
		// Wraps the rafales; a ConfigurationNotSupportedException from any salvo passes through to
		// createImpact.
		Calibration calibration = new Calibration();

		calibration.setRafales(createRafales(acquisition, transducersMap));

		return calibration;
	}

	// _________ Rafales ____________

	/**
	 * Calibration, comprend une liste de rafales
	 *
	 * @throws ConfigurationNotSupportedException
	 */
	public static Rafales createRafales(IAcquisition iAcquisition, Map<ITransducer, Transducer> transducersMap) throws ConfigurationNotSupportedException {
		// Converts salvos in list order and stops after NB_SALVO_MAX, so 10 salvos give only the
		// first 8 rafales. The positioning map is then built from the full salvo list.
		Rafales rafales = new Rafales();

		int nbSalvo = 0;
		for (ISalvo iSalvo : iAcquisition.getSalvos()) {
			rafales.getRafale().add(createRafale(iSalvo, iAcquisition, transducersMap));
			++nbSalvo;
			if (nbSalvo == NB_SALVO_MAX) {
				break;
			}
		}

		rafales.setMapTransducerPositionning(createMapTransducerPositionning(iAcquisition.getSalvos(), transducersMap,
				iAcquisition.getScan(), iAcquisition.getSpecimen().getGeometry()));

		return rafales;
	}

	/**
	 * Builds one positioning entry per salvo, pairing salvo i with the scan's transducer i, so the
	 * scan must list at least as many transducers as there are salvos. A transducer missing from
	 * the map, for instance past NB_SALVO_MAX, gives a null Transducer. The PCS is copied only for
	 * standard salvos with TOFD settings.
	 */
	public static MapTransducerPositionning createMapTransducerPositionning(List<ISalvo> iSalvo,
			Map<ITransducer,Transducer> transducersMap,IScan iscan, IGeometry geometry)
	{
		MapTransducerPositionning mapTransducerPositionning = new MapTransducerPositionning();
		List<TransducerPositionning> transducerPositionningList = mapTransducerPositionning.getTransducerPositionning();
		int indexSalvo = 0;
		for(indexSalvo = 0; indexSalvo < iSalvo.size(); ++indexSalvo)
		{
			TransducerPositionning transducerPositionning = new TransducerPositionning();
			ITransducer iTrans = iscan.getTransducers().get(indexSalvo);
			Transducer trans = transducersMap.get(iTrans);
			transducerPositionning.setTransducer(trans);
			// The inspection face is computed by CrapiTools from the scan, that transducer and the
			// specimen geometry.
			transducerPositionning.setInspectionFace(CrapiTools.computeInspectionFace(iscan, iTrans, geometry));

			if(iSalvo.get(indexSalvo).asStandardSalvo() != null)
			{
				if(iSalvo.get(indexSalvo).asStandardSalvo().getTofdSettings() != null)
				{
					transducerPositionning.setPcs(iSalvo.get(indexSalvo).asStandardSalvo().getTofdSettings().getPcs());
				}
			}

			transducerPositionningList.add(transducerPositionning);
		}
		return mapTransducerPositionning;
	}

	/**
	 * Rafale <rafale>
	 */
	public static Rafale createRafale(ISalvo iSalvo, IAcquisition iAcquisition, Map<ITransducer, Transducer> transducersMap) throws ConfigurationNotSupportedException {
		// Builds one rafale: emitter and receiver transducers, shot calibration, amplitude
		// calibration, gates, signal form, hardware settings stored on the receiving transducer,
		// and acquisition parameters. Each part takes its depart and depth from the digitization:
		// a digitization from 10 to 60 gives depart 10 and profondeur 50.
		Rafale rafale = new Rafale();

		IProbe iProbeEmitter = iSalvo.getEmitter();
		IProbe iProbeReceiver = iSalvo.getReceiver();

		// The transducers are found by searching the map keys for the one whose probes contain the
		// salvo's probe; get() throws NoSuchElementException when none matches, for instance when
		// that transducer lay past NB_SALVO_MAX in createTransducers.
		ITransducer iTransducerEmitter = transducersMap.keySet().stream().filter(t -> t.getProbes().contains(iProbeEmitter)).findAny().get();
		ITransducer iTransducerReceiver = transducersMap.keySet().stream().filter(t -> t.getProbes().contains(iProbeReceiver)).findAny().get();

		Transducer transducerEmitter = transducersMap.get(iTransducerEmitter);
		Transducer transducerReceiver = transducersMap.get(iTransducerReceiver);

		// Pour l'instant une rafale en émission et en réception
		rafale.setTransducerEmission(transducerEmitter);
		rafale.setTransducerReception(transducerReceiver);

		IDigitization iDigitization = iSalvo.getDigitization();

		// ______________________ CalibrationBalayage, abstract <calibTirs> ______________________

		if ((iSalvo.asStandardSalvo() != null) && (iSalvo.asStandardSalvo().getTofdSettings() != null)) {
			// TOFD salvos take the conventional TOFD path; others go through
			// createCalibrationBalayage, which can return null, hence the null check before depart
			// and depth are set.
			rafale.setCalibTirs(createCalibrationTofdConv(iSalvo, iTransducerEmitter, iAcquisition.getSpecimen(), iAcquisition.getScan()));
			rafale.getCalibTirs().setDepart(iDigitization.getDigitStart()); // initialement dans calibTirs
			rafale.getCalibTirs().setProfondeur(iDigitization.getDigitEnd() - iDigitization.getDigitStart()); // initialement dans calibTirs
		}

		else {
			rafale.setCalibTirs(createCalibrationBalayage(iSalvo, iTransducerEmitter, iAcquisition.getSpecimen(), iAcquisition.getScan()));

			if(rafale.getCalibTirs() != null)
			{
				rafale.getCalibTirs().setDepart(iDigitization.getDigitStart()); // initialement dans calibTirs
				rafale.getCalibTirs().setProfondeur(iDigitization.getDigitEnd() - iDigitization.getDigitStart()); // initialement dans calibTirs
			}
		}

		// The amplitude calibration starts with an empty Dac and the same depart and depth as the
		// digitization.
		CalibrationAmplitudeMulti calibAmp = new CalibrationAmplitudeMulti();
		calibAmp.setDac(new Dac());
		rafale.setCalibAmplitude(calibAmp);
		rafale.getCalibAmplitude().setDepart(iDigitization.getDigitStart()); // initialement dans calibTirs
		rafale.getCalibAmplitude().setProfondeur(iDigitization.getDigitEnd() - iDigitization.getDigitStart()); // initialement dans calibTirs

		// ______________________ Portes, <portes> ______________________
		IPulse pulse = iSalvo.getPulse();
		// Gates are converted only for standard salvos; TFM and ATFM rafales get no converted
		// gates here.
		if(iSalvo.asStandardSalvo() != null)
		{
			IStandardSalvo iStandardSalvo = iSalvo.asStandardSalvo();
			rafale.setPortes(createPortes(iStandardSalvo, iStandardSalvo.getGates(), iDigitization.getDigitGate()));
		}

		// When the rafale has no signal form yet, ATFM rafales take ENVELOPE if the material zone
		// envelope option is on and WAVE otherwise, other rafales take WAVE, and an ATFM rafale
		// whose shot calibration is not an ATFM balayage keeps none.
		if(rafale.getEnumSignalForm() == null)
		{
			if(ImpactTools.isBalayageATFM(rafale))
			{
				if(rafale.getCalibTirs() instanceof CalibrationBalayage)
				{
					CalibrationBalayage calibBal = (CalibrationBalayage)rafale.getCalibTirs();
					Balayage balayage = calibBal.getBalayage();
					if(balayage instanceof ATFM)
					{
						ATFM atfm = (ATFM)balayage;
						if(atfm.getOptions().getMaterialZone().isMaterialZoneEnvelopEnabled())
						{
							rafale.setEnumSignalForm(EnumSignalForm.ENVELOPE);
						}
						else
						{
							rafale.setEnumSignalForm(EnumSignalForm.WAVE);
						}
					}
				}
			}
			else
			{
				rafale.setEnumSignalForm(EnumSignalForm.WAVE);
			}
		}

		// The ATFM zone profile signal form defaults to ENVELOPE when not set.
		if(ImpactTools.isBalayageATFM(rafale) && rafale.getCalibTirs() instanceof CalibrationBalayage)
		{
			CalibrationBalayage calibBal = (CalibrationBalayage)rafale.getCalibTirs();
			Balayage balayage = calibBal.getBalayage();
			if(balayage instanceof ATFM)
			{
				ATFM atfm = (ATFM)balayage;
				if(atfm.getZoneProfileEnumSignalForm() == null)
				{
					atfm.setZoneProfileEnumSignalForm(EnumSignalForm.ENVELOPE);
				}
			}
		}

		// ______________________ <reglageHardTransducer> ______________________
		ReglageHardTransducer reglageHardTransducer = new ReglageHardTransducer();

		// Averaging is fixed at M_1, and pulse width and voltage are rounded to int.
		reglageHardTransducer.setMoyennage(EnumMoyennage.M_1); // TODO à définir
		reglageHardTransducer.setLargeurPic((int) Math.round(pulse.getWidth()) ); // TODO vérifier
		reglageHardTransducer.setTensionEmetteur( (int) Math.round( pulse.getVoltage() ) ); // TODO vérifier
		// The sampling period is the digitization step times 1000, rounded: a step of 0.01 gives
		// 10 and a step of 0.0125 gives 13.
		reglageHardTransducer.setSamplingPeriod( (int) Math.round( 1000 * iDigitization.getDigitStep() ) ); // TODO vérifier (voir clock
		// - Gain analogique
		// AnalogicalGain dans gain <gain>

		transducersMap.get(iTransducerReceiver).setReglageHardTransducer(reglageHardTransducer);

		// The hardware settings land on the receiving transducer, which several salvos may share,
		// so the last salvo using a transducer sets them; the coherency check then runs on that
		// same transducer.
		ModelCoherency_x_to_2_3.checkTransducer(transducerReceiver);

		// ______________________ RafaleParamAcq, <rafaleParamAcq> ______________________
		RafaleParamAcq rafaleParamAcq = new RafaleParamAcq();
		// Acquisition parameters repeat the compression settings of createReglage and the
		// digitization depart and depth.
		rafaleParamAcq.setDataCompression(CrapiTools.computeDataCompression(iAcquisition.getCompressionFactor()));
		rafaleParamAcq.setDepart(iDigitization.getDigitStart()); // initialement dans ParamAcq
		rafaleParamAcq.setProfondeur(iDigitization.getDigitEnd() - iDigitization.getDigitStart()); // initialement dans ParamAcq
		rafaleParamAcq.setFactorCompression(iAcquisition.getCompressionFactor());
		rafaleParamAcq.setCompressionMode(EnumCompressionMode.MANUAL);

		// Gains analogique et numériques
		Gain gain = new Gain();
		// The three gains are copied: analog as elementary gain, adjustment as numeric adjustment,
		// digital as numeric sum.
		gain.setGainAnaElementaire( iSalvo.getGain().getAnalogicalGain() );
		gain.setGainNumAjustement( iSalvo.getGain().getAdjustmentGain() );
		gain.setGainNumSomme( iSalvo.getGain().getDigitalGain() );
		rafaleParamAcq.setGain( gain );

		rafale.setRafaleParamAcq(rafaleParamAcq);

		return rafale;
	}

	/**
	 * Balayage FTP à partir d'un salvo TFM
	 *
	 * @throws ConfigurationNotSupportedException
	 */
	public static FTP createFTP(ITfmSalvo tfmSalvo, ISweep sweep) throws ConfigurationNotSupportedException {
		// Converts a TFM salvo's area into an FTP sweep whose origin is the centre of the area.
		// The emission sweep is sectorial, linear, or built from a single shot; any other sweep
		// raises ConfigurationNotSupportedException.
		FTP ftp = new FTP();

		// ITfmArea
		ITfmArea tfmArea = tfmSalvo.getArea();
		ftp.setLargeur(tfmArea.getWidth());
		ftp.setHauteur(tfmArea.getHeight());
		ftp.setSkewAngle(tfmArea.getSkew());

		// Offset et profondeur <offsetX> <profondeur>
		// L'origine est au centre de la zone
		double topX = tfmArea.getTopLeftPoint().getX();
		double topZ = tfmArea.getTopLeftPoint().getZ();


		ftp.setOrigin(EnumFTPOrigin.CENTER);
		// The area is given by its top-left point, so the centre is that point plus half the size:
		// a top-left X of -10 with width 20 gives offsetX 0, and a top Z of 5 with height 30 gives
		// depth 20.
		ftp.setOffsetX(topX + (tfmArea.getWidth() / 2));
		ftp.setProfondeur(topZ + (tfmArea.getHeight() / 2));

		// FTPInfo
		FtpInfo ftpInfo = new FtpInfo();
		// Pixel counts are size / step + 1, truncated by intValue: width 20 with step 0.5 gives
		// 41, and width 20 with step 0.3 gives 66.67 + 1, truncated to 67.
		ftpInfo.setCountOfPixelX(Double.valueOf((tfmArea.getWidth() / tfmArea.getHorizontalStep()) + 1).intValue());
		ftpInfo.setCountOfPixelY(Double.valueOf((tfmArea.getHeight() / tfmArea.getVerticalStep()) + 1).intValue());

		ftp.setFtpInfo(ftpInfo);

		Sweep emissionSweep;
		if (sweep.asSectorial() != null) {
			// - SectorialSweep - <balayage>
			ISectorialSweep sectorialSweep = sweep.asSectorial();
			// For a sectorial sweep only the angles and step are copied; the FTP first element and
			// aperture are not set on this path.
			emissionSweep = new SectorialSweep();
			((SectorialSweep)emissionSweep).setInitialAngle(sectorialSweep.getInitialAngle());
			((SectorialSweep)emissionSweep).setFinalAngle(sectorialSweep.getFinalAngle());
			((SectorialSweep)emissionSweep).setAngleStep(sectorialSweep.getAngleStep());
		} else if (sweep.asLinear() != null) {
			// - ELSweep - <balayage>
			ILinearSweep linearSweep = sweep.asLinear();
			// For a linear sweep the FTP first element and aperture come straight from the sweep,
			// with no one-based shift.
			emissionSweep = new ElementarySweep();
			ftp.setFirstElement(linearSweep.getApertureFirstElement());
			ftp.setAperture(linearSweep.getApertureElementCount());
		} else if (sweep.getShots().size() == 1) {
			// - ELSweep - <balayage>
			emissionSweep = new ElementarySweep();

			// With a single shot the aperture is the number of emission channels and the first
			// element is the smallest channel: channels {7, 3, 5} give aperture 3 and first
			// element 3. An empty set gives aperture 0 and first element Integer.MAX_VALUE.
			Set<Integer> emission = sweep.getShots().get(0).getAperture().getEmmissionChannels();
			int aperture = emission.size();
			int first = Integer.MAX_VALUE;
			for (int channel : emission) {
				if (channel < first) {
					first = channel;
				}
			}

			ftp.setFirstElement(first);
			ftp.setAperture(aperture);
		} else {
			throw new ConfigurationNotSupportedException("FTP configuration");
		}

		ftp.setEmissionSweep(emissionSweep);

		// The mode is translated by CrapiTools, and the origin is set to CENTER once more after
		// the sweep.
		ftp.setMode(CrapiTools.computeFTPMode(tfmSalvo.getMode()));
		ftp.setOrigin(EnumFTPOrigin.CENTER);
		return ftp;
	}

	public static ATFM createATFM(IAtfmSalvo atfmSalvo, ISpecimen specimen, IScan scan, ITransducer transducer) throws ConfigurationNotSupportedException
	{
		// Builds ATFM settings from two TFM areas, the profile zone and the inspection zone, each
		// handled as in createFTP: offset and depth from the top-left point plus half the size,
		// and pixel counts of size / step + 1, truncated.
		ATFM atfm = new ATFM();

		// ZoneProfileFTPInfo
		ITfmArea profileArea = atfmSalvo.getProfileArea();
		atfm.setZoneProfileWidth(profileArea.getWidth());
		atfm.setZoneProfileHeight(profileArea.getHeight());

		double topX = profileArea.getTopLeftPoint().getX();
		double topZ = profileArea.getTopLeftPoint().getZ();

		atfm.setZoneProfileXOffset(topX + (profileArea.getWidth() / 2));
		atfm.setZoneProfileDepth(topZ + (profileArea.getHeight() / 2));

		FtpInfo zoneProfileFtpInfo = new FtpInfo();
		zoneProfileFtpInfo.setCountOfPixelX(Double.valueOf((profileArea.getWidth() / profileArea.getHorizontalStep()) + 1).intValue());
		zoneProfileFtpInfo.setCountOfPixelY(Double.valueOf((profileArea.getHeight() / profileArea.getVerticalStep()) + 1).intValue());

		atfm.setZoneProfileFtpInfo(zoneProfileFtpInfo);

		// ZoneInspectionFTPInfo
		ITfmArea specimenArea = atfmSalvo.getSpecimenArea();
		atfm.setZoneInspectionWidth(specimenArea.getWidth());
		atfm.setZoneInspectionHeight(specimenArea.getHeight());

		topX = specimenArea.getTopLeftPoint().getX();
		topZ = specimenArea.getTopLeftPoint().getZ();

		atfm.setZoneInspectionXOffset(topX + (specimenArea.getWidth() / 2));
		atfm.setZoneInspectionDepth(topZ + (specimenArea.getHeight() / 2));

		FtpInfo zoneInspectionFtpInfo = new FtpInfo();
		zoneInspectionFtpInfo.setCountOfPixelX(Double.valueOf((specimenArea.getWidth() / specimenArea.getHorizontalStep()) + 1).intValue());
		zoneInspectionFtpInfo.setCountOfPixelY(Double.valueOf((specimenArea.getHeight() / specimenArea.getVerticalStep()) + 1).intValue());

		atfm.setZoneInspectionFtpInfo(zoneInspectionFtpInfo);

		// Options
		atfm.setOptions(ObjectFactoryEx.createOptionsATFM());

		// Options start from the ObjectFactoryEx defaults; the material zone envelope is enabled
		// exactly when the salvo's digitization signal form is ENVELOPE, and createRafale later
		// reads this flag back to choose the rafale's signal form.
		atfm.getOptions().getMaterialZone().setMaterialZoneEnvelopEnabled(getEnumSignalForm(atfmSalvo) == EnumSignalForm.ENVELOPE);

		return atfm;
	}

	/**
	 * <calibTirs> calibration TOFD conventionnelle
	 * Calibration toujours non définie (par défaut à faux)
	 *
	 * @throws ConfigurationNotSupportedException
	 */
	public static CalibrationTirs createCalibrationTofdConv(ISalvo iSalvo, ITransducer emitter, ISpecimen specimen, IScan scan) throws ConfigurationNotSupportedException {

		// Builds an uncalibrated TOFD calibration whose lateral and back wall gates are both built
		// from the salvo's first gate, as two separate non-synchronised Porte objects. The salvo
		// must be standard, with TOFD settings and at least one gate, or get(0) throws.
		CalibrationTofdConv calibration = new CalibrationTofdConv();

		ITofdSettings tofdSettings = iSalvo.asStandardSalvo().getTofdSettings();

		double pcs = tofdSettings.getPcs();
		double timeDelay = tofdSettings.getTimeDelay();

		calibration.setCalibrated(false);

		// A ConfigurationNotSupportedException from the detection mode of that first gate aborts
		// the whole import.
		Porte porte = createPorte(iSalvo.asStandardSalvo().getGates().get(0), EnumTypeSynchronisation.NON);
		calibration.setGateLateral(porte);

		Porte porteB = createPorte(iSalvo.asStandardSalvo().getGates().get(0), EnumTypeSynchronisation.NON);
		calibration.setGateBackWall(porteB);

		return calibration;
	}

	/**
	 * @throws ConfigurationNotSupportedException
	 */
	public static CalibrationTirs createCalibrationBalayage(ISalvo iSalvo, ITransducer emitter, ISpecimen specimen, IScan scan) throws ConfigurationNotSupportedException {
		// Chooses the shot calibration from the sweep kind (sectorial, linear, compound, custom)
		// crossed with the salvo kind: standard salvos get the matching Balayage with one-based
		// element numbers, TFM salvos an FTP through createFTP, ATFM salvos an ATFM through
		// createATFM. A null sweep returns null; a standard salvo whose sweep is of none of these
		// kinds gets a TOFD calibration when it has TOFD settings and null otherwise.
		CalibrationTirs calibrationTirs;
		ISweep sweep = iSalvo.getSweep();

		if(sweep != null)
		{
			EWaveType waveType = sweep.getWaveType(); // Type d'onde
			List<IShot> shots = sweep.getShots();

			// Cas Balayage
			if (sweep.asSectorial() != null) {
				ISectorialSweep sectorialSweep = sweep.asSectorial();

				if (iSalvo.asStandardSalvo() != null) {
					// - SectorialSweep - <balayage>
					BalayageSectoriel balayageSectoriel = new BalayageSectoriel();

					// TypeOnde
					EnumTypeOnde typeOnde = CrapiTools.computeTypeOnde(waveType);
					balayageSectoriel.setTypeOnde(typeOnde);

					balayageSectoriel.setAngleDebut(sectorialSweep.getInitialAngle());
					balayageSectoriel.setAngleFin(sectorialSweep.getFinalAngle());

					balayageSectoriel.setPasAngulaire(sectorialSweep.getAngleStep());
					// An angle step equal to 0.5 aborts the import with
					// ConfigurationNotSupportedException, which createImpact turns into its popup.
					if (sectorialSweep.getAngleStep() == 0.5D) {
						throw new ConfigurationNotSupportedException("Half step is not supported.");
					}

					// StandardAperture <aperture>
					StandardAperture standardAperture = new StandardAperture();
					// Source element indices start at 0 and the model's at 1, so a first element
					// of 0 becomes 1.
					standardAperture.setFirstElement(sectorialSweep.getApertureFirstElement() + 1);
					standardAperture.setElementCount(sectorialSweep.getApertureElementCount());
					balayageSectoriel.setAperture(standardAperture);

					// Raypaths are computed from all shots by CrapiTools, and the laws are flagged
					// valid.
					balayageSectoriel.setRaypaths(CrapiTools.computeRaypaths(sweep.getShots()));

					balayageSectoriel.setLawsValidity(true);

					CalibrationBalayage calibrationBalayage = new CalibrationBalayage();
					calibrationBalayage.setBalayage(balayageSectoriel);
					calibrationTirs = calibrationBalayage;
				} else if (iSalvo.asTfmSalvo() != null) {
					ITfmSalvo tfmSalvo = iSalvo.asTfmSalvo();
					// The sectorial sweep object itself goes to createFTP, which copies its angles
					// into the FTP emission sweep.
					FTP ftp = createFTP(tfmSalvo, sectorialSweep);
					CalibrationBalayage calibrationBalayage = new CalibrationBalayage();
					calibrationBalayage.setBalayage(ftp);
					calibrationTirs = calibrationBalayage;
				} else if (iSalvo.asAtfmSalvo() != null) {
					IAtfmSalvo atfmSalvo = iSalvo.asAtfmSalvo();
					ATFM atfm = createATFM(atfmSalvo, specimen, scan, emitter);
					CalibrationBalayage calibrationBalayage = new CalibrationBalayage();
					calibrationBalayage.setBalayage(atfm);
					calibrationTirs = calibrationBalayage;
				} else {
					throw new UnsupportedOperationException();
				}
			} else if( sweep.asLinear() != null )
			{
				// - ELSweep - <balayage>

				ILinearSweep linearSweep = sweep.asLinear();

				if (iSalvo.asStandardSalvo() != null) {
					// - BalayageElectronique - <balayage>
					BalayageElectronique balayageElectronique = new BalayageElectronique();

					// TypeOnde
					EnumTypeOnde typeOnde = CrapiTools.computeTypeOnde(waveType);
					balayageElectronique.setTypeOnde(typeOnde);

					// Loi
					balayageElectronique.setAngle(linearSweep.getAngle()); // initialement dans lois

					balayageElectronique.setPas(linearSweep.getApertureStep());
					// An aperture step of 0.5 is rejected the same way as a half angle step.
					if (linearSweep.getApertureStep() == 0.5) {
						throw new ConfigurationNotSupportedException("Half step is not supported.");
					}

					balayageElectronique.setOuverture(linearSweep.getApertureElementCount());
					// First and last elements are shifted to one-based numbering: elements 0 to 15
					// become 1 to 16.
					balayageElectronique.setPremierElement(linearSweep.getApertureFirstElement() + 1);
					balayageElectronique.setDernierElement(linearSweep.getApertureLastElement() + 1);

					balayageElectronique.setRaypaths(CrapiTools.computeRaypaths(sweep.getShots()));

					balayageElectronique.setLawsValidity(true);

					CalibrationBalayage calibrationBalayage = new CalibrationBalayage();
					calibrationBalayage.setBalayage(balayageElectronique);

					calibrationTirs = calibrationBalayage;
				} else if (iSalvo.asTfmSalvo() != null) {
					ITfmSalvo tfmSalvo = iSalvo.asTfmSalvo();
					FTP ftp = createFTP(tfmSalvo, linearSweep);
					CalibrationBalayage calibrationBalayage = new CalibrationBalayage();
					calibrationBalayage.setBalayage(ftp);
					calibrationTirs = calibrationBalayage;
				} else if (iSalvo.asAtfmSalvo() != null) {
					IAtfmSalvo atfmSalvo = iSalvo.asAtfmSalvo();
					ATFM atfm = createATFM(atfmSalvo, specimen, scan, emitter);
					CalibrationBalayage calibrationBalayage = new CalibrationBalayage();
					calibrationBalayage.setBalayage(atfm);
					calibrationTirs = calibrationBalayage;
				} else {
					throw new UnsupportedOperationException();
				}
			} else if( sweep.asCompound() != null )
			{
				//Cas compound

				ICompoundSweep compoundSweep = sweep.asCompound();

				if (iSalvo.asStandardSalvo() != null) {
					// - BalayageCompound - <balayage>
					BalayageCompound balayageCompound = new BalayageCompound();

					// TypeOnde
					EnumTypeOnde typeOnde = CrapiTools.computeTypeOnde(waveType);
					balayageCompound.setTypeOnde(typeOnde);

					// CompoundSweep
					balayageCompound.setAngleDebut( compoundSweep.getInitialAngle() );
					balayageCompound.setAngleFin( compoundSweep.getFinalAngle() );
					balayageCompound.setOuverture( compoundSweep.getApertureElementCount() );
					balayageCompound.setPremierElement( compoundSweep.getApertureFirstElement() + 1 ); // Coordonnées dans Ttaenv2e (comme les autres sweeps) partent de 1.
					balayageCompound.setDernierElement( compoundSweep.getApertureLastElement() + 1 ); // Coordonnées dans Ttaenv2e (comme les autres sweeps) partent de 1.
					// Compound sweeps store a resolution computed by CrapiTools from the aperture
					// step instead of the step itself.
					balayageCompound.setResolution(CrapiTools.computeResolution(compoundSweep.getApertureStep()));

					balayageCompound.setRaypaths(CrapiTools.computeRaypaths(sweep.getShots()));

					balayageCompound.setLawsValidity(true);

					CalibrationBalayage calibrationBalayage = new CalibrationBalayage();
					calibrationBalayage.setBalayage(balayageCompound);

					calibrationTirs = calibrationBalayage;
				} else if (iSalvo.asTfmSalvo() != null) {
					ITfmSalvo tfmSalvo = iSalvo.asTfmSalvo();
					FTP ftp = createFTP(tfmSalvo, compoundSweep);
					CalibrationBalayage calibrationBalayage = new CalibrationBalayage();
					calibrationBalayage.setBalayage(ftp);
					calibrationTirs = calibrationBalayage;
				} else if (iSalvo.asAtfmSalvo() != null) {
					IAtfmSalvo atfmSalvo = iSalvo.asAtfmSalvo();
					ATFM atfm = createATFM(atfmSalvo, specimen, scan, emitter);
					CalibrationBalayage calibrationBalayage = new CalibrationBalayage();
					calibrationBalayage.setBalayage(atfm);
					calibrationTirs = calibrationBalayage;
				} else {
					throw new UnsupportedOperationException();
				}

			}
			else if( sweep.asCustom() != null )
			{
				// - Lois importées - <balayage>
				ICustomSweep customSweep = sweep.asCustom();

				if (iSalvo.asStandardSalvo() != null) {
					BalayageImportCivaLaws balayageImportCivaLaws = new BalayageImportCivaLaws();

					// TypeOnde
					final EnumTypeOnde typeOnde = CrapiTools.computeTypeOnde(waveType);
					balayageImportCivaLaws.setTypeOnde(typeOnde);

					// Imported laws are stored as one sequence per shot with one shot each, so a
					// sweep of 64 shots gives Ns 64, Nt 1 and 64 shots.
					int nbSeq = shots.size();
					int nbTir = 1;

					balayageImportCivaLaws.setNs(nbSeq);
					balayageImportCivaLaws.setNt(nbTir);
					balayageImportCivaLaws.setCountShots(nbSeq * nbTir);

					// Nombre maximal d'émetteurs et de récepteurs par tir
					int countEmitters = 0;
					int countReceivers = 0;

					// Finds the largest emitter and receiver counts over all shots, skipping null
					// channel sets: shots with 4, 8 and 6 emission channels give a maximum of 8.
					for(int i=0;i<shots.size();i++) {
						IShot shot = shots.get(i);
						Set<Integer> emissions = shot.getAperture().getEmmissionChannels();

						if (emissions != null) {
							if (emissions.size() > countEmitters) {
								countEmitters = emissions.size();
							}
						}

						Set<Integer> receptions = shot.getAperture().getReceptionChannels();

						if (receptions != null) {
							if (receptions.size() > countReceivers) {
								countReceivers = receptions.size();
							}
						}
					}

					balayageImportCivaLaws.setCountMaxEmitters(countEmitters);
					balayageImportCivaLaws.setCountMaxReceivers(countReceivers);

					CalibrationBalayage calibrationBalayage = new CalibrationBalayage();
					calibrationBalayage.setBalayage(balayageImportCivaLaws);

					calibrationTirs = calibrationBalayage;
				} else if (iSalvo.asTfmSalvo() != null) {
					ITfmSalvo tfmSalvo = iSalvo.asTfmSalvo();
					FTP ftp = createFTP(tfmSalvo, customSweep);
					CalibrationBalayage calibrationBalayage = new CalibrationBalayage();
					calibrationBalayage.setBalayage(ftp);
					calibrationTirs = calibrationBalayage;
				} else if (iSalvo.asAtfmSalvo() != null) {
					IAtfmSalvo atfmSalvo = iSalvo.asAtfmSalvo();
					ATFM atfm = createATFM(atfmSalvo, specimen, scan, emitter);
					CalibrationBalayage calibrationBalayage = new CalibrationBalayage();
					calibrationBalayage.setBalayage(atfm);
					calibrationTirs = calibrationBalayage;
				} else {
					// For a custom sweep an unknown salvo kind raises
					// ConfigurationNotSupportedException, shown by createImpact, whereas the other
					// sweep kinds throw UnsupportedOperationException in that case.
					throw new ConfigurationNotSupportedException("Unknwon Configuration.");
				}
			}
			else if(iSalvo.asStandardSalvo() != null)
			{
				// A standard salvo whose sweep is of none of the four kinds is treated as TOFD
				// when it has TOFD settings.
				IStandardSalvo standardSalvo = iSalvo.asStandardSalvo();
				ITofdSettings tofdSettings = standardSalvo.getTofdSettings();

				if (tofdSettings != null) {
					CalibrationTofdConv calibrationTofdConv = new CalibrationTofdConv();
					// Wave type, computed PCS and time delay, and the lateral wave and back wall
					// echo times are copied from the TOFD settings.
					calibrationTofdConv.setWaveType(CrapiTools.computeWaveType(tofdSettings));
					calibrationTofdConv.setComputedPCS(tofdSettings.getPcs()); // initialement dans calibration
					calibrationTofdConv.setComputedTD(tofdSettings.getTimeDelay()); // initialement dans calibration
					calibrationTofdConv.setLateralWaveTime(tofdSettings.getLateralWaveTime()); // initialement dans calibration
					calibrationTofdConv.setBackWallEchoTime(tofdSettings.getBackWallEchoTime()); // initialement dans calibration
					IGate lw = tofdSettings.getLateralWaveGate();
					if (lw != null) {
						// The lateral wave gate is forced to first-peak detection and peak
						// recording, replacing what createPorteSimple derived from the source
						// gate.
						calibrationTofdConv.setGateLateral(createPorteSimple(lw));
						calibrationTofdConv.getGateLateral().setDetection(EnumModeDetection.PREMIER_PIC);
						calibrationTofdConv.getGateLateral().setEnregistrement(EnumTypeEnregistrement.PIC);
					}

					IGate bw = tofdSettings.getBackWallEchoGate();
					// Without a back wall gate the lateral wave gate is reused; createPorteSimple
					// builds a new Porte each time, so the two calibration gates stay separate
					// objects.
					if (bw == null) {
						bw = lw;
					}

					if (bw != null) {
						calibrationTofdConv.setGateBackWall(createPorteSimple(bw));
						calibrationTofdConv.getGateBackWall().setDetection(EnumModeDetection.PREMIER_PIC);
						calibrationTofdConv.getGateBackWall().setEnregistrement(EnumTypeEnregistrement.PIC);
					}

					calibrationTirs = calibrationTofdConv;
				}
				else
				{
					calibrationTirs =null;
				}
			}
			else
			{
				throw new UnsupportedOperationException();
			}
		}
		else
		{
			calibrationTirs = null;
		}
		return calibrationTirs;
	}

	/**
	 * Portes, <portes>
	 *
	 * Une porte "digitGate" ne doit pas être exportée
	 * La porte synchro doit être exportée en premier et avec l'id 31
	 * Les numéros de portes doivent être exportés dans l'ordre.
	 *
	 * @throws ConfigurationNotSupportedException
	 */
	public static Portes createPortes(IStandardSalvo iSalvo, List<IGate> iGates, IGate digitGate) throws ConfigurationNotSupportedException {
		// Converts a standard salvo's gates. The synchro gate, if any, takes SYNCHRO_GATE_ID; the
		// other gates, skipping the digitization and synchro gates, take ids 0, 1, 2 in list order
		// and a colour from that id. idGateMap records each id so that a synchronised gate can
		// point at its master's id.
		Portes portes = new Portes();

		portes.setGain( ObjectFactoryEx.createGain() );

		//Controle de la presence de portes enregistrement de numéro de portes
		if(digitGate == null)
		{
			// Gate-number recording is on only when a digitization gate exists and records a
			// signal.
			portes.setEnregistrementPorteNum(false);
		}
		else
		{
			portes.setEnregistrementPorteNum(digitGate.getRecording().hasSignal());
		}

		int numPorte = 0; // Incrément autant que nécessaire
		IGate iGateWithSynchro = iSalvo.getSynchroGate();

		////////////////
		// Porte syncho (toujours une id à 31)
		////////////////
		Map<IGate, Integer> idGateMap = new HashMap<>(); // Enregistre les ids en fonction des gates, pour gerer les ids des portes maitre/esclaves
		if(iGateWithSynchro != null) {

			// A synchro gate combined with a custom sweep aborts the import with
			// ConfigurationNotSupportedException.
			if ((iSalvo.getSweep() != null) && (iSalvo.getSweep().type() == ESweepType.CUSTOM)) {
				throw new ConfigurationNotSupportedException("Custom sweep");
			}
			// Exporter la porte synchro
			Porte porte = createPorteSynchronisante(iGateWithSynchro);
			portes.setPorteSynchro(porte);
			porte.setId(ModelConstants.SYNCHRO_GATE_ID);
			// The synchro gate is registered before the loop, so gates synchronised to it find its
			// id.
			idGateMap.put(iGateWithSynchro, porte.getId());
		}

		// Les autres portes sont numérotées dans l'ordre, sans la digitGate ni la porte synchro
		for(IGate iGate : iGates) {
			// Gates are compared by reference, so the digitization and synchro gates are skipped
			// only when the list holds those same objects.
			if( (iGate != digitGate) && (iGateWithSynchro != iGate) ) {

				// The id is registered before the gate is built, so a later gate synchronised to
				// this one finds it; a master that comes later in the list, or one that is
				// skipped, has no id in the map yet when its slave is built.
				idGateMap.put(iGate, numPorte);

				// Créer la porte (si il y a une synchro)
				Porte porte;
				if (iGate.getSynchronizingGate() != null) {
					porte = createPorteSynchronisee(iGate);

					// Lier la porte synchronisé à sa porte maitre
					porte.setSynchroId(idGateMap.get(iGate.getSynchronizingGate()));
				} else {
					porte = createPorteSimple(iGate);
				}

				porte.setId(numPorte); // incrémentation ensuite
				// Colours follow the id: yellow, white, green, red, blue and orange for ids 0 to
				// 5, cyan from 6 on.
				porte.setCouleur( getCouleurPorte(numPorte) );

				portes.getPorte().add(porte);
				++numPorte;
			}
		}

		return portes;
	}

	/**
	 * Couleurs attribuées selon l'indice de la porte
	 */
	private static int getCouleurPorte(int indicePorte) {
		// Returns packed RGB values of java.awt.Color constants; any index other than 0 to 5,
		// negative ones included, gives cyan.
		switch (indicePorte) {
		case 0:
			return Color.YELLOW.getRGB();
		case 1:
			return Color.WHITE.getRGB();
		case 2:
			return Color.GREEN.getRGB();
		case 3:
			return Color.RED.getRGB();
		case 4:
			return Color.BLUE.getRGB();
		case 5:
			return Color.ORANGE.getRGB();
		default:
			return Color.CYAN.getRGB();
		}
	}

	/**
	 * Porte simple <porte>, comprend :
	 * - Detection
	 * - Enregistrement
	 * - Range
	 * - Threshold
	 * - Synchronisation (valeur non)
	 * @throws ConfigurationNotSupportedException
	 */
	public static Porte createPorteSimple(IGate iGate) throws ConfigurationNotSupportedException {
		// Non-synchronised gate, also used for the TOFD lateral and back wall gates.
		return createPorte(iGate, EnumTypeSynchronisation.NON);
	}

	/**
	 * Porte Synchronisante <porte>
	 * @throws ConfigurationNotSupportedException
	 */
	public static Porte createPorteSynchronisante(IGate iGate) throws ConfigurationNotSupportedException {
		// Gate that others synchronise on; createPortes gives it SYNCHRO_GATE_ID.
		return createPorte(iGate, EnumTypeSynchronisation.SYNCHRONISANTE);
	}

	/**
	 * Porte Synchronisée <porte>
	 * @throws ConfigurationNotSupportedException
	 */
	public static Porte createPorteSynchronisee(IGate iGate) throws ConfigurationNotSupportedException  {
		// Gate following a master; createPortes sets its synchro id afterwards.
		return createPorte(iGate, EnumTypeSynchronisation.SYNCHRONISEE);
	}

	/**
	 * @throws ConfigurationNotSupportedException
	 */
	public static Porte createPorte(IGate iGate, EnumTypeSynchronisation typeSynchronisation) throws ConfigurationNotSupportedException {
		// Builds a Porte with the given synchronisation type, then copies detection mode,
		// recording type, threshold and range. An UnsupportedOperationException from the detection
		// mode translation becomes ConfigurationNotSupportedException so createImpact can show its
		// popup; unknown threshold or range kinds still throw UnsupportedOperationException.
		Porte porte = new Porte();

		porte.setSynchronisation(typeSynchronisation);
		try {
			EDetectionMode detectionMode = iGate.getDetectionMode(); // initialement dans Porte
			// A null detection mode leaves the Porte's detection unset.
			if(detectionMode != null )
			{
				porte.setDetection( CrapiTools.computeModeDetection(detectionMode) );
			}
		}
		catch(UnsupportedOperationException e) {
			throw new ConfigurationNotSupportedException(e.getMessage());
		}

		// Enregistrement
		if (iGate.getRecording().hasSignal()) {
			// Recording is SIGNAL when the gate records a signal, PIC otherwise.
			porte.setEnregistrement(EnumTypeEnregistrement.SIGNAL);
		} else {
			porte.setEnregistrement(EnumTypeEnregistrement.PIC);
		}

		IThreshold iThreshold = iGate.getThreshold();
		if(iThreshold != null)
		{
			Threshold impactThreshold = new Threshold();
			EThresholdType thresholdType = iThreshold.getThresholdType();
			impactThreshold.setType(CrapiTools.computeThresholdType(thresholdType));
			double level;
			// The stored level is positive: POSITIVE and ABSOLUTE use the positive value, NEGATIVE
			// uses the absolute value of the negative one, so -0.3 becomes 0.3 while the type
			// keeps the sign.
			switch (thresholdType) {
			case POSITIVE:
			case ABSOLUTE:
				level = iThreshold.getPositiveValue();
				break;
			case NEGATIVE:
				level = Math.abs(iThreshold.getNegativeValue());
				break;
			default:
				throw new UnsupportedOperationException();
			}
			impactThreshold.setLevel(level);
			porte.setThreshold(impactThreshold);
		}

		// Range - <range> - SoundpathRange
		IRange iRange = iGate.getRange();
		Range impactRange;
		// Soundpath ranges become time ranges and depth ranges depth ranges; the createRange
		// overload is chosen by the static type returned by each accessor.
		if( iRange.asSoundpathRange() != null )
		{
			impactRange = createRange(iRange.asSoundpathRange());
		}
		else if( iRange.asDepthRange() != null)
		{
			impactRange = createRange(iRange.asDepthRange());
		}
		else
		{
			throw new UnsupportedOperationException();
		}
		porte.setRange( impactRange );

		return porte;
	}

	/**
	 * Range - <range> - SoundpathRange
	 */
	public static SoundpathRange createRange(ISoundpathRange isoundPathRange) {
		// Copies start and end time unchanged.
		SoundpathRange impactSoundpathRange = new SoundpathRange();
		impactSoundpathRange.setStart(isoundPathRange.getStartTime());
		impactSoundpathRange.setEnd(isoundPathRange.getEndTime());
		return impactSoundpathRange;
	}

	/**
	 * Range - <range> - DepthRange
	 */
	public static DepthRange createRange(IDepthRange iDepthRange) {
		// Copies start and end depth unchanged.
		DepthRange impactDepthRange = new DepthRange();
		impactDepthRange.setStart(iDepthRange.getStartDepth());
		impactDepthRange.setEnd(iDepthRange.getEndDepth());
		return impactDepthRange;
	}

	// _________________ Piece ________________

	/**
	 * @throws ConfigurationNotSupportedException
	 */
	public static PieceParametrique createPiece(ISpecimen iSpecimen, IScan iScan, ITransducer transducer) throws ConfigurationNotSupportedException {
		// Builds the parametric piece from geometry, optional weld and material; the geometry step
		// needs the weld, scan and transducer to infer a cylinder's orientation.
		PieceParametrique pieceParametrique = new PieceParametrique();
		IWeld weld = iSpecimen.getWeld();

		// <geometrie>
		pieceParametrique.setGeometrie(createGeometrie(iSpecimen.getGeometry(), weld, iScan, transducer));

		// La weld n'est renseignée que si elle existe
		if (weld != null) {
			// createWeld returns null for a nozzle weld, so the piece's weld can still be null
			// here.
			pieceParametrique.setWeld(createWeld(weld, iSpecimen.getGeometry()));
		}

		// <materiau>
		pieceParametrique.setMateriau(createMateriau(iSpecimen.getMaterial()));

		return pieceParametrique;
	}

	/**
	 * Materiau
	 * @throws ConfigurationNotSupportedException
	 */
	public static Materiau createMateriau(IMaterial iMaterial) throws ConfigurationNotSupportedException {
		// Copies name and density, LW speed into vitesseOndeL and SW speed into vitesseOndeT.
		Materiau materiau = new Materiau();

		materiau.setIdNom(iMaterial.getName());
		materiau.setDensity(iMaterial.getDensity());
		materiau.setVitesseOndeL(iMaterial.getLWSpeed());
		materiau.setVitesseOndeT(iMaterial.getSWSpeed());

		return materiau;
	}

	// _______________ Weld _______________

	/**
	 * Angle du chanfrein : doublé pour une soudure symétrique
	 */
	private static double computeAngle(EWeldSymmetry weldSymmetry, double angle) {
		// Symmetric welds store twice the given angle, so 30 becomes 60; one-sided welds keep 30;
		// any other symmetry throws.
		double impactAngle;

		switch (weldSymmetry) {
		case SYMMETRIC:
			impactAngle = 2 * angle;
			break;
		case ONE_SIDED:
			impactAngle = angle;
			break;
		default:
			throw new UnsupportedOperationException();
		}

		return impactAngle;
	}

	/**
	 * Weld <weld>
	 * - Haz
	 * - Gap
	 * - Chanfrein
	 * - TeeWeld :
	 *  - Backstrip
	 *  - Chamfer
	 * @throws ConfigurationNotSupportedException
	 *
	 */
	public static Weld createWeld(IWeld iWeld, IGeometry iGeometry) throws ConfigurationNotSupportedException {
		// Converts the weld by kind. A basic weld is mapped, by symmetry and by the shapes of its
		// top and bottom chamfers, onto one of the Chamfer classes, then gets its HAZ and a
		// computed heel width. A tee weld keeps only V chamfers and turns its beads into back
		// strips. A nozzle weld returns null, its fillet being built by createGeometrie.
		// Unsupported shapes throw UnsupportedOperationException.
		Weld impactWeld;

		if (iWeld.asBasicWeld() != null) {
			IBasicWeld iBasicWeld = iWeld.asBasicWeld();
			WeldSTS weldSTS = new WeldSTS();

			IWeldChamfer iTopChamfer = iBasicWeld.getTopChamfer();
			IWeldChamfer iBottomChamfer = iBasicWeld.getBottomChamfer();
			EWeldSymmetry weldSymmetry = iBasicWeld.getSymmetry();

			Chamfer chamfer;

			// Symmetric welds: a V top chamfer gives V, XVV or XVU, a U top chamfer gives U, XUV
			// or XUU, a two-part top chamfer gives VV, UU or their X variants, and no top chamfer
			// gives a straight chamfer.
			if (weldSymmetry == EWeldSymmetry.SYMMETRIC) {
				if (iTopChamfer != null) {
					if (iTopChamfer.asVChamfer() != null) {
						IWeldVChamfer iTopVChamfer = iTopChamfer.asVChamfer();
						// V ou XVV ou XVU
						if (iBottomChamfer != null) {
							if (iBottomChamfer.asVChamfer() != null) {
								// XVV
								IWeldVChamfer iBottomVChamfer = iBottomChamfer.asVChamfer();

								ChamferXVV chamferXVV = new ChamferXVV();

								chamferXVV.setSpacing(iBasicWeld.getGap());

								chamferXVV.setAngle1(computeAngle(weldSymmetry, iTopVChamfer.getAngle()));
								chamferXVV.setAngle2(computeAngle(weldSymmetry, iBottomVChamfer.getAngle()));

								// s is the thickness left between the two chamfers and h is the
								// bottom height plus half of s: thickness 20, top height 8 and
								// bottom height 6 give s 6 and h 9.
								double s = iGeometry.getThickness() - (iTopVChamfer.getHeight() + iBottomVChamfer.getHeight());
								chamferXVV.setS(s);
								chamferXVV.setH(iBottomVChamfer.getHeight() + (s / 2.0D));

								chamfer = chamferXVV;
							} // end bottom chamfer V
							else if (iBottomChamfer.asUChamfer() != null) {
								// XVU
								IWeldUChamfer iBottomUChamfer = iBottomChamfer.asUChamfer();

								ChamferXVU chamferXVU = new ChamferXVU();

								chamferXVU.setSpacing(iBasicWeld.getGap());

								chamferXVU.setAngle1(computeAngle(weldSymmetry, iTopVChamfer.getAngle()));
								chamferXVU.setAngle2(computeAngle(weldSymmetry, iBottomUChamfer.getAngle()));

								double s = iGeometry.getThickness() - (iTopVChamfer.getHeight() + iBottomUChamfer.getHeight());
								chamferXVU.setS(s);
								chamferXVU.setH(iBottomUChamfer.getHeight() + (s / 2.0D));
								chamferXVU.setR(iBottomUChamfer.getRadius());

								chamfer = chamferXVU;
							} // end bottom chamfer U
							else {
								throw new UnsupportedOperationException();
							}
						} // end bottom chamfer
						else {
							// V
							ChamferV chamferV = new ChamferV();

							chamferV.setSpacing(iBasicWeld.getGap());

							chamferV.setAngle(computeAngle(weldSymmetry, iTopVChamfer.getAngle()));

							// With a top chamfer only, s is the thickness left below it: 20 minus
							// a height of 8 gives 12.
							double s = iGeometry.getThickness() - iTopVChamfer.getHeight();
							chamferV.setS(s);

							chamfer = chamferV;
						}
						// pas de h à cause du "s = "
					} // end top chamfer V
					else if (iTopChamfer.asUChamfer() != null) {
						IWeldUChamfer iTopUChamfer = iTopChamfer.asUChamfer();
						// U ou XUV ou XUU
						if (iBottomChamfer != null) {
							if (iBottomChamfer.asVChamfer() != null) {
								// XUV
								IWeldVChamfer iBottomVChamfer = iBottomChamfer.asVChamfer();

								ChamferXUV chamferXUV = new ChamferXUV();

								chamferXUV.setSpacing(iBasicWeld.getGap());

								chamferXUV.setAngle1(computeAngle(weldSymmetry, iTopUChamfer.getAngle()));
								chamferXUV.setAngle2(computeAngle(weldSymmetry, iBottomVChamfer.getAngle()));

								double s = iGeometry.getThickness() - (iTopUChamfer.getHeight() + iBottomVChamfer.getHeight());
								chamferXUV.setS(s);
								chamferXUV.setH(iBottomVChamfer.getHeight() + (s / 2.0D));
								// For XUV the radius comes from the top U chamfer, the only U
								// part.
								chamferXUV.setR(iTopUChamfer.getRadius());

								chamfer = chamferXUV;
							} // end bottom chamfer V
							else if (iBottomChamfer.asUChamfer() != null) {
								// XUU
								IWeldUChamfer iBottomUChamfer = iBottomChamfer.asUChamfer();

								ChamferXUU chamferXUU = new ChamferXUU();

								chamferXUU.setSpacing(iBasicWeld.getGap());

								chamferXUU.setAngle1(computeAngle(weldSymmetry, iTopUChamfer.getAngle()));
								chamferXUU.setAngle2(computeAngle(weldSymmetry, iBottomUChamfer.getAngle()));

								double s = iGeometry.getThickness() - (iTopUChamfer.getHeight() + iBottomUChamfer.getHeight());
								chamferXUU.setS(s);
								chamferXUU.setH(iBottomUChamfer.getHeight() + (s / 2.0D));

								// R1 is the top radius and R2 the bottom radius.
								chamferXUU.setR1(iTopUChamfer.getRadius());
								chamferXUU.setR2(iBottomUChamfer.getRadius());

								chamfer = chamferXUU;
							} // end bottom chamfer U
							else {
								throw new UnsupportedOperationException();
							}
						} // end bottom chamfer
						else {
							// U
							ChamferU chamferU = new ChamferU();

							chamferU.setSpacing(iBasicWeld.getGap());

							chamferU.setAngle(computeAngle(weldSymmetry, iTopUChamfer.getAngle()));

							double s = iGeometry.getThickness() - iTopUChamfer.getHeight();
							chamferU.setS(s);
							chamferU.setR(iTopUChamfer.getRadius());

							chamfer = chamferU;
						}
					} // end top chamfer U
					else if (iTopChamfer.asMultiChamfer() != null) {
						IWeldMultiChamfer iTopMultiChamfer = iTopChamfer.asMultiChamfer();

						// VV ou UU ou XVVV ou XVVU ou XUUV ou XUUU (chanfrein supérieur V ou U)
						List<IWeldChamfer> iTopChamfers = iTopMultiChamfer.getChamferList();
						// A multi chamfer must have exactly two parts: index 0 is the inner
						// chamfer and index 1 the outer one, and both must be V or both U.
						if (iTopChamfers.size() != 2) {
							// normalement impossible
							throw new UnsupportedOperationException();
						}

						IWeldChamfer iTopInnerChamfer = iTopChamfers.get(0);
						IWeldChamfer iTopOuterChamfer = iTopChamfers.get(1);

						if (iTopInnerChamfer.asVChamfer() != null) {
							IWeldVChamfer iTopInnerVChamfer = iTopInnerChamfer.asVChamfer();

							if (iTopOuterChamfer.asVChamfer() != null) {
								IWeldVChamfer iTopOuterVChamfer = iTopOuterChamfer.asVChamfer();

								if (iBottomChamfer != null) {
									if (iBottomChamfer.asVChamfer() != null) {
										// XVVV
										IWeldVChamfer iBottomVChamfer = iBottomChamfer.asVChamfer();

										ChamferXVVV chamferXVVV = new ChamferXVVV();

										chamferXVVV.setSpacing(iBasicWeld.getGap());

										// Angle1 is the outer top angle, Angle2 the inner top
										// angle and Angle3 the bottom angle, each doubled for
										// symmetry.
										chamferXVVV.setAngle1(computeAngle(weldSymmetry, iTopOuterVChamfer.getAngle()));
										chamferXVVV.setAngle2(computeAngle(weldSymmetry, iTopInnerVChamfer.getAngle()));
										chamferXVVV.setAngle3(computeAngle(weldSymmetry, iBottomVChamfer.getAngle()));

										// s removes all three heights from the thickness, h2 is
										// the bottom height plus half of s, and h is the thickness
										// minus the outer height: thickness 30, outer 5, inner 7
										// and bottom 8 give s 10, h2 13 and h 25.
										double s = iGeometry.getThickness()
												- (iTopOuterVChamfer.getHeight() + iTopInnerVChamfer.getHeight() + iBottomVChamfer.getHeight());
										chamferXVVV.setS(s);
										chamferXVVV.setH2(iBottomVChamfer.getHeight() + (s / 2.0D));
										chamferXVVV.setH(iGeometry.getThickness() - iTopOuterVChamfer.getHeight());

										chamfer = chamferXVVV;
									} // end bottom chamfer V
									else if (iBottomChamfer.asUChamfer() != null) {
										// XVVU
										IWeldUChamfer iBottomUChamfer = iBottomChamfer.asUChamfer();

										ChamferXVVU chamferXVVU = new ChamferXVVU();

										chamferXVVU.setSpacing(iBasicWeld.getGap());

										chamferXVVU.setAngle1(computeAngle(weldSymmetry, iTopOuterVChamfer.getAngle()));
										chamferXVVU.setAngle2(computeAngle(weldSymmetry, iTopInnerVChamfer.getAngle()));
										chamferXVVU.setAngle3(computeAngle(weldSymmetry, iBottomUChamfer.getAngle()));

										double s = iGeometry.getThickness()
												- (iTopOuterVChamfer.getHeight() + iTopInnerVChamfer.getHeight() + iBottomUChamfer.getHeight());
										chamferXVVU.setS(s);
										chamferXVVU.setH2(iBottomUChamfer.getHeight() + (s / 2.0D));
										chamferXVVU.setH(iGeometry.getThickness() - iTopOuterVChamfer.getHeight());

										chamferXVVU.setR(iBottomUChamfer.getRadius());

										chamfer = chamferXVVU;
									} // end bottom chamfer U
									else {
										throw new UnsupportedOperationException();
									}
								} // end bottom chamfer
								else {
									// VV
									ChamferDoubleV chamferDoubleV = new ChamferDoubleV();

									chamferDoubleV.setSpacing(iBasicWeld.getGap());

									// h2 is the thickness minus the outer height and s is h2 minus
									// the inner height: thickness 30, outer 5 and inner 7 give h2
									// 25 and s 18.
									double h2 = iGeometry.getThickness() - iTopOuterVChamfer.getHeight();
									chamferDoubleV.setH2(h2);
									chamferDoubleV.setS(h2 - iTopInnerVChamfer.getHeight());

									chamferDoubleV.setAngle1(computeAngle(weldSymmetry, iTopOuterVChamfer.getAngle()));
									chamferDoubleV.setAngle2(computeAngle(weldSymmetry, iTopInnerVChamfer.getAngle()));

									chamfer = chamferDoubleV;
								}
							} // end inner and outer chamfer V
							else {
								throw new UnsupportedOperationException();
							}
						} // end inner V chamfer
						else if (iTopInnerChamfer.asUChamfer() != null) {
							IWeldUChamfer iTopInnerUChamfer = iTopInnerChamfer.asUChamfer();

							if (iTopOuterChamfer.asUChamfer() != null) {
								IWeldUChamfer iTopOuterUChamfer = iTopOuterChamfer.asUChamfer();

								if (iBottomChamfer != null) {
									if (iBottomChamfer.asVChamfer() != null) {
										// XUUV
										IWeldVChamfer iBottomVChamfer = iBottomChamfer.asVChamfer();

										ChamferXUUV chamferXUUV = new ChamferXUUV();

										chamferXUUV.setSpacing(iBasicWeld.getGap());

										chamferXUUV.setAngle1(computeAngle(weldSymmetry, iTopOuterUChamfer.getAngle()));
										chamferXUUV.setAngle2(computeAngle(weldSymmetry, iTopInnerUChamfer.getAngle()));
										chamferXUUV.setAngle3(computeAngle(weldSymmetry, iBottomVChamfer.getAngle()));

										double s = iGeometry.getThickness()
												- (iTopOuterUChamfer.getHeight() + iTopInnerUChamfer.getHeight() + iBottomVChamfer.getHeight());
										chamferXUUV.setS(s);
										chamferXUUV.setH2(iBottomVChamfer.getHeight() + (s / 2.0D));
										chamferXUUV.setH(iGeometry.getThickness() - iTopOuterUChamfer.getHeight());

										chamferXUUV.setR1(iTopOuterUChamfer.getRadius());
										chamferXUUV.setR2(iTopInnerUChamfer.getRadius());

										chamfer = chamferXUUV;
									} // end bottom chamfer V
									else if (iBottomChamfer.asUChamfer() != null) {
										// XUUU
										IWeldUChamfer iBottomUChamfer = iBottomChamfer.asUChamfer();

										ChamferXUUU chamferXUUU = new ChamferXUUU();

										chamferXUUU.setSpacing(iBasicWeld.getGap());

										chamferXUUU.setAngle1(computeAngle(weldSymmetry, iTopOuterUChamfer.getAngle()));
										chamferXUUU.setAngle2(computeAngle(weldSymmetry, iTopInnerUChamfer.getAngle()));
										chamferXUUU.setAngle3(computeAngle(weldSymmetry, iBottomUChamfer.getAngle()));

										double s = iGeometry.getThickness()
												- (iTopOuterUChamfer.getHeight() + iTopInnerUChamfer.getHeight() + iBottomUChamfer.getHeight());
										chamferXUUU.setS(s);
										chamferXUUU.setH2(iBottomUChamfer.getHeight() + (s / 2.0D));
										chamferXUUU.setH(iGeometry.getThickness() - iTopOuterUChamfer.getHeight());

										chamferXUUU.setR1(iTopOuterUChamfer.getRadius());
										chamferXUUU.setR2(iTopInnerUChamfer.getRadius());
										chamferXUUU.setR3(iBottomUChamfer.getRadius());

										chamfer = chamferXUUU;
									} // end bottom chamfer U
									else {
										throw new UnsupportedOperationException();
									}
								} // end bottom chamfer
								else {
									// UU
									ChamferDoubleU chamferDoubleU = new ChamferDoubleU();

									chamferDoubleU.setSpacing(iBasicWeld.getGap());

									// Same formulas as VV; the outer height is read through the
									// generic chamfer interface, the inner one through the U view.
									double h2 = iGeometry.getThickness() - iTopOuterChamfer.getHeight();
									chamferDoubleU.setH2(h2);
									chamferDoubleU.setS(h2 - iTopInnerUChamfer.getHeight());

									chamferDoubleU.setAngle1(computeAngle(weldSymmetry, iTopOuterUChamfer.getAngle()));
									chamferDoubleU.setAngle2(computeAngle(weldSymmetry, iTopInnerUChamfer.getAngle()));

									chamferDoubleU.setR1(iTopOuterUChamfer.getRadius());
									chamferDoubleU.setR2(iTopInnerUChamfer.getRadius());

									chamfer = chamferDoubleU;
								}
							} // end outer and inner chamfer U
							else {
								throw new UnsupportedOperationException();
							}
						} // end inner U chamfer
						else {
							throw new UnsupportedOperationException();
						}
					} // end top multi chamfer
					else {
						throw new UnsupportedOperationException();
					}
				} // end top chamfer
				else {
					// Sans chanfrein supérieur, seul le chanfrein droit est géré
					if (iBottomChamfer != null) {
						// Without a top chamfer a bottom chamfer alone is rejected; otherwise the
						// weld becomes a straight chamfer carrying only the gap.
						throw new UnsupportedOperationException();
					}

					// K vertical
					ChamferStraight chamferStraight = new ChamferStraight();

					chamferStraight.setSpacing(iBasicWeld.getGap());

					chamfer = chamferStraight;
				}
			}

			else if (weldSymmetry == EWeldSymmetry.ONE_SIDED) {
				// K ou Y ou J ou (K ou Y)U ou (K ou Y)V
				if (iTopChamfer == null) {
					// non géré
					throw new UnsupportedOperationException();
				}

				// One-sided welds need a top chamfer: a V top gives K, KVU or Y, a U top gives
				// KUV, KUU or J, using the same s and h formulas as the symmetric shapes with
				// undoubled angles.
				if (iTopChamfer.asVChamfer() != null) {
					IWeldVChamfer iTopVChamfer = iTopChamfer.asVChamfer();
					// K ou Y ou KVV ou YVV ou KVU ou YVU

					if (iBottomChamfer != null) {
						if (iBottomChamfer.asVChamfer() != null) {
							// K ou Y
							IWeldVChamfer iBottomVCHamfer = iBottomChamfer.asVChamfer();

							ChamferK chamferK = new ChamferK();

							chamferK.setSpacing(iBasicWeld.getGap());

							chamferK.setAngle1(computeAngle(weldSymmetry, iTopVChamfer.getAngle()));
							chamferK.setAngle2(computeAngle(weldSymmetry, iBottomVCHamfer.getAngle()));

							double s = iGeometry.getThickness() - (iTopVChamfer.getHeight() + iBottomVCHamfer.getHeight());
							chamferK.setS(s);
							chamferK.setH(iBottomVCHamfer.getHeight() + (s / 2.0D));

							chamfer = chamferK;
						} // end bottom chamfer V
						else if (iBottomChamfer.asUChamfer() != null) {
							// K ou Y
							IWeldUChamfer iBottomUCHamfer = iBottomChamfer.asUChamfer();

							ChamferKVU chamferKVU = new ChamferKVU();

							chamferKVU.setSpacing(iBasicWeld.getGap());

							chamferKVU.setAngle1(computeAngle(weldSymmetry, iTopVChamfer.getAngle()));
							chamferKVU.setAngle2(computeAngle(weldSymmetry, iBottomUCHamfer.getAngle()));

							double s = iGeometry.getThickness() - (iTopVChamfer.getHeight() + iBottomUCHamfer.getHeight());
							chamferKVU.setS(s);
							chamferKVU.setH(iBottomUCHamfer.getHeight() + (s / 2.0D));

							chamferKVU.setR(iBottomUCHamfer.getRadius());

							chamfer = chamferKVU;
						} // end bottom chamfer U
						else {
							throw new UnsupportedOperationException();
						}
					} // end bottom chamfer
					else {
						// K ou Y
						ChamferY chamferY = new ChamferY();

						chamferY.setSpacing(iBasicWeld.getGap());

						chamferY.setAngle(computeAngle(weldSymmetry, iTopVChamfer.getAngle()));

						double s = iGeometry.getThickness() - iTopVChamfer.getHeight();
						chamferY.setS(s);

						chamfer = chamferY;
					}
				} // end top chamfer V
				else if (iTopChamfer.asUChamfer() != null) {
					IWeldUChamfer iTopUChamfer = iTopChamfer.asUChamfer();
					// K ou Y ou KUV ou YUV ou KUU ou YUU

					if (iBottomChamfer != null) {
						if (iBottomChamfer.asVChamfer() != null) {
							// K ou Y
							IWeldVChamfer iBottomVChamfer = iBottomChamfer.asVChamfer();

							ChamferKUV chamferKUV = new ChamferKUV();

							chamferKUV.setSpacing(iBasicWeld.getGap());

							chamferKUV.setAngle1(computeAngle(weldSymmetry, iTopUChamfer.getAngle()));
							chamferKUV.setAngle2(computeAngle(weldSymmetry, iBottomVChamfer.getAngle()));

							double s = iGeometry.getThickness() - (iTopUChamfer.getHeight() + iBottomVChamfer.getHeight());
							chamferKUV.setS(s);
							chamferKUV.setH(iBottomVChamfer.getHeight() + (s / 2.0D));

							chamferKUV.setR(iTopUChamfer.getRadius());

							chamfer = chamferKUV;
						} // end bottom chamfer V
						else if (iBottomChamfer.asUChamfer() != null) {
							// K ou Y
							IWeldUChamfer iBottomUChamfer = iBottomChamfer.asUChamfer();

							ChamferKUU chamferKUU = new ChamferKUU();

							chamferKUU.setSpacing(iBasicWeld.getGap());

							chamferKUU.setAngle1(computeAngle(weldSymmetry, iTopUChamfer.getAngle()));
							chamferKUU.setAngle2(computeAngle(weldSymmetry, iBottomUChamfer.getAngle()));

							double s = iGeometry.getThickness() - (iTopUChamfer.getHeight() + iBottomUChamfer.getHeight());
							chamferKUU.setS(s);
							chamferKUU.setH(iBottomUChamfer.getHeight() + (s / 2.0D));

							chamferKUU.setR1(iTopUChamfer.getRadius());
							chamferKUU.setR2(iBottomUChamfer.getRadius());

							chamfer = chamferKUU;
						} // end bottom chamfer U
						else {
							throw new UnsupportedOperationException();
						}
					} // end bottom chamfer
					else {
						// J
						ChamferJ chamferJ = new ChamferJ();

						chamferJ.setSpacing(iBasicWeld.getGap());

						chamferJ.setAngle(computeAngle(weldSymmetry, iTopUChamfer.getAngle()));

						double s = iGeometry.getThickness() - iTopUChamfer.getHeight();
						chamferJ.setS(s);
						chamferJ.setR(iTopUChamfer.getRadius());

						chamfer = chamferJ;
					}
				} // end top chamfer U
				else {
					throw new UnsupportedOperationException();
				}
			}

			else {
				throw new UnsupportedOperationException();
			}

			// The HAZ is optional: CHAMFER maps to ALONG_BEVEL, STRAIGHT to STRAIGHT, and any
			// other type throws a RuntimeException.
			if (iBasicWeld.getHaz() != null) {
				Haz haz = new Haz();

				EHazType hazType = iBasicWeld.getHaz().getType();

				switch (hazType) {
				case CHAMFER:
					haz.setHazType(EnumHazType.ALONG_BEVEL);
					break;
				case STRAIGHT:
					haz.setHazType(EnumHazType.STRAIGHT);
					break;
				default:
					throw new RuntimeException("Unknown HAZ type.");
				}
				haz.setWidth(iBasicWeld.getHaz().getWidth());
				weldSTS.setHaz(haz);
			}

			// The heel width is computed last, by TempGapCalculator from the finished chamfer, its
			// spacing (the weld gap) and the geometry thickness.
			double wt = iGeometry.getThickness();
			double gap = chamfer.getSpacing();
			double heelwidth = TempGapCalculator.calculateHeelWidth(chamfer, gap, wt);
			chamfer.setHeelWidth(heelwidth);
			weldSTS.setChamfer(chamfer);
			impactWeld = weldSTS;
		} // end standard weld
		else if (iWeld.asTeeWeld() != null) {
			ITeeWeld iTeeWeld = iWeld.asTeeWeld();

			TeeWeld teeWeld = new TeeWeld();

			// Chanfreins : seuls les chanfreins en V sont gérés
			IWeldChamfer iLeftChamfer = iTeeWeld.getLeftChamfer();
			// Tee weld chamfers must be V: each side present stores its height and undoubled
			// angle, and a non-V side throws.
			if (iLeftChamfer != null) {
				IWeldVChamfer iLeftVChamfer = iLeftChamfer.asVChamfer();
				if (iLeftVChamfer == null) {
					throw new UnsupportedOperationException();
				}

				TeeWeldChamfer tweldChamfer = new TeeWeldChamfer();
				tweldChamfer.setHc(iLeftVChamfer.getHeight());
				tweldChamfer.setA(iLeftVChamfer.getAngle());
				teeWeld.setTeeWeldChamfer1(tweldChamfer);
			}

			IWeldChamfer iRightChamfer = iTeeWeld.getRightChamfer();
			if (iRightChamfer != null) {
				IWeldVChamfer iRightVChamfer = iRightChamfer.asVChamfer();
				if (iRightVChamfer == null) {
					throw new UnsupportedOperationException();
				}

				TeeWeldChamfer tweldChamfer = new TeeWeldChamfer();
				tweldChamfer.setHc(iRightVChamfer.getHeight());
				tweldChamfer.setA(iRightVChamfer.getAngle());
				teeWeld.setTeeWeldChamfer2(tweldChamfer);
			}

			// Back strips
			IWeldBead iWeldBitLeft = iTeeWeld.getLeftBead();
			// Beads are optional and become back strips holding height and length.
			if (iWeldBitLeft != null) {
				teeWeld.setBackStrip1(createBackStrip(iWeldBitLeft));
			}
			IWeldBead iWeldBitRight = iTeeWeld.getRightBead();
			if (iWeldBitRight != null) {
				teeWeld.setBackStrip2(createBackStrip(iWeldBitRight));
			}

			impactWeld = teeWeld;
		} // end TeeWeld
		else if (iWeld.asNozzleWeld() != null) {
			INozzleWeld iNozzleWeld = iWeld.asNozzleWeld();

			// No weld object is produced for a nozzle weld.
			impactWeld = null; // Pas de weld en Nozzle
		} // end Nozzle weld
		else {
			throw new UnsupportedOperationException();
		}

		return impactWeld;
	}

	/**
	 * Copies bead height into H and bead length into L.
	 */
	public static BackStrip createBackStrip(IWeldBead iWeldBead) {
		BackStrip backStrip = new BackStrip();

		backStrip.setH(iWeldBead.getHeight());
		backStrip.setL(iWeldBead.getLength());

		return backStrip;
	}

	/**
	 * Copies the nozzle weld's inner and outer radii into the fillet.
	 */
	public static Fillet createFillet(INozzleWeld iNozzleWeld) {
		Fillet fillet = new Fillet();

		fillet.setInnerRadius(iNozzleWeld.getInnerRadius());
		fillet.setOuterRadius(iNozzleWeld.getOutterRadius());

		return fillet;
	}

	// _______________ Geometrie _______________

	/**
	 * Orientation d'un cylindre :
	 * - donnée par la weld si elle existe,
	 * - sinon déduite de l'orientation de la sonde et de la direction de l'axe 1.
	 */
	public static EnumOrientation computeCylinderOrientation(ICylinder iCylinder, IWeld iWeld, IScan iScan, ITransducer iTransducer) {

		// With a weld, the orientation comes from the basic weld through CrapiTools, and any other
		// weld kind throws. Without a weld it is inferred from the transducer orientation in
		// degrees and the scan's main axis direction, within a tolerance of 0.001 on sine or
		// cosine; other main axes throw.
		EnumOrientation orientation;

		if (iWeld != null) {
			IBasicWeld iBasicWeld = iWeld.asBasicWeld();
			if (iBasicWeld == null) {
				throw new UnsupportedOperationException();
			}

			orientation = CrapiTools.computeOrientation(iBasicWeld.getOrientation());
		}
		// On ne connais pas l'orientation
		else {

			double transducerOrientation = iScan.getTransducerOrientation(iTransducer);

			double epsilon = 0.001D; // à définir

			switch (iScan.getMainAxisDirection()) {
			case THETA:
				// THETA axis: an orientation with zero sine (0 or 180 degrees) gives ALONG, one
				// with zero cosine (90 or 270) gives ACROSS, and 45 degrees fits neither and
				// throws.
				if (MathUtil.compare(Math.sin(Math.toRadians(transducerOrientation)), 0.0D, epsilon) == 0) {
					orientation = EnumOrientation.ALONG;
				}
				else if(MathUtil.compare(Math.cos(Math.toRadians(transducerOrientation)), 0.0D, epsilon) == 0) {
					orientation = EnumOrientation.ACROSS;
				}
				else
				{
					throw new UnsupportedOperationException();
				}
				break;
			case Y:
				// Y axis: the reverse pairing, so 0 or 180 degrees gives ACROSS and 90 or 270
				// gives ALONG.
				if (MathUtil.compare(Math.sin(Math.toRadians(transducerOrientation)), 0.0D, epsilon) == 0) {
					orientation = EnumOrientation.ACROSS;
				}
				else if(MathUtil.compare(Math.cos(Math.toRadians(transducerOrientation)), 0.0D, epsilon) == 0) {
					orientation = EnumOrientation.ALONG;
				}
				else
				{
					throw new UnsupportedOperationException();
				}
				break;
			default:
				throw new UnsupportedOperationException();
			}
		}
		return orientation;
	}

	/**
	 * Geometrie <geometrie>
	 */
	public static Geometrie createGeometrie(IGeometry iGeometry, IWeld iWeld, IScan iScan, ITransducer iTransducer) {
		// Maps a plane to a parallelepiped, a cylinder to an external cylinder with inferred
		// orientation, a plane-plane assembly to a tee weld piece and a cylinder-cylinder assembly
		// to a nozzle; anything else throws.
		Geometrie geometrie;

		// Parallepiped
		if(iGeometry.asPlane() != null) {
			IPlane iPlane = iGeometry.asPlane();
			Parallelepipede parallelepipede = new Parallelepipede();
			// The plane's width becomes longueur and its length becomes largeur.
			parallelepipede.setLongueur( iPlane.getWidth() );
			parallelepipede.setLargeur( iPlane.getLength() );
			parallelepipede.setEpaisseur( iPlane.getThickness() );
			geometrie = parallelepipede;
		}
		// Cylinder
		else if(iGeometry.asCylinder() != null) {
			ICylinder iCylinder = iGeometry.asCylinder();
			CylindreExterne cylindreExterne = createCylindreExterne(iCylinder );
			cylindreExterne.setOrientation(computeCylinderOrientation(iCylinder, iWeld, iScan, iTransducer));

			// TODO Add L1 and L2

			geometrie = cylindreExterne;
		}
		// Nozzle ou TeeWeld
		else if(iGeometry.asAssembly() != null) {
			IAssembly iAssembly = iGeometry.asAssembly();

			IGeometry mainGeometry = iAssembly.getMainGeometry();
			IGeometry secondaryGeometry = iAssembly.getSecondaryGeometry();

			if ((mainGeometry.asPlane() != null) && (secondaryGeometry.asPlane() != null)) {
				IPlane main = mainGeometry.asPlane();
				IPlane second = secondaryGeometry.asPlane();

				// TeeWeld
				PieceTeeWeld pieceTeeWeld = new PieceTeeWeld();
				pieceTeeWeld.setAngle(iAssembly.getWeldAngle());

				// Dimensions
				pieceTeeWeld.setL1(main.getLength());
				// L1 and L3 are the main plane's length and width, L2 the weld offset and L4 the
				// secondary plane's length; E1 and E2 are the two thicknesses.
				pieceTeeWeld.setL2(iAssembly.getWeldOffset());
				pieceTeeWeld.setL3(main.getWidth());
				pieceTeeWeld.setL4(second.getLength());

				pieceTeeWeld.setE1(main.getThickness());
				pieceTeeWeld.setE2(second.getThickness());

				geometrie = pieceTeeWeld;
			}
			else if ((mainGeometry.asCylinder() != null) && (secondaryGeometry.asCylinder() != null))
			{
				ICylinder main = mainGeometry.asCylinder();
				ICylinder second = secondaryGeometry.asCylinder();

				Nozzle nozzle = new Nozzle();

				nozzle.setNozzleAngle(iAssembly.getWeldAngle());
				nozzle.setFirstCylinder(createCylindreExterne(main));
				nozzle.setSecondCylinder(createCylindreExterne(second));

				// The control side comes from the geometry inspected by the scan's first
				// transducer: MAIN when it is the assembly's main geometry, SECOND otherwise.
				IGeometry geom = iScan.getInspectedGeometry(iScan.getTransducers().iterator().next());
				boolean isMain = CrapiTools.isMainGeometry(geom, iAssembly);
				nozzle.setControlType(isMain ? EnumControlType.MAIN : EnumControlType.SECOND);

				// Nozzle weld
				INozzleWeld iNozzleWeld = iWeld.asNozzleWeld();
				// A cylinder assembly needs a nozzle weld: iWeld is dereferenced above, so it must
				// not be null, and a weld of another kind throws.
				if (iNozzleWeld == null) {
					throw new UnsupportedOperationException();
				}
				nozzle.setFillet(createFillet(iNozzleWeld));

				geometrie = nozzle;
			}
			else
			{
				throw new UnsupportedOperationException();
			}

		}
		else {
			throw new UnsupportedOperationException();
		}

		return geometrie;
	}

	public static CylindreExterne createCylindreExterne(ICylinder iCylinder)
	{
		// Copies length, external radius, thickness and opening angle; orientation is left to the
		// caller.
		CylindreExterne cylindreExterne = new CylindreExterne();

		cylindreExterne.setLongueur(iCylinder.getLength());
		cylindreExterne.setRayonExterne(iCylinder.getExternalRadius());
		cylindreExterne.setEpaisseur(iCylinder.getThickness());
		cylindreExterne.setSecteurAngulaire(iCylinder.getOpeningAngle());

		return cylindreExterne;
	}

	// ___________________ Transducer ________________

	public static Transducers createTransducers(IAcquisition acquisition, List<ITransducer> iTransducerList, Map<ITransducer, Transducer> transducersMapCache) {
		// Converts transducers in list order, registers each in the cache when one is given, and
		// stops after NB_SALVO_MAX. TOFD status is read from the salvo at the transducer's index,
		// so transducer i is paired with salvo i and the acquisition needs at least as many salvos
		// as transducers converted.
		Transducers transducers = new Transducers();
		List<Transducer> transducerList = transducers.getTransducer();

		int nbTransducer = 0;
		for (ITransducer iTransducer : iTransducerList) {

			// Détermination de la proprité TOFD
			boolean tofdAvailable = isTofdAvailable(acquisition, nbTransducer);

			Transducer transducer = createTransducer(iTransducer, tofdAvailable);

			if (transducersMapCache != null) {
				transducersMapCache.put(iTransducer, transducer);
			}
			transducerList.add(transducer);
			++nbTransducer;

			if (nbTransducer == NB_SALVO_MAX) {
				break;
			}
		}

		return transducers;
	}

	/**
	 * createTransducer
	 *
	 * Correspond à une ligne de sondes
	 */
	public static Transducer createTransducer(ITransducer transducer, boolean tofdAvailable) {
		// Builds one transducer: a random UUID as id, the name, the reference frame, an optional
		// wedge, and probe configuration and dicing taken from the first probe.
		Transducer impactTansducer = new Transducer();

		// transducerID - <informationSonde>
		impactTansducer.setTransducerID(String.valueOf(UUID.randomUUID())); // TODO must be unique, enhance
		// nom
		impactTansducer.setIdNom(transducer.getName());

		// Repere - <sab> et SabotReference
		RepereTransducer repereTransducer = new RepereTransducer();
		repereTransducer.setRepereSabot(CrapiTools.computeRepereSabot(transducer.getReference()));
		impactTansducer.setRepereTransducer(repereTransducer);

		// The first probe drives the dicing and the TRL values, so the transducer must have at
		// least one probe.
		IProbe iProbe0 = transducer.getProbes().get(0);

		// wedge - <sab>
		IWedge iWedge = transducer.getWedge();
		if (iWedge != null) {
			Sabot sabot = new Sabot();
			GeometrieSabot geometrieSabot = createGeometrieSabot(iWedge);
			// A wedge with zero length and zero width is named Coupling, any other one Wedge.
			if ((geometrieSabot.getLongueur() == 0.0D) && (geometrieSabot.getLargeur() == 0.0D)) {
				sabot.setIdNom("Coupling");
			} else {
				sabot.setIdNom("Wedge");
			}

			// Gap - <gap>, <squint> et trl
			if (transducer.getProbes().size() == 2) {
				// With two probes the TRL values are twice the first probe's absolute values: a
				// tilt of -3 gives a roof angle of 6, a spin of 1.5 a squint of 3, an offset of 4
				// a gap of 8.
				WedgeTRL wedgeTRL = new WedgeTRL();
				wedgeTRL.setRoofAngle(Math.abs(iProbe0.getTiltAngle()) * 2.0D);
				wedgeTRL.setSquint(Math.abs(iProbe0.getSpinAngle()) * 2.0D);
				wedgeTRL.setGap(Math.abs(iProbe0.getOffset()) * 2.0D);
				geometrieSabot.setTrl(wedgeTRL);
			}
			sabot.setGeometrieSabot(geometrieSabot);
			impactTansducer.setSabot(sabot);
		}

		// _____________ Sonde, <sonde> ______________
		Sonde sonde = new Sonde();

		// Frequence
		sonde.setFreqCentrale( transducer.getFrequency() );

		// ConfigurationSonde
		sonde.setConfigurationSonde(createConfigurationSonde(transducer.getProbes(), tofdAvailable));

		// decoupage <decoupage>
		sonde.setDecoupage(createDecoupage(iProbe0.getElementDicing()));

		impactTansducer.setSonde(sonde);

		return impactTansducer;
	}

	/**
	 * Renvoie la configuration de sonde en fonction du nombre de sondes du transducteur
	 * 1 sonde : sonde TOFD ou sonde simple
	 * 2 sondes : sonde TRL
	 */
	public static ConfigurationSonde createConfigurationSonde(List<IProbe> iProbeList, boolean isTofd) {
		// One probe gives a TOFD or simple configuration depending on isTofd, two probes give a
		// TRL configuration, and any other count throws.
		ConfigurationSonde configurationSonde;

		if (iProbeList.size() == 1) {
			IProbe iProbe0 = iProbeList.get(0);

			if (isTofd) {
				// Sonde TOFD - <sondeTOFD>
				ConfigSondeTOFD sondeTOFD = new ConfigSondeTOFD();
				configurationSonde = sondeTOFD;
			} else {
				// Sonde simple - <sondeSimple>
				ConfigSondeSimple sondeSimple = new ConfigSondeSimple();
				configurationSonde = sondeSimple;
			}
		} else if (iProbeList.size() == 2) {
			// Sonde doubles - <sondeTRL>
			ConfigSondeTRL configurationSondeTRL = new ConfigSondeTRL();

			IProbe iProbe0 = iProbeList.get(0);
			IProbe iProbe1 = iProbeList.get(1);

			configurationSonde = configurationSondeTRL;
		} else {
			throw new UnsupportedOperationException();
		}

		return configurationSonde;
	}

	/**
	 * Decoupage, <decoupage>
	 */
	public static Decoupage createDecoupage(IElementDicing elementDicing) {
		// Rectangular dicing is chosen by element counts: 1 x 1 gives a single rectangle, n x 1 a
		// linear array, n x m a matrix, and 1 x m or a count of zero throws. Circular dicing gives
		// a single circular element.
		Decoupage decoupage;

		if( elementDicing.asRectangularDicing() != null )
		{
			IRectangularDicing rectangularDicing = elementDicing.asRectangularDicing();

			final int longitudinalElementCount = rectangularDicing.getLongitudinalElementCount();
			final int transversalElementCount = rectangularDicing.getTransversalElementCount();

			if(longitudinalElementCount == 1)
			{
				if(transversalElementCount == 1)
				{
					// DecMonoRectangle - <decMonoRectangle>
					DecMonoRectangle decMonoRectangle = new DecMonoRectangle();

					// The single rectangle takes its length from the longitudinal pitch and its
					// width from the transversal pitch.
					decMonoRectangle.setLongueur(rectangularDicing.getLongitudinalPitch());
					decMonoRectangle.setLargeur(rectangularDicing.getTransversalPitch());

					// Donnée default, elles ne sont pas renseignée dans la fiche capi.
					decMonoRectangle.setConnector(EnumConnector.PAUT_128_LEMO_SPLITTER);
					decMonoRectangle.setEmissionChannel(0);
					decMonoRectangle.setReceptionChannel(0);

					decoupage = decMonoRectangle;
				}
				else
				{
					// normalement impossible
					throw new UnsupportedOperationException();
				}
			}
			else if(longitudinalElementCount > 1)
			{
				if(transversalElementCount == 1)
				{
					// DecMultiLineaire - <decMultiLineaire>
					DecMultiLineaire decMultiLineaire = new DecMultiLineaire();

					// A linear array keeps element count, pitch and gap along the length, and its
					// width is the transversal pitch.
					decMultiLineaire.setNbElements(rectangularDicing.getLongitudinalElementCount());
					decMultiLineaire.setLargeur(rectangularDicing.getTransversalPitch());
					decMultiLineaire.setEspaceInter(rectangularDicing.getLongitudinalGap());
					decMultiLineaire.setPitch(rectangularDicing.getLongitudinalPitch());

					decoupage = decMultiLineaire;
				}
				else if(transversalElementCount > 1)
				{
					// DecMultiMatriciel - <decMultiMatriciel>
					DecMultiMatriciel decMultiMaltriciel = new DecMultiMatriciel();

					// A matrix keeps count, gap and pitch in both directions.
					decMultiMaltriciel.setNbEltLongueur(rectangularDicing.getLongitudinalElementCount());
					decMultiMaltriciel.setNbEltLargeur(rectangularDicing.getTransversalElementCount());
					decMultiMaltriciel.setEspaceInterLongueur(rectangularDicing.getLongitudinalGap());
					decMultiMaltriciel.setEspaceInterLargeur(rectangularDicing.getTransversalGap());
					decMultiMaltriciel.setPitchLongueur(rectangularDicing.getLongitudinalPitch());
					decMultiMaltriciel.setPitchLargeur(rectangularDicing.getTransversalPitch());

					decoupage = decMultiMaltriciel;
				}
				else
				{
					// normalement impossible
					throw new UnsupportedOperationException();
				}
			}
			else
			{
				// normalement impossible
				throw new UnsupportedOperationException();
			}
		}
		else if(elementDicing.asCircularDicing() != null)
		{
			ICircularDicing circularDicing = elementDicing.asCircularDicing();

			// DecMonoCirculaire - <decMonoCirculaire>
			DecMonoCirculaire decMonoCirculaire = new DecMonoCirculaire();

			// The circular element keeps only its diameter from the source.
			decMonoCirculaire.setDiametre(circularDicing.getDiameter());

			// Donnée default, elles ne sont pas renseignée dans la fiche capi.
			decMonoCirculaire.setConnector(EnumConnector.PAUT_128_LEMO_SPLITTER);
			decMonoCirculaire.setChannelNumberE(EnumChannelNumber.CHANNEL_1);
			decMonoCirculaire.setChannelNumberR(EnumChannelNumber.CHANNEL_1);

			decoupage = decMonoCirculaire;
		}
		else
		{
			throw new UnsupportedOperationException();
		}
		return decoupage;
	}

	// __________ Sabot correspondant à un Wedge ___________________

	/**
	 * Sabot <geometrieSabot>
	 */
	public static GeometrieSabot createGeometrieSabot(IWedge iWedge) {

		// Flat wedges copy size, speed and height; angled wedges also copy incident angle, wave
		// type, beam exit offset and both heights; other wedge kinds throw.
		GeometrieSabot geometrieSabot;

		// Sabot plat
		if (iWedge.asFlatWedge() != null) {
			IFlatWedge iFlatWedge = iWedge.asFlatWedge();
			SabotPlat sabotPlat = new SabotPlat();

			sabotPlat.setLongueur(iFlatWedge.getLength());
			sabotPlat.setLargeur(iFlatWedge.getWidth());
			sabotPlat.setVitesse(iFlatWedge.getLWSpeed());
			sabotPlat.setHauteur(iFlatWedge.getHeight());

			geometrieSabot = sabotPlat;
		}
		// Sabot incline
		else if (iWedge.asAngledWedge() != null) {
			IAngledWedge iAngledWedge = iWedge.asAngledWedge();
			SabotIncline sabotIncline = new SabotIncline();

			sabotIncline.setLongueur(iAngledWedge.getLength());
			sabotIncline.setLargeur(iAngledWedge.getWidth());
			sabotIncline.setVitesse(iAngledWedge.getLWSpeed());
			sabotIncline.setAngle(iAngledWedge.getIncidentAngle());
			sabotIncline.setTypeOnde( CrapiTools.computeTypeOnde( iAngledWedge.getWaveType() ) );

			// A par défaut
			sabotIncline.setRepereConvention(EnumRepereConvention.A);
			// Under convention A, the beam exit offset fills A, the height Ha and the ortho height
			// Hb.
			sabotIncline.setA(iAngledWedge.getBeamExitOffset());
			sabotIncline.setHa(iAngledWedge.getHeight());
			sabotIncline.setHb(iAngledWedge.getOrthoHeight());

			geometrieSabot = sabotIncline;
		}
		else {
			throw new UnsupportedOperationException();
		}

		return geometrieSabot;
	}

	// __________ Scans, <scans> __________________

	/**
	 * Crée un scan selon son type, de dimensions 100 x 100
	 */
	public static Scan createScan(EnumScanType enumScanType) {
		// Picks a base scan from ObjectFactoryEx by family (A, D-like, C-like, S-like, 3D, other).
		// Plain B_SCAN is not listed, so it takes the generic createScan.
		Scan scan;

		switch (enumScanType) {
		case A_SCAN:
			scan = ObjectFactoryEx.createScanAScan();
			break;
		case D_SCAN:
		case B_SCAN_INC:
		case D_SCAN_CUMUL:
		case B_SCAN_MECA:
		case B_SCAN_INC_CUMUL:
		case SIDE_VIEW:
			scan = ObjectFactoryEx.createScanDScan();
			break;
		case C_SCAN:
		case C_SCAN_TIR_FIXE:
		case C_SCAN_CUMUL:
		case C_SCAN_PROFILE:
		case TOP_VIEW:
			scan = ObjectFactoryEx.createScanCScan();
			break;
		case S_SCAN:
		case E_SCAN:
		case FTP_SCAN:
			scan = ObjectFactoryEx.createScanSScan();
			break;
		case VIEW_3_D:
			scan = ObjectFactoryEx.createScan3D();
			break;
		default:
			scan = ObjectFactoryEx.createScan();
		}

		// Every scan gets 100 x 100 bounds, whatever its type.
		Bounds bounds = new Bounds();
		bounds.setWidth(100);
		bounds.setHeight(100);
		scan.setBounds(bounds);

		return scan;
	}

	/**
	 * True only for a standard salvo with TOFD settings; salvoId must be a valid index into the
	 * acquisition's salvos.
	 */
	private static boolean isTofdAvailable(IAcquisition acquisition, int salvoId) {
		boolean tofd = false;

		ISalvo salvo = acquisition.getSalvos().get(salvoId);

		if ((salvo.type() == ESalvoType.STANDARD) && (salvo.asStandardSalvo().getTofdSettings() != null)) {
			tofd = true;
		}

		return tofd;
	}

	/**
	 * Traduit les données d'un salvo pour en extraire le mode d'affichage
	 * */
	private static EnumSignalForm getEnumSignalForm(ISalvo salvo)
	{
		// Maps ENVELOPE, RECTIFIED and WAVE one to one; any other value throws
		// UnsupportedOperationException, and a null form makes the switch throw
		// NullPointerException.
		final ESignalForm eSignaForm = salvo.getDigitization().getSignalForm();
		switch(eSignaForm)
		{
		case ENVELOPE:
		{
			return EnumSignalForm.ENVELOPE;
		}

		case RECTIFIED:
		{
			return EnumSignalForm.RECTIFIED;
		}

		case WAVE:
		{
			return EnumSignalForm.WAVE;
		}
		}
		throw new UnsupportedOperationException();
	}
}
