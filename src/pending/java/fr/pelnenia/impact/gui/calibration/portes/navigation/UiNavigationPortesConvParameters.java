/*
 * Navigation panel type that UiPortesMono builds; it adds no behaviour and only passes the global
 * context to its base.
 */
package fr.pelnenia.impact.gui.calibration.portes.navigation;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.gui.tools.navigation.UiNavigationParameters;

public class UiNavigationPortesConvParameters extends UiNavigationParameters {

    public UiNavigationPortesConvParameters(IGlobalContext context) {
        super(context);
    }


}
