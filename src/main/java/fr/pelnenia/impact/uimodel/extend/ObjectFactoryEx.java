/*
 * Builds UI model objects with ready-to-use defaults by extending the generated ObjectFactory.
 * Most overrides call the parent's create method and then set fixed values, while others hand the
 * whole job to the static helpers of the same name in fr.pelnenia.impact.util. Composite objects
 * are assembled from sibling factory calls, so nested parts get the same defaults: a transducer
 * gets a wedge, which gets an inclined geometry, and hardware info gets batteries, date, time and
 * temperature. The calibration, verification and wedge factories read the current transducer,
 * wedge, specimen and element layout through the optional ImpactModelFacade, and derive time
 * windows and gates from geometry and velocity; without a loaded model they fall back to fixed
 * values or a bare object. Chamfer factories copy bean properties from two shared static templates
 * and then apply per-type overrides.
 */
package fr.pelnenia.impact.uimodel.extend;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.ImpactModelFacade;
import fr.pelnenia.impact.core.node.model.DecoupageNode;
import fr.pelnenia.impact.core.node.model.ImpactNode;
import fr.pelnenia.impact.core.node.model.PieceNode;
import fr.pelnenia.impact.core.node.model.SabotInclineNode;
import fr.pelnenia.impact.core.node.model.SabotNode;
import fr.pelnenia.impact.core.node.model.SabotPlatNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.uimodel.ATFM;
import fr.pelnenia.impact.uimodel.AVG;
import fr.pelnenia.impact.uimodel.AcquisitionTransducerReference;
import fr.pelnenia.impact.uimodel.AxeBoutonCodeur;
import fr.pelnenia.impact.uimodel.AxeCodeur;
import fr.pelnenia.impact.uimodel.AxisType;
import fr.pelnenia.impact.uimodel.BackStrip;
import fr.pelnenia.impact.uimodel.BalayageSectoriel;
import fr.pelnenia.impact.uimodel.BatteriesInfo;
import fr.pelnenia.impact.uimodel.BatteryInfo;
import fr.pelnenia.impact.uimodel.BrasSinus;
import fr.pelnenia.impact.uimodel.CalibrationAmplitudeMono;
import fr.pelnenia.impact.uimodel.CalibrationAmplitudeMulti;
import fr.pelnenia.impact.uimodel.CalibrationBalayage;
import fr.pelnenia.impact.uimodel.CalibrationTemps;
import fr.pelnenia.impact.uimodel.CalibrationTofdConv;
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
import fr.pelnenia.impact.uimodel.CodeurMeca;
import fr.pelnenia.impact.uimodel.CodeurTemps;
import fr.pelnenia.impact.uimodel.ColorMap;
import fr.pelnenia.impact.uimodel.Cone;
import fr.pelnenia.impact.uimodel.ConfigSondeTOFD;
import fr.pelnenia.impact.uimodel.ConfigurationAVGPlaneRadius;
import fr.pelnenia.impact.uimodel.ConfigurationAVGSDH;
import fr.pelnenia.impact.uimodel.CylindreExterne;
import fr.pelnenia.impact.uimodel.Date;
import fr.pelnenia.impact.uimodel.DateTimeInfo;
import fr.pelnenia.impact.uimodel.DecMono;
import fr.pelnenia.impact.uimodel.DecMonoCirculaire;
import fr.pelnenia.impact.uimodel.DecMonoRectangle;
import fr.pelnenia.impact.uimodel.DecMultiLineaire;
import fr.pelnenia.impact.uimodel.DecMultiMatriciel;
import fr.pelnenia.impact.uimodel.Decoupage;
import fr.pelnenia.impact.uimodel.EnumACPowerStatus;
import fr.pelnenia.impact.uimodel.EnumAVGMode;
import fr.pelnenia.impact.uimodel.EnumAlgoType;
import fr.pelnenia.impact.uimodel.EnumAscanUnit;
import fr.pelnenia.impact.uimodel.EnumAssociationRafaleMode;
import fr.pelnenia.impact.uimodel.EnumAutoManualMode;
import fr.pelnenia.impact.uimodel.EnumBalayageTrigger;
import fr.pelnenia.impact.uimodel.EnumBatteryChargingStatus;
import fr.pelnenia.impact.uimodel.EnumBatteryLevelStatus;
import fr.pelnenia.impact.uimodel.EnumBatteryType;
import fr.pelnenia.impact.uimodel.EnumConnector;
import fr.pelnenia.impact.uimodel.EnumControlType;
import fr.pelnenia.impact.uimodel.EnumDacMode;
import fr.pelnenia.impact.uimodel.EnumDataType;
import fr.pelnenia.impact.uimodel.EnumDisplacement;
import fr.pelnenia.impact.uimodel.EnumDisplayDac;
import fr.pelnenia.impact.uimodel.EnumEtatEtape;
import fr.pelnenia.impact.uimodel.EnumHazType;
import fr.pelnenia.impact.uimodel.EnumIncrementDirection;
import fr.pelnenia.impact.uimodel.EnumInspectionFace;
import fr.pelnenia.impact.uimodel.EnumLayoutConfigurableType;
import fr.pelnenia.impact.uimodel.EnumMapResolution;
import fr.pelnenia.impact.uimodel.EnumModeDetection;
import fr.pelnenia.impact.uimodel.EnumMoyennage;
import fr.pelnenia.impact.uimodel.EnumNumberingDual;
import fr.pelnenia.impact.uimodel.EnumOrientation;
import fr.pelnenia.impact.uimodel.EnumOrientationChamfer;
import fr.pelnenia.impact.uimodel.EnumOrientationWeld;
import fr.pelnenia.impact.uimodel.EnumOrigin;
import fr.pelnenia.impact.uimodel.EnumPrfCalculationMode;
import fr.pelnenia.impact.uimodel.EnumReflectorType;
import fr.pelnenia.impact.uimodel.EnumRepereConvention;
import fr.pelnenia.impact.uimodel.EnumRepereSabot;
import fr.pelnenia.impact.uimodel.EnumSens;
import fr.pelnenia.impact.uimodel.EnumSignalForm;
import fr.pelnenia.impact.uimodel.EnumTemperatureStatus;
import fr.pelnenia.impact.uimodel.EnumThicknessType;
import fr.pelnenia.impact.uimodel.EnumThresholdType;
import fr.pelnenia.impact.uimodel.EnumTimeMode;
import fr.pelnenia.impact.uimodel.EnumTofdUnit;
import fr.pelnenia.impact.uimodel.EnumTrigger;
import fr.pelnenia.impact.uimodel.EnumTypeEnregistrement;
import fr.pelnenia.impact.uimodel.EnumTypeOnde;
import fr.pelnenia.impact.uimodel.EnumTypeSynchronisation;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.Equilibrage;
import fr.pelnenia.impact.uimodel.FamilleApp;
import fr.pelnenia.impact.uimodel.Fillet;
import fr.pelnenia.impact.uimodel.Gain;
import fr.pelnenia.impact.uimodel.GridVerification;
import fr.pelnenia.impact.uimodel.GroupReference;
import fr.pelnenia.impact.uimodel.HardwareInfo;
import fr.pelnenia.impact.uimodel.Haz;
import fr.pelnenia.impact.uimodel.Indicator;
import fr.pelnenia.impact.uimodel.JobDetails;
import fr.pelnenia.impact.uimodel.LayoutConfigurable;
import fr.pelnenia.impact.uimodel.Motion;
import fr.pelnenia.impact.uimodel.MotionReferences;
import fr.pelnenia.impact.uimodel.MotionTrajectory;
import fr.pelnenia.impact.uimodel.Nozzle;
import fr.pelnenia.impact.uimodel.NozzleCoder;
import fr.pelnenia.impact.uimodel.ObjectFactory;
import fr.pelnenia.impact.uimodel.OptionsATFM;
import fr.pelnenia.impact.uimodel.OptionsATFMZoneMaterial;
import fr.pelnenia.impact.uimodel.OptionsATFMZoneProfile;
import fr.pelnenia.impact.uimodel.Parallelepipede;
import fr.pelnenia.impact.uimodel.ParamAcquisition;
import fr.pelnenia.impact.uimodel.Piece;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.PieceTeeWeld;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.uimodel.Portes;
import fr.pelnenia.impact.uimodel.Preferences;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.RafaleParamAcq;
import fr.pelnenia.impact.uimodel.ReglageHardTransducer;
import fr.pelnenia.impact.uimodel.RepereControl;
import fr.pelnenia.impact.uimodel.RepereTransducer;
import fr.pelnenia.impact.uimodel.RollScanCoder;
import fr.pelnenia.impact.uimodel.Sabot;
import fr.pelnenia.impact.uimodel.SabotIncline;
import fr.pelnenia.impact.uimodel.SabotPlat;
import fr.pelnenia.impact.uimodel.Scan;
import fr.pelnenia.impact.uimodel.ScanAScan;
import fr.pelnenia.impact.uimodel.ScanCScan;
import fr.pelnenia.impact.uimodel.ScanSScan;
import fr.pelnenia.impact.uimodel.SensitivityMap;
import fr.pelnenia.impact.uimodel.SoundpathRange;
import fr.pelnenia.impact.uimodel.SpecimenReference;
import fr.pelnenia.impact.uimodel.TeeWeld;
import fr.pelnenia.impact.uimodel.TeeWeldChamfer;
import fr.pelnenia.impact.uimodel.TemperatureInfo;
import fr.pelnenia.impact.uimodel.Threshold;
import fr.pelnenia.impact.uimodel.Time;
import fr.pelnenia.impact.uimodel.TimeTrigger;
import fr.pelnenia.impact.uimodel.TrajectoryEncodedAxis;
import fr.pelnenia.impact.uimodel.TrajectoryIncrementAxis;
import fr.pelnenia.impact.uimodel.TrajectoryTimeAxis;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.uimodel.TransducerPositionning;
import fr.pelnenia.impact.uimodel.Trimming;
import fr.pelnenia.impact.uimodel.VerificationSabotAngleHauteur;
import fr.pelnenia.impact.uimodel.VerificationSabotVitesse;
import fr.pelnenia.impact.uimodel.WedgeTRL;
import fr.pelnenia.impact.uimodel.WeldSTS;
import fr.pelnenia.impact.uimodel.ZeroCalibration;
import fr.pelnenia.impact.uimodel.Zone1D;
import fr.pelnenia.impact.util.ImpactTools;

