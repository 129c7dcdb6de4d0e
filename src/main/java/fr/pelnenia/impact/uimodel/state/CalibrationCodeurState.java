/*
 * Holds an int input, a resolution and a longueur alongside the etat given to EtapeState. The
 * constructor stores them without checks, so zero or negative values pass through as given.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.uimodel.EnumEtatEtape;

public class CalibrationCodeurState extends EtapeState {

	public final int input;
	public final double resolution;
	public final double longueur;

	public CalibrationCodeurState(
			EnumEtatEtape etat,
			int input, double resolution, double longueur) {
		super(etat);
		this.input = input;
		this.resolution = resolution;
		this.longueur = longueur;
	}

	public final int getInput() {
		return this.input;
	}

	public final double getResolution() {
		return this.resolution;
	}

	public final double getLongueur() {
		return this.longueur;
	}

}
