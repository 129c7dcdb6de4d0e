/*
 * Base for a fixed-width cancel/validate popup that shows instructions at the top, then one row
 * per scanner axis with a caption, a numeric start field and a unit label, and a button in the
 * bottom-right cell. The per-axis widget holders are kept in a map keyed by axis index and created
 * on demand, so the layout loop and the first, second and third axis getters hand out the same
 * fields. The grid is built only when initIHM runs, but the getters work without it.
 */
package fr.pelnenia.impact.gui.prepverif.codeur;

import fr.pelnenia.impact.core.HardwarePropertiesManager;
import fr.pelnenia.impact.core.swing.button.JShapedButton;
import fr.pelnenia.impact.core.swing.textField.NumberImpactTextField;
import fr.pelnenia.impact.gui.tools.EmptyImpactPopupCancelValidEx;
import fr.pelnenia.impact.gui.tools.UiInstructions;
import priroVio.gui.lang.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.pelnenia.impact.swing.panel.ImpactMatrixPanel;
import fr.pelnenia.impact.swing.panel.UiPanelFactory;
import priroVio.gui.lang.localized.ILocalizedString;
import fr.m2m.resources.IResourceBundle;
import fr.m2m.resources.LocalizedString;

import java.awt.GridBagConstraints;
import java.util.HashMap;
import java.util.Map;

public abstract class AInitScannerAxisPopup extends EmptyImpactPopupCancelValidEx {

    /**
     * Shared bundle, resolved once when the class loads.
     */
    public static final IResourceBundle resourceBundle = ResourceService.getDefault().getBundle();

    /**
     * Maps each axis index to its widget holder; entries are only added here, never removed.
     */
    private final Map<Integer, InitScannerAxisPanel> initAxisPanelMap = new HashMap<Integer, InitScannerAxisPanel>();
    private ImpactMatrixPanel mainPanel;
    private UiInstructions uiInstructions;
    private JShapedButton btnReset;

    public UiInstructions getUiInstructions() {
        if (this.uiInstructions == null) {
            this.uiInstructions = UiPanelFactory.createUiInstructions("calibration/calibcodeur/init_sinus_instructions");
        }
        return this.uiInstructions;
    }

    public InitScannerAxisPanel getInitScannerAxisPanel(int idx) {
        // The int index is boxed to use as the key. An index with no entry yet gets a new holder,
        // stored before it is returned, even if that index has no row in the grid.
        InitScannerAxisPanel pnl = initAxisPanelMap.get(idx);
        if (pnl == null) {
            pnl = new InitScannerAxisPanel();
            initAxisPanelMap.put(idx, pnl);
        }
        return pnl;
    }

    /**
     * Constructeur avec Titre
     *
     * @param localizedString le titre de la popup
     */
    public AInitScannerAxisPopup(ILocalizedString localizedString) {
        super(localizedString);
    }

    @Override
    public void initIHM() {
        super.initIHM();
        initComponents();
    }

    private void initComponents() {
        this.setFixedWidth(540);
        setOpaque(false);

        // le main panel, avec ses colonnes
        mainPanel = new ImpactMatrixPanel();
        // Five columns: axis caption, start field, unit label, a gap and the button; only the unit
        // column takes extra width (weight 1). Four rows: the instructions, which take the extra
        // height, then three 50-pixel axis rows.
        int[] cols = {120, 80, 800, 10, 50};
        int[] rows = {100, 50, 50, 50};
        double[] colWeigth = {0, 0, 1, 0, 0};
        double[] rowsWeigth = {1, 0, 0, 0};
        mainPanel.setLayout(cols, rows, colWeigth, rowsWeigth);
        // The instructions span all five columns of row 0.
        mainPanel.addComponent(getUiInstructions(), 0, 0, 5, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH);


        // le contenu du mainPanel, à savoir les axes.
        // on va en faire autant que nécessaire.
        // on va les prendre dans le hardwarePropertyManager
        for (int i = 0; i < HardwarePropertiesManager.getCountOfScannerMax(); i++) {
            // Axis i goes on row i + 1, below the instructions, so index 0 fills row 1.
            mainPanel.addComponent(getInitScannerAxisPanel(i).getLblStart(), 0, i + 1, 1, 1, GridBagConstraints.EAST, GridBagConstraints.NONE);
            mainPanel.addComponent(getInitScannerAxisPanel(i).getFtfStart(), 1, i + 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL);
            mainPanel.addComponent(getInitScannerAxisPanel(i).getLblUnit(), 2, i + 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.NONE);
        }

        // et finallement, le bouton en bas à droite
        mainPanel.addComponent(getBtnReset(), 4, 3);

        // on ajoute le tout
        this.getContentPanel().add(mainPanel);
    }

    /**
     * Built once with the general compute text; the layout puts it in column 4 of row 3, the same
     * row as the axis at index 2.
     */
    public JShapedButton getBtnReset() {
        if (btnReset == null) {
            btnReset = UiButtonFactory.createImpactButton(new LocalizedString(ResourceService.getDefault().getBundle(),
                    LocalizedResources.General.LBL_COMPUTE));
        }
        return btnReset;
    }

    public NumberImpactTextField<Double> getFtfFirstAxisStart() {
        // Returns the field placed in the grid for index 0, or creates its holder if the grid has
        // not been built yet.
        return getInitScannerAxisPanel(0).getFtfStart();
    }

    public NumberImpactTextField<Double> getFtfSecondAxisStart() {
        return getInitScannerAxisPanel(1).getFtfStart();
    }

    public NumberImpactTextField<Double> getFtfThirdAxisStart() {
        return getInitScannerAxisPanel(2).getFtfStart();
    }
}
