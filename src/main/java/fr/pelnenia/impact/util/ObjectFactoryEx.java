/*
 * Builds model objects with preset defaults for scans, gains, job details, coders and their axes,
 * gates, ranges, geometries, nozzle welds, sweeps, focalisation settings and ATFM options, plus
 * analysis offsets copied from an Impact's motion. Composite factories call the simpler ones:
 * coders get their axes from createAxeTranslation, createAxeRotation and createAxeBoutonCodeur,
 * gates get a threshold and a SoundpathRange, and welds get a chamfer before their throat is
 * computed. The class holds no state, and each call returns newly built objects. cloneOffset
 * depends on cloneMapTransducerReference to fill the offset it has just created.
 */
package fr.pelnenia.impact.util;

import fr.pelnenia.impact.uimodel.ActionReset;
import fr.pelnenia.impact.uimodel.AnalysisOffset;
import fr.pelnenia.impact.uimodel.AnalysisTransducerReference;
import fr.pelnenia.impact.uimodel.AxeBoutonCodeur;
import fr.pelnenia.impact.uimodel.AxeCodeur;
import fr.pelnenia.impact.uimodel.AxisTrigger;
import fr.pelnenia.impact.uimodel.AxisType;
import fr.pelnenia.impact.uimodel.BalayageCompound;
import fr.pelnenia.impact.uimodel.BalayageElectronique;
import fr.pelnenia.impact.uimodel.BalayageImportCivaLaws;
import fr.pelnenia.impact.uimodel.BalayageSectoriel;
import fr.pelnenia.impact.uimodel.Bounds;
import fr.pelnenia.impact.uimodel.BrasSinus;
import fr.pelnenia.impact.uimodel.Cao2D5Cyl;
import fr.pelnenia.impact.uimodel.Cao2D5Plane;
import fr.pelnenia.impact.uimodel.ChamferK;
import fr.pelnenia.impact.uimodel.ChamferY;
import fr.pelnenia.impact.uimodel.CodeurMeca;
import fr.pelnenia.impact.uimodel.CodeurTemps;
import fr.pelnenia.impact.uimodel.ColorMap;
import fr.pelnenia.impact.uimodel.ContinuousTrigger;
import fr.pelnenia.impact.uimodel.DepthRange;
import fr.pelnenia.impact.uimodel.Desorientation;
import fr.pelnenia.impact.uimodel.DistanceAndDepthRange;
import fr.pelnenia.impact.uimodel.ElementarySweep;
import fr.pelnenia.impact.uimodel.EnumDataType;
import fr.pelnenia.impact.uimodel.EnumDisplacement;
import fr.pelnenia.impact.uimodel.EnumDisplayRebond;
import fr.pelnenia.impact.uimodel.EnumFTPMode;
import fr.pelnenia.impact.uimodel.EnumFTPOrigin;
import fr.pelnenia.impact.uimodel.EnumFTPSizeMode;
import fr.pelnenia.impact.uimodel.EnumIncrementType;
import fr.pelnenia.impact.uimodel.EnumJobFieldType;
import fr.pelnenia.impact.uimodel.EnumMode;
import fr.pelnenia.impact.uimodel.EnumModeDesorientation;
import fr.pelnenia.impact.uimodel.EnumModeDetection;
import fr.pelnenia.impact.uimodel.EnumRecordingMode;
import fr.pelnenia.impact.uimodel.EnumResolution;
import fr.pelnenia.impact.uimodel.EnumScanType;
import fr.pelnenia.impact.uimodel.EnumThresholdType;
import fr.pelnenia.impact.uimodel.EnumTypeEnregistrement;
import fr.pelnenia.impact.uimodel.EnumTypeOnde;
import fr.pelnenia.impact.uimodel.EnumTypeSynchronisation;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.FTP;
import fr.pelnenia.impact.uimodel.FocalisationDistance;
import fr.pelnenia.impact.uimodel.FocalisationParcoursUT;
import fr.pelnenia.impact.uimodel.FocalisationProfondeur;
import fr.pelnenia.impact.uimodel.FtpInfo;
import fr.pelnenia.impact.uimodel.Gain;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.JobDetails;
import fr.pelnenia.impact.uimodel.JobField;
import fr.pelnenia.impact.uimodel.JobFields;
import fr.pelnenia.impact.uimodel.JobRecording;
import fr.pelnenia.impact.uimodel.MapAnalysisTransducerReference;
import fr.pelnenia.impact.uimodel.Motion;
import fr.pelnenia.impact.uimodel.Nozzle;
import fr.pelnenia.impact.uimodel.NozzleCoder;
import fr.pelnenia.impact.uimodel.NozzleWeldSetInK;
import fr.pelnenia.impact.uimodel.NozzleWeldSetInV;
import fr.pelnenia.impact.uimodel.NozzleWeldSetOnV;
import fr.pelnenia.impact.uimodel.OneAxisCoder;
import fr.pelnenia.impact.uimodel.OptionsATFM;
import fr.pelnenia.impact.uimodel.OptionsATFMZoneMaterial;
import fr.pelnenia.impact.uimodel.OptionsATFMZoneProfile;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.uimodel.ProfondeurBE;
import fr.pelnenia.impact.uimodel.RollScanCoder;
import fr.pelnenia.impact.uimodel.Scan;
import fr.pelnenia.impact.uimodel.Scan3D;
import fr.pelnenia.impact.uimodel.ScanAScan;
import fr.pelnenia.impact.uimodel.ScanCScan;
import fr.pelnenia.impact.uimodel.ScanDScan;
import fr.pelnenia.impact.uimodel.ScanLimitations;
import fr.pelnenia.impact.uimodel.ScanSScan;
import fr.pelnenia.impact.uimodel.SectorialSweep;
import fr.pelnenia.impact.uimodel.SoundpathRange;
import fr.pelnenia.impact.uimodel.StandardAperture;
import fr.pelnenia.impact.uimodel.TestExRy;
import fr.pelnenia.impact.uimodel.Threshold;
import fr.pelnenia.impact.uimodel.TimeTrigger;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.uimodel.TransducerReference;
import fr.pelnenia.impact.uimodel.TwoAxisCoder;

