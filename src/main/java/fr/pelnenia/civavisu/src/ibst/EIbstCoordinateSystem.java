package fr.pelnenia.civavisu.src.ibst;

/**
 * Repere dans lequel sont exprimees les coordonnees IBST: le repere global de la piece ou celui
 * du traducteur.
 */
public enum EIbstCoordinateSystem {
	GLOBAL,
	PROBE
}
