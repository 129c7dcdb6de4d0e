/*
 * Another concrete position indicator row, inheriting everything from its base.
 */
package fr.pelnenia.impact.gui.reglages.paramacqui;

public class UiCartoPositionIndicatorAcq extends UiCartoPositionIndicatorBase {

}