import java.awt.Color;
import java.util.List;

/**
 * Constructeurs complémentaires 
 */
public class ObjectFactoryEx {
	/**
	 * The constructor is private and every member is static, so the class is only called, never
	 * instantiated.
	 */
	private ObjectFactoryEx() {}
	
	/**
	 * Each call builds its own Bounds and ScanLimitations, so two returned scans never share those
	 * sub-objects. The transform comes from ImpactTools.createIdentityScanTransform. Only this
	 * base factory sets zoom linking; the typed scan factories below leave it at the class
	 * default.
	 */
	public static Scan createScan() {
		Scan result = new Scan();
		result.setScanType(EnumScanType.UNDEFINED);
		result.setBounds(new Bounds());
		result.setScanLimitations(new ScanLimitations());
		result.setScanTransform(ImpactTools.createIdentityScanTransform());
		result.setZoomLinked(true);
		return result;
	}
	
	/**
	 * Unlike createScan, signals are shown, data projection is hidden and zoom linking is not
	 * touched.
	 */
	public static Scan3D createScan3D() {
		Scan3D result = new Scan3D();
		result.setDisplaySignals(true);
		result.setDisplayDataProjection(false);
		result.setScanType(EnumScanType.UNDEFINED);
		result.setBounds(new Bounds());
		result.setScanLimitations(new ScanLimitations());
		result.setScanTransform(ImpactTools.createIdentityScanTransform());
		return result;
	}

	/**
	 * The A-scan starts unrectified and not persistent, with the same bounds, limitations and
	 * transform setup as the other scans.
	 */
	public static ScanAScan createScanAScan() {
		ScanAScan result = new ScanAScan();
		result.setScanType(EnumScanType.A_SCAN);
		result.setRectified(false);
		result.setPersistent(false);
		result.setBounds(new Bounds());
		result.setScanLimitations(new ScanLimitations());
		result.setScanTransform(ImpactTools.createIdentityScanTransform());
		return result;
	}
	
	/**
	 * Bounce display starts at AUCUN; all other settings match the common scan setup.
	 */
	public static ScanSScan createScanSScan() {
		ScanSScan result = new ScanSScan();
		result.setScanType(EnumScanType.S_SCAN);
		result.setDisplayRebond(EnumDisplayRebond.AUCUN);
		result.setBounds(new Bounds());
		result.setScanLimitations(new ScanLimitations());
		result.setScanTransform(ImpactTools.createIdentityScanTransform());
		return result;
	}

	/**
	 * The C-scan shows AMPLITUDE data with data loss disabled.
	 */
	public static ScanCScan createScanCScan() {
		ScanCScan result = new ScanCScan();
		result.setScanType(EnumScanType.C_SCAN);
		result.setDataType(EnumDataType.AMPLITUDE);
		result.setDataLossEnabled(false);
		result.setBounds(new Bounds());
		result.setScanLimitations(new ScanLimitations());
		result.setScanTransform(ImpactTools.createIdentityScanTransform());
		return result;
	}

	/**
	 * This matches the C-scan setup except that no data type is set, so it keeps whatever
	 * ScanDScan holds by default.
	 */
	public static ScanDScan createScanDScan() {
		ScanDScan result = new ScanDScan();
		result.setScanType(EnumScanType.D_SCAN);
		result.setDataLossEnabled(false);
		result.setBounds(new Bounds());
		result.setScanLimitations(new ScanLimitations());
		result.setScanTransform(ImpactTools.createIdentityScanTransform());
		return result;
	}

	/**
	 * The analog elementary gain is 20, and both numeric terms, sum and adjustment, start at 0.
	 */
	public static Gain createGain() {
		Gain gain = new Gain();
		gain.setGainAnaElementaire(20);
		gain.setGainNumSomme(0);
		gain.setGainNumAjustement(0);
		return gain;
	}
	
