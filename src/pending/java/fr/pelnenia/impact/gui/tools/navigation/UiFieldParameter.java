/*
 * Parameter row whose main component is a centered numeric text field for doubles, with a unit
 * label beside it by default.
 */
package fr.pelnenia.impact.gui.tools.navigation;

import fr.pelnenia.impact.core.swing.textField.NumberImpactTextField;
import fr.pelnenia.impact.swing.UiFactory;
import priroVio.gui.lang.localized.ILocalizedString;

import java.awt.Dimension;

import javax.swing.SwingConstants;

/**
 * Un champ numérique saisissable
 *
 */
@SuppressWarnings("serial")
public class UiFieldParameter extends ANavigationParameter<NumberImpactTextField<Double>>{
	
	/**
	 * text field for configuration panel with a unit label
	 */
	public UiFieldParameter(ILocalizedString lst) {
		// Defaults to not large and with a unit, so the field keeps one column and the unit label
		// sits to its right.
		this(lst, false, true);
	}
	
	public UiFieldParameter(ILocalizedString lst, boolean large, boolean unit) {
		super(lst, large, unit, false);
	}
	
	@Override
	protected NumberImpactTextField<Double> createMainComponent() {
		NumberImpactTextField<Double> field = UiFactory.createDoubleTextField();
		// 65x40 fits the base grid's field column width and field row height.
		field.setPreferredSize(new Dimension(65, 40));
		field.setHorizontalAlignment(SwingConstants.CENTER);
		return field;
	}
	
	/**
	 * Editability is switched along with enabled state, so a disabled field cannot be typed into
	 * either.
	 */
	@Override
	public void setEnabled(boolean b) {
		getMainComponent().setEnabled(b);
		getMainComponent().setEditable(b);
	}
	
}
