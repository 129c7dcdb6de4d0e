/*
 * Concrete position indicator row that adds nothing to its base.
 */
package fr.pelnenia.impact.gui.reglages.paramacqui;

public class UiCartoPositionIndicator extends UiCartoPositionIndicatorBase {

}
