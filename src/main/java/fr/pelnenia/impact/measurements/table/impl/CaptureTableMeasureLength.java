/*
 * Measures an indication's length as the width of its ROI along the X axis when that axis is the
 * Scan dimension. Persistence stores the result as the indication's length, and printing shows the
 * stored value back. The live accessor gives a value only when the trajectory is not time-based
 * and the first specimen axis is in millimetres or inches; otherwise the reset data goes straight
 * to formatterDataNAN.
 */
package fr.pelnenia.impact.measurements.table.impl;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.model.GeometrieNode;
import fr.pelnenia.impact.core.node.model.MotionTrajectoryNode;
import fr.pelnenia.impact.gui.tools.AxisNameTools;
import fr.pelnenia.impact.imagerie.ibst.unit.AImpactUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.MilimeterUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.distance.DistanceInchUnit;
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
import fr.privenex.impact.roi.ICaptureAxisContext;
import fr.privenex.impact.roi.math.CaptureInterval1D;

public class CaptureTableMeasureLength extends ACaptureTableMeasure {

    /**
     * unique instance
     */
    protected static final CaptureTableMeasureLength INSTANCE = new CaptureTableMeasureLength();

    /**
     * build object
     */
    public CaptureTableMeasureLength() {
        // Both identifiers are handed to the base class, and this class does not read them back.
        super(CaptureMeasIdentite.MEASURE_LENGTH, CaptureCharacteristicUtil.CaptureCharacteristic.id_Length);
    }

    @Override
    protected ICaptureCharacteristicPersistance buildCaptureCharacteristicPersistance(final ICaptureCharacteristic captureCharacteristic) {
        // The saved result goes into the indication's length slot, and validity follows
        // isAvailable.
        return new ACaptureTableMeasure.PersistanceNumber(captureCharacteristic) {

            @Override
            protected void set(final Indication indicationSave, final DataResult result) {
                indicationSave.setLength(result);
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
                data.value = indicationToPrint.getLength().getValue();
                // The stored length is formatted as it was saved, with no unit conversion.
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
                data.resetData();
                // Only the X axis is consulted; a scan extent on Y is never measured here.
                ICaptureAxisContext axis = indication.getIndicationCtrlGrObj().getRoiViewContext().getAxisOnXContext();
                double measuredValue = Double.NaN;
                if (axis != null && axis.getTypeNode().getValue() == EnumDimension.Scan) {
                    if (axis.getIntervalNode() != null && axis.getIntervalNode().getValue() != null) {
                        // Math.abs keeps the length non-negative whatever sign getDelta returns,
                        // so -8.0 becomes 8.0.
                        measuredValue = Math.abs(axis.getIntervalNode().getValue().getDelta());
                    }
                }
                final GeometrieNode geometrieNode = DefaultContext.getGlobalContext().getImpactNode()
                        .getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getGeometrieNode();
                // The geometry's axis 0 decides whether a length makes sense at all, independent
                // of the unit requested for display.
                EnumUnit enumUnitSrc = AxisNameTools.getSpecimenAxisUnit(geometrieNode.getValue(), 0);
                final MotionTrajectoryNode trajectoryNode = DefaultContext.getGlobalContext()
                        .getImpactNode().getReglageNode().getMotionNode().getTrajectoryNode();
                // In the time, invalid-axis and non-distance branches no formatter is built, so
                // data keeps the values resetData gave it.
                if (trajectoryNode.getTypeTrajectoryNode().getValue() == EnumTypeTrajectory.TIME) {
                    // Pas de calcul de longueur pour les axes en temps
                    measuredValue = Double.NaN;
                } else if (enumUnitSrc == null) {
                    // Cas d'un axe non valide
                    measuredValue = Double.NaN;
                } else if (enumUnitSrc != EnumUnit.MILIMETER && enumUnitSrc != EnumUnit.INCH) {
                    // Pas de calcul de longueur pour les axes en theta ou autre
                    measuredValue = Double.NaN;
                } else {
                    // calcul de mesure

                    final AImpactUnit unit;
                    // Only millimetres and inches are accepted for display; any other requested
                    // unit throws on the calculation path.
                    if (enumUnit == EnumUnit.MILIMETER) {
                        unit = MilimeterUnit.get();
                    } else if (enumUnit == EnumUnit.INCH) {
                        unit = DistanceInchUnit.get();
                    } else {
                        throw new UnsupportedOperationException();
                    }
                    IUnitFormatter ampFormatter = CaptureTableUnitFormatterBuilder.build(unit);
                    // Example: a Scan interval delta of 25.0 goes through the chosen unit's
                    // formatter as both the number and its text.
                    data.value = ampFormatter.getDisplayed(measuredValue);
                    data.valueFormat = ampFormatter.format(measuredValue);
                }

                // All branches end in the base class's NaN handling.
                return formatterDataNAN(data);
            }
        };

    }
}
