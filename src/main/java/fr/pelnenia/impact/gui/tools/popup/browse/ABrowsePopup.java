/*
 * Base Swing popup for browsing files: a header row holds an Up icon button and a read-only
 * directory-name field, and below it a sliding list of File entries. The constructor builds this
 * layout once, while the list, pane, button and field are created lazily by their getters and then
 * reused. The presenter, cast to ABrowsePopupPr, supplies the cell-renderer controller, the
 * selected directory and the current file node, so setCellRenderer and both selection getters need
 * a presenter of that type.
 */
package fr.pelnenia.impact.gui.tools.popup.browse;

import priroVio.gui.icon.IconResources;
import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.list.CVSliderList;
import priroVio.gui.panels.ACVPanel;
import priroVio.gui.panels.CVMatrixPanel;
import priroVio.gui.panels.CVResizablePanel;
import priroVio.gui.popups.ACVPopup;
import priroVio.gui.popups.IPopupResourceManager;
import priroVio.gui.popups.PopupResourceManager;
import priroVio.gui.slider.CVSliderLayeredPane;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.gui.accueil.BrowseCellRenderer;
import fr.pelnenia.impact.presenter.tools.popup.browse.ABrowsePopupPr;
import fr.pelnenia.impact.presenter.tools.popup.browse.BrowseFileControllerSupport;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.io.File;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;

public abstract class ABrowsePopup extends ACVPopup {


    /**
     * Protected so subclasses can reach it directly; only getSliderList assigns it, and
     * setCellRenderer reads the field without going through the getter.
     */
    protected CVSliderList<File> list;
    private JButton btnBack;
    private CVSliderLayeredPane<CVSliderList<File>> sliderLayeredPane;
    private JTextField ftfDirectoryName;
    private CVMatrixPanel pnlInfo;

    public ABrowsePopup(ILocalizedString localizedString) {
        this(localizedString, 500);
    }

    /**
     * height goes to ACVPopup, and the one-argument constructor passes 500; initComponents runs
     * after super returns, when field initializers such as widthFtf have already been set.
     */
    public ABrowsePopup(ILocalizedString localizedString, int height) {
        super(localizedString, height);
        initComponents();
    }

    @Override
    public void doShow() {
        // The shared BrowseFileControllerSupport singleton's system display name is cleared before
        // the base class shows the popup, so each showing starts from a cleared value.
        BrowseFileControllerSupport.getSingleton().clearSystemDisplayName();
        super.doShow();
    }


    /*
    * INIT
    **********************************************************************************************/
    /**
     * Initialise les composants.
     */
    private void initComponents() {
        //==> CENTRAL
        getCentralPanel().setEmptyInsets();
        getCentralPanel().setBorder(new EmptyBorder(0, 0, 0, 0));
        getCentralPanel().setLayout(new BorderLayout());

        getCentralPanel().add(getPnlInfo(), BorderLayout.NORTH);
        // The pane is requested here, before anything in this class asks for the list;
        // getSliderLayeredPane assigns its field before calling getSliderList, so the list is
        // built once against that pane and is the same list the pane displays.
        getCentralPanel().add(getSliderLayeredPane(), BorderLayout.CENTER);

        getPnlInfo().setDefaultInsets(getPopupInsets());
        getPnlInfo().addComponent(getBtnBack(), 0, 0);
        getPnlInfo().addComponent(getFtfDirectoryName(), 1, 0);
    }

    /**
     * Read from the popup resource properties during construction and cast to Integer; it sets
     * both the second column of the info panel and the width passed when the directory field is
     * created.
     */
    private final int widthFtf = (Integer) PopupResourceManager.getSingleton().getPropertyValue(IPopupResourceManager.PopupProperty.BrowsePopup.FolderFieldWidth);

