package fr.pelnenia.impact.uimodel;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the fr.pelnenia.impact.uimodel package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the
 * Java representation for XML content. The Java representation of XML content
 * can consist of schema derived interfaces and classes representing the binding
 * of schema type definitions, element declarations and model groups. Factory
 * methods for each of these are provided in this class.
 */

@XmlRegistry
public class ObjectFactory {

    private final static QName _Piece_QNAME = new QName("", "piece");
    private final static QName _FamilleApp_QNAME = new QName("", "familleApp");
    /**
     * This is the element name used when an Impact is written as a standalone root element through
     * createImpact(Impact).
     */
    private final static QName _Impact_QNAME = new QName("", "impact");
    /**
     * The Java type wrapped under this name is ModuleActivation, not a class named
     * CaptureActivation. See createCaptureActivation for the consequence.
     */
    private final static QName _CaptureActivation_QNAME = new QName("", "captureActivation");

	/**
	 * Create a new ObjectFactory that can be used to create new instances of
	 * schema derived classes for package: fr.pelnenia.impact.uimodel
	 * 
	 */
	public ObjectFactory() {
		// A public no-argument constructor is needed because JAXB instantiates @XmlRegistry
		// classes reflectively. The class holds no state, so one instance can serve any number of
		// threads.
		super();
	}

	/**
	 * Create an instance of {@link FamilleApp }
	 * 
	 */
	public FamilleApp createFamilleApp() {
		// Each call returns a fresh, unshared instance. Nothing is cached or pooled, so changes to
		// one result never show up in another.
		return new FamilleApp();
	}

	/**
	 * Create an instance of {@link Impact }
	 * 
	 */
	public Impact createImpact() {
		// This no-argument form only builds the object. To marshal it as the impact root element,
		// pass it through createImpact(Impact), which attaches the element name.
		return new Impact();
	}

	/**
	 * Create an instance of {@link ModuleActivation }
	 * 
	 */
	public ModuleActivation createModuleActivation() {
		// This returns a bare ModuleActivation. The only element name tied to this type in this
		// factory is captureActivation, through createCaptureActivation.
		return new ModuleActivation();
	}

	/**
	 * Create an instance of {@link AssistAnalysisInput }
	 * 
	 */
	public AssistAnalysisInput createAssistAnalysisInput() {
		return new AssistAnalysisInput();
	}

	/**
	 * Create an instance of {@link OperatorSegmentationResult }
	 * 
	 */
	public OperatorSegmentationResult createOperatorSegmentationResult() {
		return new OperatorSegmentationResult();
	}

	/**
	 * Create an instance of {@link SegmentConsign } 
	 * 
	 */
	public SegmentConsign createSegmentConsign() {
		return new SegmentConsign();
	}

	/**
	 * Create an instance of {@link AssistAnalysisPa }
	 * 
	 */
	public AssistAnalysisPa createAssistAnalysisPa() {
		return new AssistAnalysisPa();
	}

	/**
	 * Create an instance of {@link Gain }
	 * 
	 */
	public Gain createGain() {
		return new Gain();
	}

	/**
	 * Create an instance of {@link Zone1D }
	 * 
	 */
	public Zone1D createZone1D() {
		return new Zone1D();
	}

	/**
	 * Create an instance of {@link Zone2D }
	 * 
	 */
	public Zone2D createZone2D() {
		return new Zone2D();
	}

	/**
	 * Create an instance of {@link InfoVersion }
	 * 
	 */
	public InfoVersion createInfoVersion() {
		return new InfoVersion();
	}

	/**
	 * Create an instance of {@link DateTimeInfo }
	 * 
	 */
	public DateTimeInfo createDateTimeInfo() {
		return new DateTimeInfo();
	}

	/**
	 * Create an instance of {@link Date }
	 * 
	 */
	public Date createDate() {
		// Date refers to the type in this package, not java.util.Date, because same-package
		// classes take precedence over imports. An explicit import of java.util.Date would clash
		// with it.
		return new Date();
	}

	/**
	 * Create an instance of {@link Time }
	 * 
	 */
	public Time createTime() {
		// Time is resolved within this package in the same way as Date above.
		return new Time();
	}

	/**
	 * Create an instance of {@link Characteristic }
	 * 
	 */
	public Characteristic createCharacteristic() {
		return new Characteristic();
	}

	/**
	 * Create an instance of {@link Characteristics }
	 * 
	 */
	public Characteristics createCharacteristics() {
		return new Characteristics();
	}

	/**
	 * Create an instance of {@link CleanUp }
	 * 
	 */
	public CleanUp createCleanUp() {
		return new CleanUp();
	}

	/**
	 * Create an instance of {@link Materiau }
	 * 
	 */
	public Materiau createMateriau() {
		return new Materiau();
	}

	/**
	 * Create an instance of {@link PieceParametrique }
	 * 
	 */
	public PieceParametrique createPieceParametrique() {
		return new PieceParametrique();
	}

	/**
	 * Create an instance of {@link Dxf }
	 * 
	 */
	public Dxf createDxf() {
		return new Dxf();
	}

	/**
	 * Create an instance of {@link Parallelepipede }
	 * 
	 */
	public Parallelepipede createParallelepipede() {
		return new Parallelepipede();
	}

	/**
	 * Create an instance of {@link CylindreExterne }
	 * 
	 */
	public CylindreExterne createCylindreExterne() {
		return new CylindreExterne();
	}

	/**
	 * Create an instance of {@link Cao2D5 }
	 * 
	 */
	public Cao2D5 createCao2D5() {
		return new Cao2D5();
	}

	/**
	 * Create an instance of {@link Cao2D5Plane }
	 * 
	 */
	public Cao2D5Plane createCao2D5Plane() {
		return new Cao2D5Plane();
	}

	/**
	 * Create an instance of {@link Cao2D5Cyl }
	 * 
	 */
	public Cao2D5Cyl createCao2D5Cyl() {
		return new Cao2D5Cyl();
	}

	/**
	 * Create an instance of {@link Fillet }
	 * 
	 */
	public Fillet createFillet() {
		return new Fillet();
	}

	/**
	 * Create an instance of {@link Cone }
	 * 
	 */
	public Cone createCone() {
		return new Cone();
	}

	/**
	 * Create an instance of {@link Nozzle }
	 * 
	 */
	public Nozzle createNozzle() {
		return new Nozzle();
	}

	/**
	 * Create an instance of {@link PieceTeeWeld }
	 * 
	 */
	public PieceTeeWeld createPieceTeeWeld() {
		return new PieceTeeWeld();
	}

	/**
	 * Create an instance of {@link ChamferXVV }
	 * 
	 */
	public ChamferXVV createChamferXVV() {
		return new ChamferXVV();
	}

