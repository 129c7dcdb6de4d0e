/*
 * Offset edition bar for analysis mode: it reports EditionMode.AnalysisOffsets, lazily builds a
 * UiAnalysisOffsetSettingsPopup as its settings popup, and hides the cancel button after the base
 * initIHM has run.
 */
package fr.pelnenia.impact.gui.editionBars;

import fr.pelnenia.impact.core.EditionMode;
import fr.pelnenia.impact.swing.UiFactory;

public class UiAnalysisOffsetEditionBar extends AOffsetEditionBar {

	@Override
	public EditionMode getEditionMode() {
		return EditionMode.AnalysisOffsets;
	}

    @Override
    public AOffsetSettingsPopup getSettingPopup() {
        if (settingPopup == null) {
            settingPopup = UiFactory.createUiEx(UiAnalysisOffsetSettingsPopup.class);
        }
        return settingPopup;
    }

	@Override
	public void initIHM() {

		super.initIHM();
		getCancelButton().setVisible(false);
	}

}
