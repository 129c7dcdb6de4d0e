/*
 * Message popup for a licence failure, with a right-aligned row holding the Refresh and Manage
 * buttons under the central panel. The buttons are created once by their getters so callers can
 * attach actions to them.
 */
package fr.pelnenia.impact.gui.licensing;

import priroVio.gui.buttons.ACVTextButton;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.popups.CVMessagePopup;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JPanel;

/**
 * Tells that the licence check failed, with its information, and offers to manage or refresh the
 * licence.
 */
public class UiLicenseFailurePopup extends CVMessagePopup
{
	private ACVTextButton btnLicenseManage;
	private ACVTextButton btnLicenseRefresh;

	public UiLicenseFailurePopup()
	{
		// The first argument is an identifier string passed to CVMessagePopup as it is.
		super("License_Failure_PopupOk", createLS(LocalizedResources.Specific.Home.PopUpLicenseFailure.TITLE), 600, 450, false);
		// Right-aligned flow with a 10-pixel gap; Refresh is added first, so it sits to the left
		// of Manage.
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT, 10, 0));
		buttons.setOpaque(false);
		buttons.add(getBtnLicenseRefresh());
		buttons.add(getBtnLicenseManage());
		getCentralPanel().add(buttons, BorderLayout.SOUTH);
	}

	public ACVTextButton getBtnLicenseManage()
	{
		// Created on the first call and reused; the Refresh getter works the same way.
		if (btnLicenseManage == null)
			btnLicenseManage = createMediumButton(createLS(LocalizedResources.Specific.Home.LicenseManager.BTN_LICENSE_MANAGE));
		return btnLicenseManage;
	}

	public ACVTextButton getBtnLicenseRefresh()
	{
		if (btnLicenseRefresh == null)
			btnLicenseRefresh = createMediumButton(createLS(LocalizedResources.Specific.Home.LicenseManager.BTN_LICENSE_REFRESH));
		return btnLicenseRefresh;
	}
}
