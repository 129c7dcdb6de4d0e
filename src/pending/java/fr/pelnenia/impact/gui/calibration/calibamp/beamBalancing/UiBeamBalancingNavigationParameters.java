/*
 * Subclass of UiNavigationParametersEx that declares no fields or methods of its own.
 */
package fr.pelnenia.impact.gui.calibration.calibamp.beamBalancing;

import fr.pelnenia.impact.gui.tools.navigation.UiNavigationParametersEx;

public class UiBeamBalancingNavigationParameters extends UiNavigationParametersEx {
}
