package fr.pelnenia.impact.presenter.controle.acquisition;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.gui.controle.acquisition.UiIndicatorAcquisitionDisplay1;

/**
 * Acquisition indicator display 1 presenter
 */
public class UiIndicatorAcquisitionDisplay1Pr extends UiIndicatorAcquisitionDisplayPr {

	/**
	 * Constructor
	 * 
	 * @param context the global context
	 * @param component the ui indicator acquisition display 1 component
	 */
	public UiIndicatorAcquisitionDisplay1Pr(IGlobalContext context, UiIndicatorAcquisitionDisplay1 component) {
		// Adds nothing of its own; all behaviour comes from the base acquisition indicator
		// presenter.
		super(context, component);
	}

}
