/*
 * Supplies the shot column of the indication measurement table, tied by the base class to the
 * MEASURE_SHOT identity and the id_Shot characteristic. The accessor reads a live indication
 * through its peak measure operator and yields a shot number with its text. The persistance copies
 * that number into a saved Indication, and the print object reads it back from the saved
 * Indication. The accessor and the print object both call resetData on the Data they are given
 * before filling it, so a Data reused across rows carries nothing from the previous row.
 */
package fr.pelnenia.impact.measurements.table.impl;

import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.ICaptureCharacteristicAccessor.Data;
import fr.pelnenia.impact.measurements.CaptureMeasIdentite;
import fr.pelnenia.impact.measurements.table.ACaptureTableMeasure;
import fr.pelnenia.impact.presenter.controle.relecture.indications.CaptureIndicationTools;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndication;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.CaptureCharacteristicUtil;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.ICaptureCharacteristic;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.ICaptureCharacteristicAccessor;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.ICaptureCharacteristicPersistance;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.ICaptureCharacteristicPrint;
import fr.pelnenia.impact.presenter.controle.relecture.operators.peak.CapturePeakMeasureOperatorUtil;
import fr.pelnenia.impact.presenter.controle.relecture.operators.peak.ICapturePeakMeasure;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.Indication;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.util.ImpactTools;

public class CaptureTableMeasureShot extends ACaptureTableMeasure{

    /**
     * Shared instance created at class load; the constructor stays public, so further instances
     * can still be built elsewhere.
     */
    protected static final CaptureTableMeasureShot INSTANCE = new CaptureTableMeasureShot();

    public CaptureTableMeasureShot() {
        super(CaptureMeasIdentite.MEASURE_SHOT, CaptureCharacteristicUtil.CaptureCharacteristic.id_Shot);
    }

    @Override
    protected ICaptureCharacteristicPersistance buildCaptureCharacteristicPersistance(
            ICaptureCharacteristic captureCharacteristic) {
        // String-backed persistence whose set only writes when the accessor produced a value, so
        // an indication that showed NA leaves the saved shot untouched.
        return new PersistanceString(captureCharacteristic) {

            @Override
            protected void set(Indication indicationSave, Data data) {
                if (data.value != null) {
                    // The cast requires data.value to be an Integer; any other boxed number type
                    // stored there would throw ClassCastException at save time.
                    indicationSave.setShot( (Integer) data.value);
                }
            }
        };
    }

    @Override
    protected ICaptureCharacteristicPrint buildCaptureCharacteristicPrint(ICaptureCharacteristic captureCharacteristic) {
        return new ICaptureCharacteristicPrint() {

            @Override
            public Data printCaptureCharacteristic(Indication indicationToPrint, Data data) {
                // The print path has no NA fallback: the text is simply String.valueOf of whatever
                // getShot returns from the saved indication.
                data.resetData();
                data.value = indicationToPrint.getShot();
                data.valueFormat = String.valueOf(data.value);
                return data;
            }
        };
    }

    @Override
    protected ICaptureCharacteristicAccessor buildCaptureCharacteristicAccessor(EnumUnit enumUnit) {
        return new ICaptureCharacteristicAccessor() {
            @Override
            public Data getData(ICaptureIndication indication) {
                // Convenience overload that allocates a new Data on each call; callers that reuse
                // one Data across rows should call the two-argument form instead.
                return this.getData(indication, new Data());
            }

            @Override
            public Data getData(ICaptureIndication indication, Data data) {
                data.resetData();
                // Without a peak measure operator on the indication there is no shot to read, so
                // the else branch below reports a null value with NA text.
                ICapturePeakMeasure peakMeasure = CapturePeakMeasureOperatorUtil.getValuePeakMeasureOperator(indication);
                if (peakMeasure != null) {
                    Rafale r = CaptureIndicationTools.getRafaleNode(indication).getValue();
                    // For electronic, compound and CIVA-law-import scans the column shows the
                    // peak's getNumSequence value; every other scan shows getNumTir.
                    if (ImpactTools.isBalayageElectronique(r) || ImpactTools.isBalayageCompound(r) || ImpactTools.isBalayageImportCivaLaws(r)) {
                        data.value = peakMeasure.getNumSequence();
                    } else {
                        data.value = peakMeasure.getNumTir();
                    }
                    data.valueFormat = String.valueOf(data.value);

                } else {
                    // A null value paired with NA text is what lets the persistance skip writing
                    // the shot for this row.
                    data.value = null;
                    data.valueFormat = "NA";
                }
                return data;
            }
        };
    }
}
