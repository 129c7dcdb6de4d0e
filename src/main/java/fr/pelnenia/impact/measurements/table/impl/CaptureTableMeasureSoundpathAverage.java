/*
 * Supplies the average sound path over the area column of the indication measurement table. The
 * accessor is built for one display unit. It takes the depth-min peak measure of a live indication
 * and converts the average sound path either as a time of flight in microseconds or as a distance
 * in millimetres or inches. The conversion goes through a formatter from
 * CaptureTableUnitFormatterBuilder, and the result is passed through the base class's
 * formatterDataNAN. The persistance stores the numeric result on a saved Indication, and the print
 * object reads it back and formats it with the base class's format.
 */
package fr.pelnenia.impact.measurements.table.impl;

import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.ICaptureCharacteristicAccessor.Data;
import fr.pelnenia.impact.imagerie.ibst.unit.AImpactUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.MicrosecondUnit;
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
import fr.pelnenia.impact.uimodel.Indication;
import fr.pelnenia.impact.util.ImpactTools;

public class CaptureTableMeasureSoundpathAverage extends ACaptureTableMeasure {

    /**
     * Shared instance created at class load; the public constructor still allows other instances.
     */
    protected static final CaptureTableMeasureSoundpathAverage INSTANCE = new CaptureTableMeasureSoundpathAverage();

    public CaptureTableMeasureSoundpathAverage() {
        super(CaptureMeasIdentite.MEASURE_SOUNDPATH_AVG_AREA, CaptureCharacteristicUtil.CaptureCharacteristic.id_Soundpath_Average_Area);
    }

    @Override
    protected ICaptureCharacteristicPersistance buildCaptureCharacteristicPersistance(ICaptureCharacteristic captureCharacteristic) {
        // Number-backed persistence whose isValid defers to the base class isAvailable, so whether
        // the average is written depends on that check rather than on the value itself.
        return new PersistanceNumber(captureCharacteristic) {
            @Override
            protected void set(Indication indicationSave, DataResult result) {
                indicationSave.setSoundPathAverageArea(result);
            }

            @Override
            protected boolean isValid() {
                return isAvailable();
            }
        };
    }

    @Override
    protected ICaptureCharacteristicPrint buildCaptureCharacteristicPrint(ICaptureCharacteristic captureCharacteristic) {
        return new ICaptureCharacteristicPrint() {

            @Override
            public Data printCaptureCharacteristic(Indication indicationToPrint, Data data) {
                data.resetData();
                // The saved raw value is re-formatted with the base format, not with the unit
                // formatter the accessor used when the table was live.
                data.value = indicationToPrint.getSoundPathAverageArea().getValue();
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
                return this.getData(indication, new Data());
            }


            @Override
            public Data getData(ICaptureIndication indication, Data data) {
                data.resetData();
                // Unlike the shot and peak columns, this reads the depth-min peak measure
                // operator; when it is null nothing is set after resetData, and the reset Data
                // goes straight to formatterDataNAN.
                ICapturePeakMeasure peakMeasure = CapturePeakMeasureOperatorUtil.getValueDepthMinPeakMeasureOperator(indication);
                if (peakMeasure != null) {
                    // TOFD mode and ATFM or FTP scans get no average sound path in this column,
                    // only NaN with NA text; the Rafale node is looked up again for each of the
                    // three tests.
                    if(ImpactTools.isTOFDMode(CaptureIndicationTools.getRafaleNode(indication).getValue())
                            || ImpactTools.isBalayageATFM(CaptureIndicationTools.getRafaleNode(indication).getValue())
                            || ImpactTools.isBalayageFTP(CaptureIndicationTools.getRafaleNode(indication).getValue())){
                        data.value = Double.NaN;
                        data.valueFormat = "NA";
                    }else {
                        // Microseconds use the time-of-flight average and build the formatter from
                        // the unit alone. Distance units use the millimetre average and also pass
                        // the unit kind and that value to the builder.
                        if (enumUnit == EnumUnit.MICROSECONDS) {
                            IUnitFormatter ampFormatter = CaptureTableUnitFormatterBuilder.build(MicrosecondUnit.get());
                            data.value = ampFormatter.getDisplayed(peakMeasure.getAverageSoundPathTofValue());
                            data.valueFormat = ampFormatter.format(peakMeasure.getAverageSoundPathTofValue());
                        } else {
                            AImpactUnit unit;
                            if (enumUnit == EnumUnit.MILIMETER) {
                                unit =  MilimeterUnit.get();
                            } else if (enumUnit == EnumUnit.INCH) {
                                unit =  DistanceInchUnit.get();
                            } else {
                                // Any unit other than microseconds, millimetres or inches throws
                                // UnsupportedOperationException. This happens when getData runs on
                                // a row with a usable peak measure, not when the accessor is
                                // built.
                                throw new UnsupportedOperationException();
                            }
                            IUnitFormatter ampFormatter = CaptureTableUnitFormatterBuilder.build( unit,enumUnit, peakMeasure.getAverageSoundPathMmValue());
                            // The number and the text come from the same formatter applied to the
                            // same source value, so they always agree.
                            data.value = ampFormatter.getDisplayed(peakMeasure.getAverageSoundPathMmValue());
                            data.valueFormat = ampFormatter.format(peakMeasure.getAverageSoundPathMmValue());
                        }
                    }
                }
                // Every branch, including the NA branch and the no-peak branch, ends in the base
                // formatterDataNAN, which settles the final form of NaN results.
                return formatterDataNAN(data);
            }
        };


    }
}