	/**
	 * The seven fields are added to the list returned by getFields, and jobFields is returned
	 * without any setter. The entries therefore reach the result only if that getter returns the
	 * object's own list. The order of the adds fixes the field order.
	 */
	public static JobFields createJobFields() {
		JobFields jobFields = new JobFields();
		List<JobField> fields = jobFields.getFields(); 
		
		// Each value is a placeholder prompt and each localized name is the enum constant's name.
		// For example, OPERATOR_NAME gets the value "Your name" and the localized name
		// "OPERATOR_NAME".
		fields.add( createJobField(EnumJobFieldType.OPERATOR_NAME, "Your name", EnumJobFieldType.OPERATOR_NAME.name()) );
		fields.add( createJobField(EnumJobFieldType.OPERATOR_QUALIFICATION, "Your qualification", EnumJobFieldType.OPERATOR_QUALIFICATION.name()) );
		fields.add( createJobField(EnumJobFieldType.COMPANY, "Your company", EnumJobFieldType.COMPANY.name()) );
		fields.add( createJobField(EnumJobFieldType.JOB_REFERENCE, "Your reference", EnumJobFieldType.JOB_REFERENCE.name()) );
		fields.add( createJobField(EnumJobFieldType.SITE_LOCATION, "Your location", EnumJobFieldType.SITE_LOCATION.name()) );
		fields.add( createJobField(EnumJobFieldType.PROCEDURE_REFERENCES, "Follow procedure name", EnumJobFieldType.PROCEDURE_REFERENCES.name()) );
		fields.add( createJobField(EnumJobFieldType.COMMENTS, "Your remarks", EnumJobFieldType.COMMENTS.name()) );
		
		return jobFields;
	}
	
	/**
	 * The type, value and name are stored without checks, so a null is kept as given.
	 */
	public static JobField createJobField(EnumJobFieldType enumJobFieldType, String value, String localizedName) {
		JobField jobField = new JobField();
		jobField.setFieldType(enumJobFieldType);
		jobField.setFieldValue(value);
		jobField.setLocalizedName(localizedName);
		return jobField;
	}
	
	/**
	 * Only createJobDetails calls this private helper. Recording starts with no increment, the
	 * auto report and calibration table both on, an empty destination and file name, and
	 * GATE_SIGNALS recording mode.
	 */
	private static JobRecording createJobRecording() {
		JobRecording jobRecording = new JobRecording();
		
		jobRecording.setIncrementType(EnumIncrementType.NONE);
		jobRecording.setBuildAutoReport(true);
		jobRecording.setInsertCalibTable(true);
		jobRecording.setDestination("");
		jobRecording.setInspectionFileName("");
		jobRecording.setRecordingMode(EnumRecordingMode.GATE_SIGNALS);

		return jobRecording;
	}
	
	/**
	 * Each call builds a new set of seven default job fields and a new recording setup, so details
	 * returned by separate calls share neither.
	 */
	public static JobDetails createJobDetails() {
		JobDetails jobDetails = new JobDetails();
		jobDetails.setJobLogoPath("gekkoLogo.png");
		jobDetails.setJobFields(createJobFields());
		jobDetails.setJobRecording(createJobRecording());
		return jobDetails;
	}
	
	/**
	 * The default axis is a translation on input 0 with resolution 40.0.
	 */
	public static AxeCodeur createAxeCodeur() {
		return createAxeTranslation(0,40.0);
	}
	
	public static ContinuousTrigger createContinuousTrigger() {
		return (new ContinuousTrigger());
	}
	
	/**
	 * This overload passes a step of 0.01 to createTimeTrigger(double).
	 */
	public static TimeTrigger createTimeTrigger() {
		return createTimeTrigger(0.01);
	}
	
	/**
	 * The step is stored as given; a zero or negative step is not rejected.
	 */
	public static TimeTrigger createTimeTrigger(double step) {
		TimeTrigger trigger = new TimeTrigger();
		trigger.setTriggerStep(step);
		return trigger;
	}

	public static AxisTrigger createAxisTrigger() {
		return (new AxisTrigger());
	}
	
	/**
	 * Every axis factory here uses this helper to pair a displacement kind with its unit.
	 */
	public static AxisType createAxisType(EnumDisplacement displacement, EnumUnit unit) {
		AxisType type = new AxisType();
		type.setDisplacement(displacement);
		type.setUnit(unit);
		
		return type;
	}
	
	/**
	 * Start is 0.0 and mode is QUADRATURE in millimeters; only the input index and resolution come
	 * from the caller. Some callers set a different start after this returns.
	 */
	public static AxeCodeur createAxeTranslation(int input, double resolution) {
		AxeCodeur result = new AxeCodeur();
		result.setStart(0.0);
		result.setMode(EnumMode.QUADRATURE);
		result.setInput(input);
		result.setResolution(resolution);
		result.setType(createAxisType(EnumDisplacement.TRANSLATION, EnumUnit.MILIMETER));
		
		return result;
	}

	/**
	 * This axis counts increments in CLOCK_DIR mode with resolution 1.0 and no unit.
	 */
	public static AxeBoutonCodeur createAxeBoutonCodeur(int input) {
		AxeBoutonCodeur result = new AxeBoutonCodeur();
		result.setStart(0.0);
		result.setMode(EnumMode.CLOCK_DIR);
		result.setInput(input);
		result.setResolution(1.0);
		result.setType(createAxisType(EnumDisplacement.INCREMENT, EnumUnit.NONE));
		// a long press resets the first axis
		ActionReset actionReset = new ActionReset();
		// The reset targets axis index 0. In createRollScanCoder that index holds the translation
		// axis, which is added first, so reordering the adds there would change which axis a long
		// press resets.
		actionReset.setAxeCodeurIdx(0);
		result.setLongPressAction(actionReset);
		
		return result;
	}

