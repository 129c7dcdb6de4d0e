package fr.pelnenia.impact.gui.prepverif.codeur;

import fr.m2m.resources.ILocalizedString;

/**
 * Only forwards the title to AInitScannerAxisPopup; all behaviour is inherited.
 */
public class UiInitCodeurAxisPopup extends AInitScannerAxisPopup {

    public UiInitCodeurAxisPopup(ILocalizedString localizedString) {
        super(localizedString);
    }
}
