package fr.pelnenia.zonepanel.v3d.data;

/**
 * Les différents axes de rotation disponibles.
 */
public enum AxeRotation {
	/**
	 * The declaration order of these constants sets their ordinal and the order of values().
	 */
	X, Y, Z
}
