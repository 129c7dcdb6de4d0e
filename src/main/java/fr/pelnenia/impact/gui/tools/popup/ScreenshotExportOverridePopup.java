/*
 * A confirmation popup for overwriting on screenshot export. It uses the same title, message and
 * button keys as ExportOverridePopup's default constructor, but resolves them through createLS.
 */
package fr.pelnenia.impact.gui.tools.popup;

import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.popups.CVMessagePopup;

@SuppressWarnings("serial")
public class ScreenshotExportOverridePopup extends CVMessagePopup
{
	public ScreenshotExportOverridePopup()
	{
		super(createLS(LocalizedResources.General.PopUp.Generic.LBL_SAVE_APPLICATION_OVERRIDE), 220);
		setMessage(createLS(LocalizedResources.General.PopUp.Generic.MSG_SAVE_APPLICATION_OVERRIDE));
		getBtnOk().setLocalizedString(createLS(LocalizedResources.General.PopUp.Generic.BTN_SAVE_APPLICATION_OVERRIDE));
	}

}
