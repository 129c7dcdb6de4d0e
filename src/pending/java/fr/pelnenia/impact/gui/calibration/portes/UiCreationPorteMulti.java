/*
 * Another concrete gate-creation popup with no members of its own.
 */
package fr.pelnenia.impact.gui.calibration.portes;

public class UiCreationPorteMulti extends UiCreationPorteBase {

}
