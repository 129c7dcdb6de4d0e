package fr.pelnenia.impact.presenter.controle.acquisition;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.gui.controle.acquisition.UiIndicatorAcquisitionDisplay10;

/**
 * Acquisition indicator display 10 presenter
 */
public class UiIndicatorAcquisitionDisplay10Pr extends UiIndicatorAcquisitionDisplayPr {

	/**
	 * Constructor
	 * 
	 * @param context the global context
	 * @param component the ui indicator acquisition display 10 component
	 */
	public UiIndicatorAcquisitionDisplay10Pr(IGlobalContext context, UiIndicatorAcquisitionDisplay10 component) {
		// Adds nothing of its own; all behaviour comes from the base acquisition indicator
		// presenter.
		super(context, component);
	}

}