import java.awt.Color;
import java.util.List;
import java.util.UUID;

import org.apache.commons.beanutils.PropertyUtils;

/**
 * Overrides never take parameters; any value that depends on the open project is pulled from the
 * facade at call time, so the same factory can return different defaults before and after a model
 * is loaded.
 */
public class ObjectFactoryEx extends ObjectFactory {
	/**
	 * Pulse repetition frequency given to every new RafaleParamAcq; the int is widened to a Double
	 * in createRafaleParamAcq.
	 */
	private final int DEFAULT_PRF = 5000;
	/**
	 * Timezone identifier that createPreferences stores in every new Preferences object.
	 */
	public static final int DEFAULT_TIMEZONEID = 716;
	/**
	 * Templates shared by every instance of this factory. Nothing in this class writes to their
	 * fields, so every chamfer of a family starts from the same values. Symmetric profiles use
	 * this one, and the J, K, K-variant and Y profiles use the asymmetric one below.
	 */
	private static ChamferModelSymmetric chamferModelSymmetric = new ChamferModelSymmetric();
	private static ChamferModelAsymmetric chamferModelAsymmetric = new ChamferModelAsymmetric();
	/**
	 * May be null. Every context-dependent factory except createCalibrationAmplitudeMulti checks
	 * it before use, and the private node getters below dereference it directly. Because of this,
	 * callers must pass it only after those checks have succeeded.
	 */
	private final ImpactModelFacade facade;

	/**
	 * A null facade is accepted. The factory then produces only context-free defaults, apart from
	 * createCalibrationAmplitudeMulti.
	 */
	public ObjectFactoryEx(ImpactModelFacade facade) {
		this.facade = facade;
	}

	/**
	 * Starts from the parent object and overwrites display, unit, language and security settings,
	 * so the result never depends on the parent's own defaults for these fields.
	 */
	@Override
	public Preferences createPreferences() {
		Preferences result = super.createPreferences();
		result.setSeuilGain(80.0);
		result.setPrecisionGain(5.0);
		result.setLanguageId("en");
		result.setTimeMode(EnumTimeMode.H_24);
		result.setTheme("Gekko.properties");
		result.setWifi(false);
		result.setAmpUnit(EnumUnit.PERCENT);
		result.setTofdAmpUnit(EnumUnit.PERCENT);
		result.setSignalForm(EnumSignalForm.RECTIFIED);
		result.setUnit(EnumUnit.MILIMETER);
		result.setAscanUnit(EnumAscanUnit.TRUEDEPTH);
		// Each of the four colour maps comes from its own createDefaultColorMap call instead of
		// reusing one reference for all four.
		ColorMap ampColorMap = fr.pelnenia.impact.util.ObjectFactoryEx.createDefaultColorMap();
		result.setAmpColorMap(ampColorMap);
		ColorMap tofColorMap = fr.pelnenia.impact.util.ObjectFactoryEx.createDefaultColorMap();
		result.setTofColorMap(tofColorMap);
		ColorMap depthColorMap = fr.pelnenia.impact.util.ObjectFactoryEx.createDefaultColorMap();
		result.setDepthColorMap(depthColorMap);
		ColorMap tofdAmpColorMap = fr.pelnenia.impact.util.ObjectFactoryEx.createDefaultColorMap();
		result.setTofdAmpColorMap(tofdAmpColorMap);
		result.setOverlayColor(0);
		// The timezone is set from the shared constant, so a change to DEFAULT_TIMEZONEID affects
		// every preferences object created afterwards.
		result.setTimezoneID(DEFAULT_TIMEZONEID);
		result.setAuthentification(false);
		result.setHideItemWithoutLicense(false);
		return result;
	}

	@Override
	public ATFM createATFM() {
		ATFM atfm = super.createATFM();
		atfm.setZoneInspectionHeight(30.0);
		atfm.setZoneInspectionWidth(30.0);
		atfm.setZoneProfileHeight(20.0);
		atfm.setZoneProfileWidth(30.0);
		atfm.setZoneProfileDepth(30.0);
		atfm.setResolution(1.0);
		// Options go through this class's createOptionsATFM, which forwards to the util helper, so
		// the parent's options default is never used.
		atfm.setOptions(createOptionsATFM());
		return atfm;
	}

	public OptionsATFM createOptionsATFM() {
		return fr.pelnenia.impact.util.ObjectFactoryEx.createOptionsATFM();
	}

	public OptionsATFMZoneMaterial createOptionsATFMZoneMaterial() {
		return fr.pelnenia.impact.util.ObjectFactoryEx.createOptionsATFMZoneMaterial();
	}

	public OptionsATFMZoneProfile createOptionsATFMZoneProfile() {
		return fr.pelnenia.impact.util.ObjectFactoryEx.createOptionsATFMZoneProfile();
	}

	/**
	 * The name is the only field changed on top of the parent's defaults.
	 */
	@Override
	public PieceParametrique createPieceParametrique() {
		PieceParametrique result = super.createPieceParametrique();
		result.setIdNom("Current specimen");
		return result;
	}

	@Override
	public Parallelepipede createParallelepipede() {
		Parallelepipede paral = super.createParallelepipede();
		paral.setLongueur(300.0);
		paral.setLargeur(200.0);
		paral.setEpaisseur(50.0);
		return paral;
	}

	@Override
	public PieceTeeWeld createPieceTeeWeld() {
		PieceTeeWeld pTeeWeld = super.createPieceTeeWeld();
		pTeeWeld.setAngle(90.0);
		pTeeWeld.setL1(400.0);
		pTeeWeld.setL2(190.0);
		pTeeWeld.setL3(200.0);
		pTeeWeld.setL4(200.0);
		pTeeWeld.setE1(20.0);
		pTeeWeld.setE2(20.0);
		return pTeeWeld;
	}

	@Override
	public FamilleApp createFamilleApp() {
		return super.createFamilleApp();
	}

