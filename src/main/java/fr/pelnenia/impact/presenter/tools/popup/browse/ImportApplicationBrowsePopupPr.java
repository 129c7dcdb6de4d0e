/*
 * Import popup presenter for application files that browses through the application data file
 * controller. Its validate-enabled node is true as soon as a directory is displayed, whatever file
 * is selected, and false while the displayed directory is null.
 */
package fr.pelnenia.impact.presenter.tools.popup.browse;

import priroVio.gui.lang.LocalizedResources;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.utils.io.ApplicationImpactDataFileController;
import fr.pelnenia.impact.gui.tools.popup.browse.ImportApplicationBrowsePopup;

import java.io.File;

/**
 * Presenter of the popup to import an application file
 *
 */
public class ImportApplicationBrowsePopupPr extends AImportDataFileBrowsePopupPr<ImportApplicationBrowsePopup> {
	
	public ImportApplicationBrowsePopupPr(ImportApplicationBrowsePopup component) {
		super(component, createLS(LocalizedResources.General.PopUp.Browse.LBL_APPLICATIONS), false);
	}
	
	@Override
	public void install() {
		super.install();
		// The application controller is set only after the base install has run.
		this.setBrowseFileController(ApplicationImpactDataFileController.getSingleton());
	}
	
	@Override
	protected AComputeNode<Boolean> getBtnValiderEnabledNodeInternal() {
		AComputeNode<Boolean> btnValiderEnabledNode = new AComputeNode<Boolean>(Boolean.class, this) {
			@Override
			protected Boolean computePropertyValue() {
				File dir = getCurrentDirDisplayedNode().getValue();
				return dir != null;
			}
		};
		// Registers the displayed-directory node as a dependency so the enabled state is
		// recomputed from it.
		btnValiderEnabledNode.addDependency(getCurrentDirDisplayedNode());
		return btnValiderEnabledNode;
	}
}
