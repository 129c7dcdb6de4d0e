/*
 * Supplies the Width column of the indication table: persistence through setWidth, printing of the
 * stored value, and an accessor that measures the extent along the ROI's Y axis. The accessor
 * returns "NA" in TOFD mode. Otherwise it first takes the absolute interval delta of an
 * Increment-type Y axis. In one-axis mode it replaces that with a value recomputed from the ROI
 * view type (Specimen, Vrai or Index), and any failure gives NaN. getEnumUnits narrows the offered
 * units to degrees for one geometry and motion case, which is why this accessor, unlike the peak
 * measures, also accepts DEGREE.
 */
package fr.pelnenia.impact.measurements.table.impl;

import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.model.GeometrieNode;
import fr.pelnenia.impact.core.node.model.MotionTrajectoryNode;
import fr.pelnenia.impact.imagerie.ibst.unit.AImpactUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.DegreeUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.MilimeterUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.distance.DistanceInchUnit;
import fr.pelnenia.impact.imagerie.ibst.unitFormatter.IUnitFormatter;
import fr.pelnenia.impact.measurements.CaptureMeasIdentite;
import fr.pelnenia.impact.measurements.table.ACaptureTableMeasure;
import fr.pelnenia.impact.measurements.table.CaptureTableUnitFormatterBuilder;
import fr.pelnenia.impact.measurements.table.TypeMeasurement;
import fr.pelnenia.impact.presenter.controle.relecture.EnumDimension;
import fr.pelnenia.impact.presenter.controle.relecture.indications.CaptureIndicationTools;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndication;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.CaptureCharacteristicUtil;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.ICaptureCharacteristic;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.ICaptureCharacteristicAccessor;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.ICaptureCharacteristicPersistance;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.ICaptureCharacteristicPrint;
import fr.pelnenia.impact.uimodel.DataResult;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.Indication;
import fr.pelnenia.impact.util.ImpactTools;
import fr.privenex.impact.roi.ICaptureAxisContext;
import fr.privenex.impact.roi.ICaptureRoiIdentifiant;
import fr.privenex.impact.roi.math.CaptureInterval1D;

import java.util.ArrayList;
import java.util.List;

public class CaptureTableMeasureWidth extends ACaptureTableMeasure {

    /**
     * A single shared instance built when the class loads; the constructor stays public.
     */
    protected static final CaptureTableMeasureWidth INSTANCE = new CaptureTableMeasureWidth();

    public CaptureTableMeasureWidth() {
        // Binds the measure identity MEASURE_WIDTH to the table characteristic id_Width.
        super(CaptureMeasIdentite.MEASURE_WIDTH, CaptureCharacteristicUtil.CaptureCharacteristic.id_Width);
    }

    /**
     * Returns a new list holding only DEGREE when the setup has a mechanical encoder, two axes,
     * increment along theta and a nozzle geometry. For example, a one-axis setup, or a two-axis
     * setup on a non-nozzle geometry, falls through to the base class units.
     */
    @Override
    public java.util.List<EnumUnit> getEnumUnits() {

        //Nozzle Width is in degrees when mode is 2 axes
        if (ImpactTools.isCodeurMeca(DefaultContext.getGlobalContext().getImpactNode().getValue()) &&
                ImpactTools.isTwoAxes(DefaultContext.getGlobalContext().getImpactNode().getValue())) { //only 2 axes


            GeometrieNode geometrieNode = DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getGeometrieNode();

            //only for incrementAlongTheta and nozzle
            MotionTrajectoryNode trajectoryNode = DefaultContext.getGlobalContext().getImpactNode().getReglageNode().getMotionNode().getTrajectoryNode();
            // Both the trajectory test and the nozzle test must pass; the third argument is passed
            // as null.
            if (ImpactTools.isIncrementAlongTheta(geometrieNode.getValue(), trajectoryNode.getValue(), null) && ImpactTools.isNozzle(geometrieNode.getValue())) {
                List<EnumUnit> units = new ArrayList<EnumUnit>();
                units.add(EnumUnit.DEGREE);
                return units;
            }
        }
        return super.getEnumUnits();
    }

    @Override
    protected ICaptureCharacteristicPrint buildCaptureCharacteristicPrint(ICaptureCharacteristic captureCharacteristic) {
        return new ICaptureCharacteristicPrint() {
            @Override
            public ICaptureCharacteristicAccessor.Data printCaptureCharacteristic(Indication indicationToPrint, ICaptureCharacteristicAccessor.Data data) {
                // Resets the reused Data, then shows the stored width as saved, with no unit
                // conversion.
                data.resetData();
                data.value = indicationToPrint.getWidth().getValue();
                data.valueFormat = format(data.value);
                return data;
            }
        };
    }

    @Override
    protected ICaptureCharacteristicPersistance buildCaptureCharacteristicPersistance(ICaptureCharacteristic captureCharacteristic) {
        // Persists the numeric width into the Indication; saving is valid only while this measure
        // reports itself available.
        return new PersistanceNumber(captureCharacteristic) {
            @Override
            protected void set(Indication indicationSave, DataResult result) {
                indicationSave.setWidth(result);
            }

            @Override
            protected boolean isValid() {
                return CaptureTableMeasureWidth.this.isAvailable();
            }
        };
    }