	/**
	 * Create an instance of {@link ChamferV }
	 * 
	 */
	public ChamferV createChamferV() {
		return new ChamferV();
	}

	/**
	 * Create an instance of {@link ChamferDoubleV }
	 * 
	 */
	public ChamferDoubleV createChamferDoubleV() {
		return new ChamferDoubleV();
	}

	/**
	 * Create an instance of {@link ChamferXVU }
	 * 
	 */
	public ChamferXVU createChamferXVU() {
		return new ChamferXVU();
	}

	/**
	 * Create an instance of {@link ChamferU }
	 * 
	 */
	public ChamferU createChamferU() {
		return new ChamferU();
	}

	/**
	 * Create an instance of {@link ChamferXUU }
	 * 
	 */
	public ChamferXUU createChamferXUU() {
		return new ChamferXUU();
	}

	/**
	 * Create an instance of {@link ChamferDoubleU }
	 * 
	 */
	public ChamferDoubleU createChamferDoubleU() {
		return new ChamferDoubleU();
	}

	/**
	 * Create an instance of {@link ChamferXUV }
	 * 
	 */
	public ChamferXUV createChamferXUV() {
		return new ChamferXUV();
	}

	/**
	 * Create an instance of {@link ChamferStraight }
	 * 
	 */
	public ChamferStraight createChamferStraight() {
		return new ChamferStraight();
	}

	/**
	 * Create an instance of {@link ChamferXVVV }
	 * 
	 */
	public ChamferXVVV createChamferXVVV() {
		return new ChamferXVVV();
	}

	/**
	 * Create an instance of {@link ChamferXVVU }
	 * 
	 */
	public ChamferXVVU createChamferXVVU() {
		return new ChamferXVVU();
	}

	/**
	 * Create an instance of {@link ChamferXUUV }
	 * 
	 */
	public ChamferXUUV createChamferXUUV() {
		return new ChamferXUUV();
	}

	/**
	 * Create an instance of {@link ChamferXUUU }
	 * 
	 */
	public ChamferXUUU createChamferXUUU() {
		return new ChamferXUUU();
	}

	/**
	 * Create an instance of {@link ChamferY }
	 * 
	 */
	public ChamferY createChamferY() {
		return new ChamferY();
	}

	/**
	 * Create an instance of {@link ChamferK }
	 * 
	 */
	public ChamferK createChamferK() {
		return new ChamferK();
	}

	/**
	 * Create an instance of {@link ChamferKVU }
	 * 
	 */
	public ChamferKVU createChamferKVU() {
		return new ChamferKVU();
	}

	/**
	 * Create an instance of {@link ChamferJ }
	 * 
	 */
	public ChamferJ createChamferJ() {
		return new ChamferJ();
	}

	/**
	 * Create an instance of {@link ChamferKUU }
	 * 
	 */
	public ChamferKUU createChamferKUU() {
		return new ChamferKUU();
	}

	/**
	 * Create an instance of {@link ChamferKUV }
	 * 
	 */
	public ChamferKUV createChamferKUV() {
		return new ChamferKUV();
	}

	/**
	 * Create an instance of {@link BackStrip }
	 * 
	 */
	public BackStrip createBackStrip() {
		return new BackStrip();
	}

	/**
	 * Create an instance of {@link TeeWeldChamfer }
	 * 
	 */
	public TeeWeldChamfer createTeeWeldChamfer() {
		return new TeeWeldChamfer();
	}

	/**
	 * Create an instance of {@link TeeWeld }
	 * 
	 */
	public TeeWeld createTeeWeld() {
		return new TeeWeld();
	}

	/**
	 * Create an instance of {@link NozzleWeldSetOnV }
	 * 
	 */
	public NozzleWeldSetOnV createNozzleWeldSetOnV() {
		return new NozzleWeldSetOnV();
	}

	/**
	 * Create an instance of {@link NozzleWeldSetInV }
	 * 
	 */
	public NozzleWeldSetInV createNozzleWeldSetInV() {
		return new NozzleWeldSetInV();
	}

	/**
	 * Create an instance of {@link NozzleWeldSetInK }
	 * 
	 */
	public NozzleWeldSetInK createNozzleWeldSetInK() {
		return new NozzleWeldSetInK();
	}

	/**
	 * Create an instance of {@link Haz }
	 * 
	 */
	public Haz createHaz() {
		return new Haz();
	}

	/**
	 * Create an instance of {@link WeldSTS }
	 * 
	 */
	public WeldSTS createWeldSTS() {
		return new WeldSTS();
	}

	/**
	 * Create an instance of {@link Trimming }
	 * 
	 */
	public Trimming createTrimming() {
		return new Trimming();
	}

	/**
	 * Create an instance of {@link Timezones }
	 * 
	 */
	public Timezones createTimezones() {
		// Timezones, TimezoneGroup and Timezone each have their own factory method. None of them
		// builds the others.
		return new Timezones();
	}

	/**
	 * Create an instance of {@link TimezoneGroup }
	 * 
	 */
	public TimezoneGroup createTimezoneGroup() {
		return new TimezoneGroup();
	}

	/**
	 * Create an instance of {@link Timezone }
	 * 
	 */
	public Timezone createTimezone() {
		return new Timezone();
	}

	/**
	 * Create an instance of {@link ColorItem }
	 * 
	 */
	public ColorItem createColorItem() {
		return new ColorItem();
	}

	/**
	 * Create an instance of {@link ColorMap }
	 * 
	 */
	public ColorMap createColorMap() {
		return new ColorMap();
	}

	/**
	 * Create an instance of {@link Preferences }
	 * 
	 */
	public Preferences createPreferences() {
		return new Preferences();
	}

	/**
	 * Create an instance of {@link Portes }
	 * 
	 */
	public Portes createPortes() {
		// Portes and Porte are created independently, and the caller has to join them.
		return new Portes();
	}

	/**
	 * Create an instance of {@link Porte }
	 * 
	 */
	public Porte createPorte() {
		return new Porte();
	}

	/**
	 * Create an instance of {@link SoundpathRange }
	 * 
	 */
	public SoundpathRange createSoundpathRange() {
		return new SoundpathRange();
	}

	/**
	 * Create an instance of {@link DepthRange }
	 * 
	 */
	public DepthRange createDepthRange() {
		return new DepthRange();
	}

	/**
	 * Create an instance of {@link DistanceAndDepthRange }
	 * 
	 */
	public DistanceAndDepthRange createDistanceAndDepthRange() {
		return new DistanceAndDepthRange();
	}

	/**
	 * Create an instance of {@link Threshold }
	 * 
	 */
	public Threshold createThreshold() {
		return new Threshold();
	}

