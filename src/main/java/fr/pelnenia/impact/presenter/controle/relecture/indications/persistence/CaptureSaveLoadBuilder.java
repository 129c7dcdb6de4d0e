/*
 * Static factory that assembles the providers of versioned save/load handlers bound to one
 * indication manager. It has no instances.
 */
package fr.pelnenia.impact.presenter.controle.relecture.indications.persistence;

import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndicationManager;

import java.util.ArrayList;
import java.util.List;

public final class CaptureSaveLoadBuilder {

    private CaptureSaveLoadBuilder() {

    }

    /**
     * Registers V1 then V2 in the provider's list and hands V2 to the provider as its separate
     * second argument. Both handlers share the same manager.
     */
    public static ICaptureSaveLoadProvider<ICaptureSaveLoadIndications> buildProviderSaveLoadIndications(ICaptureIndicationManager manager) {

        List<ICaptureSaveLoadIndications> list = new ArrayList<>();
        CaptureSaveLoadIndicationV1 indicationV1 = new CaptureSaveLoadIndicationV1(manager);
        CaptureSaveLoadIndicationV2 indicationV2 = new CaptureSaveLoadIndicationV2(manager);
        list.add(indicationV1);
        list.add(indicationV2);
        return new CaptureSaveLoadProvider<>(list, indicationV2);
    }

    /**
     * There is one characteristics format, so V1 is both the only list entry and the separate
     * argument.
     */
    public static ICaptureSaveLoadProvider<ICaptureSaveLoadCharacteristics> buildProviderSaveLoadCharacteristics(ICaptureIndicationManager manager) {

        List<ICaptureSaveLoadCharacteristics> list = new ArrayList<>();
        CaptureSaveLoadCharacteristicsV1 indicationV1 = new CaptureSaveLoadCharacteristicsV1(manager);

        list.add(indicationV1);
        return new CaptureSaveLoadProvider<>(list, indicationV1);
    }
}
