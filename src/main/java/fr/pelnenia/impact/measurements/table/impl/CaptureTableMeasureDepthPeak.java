/*
 * Supplies the depth-at-peak column of the indication table, registered under MEASURE_DEPTH_PEAK
 * and id_Depth_Pic. The accessor reads the peak measure of a live indication. It blanks the cell
 * as NaN with "NA" when the peak time is unusable or when the gate or the getRafaleNode value
 * rules it out. Otherwise it turns computeDepth's result into a millimetre or inch display. The
 * persistence object writes a DataResult into Indication through setDepthPic, and the print object
 * reads that stored value back through getDepthPic, so printing shows what was saved and does not
 * recompute it.
 */
package fr.pelnenia.impact.measurements.table.impl;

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
import fr.pelnenia.impact.uimodel.Indication;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.ModelConstants;

public class CaptureTableMeasureDepthPeak extends ACaptureTableMeasure {

    /**
     * Single shared instance built when the class loads; the public constructor still allows other
     * instances.
     */
    protected static final CaptureTableMeasureDepthPeak INSTANCE = new CaptureTableMeasureDepthPeak();

    public CaptureTableMeasureDepthPeak() {
        super(CaptureMeasIdentite.MEASURE_DEPTH_PEAK, CaptureCharacteristicUtil.CaptureCharacteristic.id_Depth_Pic);
    }

    @Override
    protected ICaptureCharacteristicPersistance buildCaptureCharacteristicPersistance(ICaptureCharacteristic captureCharacteristic) {
        // PersistanceNumber receives the characteristic, and this subclass only supplies where the
        // result is stored and when storing is allowed.
        return new PersistanceNumber(captureCharacteristic){
            @Override
            protected void set(Indication indicationSave, DataResult result) {
                indicationSave.setDepthPic(result);
            }

            @Override
            protected boolean isValid() {
                // Validity is exactly the inherited availability check; no extra condition on the
                // depth value is added here.
                return isAvailable();
            }
        } ;
    }

    @Override
    protected ICaptureCharacteristicAccessor buildCaptureCharacteristicAccessor(final EnumUnit enumUnit) {
        // enumUnit is captured once when the accessor is built, so a different unit needs a new
        // accessor.
        return new ICaptureCharacteristicAccessor() {
            @Override
            public Data getData(ICaptureIndication indication) {
                // Allocates a fresh Data and delegates, so both overloads share one code path.
                return getData(indication, new Data());
            }

            @Override
            public Data getData(ICaptureIndication indication, Data data) {
                // The caller's Data is reset first so a reused object never carries a value from a
                // previous row; with no peak measure it is returned in this reset state.
                data.resetData();

                ICapturePeakMeasure peakMeasure = CapturePeakMeasureOperatorUtil.getValuePeakMeasureOperator(indication);
                if(peakMeasure != null) {
                    // getTps is used as the peak time; an infinite or NaN value means there is no
                    // usable peak.
                    double tof = peakMeasure.getTps();

                    // Short-circuit order means the gate id and the getRafaleNode lookup are only
                    // consulted when the time is finite; any of the four conditions yields NaN
                    // with the literal "NA" text.
                    if(Double.isInfinite(tof) || Double.isNaN(tof) || indication.getGateId() ==ModelConstants.ATFM_PROFIL_GATE_ID || ImpactTools.isBalayageImportCivaLaws( CaptureIndicationTools.getRafaleNode(indication).getValue()) ) {
                        data.value = Double.NaN;
                        data.valueFormat = "NA";
                    }else {
                        double value = computeDepth(indication, peakMeasure);
                        AImpactUnit unit;
                        // The unit is chosen only in this branch, so an unsupported enumUnit
                        // throws UnsupportedOperationException only for indications that reach it;
                        // rows that are NA or have no peak return normally.
                        if( enumUnit == EnumUnit.MILIMETER){
                            unit =  MilimeterUnit.get();
                        }
                        else if (enumUnit == EnumUnit.INCH){
                            unit = DistanceInchUnit.get();
                        }
                        else throw new UnsupportedOperationException();
                        // The formatter depends on the unit, the enum and the value itself, and
                        // both the displayed number and its text come from it so the two stay
                        // consistent.
                        IUnitFormatter ampFormatter = CaptureTableUnitFormatterBuilder.build(unit, enumUnit, value);
                        data.value = ampFormatter.getDisplayed(value);
                        data.valueFormat = ampFormatter.format(value);
                    }
                }
                // Every path, including the one with no peak, goes through formatterDataNAN before
                // returning.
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
                // Prints the value saved by setDepthPic, not a fresh computation from the
                // indication.
                data.value = indicationToPrint.getDepthPic().getValue();
                data.valueFormat  = format(data.value);
                return data;
            }
        };
    }

}
