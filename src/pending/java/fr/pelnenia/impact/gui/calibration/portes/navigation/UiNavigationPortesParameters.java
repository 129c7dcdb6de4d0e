/*
 * Navigation parameter type that adds no behaviour of its own and only forwards the global context
 * to its base constructor.
 */
package fr.pelnenia.impact.gui.calibration.portes.navigation;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.gui.tools.navigation.UiNavigationParameters;

public class UiNavigationPortesParameters extends UiNavigationParameters {

    public UiNavigationPortesParameters(IGlobalContext context) {
        super(context);
    }

}