	/**
	 * This is the same as createAxeTranslation except for ROTATION in DEGREE.
	 */
	public static AxeCodeur createAxeRotation(int input, double resolution) {
		AxeCodeur result = new AxeCodeur();
		result.setStart(0.0);
		result.setMode(EnumMode.QUADRATURE);
		result.setInput(input);
		result.setResolution(resolution);
		result.setType(createAxisType(EnumDisplacement.ROTATION, EnumUnit.DEGREE));
		
		return result;
	}
	
	/**
	 * Only the name and image are set; no axes are added.
	 */
	public static CodeurTemps createCodeurTemps() {
		CodeurTemps result = new CodeurTemps();
		result.setIdNom("Time scanner");
		result.setIdImage("Time coder.png");
		return result;
	}

	/**
	 * The default mechanical coder is a new OneAxisCoder from createOneAxisCoder.
	 */
	public static CodeurMeca createCodeurMeca() {
		return createOneAxisCoder();
	}
			
	/**
	 * Index 0 is a translation on input 0 with resolution 25.85, and index 1 is a button axis on
	 * input 1. The button's long-press reset points back to index 0.
	 */
	public static RollScanCoder createRollScanCoder() {
		RollScanCoder rollScanCoder = new RollScanCoder();
		rollScanCoder.setIdNom("New_scanner");
		rollScanCoder.setIdImage(null);
		rollScanCoder.setMode(EnumMode.QUADRATURE);
		rollScanCoder.getAxe().add(createAxeTranslation(0,25.85));
		rollScanCoder.getAxe().add(createAxeBoutonCodeur(1));
		return rollScanCoder;
	}
	
	/**
	 * The coder has a single translation axis on input 0 with resolution 22.0 and a null image.
	 */
	public static OneAxisCoder createOneAxisCoder() {
		OneAxisCoder result = new OneAxisCoder();
		result.setIdNom("New_scanner");
		result.setIdImage(null);
		result.setMode(EnumMode.QUADRATURE);
		AxeCodeur axe = createAxeTranslation(0,22.0);
		result.getAxe().add(axe);
		return result;
	}

	/**
	 * The two translation axes are on inputs 0 and 1, with resolutions 35.85 and 2.0, and their
	 * list order matches their input order.
	 */
	public static TwoAxisCoder createTwoAxisCoder() {
		TwoAxisCoder result = new TwoAxisCoder();
		result.setIdNom("New_scanner");
		result.setIdImage(null);
		result.setMode(EnumMode.QUADRATURE);
		
		AxeCodeur axe0 = createAxeTranslation(0,35.85);
		result.getAxe().add(axe0);
		AxeCodeur axe1 = createAxeTranslation(1,2.0);
		result.getAxe().add(axe1);
		
		return result;
	}
	
	/**
	 * Here list index and input differ. Index 0 is a translation on input 1 starting at 400.0,
	 * index 1 is a rotation on input 0, and index 2 is a rotation on input 2 starting at 90.0.
	 * Each start is overridden after the helper has set it to 0.0.
	 */
	public static BrasSinus createBrasSinus() {
		BrasSinus result = new BrasSinus();
		result.setIdNom("New_scanner");
		result.setIdImage(null);
		result.setMode(EnumMode.QUADRATURE);
		
		AxeCodeur axe0 = createAxeTranslation(1,40.0);										/// @todo : vérifier les inputs donnés à la création de l'objet
		axe0.setStart(400.0);
		result.getAxe().add(axe0);
		
		AxeCodeur axe1 = createAxeRotation(0,140.0);
		result.getAxe().add(axe1);
		
		AxeCodeur axe2 = createAxeRotation(2,11.0);
		axe2.setStart(90.0);
		result.getAxe().add(axe2);
		
		return result;
	}

	/**
	 * List index equals input here: a rotation on 0 at 55.55, a translation on 1 at 40.0 and a
	 * rotation on 2 at 11.11, all starting at 0.0.
	 */
	public static NozzleCoder createNozzleCoder() {
		NozzleCoder result = new NozzleCoder();
		result.setIdNom("New_scanner");
		result.setIdImage(null);
		result.setMode(EnumMode.QUADRATURE);
		
		AxeCodeur axe0 = createAxeRotation(0,55.55);
		result.getAxe().add(axe0);
		
		AxeCodeur axe1 = createAxeTranslation(1,40.0);
		result.getAxe().add(axe1);
		
		AxeCodeur axe2 = createAxeRotation(2,11.11);
		result.getAxe().add(axe2);
		
		return result;
	}
	
	/**
	 * The color map uses the key default.capture_pal over the value range 0.0 to 1.0.
	 */
	public static ColorMap createDefaultColorMap() {
		ColorMap ampColorMap = new ColorMap();
		ampColorMap.setKey("default.capture_pal");
		ampColorMap.setMax(1.0);
		ampColorMap.setMin(0.0);
		
		return ampColorMap;
	}
	
