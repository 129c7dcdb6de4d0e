/*
 * Holds the values shared by the amplitude calibration states: depart, profondeur, gain, dacMode
 * and its DacState, an on flag and tcgPrf, on top of the etat passed to EtapeState. Every field is
 * final and set only in the constructor, and the getters are final, so subclasses such as the mono
 * and multi variants can add values but cannot change how these are read.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.uimodel.EnumDacMode;
import fr.pelnenia.impact.uimodel.EnumEtatEtape;

public class CalibrationAmplitudeState extends EtapeState {

	public final double depart;
	public final double profondeur;
	public final GainState gain;
	public final EnumDacMode dacMode;
	public final DacState dac;
	public final boolean on;
	public final double tcgPrf;

	public CalibrationAmplitudeState(
			EnumEtatEtape etat,
			double depart, double profondeur,
			GainState gain,
			EnumDacMode dacMode, DacState dac,
			boolean on, double tcgPrf) {
		super(etat);
		this.depart = depart;
		this.profondeur = profondeur;
		this.gain = gain;
		this.dacMode = dacMode;
		this.dac = dac;
		this.on = on;
		this.tcgPrf = tcgPrf;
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

	public final EnumDacMode getDacMode() {
		return this.dacMode;
	}

	public final DacState getDac() {
		return this.dac;
	}

	public final boolean getOn() {
		return this.on;
	}

	public final double getTcgPrf() {
		return this.tcgPrf;
	}

}
