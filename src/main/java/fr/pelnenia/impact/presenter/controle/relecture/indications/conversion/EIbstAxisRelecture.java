/*
 * Axes that key an indication's quantity map; each constant's name becomes a quantity key.
 */
package fr.pelnenia.impact.presenter.controle.relecture.indications.conversion;

public enum EIbstAxisRelecture {
	Unknown,
	IncMec,
	BalMec,
	BalElec,
	Tir,
	Channel,
	Amplitude,
	AbsAmp,
	Time,
	xSpecimen,
	ySpecimen,
	zSpecimen,
	rSpecimen,
	thetaSpecimen,
	norm;
}