	/**
	 * Create an instance of {@link Motion }
	 * 
	 */
	public Motion createMotion() {
		return new Motion();
	}

	/**
	 * Create an instance of {@link MotionReferences }
	 * 
	 */
	public MotionReferences createMotionReferences() {
		return new MotionReferences();
	}

	/**
	 * Create an instance of {@link SpecimenReference }
	 * 
	 */
	public SpecimenReference createSpecimenReference() {
		return new SpecimenReference();
	}

	/**
	 * Create an instance of {@link GroupReference }
	 * 
	 */
	public GroupReference createGroupReference() {
		return new GroupReference();
	}

	/**
	 * Create an instance of {@link MapAcquisitionTransducerReference }
	 * 
	 */
	public MapAcquisitionTransducerReference createMapAcquisitionTransducerReference() {
		return new MapAcquisitionTransducerReference();
	}

	/**
	 * Create an instance of {@link AcquisitionTransducerReference }
	 * 
	 */
	public AcquisitionTransducerReference createAcquisitionTransducerReference() {
		return new AcquisitionTransducerReference();
	}

	/**
	 * Create an instance of {@link MotionTrajectory }
	 * 
	 */
	public MotionTrajectory createMotionTrajectory() {
		return new MotionTrajectory();
	}

	/**
	 * Create an instance of {@link TimeTrigger }
	 * 
	 */
	public TimeTrigger createTimeTrigger() {
		return new TimeTrigger();
	}

	/**
	 * Create an instance of {@link AxisTrigger }
	 * 
	 */
	public AxisTrigger createAxisTrigger() {
		return new AxisTrigger();
	}

	/**
	 * Create an instance of {@link ContinuousTrigger }
	 * 
	 */
	public ContinuousTrigger createContinuousTrigger() {
		return new ContinuousTrigger();
	}

	/**
	 * Create an instance of {@link TrajectoryTimeAxis }
	 * 
	 */
	public TrajectoryTimeAxis createTrajectoryTimeAxis() {
		return new TrajectoryTimeAxis();
	}

	/**
	 * Create an instance of {@link TrajectoryEncodedAxis }
	 * 
	 */
	public TrajectoryEncodedAxis createTrajectoryEncodedAxis() {
		return new TrajectoryEncodedAxis();
	}

	/**
	 * Create an instance of {@link TrajectoryIncrementAxis }
	 * 
	 */
	public TrajectoryIncrementAxis createTrajectoryIncrementAxis() {
		return new TrajectoryIncrementAxis();
	}

	/**
	 * Create an instance of {@link ImpactConstraints }
	 * 
	 */
	public ImpactConstraints createImpactConstraints() {
		return new ImpactConstraints();
	}

	/**
	 * Create an instance of {@link ScanPlanSettings }
	 * 
	 */
	public ScanPlanSettings createScanPlanSettings() {
		return new ScanPlanSettings();
	}

	/**
	 * Create an instance of {@link LayoutAcquisition }
	 * 
	 */
	public LayoutAcquisition createLayoutAcquisition() {
		return new LayoutAcquisition();
	}

	/**
	 * Create an instance of {@link Layouts }
	 * 
	 */
	public Layouts createLayouts() {
		// Layouts and each Layout variant are created separately, and the factory links nothing
		// between them.
		return new Layouts();
	}

	/**
	 * Create an instance of {@link SalvoPaletteMap }
	 * 
	 */
	public SalvoPaletteMap createSalvoPaletteMap() {
		return new SalvoPaletteMap();
	}

	/**
	 * Create an instance of {@link GatePaletteMap }
	 * 
	 */
	public GatePaletteMap createGatePaletteMap() {
		return new GatePaletteMap();
	}

	/**
	 * Create an instance of {@link SoftGateMap }
	 * 
	 */
	public SoftGateMap createSoftGateMap() {
		return new SoftGateMap();
	}

	/**
	 * Create an instance of {@link SoftGate }
	 * 
	 */
	public SoftGate createSoftGate() {
		return new SoftGate();
	}

	/**
	 * Create an instance of {@link FloatingGate }
	 * 
	 */
	public FloatingGate createFloatingGate() {
		return new FloatingGate();
	}

	/**
	 * Create an instance of {@link SoftSpecimen }
	 * 
	 */
	public SoftSpecimen createSoftSpecimen() {
		return new SoftSpecimen();
	}

	/**
	 * Create an instance of {@link AnalysisOffset }
	 * 
	 */
	public AnalysisOffset createAnalysisOffset() {
		return new AnalysisOffset();
	}

	/**
	 * Create an instance of {@link MapAnalysisTransducerReference }
	 * 
	 */
	public MapAnalysisTransducerReference createMapAnalysisTransducerReference() {
		return new MapAnalysisTransducerReference();
	}

	/**
	 * Create an instance of {@link AnalysisTransducerReference }
	 * 
	 */
	public AnalysisTransducerReference createAnalysisTransducerReference() {
		return new AnalysisTransducerReference();
	}

	/**
	 * Create an instance of {@link SalvoPalette }
	 * 
	 */
	public SalvoPalette createSalvoPalette() {
		return new SalvoPalette();
	}

	/**
	 * Create an instance of {@link GatePalette }
	 * 
	 */
	public GatePalette createGatePalette() {
		return new GatePalette();
	}

	/**
	 * Create an instance of {@link Indicator }
	 * 
	 */
	public Indicator createIndicator() {
		return new Indicator();
	}

	/**
	 * Create an instance of {@link Layout }
	 * 
	 */
	public Layout createLayout() {
		return new Layout();
	}

	/**
	 * Create an instance of {@link LayoutStatic }
	 * 
	 */
	public LayoutStatic createLayoutStatic() {
		return new LayoutStatic();
	}

	/**
	 * Create an instance of {@link LayoutConfigurable }
	 * 
	 */
	public LayoutConfigurable createLayoutConfigurable() {
		return new LayoutConfigurable();
	}

	/**
	 * Create an instance of {@link LayoutMultiPlanRotation }
	 * 
	 */
	public LayoutMultiPlanRotation createLayoutMultiPlanRotation() {
		return new LayoutMultiPlanRotation();
	}

	/**
	 * Create an instance of {@link ScanLimitations }
	 * 
	 */
	public ScanLimitations createScanLimitations() {
		return new ScanLimitations();
	}

	/**
	 * Create an instance of {@link ScanLimitation }
	 * 
	 */
	public ScanLimitation createScanLimitation() {
		// ScanLimitation instances are not added to a ScanLimitations by this factory.
		return new ScanLimitation();
	}

