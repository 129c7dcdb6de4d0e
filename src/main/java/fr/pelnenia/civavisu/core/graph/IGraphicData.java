/*
 * Marker type for the data a build fills and a graphic displays.
 */
package fr.pelnenia.civavisu.core.graph;

public interface IGraphicData {
}
