package fr.pelnenia.civavisu.src.ibst;

/**
 * Plan de representation d'une vue IBST.
 */
public enum EPlan {
	XZ,
	YZ,
	Y_R,
	R_THETA,
	RAYPATH
}
