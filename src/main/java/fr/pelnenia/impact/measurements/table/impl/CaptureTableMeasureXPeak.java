/*
 * Supplies the X column of the indication table: persistence through setX, printing of the stored
 * value, and an accessor that reports the peak measure's getAmpMaxX. The accessor formats that
 * value in inches or millimetres. It returns "NA" for cylindrical geometries, and it leaves the
 * Data in its reset state when the indication has no peak measure.
 */
package fr.pelnenia.impact.measurements.table.impl;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.imagerie.ibst.unit.MilimeterUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.distance.DistanceInchUnit;
import fr.pelnenia.impact.imagerie.ibst.unitFormatter.IUnitFormatter;
import fr.pelnenia.impact.measurements.CaptureMeasIdentite;
import fr.pelnenia.impact.measurements.table.ACaptureTableMeasure;
import fr.pelnenia.impact.measurements.table.CaptureTableUnitFormatterBuilder;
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

public class CaptureTableMeasureXPeak extends ACaptureTableMeasure {

    /**
     * A single shared instance built when the class loads; the constructor stays public.
     */
    protected static final CaptureTableMeasureXPeak INSTANCE = new CaptureTableMeasureXPeak();

    public CaptureTableMeasureXPeak() {
        // Binds the measure identity MEASURE_X_SPECIMEN to the table characteristic id_X.
        super(CaptureMeasIdentite.MEASURE_X_SPECIMEN, CaptureCharacteristicUtil.CaptureCharacteristic.id_X);
    }

    @Override
    protected ICaptureCharacteristicPersistance buildCaptureCharacteristicPersistance(ICaptureCharacteristic captureCharacteristic) {
        // Persists the numeric X into the Indication; saving is valid only while this measure
        // reports itself available.
        return new PersistanceNumber(captureCharacteristic) {
            @Override
            protected void set(Indication indicationSave, DataResult result) {
                indicationSave.setX(result);
            }

            @Override
            protected boolean isValid() {
                return CaptureTableMeasureXPeak.this.isAvailable();
            }
        };

    }

    @Override
    protected ICaptureCharacteristicPrint buildCaptureCharacteristicPrint(ICaptureCharacteristic captureCharacteristic) {
        return new ICaptureCharacteristicPrint() {
            @Override
            public ICaptureCharacteristicAccessor.Data printCaptureCharacteristic(Indication indicationToPrint, ICaptureCharacteristicAccessor.Data data) {
                // Resets the reused Data, then shows the stored X as saved, with no unit
                // conversion.
                data.resetData();
                data.value = indicationToPrint.getX().getValue();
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

                data.resetData();

                // The geometry check runs before the peak lookup and the unit check, so a
                // cylindrical part gets "NA" for any unit, even one that would otherwise throw.
                if (ImpactTools.isCylindric(DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getGeometrieNode().getValue())) {//Nan case
                    data.value = Double.NaN;
                    data.valueFormat = "NA";
                } else {
                    ICapturePeakMeasure peakMeasure = CapturePeakMeasureOperatorUtil.getValuePeakMeasureOperator(indication);
                    // With no peak measure, nothing is set and the Data keeps the values from
                    // resetData.
                    if (peakMeasure != null) {

                        IUnitFormatter ampFormatter = null;

                        // The inch branch builds a new DistanceInchUnit, while the millimetre
                        // branch uses the shared MilimeterUnit.get(). Both branches format the
                        // same raw getAmpMaxX value, and any other unit throws
                        // UnsupportedOperationException.
                        if (enumUnit == EnumUnit.INCH) {
                            DistanceInchUnit inchUnit = new DistanceInchUnit();
                            ampFormatter = CaptureTableUnitFormatterBuilder.build(inchUnit);

                            data.value = ampFormatter.getDisplayed(peakMeasure.getAmpMaxX());
                            data.valueFormat = ampFormatter.format(peakMeasure.getAmpMaxX());
                        } else if (enumUnit == EnumUnit.MILIMETER) {
                            ampFormatter = CaptureTableUnitFormatterBuilder.build(MilimeterUnit.get());
                            data.value = ampFormatter.getDisplayed(peakMeasure.getAmpMaxX());
                            data.valueFormat = ampFormatter.format(peakMeasure.getAmpMaxX());
                        } else {
                            throw new UnsupportedOperationException();
                        }


                    }
                }
                // Every branch returns the Data as it stands, with no formatterDataNAN pass.
                return data;
            }
        };
    }
}
