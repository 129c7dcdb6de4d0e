/*
 * Specializes the save-as filename popup with the application-name title and message resources, so
 * only the name field is asked for.
 */
package fr.pelnenia.impact.gui.tools.popup.saveas;

import priroVio.gui.lang.LocalizedResources;

public class ApplicationNamePopup extends ASaveAsFilePopup {

	/**
	 * The Constructor
	 * 
	 */
	public ApplicationNamePopup() {
		super(createLS(LocalizedResources.General.PopUp.Generic.LBL_APPLICATION_NAME),
				LocalizedResources.General.PopUp.Generic.MSG_APPLICATION_NAME, 220);
	}
}
