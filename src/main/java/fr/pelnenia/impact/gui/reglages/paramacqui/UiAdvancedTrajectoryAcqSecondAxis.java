/*
 * Concrete second-axis panel created by UiAdvancedTrajectoryAcqPopup; adds nothing to its base.
 */
package fr.pelnenia.impact.gui.reglages.paramacqui;

public class UiAdvancedTrajectoryAcqSecondAxis extends UiAdvancedTrajectorySecondAxisBase {

}
