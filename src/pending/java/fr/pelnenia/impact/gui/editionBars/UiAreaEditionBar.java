/*
 * Edition bar for the acquisition area: it reports EditionMode.AcquisitionArea and fills the
 * inherited axis panel fields with the plain first and second axis bars. Each bar is created once
 * on first request and made non-opaque.
 */
package fr.pelnenia.impact.gui.editionBars;

import fr.pelnenia.impact.core.EditionMode;
import fr.pelnenia.impact.swing.UiFactory;

public class UiAreaEditionBar extends AAreaEditionBar {

	@Override
	public EditionMode getEditionMode() {
		return EditionMode.AcquisitionArea;
	}
	
	@Override
	public UiAreaFirstAxisEditionBar getFirstAxisPanel() {
		if (firstAxisPanel == null) {
			firstAxisPanel = UiFactory.createUiEx(UiAreaFirstAxisEditionBar.class);
			firstAxisPanel.setOpaque(false);
		}
		return firstAxisPanel;
	}

	@Override
	public UiAreaSecondAxisEditionBar getSecondAxisPanel() {
		if (secondAxisPanel == null) {
			secondAxisPanel = UiFactory.createUiEx(UiAreaSecondAxisEditionBar.class);
			secondAxisPanel.setOpaque(false);
		}
		return secondAxisPanel;
	}

}
