/*
 * Step state with no fields of its own; it only passes etat to EtapeState.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.uimodel.EnumEtatEtape;

public class MarquageState extends EtapeState {

	public MarquageState(EnumEtatEtape etat) {
		super(etat);
	}

}
