package fr.pelnenia.impact.presenter.controle.acquisition;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.gui.controle.acquisition.UiIndicatorAcquisitionDisplay12;

/**
 * Acquisition indicator display 12 presenter
 */
public class UiIndicatorAcquisitionDisplay12Pr extends UiIndicatorAcquisitionDisplayPr {

	/**
	 * Constructor
	 * 
	 * @param context the global context
	 * @param component the ui indicator acquisition display 12 component
	 */
	public UiIndicatorAcquisitionDisplay12Pr(IGlobalContext context, UiIndicatorAcquisitionDisplay12 component) {
		// Adds nothing of its own; all behaviour comes from the base acquisition indicator
		// presenter.
		super(context, component);
	}

}
