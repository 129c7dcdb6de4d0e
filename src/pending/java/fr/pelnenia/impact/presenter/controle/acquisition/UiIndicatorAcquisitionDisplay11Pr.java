package fr.pelnenia.impact.presenter.controle.acquisition;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.gui.controle.acquisition.UiIndicatorAcquisitionDisplay11;

/**
 * Acquisition indicator display 11 presenter
 */
public class UiIndicatorAcquisitionDisplay11Pr extends UiIndicatorAcquisitionDisplayPr {

	/**
	 * Constructor
	 * 
	 * @param context the global context
	 * @param component the ui indicator acquisition display 11 component
	 */
	public UiIndicatorAcquisitionDisplay11Pr(IGlobalContext context, UiIndicatorAcquisitionDisplay11 component) {
		// Adds nothing of its own; all behaviour comes from the base acquisition indicator
		// presenter.
		super(context, component);
	}

}
