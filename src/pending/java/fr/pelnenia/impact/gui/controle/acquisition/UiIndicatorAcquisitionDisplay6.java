package fr.pelnenia.impact.gui.controle.acquisition;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.gui.controle.navigation.UiIndicatorDisplay;
import fr.pelnenia.impact.gui.controle.navigation.UiNavigationSwitcherViewBase;

/**
 * User Interface of the indicator #6.
 *
 */
public class UiIndicatorAcquisitionDisplay6 extends UiIndicatorDisplay {

    /**
     * Constructor.
     * @param globalContext IGlobalContext parameter.
     * @param uiNavigationView UiNavigationSwitcherViewBase parameter.
     */
    public UiIndicatorAcquisitionDisplay6(IGlobalContext globalContext, UiNavigationSwitcherViewBase uiNavigationView) {
        // Adds nothing to UiIndicatorDisplay. The separate type lets the acquisition views build
        // indicator #6 as its own class while all display behaviour stays in the base.
        super(globalContext, uiNavigationView);
    }

}