	/**
	 * Create an instance of {@link Scan }
	 * 
	 */
	public Scan createScan() {
		return new Scan();
	}

	/**
	 * Create an instance of {@link ScanTransform }
	 * 
	 */
	public ScanTransform createScanTransform() {
		return new ScanTransform();
	}

	/**
	 * Create an instance of {@link ScanAScan }
	 * 
	 */
	public ScanAScan createScanAScan() {
		return new ScanAScan();
	}

	/**
	 * Create an instance of {@link ScanSScan }
	 * 
	 */
	public ScanSScan createScanSScan() {
		return new ScanSScan();
	}

	/**
	 * Create an instance of {@link ScanMeca }
	 * 
	 */
	public ScanMeca createScanMeca() {
		return new ScanMeca();
	}

	/**
	 * Create an instance of {@link ScanCScan }
	 * 
	 */
	public ScanCScan createScanCScan() {
		return new ScanCScan();
	}

	/**
	 * Create an instance of {@link ScanDScan }
	 * 
	 */
	public ScanDScan createScanDScan() {
		return new ScanDScan();
	}

	/**
	 * Create an instance of {@link Scan3D }
	 * 
	 */
	public Scan3D createScan3D() {
		return new Scan3D();
	}

	/**
	 * Create an instance of {@link ScanMultiPlan }
	 * 
	 */
	public ScanMultiPlan createScanMultiPlan() {
		return new ScanMultiPlan();
	}

	/**
	 * Create an instance of {@link Bounds }
	 * 
	 */
	public Bounds createBounds() {
		return new Bounds();
	}

	/**
	 * Create an instance of {@link GuiConstraint }
	 * 
	 */
	public GuiConstraint createGuiConstraint() {
		return new GuiConstraint();
	}

	/**
	 * Create an instance of {@link Contrainte }
	 * 
	 */
	public Contrainte createContrainte() {
		return new Contrainte();
	}

	/**
	 * Create an instance of {@link TofdToolsMap }
	 * 
	 */
	public TofdToolsMap createTofdToolsMap() {
		return new TofdToolsMap();
	}

	/**
	 * Create an instance of {@link TofdTools }
	 * 
	 */
	public TofdTools createTofdTools() {
		return new TofdTools();
	}

	/**
	 * Create an instance of {@link TofdCalibration }
	 * 
	 */
	public TofdCalibration createTofdCalibration() {
		return new TofdCalibration();
	}

	/**
	 * Create an instance of {@link TofdStraightening }
	 * 
	 */
	public TofdStraightening createTofdStraightening() {
		return new TofdStraightening();
	}

	/**
	 * Create an instance of {@link Sonde }
	 * 
	 */
	public Sonde createSonde() {
		return new Sonde();
	}

	/**
	 * Create an instance of {@link FirFilter }
	 * 
	 */
	public FirFilter createFirFilter() {
		return new FirFilter();
	}

	/**
	 * Create an instance of {@link FirParameters }
	 * 
	 */
	public FirParameters createFirParameters() {
		return new FirParameters();
	}

	/**
	 * Create an instance of {@link ConfigSondeTRL }
	 * 
	 */
	public ConfigSondeTRL createConfigSondeTRL() {
		return new ConfigSondeTRL();
	}

	/**
	 * Create an instance of {@link ConfigSondeSimple }
	 * 
	 */
	public ConfigSondeSimple createConfigSondeSimple() {
		return new ConfigSondeSimple();
	}

	/**
	 * Create an instance of {@link ConfigSondeTOFD }
	 * 
	 */
	public ConfigSondeTOFD createConfigSondeTOFD() {
		return new ConfigSondeTOFD();
	}

	/**
	 * Create an instance of {@link ConfigSondePitchCatch }
	 * 
	 */
	public ConfigSondePitchCatch createConfigSondePitchCatch() {
		return new ConfigSondePitchCatch();
	}

	/**
	 * Create an instance of {@link DecMonoRectangle }
	 * 
	 */
	public DecMonoRectangle createDecMonoRectangle() {
		return new DecMonoRectangle();
	}

	/**
	 * Create an instance of {@link DecMonoCirculaire }
	 * 
	 */
	public DecMonoCirculaire createDecMonoCirculaire() {
		return new DecMonoCirculaire();
	}

	/**
	 * Create an instance of {@link DecMulti }
	 * 
	 */
	public DecMulti createDecMulti() {
		return new DecMulti();
	}

	/**
	 * Create an instance of {@link DecMultiLineaire }
	 * 
	 */
	public DecMultiLineaire createDecMultiLineaire() {
		return new DecMultiLineaire();
	}

	/**
	 * Create an instance of {@link DecMultiMatriciel }
	 * 
	 */
	public DecMultiMatriciel createDecMultiMatriciel() {
		return new DecMultiMatriciel();
	}

	/**
	 * Create an instance of {@link Equilibrage }
	 * 
	 */
	public Equilibrage createEquilibrage() {
		return new Equilibrage();
	}

	/**
	 * Create an instance of {@link Transducers }
	 * 
	 */
	public Transducers createTransducers() {
		// The container and item types, Transducers and Transducer, are created separately.
		// Building the container does not create any items, so the caller adds each one.
		return new Transducers();
	}

	/**
	 * Create an instance of {@link Transducer }
	 * 
	 */
	public Transducer createTransducer() {
		return new Transducer();
	}

	/**
	 * Create an instance of {@link RepereTransducer }
	 * 
	 */
	public RepereTransducer createRepereTransducer() {
		return new RepereTransducer();
	}

	/**
	 * Create an instance of {@link ReglageHardTransducer }
	 * 
	 */
	public ReglageHardTransducer createReglageHardTransducer() {
		return new ReglageHardTransducer();
	}

	/**
	 * Create an instance of {@link ReferenceSignal }
	 * 
	 */
	public ReferenceSignal createReferenceSignal() {
		return new ReferenceSignal();
	}

	/**
	 * Create an instance of {@link Sabot }
	 * 
	 */
	public Sabot createSabot() {
		return new Sabot();
	}

	/**
	 * Create an instance of {@link SabotPlat }
	 * 
	 */
	public SabotPlat createSabotPlat() {
		return new SabotPlat();
	}

	/**
	 * Create an instance of {@link SabotIncline }
	 * 
	 */
	public SabotIncline createSabotIncline() {
		return new SabotIncline();
	}

	/**
	 * Create an instance of {@link VerificationSabotAngleHauteur }
	 * 
	 */
	public VerificationSabotAngleHauteur createVerificationSabotAngleHauteur() {
		return new VerificationSabotAngleHauteur();
	}

	/**
	 * Create an instance of {@link ZeroCalibration }
	 * 
	 */
	public ZeroCalibration createZeroCalibration() {
		return new ZeroCalibration();
	}

