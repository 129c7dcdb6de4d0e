/*
 * Options given to reload; the background rebuild task always passes REFRESH.
 */
package fr.pelnenia.civavisu.mt.common.graph;

public enum EReloadOption {
	RESET,
	REFRESH,
	PERSISTENCE;
}
