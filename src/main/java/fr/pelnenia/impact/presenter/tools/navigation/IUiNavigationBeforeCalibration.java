/*
 * Declares the view a navigation panel offers before calibration: number fields for T0,
 * Profondeur, gain and PRF, with the T0 and Profondeur labels and unit labels. Unlike the
 * after-calibration view, it has no adjustment field or panels.
 */
package fr.pelnenia.impact.presenter.tools.navigation;

import fr.pelnenia.impact.core.swing.label.ImpactLabel;
import fr.pelnenia.impact.core.swing.label.ImpactLabelMulti;
import fr.pelnenia.impact.core.swing.textField.NumberImpactTextField;
import fr.pelnenia.impact.uimodel.EnumUnit;

public interface IUiNavigationBeforeCalibration extends IUiNavigation {

	NumberImpactTextField<Double> getFtfT0();

	NumberImpactTextField<Double> getFtfProfondeur();
	
	NumberImpactTextField<Double> getFtfGain();

	NumberImpactTextField<Integer> getFtfPRF();

	ImpactLabel getLblT0();

	ImpactLabelMulti<EnumUnit> getLblT0Unit();
	
	ImpactLabelMulti<EnumUnit> getLblProfondeurUnit();

	ImpactLabel getLblProfondeur();
}
