/*
 * Gate popup built on AUiGatePopup that only re-exposes the inherited detection-mode and
 * threshold-type combo boxes under gate-lat names.
 */
package priroVio.gui.panels.assistants.calibrationTofd;

import priroVio.gui.comboBox.ACVComboBox;
import priroVio.gui.lang.localized.ILocalizedString;

import fr.pelnenia.impact.uimodel.EnumModeDetection;
import fr.pelnenia.impact.uimodel.EnumThresholdType;

public class UiGateLatPopup extends AUiGatePopup {
	public UiGateLatPopup(ILocalizedString localizedString) {
		super(localizedString);
	}

	public ACVComboBox<EnumModeDetection> getGateLatCbbDetection() {
		return getCvCbbDetection();
	}

	public ACVComboBox<EnumThresholdType> getGateLatCbbThresholdType() {
		return getCvCbbThresholdType();
	}
}
