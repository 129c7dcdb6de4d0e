/*
 * Computes where an indication starts along the increment axis and plugs that measure into the
 * capture table. Three builders feed the base class: the persistence one stores a computed
 * DataResult as the indication's index start, the print one shows the stored value again, and the
 * accessor computes a live value from the ROI axes or the imagery view. The accessor picks a path
 * from the global context on every call: TOFD, two-axis or one-axis. The unit is applied only at
 * the end, and every path passes through formatterDataNAN.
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
import fr.privenex.impact.roi.math.CaptureInterval1D;

import java.util.ArrayList;
import java.util.List;

public class CaptureTableMeasureIndexStart extends ACaptureTableMeasure {

    /**
     * unique instance
     */
    protected static final CaptureTableMeasureIndexStart INSTANCE = new CaptureTableMeasureIndexStart();

    /**
     * build table measure
     */
    public CaptureTableMeasureIndexStart() {
        // Both identifiers are handed to the base class, and this class never reads them again.
        super(CaptureMeasIdentite.MEASURE_INDEX_START, CaptureCharacteristicUtil.CaptureCharacteristic.id_Index_Start);
    }

    /**
     * Only degrees for a nozzle with increment along theta on a two-axes mechanical encoder
     */
    @Override
    public List<EnumUnit> getEnumUnits() {
        // Both tests read the impact node's current value on each call, so the offered units
        // follow the live configuration rather than being fixed when the instance is built.
        if (ImpactTools.isCodeurMeca(DefaultContext.getGlobalContext().getImpactNode().getValue())
                && ImpactTools.isTwoAxes(DefaultContext.getGlobalContext().getImpactNode().getValue())) {
            final GeometrieNode geometrieNode = DefaultContext.getGlobalContext().getImpactNode()
                    .getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getGeometrieNode();
            final MotionTrajectoryNode trajectoryNode = DefaultContext.getGlobalContext().getImpactNode()
                    .getReglageNode().getMotionNode().getTrajectoryNode();
            // A fresh one-element list is returned on each call when both tests pass; a one-axis
            // setup, or a two-axis one that is not a nozzle, falls through to the base list.
            if (ImpactTools.isIncrementAlongTheta(geometrieNode.getValue(), trajectoryNode.getValue(), null) && ImpactTools.isNozzle(geometrieNode.getValue())) {
                final List<EnumUnit> enumUnitSet = new ArrayList<>();
                enumUnitSet.add(EnumUnit.DEGREE);
                return enumUnitSet;
            }
        }

        return super.getEnumUnits();
    }

    @Override
    protected ICaptureCharacteristicPersistance buildCaptureCharacteristicPersistance(final ICaptureCharacteristic captureCharacteristic) {
        // The saved result goes into the indication's index start slot, and validity simply
        // follows isAvailable.
        return new ACaptureTableMeasure.PersistanceNumber(captureCharacteristic) {

            @Override
            protected void set(final Indication indicationSave, final DataResult result) {
                indicationSave.setIndexStart(result);
            }

            @Override
            protected boolean isValid() {
                return isAvailable();
            }
        };
    }

    /**
     * build  Accessor for table (permit to display the values in the table)
     */
    @Override
    protected ICaptureCharacteristicPrint buildCaptureCharacteristicPrint(final ICaptureCharacteristic captureCharacteristic) {
        return new ICaptureCharacteristicPrint() {

            @Override
            public ICaptureCharacteristicAccessor.Data printCaptureCharacteristic(final Indication indicationToPrint, final ICaptureCharacteristicAccessor.Data data) {
                // init data
                data.resetData();
                // set values
                data.value = indicationToPrint.getIndexStart().getValue();
                // The stored value is shown through the base format as it was saved, with no unit
                // conversion here.
                data.valueFormat = format(data.value);
                return data;
            }
        };
    }

    /**
     * Compute number values for this measure
     */
    @Override
    protected ICaptureCharacteristicAccessor buildCaptureCharacteristicAccessor(final EnumUnit enumUnit) {
        return new ICaptureCharacteristicAccessor() {

            @Override
            public Data getData(final ICaptureIndication indication) {
                // This convenience overload allocates a fresh Data for each call.
                return getData(indication, new Data());
            }

            @Override
            public Data getData(final ICaptureIndication indication, final Data data) {
                // Resetting first keeps a reused Data from carrying values over from an earlier
                // indication on any path.
                data.resetData();
                // TOFD bursts get NaN and "NA" and skip both the axis lookup and the unit choice,
                // so an unsupported unit cannot throw on this path.
                if (ImpactTools.isTOFDMode(CaptureIndicationTools.getRafaleNode(indication).getValue())) {
                    // set not a value to tofd application
                    data.value = Double.NaN;
                    data.valueFormat = "NA";
                } else {
                    // The value stays NaN whenever no branch assigns it, for example when the
                    // setup is neither one-axis nor two-axis.
                    double measuredValue = Double.NaN;
                    if (ImpactTools.isTwoAxes(DefaultContext.getGlobalContext().getImpactNode().getValue())) {
                        // The offset is computed before the axis is chosen, and either axis adds
                        // it to the interval minimum.
                        final double offsetIndex = getOffsetIndex(indication);
                        // take the increment axis, on X first, otherwise on Y
                        ICaptureAxisContext axis = indication.getIndicationCtrlGrObj().getRoiViewContext().getAxisOnXContext();
                        // A missing axis is tested for null before its type is read; the Y axis is
                        // read only when X is not the Increment axis.
                        if (axis != null && axis.getTypeNode().getValue() == EnumDimension.Increment) {
                            if (axis != null && axis.getIntervalNode() != null && axis.isValidNode().getValue() && axis.getIntervalNode().getValue() != null) {
                                // Example: an increment interval with min 12.5 and an offset of
                                // 3.0 gives 15.5.
                                measuredValue = axis.getIntervalNode().getValue().getMin() + offsetIndex;
                            }
                        } else {
                            // The Y axis is tried only when X is missing or is not the Increment
                            // axis; if Y is not Increment either, the value stays NaN.
                            axis = indication.getIndicationCtrlGrObj().getRoiViewContext().getAxisOnYContext();
                            if (axis != null && axis.getTypeNode().getValue() == EnumDimension.Increment) {
                                if (axis != null && axis.getIntervalNode() != null && axis.isValidNode().getValue() && axis.getIntervalNode().getValue() != null) {
                                    measuredValue = axis.getIntervalNode().getValue().getMin() + offsetIndex;
                                }
                            }
                        }
                    } else if (ImpactTools.isOneAxe(DefaultContext.getGlobalContext().getImpactNode().getValue())) {
                        // Any exception thrown by the view lookups or the static helpers turns the
                        // value into NaN, with no error reported.
                        try {
                            if (indication.getIndicationCtrlGrObj().getIbstTypeView().isSpecimen()) {
                                // For a specimen view the helper's result is used alone, with no
                                // increment minimum or offset added.
                                measuredValue = CaptureTableMeasureIndexStart.buildValueFromSpecimen(indication, true, TypeMeasurement.incrementOneAxe);
                            } else if (indication.getIndicationCtrlGrObj().getIbstTypeView().isTrue()) {
                                // For a true view the value is the source's increment minimum plus
                                // the offset plus a correction from buildValueFromVrai; for
                                // example 10 + 2 + (-1) gives 11.
                                measuredValue = indication.getIbstViewContext().getSourceNode().getInstance().getIncrementMin() + getOffsetIndex(indication);
                                measuredValue = measuredValue + CaptureTableMeasureIndexStart.buildValueFromVrai(indication, true, TypeMeasurement.incrementOneAxe);
                            } else {
                                // Every other view sums the same way, taking the correction from
                                // buildValueFromNotSpecimen instead.
                                measuredValue = indication.getIbstViewContext().getSourceNode().getInstance().getIncrementMin() + getOffsetIndex(indication);
                                measuredValue = measuredValue + CaptureTableMeasureIndexStart.buildValueFromNotSpecimen(indication, true, TypeMeasurement.incrementOneAxe);
                            }
                        } catch (final Exception e) {
                            measuredValue = Double.NaN;
                        }
                    }

                    // manage unit
                    final AImpactUnit unit;
                    // The unit is chosen after the value is computed, so any unit other than
                    // millimetre, inch or degree throws even when the value is NaN; this throw is
                    // not caught here.
                    if (enumUnit == EnumUnit.MILIMETER) {
                        unit = MilimeterUnit.get();
                    } else if (enumUnit == EnumUnit.INCH) {
                        unit = DistanceInchUnit.get();
                    } else if (enumUnit == EnumUnit.DEGREE) {
                        unit = DegreeUnit.get();
                    } else {
                        throw new UnsupportedOperationException();
                    }

                    // getDisplayed and format both take the same measured value, so the number and
                    // its text always agree in the chosen unit.
                    final IUnitFormatter ampFormatter = CaptureTableUnitFormatterBuilder.build(unit);
                    data.value = ampFormatter.getDisplayed(measuredValue);
                    data.valueFormat = ampFormatter.format(measuredValue);
                }

                // Every path, TOFD included, ends with this final NaN handling from the base
                // class.
                return formatterDataNAN(data);
            }
        };
    }
}