	public static TestExRy createTestExRy() {
		return new TestExRy();
	}

	/**
	 * start and end become a SoundpathRange, and level becomes an ABSOLUTE threshold; neither is
	 * range-checked. The color is stored as the packed int from getRGB, so a null color throws
	 * NullPointerException. For example, createPorte(10, 50, 0.2, Color.RED) gives range 10..50,
	 * threshold 0.2 and color Color.RED.getRGB().
	 */
	public static Porte createPorte(double start, double end, double level, Color color) {
		Porte porte = new Porte();
		porte.setDtStart(0.0);
		porte.setDetection(EnumModeDetection.PIC_MAX);
		porte.setSynchronisation(EnumTypeSynchronisation.NON);
		porte.setEnregistrement(EnumTypeEnregistrement.PIC);
		porte.setCouleur(color.getRGB());
		porte.setThreshold(createThreshold(level));
		
		// range
		porte.setRange(createSoundpathRange(start,end));
		
		// Every plain gate built here gets id 0, and synchroId is left unset.
		porte.setId(0);
		return porte;
	}
	
	/**
	 * Both bounds are stored unchecked, so a start greater than the end is kept as is.
	 */
	public static SoundpathRange createSoundpathRange(double start, double end) {
		SoundpathRange range = new SoundpathRange();
		range.setStart(start);
		range.setEnd(end);
		return range;
	}
	
	/**
	 * Like createSoundpathRange, both depth bounds are stored without any ordering check.
	 */
	public static DepthRange createDepthRange(double start, double end) {
		DepthRange range = new DepthRange();
		range.setStart(start);
		range.setEnd(end);
		return range;
	}
	
	/**
	 * The distance and depth pairs are stored independently, and neither pair is checked for
	 * order.
	 */
	public static DistanceAndDepthRange createDistanceAndDepthRange(
			double startDistance, double endDistance,
			double startDepth, double endDepth) {
		DistanceAndDepthRange range = new DistanceAndDepthRange();
		range.setStartDistance(startDistance);
		range.setEndDistance(endDistance);
		range.setStartDepth(startDepth);
		range.setEndDepth(endDepth);
		return range;
	}

	/**
	 * Unlike createPorte, this takes a packed int color, marks the gate SYNCHRONISANTE and uses
	 * ModelConstants.SYNCHRO_GATE_ID for both its id and its synchroId.
	 */
	public static Porte createPorteSynchro(double start, double end, double level, int color) {
		Porte porte = new Porte();
		porte.setDtStart(0.0);
		porte.setDetection(EnumModeDetection.PIC_MAX);
		porte.setSynchronisation(EnumTypeSynchronisation.SYNCHRONISANTE);
		porte.setEnregistrement(EnumTypeEnregistrement.PIC);
		porte.setCouleur(color);
		porte.setThreshold(createThreshold(level));
		
		// range
		porte.setRange(createSoundpathRange(start,end));
		
		porte.setId(ModelConstants.SYNCHRO_GATE_ID);
		porte.setSynchroId(ModelConstants.SYNCHRO_GATE_ID);
		return porte;
	}
	
	/**
	 * This overload defaults the threshold type to ABSOLUTE.
	 */
	public static Threshold createThreshold(double level) {
		return createThreshold(level,EnumThresholdType.ABSOLUTE);
	}

	public static Threshold createThreshold(double level, EnumThresholdType type) {
		Threshold threshold = new Threshold();
		threshold.setLevel(level);
		threshold.setType(type);
		return threshold;
	}
	
	/**
	 * The plane starts with direction 1 and an extrusion dimension of 300.
	 */
	public static Cao2D5Plane createCao2D5Plane() {
		Cao2D5Plane cao2D5Plane = new Cao2D5Plane();
		cao2D5Plane.setDirection(1);
		cao2D5Plane.setDimExtrusion(300);
		return cao2D5Plane;
	}

	/**
	 * The cylinder starts with a full 360.0 angular sector and a revolution radius of 300.0.
	 */
	public static Cao2D5Cyl createCao2D5Cyl() {
		Cao2D5Cyl cao2D5Cyl = new Cao2D5Cyl();
		cao2D5Cyl.setSecteurAngulaire(360.0);
		cao2D5Cyl.setRayonRevol(300.0);
		return cao2D5Cyl;
	}
	
	/**
	 * setIn picks the first cylinder's epaisseur, and otherwise the second's. S is a quarter of
	 * it, so 20.0 gives S = 5.0. The chosen cylinder must exist, or the call throws
	 * NullPointerException.
	 */
	public static ChamferY createChamferY(Nozzle nozzle, boolean setIn) {
		ChamferY chamferY = new ChamferY();
		chamferY.setAngle(25.0);
		chamferY.setSpacing(5.0);
		double epaisseur = setIn ? nozzle.getFirstCylinder().getEpaisseur() : nozzle.getSecondCylinder().getEpaisseur();
		chamferY.setS(epaisseur / 4.0);
		return chamferY;
	}
	
