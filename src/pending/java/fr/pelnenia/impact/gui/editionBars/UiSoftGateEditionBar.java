/*
 * Soft gate edition bar: it keeps the layout of AGateEditionBar and reports EditionMode.SoftGate.
 * Its settings popup is created through UiFactory on first request and reused.
 */
package fr.pelnenia.impact.gui.editionBars;

import fr.pelnenia.impact.core.EditionMode;
import fr.pelnenia.impact.swing.UiFactory;

/**
 * UI associated to soft gate edition panel.
 *
 */
public class UiSoftGateEditionBar extends AGateEditionBar
{
	private UiSoftGateSettingsPopup settingsPopup;

	public UiSoftGateSettingsPopup getSettingsPopup() {
		if (settingsPopup == null)
			settingsPopup = UiFactory.createUi(UiSoftGateSettingsPopup.class);
		return settingsPopup;
	}

	@Override
	public EditionMode getEditionMode() {
		return EditionMode.SoftGate;
	}

}
