/*
 * Ten measurement kinds, from depth to deltaSoundPathTof; declaration order fixes each ordinal.
 */
package fr.pelnenia.impact.measurements.table;

public enum TypeMeasurement {
	depth,
	trueDepth,
	tof,
	deltaTof,
	soundPath,
	deltaSoundPath,
	diagonalDistance,
	incrementOneAxe,
	soundPathTof,
	deltaSoundPathTof,

}