	/**
	 * The cylinder is chosen the same way as in createChamferY. S is a quarter and H half of
	 * epaisseur, so 20.0 gives S = 5.0 and H = 10.0. The two angles are 25.0 and 10.0.
	 */
	public static ChamferK createChamferK(Nozzle nozzle, boolean setIn) {
		ChamferK chamferK = new ChamferK();
		chamferK.setAngle1(25.0);
		chamferK.setAngle2(10.0);
		chamferK.setSpacing(5.0);
		double epaisseur = setIn ? nozzle.getFirstCylinder().getEpaisseur() : nozzle.getSecondCylinder().getEpaisseur();
		chamferK.setS(epaisseur / 4.0);
		chamferK.setH(epaisseur / 2.0);
		return chamferK;
	}

	/**
	 * A set-on weld passes false, so its chamfer follows the second cylinder.
	 */
	public static NozzleWeldSetOnV createNozzleWeldSetOnV(Nozzle nozzle) {
		NozzleWeldSetOnV nozzleWeldSetOnV = new NozzleWeldSetOnV();
		ChamferY chamferY = createChamferY(nozzle, false);
		nozzleWeldSetOnV.setChamfer(chamferY);
		nozzleWeldSetOnV.setLength(30.0);
		// The throat is computed last because computeNozzleWeldThroat receives the weld itself;
		// calling it earlier would pass a weld with no chamfer or length.
		nozzleWeldSetOnV.setThroat(ImpactTools.computeNozzleWeldThroat(nozzleWeldSetOnV, nozzle));
		return nozzleWeldSetOnV ;
	}

	/**
	 * A set-in weld passes true, so its chamfer follows the first cylinder; the throat is again
	 * computed after the chamfer and length are set.
	 */
	public static NozzleWeldSetInV createNozzleWeldSetInV(Nozzle nozzle) {
		NozzleWeldSetInV nozzleWeldSetInV = new NozzleWeldSetInV();
		ChamferY chamferY = createChamferY(nozzle, true);
		nozzleWeldSetInV.setChamfer(chamferY);
		nozzleWeldSetInV.setLength(30.0);
		nozzleWeldSetInV.setThroat(ImpactTools.computeNozzleWeldThroat(nozzleWeldSetInV, nozzle));
		return nozzleWeldSetInV ;
	}
	
	/**
	 * The K chamfer also follows the first cylinder, and the throat comes last for the same reason
	 * as the V welds.
	 */
	public static NozzleWeldSetInK createNozzleWeldSetInK(Nozzle nozzle) {
		NozzleWeldSetInK nozzleWeldSetInK = new NozzleWeldSetInK();
		ChamferK chamferK = createChamferK(nozzle, true);
		nozzleWeldSetInK.setChamfer(chamferK);
		nozzleWeldSetInK.setLength(30.0);
		nozzleWeldSetInK.setThroat(ImpactTools.computeNozzleWeldThroat(nozzleWeldSetInK, nozzle));
		return nozzleWeldSetInK ;
	}

	/**
	 * The sweep uses ONDE_T from 35.0 to 70.0 with step 1.0 and a fixed 16-element aperture from
	 * element 1.
	 */
	public static BalayageSectoriel createBalayageSectoriel() {
		
		BalayageSectoriel balayageSectoriel = new BalayageSectoriel();
		balayageSectoriel.setTypeOnde(EnumTypeOnde.ONDE_T);
		balayageSectoriel.setPasAngulaire(1.0);
		StandardAperture aperture = createStandardAperture();
		balayageSectoriel.setAperture(aperture);
		balayageSectoriel.setAngleDebut(35.0);
		balayageSectoriel.setAngleFin(70.0);
		return balayageSectoriel;
	}
	
	/**
	 * This is the same as the no-argument version, except that the aperture spans the element
	 * count computed for trans.
	 */
	public static BalayageSectoriel createBalayageSectoriel(Transducer trans) {
		BalayageSectoriel balayageSectoriel = new BalayageSectoriel();
		balayageSectoriel.setTypeOnde(EnumTypeOnde.ONDE_T);
		balayageSectoriel.setPasAngulaire(1.0);
		StandardAperture aperture = createStandardAperture(trans);
		balayageSectoriel.setAperture(aperture);
		balayageSectoriel.setAngleDebut(35.0);
		balayageSectoriel.setAngleFin(70.0);
		return balayageSectoriel;
	}
	