	/**
	 * Create an instance of {@link VerificationSabotVitesse }
	 * 
	 */
	public VerificationSabotVitesse createVerificationSabotVitesse() {
		return new VerificationSabotVitesse();
	}

	/**
	 * Create an instance of {@link WedgeTRL }
	 * 
	 */
	public WedgeTRL createWedgeTRL() {
		return new WedgeTRL();
	}

	/**
	 * Create an instance of {@link Codeur }
	 * 
	 */
	public Codeur createCodeur() {
		return new Codeur();
	}

	/**
	 * Create an instance of {@link CodeurTemps }
	 * 
	 */
	public CodeurTemps createCodeurTemps() {
		return new CodeurTemps();
	}

	/**
	 * Create an instance of {@link CodeurMeca }
	 * 
	 */
	public CodeurMeca createCodeurMeca() {
		return new CodeurMeca();
	}

	/**
	 * Create an instance of {@link OneAxisCoder }
	 * 
	 */
	public OneAxisCoder createOneAxisCoder() {
		return new OneAxisCoder();
	}

	/**
	 * Create an instance of {@link TwoAxisCoder }
	 * 
	 */
	public TwoAxisCoder createTwoAxisCoder() {
		return new TwoAxisCoder();
	}

	/**
	 * Create an instance of {@link NozzleCoder }
	 * 
	 */
	public NozzleCoder createNozzleCoder() {
		return new NozzleCoder();
	}

	/**
	 * Create an instance of {@link BrasSinus }
	 * 
	 */
	public BrasSinus createBrasSinus() {
		return new BrasSinus();
	}

	/**
	 * Create an instance of {@link RollScanCoder }
	 * 
	 */
	public RollScanCoder createRollScanCoder() {
		return new RollScanCoder();
	}

	/**
	 * Create an instance of {@link AxisType }
	 * 
	 */
	public AxisType createAxisType() {
		return new AxisType();
	}

	/**
	 * Create an instance of {@link AxeCodeur }
	 * 
	 */
	public AxeCodeur createAxeCodeur() {
		return new AxeCodeur();
	}

	/**
	 * Create an instance of {@link AxeBoutonCodeur }
	 * 
	 */
	public AxeBoutonCodeur createAxeBoutonCodeur() {
		return new AxeBoutonCodeur();
	}

	/**
	 * Create an instance of {@link Action }
	 * 
	 */
	public Action createAction() {
		// Action is resolved within this package. Any other Action type would need its fully
		// qualified name inside this file.
		return new Action();
	}

	/**
	 * Create an instance of {@link ActionReset }
	 * 
	 */
	public ActionReset createActionReset() {
		return new ActionReset();
	}

	/**
	 * Create an instance of {@link CalibrationTemps }
	 * 
	 */
	public CalibrationTemps createCalibrationTemps() {
		return new CalibrationTemps();
	}

	/**
	 * Create an instance of {@link CalibrationAmplitudeMono }
	 * 
	 */
	public CalibrationAmplitudeMono createCalibrationAmplitudeMono() {
		return new CalibrationAmplitudeMono();
	}

	/**
	 * Create an instance of {@link CalibrationAmplitudeMulti }
	 * 
	 */
	public CalibrationAmplitudeMulti createCalibrationAmplitudeMulti() {
		return new CalibrationAmplitudeMulti();
	}

	/**
	 * Create an instance of {@link BeamBalancing }
	 * 
	 */
	public BeamBalancing createBeamBalancing() {
		return new BeamBalancing();
	}

	/**
	 * Create an instance of {@link Beam }
	 * 
	 */
	public Beam createBeam() {
		return new Beam();
	}

	/**
	 * Create an instance of {@link Dac }
	 * 
	 */
	public Dac createDac() {
		return new Dac();
	}

	/**
	 * Create an instance of {@link Curve }
	 * 
	 */
	public Curve createCurve() {
		return new Curve();
	}

	/**
	 * Create an instance of {@link AVG }
	 * 
	 */
	public AVG createAVG() {
		// AVG, ConfigurationAVG and its two variants are created independently. Choosing which
		// variant to use is left to the caller.
		return new AVG();
	}

	/**
	 * Create an instance of {@link ConfigurationAVG }
	 * 
	 */
	public ConfigurationAVG createConfigurationAVG() {
		return new ConfigurationAVG();
	}

	/**
	 * Create an instance of {@link ConfigurationAVGSDH }
	 * 
	 */
	public ConfigurationAVGSDH createConfigurationAVGSDH() {
		return new ConfigurationAVGSDH();
	}

	/**
	 * Create an instance of {@link ConfigurationAVGPlaneRadius }
	 * 
	 */
	public ConfigurationAVGPlaneRadius createConfigurationAVGPlaneRadius() {
		return new ConfigurationAVGPlaneRadius();
	}

	/**
	 * Create an instance of {@link CalibrationAVGRef }
	 * 
	 */
	public CalibrationAVGRef createCalibrationAVGRef() {
		return new CalibrationAVGRef();
	}

	/**
	 * Create an instance of {@link CalibrationBalayage }
	 * 
	 */
	public CalibrationBalayage createCalibrationBalayage() {
		return new CalibrationBalayage();
	}

	/**
	 * Create an instance of {@link CalibrationPE }
	 * 
	 */
	public CalibrationPE createCalibrationPE() {
		return new CalibrationPE();
	}

	/**
	 * Create an instance of {@link CalibrationTofdConv }
	 * 
	 */
	public CalibrationTofdConv createCalibrationTofdConv() {
		return new CalibrationTofdConv();
	}

	/**
	 * Create an instance of {@link BeamCharacteristics }
	 * 
	 */
	public BeamCharacteristics createBeamCharacteristics() {
		return new BeamCharacteristics();
	}

	/**
	 * Create an instance of {@link FTP }
	 * 
	 */
	public FTP createFTP() {
		// FTP and FtpInfo are distinct types, each with its own factory method.
		return new FTP();
	}

	/**
	 * Create an instance of {@link ElementarySweep }
	 * 
	 */
	public ElementarySweep createElementarySweep() {
		return new ElementarySweep();
	}

	/**
	 * Create an instance of {@link SectorialSweep }
	 * 
	 */
	public SectorialSweep createSectorialSweep() {
		return new SectorialSweep();
	}

	/**
	 * Create an instance of {@link ATFM }
	 * 
	 */
	public ATFM createATFM() {
		return new ATFM();
	}

	/**
	 * Create an instance of {@link OptionsATFM }
	 * 
	 */
	public OptionsATFM createOptionsATFM() {
		return new OptionsATFM();
	}

