/*
 * Builds the export browse popup, where the user picks a directory. initIHM first lets the parent
 * build its UI, then relabels the validate button and adds a left-aligned bar holding New-folder
 * and Delete buttons to the parent's button panel. The two buttons and the new-folder and delete
 * confirmation popups are created on first access and then reused, so callers always get the same
 * instances. getSelectedFile returns the directory held by the presenter rather than a file.
 */
package fr.pelnenia.impact.gui.tools.popup.browse;

import fr.pelnenia.impact.core.swing.button.JShapedButton;
import fr.pelnenia.impact.core.swing.panel.UiPanelFactoryUtils;
import fr.pelnenia.impact.gui.tools.ImpactPopupCancelValid;
import fr.pelnenia.impact.gui.tools.popup.saveas.NewFolderPopup;
import fr.pelnenia.impact.presenter.tools.popup.browse.AExportDataFileBrowsePopupPr;
import priroVio.gui.lang.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import priroVio.gui.lang.localized.ILocalizedString;
import fr.m2m.resources.LocalizedString;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.io.File;

import javax.swing.JPanel;

import org.jdesktop.swingx.VerticalLayout;

/**
 * Popup de browse (parcourt) d'un répertoire.
 * 
 */
public class ExportDataFileBrowsePopup extends ABrowsePopup {

	/** Le bouton New.*/
	private JShapedButton btnNew;

	/** Le bouton Delete.*/
	private JShapedButton btnDelete;

	/** La popup New. */
	private NewFolderPopup newFolderPopup;

	/** La popup Delete. */
	private ImpactPopupCancelValid deletePopup;

	/**
	 * Creates a new Browse popup.
	 *
	 * @param localizedString the localized string
	 */
	public ExportDataFileBrowsePopup(ILocalizedString localizedString) {
		super(localizedString);
	}
	
	/* (non-Javadoc)
	 * @see fr.pelnenia.impact.gui.tools.popup.browse.ABrowsePopup#initIHM()
	 */
	@Override
	public void initIHM() {
		super.initIHM();
		
		// This runs after super.initIHM because it relabels getBtnValider() and adds to
		// getButtonPanel(), which belong to the parent's UI.
		initComponents();
	}
	
	/**
	 * Inits the components.
	 */
	private void initComponents() {		
		this.getBtnValider().setLocalizedString(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.General.PopUp.ImportExport.BTN_EXPORT_DATAFILE));

		JPanel panel = UiPanelFactoryUtils.createNonOpaquePanel();	
		panel.setLayout(new VerticalLayout());

		
		JPanel leftBtnPanel = new JPanel();
		// The cast holds because a new JPanel's default layout manager is a FlowLayout; setting
		// another layout on leftBtnPanel before this line would make it throw.
		FlowLayout flowLayout = (FlowLayout) leftBtnPanel.getLayout();
		flowLayout.setAlignment(FlowLayout.LEFT);
		leftBtnPanel.add(getBtnNew());
		leftBtnPanel.add(getBtnDelete());
		// Non-opaque so that the button panel's background shows behind the two buttons.
		leftBtnPanel.setOpaque(false);
        
		// NORTH and WEST only take effect as positions if the button panel uses a BorderLayout.
		getButtonPanel().add(panel, BorderLayout.NORTH);
		getButtonPanel().add(leftBtnPanel, BorderLayout.WEST);
		
		this.setPreferredSize(new Dimension(300,600));
	}
	

	/* (non-Javadoc)
	 * @see fr.pelnenia.impact.gui.tools.popup.browse.ABrowsePopup#getSelectedFile()
	 */
	@Override
	public File getSelectedFile() {
		// The presenter must be an AExportDataFileBrowsePopupPr, or the cast throws; the value
		// returned is the directory it holds.
		return ((AExportDataFileBrowsePopupPr)getPresenter()).getSelectedDirectory();
	}

	/**
	 * Gets|Sets the New button.
	 *
	 * @return la bouton
	 */
	public JShapedButton getBtnNew() {
		if (btnNew == null) {
			// The button is created on the first call only. Both bar buttons get the same height
			// of 53 so that they line up in the left bar.
			btnNew = UiButtonFactory.createImpactButtonIconRegularShapeWidthConstraint("newFolder.png");
			btnNew.setHauteur(53);
		}
		return btnNew;
	}

	/**
	 * Gets|Sets the Delete button.
	 *
	 * @return le bouton
	 */
	public JShapedButton getBtnDelete() {
		if (btnDelete == null) {
			btnDelete = UiButtonFactory.createImpactButtonIconRegularShapeWidthConstraint("trash.png");
			btnDelete.setHauteur(53);
		}
		return btnDelete;
	}


	/**
	 * Gets|Sets the new folder popup.
	 *
	 * @return la popup
	 */
	public NewFolderPopup getAddNewFolderPopup() {	
		// The popup is created on first request and reused afterwards, so any state set on it
		// stays for later calls.
		if(newFolderPopup == null) {
			newFolderPopup = UiFactory.createNewFolderPopup();
		}
		return newFolderPopup;
	}
	
	/**
	 * Gets|Sets the delete popup.
	 *
	 * @return la popup
	 */
	public ImpactPopupCancelValid getDeletePopup() {	
		if(deletePopup == null) {
			// The delete confirmation is built once, with the LBL_DELETE_FIELD label from the
			// shared resource bundle.
			deletePopup = UiFactory.createImpactPopupCancelValid(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.General.PopUp.Browse.LBL_DELETE_FIELD));
		}
		return deletePopup;
	}
	


}
