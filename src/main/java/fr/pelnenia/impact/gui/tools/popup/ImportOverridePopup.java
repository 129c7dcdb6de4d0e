/*
 * A confirmation popup for overwriting on import. It reuses the application-override title and
 * confirm-button label but shows the save-overwrite message instead.
 */
package fr.pelnenia.impact.gui.tools.popup;

import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.popups.CVMessagePopup;

@SuppressWarnings("serial")
public class ImportOverridePopup extends CVMessagePopup
{
	public ImportOverridePopup()
	{
		super(createLS(LocalizedResources.General.PopUp.Generic.LBL_SAVE_APPLICATION_OVERRIDE), 220);
		setMessage(createLS(LocalizedResources.General.PopUp.Generic.MSG_SAVE_OVERWRITE));
		getBtnOk().setLocalizedString(createLS(LocalizedResources.General.PopUp.Generic.BTN_SAVE_APPLICATION_OVERRIDE));
	}
}
