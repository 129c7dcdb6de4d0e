/*
 * Saves and restores the chosen table characteristics, each an id and an optional unit, under
 * version "1.0". It uses the characteristics entry rather than the indication XML entry, and this
 * applies to the inherited compatibility checks too. load rebuilds characteristic objects by
 * matching each saved id against known characteristics and the measures of the manager's table
 * characteristic manager, and it skips ids with no match. The two save overloads write the same
 * Characteristics model, one to a File and one to an IEntry.
 */
package fr.pelnenia.impact.presenter.controle.relecture.indications.persistence;

import fr.pelnenia.impact.core.utils.io.IInspectionImpactDataFile;
import fr.pelnenia.impact.measurements.table.ICaptureTableMeasure;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndicationManager;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.CaptureCharacteristicProvider;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.CaptureCharacteristicUtil;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.ICaptureCharacteristic;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.ICaptureCharacteristicProvider;
import fr.pelnenia.impact.uimodel.Characteristic;
import fr.pelnenia.impact.uimodel.Characteristics;
import fr.pelnenia.impact.util.ModelImpactFileHelper;
import fr.m2m.resources.IEntry;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public class CaptureSaveLoadCharacteristicsV1 extends ACaptureSaveLoad implements ICaptureSaveLoadCharacteristics {
    /**
     * Compared by ACaptureSaveLoad.isCompatibleForFile with the model version stored in the
     * characteristics entry.
     */
    private static final String VERSION = "1.0";

    public CaptureSaveLoadCharacteristicsV1(ICaptureIndicationManager indicationManager) {
        super(VERSION, indicationManager);
    }

    @Override
    public IEntry getIndicationEntry(IInspectionImpactDataFile impactDataFile) {
        return impactDataFile.getCaptureIndicationCharaEntry();
    }

    @Override
    public ICaptureCharacteristicProvider load(IEntry indicationCharaEntry) throws IOException {
        Characteristics characteristics = ModelImpactFileHelper.getSingleton().load(Characteristics.class, indicationCharaEntry);
        List<ICaptureCharacteristic> list = new ArrayList<>();
        for (Characteristic chara : characteristics.getCharacteristic()) {
            // A saved id that no known characteristic matches gives an empty Optional, and that
            // entry is dropped without an error.
            Optional<CaptureCharacteristicUtil.CaptureCharacteristic> charaOpt = CaptureCharacteristicUtil.CaptureCharacteristic.findCharacteristic(chara.getId());
            if (charaOpt.isPresent()) {
                // The measure comes from the manager's current table characteristic manager, so
                // load needs that model to be in place.
                Optional<ICaptureTableMeasure> measOpt = getIndicationManager().getIndicationModel().getTableCharacteristicManager().getMeasure(charaOpt.get());
                if (measOpt.isPresent()) {
                    // A saved characteristic without a unit gets the measure's default
                    // characteristic.
                    if (chara.getUnit() == null)
                        list.add(measOpt.get().buildDefaultCaptureCharacteristic());
                    else {
                        // A saved unit is kept only when the measure lists it among its enum
                        // units. If the list is null or lacks the unit, the default characteristic
                        // is used, so the file still loads.
                        if (measOpt.get().getEnumUnits() != null && measOpt.get().getEnumUnits().contains(chara.getUnit()))
                            list.add(measOpt.get().buildCaptureCharacteristic(chara.getUnit()));
                        else
                            list.add(measOpt.get().buildDefaultCaptureCharacteristic());
                    }
                }

            }
        }
        // The result keeps the saved order, minus any skipped entries.
        return new CaptureCharacteristicProvider(list);
    }

    @Override
    public void save(File path, ICaptureCharacteristicProvider provider) throws IOException {
        // Removes an existing file before saving. The boolean returned by delete() is ignored.
        if (path.exists())
            path.delete();

        Characteristics characteristics = new Characteristics();
        for (ICaptureCharacteristic chara : provider.getCharacteristics()) {
            Characteristic characteristic = new Characteristic();
            characteristic.setId(chara.getIdentifiant());
            // A characteristic with no enum unit stores a null unit, which load turns back into
            // the default characteristic.
            characteristic.setUnit(chara.getEnumUnit());
            characteristics.getCharacteristic().add(characteristic);
        }

        ModelImpactFileHelper.getSingleton().save(characteristics, Characteristics.class, path);
    }

    @Override
    public void save(IEntry indicationCharaEntry, ICaptureCharacteristicProvider provider) throws IOException {
        Characteristics characteristics = new Characteristics();
        for (ICaptureCharacteristic chara : provider.getCharacteristics()) {
            Characteristic characteristic = new Characteristic();
            characteristic.setId(chara.getIdentifiant());
            characteristic.setUnit(chara.getEnumUnit());
            characteristics.getCharacteristic().add(characteristic);
        }

        ModelImpactFileHelper.getSingleton().save(characteristics, Characteristics.class, indicationCharaEntry);
    }
}
