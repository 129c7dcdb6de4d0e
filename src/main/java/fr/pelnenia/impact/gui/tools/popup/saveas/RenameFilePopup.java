package fr.pelnenia.impact.gui.tools.popup.saveas;

import priroVio.gui.lang.LocalizedResources;

/**
 * RenameFilePopup is used to display a popup for renaming a file.
 * 
 */
public class RenameFilePopup extends ASaveAsFilePopup {

	/**
	 * The Constructor
	 */
	public RenameFilePopup() {
		// Reuses the save-as popup to ask for the new name of a file.
		super(createLS(LocalizedResources.General.PopUp.Generic.LBL_RENAME),
				LocalizedResources.General.PopUp.Generic.LBL_RENAME_TO, 220);
	}
}
