/*
 * Provides the primary id column, filled only for top-level indications that are not segment
 * indications. Manual-merged or AA-weld sizing adds a suffix to the shown text. Persistence writes
 * a present value back as an Integer id, and print reads the id from a saved Indication. The
 * column reports itself as not displayable.
 */
package fr.pelnenia.impact.measurements.table.impl;

import fr.pelnenia.impact.measurements.CaptureMeasIdentite;
import fr.pelnenia.impact.measurements.table.ACaptureTableMeasure;
import fr.pelnenia.impact.presenter.controle.relecture.indications.CaptureIndicationTools;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndication;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.CaptureCharacteristicUtil;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.ICaptureCharacteristic;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.ICaptureCharacteristicAccessor;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.ICaptureCharacteristicPersistance;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.ICaptureCharacteristicPrint;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.Indication;

public class CaptureTableMeasureId extends ACaptureTableMeasure {

    /**
     * Public shared instance; the constructor stays public, so other instances can still be made.
     */
    public static final CaptureTableMeasureId INSTANCE = new CaptureTableMeasureId();

    public CaptureTableMeasureId() {
        super(CaptureMeasIdentite.MEASURE_ID, CaptureCharacteristicUtil.CaptureCharacteristic.id_id);
    }

    @Override
    public boolean isDisplayable() {
        // The column is hidden from display while its persistence, print and accessor stay in use.
        return false;
    }

    @Override
    protected ICaptureCharacteristicPersistance buildCaptureCharacteristicPersistance(final ICaptureCharacteristic captureCharacteristic) {
        // set writes only when a value is present, so the empty Data left for child or segment
        // indications keeps the saved id; a present value must be an Integer or the cast throws
        // ClassCastException.
        return new PersistanceString(captureCharacteristic) {
            @Override
            protected void set(final Indication indicationSave, final ICaptureCharacteristicAccessor.Data data) {
                if (data.value != null) {
                    indicationSave.setId((Integer)data.value);
                }
            }
        };
    }

    @Override
    protected ICaptureCharacteristicPrint buildCaptureCharacteristicPrint(final ICaptureCharacteristic captureCharacteristic) {
        return new ICaptureCharacteristicPrint() {

            @Override
            public ICaptureCharacteristicAccessor.Data printCaptureCharacteristic(final Indication indicationToPrint, ICaptureCharacteristicAccessor.Data data) {
                data.resetData();
                data.value = indicationToPrint.getId();
                // Print shows the bare stored id without the sizing suffix that getData adds.
                data.valueFormat = format(data.value);
                return data;
            }
        };
    }

    @Override
    protected ICaptureCharacteristicAccessor buildCaptureCharacteristicAccessor(final EnumUnit enumUnit) {
        return new ICaptureCharacteristicAccessor() {

            @Override
            public Data getData(final ICaptureIndication indication) {
                return getData(indication, new Data());
            }

            @Override
            public Data getData(final ICaptureIndication indication, Data data) {
                data.resetData();
                // only top-level indications that are not segment indications get an id here
                if (!indication.getIndicationManager().getIndicationGroup().hasParent(indication) && !CaptureIndicationTools.isGSegmentIndication(indication)) {
                    data.value = indication.getId();
                    // Suffix examples: id 12 with Manual_Merged shows "12-M", with AA_Weld
                    // "12-AA", and with any other or null sizing type just "12".
                    if ((indication.getSizingType() != null) && (indication.getSizingType() == CaptureIndicationTools.SizingType.Manual_Merged)) {
                        data.valueFormat = data.value.toString()+"-M";
                    } else if ((indication.getSizingType() != null) && (indication.getSizingType() == CaptureIndicationTools.SizingType.AA_Weld)) {
                        data.valueFormat = data.value.toString()+"-AA";
                    } else {
                        data.valueFormat = data.value.toString();
                    }
                }

                // Child and segment indications come back with a reset, empty Data; the second-id
                // column fills those rows instead.
                return data;
            }
        };
    }
}
