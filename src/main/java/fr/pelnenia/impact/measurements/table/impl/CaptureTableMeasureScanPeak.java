/*
 * Turns the scan-axis position of an indication's detected peak into a table column value.
 * getEnumUnits picks the units the column offers from the global context: the acquisition, the
 * trajectory and the part geometry. The accessor built for one unit reads the peak's scan
 * coordinate, adds the scan offset for spatial sources, and converts and formats it for that unit.
 * The persistence and print objects write the computed result into the Scan field of a saved
 * Indication and later show it again without any unit conversion. Geometry and acquisition state
 * are read from the global context on every call, so results follow the current context.
 */
package fr.pelnenia.impact.measurements.table.impl;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.model.GeometrieNode;
import fr.pelnenia.impact.core.node.model.MotionTrajectoryNode;
import fr.pelnenia.impact.gui.tools.AxisNameTools;
import fr.pelnenia.impact.imagerie.ibst.unit.DegreeUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.MilimeterUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.SecondUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.distance.DistanceInchUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.scanning.ScanningRadialUnit;
import fr.pelnenia.impact.imagerie.ibst.unitFormatter.IUnitFormatter;
import fr.pelnenia.impact.measurements.CaptureMeasIdentite;
import fr.pelnenia.impact.measurements.table.ACaptureTableMeasure;
import fr.pelnenia.impact.measurements.table.CaptureTableUnitFormatterBuilder;
import fr.pelnenia.impact.presenter.controle.relecture.RelectureViewProvider;
import fr.pelnenia.impact.presenter.controle.relecture.indications.CaptureIndicationTools;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndication;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.CaptureCharacteristicUtil;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.ICaptureCharacteristic;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.ICaptureCharacteristicAccessor;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.ICaptureCharacteristicPersistance;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.ICaptureCharacteristicPrint;
import fr.pelnenia.impact.presenter.controle.relecture.operators.peak.CapturePeakMeasureOperatorUtil;
import fr.pelnenia.impact.presenter.controle.relecture.operators.peak.ICapturePeakMeasure;
import fr.pelnenia.impact.uimodel.DataResult;
import fr.pelnenia.impact.uimodel.EnumTypeTrajectory;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.Indication;
import fr.pelnenia.impact.util.ImpactTools;
import fr.m2m.resources.AcquisitionInfoProperties;

import java.util.ArrayList;
import java.util.List;

public class CaptureTableMeasureScanPeak extends ACaptureTableMeasure
{
    /**
     * Shared instance, created when the class loads.
     */
    final protected static CaptureTableMeasureScanPeak INSTANCE =new CaptureTableMeasureScanPeak();
    /**
     * Holds only SECONDS, added in the constructor; getEnumUnits returns this same list object
     * rather than a copy, so a caller that modified it would change later results.
     */
    private final List<EnumUnit> unitsTime = new ArrayList<EnumUnit>();


    public CaptureTableMeasureScanPeak() {
        super(CaptureMeasIdentite.MEASURE_SCAN_PEAK, CaptureCharacteristicUtil.CaptureCharacteristic.id_Scan);
        unitsTime.add(EnumUnit.SECONDS);
    }

    @Override
    public List<EnumUnit> getEnumUnits()
    {
        List<EnumUnit> units;

        // When ImpactTools.isCodeurMeca holds for the impact node value, the units depend on
        // trajectory and geometry; otherwise the column offers seconds only.
        if (ImpactTools.isCodeurMeca(DefaultContext.getGlobalContext().getImpactNode().getValue()))
        {
            GeometrieNode geomNode = DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getGeometrieNode();
            MotionTrajectoryNode trajectoryNode = DefaultContext.getGlobalContext().getImpactNode().getReglageNode().getMotionNode().getTrajectoryNode();
            // A TIME trajectory returns the seconds-only list before the theta test runs, so
            // time-based scans never offer spatial units.
            if(trajectoryNode.getTypeTrajectoryNode().getValue() == EnumTypeTrajectory.TIME){
                return unitsTime;
            }
            // When scanning along theta, a nozzle geometry offers degrees only, and other
            // geometries offer degrees, millimetres and inches, in that order; a fresh list is
            // built on each call.
            if(ImpactTools.isScanningAlongTheta(geomNode.getValue(), trajectoryNode.getValue(), null)){
                 if(ImpactTools.isNozzle(geomNode.getValue())){
                     units = new ArrayList<EnumUnit>();
                     units.add(EnumUnit.DEGREE);
                 }
                 else{
                     units = new ArrayList<EnumUnit>();
                     units.add(EnumUnit.DEGREE);
                     units.add(EnumUnit.MILIMETER);
                     units.add(EnumUnit.INCH);
                 }
            }
            else {
                // Scans that are not along theta use the base class's unit list unchanged.
                units = super.getEnumUnits();
            }
        }
        else {
            units = unitsTime;
        }
        return units;
    }

