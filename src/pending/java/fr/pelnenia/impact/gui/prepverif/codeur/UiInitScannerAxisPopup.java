package fr.pelnenia.impact.gui.prepverif.codeur;

import fr.m2m.resources.ILocalizedString;

/**
 * Same as UiInitCodeurAxisPopup: a title-only subclass of AInitScannerAxisPopup.
 */
public class UiInitScannerAxisPopup extends AInitScannerAxisPopup{

    public UiInitScannerAxisPopup(ILocalizedString localizedString) {
        super(localizedString);
    }
}
