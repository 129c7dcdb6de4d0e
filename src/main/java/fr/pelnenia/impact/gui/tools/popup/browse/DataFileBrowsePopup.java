/*
 * Extends the base browse popup with a left-aligned bottom button band holding a new-folder button
 * and a delete button, and lazily supplies a NewFolderPopup and a delete-confirmation message
 * popup for the code that handles those buttons. The base constructor builds the list and header
 * first; this class's own initComponents then fills the bottom band, and since both methods are
 * private, neither overrides the other.
 */
package fr.pelnenia.impact.gui.tools.popup.browse;

import priroVio.gui.icon.IconResources;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.popups.CVMessagePopup;

import fr.pelnenia.impact.gui.tools.popup.saveas.NewFolderPopup;

import java.awt.FlowLayout;

import javax.swing.JButton;

public class DataFileBrowsePopup extends ABrowsePopup {


    private JButton btnNew;
    private JButton btnDelete;
    private NewFolderPopup newFolderPopup;
    private CVMessagePopup deletePopup;

    public DataFileBrowsePopup(ILocalizedString localizedString, final int initialHeight) {
        // The one-argument constructor reaches here with a height of 500.
        super(localizedString, initialHeight);
        initComponents();
    }

    public DataFileBrowsePopup(ILocalizedString localizedString) {
        this(localizedString, 500);
    }

    /*
    * INIT - BottomLeftButtonBand
    **********************************************************************************************/
    private void initComponents() {
        // The band's gaps come from the popup's panel button gap width and height, so the spacing
        // matches the other popup buttons.
        getBottomLeftButtonBand().setLayout(new FlowLayout(FlowLayout.LEFT, getPanelButtonGapWidth(), getPanelButtonGapHeight()));
        getBottomLeftButtonBand().add(getBtnNew());
        getBottomLeftButtonBand().add(getBtnDelete());
    }

    /**
     *
     * @return the newFolder button
     */
    public JButton getBtnNew() {
        if (btnNew == null) {
            btnNew = createCentralIconButton(IconResources.FileFolderPopup.FolderPlus);
        }
        return btnNew;
    }

    /**
     *
     * @return the delete button
     */
    public JButton getBtnDelete() {
        if (btnDelete == null) {
            btnDelete = createCentralIconButton(IconResources.CentralPanel.Button.Delete);
        }
        return btnDelete;
    }

    /**
     *
     * @return the newFolderPopup
     */
    public NewFolderPopup getAddNewFolderPopup() {
        if (newFolderPopup == null) {
            newFolderPopup = new NewFolderPopup();
        }
        return newFolderPopup;
    }

    /**
     *
     * @return the delete confirmation popup
     */
    public CVMessagePopup getDeletePopup() {
        if (deletePopup == null) {
            // Built on first request with the delete-field label and then reused, so every delete
            // confirmation shows the same popup instance.
            deletePopup = new CVMessagePopup(createLS(LocalizedResources.General.PopUp.Browse.LBL_DELETE_FIELD), 300);
        }
        return deletePopup;
    }
}
