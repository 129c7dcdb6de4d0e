/*
 * Shows a browse popup that lists Dxf elements for selection only: the constructor hides the new
 * and delete buttons and sets the delete popup's title, and each row is drawn by a
 * DxfBrowseCellRenderer.
 */
package fr.pelnenia.impact.gui.prepverif.piece;

import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.list.ACVListCellRenderer;
import priroVio.gui.list.ElementBrowsePopup;

import fr.pelnenia.impact.uimodel.Dxf;

public class DxfFileBrowsePopup extends ElementBrowsePopup<Dxf> {

    public DxfFileBrowsePopup(ILocalizedString selectionTitle) {
        super(selectionTitle);
        getDeletePopup().setPopupTitle(createLS(LocalizedResources.General.PopUp.Delete.LBL_DELETE_TITLE_SPECIMEN));
        getBtnNew().setVisible(false);
        getBtnDelete().setVisible(false);
    }

    /**
     * The base popup uses this renderer for its list cells, so changing how a Dxf entry looks
     * belongs in DxfBrowseCellRenderer.
     */
    @Override
    protected ACVListCellRenderer<Dxf> createCellRenderer() {
        return new DxfBrowseCellRenderer();
    }
}
