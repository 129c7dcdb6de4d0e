package fr.pelnenia.impact.presenter.controle.acquisition;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.gui.controle.acquisition.UiIndicatorAcquisitionDisplay9;

/**
 * Acquisition indicator display 9 presenter
 */
public class UiIndicatorAcquisitionDisplay9Pr extends UiIndicatorAcquisitionDisplayPr {

	/**
	 * Constructor
	 * 
	 * @param context the global context
	 * @param component the ui indicator acquisition display 9 component
	 */
	public UiIndicatorAcquisitionDisplay9Pr(IGlobalContext context, UiIndicatorAcquisitionDisplay9 component) {
		// Adds nothing of its own; all behaviour comes from the base acquisition indicator
		// presenter.
		super(context, component);
	}

}
