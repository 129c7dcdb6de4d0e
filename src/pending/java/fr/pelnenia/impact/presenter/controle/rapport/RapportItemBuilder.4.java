package fr.pelnenia.impact.presenter.controle.rapport;

import priroVio.gui.lang.IResourceBundle;
import priroVio.gui.lang.LocalizationResourceManager;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.tools.CVLangUtils;
import priroVio.gui.tools.CVUnitStringUtilities;

import fr.pelnenia.civavisu.us.common.rapport.model.ARapportItem;
import fr.pelnenia.civavisu.us.common.rapport.model.ARapportItemElement;
import fr.pelnenia.civavisu.us.common.rapport.model.RapportItem;
import fr.pelnenia.civavisu.us.common.rapport.model.RapportItemCategory;
import fr.pelnenia.civavisu.us.common.rapport.model.RapportTabItemElement;
import fr.pelnenia.civavisu.us.common.rapport.model.values.BasicDoubleEntry;
import fr.pelnenia.civavisu.us.common.rapport.model.values.BasicDoubleTabColumn;
import fr.pelnenia.civavisu.us.common.rapport.model.values.BasicIntegerEntry;
import fr.pelnenia.civavisu.us.common.rapport.model.values.BasicIntegerTabColumn;
import fr.pelnenia.civavisu.us.common.rapport.model.values.BasicNumberEntry;
import fr.pelnenia.civavisu.us.common.rapport.model.values.BasicStringEntry;
import fr.pelnenia.civavisu.us.common.rapport.model.values.BasicStringTabColumn;
import fr.pelnenia.civavisu.us.common.rapport.model.values.BasicTabColumn;
import fr.pelnenia.civavisu.us.common.rapport.model.values.EEntryValueUnit;
import fr.pelnenia.civavisu.us.common.rapport.model.values.ElementTab;
import fr.pelnenia.common.ui.fmt.IToStringConverter;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.context.MotionContext;
import fr.pelnenia.impact.imagerie.ibst.unit.DegreeUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.SecondUnit;
import fr.pelnenia.impact.presenter.accueil.ImpactModelPreviewBuilder;
import fr.pelnenia.impact.presenter.controle.rapport.calibration.CalibratedBasicDoubleEntry;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.uimodel.AcquisitionTransducerReference;
import fr.pelnenia.impact.uimodel.AnalysisOffset;
import fr.pelnenia.impact.uimodel.AnalysisTransducerReference;
import fr.pelnenia.impact.uimodel.AxeCodeur;
import fr.pelnenia.impact.uimodel.AxisTrigger;
import fr.pelnenia.impact.uimodel.Codeur;
import fr.pelnenia.impact.uimodel.EnumOrientation;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.Geometrie;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Motion;
import fr.pelnenia.impact.uimodel.MotionTrajectory;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.TimeTrigger;
import fr.pelnenia.impact.uimodel.TrajectoryEncodedAxis;
import fr.pelnenia.impact.uimodel.TrajectoryIncrementAxis;
import fr.pelnenia.impact.uimodel.TrajectoryTimeAxis;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.uimodel.TransducerReference;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.ObjectFactoryEx;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import org.jdesktop.beansbinding.Converter;

public class RapportItemBuilder {
    /**
     * Localized format with at most 2 decimals.
     */
    protected static final DecimalFormat formatterTwoDecimal = GekkoUtil.getApplication().getLangManager()
            .createLocalizedDecimalFormat("0.##"); //$NON-NLS-1$

    /**
     * Private resource bundle.
     */
    private static final IResourceBundle resourceBundle = LocalizationResourceManager.getSingleton().getLangManager()
            .getBundle();

    /**
     * Time unit converter.
     */
    private static final IToStringConverter secondConverter = new RapportUnitConverter(SecondUnit.get());

    /**
     * Degree unit converter.
     */
    private static final IToStringConverter degreeConverter = new RapportUnitConverter(DegreeUnit.get());

