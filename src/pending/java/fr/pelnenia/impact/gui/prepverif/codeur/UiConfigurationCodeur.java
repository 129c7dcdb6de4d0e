/*
 * Assembles the encoder configuration screen from a scanner type selector, a scanner mode row that
 * starts hidden, an axis selector, an embedded UiConfigScanner for per-axis settings, a button and
 * two stacks of information labels. As in UiConfigScanner, every widget comes from a getter that
 * creates it on first call and caches it. initIHM places the widgets on a five-column, nine-row
 * ImpactMatrixPanel. The nested UiConfigScanner is also handed out through
 * getRegisteredLazyComponents. The initialisation popup is created only when
 * getUiInitCodeurAxisPopup is first called.
 */
package fr.pelnenia.impact.gui.prepverif.codeur;

import fr.pelnenia.impact.core.node.model.CodeurMecaNode;
import fr.pelnenia.impact.core.swing.button.JShapedButton;
import fr.pelnenia.impact.core.swing.combobox.ImpactComboBox;
import fr.pelnenia.impact.core.swing.label.ImpactLabel;
import priroVio.gui.lang.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.pelnenia.impact.swing.combobox.EnumImpactComboBox;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.swing.panel.APanelEx;
import fr.pelnenia.impact.swing.panel.DynamicSelectOneButton;
import fr.pelnenia.impact.swing.panel.ILazyPanel;
import fr.pelnenia.impact.swing.panel.ImpactMatrixPanel;
import fr.pelnenia.impact.swing.renderer.DefaultComboBoxModelRenderer;
import fr.m2m.resources.IResourceBundle;
import fr.m2m.resources.LocalizedString;

import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

public class UiConfigurationCodeur extends APanelEx {

    /**
     * Read once at class initialisation, so ResourceService needs a default bundle before this
     * class is first used.
     */
    private static final IResourceBundle resourceBundle = ResourceService.getDefault().getBundle();

    private ImpactLabel lblEncodedAxis;
    private DynamicSelectOneButton selectScannerAxis;
    private JShapedButton btnAddAxis;
    private JShapedButton btnDelete;
    private UiConfigScanner pnlUiConfigScanner;
    private JLabel lblInfoAxis;
    private JShapedButton btnInitScannerPopup;
    private ImpactLabel lblInfoFirstAxis;
    private ImpactLabel lblInfoSecondAxis;
    private JLabel lblScannerType;
    private EnumImpactComboBox<CodeurMecaNode.CoderMecaType> cbbScannerType;
    private JLabel lblScannerMode;
    private ImpactComboBox<CodeurMecaNode.CoderMecaMode> cbbScannerMode;
    /**
     * Held here but not placed in the layout; it stays null until getUiInitCodeurAxisPopup is
     * called.
     */
    private UiInitCodeurAxisPopup initCodeurAxisManager;
    private JPanel pnlInfo;
    private JPanel infoActionPanel;


    @Override
    public void initIHM() {
        // Building happens here, not in the constructor, so the panel is empty until initIHM runs.
        initComponents();
    }

    private void initComponents() {
        this.setBorder(new EmptyBorder(15,15,15,15));
        int[] colsDims = new int[]{100, 100, 50, 40, 100};
        // Five column widths totalling 100+100+50+40+100 = 390, and nine row heights; row 3, at
        // 180, is the tallest and receives the embedded UiConfigScanner.
        int[] rowsDims = new int[]{50, 20, 50, 180, 20, 50,30,30,30};
        ImpactMatrixPanel mainPanel = new ImpactMatrixPanel(colsDims, rowsDims);
        mainPanel.addComponent(getLblScannerType(), 0, 0, 1, 2, 10);
        mainPanel.addComponent(getCbbScannerType(), 1, 0, 4, 1, 17);

        // Both the mode label and the mode selector are created hidden, so this 20-high row shows
        // nothing until other code makes them visible.
        mainPanel.addComponent(getLblScannerMode(), 0, 1, 13);
        mainPanel.addComponent(getCbbScannerMode(), 1, 1, 4, 1, 17);

        mainPanel.addComponent(getLblEncodedAxis(), 0, 2, 13);
        mainPanel.addComponent(getSelectScannerAxis(), 1, 2, 4, 1, 17);

        // UiConfigScanner spans all five columns over rows 3 and 4; its own grid needs 370 wide by
        // 150 high (three 50 rows), which fits within this matrix's 390 width.
        mainPanel.addComponent(getUiConfigScanner(), 0, 3, 5, 2, 13);
        mainPanel.addHSeparator(0,4,5);

        mainPanel.addComponent(getBtnInitScannerPopup(), 0, 5,5,1, 10, 0);
        mainPanel.addComponent(getPnlInfo(), 0, 6,5,1, 17, 0);
        mainPanel.addComponent(getInfoActionPanel(), 0, 6,5,1, 17, 0);


        add(mainPanel);
    }

