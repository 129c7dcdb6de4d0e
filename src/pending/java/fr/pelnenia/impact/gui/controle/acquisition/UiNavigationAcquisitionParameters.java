package fr.pelnenia.impact.gui.controle.acquisition;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.gui.tools.navigation.UiNavigationParameters;

/**
 * UiNavigationAcquisitionParameters implements the User Interface navigation view of the acquisition parameters.
 *
 */
public class UiNavigationAcquisitionParameters extends UiNavigationParameters {
    /**
     * Constructor.
     * @param globalContext IGlobalContext parameter.
     */
    public UiNavigationAcquisitionParameters(IGlobalContext globalContext) {
        // All behaviour comes from UiNavigationParameters. This type exists so that UiFactory can
        // return an acquisition-specific navigation view.
        super(globalContext);
    }
}
