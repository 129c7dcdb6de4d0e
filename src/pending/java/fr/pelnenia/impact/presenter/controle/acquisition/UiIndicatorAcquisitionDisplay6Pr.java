package fr.pelnenia.impact.presenter.controle.acquisition;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.gui.controle.acquisition.UiIndicatorAcquisitionDisplay6;

/**
 * Acquisition indicator display 6 presenter
 */
public class UiIndicatorAcquisitionDisplay6Pr extends UiIndicatorAcquisitionDisplayPr {

	/**
	 * Constructor
	 * 
	 * @param context the global context
	 * @param component the ui indicator acquisition display 6 component
	 */
	public UiIndicatorAcquisitionDisplay6Pr(IGlobalContext context, UiIndicatorAcquisitionDisplay6 component) {
		// Adds nothing of its own; all behaviour comes from the base acquisition indicator
		// presenter.
		super(context, component);
	}

}
