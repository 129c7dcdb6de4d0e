/*
 * Lets a holder recolor a scale without knowing its concrete class.
 */
package fr.pelnenia.civavisu.core.graph.scale;

import java.awt.Color;

public interface IPropertyScale {
	public void setColor(Color color);
}
