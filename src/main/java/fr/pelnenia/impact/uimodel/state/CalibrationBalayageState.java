/*
 * Adds a BalayageState to the depart, profondeur and gain kept by CalibrationTirsState; the first
 * four constructor arguments go to the parent as given.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.uimodel.EnumEtatEtape;

public class CalibrationBalayageState extends CalibrationTirsState {

	public final BalayageState balayage;

	public CalibrationBalayageState(
			EnumEtatEtape etat, double depart, double profondeur,
			GainState gain, BalayageState balayage) {
		super(etat, depart, profondeur, gain);
		this.balayage = balayage;
	}

	public final BalayageState getBalayage() {
		return this.balayage;
	}

}
