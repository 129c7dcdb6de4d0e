/*
 * Concrete AUiGatePopup that only re-exposes its detection and threshold-type combos under
 * prefixed getter names.
 */
package fr.pelnenia.impact.gui.calibration.calibtofd;

import fr.pelnenia.impact.uimodel.EnumModeDetection;
import fr.pelnenia.impact.uimodel.EnumThresholdType;
import priroVio.gui.lang.localized.ILocalizedString;

import javax.swing.JComboBox;

public class UiGateBackPopup extends AUiGatePopup {
	public UiGateBackPopup(final ILocalizedString localizedString) {
		super(localizedString);
	}

	public UiGateBackPopup(final ILocalizedString localizedString,
			final int height) {
		super(localizedString, height);
	}

	/**
	 * @return the cbbDetection
	 */
	public JComboBox<EnumModeDetection> getGateBackCbbDetection() {
		// Returns the same lazily created instance as getCbbDetection, so either getter can be
		// used.
		return getCbbDetection();
	}

	/**
	 * @return the cbbThresholdType
	 */
	public JComboBox<EnumThresholdType> getGateBackCbbThresholdType() {
		return getCbbThresholdType();
	}

}
