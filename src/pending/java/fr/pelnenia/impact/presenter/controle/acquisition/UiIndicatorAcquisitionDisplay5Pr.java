package fr.pelnenia.impact.presenter.controle.acquisition;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.gui.controle.acquisition.UiIndicatorAcquisitionDisplay5;

/**
 * Acquisition indicator display 5 presenter
 */
public class UiIndicatorAcquisitionDisplay5Pr extends UiIndicatorAcquisitionDisplayPr {

	/**
	 * Constructor
	 * 
	 * @param context the global context
	 * @param component the ui indicator acquisition display 5 component
	 */
	public UiIndicatorAcquisitionDisplay5Pr(IGlobalContext context, UiIndicatorAcquisitionDisplay5 component) {
		// Adds nothing of its own; all behaviour comes from the base acquisition indicator
		// presenter.
		super(context, component);
	}

}