	@Override
	public BatteryInfo createBatteryInfo() {
		BatteryInfo result = super.createBatteryInfo();
		result.setBatteryChargingStatus(EnumBatteryChargingStatus.NOT_ON_CHARGE);
		result.setBatteryLevelStatus(EnumBatteryLevelStatus.NORMAL);
		result.setBatteryType(EnumBatteryType.NO_BATTERY);
		result.setLevel(0);
		return result;
	}

	@Override
	public TemperatureInfo createTemperatureInfo() {
		TemperatureInfo result = super.createTemperatureInfo();
		result.setLevel(0.0);
		result.setTemperatureStatus(EnumTemperatureStatus.NORMAL);
		return result;
	}

	/**
	 * Each battery slot gets its own createBatteryInfo result with no charge and no battery type.
	 * The AC status is online, so the aggregate describes a mains-powered device with no battery
	 * present.
	 */
	@Override
	public BatteriesInfo createBatteriesInfo() {
		BatteriesInfo result = super.createBatteriesInfo();
		result.setFirstBattery(createBatteryInfo());
		result.setSecondBattery(createBatteryInfo());
		result.setGlobalLevel(0);
		result.setLifeTimeInSecond(0);
		result.setLifeTimeFormatted("");
		result.setAcPowerStatus(EnumACPowerStatus.ONLINE);
		result.setGlobalLevelStatus(EnumBatteryLevelStatus.NORMAL);
		return result;
	}

	/**
	 * Screen info comes from the inherited createScreenInfo, which is not overridden here. The
	 * other three parts use the zeroed overrides in this class.
	 */
	@Override
	public HardwareInfo createHardwareInfo() {
		HardwareInfo result = super.createHardwareInfo();
		result.setBatteriesInfo(createBatteriesInfo());
		result.setScreenInfo(createScreenInfo());
		result.setDateTimeInfo(createDateTimeInfo());
		result.setTemperatureInfo(createTemperatureInfo());
		return result;
	}

	@Override
	public DateTimeInfo createDateTimeInfo() {
		DateTimeInfo result = super.createDateTimeInfo();
		result.setDate(createDate());
		result.setTime(createTime());
		return result;
	}

	/**
	 * All date fields start at zero, which is outside a calendar's usual 1-based day and month
	 * range, so they hold no real date until something writes to them.
	 */
	@Override
	public Date createDate() {
		Date result = super.createDate();
		result.setDay(0);
		result.setMonth(0);
		result.setYear(0);
		return result;
	}

	@Override
	public Time createTime() {
		Time result = super.createTime();
		result.setHour(0);
		result.setMinute(0);
		return result;
	}

	@Override
	public Indicator createIndicator() {
		Indicator result = super.createIndicator();
		result.setAlgoType(EnumAlgoType.MAX_PEAK);
		result.setDataType(EnumDataType.AMPLITUDE);
		result.setUnit(EnumUnit.DECIBEL);
		result.setSalvo(0);
		result.setGate(0);
		return result;
	}

	/**
	 * The peak width depends on the centre frequency of the current transducer when a project is
	 * open. Example: fc = 5.0 gives (0.5 / 5.0) * 1000 = 100, and fc = 2.25 gives 222.2, which is
	 * truncated to 222.
	 */
	@Override
	public ReglageHardTransducer createReglageHardTransducer() {
		ReglageHardTransducer result = super.createReglageHardTransducer();
		result.setSamplingPeriod(10);

		// The guard checks the facade's own impact node, yet the frequency is read through the
		// global context's current transducer. The chain must therefore be fully populated
		// whenever the impact node has a value.
		if ((facade != null) && (facade.getImpactNode().getValue() != null)) {
			double fc = facade.getGlobalContext().getCurrentTransducerNode().getSondeNode().getFreqCentraleNode()
					.getValue().doubleValue();
			// The int cast truncates toward zero instead of rounding. A zero frequency would make
			// the quotient infinite, and Java's cast turns that into Integer.MAX_VALUE.
			result.setLargeurPic(((int) ((0.5 / fc) * 1000.0)));
		} else {
			// Without a facade or a loaded impact node, this fixed width is used; it equals the
			// value the formula gives for fc = 5.0.
			result.setLargeurPic(100);
		}
		result.setMoyennage(EnumMoyennage.M_1);
		result.setTensionEmetteur(80);
		return result;
	}

	@Override
	public CylindreExterne createCylindreExterne() {
		CylindreExterne result = super.createCylindreExterne();
		result.setSecteurAngulaire(360.0);
		result.setLongueur(200.0);
		result.setEpaisseur(25.0);
		result.setRayonExterne(100.0);
		result.setOrientation(EnumOrientation.ACROSS);
		return result;
	}

	/**
	 * The nozzle is built from two cylinders made by the overridden createCylindreExterne, so they
	 * start with its defaults. Those dimensions are then replaced to describe a larger main pipe
	 * and a smaller branch.
	 */
	@Override
	public Nozzle createNozzle() {
		Nozzle result = super.createNozzle();

		CylindreExterne firstCylinder = createCylindreExterne();
		firstCylinder.setLongueur(600.0);
		firstCylinder.setEpaisseur(50.0);
		firstCylinder.setRayonExterne(200.0);
		firstCylinder.setSecteurAngulaire(360.0);
		result.setFirstCylinder(firstCylinder);

		CylindreExterne secondCylinder = createCylindreExterne();
		secondCylinder.setLongueur(200.0);
		secondCylinder.setEpaisseur(40.0);
		secondCylinder.setRayonExterne(80.0);
		secondCylinder.setSecteurAngulaire(360.0);
		result.setSecondCylinder(secondCylinder);

		// The fillet and the cones come straight from the parent factory. Cone angle and length
		// are zero, so by default the model has no conical transitions.
		Fillet fillet = super.createFillet();
		fillet.setInnerRadius(10.0);
		fillet.setOuterRadius(10.0);
		result.setFillet(fillet);

		Cone innerCone = super.createCone();
		innerCone.setAngle(0.0);
		innerCone.setLength(0.0);
		result.setInnerCone(innerCone);

		Cone outerCone = super.createCone();
		outerCone.setAngle(0.0);
		outerCone.setLength(0.0);
		result.setOuterCone(outerCone);

		result.setOuterConnection(0.0);
		result.setInnerConnection(0.0);
		result.setNozzleAngle(90.0);
		result.setControlType(EnumControlType.MAIN);

		return result;
	}

	@Override
	public RepereTransducer createRepereTransducer() {
		RepereTransducer r = super.createRepereTransducer();
		r.setRepereSabot(EnumRepereSabot.AVANT);

		return r;
	}

	@Override
	public Porte createPorte() {
		return fr.pelnenia.impact.util.ObjectFactoryEx.createPorte(0.0, 50.0, 0.5,
				UiColorFactory.General.Gate.GATE_1);
	}

	/**
	 * The gain comes from the parent's createGain, not the overridden one used elsewhere. It
	 * carries the parent's defaults with only the elementary analog gain set to 20.
	 */
	@Override
	public Portes createPortes() {
		Portes result = super.createPortes();

		Gain gain = super.createGain();
		gain.setGainAnaElementaire(20.0);

		double depart = 0.0;
		double prof = 100.0;

		result.setDepart(0.0);
		result.setProfondeur(100.0);
		result.setGain(gain);

		return result;
	}

