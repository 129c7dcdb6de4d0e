/*
 * Adds an "export picture" checkbox to the save popup by inserting a checkbox panel into the
 * inherited components panel. Each class has its own private initComponents, so this one runs
 * after the parent constructor has built its panels.
 */
package fr.pelnenia.impact.gui.tools.popup.browse;

import priroVio.gui.checkbox.ACVCheckBox;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.panels.CVMatrixPanel;

public class SaveIndicationCSVFolderPopup extends SaveFileFolderPopup
{
	private ACVCheckBox chbExpScreen;
	private CVMatrixPanel checkboxPanel;

	public SaveIndicationCSVFolderPopup(ILocalizedString title, ILocalizedString lsFilename)
	{
		super(title, lsFilename);
		initComponents();
	}

	//=========================================================================
	//	INITIALISATION DE L'INTERFACE GRAPHIQUE
	//=========================================================================
	private void initComponents()
	{
		// Places the checkbox panel at column 0, row 2 of the parent's one-column, four-row grid.
		getComponentsPanel().addComponent(getCheckboxPanel(), 0, 2);
	}

	public ACVCheckBox getChbExpScreen()
	{
		if (chbExpScreen == null)
		{
			// Created once on first request, captioned with the localized export-picture label.
			chbExpScreen = createCheckBox(createLS(LocalizedResources.General.ScreenShot.LBL_EXPORT_PICTURE), 300);
		}
		return chbExpScreen;
	}

	public CVMatrixPanel getCheckboxPanel()
	{
		if (checkboxPanel == null)
		{
			checkboxPanel = new CVMatrixPanel();
			checkboxPanel.setDefaultInsets(getPopupInsets());
			checkboxPanel.getRow(0).addLeft(getChbExpScreen());
			checkboxPanel.setBackground(getCentralBackground());
		}
		return checkboxPanel;
	}
}
