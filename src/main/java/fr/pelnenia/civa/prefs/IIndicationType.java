/*
 * Contract for a named indication type with background and foreground colors.
 */
package fr.pelnenia.civa.prefs;

import java.awt.Color;

public interface IIndicationType {

	String getTypeName();
	Color getTypeBackgroundColor();
	Color getTypeForegroundColor();
}
