/*
 * Presents the inspection-import browse popup, which labels its root with the acquisition string
 * and browses with the inspection data-file controller. It replaces the base rule for the validate
 * button: the button is enabled exactly while a directory is displayed.
 */
package fr.pelnenia.impact.presenter.tools.popup.browse;

import priroVio.gui.lang.LocalizedResources;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.utils.io.InspectionImpactDataFileController;
import fr.pelnenia.impact.gui.tools.popup.browse.ImportInspectionBrowsePopup;

import java.io.File;

public class ImportInspectionBrowsePopupPr extends
		AImportDataFileBrowsePopupPr<ImportInspectionBrowsePopup> {

	public ImportInspectionBrowsePopupPr(ImportInspectionBrowsePopup component) {
		// Unlike the image presenters, the root label comes from a localized resource and the last
		// argument is false.
		super(component, createLS(LocalizedResources.General.PopUp.Browse.LBL_ACQUISITION), false);
	}

    @Override
    public void install() {
        super.install();
        setBrowseFileController(InspectionImpactDataFileController.getSingleton());
    }
    
	@Override
	protected AComputeNode<Boolean> getBtnValiderEnabledNodeInternal()
	{
		AComputeNode<Boolean> btnValiderEnabledNode = new AComputeNode<Boolean>(Boolean.class, this)
		{
			@Override
			protected Boolean computePropertyValue()
			{
				File dir = getCurrentDirDisplayedNode().getValue();
				return dir != null;
			}
		};
		// The dependency makes the node recompute whenever the displayed directory changes;
		// without it the enabled state would keep its first value.
		btnValiderEnabledNode.addDependency(getCurrentDirDisplayedNode());
		return btnValiderEnabledNode;
	}

}
