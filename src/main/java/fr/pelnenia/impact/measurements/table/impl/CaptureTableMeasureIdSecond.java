/*
 * Provides the secondary id column, which is the complement of the primary one. It is filled for
 * indications that have a parent in the indication group, shown as "parent-child", and for segment
 * indications, shown as the bare id. Persistence and print follow the same pattern as the primary
 * id, and the column is not displayable.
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

public class CaptureTableMeasureIdSecond extends ACaptureTableMeasure {

    /**
     * Public shared instance; the public constructor still allows other instances.
     */
    public static final CaptureTableMeasureIdSecond INSTANCE = new CaptureTableMeasureIdSecond();

    public CaptureTableMeasureIdSecond() {
        super(CaptureMeasIdentite.MEASURE_ID_SECOND, CaptureCharacteristicUtil.CaptureCharacteristic.id_id_second);
    }

    @Override
    public boolean isDisplayable() {
        return false;
    }

    @Override
    protected ICaptureCharacteristicPrint buildCaptureCharacteristicPrint(final ICaptureCharacteristic captureCharacteristic) {
        return new ICaptureCharacteristicPrint() {

            @Override
            public ICaptureCharacteristicAccessor.Data printCaptureCharacteristic(final Indication indicationToPrint, ICaptureCharacteristicAccessor.Data data) {
                data.resetData();
                data.value = indicationToPrint.getId();
                // String.valueOf writes the text "null" for a null value instead of throwing as
                // toString would.
                data.valueFormat = String.valueOf(data.value);
                return data;
            }
        };
    }

    @Override
    protected ICaptureCharacteristicPersistance buildCaptureCharacteristicPersistance(final ICaptureCharacteristic captureCharacteristic) {
        return new PersistanceString(captureCharacteristic) {
            @Override
            protected void set(final Indication indicationSave, final ICaptureCharacteristicAccessor.Data data) {
                // A value is written back only when present and must be an Integer; top-level
                // non-segment rows leave Data empty, so their saved id is untouched.
                if (data.value != null) {
                    indicationSave.setId((Integer)data.value);
                }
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
                // The parent check runs first, so a segment indication that also has a parent gets
                // the prefixed form; parent 7 with child 15 shows "7-15" while the value stays 15.
                if (indication.getIndicationManager().getIndicationGroup().hasParent(indication)) {
                    data.value = indication.getId();
                    int idParent = indication.getIndicationManager().getIndicationGroup().getParent(indication).getId();
                    data.valueFormat = idParent+"-"+data.value.toString();
                } else if (CaptureIndicationTools.isGSegmentIndication(indication)) {
                    data.value = indication.getId();
                    data.valueFormat = data.value.toString();
                }



                // Top-level non-segment indications return empty Data, since the primary id column
                // covers them.
                return data;
            }
        };
    }
}
