package fr.pelnenia.impact.gui.calibration.bartserver;

import priroVio.gui.panels.assistants.CVPanel;

/**
 * View of the TEST_EMPTY mode: no test is running, so the card shows no scan pane, only the
 * card panel background.
 */
public class UiBartTestEmpty extends CVPanel {

	public UiBartTestEmpty() {
		// Not opaque, so the card panel behind shows through.
		setOpaque(false);
	}
}
