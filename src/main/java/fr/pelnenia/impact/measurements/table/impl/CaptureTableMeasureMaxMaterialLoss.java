/*
 * Reports the greatest material loss of an indication by comparing the depth of its peak measure
 * with the part thickness. Persistence stores the result as the indication's material loss, and
 * printing shows the stored value back. The live accessor needs a peak measure, reads the
 * thickness from the global context, and then gives NA for TOFD, zero when the depth reaches the
 * thickness, or the loss in percent, millimetres or inches.
 */
package fr.pelnenia.impact.measurements.table.impl;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.imagerie.ibst.unit.MilimeterUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.distance.DistanceInchUnit;
import fr.pelnenia.impact.imagerie.ibst.unitFormatter.IUnitFormatter;
import fr.pelnenia.impact.measurements.CaptureMeasIdentite;
import fr.pelnenia.impact.measurements.table.ACaptureTableMeasure;
import fr.pelnenia.impact.measurements.table.CaptureTableUnitFormatterBuilder;
import fr.pelnenia.impact.presenter.controle.relecture.indications.CaptureIndicationTools;
import fr.pelnenia.impact.presenter.controle.relecture.indications.CaptureUnitNodeProvider;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndication;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.CaptureCharacteristicUtil;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.ICaptureCharacteristic;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.ICaptureCharacteristicAccessor;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.ICaptureCharacteristicPersistance;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.ICaptureCharacteristicPrint;
import fr.pelnenia.impact.presenter.controle.relecture.operators.peak.CapturePeakMeasureOperatorUtil;
import fr.pelnenia.impact.presenter.controle.relecture.operators.peak.ICapturePeakMeasure;
import fr.pelnenia.impact.uimodel.DataResult;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.Indication;
import fr.pelnenia.impact.util.ImpactTools;

public class CaptureTableMeasureMaxMaterialLoss extends ACaptureTableMeasure {

    /**
     * unique instance
     */
    protected static final CaptureTableMeasureMaxMaterialLoss INSTANCE = new CaptureTableMeasureMaxMaterialLoss();

    /**
     * build table measure
     */
    public CaptureTableMeasureMaxMaterialLoss() {
        // The measure identity and the characteristic id go to the base class, which keeps them.
        super(CaptureMeasIdentite.MEASURE_MATERIAL_LOSS_PEAK, CaptureCharacteristicUtil.CaptureCharacteristic.id_Max_Material_Loss);
    }

    @Override
    protected ICaptureCharacteristicPersistance buildCaptureCharacteristicPersistance(final ICaptureCharacteristic captureCharacteristic) {
        // The saved result goes into the indication's material loss slot, and validity follows
        // isAvailable.
        return new ACaptureTableMeasure.PersistanceNumber(captureCharacteristic) {

            @Override
            protected void set(final Indication indicationSave, final DataResult result) {
                indicationSave.setMaterialLoss(result);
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
                data.value = indicationToPrint.getMaterialLoss().getValue();
                // The stored loss is shown through the base format as it was saved.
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
                ICapturePeakMeasure peakMeasure = CapturePeakMeasureOperatorUtil.getValuePeakMeasureOperator(indication);
                // Without a peak measure nothing is computed, and the reset data goes straight to
                // the final NaN handling.
                if (peakMeasure != null) {
                    double thickness;
                    try {
                        // The acquisition layout's specimen thickness is tried first; any
                        // exception on that chain falls back to the prepared part, and a failure
                        // there is not caught.
                        thickness = (double) DefaultContext.getGlobalContext().getImpactNode()
                                .getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode()
                                .getSoftSpecimenNode().getPieceNode().getPieceParametriqueNode()
                                .getGeometrieNode().getEpaisseurNode().getValue();
                    } catch (final Exception e) {
                        // fall back on the thickness of the prepared part
                        thickness = (double) DefaultContext.getGlobalContext().getImpactNode()
                                .getPrepVerifNode().getPieceNode().getPieceParametriqueNode()
                                .getGeometrieNode().getEpaisseurNode().getValue();
                    }
                    // The TOFD check comes after the thickness is read, so a failing thickness
                    // lookup can still throw for TOFD bursts.
                    if (ImpactTools.isTOFDMode(CaptureIndicationTools.getRafaleNode(indication).getValue())) {
                        // set not a value to tofd application
                        data.value = Double.NaN;
                        data.valueFormat = "NA";
                    } else if (peakMeasure.getDepth() < thickness) {
                        if (enumUnit == EnumUnit.PERCENT) {
                            // The percent unit is built from the thickness, and the raw depth is
                            // what gets formatted, so the unit itself relates the depth to the
                            // thickness.
                            final CaptureUnitNodeProvider.MaxMaterialLossUnitNode.UnitMaxML unitMaxML = new CaptureUnitNodeProvider.MaxMaterialLossUnitNode.UnitMaxML(thickness);
                            final IUnitFormatter ampFormatter = CaptureTableUnitFormatterBuilder.build(unitMaxML);
                            data.value = ampFormatter.getDisplayed(peakMeasure.getDepth());
                            data.valueFormat = ampFormatter.format(peakMeasure.getDepth());
                        } else if (enumUnit == EnumUnit.MILIMETER) {
                            final IUnitFormatter ampFormatter = CaptureTableUnitFormatterBuilder.build(MilimeterUnit.get());
                            // Example: a thickness of 10.0 and a depth of 7.5 give a loss of 2.5
                            // mm.
                            data.value = ampFormatter.getDisplayed(Math.abs(thickness - peakMeasure.getDepth()));
                            data.valueFormat = ampFormatter.format(Math.abs(thickness - peakMeasure.getDepth()));
                        } else if (enumUnit == EnumUnit.INCH) {
                            final IUnitFormatter ampFormatter = CaptureTableUnitFormatterBuilder.build(DistanceInchUnit.get());
                            // The same thickness-minus-depth difference is formatted in inches.
                            data.value = ampFormatter.getDisplayed(Math.abs(thickness - peakMeasure.getDepth()));
                            data.valueFormat = ampFormatter.format(Math.abs(thickness - peakMeasure.getDepth()));
                        } else {
                            // Other units throw, but only when the burst is not TOFD and the depth
                            // is below the thickness.
                            throw new UnsupportedOperationException();
                        }
                    } else {
                        data.value = 0.0;
                        data.valueFormat = "0";
                    }
                }

                // Every outcome, including a missing peak measure, passes through the base class's
                // NaN handling.
                return formatterDataNAN(data);
            }
        };
    }
}
