/*
 * A load-file popup that puts a filename row (a label plus a text field) under the inherited
 * central panel and tracks which EnumLoadFileMode it is in. The row is built during construction,
 * after the filename label is stored. setLoadFileMode changes the title and forwards the mode to
 * the attached presenter. Two maps keyed by mode keep the last directory and filename for each
 * mode until clearMaps empties both.
 */
package fr.pelnenia.impact.gui.tools.popup.browse;

import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.panels.CVMatrixPanel;
import priroVio.gui.properties.IResourcePropertyKey;

import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.presenter.tools.popup.browse.LoadFileFolderPopupPr;

import java.awt.BorderLayout;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JFormattedTextField;

/**
 * Pop up to Load a file.
 * <p>to update file mode : {@linkplain LoadFileFolderPopup#setLoadFileMode(EnumLoadFileMode)}</p>
 * <p>to update path for file and folder browser :
 * {@linkplain LoadFileFolderPopup#lastLoadedDirMap}</p>
 * <p>to update filename for file browser :
 * {@linkplain LoadFileFolderPopup#lastLoadedFilenameMap}</p>
 * <p> -> possible to record value memorized for specified key.</p>
 *
 */
public class LoadFileFolderPopup extends ABrowsePopup {

    /************************************************************
     * Fields
     ************************************************************/

    /**
     * List of modes to open file.
     *
     */
    public enum EnumLoadFileMode implements IResourcePropertyKey {
        // Specific
        CHARACTERISTICS(LocalizedResources.General.PopUp.ImportExport.LBL_IMPORT_CHARACTERISTICS_TITLE),
        BART(LocalizedResources.General.PopUp.ImportExport.LBL_IMPORT_BART_CSV_TITLE);

        /**
         * Holds the title key for this mode; getResourceKey and getBundleKey both read it, so a
         * mode can be used wherever an IResourcePropertyKey is expected.
         */
        private IResourcePropertyKey key;

        EnumLoadFileMode(IResourcePropertyKey key) {
            this.key = key;
        }

        @Override
        public String getResourceKey() {
            return key.getResourceKey();
        }

        @Override
        public IResourcePropertyKey getBundleKey() {
            return key;
        }

        @Override
        public String toString() {
            // Returns the constant name, such as BART, not the localized title.
            return super.toString();
        }
    }

    /**
     * Stays null until setLoadFileMode is first called.
     */
    private EnumLoadFileMode loadFileMode;
    private JFormattedTextField ftfName;
    private CVMatrixPanel filenamePanel;
    private final ILocalizedString lsFilename;
    private INode<File> refFileNode;


    /**
     * @wbp.parser.constructor
     */
    public LoadFileFolderPopup(ILocalizedString title, ILocalizedString lsFilename) {
        super(title);
        this.lsFilename = lsFilename;
        // Must come after lsFilename is assigned, because building the filename panel passes
        // lsFilename to createLabelParameter.
        initComponents();
    }

    private void initComponents() {
        // Add filename panel at the bottom
        getCentralPanel().add(getFilenamePanel(), BorderLayout.SOUTH);
    }

    private final int widthFtf = 400;

    /**
     * Get the filename panel, created on first call
     */
    public CVMatrixPanel getFilenamePanel() {
        // Built on the first call only; later calls return the same instance.
        if (filenamePanel == null) {
            filenamePanel = new CVMatrixPanel();
            // Two columns: 80 for the label and widthFtf (400) for the text field.
            int[] cols = new int[] {80, widthFtf};
            int[] rows = new int[] {0, 0};

            filenamePanel.setOpaque(true);
            filenamePanel.setBackground(getCentralBackground());
            filenamePanel.setLayout(cols, rows);
            filenamePanel.setDefaultInsets(getPopupInsets());

            // Both components go in row index 1 of the two-row layout; nothing is placed in row 0
            // here.
            int defaultRow = 1;
            filenamePanel.addComponent(createLabelParameter(lsFilename), 0, defaultRow);
            filenamePanel.addComponent(getFtfName(), 1, defaultRow);
        }

        return filenamePanel;
    }

    public JFormattedTextField getFtfName() {
        // Created on first use and then reused, so the panel and every caller share one text
        // field.
        if (ftfName == null) {
            ftfName = createTextField(200, 40);
        }

        return ftfName;
    }

    public EnumLoadFileMode getLoadFileMode() {
        return loadFileMode;
    }

    /**
     * Update the mode, the title and the presenter.
     *
     * @param loadFileMode
     */
    public void setLoadFileMode(EnumLoadFileMode loadFileMode) {
        // The mode must be non-null, since getBundleKey is called on it right after it is stored.
        this.loadFileMode = loadFileMode;

        // update title
        setPopupTitle(createLS(loadFileMode.getBundleKey()));

        // Throws a ClassCastException unless the attached presenter is a LoadFileFolderPopupPr.
        LoadFileFolderPopupPr p = (LoadFileFolderPopupPr) getPresenter();
        p.updateLoadFileMode(loadFileMode);
    }

    public INode<File> getWizardRefFileNode() {
        // Created lazily from a null argument and then kept, so every caller gets the same node.
        if (refFileNode == null) {
            refFileNode = NodeFactory.getInstance().createExternalNode(null);
        }

        return refFileNode;
    }

    /************************************************************
     * Methods
     ************************************************************/
    private final Map<EnumLoadFileMode, String> lastLoadedFilenameMap = new HashMap<>();
    /**
     * The getters return these maps themselves, so outside code stores each mode's last directory
     * and filename; a mode with no entry gives null.
     */
    private final Map<EnumLoadFileMode, String> lastLoadedDirMap = new HashMap<>();

    public Map<EnumLoadFileMode, String> getLastLoadedDirMap() {
        return lastLoadedDirMap;
    }

    public Map<EnumLoadFileMode, String> getLastLoadedFilenameMap() {
        return lastLoadedFilenameMap;
    }

    /**
     * Clear last loaded directory and filename maps
     */
    public void clearMaps() {
        // Empties both maps, so every mode forgets its last directory and filename.
        getLastLoadedDirMap().clear();
        getLastLoadedFilenameMap().clear();
    }
}