    public JPanel getPnlInfo() {
        if(pnlInfo==null){
            pnlInfo = new JPanel();
            pnlInfo.setOpaque(false);
            // Stacks the calibration info line and the two axis name labels vertically in that
            // order, reusing the same cached labels that the public getters return.
            pnlInfo.setLayout(new BoxLayout(pnlInfo, BoxLayout.Y_AXIS));
            pnlInfo.add(getLblInfoAxis());
            pnlInfo.add(getLblInfoFirstAxis());
            pnlInfo.add(getLblInfoSecondAxis());
        }
        return pnlInfo;
    }

    public JPanel getInfoActionPanel() {
        if(infoActionPanel==null){
            infoActionPanel = new JPanel();
            infoActionPanel.setOpaque(false);
            infoActionPanel.setLayout(new BoxLayout(infoActionPanel, BoxLayout.Y_AXIS));
            // One bold heading followed by three data lines; these labels live only in the local
            // variable, so no getter can reach them after creation.
            JLabel label = UiLabelFactory.createLabelParametreBold(new LocalizedString(resourceBundle, LocalizedResources.Specific.Equipment.Scanner.Interior.INFO_ACTION));
            infoActionPanel.add(label);

            label =  UiLabelFactory.createLabelData(new LocalizedString(resourceBundle, LocalizedResources.Specific.Equipment.Scanner.Interior.INFO_ACTION_PLAY_PAUSE));
            infoActionPanel.add(label);

            label =  UiLabelFactory.createLabelData(new LocalizedString(resourceBundle, LocalizedResources.Specific.Equipment.Scanner.Interior.INFO_ACTION_INCREMENT));
            infoActionPanel.add(label);

            label =  UiLabelFactory.createLabelData(new LocalizedString(resourceBundle, LocalizedResources.Specific.Equipment.Scanner.Interior.INFO_ACTION_RESET));
            infoActionPanel.add(label);
        }
        return infoActionPanel;
    }

    public JLabel getLblInfoAxis() {
        if(lblInfoAxis == null){
            lblInfoAxis =  UiLabelFactory.createLabelData(new LocalizedString(resourceBundle, LocalizedResources.Specific.Equipment.Scanner.Interior.INFO_AXIS_CALIBRATION));
        }
        return lblInfoAxis;
    }

    public ImpactLabel getLblInfoFirstAxis() {
        if(lblInfoFirstAxis == null){
            lblInfoFirstAxis = UiLabelFactory.createLabelData(new LocalizedString(resourceBundle, LocalizedResources.General.Axis.Long.FIRST_AXIS));
        }
        return lblInfoFirstAxis;
    }

    public ImpactLabel getLblInfoSecondAxis() {
        if(lblInfoSecondAxis == null){
            lblInfoSecondAxis = UiLabelFactory.createLabelData(new LocalizedString(resourceBundle, LocalizedResources.General.Axis.Long.SECOND_AXIS));
        }
        return lblInfoSecondAxis;
    }

    private ImpactLabel getLblEncodedAxis() {
        if(lblEncodedAxis == null){
            lblEncodedAxis = UiLabelFactory.createLabelParametreBold(new LocalizedString(resourceBundle, LocalizedResources.Specific.Equipment.Scanner.Interior.ENCODED_AXIS));
            lblEncodedAxis.setHorizontalAlignment(SwingConstants.TRAILING);
        }
        return lblEncodedAxis;
    }

    public DynamicSelectOneButton getSelectScannerAxis() {
        if(selectScannerAxis == null){
            selectScannerAxis = new DynamicSelectOneButton(3,45, true);
        }
        return selectScannerAxis;
    }

