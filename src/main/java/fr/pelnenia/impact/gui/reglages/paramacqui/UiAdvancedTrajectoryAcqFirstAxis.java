/*
 * Concrete first-axis panel created by UiAdvancedTrajectoryAcqPopup; adds nothing to its base.
 */
package fr.pelnenia.impact.gui.reglages.paramacqui;

public class UiAdvancedTrajectoryAcqFirstAxis extends UiAdvancedTrajectoryFirstAxisBase {
}
