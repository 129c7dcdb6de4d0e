/*
 * Presenter for UiFirPopup that only passes its component to AFirPopupPr's constructor.
 */
package fr.pelnenia.impact.presenter.prepverif.sonde;

import fr.pelnenia.impact.gui.prepverif.sonde.UiFirPopup;

public class UiFirPopupPr extends AFirPopupPr<UiFirPopup> {

    public UiFirPopupPr(UiFirPopup component) {
        super(component);
    }

}