	/**
	 * Create an instance of {@link OptionsATFMZoneProfile }
	 * 
	 */
	public OptionsATFMZoneProfile createOptionsATFMZoneProfile() {
		return new OptionsATFMZoneProfile();
	}

	/**
	 * Create an instance of {@link OptionsATFMZoneMaterial }
	 * 
	 */
	public OptionsATFMZoneMaterial createOptionsATFMZoneMaterial() {
		return new OptionsATFMZoneMaterial();
	}

	/**
	 * Create an instance of {@link OptionsATFMZone }
	 * 
	 */
	public OptionsATFMZone createOptionsATFMZone() {
		return new OptionsATFMZone();
	}

	/**
	 * Create an instance of {@link FtpInfo }
	 * 
	 */
	public FtpInfo createFtpInfo() {
		return new FtpInfo();
	}

	/**
	 * Create an instance of {@link BalayageElectronique }
	 * 
	 */
	public BalayageElectronique createBalayageElectronique() {
		return new BalayageElectronique();
	}

	/**
	 * Create an instance of {@link BalayageImportCivaLaws }
	 * 
	 */
	public BalayageImportCivaLaws createBalayageImportCivaLaws() {
		return new BalayageImportCivaLaws();
	}

	/**
	 * Create an instance of {@link ProfondeurBE }
	 * 
	 */
	public ProfondeurBE createProfondeurBE() {
		return new ProfondeurBE();
	}

	/**
	 * Create an instance of {@link BalayageSectoriel }
	 * 
	 */
	public BalayageSectoriel createBalayageSectoriel() {
		return new BalayageSectoriel();
	}

	/**
	 * Create an instance of {@link Aperture }
	 * 
	 */
	public Aperture createAperture() {
		return new Aperture();
	}

	/**
	 * Create an instance of {@link StandardAperture }
	 * 
	 */
	public StandardAperture createStandardAperture() {
		return new StandardAperture();
	}

	/**
	 * Create an instance of {@link CustomAperture }
	 * 
	 */
	public CustomAperture createCustomAperture() {
		return new CustomAperture();
	}

	/**
	 * Create an instance of {@link BalayageCompound }
	 * 
	 */
	public BalayageCompound createBalayageCompound() {
		return new BalayageCompound();
	}

	/**
	 * Create an instance of {@link Focalisation }
	 * 
	 */
	public Focalisation createFocalisation() {
		return new Focalisation();
	}

	/**
	 * Create an instance of {@link FocalisationParcoursUT }
	 * 
	 */
	public FocalisationParcoursUT createFocalisationParcoursUT() {
		return new FocalisationParcoursUT();
	}

	/**
	 * Create an instance of {@link FocalisationDistance }
	 * 
	 */
	public FocalisationDistance createFocalisationDistance() {
		return new FocalisationDistance();
	}

	/**
	 * Create an instance of {@link Point }
	 * 
	 */
	public Point createPoint() {
		// The object comes back with whatever defaults its class sets, and this factory fills in
		// no fields. Callers must populate any required values before marshalling.
		return new Point();
	}

	/**
	 * Create an instance of {@link FocalisationProfondeur }
	 * 
	 */
	public FocalisationProfondeur createFocalisationProfondeur() {
		return new FocalisationProfondeur();
	}

	/**
	 * Create an instance of {@link ProfondeurBS }
	 * 
	 */
	public ProfondeurBS createProfondeurBS() {
		return new ProfondeurBS();
	}

	/**
	 * Create an instance of {@link Desorientation }
	 * 
	 */
	public Desorientation createDesorientation() {
		return new Desorientation();
	}

	/**
	 * Create an instance of {@link GridVerificationMeasure }
	 * 
	 */
	public GridVerificationMeasure createGridVerificationMeasure() {
		return new GridVerificationMeasure();
	}

	/**
	 * Create an instance of {@link GridVerificationMeasureRow }
	 * 
	 */
	public GridVerificationMeasureRow createGridVerificationMeasureRow() {
		return new GridVerificationMeasureRow();
	}

	/**
	 * Create an instance of {@link GridVerification }
	 * 
	 */
	public GridVerification createGridVerification() {
		// The factory returns a GridVerification on its own. Its GridVerificationMeasure rows come
		// from the two methods above, and the caller links them.
		return new GridVerification();
	}

	/**
	 * Create an instance of {@link Patchwork }
	 * 
	 */
	public Patchwork createPatchwork() {
		// The Patchwork returned here holds no Patch objects added by this factory.
		return new Patchwork();
	}

	/**
	 * Create an instance of {@link Patch }
	 * 
	 */
	public Patch createPatch() {
		return new Patch();
	}

	/**
	 * Create an instance of {@link PseudoShot }
	 * 
	 */
	public PseudoShot createPseudoShot() {
		return new PseudoShot();
	}

	/**
	 * Create an instance of {@link SensitivityMap }
	 * 
	 */
	public SensitivityMap createSensitivityMap() {
		return new SensitivityMap();
	}

	/**
	 * Create an instance of {@link Rafale }
	 * 
	 */
	public Rafale createRafale() {
		return new Rafale();
	}

	/**
	 * Create an instance of {@link RafaleParamAcq }
	 * 
	 */
	public RafaleParamAcq createRafaleParamAcq() {
		return new RafaleParamAcq();
	}

	/**
	 * Create an instance of {@link Rafales }
	 * 
	 */
	public Rafales createRafales() {
		// Rafales and Rafale are independent factory products here. Making one does not make or
		// link the other.
		return new Rafales();
	}

	/**
	 * Create an instance of {@link TransducerPositionning }
	 * 
	 */
	public TransducerPositionning createTransducerPositionning() {
		return new TransducerPositionning();
	}

	/**
	 * Create an instance of {@link MapTransducerPositionning }
	 * 
	 */
	public MapTransducerPositionning createMapTransducerPositionning() {
		return new MapTransducerPositionning();
	}

	/**
	 * Create an instance of {@link RepereControl }
	 * 
	 */
	public RepereControl createRepereControl() {
		return new RepereControl();
	}

	/**
	 * Create an instance of {@link CalibrationCodeur }
	 * 
	 */
	public CalibrationCodeur createCalibrationCodeur() {
		return new CalibrationCodeur();
	}

	/**
	 * Create an instance of {@link ParamAcquisition }
	 * 
	 */
	public ParamAcquisition createParamAcquisition() {
		return new ParamAcquisition();
	}

	/**
	 * Create an instance of {@link AxeBalayage }
	 * 
	 */
	public AxeBalayage createAxeBalayage() {
		return new AxeBalayage();
	}

