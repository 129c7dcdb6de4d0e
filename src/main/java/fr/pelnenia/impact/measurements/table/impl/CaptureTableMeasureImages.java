/*
 * Handles the images characteristic, a list of image names attached to each indication.
 * Persistence copies the list between the live capture indication and a saved Indication. Print
 * and the accessor each join the list into one semicolon-separated string, used as both the value
 * and the formatted text. A null list leaves the Data empty.
 */
package fr.pelnenia.impact.measurements.table.impl;

import fr.pelnenia.impact.measurements.CaptureMeasIdentite;
import fr.pelnenia.impact.measurements.table.ACaptureTableMeasure;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndication;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.CaptureCharacteristicUtil;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.ICaptureCharacteristic;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.ICaptureCharacteristicAccessor;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.ICaptureCharacteristicPersistance;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.ICaptureCharacteristicPrint;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.Indication;

import java.util.List;

public class CaptureTableMeasureImages extends ACaptureTableMeasure {

    /**
     * Shared instance with package and subclass visibility; the public constructor still allows
     * other instances.
     */
    protected static final CaptureTableMeasureImages INSTANCE = new CaptureTableMeasureImages();

    public CaptureTableMeasureImages() {
        super(CaptureMeasIdentite.MEASURE_IMAGES, CaptureCharacteristicUtil.CaptureCharacteristic.id_images);
    }

    @Override
    protected ICaptureCharacteristicPersistance buildCaptureCharacteristicPersistance(ICaptureCharacteristic captureCharacteristic) {
        return new ICaptureCharacteristicPersistance() {
            @Override
            public void saveCaptureCharacteristic(final ICaptureIndication captureIndication, final Indication indicationSave) {
                // addAll appends to the saved Indication's list, so that list must be non-null,
                // and saving twice into the same Indication repeats every entry.
                indicationSave.getImages().addAll(captureIndication.getImages());
            }

            @Override
            public void loadCaptureCharacteristic(final ICaptureIndication captureIndication, final Indication indicationLoad) {

                // Loading passes the saved list to setImages, while saving appends entry by entry,
                // so the two directions do not mirror each other.
                captureIndication.setImages(indicationLoad.getImages());
            }
        };
    }

    @Override
    protected ICaptureCharacteristicPrint buildCaptureCharacteristicPrint(ICaptureCharacteristic captureCharacteristic) {
        return new ICaptureCharacteristicPrint() {
            @Override
            public ICaptureCharacteristicAccessor.Data printCaptureCharacteristic(final Indication indicationToPrint, ICaptureCharacteristicAccessor.Data data) {
                data.resetData();
                final List<String> list = indicationToPrint.getImages();
                // A null list leaves the Data reset and empty, while an empty list yields an empty
                // string for both value and text.
                if (list != null) {
                    final StringBuilder builder = new StringBuilder();
                    for (int i = 0; i < list.size(); i++) {
                        builder.append(list.get(i));
                        // The separator goes only between items, so ["a.png", "b.png"] becomes
                        // "a.png;b.png" with no trailing semicolon.
                        if (i != list.size() - 1) {
                            builder.append(";");
                        }
                    }

                    data.value = builder.toString();
                    data.valueFormat = builder.toString();
                }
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
                // Same join as print, applied to the live indication's list; changing the
                // separator means changing both places to keep table and print output alike.
                final List<String> list = indication.getImages();
                if (list != null) {
                    final StringBuilder builder = new StringBuilder();
                    for (int i = 0; i < list.size(); i++) {
                        builder.append(list.get(i));
                        if (i != list.size() - 1) {
                            builder.append(";");
                        }
                    }

                    data.value = builder.toString();
                    data.valueFormat = builder.toString();
                }


                return data;
            }
        };
    }
}
