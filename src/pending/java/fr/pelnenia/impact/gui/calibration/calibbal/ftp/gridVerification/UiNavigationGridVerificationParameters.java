/*
 * Navigation parameters for the grid verification screen, which pass the global context to
 * UiNavigationParameters and add nothing of their own.
 */
package fr.pelnenia.impact.gui.calibration.calibbal.ftp.gridVerification;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.gui.tools.navigation.UiNavigationParameters;

public class UiNavigationGridVerificationParameters extends UiNavigationParameters {

    public UiNavigationGridVerificationParameters(IGlobalContext globalContext) {
        super(globalContext);
    }
}
