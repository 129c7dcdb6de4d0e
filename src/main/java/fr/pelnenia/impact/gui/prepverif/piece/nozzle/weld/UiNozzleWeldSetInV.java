/*
 * Empty subclass used as the V_SET_IN card's panel in UiNozzleWeld.
 */
package fr.pelnenia.impact.gui.prepverif.piece.nozzle.weld;

public class UiNozzleWeldSetInV extends UiNozzleWeldProfile {

}