	/**
	 * Element numbering starts at 1, and the count is fixed at 16 whatever the probe.
	 */
	public static StandardAperture createStandardAperture() {
		StandardAperture aperture = new StandardAperture();
		aperture.setFirstElement(1);
		aperture.setElementCount(16);
		return aperture;
	}
	
	
	/**
	 * The count comes from ImpactTools.computeNbElements, and the first element is 1, so the
	 * aperture covers elements 1 through that count.
	 */
	public static StandardAperture createStandardAperture(Transducer trans) {
		int nbElements = ImpactTools.computeNbElements(trans) ;
		StandardAperture aperture = new StandardAperture();
		aperture.setElementCount(nbElements);
		aperture.setFirstElement(1);
		return aperture;
	}
	
	
	/**
	 * The elements run from 1 to the computed count, while the ouverture stays fixed at 16. The
	 * angles run from 35.0 to 70.0 at STANDARD resolution, and focalisation is left null.
	 */
	public static BalayageCompound createBalayageCompound(Transducer trans) {
		
		BalayageCompound balayageCompound = new BalayageCompound();
		balayageCompound.setTypeOnde(EnumTypeOnde.ONDE_T);
		balayageCompound.setFocalisation(null);
		balayageCompound.setOuverture(16);
		balayageCompound.setAngleDebut(35.0);
		balayageCompound.setAngleFin(70.0);
		int nbElements = ImpactTools.computeNbElements(trans) ;
		balayageCompound.setDernierElement(nbElements);
		balayageCompound.setResolution(EnumResolution.STANDARD);
		balayageCompound.setPremierElement(1);
		
		return balayageCompound;
	}
	
	
	/**
	 * This uses ONDE_L at angle 0.0 and pas 1.0. The elements run from 1 to the computed count,
	 * with a fixed ouverture of 16 that is not compared with that count.
	 */
	public static BalayageElectronique createBalayageElectronique(Transducer trans) {
		BalayageElectronique result = new BalayageElectronique();
		
		result.setTypeOnde(EnumTypeOnde.ONDE_L);
		result.setPremierElement(1);
		
		int nbElements = ImpactTools.computeNbElements(trans) ;
		
		result.setDernierElement(nbElements);
		result.setOuverture(16);
		result.setAngle(0.0);
		result.setPas(1.0);
		
		return result;
	}
	
	/**
	 * The mode is LL with OPTIMIZED size, largeur 40.0, hauteur 50.0, profondeur 2.0 and amplitude
	 * reference -1. The aperture is the computed element count from element 1, the origin is TOP,
	 * and auto range is on with a computed range of 20.0.
	 */
	public static FTP createFTP(Transducer trans) {
		FTP ftp = new FTP();
		ftp.setMode(EnumFTPMode.LL);
		ftp.setSizeMode(EnumFTPSizeMode.OPTIMIZED);
		ftp.setLargeur(40.0) ;
		ftp.setHauteur(50.0);
		ftp.setProfondeur(2.0) ;
		ftp.setAmplitudeReference(-1) ;
		ftp.setOffsetX(0.0) ;
		ftp.setSkewAngle(0.0);
		ftp.setResolution(1.0) ;
		int nbElements = ImpactTools.computeNbElements(trans) ;
		ftp.setAperture(nbElements);
		ftp.setFirstElement(1) ;
		ftp.setOrigin(EnumFTPOrigin.TOP );
		ftp.setRangeComputed(20.0);
		ftp.setAutoRange(true);				
		return ftp;
	}
	
	/**
	 * The laws use ONDE_L with ns 1 and nt 5.
	 */
	public static BalayageImportCivaLaws createBalayageImportCivaLaws() {
		BalayageImportCivaLaws bicl = new BalayageImportCivaLaws();
		bicl.setTypeOnde(EnumTypeOnde.ONDE_L);
		bicl.setNs(1);
		bicl.setNt(5);
		return bicl;
	}
	
	/**
	 * The start depth of 50.0 is stored above the end depth of 20.0, and no ordering is enforced.
	 */
	public static FocalisationProfondeur createFocalisationProfondeur() {
		FocalisationProfondeur focalisationProfondeur = new FocalisationProfondeur();
		focalisationProfondeur.setProfondeurDebut(50.0);
		focalisationProfondeur.setProfondeurFin(20.0);
		return focalisationProfondeur;
	}

	/**
	 * The start distance is 30.0 and the inclination angle is 0.0.
	 */
	public static FocalisationDistance createFocalisationDistance() {
		FocalisationDistance focalisationDistance = new FocalisationDistance();
		focalisationDistance.setDistanceDebut(30.0);
		focalisationDistance.setAngleInclinaison(0.0);
		return focalisationDistance;
	}

	/**
	 * The path depth is 50.
	 */
	public static FocalisationParcoursUT createFocalisationParcoursUT() {
		FocalisationParcoursUT focalisationParcoursUT = new FocalisationParcoursUT();
		focalisationParcoursUT.setProfondeurTrajet(50);
		return focalisationParcoursUT;
	}
	
	/**
	 * The profondeur is 20.
	 */
	public static ProfondeurBE createProfondeurBE() {
		ProfondeurBE profondeurBE = new ProfondeurBE();
		profondeurBE.setProfondeur(20);
		return profondeurBE;
	}
	
	/**
	 * SKEW mode runs from -10.0 to +10.0 with a step of 10.0 over the 20.0 span.
	 */
	public static Desorientation createDesorientation() {
		Desorientation desorientation = new Desorientation();
		desorientation.setMode(EnumModeDesorientation.SKEW);
		desorientation.setAngleDebut(-10.0);
		desorientation.setAngleFin(+10.0);
		desorientation.setPasAngulaire(10.0);
		return desorientation;
	}
	
