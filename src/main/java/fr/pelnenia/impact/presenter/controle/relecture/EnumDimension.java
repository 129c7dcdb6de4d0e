/*
 * Kinds of cursor dimension, selectable through the cursor context's type node.
 */
package fr.pelnenia.impact.presenter.controle.relecture;

public enum EnumDimension {
	Scan, Increment, ShotAngle, Shot, Channel, Soundpath, Amplitude, Distance, Depth, X, Y, Z, Frequency;
}
