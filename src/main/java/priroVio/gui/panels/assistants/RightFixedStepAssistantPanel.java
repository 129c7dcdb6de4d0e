/*
 * Splits the central panel of a step assistant into a left panel that takes the rest of the width
 * and a right panel of fixed width. Once the parent constructor returns, initComponents builds a
 * two-column layout and places both panels, each created on first request.
 */
package priroVio.gui.panels.assistants;

import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.panels.ACVPanel;
import priroVio.gui.panels.CVHeightResizablePanel;
import priroVio.gui.panels.CVResizablePanel;

import fr.pelnenia.impact.GeneralInfo;

import java.awt.GridBagConstraints;

public class RightFixedStepAssistantPanel extends StepAssistantPanel {

    /**
     * Computed as field initialization, which Java runs after super returns and before
     * initComponents uses it.
     */
    private final int leftWidth = GeneralInfo.WIDTH - getFixedWidth();
    
    private ACVPanel leftPanel;

    private ACVPanel rightPanel;

    public RightFixedStepAssistantPanel(ILocalizedString localizedString) {
        super(localizedString);
        
        initComponents();
    }

    private void initComponents() {

        final int[] c1 = { leftWidth, getFixedWidth() };
        final int[] r1 = { 0 };
        final double[] cw1 = { 1.0, 0.00 };
        final double[] rw1 = { 0.0 };
        getCentralPanel().setLayout(c1, r1, cw1, rw1);

        getCentralPanel().addComponent(getLeftPanel(), 0, 0, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH);
        getCentralPanel().addComponent(getRightPanel(), 1, 0, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH);

    }

    /**
     * initComponents makes the first call, which builds the panel; later calls return that same
     * instance.
     */
    public ACVPanel getLeftPanel() {
        if (leftPanel == null) {
            leftPanel = new CVResizablePanel(ACVPanel.EnumPanelState.BORDER_LEFT);
        }
        return leftPanel;
    }

    public ACVPanel getRightPanel() {
        if (rightPanel == null) {
            rightPanel = new CVHeightResizablePanel(getFixedWidth(), ACVPanel.EnumPanelState.BORDER_LEFT);
        }
        return rightPanel;
    }
    
}
