/*
 * Presenter for the UT FIR popup that adds nothing to AFirPopupPr.
 */
package fr.pelnenia.impact.presenter.prepverif.sonde;

import fr.pelnenia.impact.gui.prepverif.sonde.UiUtFirPopup;

public class UiUtFirPopupPr extends AFirPopupPr<UiUtFirPopup> {

    public UiUtFirPopupPr(UiUtFirPopup component) {
        super(component);
    }

}
