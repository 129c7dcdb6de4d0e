/*
 * Presenter for UiHazWeldParameters that only passes its component to APresenterEx; preInitModel
 * is empty, so all behaviour comes from the base class.
 */
package fr.pelnenia.impact.presenter.prepverif.piece;

import fr.pelnenia.impact.gui.prepverif.piece.UiHazWeldParameters;
import fr.pelnenia.impact.presenter.tools.APresenterEx;

public class UiHazWeldParametersPr extends APresenterEx<UiHazWeldParameters> {

    public UiHazWeldParametersPr(UiHazWeldParameters pComponent) {

        super(pComponent);
    }

    @Override
    protected void preInitModel() {

    }

}
