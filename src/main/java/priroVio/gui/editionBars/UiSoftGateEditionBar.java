/*
 * Gate edition bar that reports SoftGate as its mode and builds its soft-gate settings popup on
 * first request.
 */
package priroVio.gui.editionBars;

import fr.pelnenia.impact.core.EditionMode;

/**
 * @class : UiSoftGateEditionBar
 */
public class UiSoftGateEditionBar extends AGateEditionBar {

    /// GUI COMPONENTS
    private UiSoftGateSettingsPopup settingsPopup;

    /// GETTERS
    public UiSoftGateSettingsPopup getSettingsPopup() {
        if(settingsPopup == null){
            settingsPopup = new UiSoftGateSettingsPopup();
        }
        return settingsPopup;
    }

    /// OVERRIDES
    @Override
    public EditionMode getEditionMode() {
        return EditionMode.SoftGate;
    }

}