	@Override
	public CalibrationTofdConv createCalibrationTofdConv() {
		CalibrationTofdConv result = super.createCalibrationTofdConv();

		double depart = 0.0;
		double prof = 20.0;

		Porte lateralGate = new Porte();
		lateralGate.setDetection(EnumModeDetection.PIC_MAX);
		lateralGate.setSynchronisation(EnumTypeSynchronisation.NON);
		lateralGate.setEnregistrement(EnumTypeEnregistrement.PIC);
		lateralGate.setCouleur(Color.YELLOW.getRGB());

		SoundpathRange lateralRange = new SoundpathRange();
		lateralRange.setStart(5.0);
		lateralRange.setEnd(10.0);
		lateralGate.setRange(lateralRange);

		Threshold lateralThreshold = new Threshold();
		lateralThreshold.setType(EnumThresholdType.NEGATIVE);
		// The lateral gate triggers on a negative crossing, while the back-wall gate below uses a
		// positive one. Both use the same one-third level.
		lateralThreshold.setLevel(1.0 / 3.0);
		lateralGate.setThreshold(lateralThreshold);

		Porte backWallGate = new Porte();
		backWallGate.setDetection(EnumModeDetection.PIC_MAX);
		backWallGate.setSynchronisation(EnumTypeSynchronisation.NON);
		backWallGate.setEnregistrement(EnumTypeEnregistrement.PIC);
		backWallGate.setCouleur(Color.YELLOW.getRGB());

		SoundpathRange backWallRange = new SoundpathRange();
		backWallRange.setStart(15.0);
		backWallRange.setEnd(20.0);
		backWallGate.setRange(backWallRange);

		Threshold backWallThreshold = new Threshold();
		backWallThreshold.setType(EnumThresholdType.POSITIVE);
		backWallThreshold.setLevel(1.0 / 3.0);
		backWallGate.setThreshold(backWallThreshold);

		// Both echo indices start at -1, and the wave type is explicitly null. The object leaves
		// this factory with calibrated set to false.
		result.setNumEchBack(-1);
		result.setNumEchLat(-1);
		result.setGateLateral(lateralGate);
		result.setGateBackWall(backWallGate);
		result.setWaveType(null);

		result.setDepart(0.0);
		result.setProfondeur(20.0);
		result.setCalibrated(false);
		result.setComputedPCS(57.7);
		// This uses the overridden createGain, so the gain defaults come from the util helper.
		result.setGain(createGain());
		result.setTofdUnit(EnumTofdUnit.US);

		return result;
	}

	@Override
	public Gain createGain() {
		return fr.pelnenia.impact.util.ObjectFactoryEx.createGain();
	}

	/**
	 * The sectorial scan is created through this class's createBalayageSectoriel, so a subclass
	 * overriding that method also changes the scan attached here.
	 */
	@Override
	public CalibrationBalayage createCalibrationBalayage() {
		CalibrationBalayage result = super.createCalibrationBalayage();

		double depart = 0.0;
		double prof = 20.0;
		result.setDepart(0.0);
		result.setProfondeur(20.0);
		result.setGain(createGain());
		result.setBalayage(this.createBalayageSectoriel());

		return result;
	}

	public BalayageSectoriel createBalayageSectoriel() {
		return fr.pelnenia.impact.util.ObjectFactoryEx.createBalayageSectoriel();
	}

	/**
	 * Uses the specimen thickness and the longitudinal velocity of the specimen material to place
	 * a bound and a depth around the first back-wall time. Without a facade or a loaded model, the
	 * parent's bare object is returned unchanged.
	 */
	@Override
	public Equilibrage createEquilibrage() {
		Equilibrage result = super.createEquilibrage();
		if ((facade != null) && facade.isModelLoaded()) {
			// Returns null, not an empty object, when the current transducer has no multi-element
			// layout. Callers must handle a null result in that case, and nothing else is computed
			// before this check.
			if (getCurrentDecoupageNode().getDecMultiNode().getValue() == null) {
				return null;
			}

			double ep = ImpactTools.getSpecimenThickness(getPieceNode().getPieceParametriqueNode().getValue());
			double vitesse = getPieceNode().getPieceParametriqueNode().getMateriauNode().getVitesseOndeLNode().getValue()
					.doubleValue();
			Zone1D z1 = new Zone1D();
			// Example: thickness 50 and velocity 5900 give tof = (50 * 0.001 * 1000000) / 5900 =
			// 8.475.
			double tof = (ep * 0.001 * 1000000.0) / vitesse;
			// The bound starts at 80% of tof and runs for 40% of it, so it is centred on tof. With
			// tof = 8.475 it spans 6.78 to 10.17.
			z1.setStart(tof * 0.8);
			z1.setLength(tof * 0.4);
			result.setBound(z1);
			// Adding 0.5 before the int cast rounds half up: 8.475 * 2.5 = 21.19, then 21.69,
			// which truncates to 22.
			double prof = (int) ((tof * 2.5) + 0.5);
			// The depth is capped at 640, so a very thick or slow specimen cannot request a longer
			// window.
			if (Double.compare(prof, 640.0) > 0) {
				prof = 640.0;
			}

			result.setDepart(0.0);
			result.setProfondeur(prof);
			result.setGain(createGain());
			// The gain object is created first and its analog gain is then forced to 0. Swapping
			// the two lines would leave the helper's default gain in place.
			result.getGain().setGainAnaElementaire(0.0);
		}

		return result;
	}

	/**
	 * Flat wedges are checked before inclined ones, so a geometry with both values set is treated
	 * as flat. If neither has a value, only the gain is set and no depth or gate is configured.
	 */
	@Override
	public VerificationSabotAngleHauteur createVerificationSabotAngleHauteur() {
		VerificationSabotAngleHauteur result = super.createVerificationSabotAngleHauteur();
		if ((facade != null) && facade.isModelLoaded()) {
			result.setGain(createGain());
			result.getGain().setGainAnaElementaire(0.0);

			if (getSabotPlatNode().getValue() != null) {
				result.setDepart(0.0);
				// The height is doubled and the velocity divided by 1000 before use. Example:
				// height 10 and velocity 2330 give h2 = 20 and v = 2.33.
				double h2 = 2.0 * getSabotPlatNode().getHauteurNode().getValue().doubleValue();
				double v = getSabotPlatNode().getVitesseNode().getValue().doubleValue() / 1000.0;
				result.setDepart(0.0);
				// The depth covers twice the round trip: 40 / 2.33 = 17.17. The gate then opens at
				// 16 / 2.33 = 6.87, and its end is start + 20 / 2.33 = 15.45, which is inside the
				// window.
				result.setProfondeur((h2 * 2.0) / v);
				// Ouverture de la porte : Abscisse a 80 % de l Epaisseur
				double startGate = (h2 * 0.8) / v;
				double rangeGate = h2 / v;
				Porte porte = fr.pelnenia.impact.util.ObjectFactoryEx.createPorte(startGate,
						startGate + rangeGate, 0.2, UiColorFactory.General.Gate.GATE_1);
				result.setPorte(porte);
			} else if (getSabotInclineNode().getValue() != null) {
				double hB2 = 2.0 * getSabotInclineNode().getHbNode().getValue().doubleValue();
				double hC = getSabotInclineNode().getHcNode().getValue().doubleValue();
				double v = getSabotInclineNode().getVitesseNode().getValue().doubleValue() / 1000.0;

				result.setDepart(0.0);
				result.setProfondeur((hB2 * 2.0) / v);
				double startGate = ((hC * 2.0) * 0.8) / v;
				double rangeGate = hB2 / v;
				Porte porte = fr.pelnenia.impact.util.ObjectFactoryEx.createPorte(startGate,
						startGate + rangeGate, 0.2, UiColorFactory.General.Gate.GATE_1);
				result.setPorte(porte);
			}
		}
		return result;
	}

	/**
	 * Without a facade or a loaded model, the parent's object is returned with none of these
	 * fields set.
	 */
	@Override
	public ZeroCalibration createZeroCalibration() {
		ZeroCalibration result = super.createZeroCalibration();
		if ((facade != null) && facade.isModelLoaded()) {
			result.setDepart(0.0);
			result.setProfondeur(100.0);
			result.setGain(createGain());
			result.getGain().setGainAnaElementaire(0.0);

			Porte gate = createPorte();
			SoundpathRange range = new SoundpathRange();
			// The gate range is derived from the depth just stored: 10% to 90% of 100 gives 10 to
			// 90. The depth must therefore be set before this line.
			range.setStart(0.1 * result.getProfondeur());
			range.setEnd(0.9 * result.getProfondeur());
			gate.setRange(range);
			// This replaces the threshold level chosen by createPorte, so only the range and the
			// level differ from the default gate.
			gate.getThreshold().setLevel(0.250);
			result.setPorte(gate);

			result.setConnector(EnumConnector.UT_LEMO_CHANNELS);
		}
		return result;
	}

	/**
	 * Like the other private getters below, this walks from the facade's global context to the
	 * current transducer. It assumes facade is non-null, so it may only be reached behind a facade
	 * null check.
	 */
	private SabotInclineNode getSabotInclineNode() {
		return getSabotNode().getGeometrieSabotNode().getSabotInclineNode();
	}

	private SabotPlatNode getSabotPlatNode() {
		return getSabotNode().getGeometrieSabotNode().getSabotPlatNode();
	}

