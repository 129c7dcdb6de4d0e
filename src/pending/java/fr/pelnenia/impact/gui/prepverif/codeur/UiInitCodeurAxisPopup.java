/*
 * Concrete AInitScannerAxisPopup that adds nothing and only passes its localized title to the
 * parent.
 */
package fr.pelnenia.impact.gui.prepverif.codeur;

import priroVio.gui.lang.localized.ILocalizedString;

public class UiInitCodeurAxisPopup extends AInitScannerAxisPopup {

    public UiInitCodeurAxisPopup(ILocalizedString localizedString) {
        super(localizedString);
    }
}
