/*
 * Gives a display label for a key.
 */
package fr.pelnenia.civavisu.core.graph.ctbl;

public interface IPaletteLabelProvider {

    public String getLabel(String key);
}