	private SabotNode getSabotNode() {
		return getCurrentTransducerNode().getSabotNode();
	}

	/**
	 * Derives the window from wedge width and velocity. Example: width 40 and velocity 2330 give
	 * 40 / 2.33 * 12 = 206.01, which rounds to 206. The gate then covers 0 to 68.67.
	 */
	@Override
	public VerificationSabotVitesse createVerificationSabotVitesse() {
		VerificationSabotVitesse result = super.createVerificationSabotVitesse();
		// The short-circuit order matters: getSabotNode dereferences the facade, so it must be
		// evaluated only after the facade and loaded-model checks pass.
		if (((facade == null) || !facade.isModelLoaded()) || (getSabotNode().getValue() == null)) {
			return result;
		}

		double ep = getSabotNode().getGeometrieSabotNode().getLargeurNode().getValue().doubleValue();
		double vitesse = getSabotNode().getGeometrieSabotNode().getVitesseNode().getValue()
				.doubleValue() / 1000.0;

		// The ratio is doubled and then multiplied by 6, giving a window twelve times the one-way
		// width time.
		double prof = (ep / vitesse) * 2.0 * 6.0;
		prof = (int) (prof + 0.5);
		// The cap keeps the depth at no more than 640. It is reached once the width divided by the
		// scaled velocity exceeds about 53.3.
		if (Double.compare(prof, 640.0) > 0) {
			prof = 640.0;
		}
		result.setProfondeur(prof);
		result.setDepart(0.0);

		result.setGain(createGain());
		result.getGain().setGainAnaElementaire(0.0);

		Porte gate = createPorte();
		SoundpathRange range = new SoundpathRange();
		range.setStart(0.0);
		// The gate ends at a third of the final, already rounded and capped depth.
		range.setEnd(prof / 3.0);
		gate.setRange(range);

		result.setPorte(gate);

		result.setConnector(EnumConnector.UT_LEMO_CHANNELS);
		return result;
	}

	private PieceNode<Piece> getPieceNode() {
		return getImpactNode().getPrepVerifNode().getPieceNode();
	}

	private ImpactNode getImpactNode() {
		return facade.getGlobalContext().getImpactNode();
	}

	private TransducerNode getCurrentTransducerNode() {
		return facade.getGlobalContext().getCurrentTransducerNode();
	}

	private DecoupageNode<Decoupage> getCurrentDecoupageNode() {
		return getCurrentTransducerNode().getSondeNode().getDecoupageNode();
	}

	/**
	 * Starts in the valid state with a fixed name and resolution, read from input 0.
	 */
	@Override
	public Codeur createCodeur() {
		Codeur result = super.createCodeur();
		result.setEtat(EnumEtatEtape.VALIDE);
		result.setIdNom("New scanner");
		result.setResolution(40.0);
		result.setInput(0);
		return result;
	}

	public CodeurTemps createCodeurTemps() {
		return fr.pelnenia.impact.util.ObjectFactoryEx.createCodeurTemps();
	}

	/**
	 * Adds exactly one axis, on input 0, to the axis list provided by the parent.
	 */
	@Override
	public CodeurMeca createCodeurMeca() {
		CodeurMeca result = super.createCodeurMeca();
		result.setEtat(EnumEtatEtape.VALIDE);
		result.setIdNom("New scanner");

		AxeCodeur axe1 = this.createAxeCodeur();
		axe1.setInput(0);
		result.getAxe().add(axe1);

		return result;
	}

	public AxisType createAxisType() {
		return fr.pelnenia.impact.util.ObjectFactoryEx.createAxisType(EnumDisplacement.TRANSLATION,
				EnumUnit.MILIMETER);
	}

	public TimeTrigger createTimeTrigger() {
		return fr.pelnenia.impact.util.ObjectFactoryEx.createTimeTrigger();
	}

	public BrasSinus createBrasSinus() {
		return fr.pelnenia.impact.util.ObjectFactoryEx.createBrasSinus();
	}

	public AxeCodeur createAxeCodeur() {
		return fr.pelnenia.impact.util.ObjectFactoryEx.createAxeCodeur();
	}

	public AxeBoutonCodeur createAxeBoutonCodeur() {
		return fr.pelnenia.impact.util.ObjectFactoryEx.createAxeBoutonCodeur(1);
	}

	public RollScanCoder createRollScanCoder() {
		return fr.pelnenia.impact.util.ObjectFactoryEx.createRollScanCoder();
	}

	public NozzleCoder createNozzleCoder() {
		return fr.pelnenia.impact.util.ObjectFactoryEx.createNozzleCoder();
	}

	/**
	 * Default 8 × 8 matrix with unit pitch and 0.1 gaps, with emission and reception both numbered
	 * from channel 1.
	 */
	@Override
	public DecMultiMatriciel createDecMultiMatriciel() {
		DecMultiMatriciel result = super.createDecMultiMatriciel();

		result.setNbEltLargeur(8);
		result.setNbEltLongueur(8);
		result.setPitchLargeur(1.0);
		result.setPitchLongueur(1.0);
		result.setEspaceInterLargeur(0.1);
		result.setEspaceInterLongueur(0.1);
		result.setFirstChannel(1);
		result.setFirstChannelReception(1);
		return result;
	}

	@Override
	public DecMultiLineaire createDecMultiLineaire() {
		DecMultiLineaire result = super.createDecMultiLineaire();

		result.setNbElements(64);
		result.setPitch(0.5);
		result.setEspaceInter(0.1);
		result.setLargeur(10.0);
		result.setFirstChannel(1);
		result.setFirstChannelReception(1);
		return result;
	}

	/**
	 * The shared connector and channel setup runs before the diameter is set; the diameter does
	 * not depend on it.
	 */
	@Override
	public DecMonoCirculaire createDecMonoCirculaire() {
		DecMonoCirculaire result = super.createDecMonoCirculaire();

		configDecMono(result);
		result.setDiametre(6.0);
		return result;
	}

	@Override
	public DecMonoRectangle createDecMonoRectangle() {
		DecMonoRectangle result = super.createDecMonoRectangle();

		configDecMono(result);
		result.setLargeur(4.0);
		result.setLongueur(4.0);
		return result;
	}

	/**
	 * Picks the connector from the running platform, then takes the first and third entries of
	 * that connector's channel list for emission and reception.
	 */
	private void configDecMono(final DecMono decoupage) {
		EnumConnector connector = EnumConnector.UT_LEMO_CHANNELS;

		// Any exception while querying the platform is swallowed, so without a running application
		// the UT connector default stays in place.
		try {
			if (GekkoUtil.getApplication().getHAL().getPlatform().isDesktop()) {
				connector = EnumConnector.PANTHER_LEMO_CHANNELS;
			}
		} catch (Exception e) {
			// Platform unavailable: keep the default connector
		}

		decoupage.setConnector(connector);

		// The list is looked up from the connector actually stored on the object, not from the
		// local variable. It must hold at least three channels, or get(2) throws an
		// IndexOutOfBoundsException.
		List<Integer> availableChannels = ImpactTools.getAvailableChannels(decoupage.getConnector());
		decoupage.setEmissionChannel(availableChannels.get(0));
		decoupage.setReceptionChannel(availableChannels.get(2));
	}

	@Override
	public Rafale createRafale() {
		Rafale result = super.createRafale();
		result.setAssociationRafaleMode(EnumAssociationRafaleMode.ER);
		result.setRafaleParamAcq(createRafaleParamAcq());
		return result;
	}

	/**
	 * The PRF is set to 5000 in automatic calculation mode, with a 0–20 window and the helper's
	 * default gain.
	 */
	@Override
	public RafaleParamAcq createRafaleParamAcq() {
		RafaleParamAcq result = super.createRafaleParamAcq();
		result.setPrf(Double.valueOf(DEFAULT_PRF));
		result.setPrfCalculationMode(EnumPrfCalculationMode.AUTO);
		double depart = 0.0;
		double prof = 20.0;
		result.setDepart(0.0);
		result.setGain(createGain());
		result.setProfondeur(20.0);
		return result;
	}

	/**
	 * The geometry is always an inclined wedge, so the wedge size follows the current transducer
	 * through createSabotIncline.
	 */
	@Override
	public Sabot createSabot() {
		Sabot sabot = super.createSabot();
		sabot.setIdNom("New wedge");
		sabot.setGeometrieSabot(createSabotIncline());
		return sabot;
	}

