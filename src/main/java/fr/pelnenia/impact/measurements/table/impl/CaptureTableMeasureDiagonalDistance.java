/*
 * Supplies the diagonal-distance column of the indication table, registered under
 * MEASURE_DIAGONAL_DISTANCE and id_Diagonal_Distance. The accessor computes a value only for views
 * that are neither specimen nor true, through buildValueFromNotSpecimen with the flag false and
 * TypeMeasurement.diagonalDistance. Specimen and true views get NaN. The result is formatted in
 * millimetres or inches, stored through setDiagonalDistance, and printed back from
 * getDiagonalDistance.
 */
package fr.pelnenia.impact.measurements.table.impl;

import fr.pelnenia.impact.imagerie.ibst.unit.AImpactUnit;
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

public class CaptureTableMeasureDiagonalDistance extends ACaptureTableMeasure{

    /**
     * Shared instance created when the class loads.
     */
    protected static final CaptureTableMeasureDiagonalDistance INSTANCE = new CaptureTableMeasureDiagonalDistance();

    public CaptureTableMeasureDiagonalDistance() {
        super(CaptureMeasIdentite.MEASURE_DIAGONAL_DISTANCE, CaptureCharacteristicUtil.CaptureCharacteristic.id_Diagonal_Distance);
    }

    @Override
    protected ICaptureCharacteristicAccessor buildCaptureCharacteristicAccessor(EnumUnit enumUnit) {
        return new ICaptureCharacteristicAccessor() {
            @Override
            public Data getData(ICaptureIndication indication) {
                // Allocates a new Data and delegates to the overload below.
                return getData(indication, new Data());
            }

            @Override
            public Data getData(ICaptureIndication indication, Data data) {
                // Reset so that a reused Data starts empty.
                data.resetData();
                double value= Double.NaN;
                // Specimen and true views have no diagonal distance here: both branches leave NaN,
                // which still passes through the formatter and formatterDataNAN.
                if(indication.getIndicationCtrlGrObj().getIbstTypeView().isSpecimen())
                {
                    value = Double.NaN;
                }
                else if(indication.getIndicationCtrlGrObj().getIbstTypeView().isTrue())
                {
                    value = Double.NaN;
                }
                else
                {
                    // Unlike the depth-start column, the flag passed here is false.
                    value = buildValueFromNotSpecimen(indication, false, TypeMeasurement.diagonalDistance);
                }

                // An unsupported enumUnit throws UnsupportedOperationException for every
                // indication, including specimen and true views whose value is already NaN.
                AImpactUnit unit;
                if( enumUnit == EnumUnit.MILIMETER){
                    unit =  MilimeterUnit.get();
                }
                else if (enumUnit == EnumUnit.INCH){
                    unit = DistanceInchUnit.get();
                }
                else throw new UnsupportedOperationException();

                // This formatter is built from the unit alone, without the enum or the value that
                // the depth columns pass in.
                IUnitFormatter ampFormatter = CaptureTableUnitFormatterBuilder.build(unit);
                data.value  = ampFormatter.getDisplayed(value);
                data.valueFormat = ampFormatter.format(value);

                return formatterDataNAN(data);
            }
        };
    }

    @Override
    protected ICaptureCharacteristicPersistance buildCaptureCharacteristicPersistance(ICaptureCharacteristic captureCharacteristic) {
        return new PersistanceNumber(captureCharacteristic){
            @Override
            protected void set(Indication indicationSave, DataResult result) {
                // The saved DataResult is what the print object below reads back.
                indicationSave.setDiagonalDistance(result);
            }

            @Override
            protected boolean isValid() {
                return isAvailable() ;
            }
        };
    }

    @Override
    protected ICaptureCharacteristicPrint buildCaptureCharacteristicPrint(ICaptureCharacteristic captureCharacteristic) {
        return new ICaptureCharacteristicPrint(){
            @Override
            public ICaptureCharacteristicAccessor.Data printCaptureCharacteristic(Indication indicationToPrint, ICaptureCharacteristicAccessor.Data data) {
                data.resetData();
                // Prints the stored diagonal distance instead of recomputing it from the
                // indication.
                data.value = indicationToPrint.getDiagonalDistance().getValue();
                data.valueFormat  = format(data.value);
                return data;
            }
        };
    }
}
