package fr.pelnenia.impact.presenter.controle.acquisition;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.gui.controle.acquisition.UiIndicatorAcquisitionDisplay4;

/**
 * Acquisition indicator display 4 presenter
 */
public class UiIndicatorAcquisitionDisplay4Pr extends UiIndicatorAcquisitionDisplayPr {

	/**
	 * Constructor
	 * 
	 * @param context the global context
	 * @param component the ui indicator acquisition display 4 component
	 */
	public UiIndicatorAcquisitionDisplay4Pr(IGlobalContext context, UiIndicatorAcquisitionDisplay4 component) {
		// Adds nothing of its own; all behaviour comes from the base acquisition indicator
		// presenter.
		super(context, component);
	}

}
