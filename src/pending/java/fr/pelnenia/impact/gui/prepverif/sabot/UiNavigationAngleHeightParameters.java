package fr.pelnenia.impact.gui.prepverif.sabot;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.gui.tools.navigation.UiNavigationParameters;

/**
 * class managing the navigation panel in the angle height parameters process
 * @see IGlobalContext
 */
public class UiNavigationAngleHeightParameters extends UiNavigationParameters {

	/**
	 * Adds no behaviour of its own; everything is inherited from UiNavigationParameters with the
	 * given context.
	 */
	public UiNavigationAngleHeightParameters(IGlobalContext globalContext) {
		super(globalContext);
	}
}
