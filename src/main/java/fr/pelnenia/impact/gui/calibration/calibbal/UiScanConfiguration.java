/*
 * Lays out the scan configuration form: a top row with a bold localized label and a 330-wide scan
 * type combo box, and below it a card panel holding one parameter panel per EnumTypeBalayage
 * value. The constructor puts the main matrix panel inside the inherited scroll pane, which fills
 * the centre of a BorderLayout. Each sub-panel is created on its getter's first call, and that
 * same instance is returned afterwards, so building the card panel also builds all five parameter
 * panels. The card panel is the one lazy component reported to the base class.
 */
package fr.pelnenia.impact.gui.calibration.calibbal;

import priroVio.gui.comboBox.ACVComboBox;
import priroVio.gui.comboBox.CVCbbListModel;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.panels.CVMatrixPanel;
import priroVio.gui.panels.assistants.CVPanel;
import priroVio.gui.tabs.CVCardPanel;

import fr.pelnenia.impact.gui.calibration.calibbal.UiCalibrationBalayage.EnumTypeBalayage;
import fr.pelnenia.impact.gui.calibration.calibbal.ftp.UiFTP;
import fr.pelnenia.impact.swing.panel.ILazyPanel;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JLabel;

public class UiScanConfiguration extends CVPanel {

    private ACVComboBox<EnumTypeBalayage> cbxScanType;
    
    private CVCardPanel<EnumTypeBalayage> panelTypeBalayage;
    private UiBalayageElectronique        uiBalayageElectronique;
    private UiBalayageSectoriel           uiBalayageSectoriel;
    private UiBalayageCompound            uiBalayageCompound;
    private UiFTP                         uiFTP;
    private UiCivaLaws                    uiCivaLaws;

    private CVMatrixPanel scanTypePanel;
    
    private JLabel lblCbxScanType;
    
    /**
     * Create the panel.
     */
    public UiScanConfiguration() {
        initComponents();
    }
    
    private void initComponents() {
        getScrollPane().setViewportView(getMainPanel());
        setLayout(new BorderLayout());
        add(getScrollPane(), BorderLayout.CENTER);
    }
    
    /**
     * Builds a new matrix on every call and is only called from initComponents. The layout has one
     * column and three lines, and only the third line, where no component is placed, has a
     * non-zero weight.
     */
    private CVMatrixPanel getMainPanel() {
        CVMatrixPanel mainPanel = new CVMatrixPanel();
        
        int sColumn[] = { 0 };
        int sLine[] = { 0, 0, 0 };
        double lColumn[] = { 0 };
        double lLine[] = { 0, 0, 1 };
        
        mainPanel.setLayout(sColumn, sLine, lColumn, lLine);
        mainPanel.setBackground(getCentralBackground());
        mainPanel.setDefaultInsets(getCentralInsets());
        
        mainPanel.addComponent(getScanTypePanel(), 0, 0);
        // Cleared after the scan type row is added, so that row is placed with the central insets
        // while the parameter cards below it are not.
        mainPanel.setEmptyInsets();
        mainPanel.addComponent(getPanelScanTypeParameters(), 0, 1);
        
        return mainPanel;
    }
    
    public CVMatrixPanel getScanTypePanel() {
        if (scanTypePanel == null) {
            // Eight columns: the label column is sized 100, and only the last column, sized 30,
            // has a weight (1) to take extra width. The combo box spans the six columns between
            // them.
            int sColumn[] = { 100, 0, 0, 0, 0, 0, 0, 30 };
            int sLine[] = { 0 };
            double lColumn[] = { 0, 0, 0, 0, 0, 0, 0, 1 };
            double lLine[] = { 0 };
            
            scanTypePanel = new CVMatrixPanel(sColumn, sLine, lColumn, lLine);
            scanTypePanel.setBackground(getCentralBackground());
            // Half the padding above, below and to the right of each cell, and none on the left.
            scanTypePanel.setDefaultInsets(new Insets(getPaddingHeight() / 2, 0, getPaddingHeight() / 2, getPaddingWidth() / 2));
            
            scanTypePanel.addComponent(getLblCbxScanType(), 0, 0, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH);
            // Fill NONE keeps the combo box at its own width, anchored west, instead of stretching
            // across its six columns.
            scanTypePanel.addComponent(getCbxScanType(), 1, 0, 6, 1, GridBagConstraints.WEST, GridBagConstraints.NONE);
        }
        
        return scanTypePanel;
    }
    
