/*
 * Empty subclass that gives the K_SET_IN card its own panel type.
 */
package fr.pelnenia.impact.gui.prepverif.piece.nozzle.weld;

public class UiNozzleWeldSetInK extends UiNozzleWeldProfile {

}