	/**
	 * The hardware settings and the wedge are computed from the transducer currently selected in
	 * the facade, not from the sonde created two lines above. A new probe therefore inherits the
	 * selected transducer's frequency and element size.
	 */
	@Override
	public Transducer createTransducer() {
		Transducer result = super.createTransducer();
		result.setIdNom("New probe");
		// A random UUID string makes each created transducer's ID unique, independently of its
		// name.
		result.setTransducerID(String.valueOf(UUID.randomUUID()));
		result.setSonde(createSonde());
		result.setRepereTransducer(createRepereTransducer());
		result.setReglageHardTransducer(createReglageHardTransducer());
		result.setSabot(createSabot());
		return result;
	}

	@Override
	public TransducerPositionning createTransducerPositionning() {
		TransducerPositionning result = super.createTransducerPositionning();
		result.setInspectionFace(EnumInspectionFace.P_1_A);
		result.setOrientation(90.0);
		return result;
	}

	/**
	 * Defaults to a transverse wave at 36.1° in a 2330 velocity material. When a sonde is loaded,
	 * the footprint becomes four times the element width and length; for example, a 10 by 12
	 * layout gives 40 by 48.
	 */
	@Override
	public SabotIncline createSabotIncline() {
		SabotIncline result = super.createSabotIncline();
		result.setTypeOnde(EnumTypeOnde.ONDE_T);
		result.setAngle(36.1);
		result.setVitesse(2330.0);
		result.setRepereConvention(EnumRepereConvention.A);
		result.setHa(6.9);
		result.setA(17.0);
		// The global context is checked for null before the sonde value is read. Without a sonde
		// value, width and length keep the parent's defaults.
		if ((facade != null) && facade.isModelLoaded() && (facade.getGlobalContext() != null)
				&& (facade.getGlobalContext().getCurrentTransducerNode().getSondeNode().getValue() != null)) {
			result.setLargeur(4.0 * getCurrentTransducerNode().getSondeNode().getDecoupageNode().getWidthNode()
					.getValue());
			result.setLongueur(4.0 * getCurrentTransducerNode().getSondeNode().getDecoupageNode().getLengthNode()
					.getValue());
		}
		return result;
	}

	/**
	 * Width and length first copy the height, so with no model the wedge is a 10 cube. With a
	 * current transducer they take the element layout size unchanged, without the factor of four
	 * used for inclined wedges.
	 */
	@Override
	public SabotPlat createSabotPlat() {
		SabotPlat result = super.createSabotPlat();
		result.setHauteur(10.0);
		result.setVitesse(2330.0);
		result.setLargeur(result.getHauteur());
		result.setLongueur(result.getHauteur());
		// This guard checks that the current transducer node exists, but not the sonde value as
		// createSabotIncline does. The decoupage node's width and length must be populated
		// whenever a transducer node is current.
		if ((facade != null) && facade.isModelLoaded() && (facade.getGlobalContext() != null)
				&& (facade.getGlobalContext().getCurrentTransducerNode() != null)) {
			result.setLargeur(getCurrentTransducerNode().getSondeNode()
					.getDecoupageNode().getWidthNode().getValue());
			result.setLongueur(getCurrentTransducerNode().getSondeNode()
					.getDecoupageNode().getLengthNode().getValue());
		}
		return result;
	}

	/**
	 * Both axes come from the parent's factories and are changed only after they are attached,
	 * which requires the getters to return the attached instances.
	 */
	@Override
	public ParamAcquisition createParamAcquisition() {
		ParamAcquisition param = super.createParamAcquisition();
		param.setAxeBalayage(createAxeBalayage());
		param.getAxeBalayage().setSens(EnumSens.ALLER_RETOUR);
		param.getAxeBalayage().setTrigger(EnumBalayageTrigger.CODEUR);
		param.setAxeIncrement(createAxeIncrement());
		param.getAxeIncrement().setSens(EnumSens.ALLER_RETOUR);
		param.getAxeIncrement().setTrigger(EnumTrigger.AUTO);
		return param;
	}

	@Override
	public WeldSTS createWeldSTS() {
		WeldSTS weldSTS = super.createWeldSTS();
		weldSTS.setOrientation(EnumOrientationWeld.AXIAL);
		weldSTS.setChamfer(createChamferV());
		return weldSTS;
	}

	/**
	 * Property copy first, then the override: the template's h of 8 is replaced by 5. Reversing
	 * the order would let the copy overwrite the specific value.
	 */
	@Override
	public ChamferXVV createChamferXVV() {
		ChamferXVV result = super.createChamferXVV();
		copyProperties(chamferModelSymmetric, result);
		result.setH(5.0);
		return result;
	}

	@Override
	public ChamferDoubleU createChamferDoubleU() {
		ChamferDoubleU result = super.createChamferDoubleU();
		copyProperties(chamferModelSymmetric, result);
		result.setH2(5.0);
		return result;
	}

	@Override
	public ChamferDoubleV createChamferDoubleV() {
		ChamferDoubleV result = super.createChamferDoubleV();
		copyProperties(chamferModelSymmetric, result);
		result.setH2(5.0);
		return result;
	}

	/**
	 * Asymmetric profiles take the smaller template angles and are then set to left orientation;
	 * the template has no orientation property to copy.
	 */
	@Override
	public ChamferJ createChamferJ() {
		ChamferJ result = super.createChamferJ();
		copyProperties(chamferModelAsymmetric, result);
		result.setOrientation(EnumOrientationChamfer.LEFT);
		return result;
	}

	@Override
	public ChamferK createChamferK() {
		ChamferK result = super.createChamferK();
		copyProperties(chamferModelAsymmetric, result);
		result.setOrientation(EnumOrientationChamfer.LEFT);
		return result;
	}

	@Override
	public ChamferKUU createChamferKUU() {
		ChamferKUU result = super.createChamferKUU();
		copyProperties(chamferModelAsymmetric, result);
		result.setOrientation(EnumOrientationChamfer.LEFT);
		return result;
	}

	@Override
	public ChamferKUV createChamferKUV() {
		ChamferKUV result = super.createChamferKUV();
		copyProperties(chamferModelAsymmetric, result);
		result.setOrientation(EnumOrientationChamfer.LEFT);
		return result;
	}

	@Override
	public ChamferKVU createChamferKVU() {
		ChamferKVU result = super.createChamferKVU();
		copyProperties(chamferModelAsymmetric, result);
		result.setOrientation(EnumOrientationChamfer.LEFT);
		return result;
	}

	/**
	 * The straight profile only takes the symmetric template values. Properties it has no setter
	 * for are skipped by the copy.
	 */
	@Override
	public ChamferStraight createChamferStraight() {
		ChamferStraight result = super.createChamferStraight();
		copyProperties(chamferModelSymmetric, result);
		return result;
	}

	@Override
	public ChamferU createChamferU() {
		ChamferU result = super.createChamferU();
		copyProperties(chamferModelSymmetric, result);
		return result;
	}

	@Override
	public ChamferV createChamferV() {
		ChamferV result = super.createChamferV();
		copyProperties(chamferModelSymmetric, result);
		return result;
	}

	@Override
	public ChamferXUU createChamferXUU() {
		ChamferXUU result = super.createChamferXUU();
		copyProperties(chamferModelSymmetric, result);
		return result;
	}

	@Override
	public ChamferXUUU createChamferXUUU() {
		ChamferXUUU result = super.createChamferXUUU();
		copyProperties(chamferModelSymmetric, result);
		return result;
	}

	@Override
	public ChamferXUUV createChamferXUUV() {
		ChamferXUUV result = super.createChamferXUUV();
		copyProperties(chamferModelSymmetric, result);
		return result;
	}

	@Override
	public ChamferXUV createChamferXUV() {
		ChamferXUV result = super.createChamferXUV();
		copyProperties(chamferModelSymmetric, result);
		return result;
	}

	@Override
	public ChamferXVU createChamferXVU() {
		ChamferXVU result = super.createChamferXVU();
		copyProperties(chamferModelSymmetric, result);
		return result;
	}

