/*
 * Concrete AInitScannerAxisPopup with no added members; its constructor only passes the localized
 * string upward.
 */
package fr.pelnenia.impact.gui.prepverif.codeur;

import priroVio.gui.lang.localized.ILocalizedString;

public class UiInitScannerAxisPopup extends AInitScannerAxisPopup{

    public UiInitScannerAxisPopup(ILocalizedString localizedString) {
        super(localizedString);
    }
}
