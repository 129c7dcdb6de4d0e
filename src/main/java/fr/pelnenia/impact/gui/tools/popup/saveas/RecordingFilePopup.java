package fr.pelnenia.impact.gui.tools.popup.saveas;

import priroVio.gui.lang.LocalizedResources;

/**
 * RecordingFilePopup is used to display a popup for Save As saves file
 * 
 */
public class RecordingFilePopup extends ASaveAsFilePopup {

	/**
	 * The Constructor
	 */
	public RecordingFilePopup() {
		// Reuses the save-as popup to ask for a file name on save as.
		super(createLS(LocalizedResources.General.PopUp.Generic.LBL_ADD_INSPECTION),
				LocalizedResources.General.PopUp.Generic.LBL_SAVE_AS, 220);
	}
}
