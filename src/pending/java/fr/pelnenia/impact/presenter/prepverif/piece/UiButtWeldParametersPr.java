/*
 * Presenter for the butt weld parameters view that only passes its component to APresenterEx and
 * leaves the model pre-initialisation step empty.
 */
package fr.pelnenia.impact.presenter.prepverif.piece;

import fr.pelnenia.impact.gui.prepverif.piece.UiButtWeldParameters;
import fr.pelnenia.impact.presenter.tools.APresenterEx;

public class UiButtWeldParametersPr extends APresenterEx<UiButtWeldParameters> {

    public UiButtWeldParametersPr(UiButtWeldParameters _component) {
        super(_component);
    }

    @Override
    protected void preInitModel() {
    }

}
