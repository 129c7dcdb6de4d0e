/*
 * Subclass of UiNavigationParameters that adds no members and hands the global context straight to
 * the parent constructor.
 */
package fr.pelnenia.impact.gui.prepverif.sonde;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.gui.tools.navigation.UiNavigationParameters;

public class UiNavigationEquilibrageParameters extends UiNavigationParameters
{

	public UiNavigationEquilibrageParameters(IGlobalContext context)
	{
		super(context);
	}

}
