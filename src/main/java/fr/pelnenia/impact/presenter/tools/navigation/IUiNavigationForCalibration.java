/*
 * Declares the view used during calibration: T0, Profondeur and PRF number fields plus two
 * separate gain fields, getFtfGainElementaireAna and getFtfGainSommeNum, in place of the single
 * gain field of the other navigation views, along with the T0 and Profondeur labels and unit
 * labels.
 */
package fr.pelnenia.impact.presenter.tools.navigation;

import fr.pelnenia.impact.core.swing.label.ImpactLabel;
import fr.pelnenia.impact.core.swing.label.ImpactLabelMulti;
import fr.pelnenia.impact.core.swing.textField.NumberImpactTextField;
import fr.pelnenia.impact.uimodel.EnumUnit;

public interface IUiNavigationForCalibration extends IUiNavigation {
	
	NumberImpactTextField<Double> getFtfT0();

	NumberImpactTextField<Double> getFtfProfondeur();
	
	NumberImpactTextField<Double> getFtfGainElementaireAna();

	NumberImpactTextField<Double> getFtfGainSommeNum();

	NumberImpactTextField<Integer> getFtfPRF();

	ImpactLabel getLblT0();

	ImpactLabelMulti<EnumUnit> getLblT0Unit();
	
	ImpactLabelMulti<EnumUnit> getLblProfondeurUnit();

	ImpactLabel getLblProfondeur();

}
