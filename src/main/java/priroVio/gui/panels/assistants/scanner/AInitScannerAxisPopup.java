/*
 * Builds a popup whose central grid shows an instructions area on top, one row per scanner axis (a
 * label, a number field and a unit label) and a compute button. The constructor lays out the rows
 * through initComponents, taking each row's components from a per-axis InitScannerAxisPanel. Those
 * panels are created on demand and cached by index, so later getters return the same components
 * that were placed in the grid. The first/second/third axis getters are shortcuts for indexes 0, 1
 * and 2.
 */
package priroVio.gui.panels.assistants.scanner;

import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.popups.ACVPopup;
import priroVio.gui.popups.CVPopupInstructions;
import priroVio.gui.textFields.CVNumberTextField;

import fr.pelnenia.impact.core.HardwarePropertiesManager;

import java.awt.GridBagConstraints;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;

public abstract class AInitScannerAxisPopup extends ACVPopup {

    /**
     * Keyed by axis index; entries are added on first request and never removed, so each index
     * maps to one panel for the popup's lifetime.
     */
    private final Map<Integer, InitScannerAxisPanel> initAxisPanelMap = new HashMap<>();

    private CVPopupInstructions uiInstructions;
    private JButton btnReset;

    public CVPopupInstructions getUiInstructions() {
        if (uiInstructions == null) {
            String instructionPath = "calibration/calibcodeur/init_sinus_instructions";
            // Created once, on first call, as a 600 x 380 instructions area loaded from the given
            // resource path.
            uiInstructions = new CVPopupInstructions(createLS(LocalizedResources.General.LBL_INSTRUCTIONS), 600, 380, "calibration/calibcodeur/init_sinus_instructions");
        }
        return uiInstructions;
    }

    /**
     * Any int is accepted; an index outside the rows laid out by initComponents still gets a new
     * cached panel, but its components are never added to the grid.
     */
    public InitScannerAxisPanel getInitScannerAxisPanel(final int idx) {
        // nous cherchons dans la map le panel correspondant à l'index souhaité
        InitScannerAxisPanel pnl = initAxisPanelMap.get(idx);

        // si la méthode n'a pas été appelée ou si la bonne valeur n'est pas dans la map, nous rajoutons le panel
        if (pnl == null) {
            pnl = new InitScannerAxisPanel();
            initAxisPanelMap.put(idx, pnl);
        }
        return pnl;
    }

    /**
     * Constructor.
     *
     * @param localizedString {@link ILocalizedString}'s title
     */
    public AInitScannerAxisPopup(ILocalizedString localizedString) {
        super(localizedString, 540);
        // Runs inside the constructor, after the superclass has built the central panel it fills.
        initComponents();
    }

    private void initComponents() {
        setOpaque(false);

        // Column 2 has weight 1 and absorbs extra width, leaving the unit label stretched beside
        // fixed label and field columns; row 0 alone takes extra height for the instructions.
        int[] cols = {120, 80, 800, 10, 50};
        int[] rows = {100, 50, 50, 50};
        double[] colWeight = {0, 0, 1, 0, 0};
        double[] rowWeight = {1, 0, 0, 0};
        getCentralPanel().setLayout(cols, rows, colWeight, rowWeight);
        // Spans all five columns of row 0.
        getCentralPanel().addComponent(getUiInstructions(), 0, 0, 5, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH);

        // Axis i goes to row i + 1, so axis 0 lands in row 1 and axis 2 in row 3.
        for (int i = 0; i < HardwarePropertiesManager.getCountOfScannerMax(); i++) {
            getCentralPanel().addComponent(getInitScannerAxisPanel(i).getLblStart(), 0, i + 1, 1, 1, GridBagConstraints.EAST, GridBagConstraints.NONE);
            getCentralPanel().addComponent(getInitScannerAxisPanel(i).getFtfStart(), 1, i + 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL);
            getCentralPanel().addComponent(getInitScannerAxisPanel(i).getLblUnit(), 2, i + 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.NONE);
        }

        // Column 4, row 3: the button sits to the right of the third axis row.
        getCentralPanel().addComponent(getBtnReset(), 4, 3);
    }

    public JButton getBtnReset() {
        if (btnReset == null) {
            btnReset = createCentralButton(createLS(LocalizedResources.General.LBL_COMPUTE));
        }
        return btnReset;
    }

    /**
     * Creates the axis 0 panel if it does not exist yet.
     */
    public CVNumberTextField<Double> getFtfFirstAxisStart() {
        return getInitScannerAxisPanel(0).getFtfStart();
    }

    public CVNumberTextField<Double> getFtfSecondAxisStart() {
        return getInitScannerAxisPanel(1).getFtfStart();
    }

    public CVNumberTextField<Double> getFtfThirdAxisStart() {
        return getInitScannerAxisPanel(2).getFtfStart();
    }

}