	/**
	 * The water zone gets the profile options and the material zone gets the material options,
	 * each built fresh.
	 */
	public static OptionsATFM createOptionsATFM() {
		OptionsATFM optionsATFM = new OptionsATFM();
		optionsATFM.setWaterZone(createOptionsATFMZoneProfile());
		optionsATFM.setMaterialZone(createOptionsATFMZoneMaterial());
		
		return optionsATFM;
	}
	
	/**
	 * Interpolation is 2 in X and 8 in Z, with distribution 1.0. The profiler uses amplitude
	 * threshold 0.25, polynomial order 3 and range 16.
	 */
	public static OptionsATFMZoneProfile createOptionsATFMZoneProfile() {
		OptionsATFMZoneProfile optionsATFMZoneProfile = new OptionsATFMZoneProfile();
		optionsATFMZoneProfile.setInterpolationX(2);
		optionsATFMZoneProfile.setInterpolationZ(8);
		optionsATFMZoneProfile.setDistribution(1.0);
		optionsATFMZoneProfile.setProfilerAmplitudeThreshold(0.25);
		optionsATFMZoneProfile.setProfilerPolynomOrder(3);
		optionsATFMZoneProfile.setProfilerPolynomRange(16);		
		
		return optionsATFMZoneProfile;
	}
	
	/**
	 * Interpolation is 8 in both X and Z, with distribution 1.0 and the material zone envelope
	 * enabled.
	 */
	public static OptionsATFMZoneMaterial createOptionsATFMZoneMaterial() {
		OptionsATFMZoneMaterial optionsATFMZoneMaterial = new OptionsATFMZoneMaterial();
		optionsATFMZoneMaterial.setInterpolationX(8);
		optionsATFMZoneMaterial.setInterpolationZ(8);
		optionsATFMZoneMaterial.setDistribution(1.0);
		optionsATFMZoneMaterial.setMaterialZoneEnvelopEnabled(true);		
		
		return optionsATFMZoneMaterial;
	}
	
	public static FtpInfo createFtpInfo() {
		return new FtpInfo();
	}
	
	public static ElementarySweep createElementarySweep() {
		return new ElementarySweep();
	}
	
	/**
	 * The sweep runs from 30.0 to 75.0 in steps of 6.0, with auto mode on.
	 */
	public static SectorialSweep createSectorialSweep() {
		SectorialSweep sectorialSweep = new SectorialSweep() ;
		
		sectorialSweep.setInitialAngle(30.0); 
		sectorialSweep.setFinalAngle(75.0);
		sectorialSweep.setAngleStep(6.0);

		sectorialSweep.setAuto(true);

		return sectorialSweep ;
	}
	
	/**
	 * For each transducer in prepVerif, the method looks up its reference in the motion and copies
	 * five offset and orientation values into a new entry in the offset's map. Transducers with no
	 * reference are skipped, so the map can hold fewer entries than there are transducers, and its
	 * positions need not match the transducer list. Existing entries are kept, so calling this
	 * twice on one offset appends duplicates.
	 */
	public static void cloneMapTransducerReference(Impact impact, AnalysisOffset offset) {
		
		Motion motion =  impact.getReglage().getMotion();
		
		// The map is created only when absent, so this works both on a fresh offset and on one
		// that already holds entries.
		if ( offset.getMapTransducerReference() ==  null) 	  
			offset.setMapTransducerReference( new MapAnalysisTransducerReference());
		
		for(Transducer transducer: impact.getPrepVerif().getTransducers().getTransducer()) {
			
			// A new entry is allocated on every pass, but it is added only when a reference is
			// found.
			AnalysisTransducerReference analysisTransducerReference=new AnalysisTransducerReference();
			TransducerReference transducerReference = ImpactTools.findTransducerReference(motion, transducer);
			
			if (transducerReference!=null) {
				analysisTransducerReference.setIncrementOffset( transducerReference.getIncrementOffset());
				analysisTransducerReference.setScanningOffset(transducerReference.getScanningOffset());
				analysisTransducerReference.setIndexOffset( transducerReference.getIndexOffset());
				analysisTransducerReference.setScanOffset( transducerReference.getScanOffset());
				analysisTransducerReference.setOrientation( transducerReference.getOrientation());
				offset.getMapTransducerReference().getTransducerReference().add(analysisTransducerReference);
			}
		}
	}
	
	/**
	 * The offset is a copy of the motion's state. The group reference and trajectory are copied
	 * with deepClone, and the transducer references are copied field by field. A null reglage,
	 * motion, references or trajectory throws NullPointerException.
	 */
	public static AnalysisOffset cloneOffset(Impact impact) {
		
		Motion motion = impact.getReglage().getMotion();
		
		AnalysisOffset offset = new AnalysisOffset();
		offset.setGroupReference(motion.getReferences().getGroupReference().deepClone());
		// The offset must exist before this call, because cloneMapTransducerReference adds its
		// entries to the offset passed in.
		cloneMapTransducerReference(impact, offset);
		// addAll puts the same time delay element objects into the offset's list, whereas the
		// group reference and trajectory are deep-cloned.
		offset.getTimeDelay().addAll(motion.getTimeDelay());
		offset.setTrajectory(motion.getTrajectory().deepClone());

		return offset;
	}

}