    /**
     * Getter
     *
     * @return the info panel (back button and directory name)
     */
    private CVMatrixPanel getPnlInfo() {
        if (pnlInfo == null) {
            pnlInfo = new CVResizablePanel(ACVPanel.EnumPanelState.BORDER_DOWN);
            // Two columns: 40 wide for the back button at column 0 and widthFtf for the directory
            // field at column 1, in a single row.
            int[] cols = {40,
                          widthFtf};
            int[] rows = {0};
            pnlInfo.setLayout(cols, rows);
            pnlInfo.setBorder(new EmptyBorder(getPopupInsets()));
        }
        return pnlInfo;
    }

    /**
     *
     * @return The JList
     */
    public CVSliderList<File> getSliderList() {
        if (list == null) {
            list = new CVSliderList<File>(getSliderLayeredPane(), false);
            // Clicking a selected row deselects it; multi-row intervals clear the selection
            list.setSelectionModel(new DefaultListSelectionModel() {
                @Override
                public void setSelectionInterval(int index0, int index1) {
                    // Equal indices come from a single click: with row 3 already selected, (3,3)
                    // clears the selection, otherwise row 3 becomes selected. A span such as (2,5)
                    // gives interval 3 and clears the selection instead of selecting four rows.
                    int interval = Math.abs(index1 - index0);
                    if (interval == 0) {
                        if (isSelectedIndex(index1)) {
                            clearSelection();
                        } else {
                            super.setSelectionInterval(index0, index1);
                        }
                    }
                    else {
                        clearSelection();
                    }
                }
            });
            // Single selection is the default; subclasses widen it through setSelectionMode after
            // construction.
            list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        }
        return list;
    }

    public void setCellRenderer() {
        // Reads the list field rather than calling getSliderList, so it relies on the constructor
        // having built the list, and on the presenter being an ABrowsePopupPr.
        BrowseCellRenderer browseCellRenderer = new BrowseCellRenderer(((ABrowsePopupPr) getPresenter()).getBrowseCellController());
        list.setCellRenderer(browseCellRenderer);
    }

    public void setSelectionMode(int selectionModel) {
        getSliderList().setSelectionMode(selectionModel);
    }


    /*
    * INIT - EXTEND_TO_BOTTOM
    **********************************************************************************************/
    /**
     *
     * @return the sliderLayeredPane
     */
    private CVSliderLayeredPane<CVSliderList<File>> getSliderLayeredPane() {
        if (sliderLayeredPane == null) {
            sliderLayeredPane = new CVSliderLayeredPane();
            sliderLayeredPane.getScrollPane().setPriorityComponent(GekkoUtil.getApplication().getFrame().getNumericPopup());
            sliderLayeredPane.setView(getSliderList());
            // The minimum size keeps the popup's full width and 200 in height for the list area.
            sliderLayeredPane.setMinimumSize(new Dimension(getPopupWidth(), 200));
            sliderLayeredPane.setOpaque(false);
        }
        return sliderLayeredPane;
    }

    /**
     *
     * @return the back button
     */
    public JButton getBtnBack() {
        if (btnBack == null) {
            btnBack = createCentralIconButton(IconResources.FileFolderPopup.Up);
        }
        return btnBack;
    }

    /**
     *
     * @return the directory name field
     */
    public JTextField getFtfDirectoryName() {
        if (ftfDirectoryName == null) {
            ftfDirectoryName = createTextField(widthFtf, 40);
            // Neither editable nor enabled, so the field only displays the directory name it is
            // given.
            ftfDirectoryName.setEditable(false);
            ftfDirectoryName.setEnabled(false);
        }
        return ftfDirectoryName;
    }


    /*
    * ACTION
    **********************************************************************************************/
    /**
     *
     * @return the selected directory
     */
    public File getSelectedDirectory() {
        // Delegates to the presenter; the popup keeps no selection state of its own.
        return ((ABrowsePopupPr) getPresenter()).getSelectedDirectory();
    }

    /**
     *
     * @return the selected file
     */
    public File getSelectedFile() {
        // Takes the presenter's current selected node and casts its value to File; a null node or
        // a value that is not a File makes this call throw.
        return ((File) ((ABrowsePopupPr) getPresenter()).getCurrentFileSelectedNode().getValue());
    }
}
