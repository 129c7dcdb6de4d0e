/*
 * Supplies the Wcd peak column of the indication table through three hooks overriding
 * ACaptureTableMeasure builders: a persistence hook that writes a DataResult into the saved
 * Indication with setWcdPeak, a print hook that reads that stored value back and formats it, and
 * an accessor that computes the value live from the indication. The accessor finds the
 * indication's peak measure, checks that the setup is one where the value can be trusted, then
 * asks ImpactRaypathTools.computeEchoDistance for an echo distance and formats it in millimetres
 * or inches. If the setup check fails, it reports NaN shown as "NA".
 */
package fr.pelnenia.impact.measurements.table.impl;

import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.ImpactRaypathTools;
import fr.pelnenia.impact.core.node.model.GeometrieNode;
import fr.pelnenia.impact.core.node.model.ImpactNode;
import fr.pelnenia.impact.core.node.model.WeldNode;
import fr.pelnenia.impact.imagerie.ibst.unit.AImpactUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.MilimeterUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.distance.DistanceInchUnit;
import fr.pelnenia.impact.imagerie.ibst.unitFormatter.IUnitFormatter;
import fr.pelnenia.impact.measurements.CaptureMeasIdentite;
import fr.pelnenia.impact.measurements.table.ACaptureTableMeasure;
import fr.pelnenia.impact.measurements.table.CaptureTableUnitFormatterBuilder;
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
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.Geometrie;
import fr.pelnenia.impact.uimodel.Indication;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.math.geom3d.Repere3D;

public class CaptureTableMeasureWcdPeak extends ACaptureTableMeasure {

    /**
     * A single shared instance built when the class loads; the public constructor still lets other
     * code create its own instances.
     */
    protected static final CaptureTableMeasureWcdPeak INSTANCE = new CaptureTableMeasureWcdPeak();

    public CaptureTableMeasureWcdPeak() {
        // Binds the measure identity MEASURE_WCD_PEAK to the table characteristic id_Wcd_Pic for
        // the base class.
        super(CaptureMeasIdentite.MEASURE_WCD_PEAK, CaptureCharacteristicUtil.CaptureCharacteristic.id_Wcd_Pic);
    }

    @Override
    protected ICaptureCharacteristicPersistance buildCaptureCharacteristicPersistance(ICaptureCharacteristic captureCharacteristic) {
        // Persists the numeric result into the Indication's Wcd peak field; saving is valid only
        // while this measure reports itself available.
        return new PersistanceNumber(captureCharacteristic) {

            @Override
            protected void set(Indication indicationSave, DataResult result) {
                indicationSave.setWcdPeak(result);
            }

            @Override
            protected boolean isValid() {
                // Qualified with the outer instance so the measure's own availability is consulted
                // from inside the anonymous subclass.
                return CaptureTableMeasureWcdPeak.this.isAvailable();
            }
        };
    }

    @Override
    protected ICaptureCharacteristicPrint buildCaptureCharacteristicPrint(ICaptureCharacteristic captureCharacteristic) {
        return new ICaptureCharacteristicPrint() {
            @Override
            public ICaptureCharacteristicAccessor.Data printCaptureCharacteristic(Indication indicationToPrint, ICaptureCharacteristicAccessor.Data data) {
                // Clears the reused Data first so fields from an earlier row cannot leak into this
                // one.
                data.resetData();
                // Reads back whatever value was saved, with no unit conversion here; the inherited
                // format builds the display string.
                data.value = indicationToPrint.getWcdPeak().getValue();
                data.valueFormat = format(data.value);
                return data;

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

                // After the reset, an indication without a peak measure skips all computation and
                // returns this reset Data through formatterDataNAN.
                data.resetData();

                ICapturePeakMeasure peakMeasure = CapturePeakMeasureOperatorUtil.getValuePeakMeasureOperator(indication);
                if (peakMeasure != null) {
                    //now the measure is valide
                    final WeldNode<?> weldNode = DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getWeldNode();

                    ImpactNode impactNode = DefaultContext.getGlobalContext().getImpactNode();
                    GeometrieNode geometrieNode = impactNode.getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getGeometrieNode();
                    Geometrie geometrie = geometrieNode.getValue();

                    // All four conditions must hold: not TOFD, not a delta gate, weld value
                    // present, not an imported-laws scan, not a nozzle geometry. If any one fails,
                    // the result is NaN with the text "NA" rather than a distance.
                    if (!ImpactTools.isTOFDMode(CaptureIndicationTools.getRafaleNode(indication).getValue()) && !ImpactTools.isDeltaGateId(indication.getGateId()) // on ne veut pas avoir de problème avec les delta gate
                            && (weldNode.getValue() != null) // si pas de défo, on ne sait pas quoi choisir
                            && !ImpactTools.isBalayageImportCivaLaws(CaptureIndicationTools.getRafaleNode(indication).getValue()) // si balayage importe on n'a pas une donnée dont on est sûr
                            && !ImpactTools.isNozzle(geometrie)) { // si piquage on n'a pas une donnée dont on est sûr

                        double value;
                        try {
                            // Inputs are the impact value, a local 3D ray path from the inherited
                            // computeRayPath3DLocal, the peak time, the emitting transducer's
                            // positioning element from the calibration map, and the control frame
                            // for the peak's increment and getNumBalayage indices. Any exception
                            // is rethrown wrapped, so a failed computation reaches the caller
                            // instead of becoming NaN.
                            value = ImpactRaypathTools.computeEchoDistance(
                                    DefaultContext.getGlobalContext().getImpactNode().getValue(),
                                    computeRayPath3DLocal(indication, peakMeasure),
                                    peakMeasure.getTps(),
                                    DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode().getMapTransducerPositionningNode().getElementNode(CaptureIndicationTools.getRafaleNode(indication).getTransducerEmissionNode()).getValue(),
                                    Repere3D.fromArray(indication.getIbstViewContext().getSourceNode().getInstance().getRepereControle(peakMeasure.getNumIncrement(), peakMeasure.getNumBalayage()))
                            );
                        } catch (Exception e) {
                            throw new RuntimeException(e);
                        }

                        //build unit
                        AImpactUnit unit;
                        // Only MILIMETER and INCH are handled; any other unit throws
                        // UnsupportedOperationException outside the try, so this accessor must be
                        // built only for those two units.
                        if (enumUnit == EnumUnit.MILIMETER) {
                            unit = MilimeterUnit.get();
                        } else if (enumUnit == EnumUnit.INCH) {
                            unit = DistanceInchUnit.get();
                        } else {
                            throw new UnsupportedOperationException();
                        }
                        IUnitFormatter ampFormatter = CaptureTableUnitFormatterBuilder.build(unit);
                        // The numeric value and the text both come from the same formatter and the
                        // same raw distance, so they stay consistent.
                        data.value = ampFormatter.getDisplayed(value);
                        data.valueFormat = ampFormatter.format(value);
                    } else {
                        data.value = Double.NaN;
                        data.valueFormat = "NA";
                    }

                }
                // Every path, including the reset and "NA" cases, ends in the inherited
                // formatterDataNAN.
                return formatterDataNAN(data);
            }
        };
    }
}
