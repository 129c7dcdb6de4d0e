/*
 * Empty subclass used as the V_SET_ON card's panel in UiNozzleWeld.
 */
package fr.pelnenia.impact.gui.prepverif.piece.nozzle.weld;

public class UiNozzleWeldSetOnV extends UiNozzleWeldProfile {

}