    public ACVComboBox<EnumTypeBalayage> getCbxScanType() {
        if (null == cbxScanType) {
            cbxScanType = createComboBox(getCbbWidth());
            // The four values are added in this order, which is the order they appear in the list.
            CVCbbListModel<EnumTypeBalayage> model = new CVCbbListModel<EnumTypeBalayage>();
            model.addElement(EnumTypeBalayage.SECTORIEL);
            model.addElement(EnumTypeBalayage.ELECTRONIQUE);
            model.addElement(EnumTypeBalayage.COMPOUND);
            model.addElement(EnumTypeBalayage.CIVA_LAWS);
            cbxScanType.setListModel(model);
        }
        return cbxScanType;
    }
    
    @Override
    protected int getCbbWidth() {
        return 330;
    }
    
    public CVCardPanel<EnumTypeBalayage> getPanelScanTypeParameters() {
        if (null == panelTypeBalayage) {
            // Each parameter panel is added with its EnumTypeBalayage value as the key. Calling
            // the getters here creates all five panels at once.
            panelTypeBalayage = new CVCardPanel<EnumTypeBalayage>();
            panelTypeBalayage.setEmptyInsets();
            panelTypeBalayage.setBorder(null);
            
            panelTypeBalayage.add(getUiBalayageSectoriel(), EnumTypeBalayage.SECTORIEL);
            panelTypeBalayage.add(getUiBalayageElectronique(), EnumTypeBalayage.ELECTRONIQUE);
            panelTypeBalayage.add(getUiFTP(), EnumTypeBalayage.FTP);
            panelTypeBalayage.add(getUiBalayageCompound(), EnumTypeBalayage.COMPOUND);
            panelTypeBalayage.add(getUiCivaLaws(), EnumTypeBalayage.CIVA_LAWS);
        }
        return panelTypeBalayage;
    }
    
    public UiBalayageSectoriel getUiBalayageSectoriel() {
        if (uiBalayageSectoriel == null) {
            uiBalayageSectoriel = new UiBalayageSectoriel();
        }
        return uiBalayageSectoriel;
    }
    
    public UiBalayageElectronique getUiBalayageElectronique() {
        if (null == uiBalayageElectronique) {
            uiBalayageElectronique = new UiBalayageElectronique();
        }
        return uiBalayageElectronique;
    }
    
    public UiFTP getUiFTP() {
        if (null == uiFTP) {
            uiFTP = new UiFTP();
        }
        return uiFTP;
    }
    
    public UiBalayageCompound getUiBalayageCompound() {
        if (null == uiBalayageCompound) {
            uiBalayageCompound = new UiBalayageCompound();
        }
        return uiBalayageCompound;
    }
    
    public UiCivaLaws getUiCivaLaws() {
        if (null == uiCivaLaws) {
            uiCivaLaws = new UiCivaLaws();
        }
        return uiCivaLaws;
    }
    
    public JLabel getLblCbxScanType() {
        if (lblCbxScanType == null) {
            lblCbxScanType = createLabelParameterBold(createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.LBL_CBX_SCANTYPE));
        }
        return lblCbxScanType;
    }

    @Override
    protected ILazyPanel[] getRegisteredLazyComponents() {
        // Only the card panel is listed, not the five parameter panels inside it. Calling this
        // builds the card panel if it does not exist yet.
        return new ILazyPanel[] { getPanelScanTypeParameters() };
    }
    
}
