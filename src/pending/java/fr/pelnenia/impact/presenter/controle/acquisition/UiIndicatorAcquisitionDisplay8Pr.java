package fr.pelnenia.impact.presenter.controle.acquisition;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.gui.controle.acquisition.UiIndicatorAcquisitionDisplay8;

/**
 * Acquisition indicator display 8 presenter
 */
public class UiIndicatorAcquisitionDisplay8Pr extends UiIndicatorAcquisitionDisplayPr {

	/**
	 * Constructor
	 * 
	 * @param context the global context
	 * @param component the ui indicator acquisition display 8 component
	 */
	public UiIndicatorAcquisitionDisplay8Pr(IGlobalContext context, UiIndicatorAcquisitionDisplay8 component) {
		// Adds nothing of its own; all behaviour comes from the base acquisition indicator
		// presenter.
		super(context, component);
	}

}
