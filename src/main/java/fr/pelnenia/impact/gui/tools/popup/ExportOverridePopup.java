/*
 * A confirmation popup asking whether to overwrite a saved application, with its confirm button
 * relabelled with the override text. It builds each LocalizedString directly from getBundle(). The
 * second constructor keeps the title and button but replaces the message with the caller's string.
 */
package fr.pelnenia.impact.gui.tools.popup;

import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized.ILocalizedString;
import fr.m2m.resources.LocalizedString;
import priroVio.gui.popups.CVMessagePopup;

@SuppressWarnings("serial")
public class ExportOverridePopup extends CVMessagePopup
{
	public ExportOverridePopup()
	{
		super(new LocalizedString(getBundle(), LocalizedResources.General.PopUp.Generic.LBL_SAVE_APPLICATION_OVERRIDE), 300);
		setMessage(new LocalizedString(getBundle(), LocalizedResources.General.PopUp.Generic.MSG_SAVE_APPLICATION_OVERRIDE));
		getBtnOk().setLocalizedString(new LocalizedString(getBundle(), LocalizedResources.General.PopUp.Generic.BTN_SAVE_APPLICATION_OVERRIDE));
	}

	public ExportOverridePopup(ILocalizedString localizedString)
	{
		// Delegating first sets the default message and button label, so the caller's message
		// overwrites the default afterwards.
		this();
		setMessage(localizedString);
	}
}
