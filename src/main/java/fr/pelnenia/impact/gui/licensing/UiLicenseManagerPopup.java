/*
 * Licence manager popup laid out as a grid of three columns and five rows. The licence information
 * pane fills the top row, and the row below it holds the code label, the code field and the
 * Activate button. The remaining action buttons fill the lower rows. Every component is created
 * lazily by its public getter, so the layout and the caller that reacts to the buttons share the
 * same instances.
 */
package fr.pelnenia.impact.gui.licensing;

import priroVio.gui.buttons.ACVTextButton;
import priroVio.gui.editorPane.CVEditorPane;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.popups.ACVPopup;
import priroVio.gui.textFields.ACVTextField;

/**
 * Licence manager: the licence information, the licence code, and the actions on the licence
 * (activate, release, refresh, offline activation, trial requests).
 */
public class UiLicenseManagerPopup extends ACVPopup
{
	private CVEditorPane infoLicensePanel;
	private ACVTextField licenseCode;
	private ACVTextButton btnLicenseActivate;
	private ACVTextButton btnLicenseRelease;
	private ACVTextButton btnLicenseRefresh;
	private ACVTextButton btnLicenseOffline;
	private ACVTextButton btnLicenseRequest;
	private ACVTextButton btnLicenseTrailRequest;
	private ACVTextButton btnLicenseTrailRequestViewer;

	public UiLicenseManagerPopup()
	{
		super("License_PopupOk", createLS(LocalizedResources.Specific.Home.PopUpLicenseManager.TITLE), 750, 620, false, false);
		initComponents();
	}

	private void initComponents()
	{
		// Only row 0 has weight 1, so the information pane takes all the extra height. The middle
		// column gets most of the extra width.
		int[] cols = new int[] { 0, 0, 0 };
		double[] cws = new double[] { .5, 1, .5 };
		int[] rows = new int[] { 0, 0, 0, 0, 0 };
		double[] rws = new double[] { 1, 0, 0, 0, 0 };
		getCentralPanel().setTopView(true);
		getCentralPanel().setLayout(cols, rows, cws, rws);
		getCentralPanel().setDefaultInsets(getCentralInsets());

		// Spans all three columns of row 0 and fills its cell in both directions.
		getCentralPanel().addComponent(getInfoLicensePanel(), 0, 0, 3, 1, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH);
		// Row 1: label in column 0, code in column 1, Activate in column 2.
		getCentralPanel().addComponent(createLabelParameter(createLS(LocalizedResources.Specific.Home.LicenseManager.LBL_LICENSE_CODE)), 0, 1);
		getCentralPanel().addComponent(getLicenseCode(), 1, 1);
		getCentralPanel().addComponent(getBtnLicenseActivate(), 2, 1);
		// Row 2 is added out of column order; from left to right it reads Offline, Refresh,
		// Release.
		getCentralPanel().addComponent(getBtnLicenseRelease(), 2, 2);
		getCentralPanel().addComponent(getBtnLicenseRefresh(), 1, 2);
		getCentralPanel().addComponent(getBtnLicenseOffline(), 0, 2);
		// Row 3 fills columns 0 and 1 only, and row 4 holds the viewer trial button alone in
		// column 1.
		getCentralPanel().addComponent(getBtnLicenseRequest(), 0, 3);
		getCentralPanel().addComponent(getBtnLicenseTrailRequest(), 1, 3);
		getCentralPanel().addComponent(getBtnLicenseTrailRequestViewer(), 1, 4);
	}

	/** Shows the current licence information. */
	public CVEditorPane getInfoLicensePanel()
	{
		if (infoLicensePanel == null)
			infoLicensePanel = (CVEditorPane) getUiFactory().getPanelFactory().createEditorPane();
		return infoLicensePanel;
	}

	public ACVTextField getLicenseCode()
	{
		if (licenseCode == null)
			licenseCode = createTextField();
		return licenseCode;
	}

	public ACVTextButton getBtnLicenseActivate()
	{
		// Created on the first call and reused; every button getter below works the same way.
		if (btnLicenseActivate == null)
			btnLicenseActivate = createMediumButton(createLS(LocalizedResources.Specific.Home.LicenseManager.BTN_LICENSE_ACTIVATE));
		return btnLicenseActivate;
	}

	public ACVTextButton getBtnLicenseRelease()
	{
		if (btnLicenseRelease == null)
			btnLicenseRelease = createMediumButton(createLS(LocalizedResources.Specific.Home.LicenseManager.BTN_LICENSE_RELEASE));
		return btnLicenseRelease;
	}

	public ACVTextButton getBtnLicenseRefresh()
	{
		if (btnLicenseRefresh == null)
			btnLicenseRefresh = createMediumButton(createLS(LocalizedResources.Specific.Home.LicenseManager.BTN_LICENSE_REFRESH));
		return btnLicenseRefresh;
	}

	public ACVTextButton getBtnLicenseOffline()
	{
		if (btnLicenseOffline == null)
			btnLicenseOffline = createMediumButton(createLS(LocalizedResources.Specific.Home.LicenseManager.BTN_LICENSE_OFFLINE));
		return btnLicenseOffline;
	}

	public ACVTextButton getBtnLicenseRequest()
	{
		if (btnLicenseRequest == null)
			btnLicenseRequest = createMediumButton(createLS(LocalizedResources.Specific.Home.LicenseManager.BTN_LICENSE_REQUEST));
		return btnLicenseRequest;
	}

	public ACVTextButton getBtnLicenseTrailRequest()
	{
		if (btnLicenseTrailRequest == null)
			btnLicenseTrailRequest = createMediumButton(createLS(LocalizedResources.Specific.Home.LicenseManager.BTN_LICENSE_TRIAL_REQUEST));
		return btnLicenseTrailRequest;
	}

	public ACVTextButton getBtnLicenseTrailRequestViewer()
	{
		if (btnLicenseTrailRequestViewer == null)
			btnLicenseTrailRequestViewer = createMediumButton(createLS(LocalizedResources.Specific.Home.LicenseManager.BTN_LICENSE_TRIAL_REQUEST_VIEWER));
		return btnLicenseTrailRequestViewer;
	}
}
