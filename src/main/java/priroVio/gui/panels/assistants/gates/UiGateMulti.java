/*
 * Two-view gate panel built on UiGateBase. Its scan page places a B-scan pane on the left and an
 * A-scan pane on the right, in one row. Both panes are created lazily, so the base constructor can
 * build the scan page through getScanPanel.
 */
package priroVio.gui.panels.assistants.gates;

import priroVio.gui.panels.ACVPanel;
import priroVio.gui.panels.CVMatrixPanel;
import priroVio.gui.panels.CVResizablePanel;

import fr.pelnenia.impact.swing.panel.ScanLayeredPane;

import java.awt.GridBagConstraints;

public class UiGateMulti extends UiGateBase {

    /**
     * Bscan panel.
     */
    private ScanLayeredPane bscanPanel;
    /**
     * Ascan panel.
     */
    private ScanLayeredPane ascanPanel;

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
     * Getter for {@link #bscanPanel}
     * 
     * @return bscanPanel
     */
    public ScanLayeredPane getPanelBscan() {
        if (bscanPanel == null) {
            bscanPanel = createEmptyScanPane();
        }
        return bscanPanel;
    }

    @Override
    protected CVMatrixPanel getScanPanel() {
        // This runs during the UiGateBase constructor. The pane fields have no initializers, so
        // the panes created here survive this subclass's own construction.
        if (pnlScanContainer == null) {
            pnlScanContainer = new CVResizablePanel(ACVPanel.EnumPanelState.BORDERLESS);
            int columnWidths[] = {0, 0};
            int rowHeights[] = {0};
            // The column weights favour column 0, the B-scan column. For example, 300 spare pixels
            // would split about 201 to 99.
            double columnWeights[] = {0.67, 0.33};
            double rowWeights[] = {0.};
            pnlScanContainer.setLayout(columnWidths, rowHeights, columnWeights, rowWeights);
            pnlScanContainer.addComponent(getPanelBscan(), 0, 0, 1, 1, GridBagConstraints.CENTER,
                                          GridBagConstraints.BOTH, 0.7, 1.0);
            pnlScanContainer.addComponent(getPanelAscan(), 1, 0, 1, 1, GridBagConstraints.CENTER,
                                          GridBagConstraints.BOTH, 0.3, 1.0);
        }
        return pnlScanContainer;
    }

}
