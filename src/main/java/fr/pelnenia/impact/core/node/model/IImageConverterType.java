/*
 * Marker interface with no members; ImageOneAxis and ImageTwoAxis implement it as type tags.
 */
package fr.pelnenia.impact.core.node.model;

public interface IImageConverterType {
	
}
