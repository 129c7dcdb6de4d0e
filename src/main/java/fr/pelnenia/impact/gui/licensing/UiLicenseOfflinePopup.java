package fr.pelnenia.impact.gui.licensing;

import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.popups.CVMessagePopup;

/**
 * Information about the offline licence activation; only OK closes it.
 */
public class UiLicenseOfflinePopup extends CVMessagePopup
{
	public UiLicenseOfflinePopup()
	{
		// Only a title is given here; no message or extra button is set.
		super("License_Offline_PopupOk", createLS(LocalizedResources.Specific.Home.PopUpLicenseOffline.TITLE), 600, 400, false);
	}
}
