/*
 * Holds one snapshot of a calibration step: depart, profondeur, gain, three test states
 * (TestPAState, TestConvState, TestExRyState) and two filter flags, with etat passed up to
 * EtapeState. All fields are final and assigned once in the constructor, and each getter returns
 * its field unchanged.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.uimodel.EnumEtatEtape;

public class CalibrationBartState extends EtapeState {

	public final double depart;
	public final double profondeur;
	public final GainState gain;
	public final TestPAState testPA;
	public final TestConvState testConv;
	public final TestExRyState testExRy;
	/**
	 * The two filter flags are independent booleans; nothing here stops both from being true or
	 * both false.
	 */
	public final boolean iirFilterEnabled;
	public final boolean firFilterEnabled;

	public CalibrationBartState(
			EnumEtatEtape etat,
			double depart, double profondeur,
			GainState gain,
			TestPAState testPA, TestConvState testConv, TestExRyState testExRy,
			boolean iirFilterEnabled, boolean firFilterEnabled) {
		super(etat);
		this.depart = depart;
		this.profondeur = profondeur;
		this.gain = gain;
		this.testPA = testPA;
		this.testConv = testConv;
		this.testExRy = testExRy;
		this.iirFilterEnabled = iirFilterEnabled;
		this.firFilterEnabled = firFilterEnabled;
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

	public final TestPAState getTestPA() {
		return this.testPA;
	}

	public final TestConvState getTestConv() {
		return this.testConv;
	}

	public final TestExRyState getTestExRy() {
		return this.testExRy;
	}

	public final boolean getIirFilterEnabled() {
		return this.iirFilterEnabled;
	}

	public final boolean getFirFilterEnabled() {
		return this.firFilterEnabled;
	}

}
