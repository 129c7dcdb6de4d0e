/*
 * Reuses the save-as filename popup with the add-folder title and new-folder message so a folder
 * name is typed in.
 */
package fr.pelnenia.impact.gui.tools.popup.saveas;

import priroVio.gui.lang.LocalizedResources;

public class NewFolderPopup extends ASaveAsFilePopup {

	/**
	 * The Constructor
	 * 
	 */
	public NewFolderPopup() {
		super(createLS(LocalizedResources.General.PopUp.Generic.LBL_ADD_FOLDER),
				LocalizedResources.General.PopUp.Generic.LBL_NEW_FOLDER, 220);
	}
}
