/*
 * Region plans; the converter stores the constant's name and skips a null plan.
 */
package fr.pelnenia.impact.presenter.controle.relecture.indications.conversion;

public enum EPlanRelecture
{
	RAYPATH,
	R_THETA,
	Y_R,
	XZ,
	YZ
}
