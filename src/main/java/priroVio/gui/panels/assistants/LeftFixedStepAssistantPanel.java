/*
 * Splits a step assistant's central area into a left panel whose width is set by the caller and a
 * borderless right panel, both in one row. The constructor stores the width before initComponents
 * runs, because the layout and the left panel both read it. Each getter builds its panel on first
 * call and returns the same panel afterwards.
 */
package priroVio.gui.panels.assistants;

import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.lang.localized.LocalizedStringEmpty;
import priroVio.gui.panels.ACVPanel;
import priroVio.gui.panels.CVHeightResizablePanel;
import priroVio.gui.panels.CVResizablePanel;

import java.awt.GridBagConstraints;

@SuppressWarnings("serial")
public class LeftFixedStepAssistantPanel extends StepAssistantPanel {

	private final int leftWidth;

	private ACVPanel leftPanel;
	private ACVPanel rightPanel;

    public LeftFixedStepAssistantPanel(int leftWidth) {
        // Without a title, this constructor passes the shared empty localized string.
        this(LocalizedStringEmpty.INSTANCE, leftWidth);
    }

	public LeftFixedStepAssistantPanel(ILocalizedString localizedString,
			int leftWidth) {
		super(localizedString);
		this.leftWidth = leftWidth;
		initComponents();
	}

	private void initComponents() {
		// The right column starts at 512, and the height entry is 100.
		int[] c1 = { leftWidth, 512 };
		int[] r1 = { 100 };
		// The right column's weight is a thousand times the left's, so nearly all extra width goes
		// to the right.
		double[] cw1 = { 1 , 1000 };
		double[] rw1 = { 1 };
		getCentralPanel().setLayout(c1, r1, cw1, rw1);
		getCentralPanel().addComponent(getLeftPanel(), 0, 0, 1,
				1, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH);
		getCentralPanel().addComponent(getRightPanel(), 1, 0, 1,
				1, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH);
	}

	public ACVPanel getLeftPanel() {
		if (leftPanel == null) {
			// Its width comes from the constructor argument, and its right border separates it
			// from the right panel.
			leftPanel = new CVHeightResizablePanel(leftWidth,
					ACVPanel.EnumPanelState.BORDER_RIGHT);
		}
		return leftPanel;
	}

	public ACVPanel getRightPanel() {
		if (rightPanel == null) {
			rightPanel = new CVResizablePanel(
					ACVPanel.EnumPanelState.BORDERLESS);
		}
		return rightPanel;
	}
}
