/*
 * Concrete first-axis panel created by UiAdvancedTrajectoryPopup; adds nothing to its base.
 */
package fr.pelnenia.impact.gui.reglages.paramacqui;

public class UiAdvancedTrajectoryFirstAxis extends UiAdvancedTrajectoryFirstAxisBase {
}
