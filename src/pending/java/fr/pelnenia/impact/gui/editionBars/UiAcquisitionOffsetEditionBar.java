/*
 * Acquisition variant of the offset bar: it reports the AcquisitionOffsets edition mode and builds
 * its settings popup once through UiFactory, caching it in settingPopup.
 */
package fr.pelnenia.impact.gui.editionBars;

import fr.pelnenia.impact.core.EditionMode;
import fr.pelnenia.impact.swing.UiFactory;

public class UiAcquisitionOffsetEditionBar extends AOffsetEditionBar {

	@Override
	public EditionMode getEditionMode() {
		return EditionMode.AcquisitionOffsets;
	}

	@Override
	public AOffsetSettingsPopup getSettingPopup() {
		if (settingPopup == null) {
			settingPopup = UiFactory.createUiEx(UiAcquisitionOffsetSettingsPopup.class);
		}
		return settingPopup;
	}
}
