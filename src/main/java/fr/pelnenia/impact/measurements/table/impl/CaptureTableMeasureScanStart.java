/*
 * Turns the start of an indication's region of interest along the scan axis into a table column
 * value. It reads the minimum of the ROI interval on whichever view axis carries the Scan
 * dimension, adds the scan offset for spatial sources, and converts and formats the result for the
 * unit the accessor was built for. getEnumUnits chooses the offered units from the acquisition,
 * trajectory and geometry in the global context, and the persistence and print objects store and
 * redisplay the result through the ScanStart field of a saved Indication. No TOFD or snapshot test
 * is made here, so a start value is produced whenever a valid scan interval exists.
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
import fr.pelnenia.impact.presenter.controle.relecture.EnumDimension;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndication;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.CaptureCharacteristicUtil;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.ICaptureCharacteristic;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.ICaptureCharacteristicAccessor;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.ICaptureCharacteristicPersistance;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.ICaptureCharacteristicPrint;
import fr.pelnenia.impact.uimodel.DataResult;
import fr.pelnenia.impact.uimodel.EnumTypeTrajectory;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.Indication;
import fr.pelnenia.impact.util.ImpactTools;
import fr.privenex.impact.roi.ICaptureAxisContext;
import fr.privenex.impact.roi.math.CaptureInterval1D;

import java.util.ArrayList;
import java.util.List;

public class CaptureTableMeasureScanStart  extends ACaptureTableMeasure
{
    /**
     * Shared instance, created when the class loads.
     */
    final protected static CaptureTableMeasureScanStart INSTANCE =new CaptureTableMeasureScanStart();
    /**
     * Holds only SECONDS, added in the constructor; getEnumUnits returns this same list object,
     * not a copy.
     */
    private final List<EnumUnit> unitsTime = new ArrayList<EnumUnit>();


    public CaptureTableMeasureScanStart()
    {
        super(CaptureMeasIdentite.MEASURE_SCAN_START, CaptureCharacteristicUtil.CaptureCharacteristic.id_Scan_Start);
        unitsTime.add(EnumUnit.SECONDS);
    }

    @Override
    public List<EnumUnit> getEnumUnits()
    {
        List<EnumUnit> units;

        // When ImpactTools.isCodeurMeca holds for the impact node value, the units depend on
        // trajectory and geometry; otherwise seconds only.
        if (ImpactTools.isCodeurMeca(DefaultContext.getGlobalContext().getImpactNode().getValue()))
        {
            GeometrieNode geomNode = DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getGeometrieNode();
            MotionTrajectoryNode trajectoryNode = DefaultContext.getGlobalContext().getImpactNode().getReglageNode().getMotionNode().getTrajectoryNode();
            // A TIME trajectory returns the seconds-only list before the theta test runs.
            if(trajectoryNode.getTypeTrajectoryNode().getValue() == EnumTypeTrajectory.TIME){
                return unitsTime;
            }
            // When scanning along theta, a nozzle geometry offers degrees only, and other
            // geometries offer degrees, millimetres and inches; each call builds a new list.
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
                // Scans that are not along theta fall back to the base class's unit list.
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
        // Persistence writes the result into ScanStart, and a result counts as valid only when
        // isAvailable reports it.
        return new PersistanceNumber(captureCharacteristic)
        {
            @Override
            protected void set(Indication indicationSave, DataResult result)
            {
                indicationSave.setScanStart(result);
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
                // Printing reads the stored ScanStart value as saved and formats it with the
                // inherited format, with no unit conversion.
                data.resetData();
                data.value = indicationToPrint.getScanStart().getValue();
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
            @SuppressWarnings("boxing")
            @Override
            public Data getData(ICaptureIndication indication)
            {
            	return getData(indication, new Data());
            }
            
            @Override
            public ICaptureCharacteristicAccessor.Data getData(
            		ICaptureIndication indication, ICaptureCharacteristicAccessor.Data data) {
            	
            	// The data is reset first, so any field not set below keeps its reset state when
            	// formatterDataNAN runs.
            	data.resetData();
            	
                ICaptureAxisContext axisX = indication.getIndicationCtrlGrObj().getRoiViewContext().getAxisOnXContext();
				// minVal keeps its NaN start when no valid scan interval is found, and the NaN
				// then carries through every addition and conversion below.
				Double minVal = Double.NaN;
                double balayage = Double.NaN;
                
                // The offset is fetched on every call, even on paths such as seconds that never
                // add it.
                double scanOffset = CaptureTableMeasureScanStart.this.getOffsetScan(indication);
                
                // When the X axis carries the Scan dimension, only X is read; if its node is
                // invalid or it has no interval, Y is not consulted and minVal stays NaN.
                if (axisX != null && axisX.getTypeNode().getValue() == EnumDimension.Scan)
                {
                    if (axisX != null && axisX.isValidNode().getValue() && axisX.getIntervalNode() != null && axisX.getIntervalNode().getValue() != null)
                    {
                    	minVal = axisX.getIntervalNode().getValue().getMin();
                    }
                }
                else 
                {
                    ICaptureAxisContext axisY = indication.getIndicationCtrlGrObj().getRoiViewContext().getAxisOnYContext();
                                        
                    // Otherwise the Y axis is used, but only if it carries Scan, is valid and
                    // holds an interval value.
                    if (axisY != null && axisY.getTypeNode().getValue() == EnumDimension.Scan && axisY.getIntervalNode() != null && axisY.isValidNode().getValue() && axisY.getIntervalNode().getValue() != null) 
                    {
                    	minVal = axisY.getIntervalNode().getValue().getMin();
                    }
                }
                
                // balayage starts as the raw interval minimum, which is what the seconds case
                // formats without any offset.
                balayage = minVal;
                
                // The source unit is the unit of specimen axis 0 for the current geometry;
                // requesting seconds overrides it to SECONDS.
                EnumUnit enumUnitSrc = AxisNameTools.getSpecimenAxisUnit(DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode()
                        .getPieceNode().getPieceParametriqueNode().getGeometrieNode().getValue(), 0);
                if (enumUnit == EnumUnit.SECONDS){
                    enumUnitSrc = EnumUnit.SECONDS;
                }
                    IUnitFormatter ampFormatter = null;
                    if (enumUnitSrc != null)
                    {
                        switch (enumUnitSrc)
                        {
                            case MILIMETER:
                            case INCH:
                                // For a linear source the start is the interval minimum plus the
                                // offset. For example, a minimum of 40 and an offset of -5 shown
                                // in inches gives 35 through the inch formatter, and a NaN minimum
                                // gives NaN.
                                balayage = minVal + scanOffset;
                                if (enumUnit == EnumUnit.MILIMETER){
                                    ampFormatter = CaptureTableUnitFormatterBuilder.build(MilimeterUnit.get());
                                }
                                else if (enumUnit == EnumUnit.INCH){
                                    ampFormatter = CaptureTableUnitFormatterBuilder.build(new DistanceInchUnit());
                                }
                                else if (enumUnit == EnumUnit.DEGREE){
                                    // A degree display of a linear source uses a radial formatter,
                                    // with internal radius 0 and the part radius, only on
                                    // cylindric geometry; otherwise the formatter stays null.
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
                            	// An angular source adds the offset in degrees before any length
                            	// conversion.
                            	balayage = minVal + scanOffset;
                                if (enumUnit == EnumUnit.MILIMETER){
                                    if (ImpactTools.isCylindric(DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode()
                                            .getPieceNode().getPieceParametriqueNode().getGeometrieNode().getValue()))
                                    {
                                        double internalRadius = 0.;
                                        double radius = ImpactTools.getRadius(DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode()
                                                .getPieceNode().getPieceParametriqueNode().getGeometrieNode().getValue());
                                        ScanningRadialUnit radialUnit = new ScanningRadialUnit(internalRadius, radius);
                                        // For a millimetre display on cylindric geometry, the
                                        // offset angle is replaced by radialUnit.getRaw of it
                                        // before the millimetre formatter is applied.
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
                                        // The inch case does the same radial getRaw conversion,
                                        // then applies the inch formatter.
                                        balayage = radialUnit.getRaw(balayage);
                                        ampFormatter = CaptureTableUnitFormatterBuilder.build(new DistanceInchUnit());
                                    }
                                }
                                else if (enumUnit == EnumUnit.DEGREE){
                                    // A degree display of an angular source formats the offset
                                    // angle directly.
                                    ampFormatter = CaptureTableUnitFormatterBuilder.build(DegreeUnit.get());
                                }
                                break;
                            case SECONDS:
                                // A time source gets no offset, and only a seconds request selects
                                // a formatter.
                                if (enumUnit == EnumUnit.SECONDS){
                                    ampFormatter = CaptureTableUnitFormatterBuilder.build(SecondUnit.get());
                                }
                                break;
                            default:
                                break;
                        }
                    }
                    // With no formatter selected, data keeps its reset values and formatterDataNAN
                    // decides what is shown.
                    if (ampFormatter != null)
                    {
                        // The displayed number is boxed into data.value, and the text comes from
                        // the same balayage, so the two stay consistent.
                        data.value = Double.valueOf(ampFormatter.getDisplayed(balayage));
                        data.valueFormat = ampFormatter.format(balayage);
                    }
                // final format
                return formatterDataNAN(data);
            }
        };
    }

}
