/*
 * Subclass of UiNavigationParametersEx adding no fields or behaviour, only inherited defaults.
 */
package fr.pelnenia.impact.gui.prepverif.piece;

import fr.pelnenia.impact.gui.tools.navigation.UiNavigationParametersEx;

public class UiNavigationSpecimenSpeedParameters extends UiNavigationParametersEx {

    public UiNavigationSpecimenSpeedParameters() {
    }

}
