/*
 * Single-view gate panel built on UiGateBase. It supplies the scan page as a borderless resizable
 * container holding one A-scan pane, and adds an instructions button and an instructions pop-up.
 * Each getter builds its component on the first call and returns that same instance on later
 * calls.
 */
package priroVio.gui.panels.assistants.gates;

import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.panels.ACVPanel;
import priroVio.gui.panels.CVMatrixPanel;
import priroVio.gui.panels.CVResizablePanel;
import priroVio.gui.popups.CVPopupInstructions;

import fr.pelnenia.impact.swing.panel.ScanLayeredPane;

import java.awt.GridBagConstraints;

import javax.swing.JButton;

public class UiGateMono extends UiGateBase {

    /**
     * Ascan panel.
     */
    private ScanLayeredPane ascanPanel;
    /** Instructions button. */
    private JButton btnInstructions;
    /** Popup for gates adjustment instructions. */
    private CVPopupInstructions instructionPopup;

    /**
     * Getter for {@link #ascanPanel}
     * 
     * @return ascanPanel
     */
    public ScanLayeredPane getPanelAscan() {
        if (ascanPanel == null) {
            ascanPanel = createEmptyScanPane();
        }
        return ascanPanel;
    }

    /**
     * The UiGateBase constructor calls this method while building the central panel, before this
     * class's field initializers run. The ascanPanel field has no initializer, so the pane created
     * here is kept afterwards.
     */
    @Override
    protected CVMatrixPanel getScanPanel() {
        if (pnlScanContainer == null) {
            pnlScanContainer = new CVResizablePanel(ACVPanel.EnumPanelState.BORDERLESS);
            // With a 1 by 1 layout and weights of 1 in both directions on the single cell, the
            // A-scan pane fills the whole container.
            pnlScanContainer.setLayout(1, 1);
            pnlScanContainer.addComponent(getPanelAscan(), 0, 0, 1, 1, GridBagConstraints.CENTER,
                                          GridBagConstraints.BOTH, 1., 1.);
        }
        return pnlScanContainer;
    }

    /**
     * Getter for {@link #btnInstructions}
     * 
     * @return btnInstructions
     */
    public JButton getBtnInstructions() {
        if (btnInstructions == null) {
            btnInstructions = createFourthRibbonButton(createLS(LocalizedResources.Specific.Settings.Gates.Interior.BTN_INSTRUCTIONS));
        }
        return btnInstructions;
    }

    /**
     * Getter of the pop-up containing the instructions for adjusting the gates.
     * 
     * @return the instructions pop-up
     */
    public CVPopupInstructions getPortesMonoInstructions() {
        if (instructionPopup == null) {
            // The instructions pop-up is built only on the first request. This relative path is
            // passed to it together with the localized title and the two size values.
            String instructionPath = "reglages/portes/reglages_portes_instructions";
            instructionPopup = new CVPopupInstructions(createLS(LocalizedResources.General.LBL_INSTRUCTIONS), 600, 300, instructionPath);
        }
        return instructionPopup;
    }
}
