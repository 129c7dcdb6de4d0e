package fr.pelnenia.impact.gui.calibration.calibamp.mono;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.gui.tools.navigation.UiNavigationParameters;

/**
 * <b>Description de la navigation dans l'étape de calcul de convergence de l'étalonnage en amplitude.</b>
 *
 */
public class UiNavigationCalibAmpConvParameters extends UiNavigationParameters
{

	/**
	 * Constructeur
	 * @param context le contexte global
	 */
	public UiNavigationCalibAmpConvParameters(IGlobalContext context)
	{
		// Adds nothing to the parent; the distinct type marks the convergence step of the
		// amplitude calibration.
		super(context);
	}
}