	@Override
	public ChamferXVVU createChamferXVVU() {
		ChamferXVVU result = super.createChamferXVVU();
		copyProperties(chamferModelSymmetric, result);
		return result;
	}

	@Override
	public ChamferXVVV createChamferXVVV() {
		ChamferXVVV result = super.createChamferXVVV();
		copyProperties(chamferModelSymmetric, result);
		return result;
	}

	@Override
	public ChamferY createChamferY() {
		ChamferY result = super.createChamferY();
		copyProperties(chamferModelAsymmetric, result);
		result.setOrientation(EnumOrientationChamfer.LEFT);
		return result;
	}

	@Override
	public Haz createHaz() {
		Haz haz = super.createHaz();
		haz.setHazType(EnumHazType.ALONG_BEVEL);
		haz.setWidth(10.0);
		return haz;
	}

	@Override
	public BackStrip createBackStrip() {
		BackStrip bs = super.createBackStrip();
		bs.setH(10.0);
		bs.setL(10.0);
		return bs;
	}

	@Override
	public TeeWeldChamfer createTeeWeldChamfer() {
		TeeWeldChamfer result = super.createTeeWeldChamfer();
		result.setA(10.0);
		result.setHc(5.0);
		return result;
	}

	/**
	 * Both chamfer slots are explicitly null, and each side gets its own back strip of 10 by 10.
	 */
	@Override
	public TeeWeld createTeeWeld() {
		TeeWeld result = super.createTeeWeld();
		result.setTeeWeldChamfer1(null);
		result.setTeeWeldChamfer2(null);
		result.setBackStrip1(createBackStrip());
		result.setBackStrip2(createBackStrip());
		return result;
	}

	@Override
	public Trimming createTrimming() {
		Trimming result = super.createTrimming();
		result.setAngle(70.0);
		result.setHeight(3.0);
		result.setLength(3.0);
		return result;
	}

	/**
	 * Appends twelve values in three groups of four, each group being 0, 0, 0, 1. They are
	 * appended to whatever list the parent supplies, so a non-empty starting list would shift
	 * them.
	 */
	@Override
	public RepereControl createRepereControl() {
		RepereControl rc = super.createRepereControl();
		rc.getCoord().add(0.0);
		rc.getCoord().add(0.0);
		rc.getCoord().add(0.0);
		rc.getCoord().add(1.0);

		rc.getCoord().add(0.0);
		rc.getCoord().add(0.0);
		rc.getCoord().add(0.0);
		rc.getCoord().add(1.0);

		rc.getCoord().add(0.0);
		rc.getCoord().add(0.0);
		rc.getCoord().add(0.0);
		rc.getCoord().add(1.0);
		return rc;
	}

	/**
	 * The gate comes from this class's createPorte, so it starts as the default 0–50 gate. The
	 * analog gain is forced to 0 after the helper creates it.
	 */
	@Override
	public CalibrationTemps createCalibrationTemps() {
		CalibrationTemps ct = super.createCalibrationTemps();
		Porte gate = this.createPorte();
		ct.setTypeOnde(EnumTypeOnde.ONDE_L);
		ct.setPorte(gate);
		ct.setD1(80.0);
		ct.setD2(100.0);
		ct.setDepart(0.0);
		ct.setGain(createGain());
		ct.getGain().setGainAnaElementaire(0.0);
		ct.setProfondeur(40.0);
		ct.setConnector(EnumConnector.UT_LEMO_CHANNELS);
		return ct;
	}

	/**
	 * Unlike the other context-dependent factories, this one dereferences the facade without a
	 * null check. It needs a facade whose global context has a current rafale node.
	 */
	@Override
	public CalibrationAmplitudeMulti createCalibrationAmplitudeMulti() {
		CalibrationAmplitudeMulti result = super.createCalibrationAmplitudeMulti();

		boolean isTFM = ImpactTools.isBalayageFTP(facade.getGlobalContext().getCurrentRafaleNode().getValue());
		// Two fixed delay and depth pairs are chosen by the isBalayageFTP result; no specimen or
		// transducer geometry enters the calculation.
		double delay = isTFM ? 0.0 : 22.640117864343544;
		double profondeur = isTFM ? 14.860681114551083 : 61.919504643962846;

		result.setDepart(delay);
		result.setProfondeur(profondeur);
		result.setGain(createGain());
		result.setDac(createDac());
		result.setDacMode(EnumDacMode.DIGITAL);
		result.setOn(false);
		Threshold threshold = new Threshold();
		threshold.setLevel(0.05);
		threshold.setType(EnumThresholdType.ABSOLUTE);
		result.setThreshold(threshold);
		// The gate covers the middle half of the window. With delay 22.64 and depth 61.92 it spans
		// 38.12 to 69.08; in the other case, 3.72 to 11.15.
		Porte porte = fr.pelnenia.impact.util.ObjectFactoryEx
				.createPorte(delay + (profondeur * 0.25), delay + (profondeur * 0.75), 0.5,
						UiColorFactory.General.Gate.GATE_1);
		result.setPorte(porte);

		return result;
	}

	/**
	 * Fixed 20 to 80 window with a gate at 10–40, an absolute threshold of 0.15, and SDH mode
	 * switched on. The gate is built by hand rather than through createPorte.
	 */
	@Override
	public AVG createAVG() {
		AVG result = super.createAVG();

		double delay = 20.0, profondeur = 60.0;

		result.setDepart(delay);
		result.setProfondeur(profondeur);
		result.setGain(createGain());
		result.setDac(createDac());
		result.setDacMode(EnumDacMode.DIGITAL);

		Porte p = new Porte();
		p.setDtStart(0.0);
		p.setDetection(EnumModeDetection.PIC_MAX);
		p.setSynchronisation(EnumTypeSynchronisation.NON);
		p.setEnregistrement(EnumTypeEnregistrement.PIC);
		p.setCouleur(Color.YELLOW.getRGB());

		SoundpathRange range = new SoundpathRange();
		range.setStart(10.0);
		range.setEnd(40.0);
		p.setRange(range);

		Threshold t = super.createThreshold();
		t.setLevel(0.15);
		t.setType(EnumThresholdType.ABSOLUTE);
		p.setThreshold(t);

		result.setPorte(p);

		// The configuration comes from the overridden factory below, so its depth and diameter
		// defaults apply; the mode is set to match that configuration type.
		ConfigurationAVGSDH config = createConfigurationAVGSDH();
		result.setConfigurationAVG(config);

		result.setModeAVG(EnumAVGMode.SDH);
		result.setOn(true);

		return result;
	}

	@Override
	public ConfigurationAVGPlaneRadius createConfigurationAVGPlaneRadius() {
		ConfigurationAVGPlaneRadius configPR = super.createConfigurationAVGPlaneRadius();
		configPR.setRadius(2.0);
		configPR.setThickness(5.0);
		return configPR;
	}

	@Override
	public ConfigurationAVGSDH createConfigurationAVGSDH() {
		ConfigurationAVGSDH configSDH = super.createConfigurationAVGSDH();
		configSDH.setDepth(25.0);
		configSDH.setDiameter(2.0);
		return configSDH;
	}

	/**
	 * Fixed 0–20 window with a 5–15 gate, with the display and the correction both in DAC mode.
	 */
	@Override
	public CalibrationAmplitudeMono createCalibrationAmplitudeMono() {
		CalibrationAmplitudeMono result = super.createCalibrationAmplitudeMono();

		double delay = 0.0;
		double profondeur = 20.0;

		result.setDepart(delay);
		result.setProfondeur(profondeur);
		result.setGain(createGain());
		result.setDac(createDac());
		result.setDisplayDacMode(EnumDisplayDac.DAC);
		result.setDacMode(EnumDacMode.DIGITAL);

		Porte porte = fr.pelnenia.impact.util.ObjectFactoryEx.createPorte(5.0, 15.0, 0.5,
				UiColorFactory.General.Gate.GATE_1);
		result.setPorte(porte);

		return result;
	}

	/**
	 * References and trajectory come from the overrides here, so a new motion starts with an
	 * encoded first axis on input 0.
	 */
	@Override
	public Motion createMotion() {
		Motion m = super.createMotion();
		m.setReferences(createMotionReferences());
		m.setTrajectory(createMotionTrajectory());
		return m;
	}

