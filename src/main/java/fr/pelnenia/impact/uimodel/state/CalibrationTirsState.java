/*
 * Base for calibration states that carry depart, profondeur and gain; CalibrationBalayageState and
 * CalibrationPEState build on it, and its final getters fix how these three values are read in
 * every subclass.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.uimodel.EnumEtatEtape;

public class CalibrationTirsState extends EtapeState {

	public final double depart;
	public final double profondeur;
	public final GainState gain;

	public CalibrationTirsState(EnumEtatEtape etat, double depart, double profondeur, GainState gain) {
		super(etat);
		this.depart = depart;
		this.profondeur = profondeur;
		this.gain = gain;
	}

	public final double getDepart() {
		return this.depart;
	}

	public final double getProfondeur() {
		return this.profondeur;
	}

	public final GainState getGain() {
		return this.gain;
	}

}