	/**
	 * Create an instance of {@link AxeIncrement }
	 * 
	 */
	public AxeIncrement createAxeIncrement() {
		return new AxeIncrement();
	}

	/**
	 * Create an instance of {@link Enregistrement }
	 * 
	 */
	public Enregistrement createEnregistrement() {
		return new Enregistrement();
	}

	/**
	 * Create an instance of {@link Marquage }
	 * 
	 */
	public Marquage createMarquage() {
		return new Marquage();
	}

	/**
	 * Create an instance of {@link CalibrationBart }
	 * 
	 */
	public CalibrationBart createCalibrationBart() {
		return new CalibrationBart();
	}

	/**
	 * Create an instance of {@link TestPA }
	 * 
	 */
	public TestPA createTestPA() {
		return new TestPA();
	}

	/**
	 * Create an instance of {@link TestExRy }
	 * 
	 */
	public TestExRy createTestExRy() {
		return new TestExRy();
	}

	/**
	 * Create an instance of {@link TestConv }
	 * 
	 */
	public TestConv createTestConv() {
		return new TestConv();
	}

	/**
	 * Create an instance of {@link BatteriesInfo }
	 * 
	 */
	public BatteriesInfo createBatteriesInfo() {
		// BatteriesInfo is built on its own. BatteryInfo entries come from the next method and are
		// attached by the caller.
		return new BatteriesInfo();
	}

	/**
	 * Create an instance of {@link BatteryInfo }
	 * 
	 */
	public BatteryInfo createBatteryInfo() {
		return new BatteryInfo();
	}

	/**
	 * Create an instance of {@link TemperatureInfo }
	 * 
	 */
	public TemperatureInfo createTemperatureInfo() {
		return new TemperatureInfo();
	}

	/**
	 * Create an instance of {@link ScreenInfo }
	 * 
	 */
	public ScreenInfo createScreenInfo() {
		return new ScreenInfo();
	}

	/**
	 * Create an instance of {@link HardwareInfo }
	 * 
	 */
	public HardwareInfo createHardwareInfo() {
		return new HardwareInfo();
	}

	/**
	 * Create an instance of {@link JobField }
	 * 
	 */
	public JobField createJobField() {
		return new JobField();
	}

	/**
	 * Create an instance of {@link JobFields }
	 * 
	 */
	public JobFields createJobFields() {
		// JobFields is returned without any JobField entries. Entries must be created through
		// createJobField and attached by the caller.
		return new JobFields();
	}

	/**
	 * Create an instance of {@link JobInfoElement }
	 * 
	 */
	public JobInfoElement createJobInfoElement() {
		return new JobInfoElement();
	}

	/**
	 * Create an instance of {@link JobInformation }
	 * 
	 */
	public JobInformation createJobInformation() {
		return new JobInformation();
	}

	/**
	 * Create an instance of {@link JobRecording }
	 * 
	 */
	public JobRecording createJobRecording() {
		return new JobRecording();
	}

	/**
	 * Create an instance of {@link Screenshot }
	 * 
	 */
	public Screenshot createScreenshot() {
		return new Screenshot();
	}

	/**
	 * Create an instance of {@link JobDetails }
	 * 
	 */
	public JobDetails createJobDetails() {
		return new JobDetails();
	}

	/**
	 * Create an instance of {@link ParametresHard }
	 * 
	 */
	public ParametresHard createParametresHard() {
		return new ParametresHard();
	}

	/**
	 * Create an instance of {@link Application }
	 * 
	 */
	public Application createApplication() {
		return new Application();
	}

	/**
	 * Create an instance of {@link PrepVerif }
	 * 
	 */
	public PrepVerif createPrepVerif() {
		return new PrepVerif();
	}

	/**
	 * Create an instance of {@link Calibration }
	 * 
	 */
	public Calibration createCalibration() {
		return new Calibration();
	}

	/**
	 * Create an instance of {@link Reglage }
	 * 
	 */
	public Reglage createReglage() {
		return new Reglage();
	}

	/**
	 * Create an instance of {@link Acquisition }
	 * 
	 */
	public Acquisition createAcquisition() {
		return new Acquisition();
	}

	/**
	 * Create an instance of {@link DataResult }
	 * 
	 */
	public DataResult createDataResult() {
		return new DataResult();
	}

	/**
	 * Create an instance of {@link PeakResult }
	 * 
	 */
	public PeakResult createPeakResult() {
		return new PeakResult();
	}

	/**
	 * Create an instance of {@link OperatorPeakResult }
	 * 
	 */
	public OperatorPeakResult createOperatorPeakResult() {
		return new OperatorPeakResult();
	}

	/**
	 * Create an instance of {@link RoiRectInstance }
	 * 
	 */
	public RoiRectInstance createRoiRectInstance() {
		return new RoiRectInstance();
	}

	/**
	 * Create an instance of {@link RoiQuantity }
	 * 
	 */
	public RoiQuantity createRoiQuantity() {
		return new RoiQuantity();
	}

	/**
	 * Create an instance of {@link RoiQuantities }
	 * 
	 */
	public RoiQuantities createRoiQuantities() {
		return new RoiQuantities();
	}

	/**
	 * Create an instance of {@link RoiDefinition }
	 * 
	 */
	public RoiDefinition createRoiDefinition() {
		return new RoiDefinition();
	}

	/**
	 * Create an instance of {@link Indication }
	 * 
	 */
	public Indication createIndication() {
		return new Indication();
	}

	/**
	 * Create an instance of {@link Indications }
	 * 
	 */
	public Indications createIndications() {
		// Indications is created empty of any Indication made through this factory. Linking the
		// two is left to the caller.
		return new Indications();
	}

	/**
	 * Create an instance of {@link IndicationAssociation }
	 * 
	 */
	public IndicationAssociation createIndicationAssociation() {
		return new IndicationAssociation();
	}

	/**
	 * Create an instance of {@link IndicationGroup }
	 * 
	 */
	public IndicationGroup createIndicationGroup() {
		return new IndicationGroup();
	}

	/**
	 * Create an instance of {@link Sizing }
	 * 
	 */
	public Sizing createSizing() {
		return new Sizing();
	}

	/**
	 * Create an instance of {@link Indicators }
	 * 
	 */
	public Indicators createIndicators() {
		return new Indicators();
	}

	/**
	 * Create an instance of {@link IndicatorsExport }
	 * 
	 */
	public IndicatorsExport createIndicatorsExport() {
		return new IndicatorsExport();
	}

	/**
	 * Create an instance of {@link IndicatorsExports }
	 * 
	 */
	public IndicatorsExports createIndicatorsExports() {
		// IndicatorsExports and IndicatorsExport are built separately, and this method does not
		// wire them together.
		return new IndicatorsExports();
	}

