/*
 * Presents a browse popup for importing data files, where several files can be picked from a
 * slider list. It keeps the OK button enabled only while the current file is accepted by a
 * pluggable file controller. install adds a one-way binding from a lazily built Boolean compute
 * node to the button's "enabled" property. The node recomputes when the displayed directory or the
 * selected file changes.
 */
package fr.pelnenia.impact.presenter.tools.popup.browse;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.utils.io.IBrowseController;
import fr.pelnenia.impact.core.utils.io.IBrowseFileController;
import fr.pelnenia.impact.gui.tools.popup.browse.ImportMultipleDataFileBrowsePopup;
import priroVio.gui.lang.localized.ILocalizedString;

import java.io.File;
import java.util.List;

abstract class AImportMultipleDataFileBrowsePopupPr<C extends ImportMultipleDataFileBrowsePopup> extends ABrowsePopupPr<C>
    implements IBrowseController {
    /**
     * Supplied by subclasses through setBrowseFileController. It must be set before a non-null
     * file is selected, because the enabled computation calls isValid on it with no null check.
     */
    private IBrowseFileController browseFileController;
    private AComputeNode<Boolean> btnValiderEnabledNode;

    AImportMultipleDataFileBrowsePopupPr(C component,
                                         ILocalizedString rootFolderName) {
        super(component, rootFolderName);
    }

    @Override
    public void install() {
        super.install();

        this.addSynchro(getBtnValiderEnabledNode().createUniSynchro(getComponent().getBtnOk(), "enabled"));
    }

    protected void setBrowseFileController(IBrowseFileController browseFileController) {
        this.browseFileController = browseFileController;
    }

    public List<File> getSelectedFiles() {
        return this.getComponent().getSliderList().getSelectedValuesList();
    }

    private AComputeNode<Boolean> getBtnValiderEnabledNode() {
        if (btnValiderEnabledNode == null) {
            btnValiderEnabledNode = new AComputeNode<Boolean>(Boolean.class,
                                                              this) {
                @Override
                protected Boolean computePropertyValue() {
                    // With no file selected the button stays disabled; otherwise the controller's
                    // verdict is used. getSelectedFiles reads the list's multi-selection, but this
                    // check looks only at the single current file node.
                    Boolean result = false;
                    File file = getCurrentFileSelectedNode().getValue();
                    if (file != null) {
                        result = browseFileController.isValid(file);
                    }
                    return result;
                }
            };
            btnValiderEnabledNode.addDependency(getCurrentDirDisplayedNode());
            btnValiderEnabledNode.addDependency(getCurrentFileSelectedNode());
        }

        return btnValiderEnabledNode;
    }
}
