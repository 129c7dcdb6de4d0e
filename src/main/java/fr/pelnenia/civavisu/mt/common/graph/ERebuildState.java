/*
 * Tells whether a controller's graphic part still has to be rebuilt.
 */
package fr.pelnenia.civavisu.mt.common.graph;

enum ERebuildState {
	NEED_UPDATE, UP_TO_DATE
}