	/**
	 * Create an instance of {@link Contributor }
	 * 
	 */
	public Contributor createContributor() {
		return new Contributor();
	}

	/**
	 * Create an instance of {@link Merge }
	 * 
	 */
	public Merge createMerge() {
		// Merge is created with its class defaults only, and the factory sets nothing on it.
		return new Merge();
	}

	/**
	 * Create an instance of {@link CaptureHomeActivation }
	 * 
	 */
	public CaptureHomeActivation createCaptureHomeActivation() {
		// The activation factories from here to createSpecimenGeometryActivation all return bare
		// objects. Only ModuleActivation has an element name declared in this factory.
		return new CaptureHomeActivation();
	}

	/**
	 * Create an instance of {@link ApplicationActivation }
	 * 
	 */
	public ApplicationActivation createApplicationActivation() {
		return new ApplicationActivation();
	}

	/**
	 * Create an instance of {@link AnalysisActivation }
	 * 
	 */
	public AnalysisActivation createAnalysisActivation() {
		return new AnalysisActivation();
	}

	/**
	 * Create an instance of {@link ApplicationEditionActivation }
	 * 
	 */
	public ApplicationEditionActivation createApplicationEditionActivation() {
		return new ApplicationEditionActivation();
	}

	/**
	 * Create an instance of {@link AnalysisEditionActivation }
	 * 
	 */
	public AnalysisEditionActivation createAnalysisEditionActivation() {
		return new AnalysisEditionActivation();
	}

	/**
	 * Create an instance of {@link EquipmentActivation }
	 * 
	 */
	public EquipmentActivation createEquipmentActivation() {
		return new EquipmentActivation();
	}

	/**
	 * Create an instance of {@link SettingsActivation }
	 * 
	 */
	public SettingsActivation createSettingsActivation() {
		return new SettingsActivation();
	}

	/**
	 * Create an instance of {@link ConfigurationActivation }
	 * 
	 */
	public ConfigurationActivation createConfigurationActivation() {
		return new ConfigurationActivation();
	}

	/**
	 * Create an instance of {@link JobDetailsActivation }
	 * 
	 */
	public JobDetailsActivation createJobDetailsActivation() {
		return new JobDetailsActivation();
	}

	/**
	 * Create an instance of {@link JobDetailsEditionActivation }
	 * 
	 */
	public JobDetailsEditionActivation createJobDetailsEditionActivation() {
		return new JobDetailsEditionActivation();
	}

	/**
	 * Create an instance of {@link JobDetailsEditionInformationActivation }
	 * 
	 */
	public JobDetailsEditionInformationActivation createJobDetailsEditionInformationActivation() {
		return new JobDetailsEditionInformationActivation();
	}

	/**
	 * Create an instance of {@link InspectionActivation }
	 * 
	 */
	public InspectionActivation createInspectionActivation() {
		return new InspectionActivation();
	}

	/**
	 * Create an instance of {@link SpecimenActivation }
	 * 
	 */
	public SpecimenActivation createSpecimenActivation() {
		return new SpecimenActivation();
	}

	/**
	 * Create an instance of {@link SpecimenEditionActivation }
	 * 
	 */
	public SpecimenEditionActivation createSpecimenEditionActivation() {
		return new SpecimenEditionActivation();
	}

	/**
	 * Create an instance of {@link SpecimenGeometryActivation }
	 * 
	 */
	public SpecimenGeometryActivation createSpecimenGeometryActivation() {
		return new SpecimenGeometryActivation();
	}

	/**
	 * Create an instance of {@link WlanInfo }
	 * 
	 */
	public WlanInfo createWlanInfo() {
		return new WlanInfo();
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link Piece}{@code >}
	 * 
	 *  @param value
	 *     Java instance representing xml element's value.
	 * @return
	 *     the new instance of {@link JAXBElement }{@code <}{@link Piece }{@code >}
	 */
	@XmlElementDecl(namespace = "", name = "piece")
	public JAXBElement<Piece> createPiece(Piece value) {
		// The third argument is the scope. null marks this as a global element declaration rather
		// than one local to an enclosing class, so it can appear as a document root. The value may
		// be null; JAXBElement then represents an element with nil content.
		return new JAXBElement<>(_Piece_QNAME, Piece.class, null, value);
	}

	/**
	 *  Create an instance of {@link JAXBElement }{@code <}{@link FamilleApp }{@code >}
	 * 
	 *  @param value
	 *     Java instance representing xml element's value.
	 *  @return
	 *     the new instance of {@link JAXBElement }{@code <}{@link FamilleApp }{@code >}
	 */
	@XmlElementDecl(namespace = "", name = "familleApp")
	public JAXBElement<FamilleApp> createFamilleApp(FamilleApp value) {
		// This overload takes a value and wraps it under the familleApp element. The no-argument
		// createFamilleApp() returns the bare object, which has no element name attached. Only
		// this wrapped form can be handed to a marshaller as a root when the class itself is not
		// declared as a root element.
		return new JAXBElement<>(_FamilleApp_QNAME, FamilleApp.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link Impact }{@code >}
	 * 
	 *  @param value
	 *     Java instance representing xml element's value.
	 * @return
	 *     the new instance of {@link JAXBElement }{@code <}{@link Impact }{@code >}
	 */
	@XmlElementDecl(namespace = "", name = "impact")
	public JAXBElement<Impact> createImpact(Impact value) {
		// This wraps an existing Impact instead of creating one; it sits beside the no-argument
		// createImpact(). The same value object can be wrapped more than once. Each call returns a
		// new JAXBElement that points to the same value, not to a copy of it.
		return new JAXBElement<>(_Impact_QNAME, Impact.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link ModuleActivation }{@code >}
	 * 
	 *  @param value
	 *     Java instance representing xml element's value.
	 * @return
	 *     the new instance of {@link JAXBElement }{@code <}{@link ModuleActivation }{@code >}
	 */
	@XmlElementDecl(namespace = "", name = "captureActivation")
	public JAXBElement<ModuleActivation> createCaptureActivation(ModuleActivation value) {
		// The element name "captureActivation" is bound to the ModuleActivation type, so the
		// element name and the Java type differ here. Marshalling a ModuleActivation wrapped by
		// this method writes a captureActivation tag. Renaming either side alone breaks
		// round-tripping of existing documents.
		return new JAXBElement<>(_CaptureActivation_QNAME, ModuleActivation.class, null, value);
	}

	/**
	 * This returns a fixed literal, so it does not follow a rename of the class or a subclass.
	 * Callers get "ObjectFactory" regardless of the runtime type.
	 */
	protected String getClassName() {
		return "ObjectFactory";
	}

}
