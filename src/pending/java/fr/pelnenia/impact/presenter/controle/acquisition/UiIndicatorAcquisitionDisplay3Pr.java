package fr.pelnenia.impact.presenter.controle.acquisition;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.gui.controle.acquisition.UiIndicatorAcquisitionDisplay3;

/**
 * Acquisition indicator display 3 presenter
 */
public class UiIndicatorAcquisitionDisplay3Pr extends UiIndicatorAcquisitionDisplayPr {

	/**
	 * Constructor
	 * 
	 * @param context the global context
	 * @param component the ui indicator acquisition display 3 component
	 */
	public UiIndicatorAcquisitionDisplay3Pr(IGlobalContext context, UiIndicatorAcquisitionDisplay3 component) {
		// Adds nothing of its own; all behaviour comes from the base acquisition indicator
		// presenter.
		super(context, component);
	}

}
