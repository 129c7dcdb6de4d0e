/*
 * Declares what a navigation view offers once calibration is done: number fields for T0,
 * Profondeur, gain, gain adjustment and PRF, the T0 and Profondeur labels and unit labels, the T0
 * and Profondeur panels, and an adjustment panel. A Boolean flag for gain adjustment visibility
 * can be read and set.
 */
package fr.pelnenia.impact.presenter.tools.navigation;

import fr.pelnenia.impact.core.swing.label.ImpactLabel;
import fr.pelnenia.impact.core.swing.label.ImpactLabelMulti;
import fr.pelnenia.impact.core.swing.panel.JPanelWithConstraint;
import fr.pelnenia.impact.core.swing.textField.NumberImpactTextField;
import fr.pelnenia.impact.uimodel.EnumUnit;

import javax.swing.JPanel;

public interface IUiNavigationAfterCalibration extends IUiNavigation {

	NumberImpactTextField<Double> getFtfT0();

	NumberImpactTextField<Double> getFtfProfondeur();
	
	NumberImpactTextField<Double> getFtfGain();
	
	NumberImpactTextField<Double> getFtfGainAjustement();

	NumberImpactTextField<Integer> getFtfPRF();

	Boolean getGainAjustementVisible();

	void setGainAjustementVisible(Boolean gainAjustementVisible);

	JPanelWithConstraint getPnlT0();

	JPanelWithConstraint getPnlProfondeur();

	ImpactLabel getLblT0();

	ImpactLabelMulti<EnumUnit> getLblT0Unit();
	
	ImpactLabelMulti<EnumUnit> getLblProfondeurUnit();

	ImpactLabel getLblProfondeur();

	JPanel getPnlAjustement();
}
