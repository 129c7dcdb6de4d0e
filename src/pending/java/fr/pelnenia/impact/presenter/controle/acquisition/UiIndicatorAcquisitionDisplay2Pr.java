package fr.pelnenia.impact.presenter.controle.acquisition;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.gui.controle.acquisition.UiIndicatorAcquisitionDisplay2;

/**
 * Acquisition indicator display 2 presenter
 */
public class UiIndicatorAcquisitionDisplay2Pr extends UiIndicatorAcquisitionDisplayPr {

	/**
	 * Constructor
	 * 
	 * @param context the global context
	 * @param component the ui indicator acquisition display 2 component
	 */
	public UiIndicatorAcquisitionDisplay2Pr(IGlobalContext context, UiIndicatorAcquisitionDisplay2 component) {
		// Adds nothing of its own; all behaviour comes from the base acquisition indicator
		// presenter.
		super(context, component);
	}

}