    @Override
    protected ICaptureCharacteristicAccessor buildCaptureCharacteristicAccessor(EnumUnit enumUnit) {
        return new ICaptureCharacteristicAccessor() {

            @Override
            public Data getData(ICaptureIndication indication) {
                // Convenience overload that fills a freshly allocated Data.
                return getData(indication, new Data());
            }

            @Override
            public Data getData(ICaptureIndication indication, Data data) {
                data.resetData();
                // TOFD returns "NA" before any unit selection, so an unsupported unit does not
                // throw in this branch.
                if (ImpactTools.isTOFDMode(CaptureIndicationTools.getRafaleNode(indication).getValue())) {
                    data.value = Double.NaN;
                    data.valueFormat = "NA";
                } else {
                /*
                Now , main case grabbed form ROI.
                Computation for one or Two Axes
                 */
                    double delta = Double.NaN;

                    //case grabbed from ROI units in mm
                    ICaptureAxisContext axis = indication.getIndicationCtrlGrObj().getRoiViewContext().getAxisOnYContext();

                    // Needs an Increment-type axis and a non-null interval node and value.
                    // Math.abs makes a reversed interval positive, so a delta of -4.5 gives a
                    // width of 4.5.
                    if (axis.getTypeNode().getValue() == EnumDimension.Increment && axis.getIntervalNode() != null && axis.getIntervalNode().getValue() != null)
                        delta = Math.abs(axis.getIntervalNode().getValue().getDelta());

                    // In one-axis mode the ROI delta is replaced completely; if recomputation
                    // fails, even a valid ROI delta is discarded as NaN.
                    if (ImpactTools.isOneAxe(DefaultContext.getGlobalContext().getImpactNode().getValue())) { //case to compute from roi saved units in index or deg...

                        try {

                            //signal grabbed on specimen
                            if (indication.getIndicationCtrlGrObj().getRoiViewContext().getIdentifiantView().getType() == ICaptureRoiIdentifiant.Type.Specimen) {
                                // For a Specimen view, the width is the absolute difference
                                // between the values built with the min flag (true) and the max
                                // flag (false).
                                double min = buildValueFromSpecimen(indication, true, TypeMeasurement.incrementOneAxe);
                                double max = buildValueFromSpecimen(indication, false, TypeMeasurement.incrementOneAxe);

                                delta = Math.abs(max - min);
                            }
                            //we are on vrai position
                            else if (indication.getIndicationCtrlGrObj().getRoiViewContext().getIdentifiantView().getType() == ICaptureRoiIdentifiant.Type.Vrai) {
                                // Both bounds add the same base (getIncrementMin plus
                                // getOffsetIndex), so it cancels in max - min. For example, base
                                // 10 with parts 2 and 7 gives 12 and 17, a width of 5.
                                double min = indication.getIbstViewContext().getSourceNode().getInstance().getIncrementMin() + getOffsetIndex(indication);
                                min += buildValueFromVrai(indication, true, TypeMeasurement.incrementOneAxe);
                                double max = indication.getIbstViewContext().getSourceNode().getInstance().getIncrementMin() + getOffsetIndex(indication);
                                max += buildValueFromVrai(indication, false, TypeMeasurement.incrementOneAxe);
                                delta = Math.abs(max - min);
                            }
                            //with index
                            else if (indication.getIndicationCtrlGrObj().getRoiViewContext().getIdentifiantView().getType() == ICaptureRoiIdentifiant.Type.Index) {
                                // Same scheme as the Vrai case, but the parts come from
                                // buildValueFromNotSpecimen.
                                double min = indication.getIbstViewContext().getSourceNode().getInstance().getIncrementMin() + getOffsetIndex(indication);
                                min += buildValueFromNotSpecimen(indication, true, TypeMeasurement.incrementOneAxe);
                                double max = indication.getIbstViewContext().getSourceNode().getInstance().getIncrementMin() + getOffsetIndex(indication);
                                max += buildValueFromNotSpecimen(indication, false, TypeMeasurement.incrementOneAxe);
                                delta = Math.abs(max - min);
                            } else {
                                // Any other view type throws here; the catch below turns it into
                                // NaN.
                                throw new UnsupportedOperationException();
                            }

                        } catch (Exception e) { //indication inaccurate
                            // Any exception in the recomputation, including the unsupported view
                            // type, marks the width as NaN instead of failing the row.
                            delta = Double.NaN;
                        }

                    }

                    // Unit selection sits outside the try, so a unit other than millimetre, inch
                    // or degree throws to the caller.
                    AImpactUnit unit;
                    if (enumUnit == EnumUnit.MILIMETER) {
                        unit = MilimeterUnit.get();
                    } else if (enumUnit == EnumUnit.INCH) {
                        unit = DistanceInchUnit.get();
                    } else if (enumUnit == EnumUnit.DEGREE) {
                        unit = DegreeUnit.get();
                    } else {
                        throw new UnsupportedOperationException();
                    }
                    IUnitFormatter ampFormatter = CaptureTableUnitFormatterBuilder.build(unit);
                    // A NaN delta is still passed through the formatter before the final
                    // formatterDataNAN pass.
                    data.value = ampFormatter.getDisplayed(delta);
                    data.valueFormat = ampFormatter.format(delta);
                }

                return formatterDataNAN(data);


            }
        };

    }
}