    @Override
    protected ICaptureCharacteristicPersistance buildCaptureCharacteristicPersistance(ICaptureCharacteristic captureCharacteristic)
    {
        // Persistence stores the computed result in the indication's Scan field, and a result
        // counts as valid only when isAvailable reports it.
        return new PersistanceNumber(captureCharacteristic)
        {
            @Override
            protected void set(Indication indicationSave, DataResult result)
            {
                indicationSave.setScan(result);
            }

            @Override
            protected boolean isValid()
            {
                return isAvailable();
            }
        };
    }

    @Override
    protected ICaptureCharacteristicPrint buildCaptureCharacteristicPrint(ICaptureCharacteristic captureCharacteristic)
    {
        return new ICaptureCharacteristicPrint()
        {
            @Override
            public ICaptureCharacteristicAccessor.Data printCaptureCharacteristic(Indication indicationToPrint, ICaptureCharacteristicAccessor.Data data)
            {
                // Printing resets the data, then reads the stored Scan value and formats it with
                // the inherited format; the stored number is shown as it was saved, with no
                // further unit conversion.
                data.resetData();
                data.value = indicationToPrint.getScan().getValue();
                data.valueFormat = format(data.value);
                return data;
            }
        };
    }

    @Override
    protected ICaptureCharacteristicAccessor buildCaptureCharacteristicAccessor(final EnumUnit enumUnit)
    {
        return new ICaptureCharacteristicAccessor()
        {
            @Override
            public Data getData(ICaptureIndication indication)
            {
                return getData(indication, new Data());
            }

            @Override
            public Data getData(ICaptureIndication indication, Data data)
            {
                // ampFormatter stays null unless a case below selects one, and a null formatter
                // leaves data in its reset state for formatterDataNAN to handle.
                IUnitFormatter ampFormatter = null;
                data.resetData();
                // Without a peak measure for the indication, nothing is computed and the reset
                // data goes straight to the final formatting.
                ICapturePeakMeasure peakMeasure = CapturePeakMeasureOperatorUtil.getValuePeakMeasureOperator(indication);
                double balayage = Double.NaN;

                if (peakMeasure != null)
                {
                    // acquisition infos for snapshot detection
                    AcquisitionInfoProperties acqInfoProp = RelectureViewProvider.getSingleton().getUtilities().getAcquisitionInfoProperties();
                    boolean isTofd = ImpactTools.isTOFDMode( CaptureIndicationTools.getRafaleNode(indication).getValue());
                                
                    // In TOFD mode, or when the acquisition info reports a snapshot, no scan
                    // position is given: the value is NaN and the text is "NA".
                    if (isTofd || (acqInfoProp != null && acqInfoProp.isSnapshot())) 
                    {
                        data.value = Double.NaN;
                        data.valueFormat = "NA";
                    }
                    else 
                    {
                        balayage = peakMeasure.getBalayage();

                        // The source unit is the unit of specimen axis 0 for the current geometry,
                        // and it decides how the raw scan value is read.
                        EnumUnit enumUnitSrc = AxisNameTools.getSpecimenAxisUnit(DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode()
                                .getPieceNode().getPieceParametriqueNode().getGeometrieNode().getValue(), 0);

                        // Requesting seconds forces the source to SECONDS, so the scan offset is
                        // not added and only the seconds formatter can be chosen.
                        if (enumUnit == EnumUnit.SECONDS){
                            enumUnitSrc = EnumUnit.SECONDS;
                        }
                        // An unknown (null) source unit selects no formatter, so no value is set.
                        if (enumUnitSrc != null)
                        {
                            switch (enumUnitSrc)
                            {
                                case MILIMETER:
                                case INCH:
                                    // A linear source gets the scan offset before formatting. For
                                    // example, a peak at 12.5 with offset 3 requested in
                                    // millimetres gives 15.5 through the millimetre formatter.
                                    balayage+=getOffsetScan(indication);
                                    if (enumUnit == EnumUnit.MILIMETER){
                                        ampFormatter = CaptureTableUnitFormatterBuilder.build(MilimeterUnit.get());
                                    }
                                    else if (enumUnit == EnumUnit.INCH){
                                        ampFormatter = CaptureTableUnitFormatterBuilder.build(new DistanceInchUnit());
                                    }
                                    else if (enumUnit == EnumUnit.DEGREE){
                                        // A degree display of a linear value is offered only on
                                        // cylindric geometry. The radial unit uses an internal
                                        // radius of 0 and the part radius, and any other geometry
                                        // leaves the formatter null.
                                        if (ImpactTools.isCylindric(DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode()
                                                .getPieceNode().getPieceParametriqueNode().getGeometrieNode().getValue()))
                                        {
                                            double internalRadius = 0.;
                                            double radius = ImpactTools.getRadius(DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode()
                                                    .getPieceNode().getPieceParametriqueNode().getGeometrieNode().getValue());
                                            ampFormatter = CaptureTableUnitFormatterBuilder.build(new ScanningRadialUnit(internalRadius, radius));
                                        }
                                    }
                                    break;
                                case DEGREE:
                                    // An angular source also gets the scan offset, added in
                                    // degrees before any conversion.
                                    balayage+=getOffsetScan(indication);
                                    if (enumUnit == EnumUnit.MILIMETER){
                                        if (ImpactTools.isCylindric(DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode()
                                                .getPieceNode().getPieceParametriqueNode().getGeometrieNode().getValue()))
                                        {
                                            double internalRadius = 0.;
                                            double radius = ImpactTools.getRadius(DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode()
                                                    .getPieceNode().getPieceParametriqueNode().getGeometrieNode().getValue());
                                            ScanningRadialUnit radialUnit = new ScanningRadialUnit(internalRadius, radius);
                                            // For a millimetre display, balayage is replaced by
                                            // radialUnit.getRaw of the offset angle before the
                                            // millimetre formatter is applied. On non-cylindric
                                            // geometry no formatter is set and the value stays
                                            // empty.
                                            balayage = radialUnit.getRaw(balayage);
                                            ampFormatter = CaptureTableUnitFormatterBuilder.build(MilimeterUnit.get());
                                        }
                                    }
                                    else if (enumUnit == EnumUnit.INCH){
                                        if (ImpactTools.isCylindric(DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode()
                                                .getPieceNode().getPieceParametriqueNode().getGeometrieNode().getValue()))
                                        {
                                            double internalRadius = 0.;
                                            double radius = ImpactTools.getRadius(DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode()
                                                    .getPieceNode().getPieceParametriqueNode().getGeometrieNode().getValue());
                                            ScanningRadialUnit radialUnit = new ScanningRadialUnit(internalRadius, radius);
                                            // The inch case matches the millimetre case: convert
                                            // with getRaw through the radial unit, then format
                                            // with the inch unit.
                                            balayage = radialUnit.getRaw(balayage);
                                            ampFormatter = CaptureTableUnitFormatterBuilder.build(new DistanceInchUnit());
                                        }
                                    }
                                    else if (enumUnit == EnumUnit.DEGREE){
                                        // A degree display of an angular source needs no
                                        // conversion; the offset angle goes straight to the degree
                                        // formatter.
                                        ampFormatter = CaptureTableUnitFormatterBuilder.build(DegreeUnit.get());
                                    }
                                    break;
                                // A time source gets no offset, and only a seconds request formats
                                // it.
                                case SECONDS:
                                    if (enumUnit == EnumUnit.SECONDS){
                                        ampFormatter = CaptureTableUnitFormatterBuilder.build(SecondUnit.get());
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                        if (ampFormatter != null)
                        {
                            // The numeric value and the text both come from the same converted
                            // balayage, so the cell value and its label stay consistent.
                            data.value = ampFormatter.getDisplayed(balayage);
                            data.valueFormat = ampFormatter.format(balayage);
                        }
                    }
                }
                // final format
                return formatterDataNAN(data);
            }
        };
    }


}
