/*
 * A confirmation popup shown before overwriting a saved report. It has a report-specific title and
 * message, and its confirm button carries the shared application-override label.
 */
package fr.pelnenia.impact.gui.tools.popup;

import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.popups.CVMessagePopup;

@SuppressWarnings("serial")
public class SaveReportOverridePopup extends CVMessagePopup
{

	public SaveReportOverridePopup()
	{
		super(createLS(LocalizedResources.General.PopUp.Generic.LBL_SAVE_REPORT_OVERRIDE), 220);
		setMessage(createLS(LocalizedResources.General.PopUp.Generic.MSG_SAVE_REPORT_OVERRIDE));
		getBtnOk().setLocalizedString(createLS(LocalizedResources.General.PopUp.Generic.BTN_SAVE_APPLICATION_OVERRIDE));
	}

}