    /**
     * Resolution unit converter.
     */
    private static final IToStringConverter resolutionMmInchConverter = new ReportResolutionMmInchConverter();
    
    /**
     * Used for coder resolutions of all non-millimetre axes.
     */
    private static final IToStringConverter resolutionDegreeConverter = new ReportResolutionDegreeConverter();

    /**
     * Builds scanning setup item.
     * 
     * @param impact The impact.
     * @param relecture True in case of relecture mode.
     * @return Built item.
     */
    public static ARapportItem<?> buildScanningSetupItem(Impact impact, boolean relecture) {
        MotionTrajectory trajectory;
        Motion motion = impact.getReglage().getMotion();
        // Relecture reads the trajectory stored with the analysis offset of the acquisition layout
        // rather than the live motion setup. The motion is still fetched because acquisition mode
        // later reads its references.
        if (relecture) {
            trajectory = impact.getApplication().getFamilleApp().getLayoutAcquisition().getAnalysisOffset()
                    .getTrajectory();
        } else {
            trajectory = motion.getTrajectory();
        }
        // The piece must be parametric; any other piece type makes this cast throw
        // ClassCastException.
        PieceParametrique pp = (PieceParametrique) impact.getPrepVerif().getPiece();
        Geometrie geometrie = pp.getGeometrie();
        EnumUnit prefDistanceUnit = getFacade().getPreferencesNode().getDistanceUnitNode().getValue();
        Codeur codeur = impact.getPrepVerif().getCodeur();
        String codeurImage = null;

        List<ARapportItemElement<?>> elements = new ArrayList<>();

        // General items
        String sTrajectory = resourceBundle
                .getString(LocalizedResources.Specific.Configuration.Motion.Interior.LBL_TRAJECTORY);
        BasicStringEntry trajectoryTypeEntry = new BasicStringEntry(
                resourceBundle.getString(CVLangUtils.getBundleKey(ImpactTools.computeTypeTrajectory(trajectory, codeur))));
        String orientation;
        // Every orientation other than ALONG is labelled as across.
        if (trajectory.getOrientation() == EnumOrientation.ALONG) {
            orientation = resourceBundle
                    .getString(LocalizedResources.Specific.Configuration.Motion.Interior.Trajectory.RDB_ALONG);
        } else {
            orientation = resourceBundle
                    .getString(LocalizedResources.Specific.Configuration.Motion.Interior.Trajectory.RDB_ACROSS);
        }
        String triggerType;
        // Any trigger that is neither an axis trigger nor a time trigger, null included, is
        // reported as continuous.
        if (trajectory.getTrigger() instanceof AxisTrigger) {
            triggerType = resourceBundle
                    .getString(LocalizedResources.Specific.Configuration.Motion.Interior.Trajectory.TGLBTN_SCANNER);
        } else if (trajectory.getTrigger() instanceof TimeTrigger) {
            triggerType = resourceBundle
                    .getString(LocalizedResources.Specific.Configuration.Motion.Interior.Trajectory.TGLBTN_TIME);
        } else {
            triggerType = resourceBundle
                    .getString(LocalizedResources.Specific.Configuration.Motion.Interior.Trajectory.TGLBTN_CONTINUOUS);
        }
        ElementTab trajectoryTab = new ElementTab(
                (BasicTabColumn<BasicStringEntry, BasicStringEntry>) new BasicStringTabColumn( //
                        resourceBundle.getString(LocalizedResources.Specific.Configuration.Motion.Interior.Trajectory.LBL_TYPE_SHORT), //
                        trajectoryTypeEntry),
                (BasicTabColumn<BasicStringEntry, BasicStringEntry>) new BasicStringTabColumn( //
                        resourceBundle.getString(LocalizedResources.Specific.Configuration.Motion.Interior.References.LBL_ORIENTATION), //
                        new BasicStringEntry(orientation)),
                (BasicTabColumn<BasicStringEntry, BasicStringEntry>) new BasicStringTabColumn( //
                        resourceBundle.getString(LocalizedResources.Specific.Configuration.Motion.Interior.Trajectory.LBL_TRIGGER), //
                        new BasicStringEntry(triggerType)) //
        );
        // Elements are appended in report order: trajectory summary, then origin, scan axis, index
        // axis, and one block per transducer.
        elements.add(new RapportTabItemElement(sTrajectory, trajectoryTab));

        // Origin elements are inserted right after the trajectory summary and before the axis
        // tables.
        buildOriginScanning(impact, elements);

        // scanning stuff
        String areaGroup = resourceBundle
                .getString(LocalizedResources.Specific.Configuration.Motion.Interior.References.LBL_GROUP);
        if (trajectory.getFirstAxis() instanceof TrajectoryEncodedAxis) {
            TrajectoryEncodedAxis axis = (TrajectoryEncodedAxis) trajectory.getFirstAxis();
            AxeCodeur coderAxis = ImpactTools.findCoderAxis(codeur, axis.getInput());

            BasicIntegerEntry inputEntries;
            if (coderAxis != null) {
                // Coder inputs are shown counted from one: input 0 appears as 1 in the report.
                inputEntries = new BasicIntegerEntry(coderAxis.getInput() + 1, EEntryValueUnit.NONE);
            } else {
                // With no matching coder axis the input and resolution columns get a null entry
                // instead of a value.
                inputEntries = null;
            }
            EnumUnit unit = MotionContext.computeAxisUnit(axis, prefDistanceUnit);
            // Index 0 selects the scan axis conversion; the index-axis branch passes 1.
            Converter<Double, Double> converter = ImpactModelPreviewBuilder.getDistanceConverter(unit, impact, 0);
            IToStringConverter distanceConverter = new DistanceConverter(converter, unit);
            // The resolution converter is picked from the axis's own unit, not from the computed
            // display unit. Every unit other than millimetre, inch included, gets the degree
            // resolution converter.
            IToStringConverter resolutilConverter = axis.getUnit() == EnumUnit.MILIMETER
            					? resolutionMmInchConverter : resolutionDegreeConverter;
            BasicDoubleEntry startEntries = new BasicDoubleEntry(axis.getStart(), distanceConverter, EEntryValueUnit.NONE);
            BasicDoubleEntry endEntries = new BasicDoubleEntry(axis.getEnd(), distanceConverter, EEntryValueUnit.NONE);
            BasicDoubleEntry stepEntries = new BasicDoubleEntry(axis.getStep(), distanceConverter, EEntryValueUnit.NONE);
            BasicDoubleEntry resolutionEntries;
            if (coderAxis != null) {
                // The calibrated entry also carries whether the coder axis resolution was
                // calibrated, so the report can mark it.
                resolutionEntries = new CalibratedBasicDoubleEntry(coderAxis.getResolution(), //
                        resolutilConverter, EEntryValueUnit.NONE, coderAxis.isResolutionCalibrated());
            } else {
                resolutionEntries = null;
            }
            ElementTab tab = new ElementTab(
                    (BasicTabColumn<BasicDoubleEntry, BasicDoubleEntry>) new BasicDoubleTabColumn( //
                            resourceBundle.getString(LocalizedResources.Specific.Configuration.Motion.Interior.Trajectory.LBL_START), //
                            startEntries),
                    (BasicTabColumn<BasicDoubleEntry, BasicDoubleEntry>) new BasicDoubleTabColumn( //
                            resourceBundle.getString(LocalizedResources.Specific.Configuration.Motion.Interior.Trajectory.LBL_END), //
                            endEntries),
                    (BasicTabColumn<BasicDoubleEntry, BasicDoubleEntry>) new BasicDoubleTabColumn( //
                            resourceBundle.getString(LocalizedResources.Specific.Configuration.Motion.Interior.Trajectory.LBL_STEP), //
                            stepEntries),
                    (BasicTabColumn<BasicIntegerEntry, BasicIntegerEntry>) new BasicIntegerTabColumn(
                            ImpactRapportTextResourceProvider.getScannerInputLabel(), //
                            inputEntries), //
                    (BasicTabColumn<BasicDoubleEntry, BasicDoubleEntry>) new BasicDoubleTabColumn(
                            ImpactRapportTextResourceProvider.getScannerResolutionLabel(),
                            resolutionEntries));
            elements.add(new RapportTabItemElement(
                    areaGroup + " - " + resourceBundle.getString(LocalizedResources.General.Axis.Long.SCAN_AXIS), //
                    tab));
            // The scanner image is attached only when the scan axis is encoded. A time-based scan
            // axis leaves codeurImage null, and the item is built without an image.
            codeurImage = new File(
                    ResourceService.getDefault().getScannerImagePath(impact.getPrepVerif().getCodeur())).toURI()
                            .toString();
        } else if (trajectory.getFirstAxis() instanceof TrajectoryTimeAxis) {
            TrajectoryTimeAxis timeAxis = (TrajectoryTimeAxis) trajectory.getFirstAxis();
            ElementTab scanningTab = new ElementTab( //
                    (BasicTabColumn<BasicDoubleEntry, BasicDoubleEntry>) new BasicDoubleTabColumn( //
                            resourceBundle.getString(LocalizedResources.Specific.Configuration.Motion.Interior.Trajectory.LBL_START), //
                            new BasicDoubleEntry(0d, secondConverter, EEntryValueUnit.NONE)), //
                    (BasicTabColumn<BasicDoubleEntry, BasicDoubleEntry>) new BasicDoubleTabColumn( //
                            resourceBundle.getString(LocalizedResources.Specific.Configuration.Motion.Interior.Trajectory.LBL_END), //
                            new BasicDoubleEntry(timeAxis.getDuration(), secondConverter, EEntryValueUnit.NONE)), //
                    (BasicTabColumn<BasicDoubleEntry, BasicDoubleEntry>) new BasicDoubleTabColumn( //
                            resourceBundle.getString(LocalizedResources.Specific.Configuration.Motion.Interior.Trajectory.LBL_STEP), //
                            new BasicDoubleEntry(timeAxis.getStep(), secondConverter, EEntryValueUnit.NONE)) //
            );
            elements.add(new RapportTabItemElement(ImpactRapportTextResourceProvider.getScanningSetupTimeLabel(),
                    scanningTab));

        }
        // index stuff
        if (trajectory.getSecondAxis() instanceof TrajectoryEncodedAxis) {
            TrajectoryEncodedAxis axis = (TrajectoryEncodedAxis) trajectory.getSecondAxis();
            AxeCodeur coderAxis = ImpactTools.findCoderAxis(codeur, axis.getInput());
            BasicIntegerEntry inputEntries;
            if (coderAxis != null) {
                inputEntries = new BasicIntegerEntry(coderAxis.getInput() + 1, EEntryValueUnit.NONE);
            } else {
                inputEntries = null;
            }
            EnumUnit unit = MotionContext.computeAxisUnit(axis, prefDistanceUnit);
            // Index 1 selects the index-axis conversion for this encoded second axis.
            Converter<Double, Double> converter = ImpactModelPreviewBuilder.getDistanceConverter(unit, impact, 1); 
            IToStringConverter distanceConverter = new DistanceConverter(converter, unit);
            IToStringConverter resolutilConverter = axis.getUnit() == EnumUnit.MILIMETER
            					? resolutionMmInchConverter : resolutionDegreeConverter;
            
            BasicDoubleEntry startEntries = new BasicDoubleEntry(axis.getStart(), distanceConverter, EEntryValueUnit.NONE);
            BasicDoubleEntry endEntries = new BasicDoubleEntry(axis.getEnd(), distanceConverter, EEntryValueUnit.NONE);
            BasicDoubleEntry stepEntries = new BasicDoubleEntry(axis.getStep(), distanceConverter, EEntryValueUnit.NONE);
            BasicDoubleEntry resolutionEntries;
            if (coderAxis != null) {
                resolutionEntries = new CalibratedBasicDoubleEntry(coderAxis.getResolution(), //
                        resolutilConverter, EEntryValueUnit.NONE, coderAxis.isResolutionCalibrated());
            } else {
                resolutionEntries = null;
            }
            ElementTab tab = new ElementTab(
                    (BasicTabColumn<BasicDoubleEntry, BasicDoubleEntry>) new BasicDoubleTabColumn( //
                            resourceBundle.getString(LocalizedResources.Specific.Configuration.Motion.Interior.Trajectory.LBL_START), //
                            startEntries),
                    (BasicTabColumn<BasicDoubleEntry, BasicDoubleEntry>) new BasicDoubleTabColumn( //
                            resourceBundle.getString(LocalizedResources.Specific.Configuration.Motion.Interior.Trajectory.LBL_END), //
                            endEntries),
                    (BasicTabColumn<BasicDoubleEntry, BasicDoubleEntry>) new BasicDoubleTabColumn( //
                            resourceBundle.getString(LocalizedResources.Specific.Configuration.Motion.Interior.Trajectory.LBL_STEP), //
                            stepEntries),
                    (BasicTabColumn<BasicIntegerEntry, BasicIntegerEntry>) new BasicIntegerTabColumn(
                            ImpactRapportTextResourceProvider.getScannerInputLabel(),
                            inputEntries),
                    (BasicTabColumn<BasicDoubleEntry, BasicDoubleEntry>) new BasicDoubleTabColumn(
                            ImpactRapportTextResourceProvider.getScannerResolutionLabel(),
                            resolutionEntries));
            elements.add(new RapportTabItemElement(
                    areaGroup + " - " + resourceBundle.getString(LocalizedResources.General.Axis.Long.INDEX_AXIS), //
                    tab));
        } else if (trajectory.getSecondAxis() instanceof TrajectoryIncrementAxis) {
            TrajectoryIncrementAxis incrementAxis = (TrajectoryIncrementAxis) trajectory.getSecondAxis();
            EnumUnit unit = MotionContext.computeAxisUnit(incrementAxis, prefDistanceUnit);
            // Index 1 selects the index-axis conversion for this increment axis too.
            Converter<Double, Double> converter = ImpactModelPreviewBuilder.getDistanceConverter(unit, impact, 1);
            IToStringConverter distanceConverter = new DistanceConverter(converter, unit);
            ElementTab indexTab = new ElementTab( //
                    (BasicTabColumn<BasicDoubleEntry, BasicDoubleEntry>) new BasicDoubleTabColumn( //
                            resourceBundle.getString(LocalizedResources.Specific.Configuration.Motion.Interior.Trajectory.LBL_START), //
                            new BasicDoubleEntry(incrementAxis.getStart(), distanceConverter, EEntryValueUnit.NONE)), //
                    (BasicTabColumn<BasicDoubleEntry, BasicDoubleEntry>) new BasicDoubleTabColumn( //
                            resourceBundle.getString(LocalizedResources.Specific.Configuration.Motion.Interior.Trajectory.LBL_END), //
                            new BasicDoubleEntry(incrementAxis.getEnd(), distanceConverter, EEntryValueUnit.NONE)), //
                    (BasicTabColumn<BasicDoubleEntry, BasicDoubleEntry>) new BasicDoubleTabColumn( //
                            resourceBundle.getString(LocalizedResources.Specific.Configuration.Motion.Interior.Trajectory.LBL_STEP), //
                            new BasicDoubleEntry(incrementAxis.getStep(), distanceConverter, EEntryValueUnit.NONE)));
            elements.add(new RapportTabItemElement(areaGroup + " - "
                    + resourceBundle.getString(LocalizedResources.General.Axis.Long.INDEX_AXIS), indexTab));
        }
        // references
        
        AnalysisOffset offset = impact.getApplication().getFamilleApp().getLayoutAcquisition().getAnalysisOffset();
        // When the layout has no analysis offset, one is built from the impact so the reference
        // loop below always has a list to walk.
        if (offset == null) {
            offset = ObjectFactoryEx.cloneOffset(impact);
        }

        // Axis number 0 is the scan axis; the index axis uses 1 further down. The unit is derived
        // from the trajectory and part geometry, not from the axis definition used in the tables
        // above.
        EnumUnit scanUnit = MotionContext.computeOffsetUnit(trajectory, geometrie, 0);
        Converter<Double, Double> scanConverter = ImpactModelPreviewBuilder.getDistanceConverter(scanUnit, impact, 0);

        List<AnalysisTransducerReference> mapTransRef = offset.getMapTransducerReference().getTransducerReference();
        for (int index = 0; index < mapTransRef.size(); index++) {
            TransducerReference ref = mapTransRef.get(index);
            // The transducer is taken at the same position as the reference, so the transducer
            // list must hold at least as many entries as the reference list, or get(index) throws
            // IndexOutOfBoundsException. Reference i and transducer i are assumed to describe the
            // same probe.
            Transducer transducer = impact.getPrepVerif().getTransducers().getTransducer().get(index);

            String scanUnitLocalized;
            DecimalFormat scanformatter;
            switch (scanUnit) {
            case MILIMETER:
                // For a millimetre axis the displayed label follows the user's distance
                // preference. With an inch preference the text reads "in", and the value is
                // formatted with the preference formatter after going through scanConverter.
                if (getFacade().getPreferencesNode().getDistanceUnitNode().getValue() == EnumUnit.INCH) {
                    scanUnitLocalized = CVUnitStringUtilities.createLocalizedUnit(EnumUnit.INCH).getValue();
                } else {
                    scanUnitLocalized = CVUnitStringUtilities.createLocalizedUnit(EnumUnit.MILIMETER).getValue();
                }
                scanformatter = (DecimalFormat) getFacade().getPreferencesNode().getDecimalFormatNode().getValue();
                break;
            case INCH:
                scanUnitLocalized = CVUnitStringUtilities.createLocalizedUnit(EnumUnit.INCH).getValue();
                scanformatter = (DecimalFormat) getFacade().getPreferencesNode().getDecimalFormatNode().getValue();
                break;
            case DEGREE:
                scanUnitLocalized = CVUnitStringUtilities.createLocalizedUnit(EnumUnit.DEGREE).getValue();
                scanformatter = formatterTwoDecimal;
                break;
            default:
                // Only millimetre, inch and degree units can be reported. Any other computed unit
                // aborts the whole item build with UnsupportedOperationException.
                throw new UnsupportedOperationException();
            }

            // The index unit and converter do not depend on the transducer, so they give the same
            // result on every pass of the loop.
            EnumUnit indexUnit = MotionContext.computeOffsetUnit(trajectory, geometrie, 1);
            Converter<Double, Double> indexConverter = ImpactModelPreviewBuilder.getDistanceConverter(indexUnit, //
                    impact, 1);

            String indexUnitLocalized;
            DecimalFormat indexFormatter;
            switch (indexUnit) {
            case MILIMETER:
                if (getFacade().getPreferencesNode().getDistanceUnitNode().getValue() == EnumUnit.INCH) {
                    indexUnitLocalized = CVUnitStringUtilities.createLocalizedUnit(EnumUnit.INCH).getValue();
                } else {
                    indexUnitLocalized = CVUnitStringUtilities.createLocalizedUnit(EnumUnit.MILIMETER).getValue();
                }
                indexFormatter = (DecimalFormat) getFacade().getPreferencesNode().getDecimalFormatNode().getValue();
                break;
            case INCH:
                indexUnitLocalized = CVUnitStringUtilities.createLocalizedUnit(EnumUnit.INCH).getValue();
                indexFormatter = (DecimalFormat) getFacade().getPreferencesNode().getDecimalFormatNode().getValue();
                break;
            case DEGREE:
                indexUnitLocalized = CVUnitStringUtilities.createLocalizedUnit(EnumUnit.DEGREE).getValue();
                indexFormatter = formatterTwoDecimal;
                break;
            default:
                // Same rule as the scan unit: an index unit outside millimetre, inch and degree
                // makes the build fail.
                throw new UnsupportedOperationException();
            }

            double transducerScanOffset;
            double transducerIndexOffset;
            // In relecture mode the offsets come from the analysis reference at this index. In
            // acquisition mode they come from the motion references instead, and the analysis
            // reference only supplies the orientation.
            if (relecture) {
                transducerScanOffset = ref.getScanOffset();
                transducerIndexOffset = ref.getIndexOffset();
            } else {
                List<AcquisitionTransducerReference> acquisitionTransducerReferences = //
                        motion.getReferences().getMapTransducerReference().getTransducerReference();
                // With exactly one acquisition transducer reference, its offsets are used for
                // every row of the loop. Otherwise, including an empty list, every transducer
                // shows the group reference offsets, so all rows carry the same scan and index
                // values.
                if (acquisitionTransducerReferences.size() == 1) {
                    AcquisitionTransducerReference acquisitionTransducerReference = acquisitionTransducerReferences
                            .get(0);
                    transducerScanOffset = acquisitionTransducerReference.getScanOffset();
                    transducerIndexOffset = acquisitionTransducerReference.getIndexOffset();
                } else {
                    transducerScanOffset = motion.getReferences().getGroupReference().getScanOffset();
                    transducerIndexOffset = motion.getReferences().getGroupReference().getIndexOffset();
                }
            }
            ElementTab tranducerReferencesTab = new ElementTab( //
                    (BasicTabColumn<BasicStringEntry, BasicStringEntry>) new BasicStringTabColumn(
                            resourceBundle.getString(LocalizedResources.General.Axis.Long.SCAN_AXIS), //
                            new BasicStringEntry( //
                                    scanformatter.format(scanConverter.convertForward(transducerScanOffset)) + " " //$NON-NLS-1$
                                            + scanUnitLocalized)), //
                    (BasicTabColumn<BasicStringEntry, BasicStringEntry>) new BasicStringTabColumn(
                            resourceBundle.getString(LocalizedResources.General.Axis.Long.INDEX_AXIS), //
                            new BasicStringEntry( //
                                    indexFormatter.format(indexConverter.convertForward(transducerIndexOffset)) + " " //$NON-NLS-1$
                                            + indexUnitLocalized)), //
                    (BasicTabColumn<BasicDoubleEntry, BasicDoubleEntry>) new BasicDoubleTabColumn( //
                            resourceBundle
                                    .getString(LocalizedResources.Specific.Configuration.Motion.Interior.References.LBL_ORIENTATION), //
                            new BasicDoubleEntry(ref.getOrientation(), degreeConverter, EEntryValueUnit.NONE)), //
                    (BasicTabColumn<BasicStringEntry, BasicStringEntry>) new BasicStringTabColumn( //
                            resourceBundle.getString(LocalizedResources.Specific.Equipment.Probe.Interior.References.LBL_REFERENCE), //
                            new BasicStringEntry(resourceBundle.getString(
                                    CVLangUtils.getBundleKey(transducer.getRepereTransducer().getRepereSabot())))));
            // Transducers are numbered from one in their titles: the first reads "#1 - " followed
            // by its name.
            elements.add(new RapportTabItemElement(ImpactRapportTextResourceProvider.getTransducersTransducerLabel()
                    + " #" + (index + 1) + " - " + transducer.getIdNom(), tranducerReferencesTab)); //$NON-NLS-1$
        }

        // The image variant of the item is used only when an encoded scan axis supplied a scanner
        // image path.
        if (codeurImage != null) {
            return new RapportItem(RapportItemCategory.SCANNING_SETUP, elements, codeurImage);
        }
        return new RapportItem(RapportItemCategory.SCANNING_SETUP, elements);
    }

}
