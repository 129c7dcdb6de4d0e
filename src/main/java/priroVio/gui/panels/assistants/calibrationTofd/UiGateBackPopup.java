/*
 * Gate popup built on AUiGatePopup that only re-exposes the inherited detection-mode and
 * threshold-type combo boxes under gate-back names.
 */
package priroVio.gui.panels.assistants.calibrationTofd;

import priroVio.gui.comboBox.ACVComboBox;
import priroVio.gui.lang.localized.ILocalizedString;

import fr.pelnenia.impact.uimodel.EnumModeDetection;
import fr.pelnenia.impact.uimodel.EnumThresholdType;

public class UiGateBackPopup extends AUiGatePopup {
	public UiGateBackPopup(ILocalizedString localizedString) {
		super(localizedString);
	}

	public ACVComboBox<EnumModeDetection> getGateBackCbbDetection() {
		return getCvCbbDetection();
	}

	public ACVComboBox<EnumThresholdType> getGateBackCbbThresholdType() {
		return getCvCbbThresholdType();
	}
}
