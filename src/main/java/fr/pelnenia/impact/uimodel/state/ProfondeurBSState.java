/*
 * Keeps two doubles as a pair, set once by the constructor and exposed through matching getters.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.core.IState;

public class ProfondeurBSState implements IState {

	public final double profondeurDebut;
	public final double profondeurFin;

	/**
	 * Nothing orders or compares the two values, so a first value larger than the second, such as
	 * 10 and 2, is stored as is.
	 */
	public ProfondeurBSState(double profondeurDebut, double profondeurFin) {
		this.profondeurDebut = profondeurDebut;
		this.profondeurFin = profondeurFin;
	}

	public final double getProfondeurDebut() {
		return profondeurDebut;
	}

	public final double getProfondeurFin() {
		return profondeurFin;
	}

}
