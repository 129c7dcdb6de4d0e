package fr.pelnenia.impact.gui.controle.acquisition;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.gui.controle.navigation.UiIndicatorDisplay;
import fr.pelnenia.impact.gui.controle.navigation.UiNavigationSwitcherViewBase;

/**
 * User Interface of the indicator #7.
 *
 */
public class UiIndicatorAcquisitionDisplay7 extends UiIndicatorDisplay {
    /**
     * Constructor.
     * @param globalContext IGlobalContext parameter.
     * @param uiNavigationView UiNavigationSwitcherViewBase parameter.
     */
    public UiIndicatorAcquisitionDisplay7(IGlobalContext globalContext, UiNavigationSwitcherViewBase uiNavigationView) {
        // Adds nothing to UiIndicatorDisplay. The separate type lets the acquisition views build
        // indicator #7 as its own class while all display behaviour stays in the base.
        super(globalContext, uiNavigationView);
    }
}
