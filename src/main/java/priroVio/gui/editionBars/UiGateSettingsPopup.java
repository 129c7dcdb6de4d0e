/*
 * Supplies the base gate settings popup with a localized gate-settings title built from the shared
 * bundle.
 */
package priroVio.gui.editionBars;

import priroVio.gui.lang.LocalizedResources;
import fr.m2m.resources.LocalizedString;

/**
 * @class : UiGateSettingsPopup
 */
public class UiGateSettingsPopup extends AGateSettingsPopup {

    /// CONSTRUCTOR
    public UiGateSettingsPopup() {
        super(new LocalizedString(getBundle(), LocalizedResources.General.EditionBar.Gate.GATE_SETTINGS));
    }

}