	@Override
	public MotionReferences createMotionReferences() {
		MotionReferences mr = super.createMotionReferences();
		mr.setSpecimenReference(createSpecimenReference());
		mr.setGroupReference(createGroupReference());
		mr.setMapTransducerReference(createMapAcquisitionTransducerReference());
		return mr;
	}

	public SpecimenReference createSpecimenReference() {
		SpecimenReference sr = new SpecimenReference();
		sr.setOrigin(EnumOrigin.SPECIMEN_CENTER);
		return sr;
	}

	public GroupReference createGroupReference() {
		GroupReference gr = new GroupReference();
		gr.setScanOffset(0.0);
		gr.setIndexOffset(0.0);
		return gr;
	}

	/**
	 * This is built with new rather than the parent factory, so any parent defaults for this type
	 * are not applied.
	 */
	@Override
	public AcquisitionTransducerReference createAcquisitionTransducerReference() {
		AcquisitionTransducerReference tr = new AcquisitionTransducerReference();
		tr.setScanOffset(0.0);
		tr.setIndexOffset(0.0);
		tr.setOrientation(90.0);
		return tr;
	}

	/**
	 * Only the first axis is set; any other axis is left as the parent created it.
	 */
	@Override
	public MotionTrajectory createMotionTrajectory() {
		MotionTrajectory trajectory = super.createMotionTrajectory();

		TrajectoryEncodedAxis firstAxis = createTrajectoryEncodedAxis();
		trajectory.setFirstAxis(firstAxis);

		return trajectory;
	}

	@Override
	public TrajectoryTimeAxis createTrajectoryTimeAxis() {
		TrajectoryTimeAxis axis = super.createTrajectoryTimeAxis();
		axis.setDuration(60.0);
		axis.setStep(1.0);
		return axis;
	}

	@Override
	public TrajectoryEncodedAxis createTrajectoryEncodedAxis() {
		TrajectoryEncodedAxis axis = super.createTrajectoryEncodedAxis();
		axis.setInput(0);
		axis.setEnd(100.0);
		axis.setStep(1.0);
		axis.setInverted(false);
		axis.setUnit(EnumUnit.MILIMETER);
		return axis;
	}

	@Override
	public TrajectoryIncrementAxis createTrajectoryIncrementAxis() {
		TrajectoryIncrementAxis axis = super.createTrajectoryIncrementAxis();
		axis.setEnd(100.0);
		axis.setStep(10.0);
		axis.setInverted(false);
		axis.setUnit(EnumUnit.MILIMETER);
		return axis;
	}

	/**
	 * Template read by PropertyUtils. Only getters are declared, which is enough for a copy
	 * source: each readable property is written to a destination property of the same name that
	 * has a setter.
	 */
	public static abstract class AChamferModel {
		double r = 3.0;
		double r1 = 5.0;
		double r2 = 5.0;
		double r3 = 2.0;
		double s = 3.0;
		double h = 8.0;
		double h2 = 5.0;
		/**
		 * Every chamfer copied from a template gets this id name unless the destination lacks the
		 * property.
		 */
		String idName = "No name";
		EnumThicknessType thicknessType = EnumThicknessType.A_EQUAL_TO_B;
		double spacing = 3.0;

		public abstract double getAngle();

		public double getH() {
			return h;
		}

		public abstract double getAngle1();

		public abstract double getAngle2();

		public abstract double getAngle3();

		public double getR() {
			return r;
		}

		public double getR1() {
			return r1;
		}

		public double getR2() {
			return r2;
		}

		public double getR3() {
			return r3;
		}

		public double getS() {
			return s;
		}

		public double getH2() {
			return h2;
		}

		public String getIdName() {
			return idName;
		}

		public EnumThicknessType getThicknessType() {
			return thicknessType;
		}

		public double getSpacing() {
			return spacing;
		}
	}

	/**
	 * Provides the four angles for symmetric profiles; every other property is inherited from the
	 * abstract template.
	 */
	public static class ChamferModelSymmetric extends AChamferModel {
		double angle = 60.0;
		double angle1 = 50.0;
		double angle2 = 60.0;
		double angle3 = 40.0;

		@Override
		public double getAngle() {
			return angle;
		}

		@Override
		public double getAngle1() {
			return angle1;
		}

		@Override
		public double getAngle2() {
			return angle2;
		}

		@Override
		public double getAngle3() {
			return angle3;
		}
	}

	/**
	 * Same structure as the symmetric template, with smaller angles, used by the profiles that are
	 * then set to left orientation.
	 */
	public static class ChamferModelAsymmetric extends AChamferModel {
		double angle = 30.0;
		double angle1 = 30.0;
		double angle2 = 25.0;
		double angle3 = 20.0;

		@Override
		public double getAngle() {
			return angle;
		}

		@Override
		public double getAngle1() {
			return angle1;
		}

		@Override
		public double getAngle2() {
			return angle2;
		}

		@Override
		public double getAngle3() {
			return angle3;
		}

	}

	/**
	 * Adds nothing to the parent's object.
	 */
	@Override
	public ConfigSondeTOFD createConfigSondeTOFD() {
		ConfigSondeTOFD result = super.createConfigSondeTOFD();

		return result;
	}

	/**
	 * The order of arguments is inverted relative to the parameter names: PropertyUtils takes the
	 * destination first. It copies values without type conversion, so a template property whose
	 * type differs from the destination's setter fails.
	 */
	private void copyProperties(Object from, Object dest) {
		try {
			PropertyUtils.copyProperties(dest, from);
		} catch (Exception e) {
			// Checked reflection exceptions are wrapped, so a failed copy surfaces as an unchecked
			// exception from the chamfer factory.
			throw new RuntimeException(e);
		}
	}

	@Override
	public LayoutConfigurable createLayoutConfigurable() {
		LayoutConfigurable result = super.createLayoutConfigurable();
		result.setNom("New");
		result.setType(EnumLayoutConfigurableType.VIEW_1);
		return result;
	}

	@Override
	public Scan createScan() {
		return fr.pelnenia.impact.util.ObjectFactoryEx.createScan();
	}

	public ScanAScan createScanAScan() {
		return fr.pelnenia.impact.util.ObjectFactoryEx.createScanAScan();
	}

	public ScanCScan createScanCScan() {
		return fr.pelnenia.impact.util.ObjectFactoryEx.createScanCScan();
	}

	public ScanSScan createScanSScan() {
		return fr.pelnenia.impact.util.ObjectFactoryEx.createScanSScan();
	}

	public JobDetails createJobDetails() {
		return fr.pelnenia.impact.util.ObjectFactoryEx.createJobDetails();
	}

	@Override
	public WedgeTRL createWedgeTRL() {
		WedgeTRL wedgeTRL = super.createWedgeTRL();
		wedgeTRL.setRoofAngle(0.0);
		wedgeTRL.setGap(5.0);
		wedgeTRL.setSquint(0.0);
		wedgeTRL.setInvertDec(false);
		wedgeTRL.setNumberingMode(EnumNumberingDual.INDEPENDANT);

		return wedgeTRL;
	}

	/**
	 * Adds one positive threshold at 0.25 to the list the parent provides, so a list that is not
	 * empty at that point would end up with more than one entry.
	 */
	@Override
	public GridVerification createGridVerification() {
		GridVerification gridVerification = super.createGridVerification();

		gridVerification.setMode(EnumAutoManualMode.AUTO);
		gridVerification.setAreaOffset(0.03);
		gridVerification.setNbIncrement(20);
		gridVerification.setDirection(EnumIncrementDirection.HORIZONTAL);
		gridVerification.setTolerance(2d);

		Threshold threshold = createThreshold();
		threshold.setType(EnumThresholdType.POSITIVE);
		threshold.setLevel(0.25d);

		gridVerification.getThreshold().add(threshold);

		return gridVerification;
	}

	/**
	 * Built with new instead of a parent factory method; it uses an optimised map resolution and a
	 * point reflector at -15°.
	 */
	public SensitivityMap createSensitivityMap() {
		SensitivityMap sensitivityMap = new SensitivityMap();
		sensitivityMap.setMapResolution(EnumMapResolution.OPTIMIZED);
		sensitivityMap.setReflectorOrientation(-15d);
		sensitivityMap.setReflectorType(EnumReflectorType.PONCTUAL);
		return sensitivityMap;
	}
}
