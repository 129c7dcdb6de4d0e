/*
 * Supplies the sound path end column of the indication measurement table. Unlike the peak-based
 * columns, the accessor needs no peak measure operator. Specimen and true view types give NaN, and
 * other views call the base class's buildValueFromNotSpecimen for either a time-of-flight or a
 * distance value, according to the display unit. That value is then formatted for millimetres,
 * inches or microseconds and passed through formatterDataNAN. The persistance writes the result as
 * the saved indication's sound path end, and the print object reads it back with the base format.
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
import fr.pelnenia.impact.measurements.table.TypeMeasurement;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndication;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.CaptureCharacteristicUtil;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.ICaptureCharacteristic;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.ICaptureCharacteristicAccessor;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.ICaptureCharacteristicPersistance;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.ICaptureCharacteristicPrint;
import fr.pelnenia.impact.uimodel.DataResult;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.Indication;

public class CaptureTableMeasureSoundpathEnd extends ACaptureTableMeasure{

    /**
     * Shared instance created at class load; the public constructor still allows other instances.
     */
    protected static final CaptureTableMeasureSoundpathEnd INSTANCE = new CaptureTableMeasureSoundpathEnd();

    public CaptureTableMeasureSoundpathEnd() {
        super(CaptureMeasIdentite.MEASURE_SOUNDPATH_END, CaptureCharacteristicUtil.CaptureCharacteristic.id_Soundpath_End);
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
                // The value starts as NaN, and the first two branches keep it that way; the NaN
                // still goes through the unit formatter and formatterDataNAN below rather than
                // returning early.
                data.value = Double.NaN;
                double value = Double.NaN;
                // Specimen is tested before true, and either one leaves the value NaN; only other
                // view types reach the computation.
                if (indication.getIndicationCtrlGrObj().getIbstTypeView().isSpecimen()) {
                    value = Double.NaN;
                } else if (indication.getIndicationCtrlGrObj().getIbstTypeView().isTrue()) {
                    value = Double.NaN;
                } else {
                    // Both calls pass false and differ only in measurement type: microseconds ask
                    // for soundPathTof, and every other unit asks for soundPath.
                    if (enumUnit == EnumUnit.MICROSECONDS) {
                        value = buildValueFromNotSpecimen(indication, false, TypeMeasurement.soundPathTof);
                    } else {
                        value = buildValueFromNotSpecimen(indication, false, TypeMeasurement.soundPath);
                    }
                }
                // The unit is resolved only after the value is computed, so an unsupported unit on
                // a non-specimen view still runs buildValueFromNotSpecimen before
                // UnsupportedOperationException is thrown.
                AImpactUnit unit;
                if (enumUnit == EnumUnit.MILIMETER) {
                    unit =  MilimeterUnit.get();
                } else if (enumUnit == EnumUnit.INCH) {
                    unit = DistanceInchUnit.get();
                } else if (enumUnit == EnumUnit.MICROSECONDS) {
                    unit = MicrosecondUnit.get();
                } else {
                    throw new UnsupportedOperationException();
                }
                // Unlike the average and peak columns, microseconds also go through the
                // three-argument builder here, with the computed value passed in.
                IUnitFormatter ampFormatter = CaptureTableUnitFormatterBuilder.build( unit,enumUnit, value);
                data.value = ampFormatter.getDisplayed(value);
                data.valueFormat = ampFormatter.format(value);
                return formatterDataNAN(data);
            }
        };

    }

    @Override
    protected ICaptureCharacteristicPersistance buildCaptureCharacteristicPersistance(ICaptureCharacteristic captureCharacteristic) {
        // Number-backed persistence whose isValid defers to the base class isAvailable rather than
        // testing the value.
        return new PersistanceNumber(captureCharacteristic) {
            @Override
            protected void set(Indication indicationSave, DataResult result) {
                indicationSave.setSoundpathEnd(result);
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
                // The print path reads the saved DataResult and formats its raw value with the
                // base format instead of the unit formatter.
                data.value = indicationToPrint.getSoundpathEnd().getValue();
                data.valueFormat = format(data.value);
                return data;
            }
        };
    }
}
