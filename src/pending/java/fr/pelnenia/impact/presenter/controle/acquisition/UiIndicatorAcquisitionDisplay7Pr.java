package fr.pelnenia.impact.presenter.controle.acquisition;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.gui.controle.acquisition.UiIndicatorAcquisitionDisplay7;

/**
 * Acquisition indicator display 7 presenter
 */
public class UiIndicatorAcquisitionDisplay7Pr extends UiIndicatorAcquisitionDisplayPr {

	/**
	 * Constructor
	 * 
	 * @param context the global context
	 * @param component the ui indicator acquisition display 7 component
	 */
	public UiIndicatorAcquisitionDisplay7Pr(IGlobalContext context, UiIndicatorAcquisitionDisplay7 component) {
		// Adds nothing of its own; all behaviour comes from the base acquisition indicator
		// presenter.
		super(context, component);
	}

}
