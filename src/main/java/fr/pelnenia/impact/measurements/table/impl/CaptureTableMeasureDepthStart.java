/*
 * Supplies the depth-start column of the indication table, registered under MEASURE_DEPTH_START
 * and id_Depth_Start. The accessor picks one of three inherited builders according to the
 * indication's IbstTypeView, passing each the flag true and TypeMeasurement.depth. It then formats
 * the result in millimetres or inches. Saving goes through setDepthStart and printing reads
 * getDepthStart back, so printed values are the persisted ones.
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

public class CaptureTableMeasureDepthStart extends ACaptureTableMeasure{

    /**
     * Shared instance created when the class loads.
     */
    protected static final CaptureTableMeasureDepthStart INSTANCE = new CaptureTableMeasureDepthStart();

    public CaptureTableMeasureDepthStart() {
        super(CaptureMeasIdentite.MEASURE_DEPTH_START, CaptureCharacteristicUtil.CaptureCharacteristic.id_Depth_Start);
    }

    @Override
    protected ICaptureCharacteristicPersistance buildCaptureCharacteristicPersistance(ICaptureCharacteristic captureCharacteristic) {
        return new PersistanceNumber(captureCharacteristic){
            @Override
            protected void set(Indication indicationSave, DataResult result) {
                indicationSave.setDepthStart(result);
            }

            @Override
            protected boolean isValid() {
                // Saving is allowed exactly when the inherited isAvailable check passes.
                return isAvailable() ;
            }
        };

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
                data.resetData();
                // This NaN is overwritten by whichever branch runs, so it never reaches the
                // formatter unchanged.
                double value= Double.NaN;
                // Specimen is tested before isTrue, so a view that reports both is handled by
                // buildValueFromSpecimen.
                if(indication.getIndicationCtrlGrObj().getIbstTypeView().isSpecimen())
                {
                    value = buildValueFromSpecimen(indication, true, TypeMeasurement.depth);
                }
                else if(indication.getIndicationCtrlGrObj().getIbstTypeView().isTrue())
                {
                    value = buildValueFromVrai(indication, true, TypeMeasurement.depth);
                }
                else
                {
                    // Every other view type falls through to buildValueFromNotSpecimen.
                    value = buildValueFromNotSpecimen(indication, true, TypeMeasurement.depth);
                }

                // Unlike the depth-at-peak column there is no null or NA guard, so an unsupported
                // enumUnit throws for every indication, after the value has already been computed.
                AImpactUnit unit;
                if( enumUnit == EnumUnit.MILIMETER){
                    unit =  MilimeterUnit.get();
                }
                else if (enumUnit == EnumUnit.INCH){
                    unit = DistanceInchUnit.get();
                }
                else throw new UnsupportedOperationException();

                // The formatter depends on the unit, the enum and the value, and it supplies both
                // the displayed number and its text.
                IUnitFormatter ampFormatter = CaptureTableUnitFormatterBuilder.build(unit, enumUnit, value);
                data.value  = ampFormatter.getDisplayed(value);
                data.valueFormat = ampFormatter.format(value);

                // NaN results from the builders are passed on to formatterDataNAN like any other
                // value.
                return formatterDataNAN(data);
            }
        };
    }

    @Override
    protected ICaptureCharacteristicPrint buildCaptureCharacteristicPrint(ICaptureCharacteristic captureCharacteristic) {
        return new ICaptureCharacteristicPrint(){
            @Override
            public ICaptureCharacteristicAccessor.Data printCaptureCharacteristic(Indication indicationToPrint, ICaptureCharacteristicAccessor.Data data) {
                data.resetData();
                // Reads the DataResult stored by setDepthStart rather than recomputing it.
                data.value = indicationToPrint.getDepthStart().getValue();
                data.valueFormat  = format(data.value);
                return data;
            }
        };
    }
}
