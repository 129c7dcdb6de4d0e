/*
 * Lays out an assistant panel's central area as a left panel of fixed width beside a right panel,
 * in one row. The constructor calls initComponents, which fetches both panels through their
 * getters, and each getter creates its panel on first use.
 */
package priroVio.gui.panels.assistants;

import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.panels.ACVPanel;
import priroVio.gui.panels.CVHeightResizablePanel;
import priroVio.gui.panels.CVResizablePanel;

import fr.pelnenia.impact.GeneralInfo;

import java.awt.GridBagConstraints;

@SuppressWarnings("serial")
public class LeftFixedParameterAssistantPanel extends NavigationAssistantPanel {

	/**
	 * Evaluated after the superclass constructor, so getFixedWidth is called once the superclass
	 * part exists.
	 */
	private final int rightWidth = GeneralInfo.WIDTH - getFixedWidth();

	private ACVPanel leftPanel;
	private ACVPanel rightPanel;

	public LeftFixedParameterAssistantPanel(ILocalizedString localizedString) {
		super(localizedString);
		initComponents();
	}

	private void initComponents() {
		int[] c1 = { getFixedWidth(), rightWidth };
		int[] r1 = { 0 };
		// The left weight is 0 and the right weight is 1, so the right column takes the weight
		// that remains.
		double[] cw1 = { 0, 1 };
		double[] rw1 = { 0 };
		getCentralPanel().setLayout(c1, r1, cw1, rw1);
		getCentralPanel().addComponent(getLeftPanel(), 0, 0);
		// The right panel fills its cell in both directions, while the left panel is added with
		// default placement.
		getCentralPanel().addComponent(getRightPanel(), 1, 0, 1, 1,
				GridBagConstraints.CENTER,
				GridBagConstraints.BOTH);
	}

	public ACVPanel getLeftPanel() {
		if (leftPanel == null) {
			leftPanel = new CVHeightResizablePanel(getFixedWidth(),
					ACVPanel.EnumPanelState.BORDER_RIGHT);
		}
		return leftPanel;
	}

	public ACVPanel getRightPanel() {
		if (rightPanel == null) {
			rightPanel = new CVResizablePanel(
					ACVPanel.EnumPanelState.BORDER_LEFT);
		}
		return rightPanel;
	}
}
