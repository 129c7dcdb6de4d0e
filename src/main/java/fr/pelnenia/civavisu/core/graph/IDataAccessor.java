/*
 * Marker type for the source an IDataAlgo reads its input from.
 */
package fr.pelnenia.civavisu.core.graph;

public interface IDataAccessor {
}
