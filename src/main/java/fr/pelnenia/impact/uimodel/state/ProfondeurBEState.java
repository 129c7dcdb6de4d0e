/*
 * Wraps a single double, set once by the constructor and returned unchanged by the getter.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.core.IState;

public class ProfondeurBEState implements IState {

	public final double profondeur;

	public ProfondeurBEState(double profondeur) {
		this.profondeur = profondeur;
	}

	public final double getProfondeur() {
		return profondeur;
	}

}
