/*
 * Offline licence popup: a licence code row, then four full-width action buttons, one per row. The
 * three browse popups are not part of the layout; each is created on the first call to its getter
 * and reused after that. Callers use the getters to read the code, attach the button actions and
 * open the matching browse popup.
 */
package fr.pelnenia.impact.gui.licensing;

import priroVio.gui.buttons.ACVTextButton;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.popups.ACVPopup;
import priroVio.gui.textFields.ACVTextField;

import fr.pelnenia.impact.gui.tools.popup.browse.ExportLicenseReleaseBrowsePopup;
import fr.pelnenia.impact.gui.tools.popup.browse.ExportSystemInfoBrowsePopup;
import fr.pelnenia.impact.gui.tools.popup.browse.ImportLicenseBrowsePopup;

/**
 * Offline licence activation: the licence code, the export of the activation request, the import
 * of the activation certificate, its cancellation and the export of the release certificate.
 */
public class UiLicenseOfflineManagerPopup extends ACVPopup
{
	private ACVTextField licenseCode;
	private ACVTextButton btnLicenseOfflineExport;
	private ACVTextButton btnLicenseOfflineImport;
	private ACVTextButton btnLicenseOfflineCancel;
	private ACVTextButton btnLicenseOfflineRelease;
	/**
	 * Null until their getters are called; initComponents never creates them.
	 */
	private ExportSystemInfoBrowsePopup exportSystemInfoBrowsePopup;
	private ImportLicenseBrowsePopup importLicenseBrowsePopup;
	private ExportLicenseReleaseBrowsePopup deactivationLicenseBrowsePopup;

	public UiLicenseOfflineManagerPopup()
	{
		super("License_Offline_Manager_PopupOk", createLS(LocalizedResources.Specific.Home.PopUpLicenseOfflineManager.TITLE), 650, 420, false, false);
		initComponents();
	}

	private void initComponents()
	{
		// Two columns (label, field) and five rows, all with zero weight, so each row keeps its
		// preferred height.
		int[] cols = new int[] { 0, 0 };
		double[] cws = new double[] { .5, 1 };
		int[] rows = new int[] { 0, 0, 0, 0, 0 };
		double[] rws = new double[] { 0, 0, 0, 0, 0 };
		getCentralPanel().setTopView(true);
		getCentralPanel().setLayout(cols, rows, cws, rws);
		getCentralPanel().setDefaultInsets(getCentralInsets());

		// Row 0: label in column 0, code field in column 1.
		getCentralPanel().addComponent(createLabelParameter(createLS(LocalizedResources.Specific.Home.LicenseManager.LBL_LICENSE_CODE)), 0, 0);
		getCentralPanel().addComponent(getLicenseCode(), 1, 0);
		// Rows 1 to 4 hold one button each, spanning both columns and filling the cell, in this
		// order: export request, import certificate, cancel, export release.
		getCentralPanel().addComponent(getBtnLicenseOfflineExport(), 0, 1, 2, 1, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH);
		getCentralPanel().addComponent(getBtnLicenseOfflineImport(), 0, 2, 2, 1, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH);
		getCentralPanel().addComponent(getBtnLicenseOfflineCancel(), 0, 3, 2, 1, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH);
		getCentralPanel().addComponent(getBtnLicenseOfflineRelease(), 0, 4, 2, 1, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH);
	}

	public ACVTextField getLicenseCode()
	{
		if (licenseCode == null)
			licenseCode = createTextField();
		return licenseCode;
	}

	public ACVTextButton getBtnLicenseOfflineExport()
	{
		// Large buttons here, while the licence manager popup uses medium ones.
		if (btnLicenseOfflineExport == null)
			btnLicenseOfflineExport = createLargeButton(createLS(LocalizedResources.Specific.Home.PopUpLicenseOfflineManager.BTN_OFFLINE_EXPORT_ACTIVATION_CERTIFICAT));
		return btnLicenseOfflineExport;
	}

	public ACVTextButton getBtnLicenseOfflineImport()
	{
		if (btnLicenseOfflineImport == null)
			btnLicenseOfflineImport = createLargeButton(createLS(LocalizedResources.Specific.Home.PopUpLicenseOfflineManager.BTN_OFFLINE_IMPORT_ACTIVATION_CERTIFICAT));
		return btnLicenseOfflineImport;
	}

	public ACVTextButton getBtnLicenseOfflineCancel()
	{
		if (btnLicenseOfflineCancel == null)
			btnLicenseOfflineCancel = createLargeButton(createLS(LocalizedResources.Specific.Home.PopUpLicenseOfflineManager.BTN_OFFLINE_CANCEL_ACTIVATION_CERTICAT));
		return btnLicenseOfflineCancel;
	}

	public ACVTextButton getBtnLicenseOfflineRelease()
	{
		if (btnLicenseOfflineRelease == null)
			btnLicenseOfflineRelease = createLargeButton(createLS(LocalizedResources.Specific.Home.PopUpLicenseOfflineManager.BTN_OFFLINE_EXPORT_DEACTIVATION_CERTIFICAT));
		return btnLicenseOfflineRelease;
	}

	/** Where the activation request is written. */
	public ExportSystemInfoBrowsePopup getExportSystemInfoBrowsePopup()
	{
		// Built on the first call; later calls return the same instance.
		if (exportSystemInfoBrowsePopup == null)
			exportSystemInfoBrowsePopup = new ExportSystemInfoBrowsePopup();
		return exportSystemInfoBrowsePopup;
	}

	/** The activation certificate to import. */
	public ImportLicenseBrowsePopup getImportLicenseBrowsePopup()
	{
		if (importLicenseBrowsePopup == null)
			importLicenseBrowsePopup = new ImportLicenseBrowsePopup();
		return importLicenseBrowsePopup;
	}

	/** Where the release (deactivation) certificate is written. */
	public ExportLicenseReleaseBrowsePopup getDeactivationLicenseBrowsePopup()
	{
		if (deactivationLicenseBrowsePopup == null)
			deactivationLicenseBrowsePopup = new ExportLicenseReleaseBrowsePopup();
		return deactivationLicenseBrowsePopup;
	}
}
