/*
 * Supplies the peak sound path column of the indication measurement table. The accessor takes the
 * indication's peak measure and converts it to the chosen unit. That conversion is skipped when
 * the peak time is infinite or NaN, or when the scan is TOFD, ATFM, FTP or a CIVA-law import. For
 * microseconds it subtracts one segment time of a locally computed 3D ray path from the peak time,
 * and for millimetres or inches it uses the base class's computeSoundPath. All results pass
 * through formatterDataNAN. The persistance stores the result as the indication's sound path, and
 * the print object reformats it from the saved value.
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

public class CaptureTableMeasureSoundpathPeak extends ACaptureTableMeasure{

    /**
     * Shared instance created at class load; the public constructor still allows other instances.
     */
    protected static final CaptureTableMeasureSoundpathPeak INSTANCE = new CaptureTableMeasureSoundpathPeak();

    public CaptureTableMeasureSoundpathPeak() {
        super(CaptureMeasIdentite.MEASURE_SOUNDPATH_PEAK, CaptureCharacteristicUtil.CaptureCharacteristic.id_Soundpath);
    }

    @Override
    protected ICaptureCharacteristicPersistance buildCaptureCharacteristicPersistance(ICaptureCharacteristic captureCharacteristic) {
        // Number-backed persistence whose isValid defers to the base class isAvailable rather than
        // testing the value.
        return new PersistanceNumber(captureCharacteristic) {
            @Override
            protected void set(Indication indicationSave, DataResult result) {
                indicationSave.setSoundpath(result);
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
                // formatter used by the accessor.
                data.value = indicationToPrint.getSoundpath().getValue();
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
                // This uses the same peak measure operator as the shot column; with no peak
                // measure, the reset Data goes straight to formatterDataNAN.
                ICapturePeakMeasure peakMeasure = CapturePeakMeasureOperatorUtil.getValuePeakMeasureOperator(indication);
                if (peakMeasure != null) {

                    // A non-finite peak time gives no sound path, and the four listed scan kinds
                    // are excluded as well; each case yields NaN with NA text. The time check
                    // comes first, so those scans are only tested when the time is finite.
                    if (Double.isInfinite(peakMeasure.getTps()) || Double.isNaN(peakMeasure.getTps())
                            || ImpactTools.isTOFDMode(CaptureIndicationTools.getRafaleNode(indication).getValue())
                            || ImpactTools.isBalayageATFM(CaptureIndicationTools.getRafaleNode(indication).getValue())
                            || ImpactTools.isBalayageFTP(CaptureIndicationTools.getRafaleNode(indication).getValue())
                            || ImpactTools.isBalayageImportCivaLaws(CaptureIndicationTools.getRafaleNode(indication).getValue())) {
                        data.value = Double.NaN;
                        data.valueFormat = "NA";
                    } else {
                        if(enumUnit == EnumUnit.MICROSECONDS){
                            // The tps array of the ray path is indexed by computeSegmentInput to
                            // pick one segment's time. Subtracting that time from getTps gives the
                            // displayed time; for example, a peak time of 25.0 µs and a segment
                            // time of 7.5 µs show 17.5 µs.
                            double trajet = computeRayPath3DLocal(indication, peakMeasure).tps[computeSegmentInput(indication)];
                            IUnitFormatter ampFormatter = CaptureTableUnitFormatterBuilder.build(MicrosecondUnit.get());
                            // The subtraction is evaluated twice, once for the number and once for
                            // the text, on the same inputs, so both agree.
                            data.value = ampFormatter.getDisplayed(peakMeasure.getTps() - trajet);
                            data.valueFormat = ampFormatter.format(peakMeasure.getTps() - trajet);
                        }
                        else{
                            // The distance is computed before the unit check, so an unsupported
                            // unit still runs computeSoundPath before
                            // UnsupportedOperationException is thrown.
                            double value = computeSoundPath(indication, peakMeasure);
                            AImpactUnit unit;
                            if (enumUnit == EnumUnit.MILIMETER) {
                                unit= MilimeterUnit.get();
                            } else if (enumUnit ==  EnumUnit.INCH) {
                                unit = DistanceInchUnit.get();
                            } else {
                                throw new UnsupportedOperationException();
                            }
                            // As in the other distance cases, the builder receives the unit, the
                            // unit kind and the value itself.
                            IUnitFormatter ampFormatter = CaptureTableUnitFormatterBuilder.build(unit,enumUnit, value);
                            data.value = ampFormatter.getDisplayed(value);
                            data.valueFormat = ampFormatter.format(value);
                        }
                    }
                }
                // Every branch, including NA and the no-peak case, ends in the base
                // formatterDataNAN.
                return formatterDataNAN(data);
            }
        };
    }
}
