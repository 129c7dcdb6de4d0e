/*
 * Lists the three licence kinds as plain constants: Go, Pc and Pro.
 */
package fr.pelnenia.impact.measurements;

public enum CaptureMeasLicence {

	Go,
	Pc,
	Pro
}
