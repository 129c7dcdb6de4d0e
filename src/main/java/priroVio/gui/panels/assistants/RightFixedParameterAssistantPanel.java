/*
 * Divides the central panel into a left panel that takes the remaining width and a right panel of
 * fixed width. The parent constructor runs first, then initComponents sets up two columns and adds
 * both lazily created panels.
 */
package priroVio.gui.panels.assistants;

import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.panels.ACVPanel;
import priroVio.gui.panels.CVHeightResizablePanel;
import priroVio.gui.panels.CVResizablePanel;

import fr.pelnenia.impact.GeneralInfo;

import java.awt.GridBagConstraints;

public class RightFixedParameterAssistantPanel extends NavigationAssistantPanel {

    /**
     * Set during instance initialization, after the super constructor returns and before
     * initComponents reads it.
     */
    private final int leftWidth = GeneralInfo.WIDTH - getFixedWidth();

    private ACVPanel leftPanel;

    private ACVPanel rightPanel;

    public RightFixedParameterAssistantPanel(ILocalizedString localizedString) {
        super(localizedString);

        initComponents();
    }

    private void initComponents() {

        final int[] c1 = { leftWidth, getFixedWidth() };
        final int[] r1 = { 0 };
        // Weight 1.0 on the left column and 0 on the right gives all extra width to the left
        // panel, so the right one keeps its fixed width.
        final double[] cw1 = { 1.0, 0.00 };
        final double[] rw1 = { 0.0 };
        getCentralPanel().setLayout(c1, r1, cw1, rw1);

        getCentralPanel().addComponent(getLeftPanel(), 0, 0, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH);
        getCentralPanel().addComponent(getRightPanel(), 1, 0, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH);

    }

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
