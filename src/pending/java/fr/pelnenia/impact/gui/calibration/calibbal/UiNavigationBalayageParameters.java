package fr.pelnenia.impact.gui.calibration.calibbal;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.gui.tools.navigation.UiNavigationParameters;

/**
 * <b>Description de la navigation dans l'étape d'inspection de la zone d'intérêt.</b>
 *
 */
public class UiNavigationBalayageParameters extends UiNavigationParameters
{
	/**
	 * Constructeur
	 * @param context le contexte global
	 */
	public UiNavigationBalayageParameters(IGlobalContext context)
	{
		// Adds nothing to the parent; the distinct type marks the inspection step for the zone of
		// interest.
		super(context);
	}
}