    public UiConfigScanner getUiConfigScanner() {
        if(pnlUiConfigScanner == null){
            pnlUiConfigScanner = new UiConfigScanner();
        }
        return pnlUiConfigScanner;
    }

    public JShapedButton getBtnAddAxis() {
        if(btnAddAxis==null){
            btnAddAxis = UiButtonFactory.createImpactButtonIconRegularShapeWidthConstraint("plusButton.png");
            btnAddAxis.setEnabled(false);
        }
        return btnAddAxis;
    }

    public JShapedButton getBtnDeleteAxis() {
        if(btnDelete==null){
            btnDelete = UiButtonFactory.createImpactButtonIconRegularShapeWidthConstraint("trash.png");
            btnDelete.setEnabled(false);
        }
        return btnDelete;
    }

    public JShapedButton getBtnInitScannerPopup() {
        if(btnInitScannerPopup == null){
            btnInitScannerPopup = UiButtonFactory.createImpactButton(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Equipment.Scanner.Interior.BTN_SET_SINUS));
        }
        return btnInitScannerPopup;
    }

    public EnumImpactComboBox<CodeurMecaNode.CoderMecaType> getCbbScannerType() {
        if(cbbScannerType==null){
            // Items come from the CoderMecaType class passed to the constructor together with the
            // bundle, so no model is set here.
            cbbScannerType = new EnumImpactComboBox<CodeurMecaNode.CoderMecaType>(CodeurMecaNode.CoderMecaType.class, resourceBundle);
            DefaultComboBoxModelRenderer<CodeurMecaNode.CoderMecaType> renderer = new DefaultComboBoxModelRenderer<>();
            cbbScannerType.setRenderer(renderer);
        }
        return cbbScannerType;
    }

    public ImpactComboBox<CodeurMecaNode.CoderMecaMode> getCbbScannerMode() {
        if(cbbScannerMode==null){
            cbbScannerMode= UiFactory.createComboBox();
            // Every CoderMecaMode constant is listed with the first preselected, as in
            // UiConfigScanner's mode selector, and the box starts hidden along with its label.
            cbbScannerMode.setModel(new DefaultComboBoxModel<>(CodeurMecaNode.CoderMecaMode.values()));
            DefaultComboBoxModelRenderer<CodeurMecaNode.CoderMecaMode> renderer = new DefaultComboBoxModelRenderer<>();
            cbbScannerMode.setRenderer(renderer);
            renderer.setParent(cbbScannerMode);
            cbbScannerMode.setVisible(false);
        }
        return cbbScannerMode;
    }

    public JLabel getLblScannerType(){
        if(lblScannerType ==null){
            lblScannerType = UiLabelFactory.createLabelParametreBold(new LocalizedString(resourceBundle, LocalizedResources.Specific.Equipment.Scanner.Interior.SCANNER_TYPE));
            lblScannerType.setHorizontalAlignment(SwingConstants.TRAILING);//Le texte est aligné à droite
        }
        return lblScannerType;
    }

    public JLabel getLblScannerMode(){
        if(lblScannerMode ==null){
            lblScannerMode = UiLabelFactory.createLabelParametreBold(new LocalizedString(resourceBundle, LocalizedResources.Specific.Equipment.Scanner.Interior.SCANNER_MODE));
            lblScannerMode.setHorizontalAlignment(SwingConstants.TRAILING);//Le texte est aligné à droite
            lblScannerMode.setVisible(false);
        }
        return lblScannerMode;
    }

    public UiInitCodeurAxisPopup getUiInitCodeurAxisPopup(){
        if(initCodeurAxisManager == null){
            // Built on first call with the localized popup title, and that same popup instance is
            // returned on every later call.
            initCodeurAxisManager = new UiInitCodeurAxisPopup(new LocalizedString(resourceBundle,LocalizedResources.Specific.Equipment.Scanner.Interior.ScannerPositionCalibration.INIT_AXIS_POPUP_TITLE ));
        }
        return initCodeurAxisManager;
    }

    @Override
    protected ILazyPanel[] getRegisteredLazyComponents() {
        // Returns the cached UiConfigScanner, the very instance initComponents put in the layout,
        // so registering it creates no second panel; UiConfigScanner builds its widgets only in
        // its own initIHM.
        return new ILazyPanel[] { getUiConfigScanner() };
    }
}
