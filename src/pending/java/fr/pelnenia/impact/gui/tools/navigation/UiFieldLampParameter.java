/*
 * Parameter row whose main component is a left-aligned panel holding a lamp button followed by a
 * numeric field for doubles. Both children are created lazily and cached, so the getters return
 * the same instances that sit in the panel. Enabling is overridden so it reaches each child, not
 * only the panel.
 */
package fr.pelnenia.impact.gui.tools.navigation;

import fr.pelnenia.impact.core.swing.button.JShapedButton;
import fr.pelnenia.impact.core.swing.textField.NumberImpactTextField;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import priroVio.gui.lang.localized.ILocalizedString;

import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JPanel;

/**
 * Un champ saisissable à côté d'une lampe
 *
 */
@SuppressWarnings("serial")
public class UiFieldLampParameter extends ANavigationParameter<JPanel>{
	
	/**
	 * text field for configuration panel with a lamp button
	 */
	private NumberImpactTextField<Double> field;
	
	/**
	 * Built on first use by getAmpouleButton(), which createMainComponent() calls.
	 */
	private JShapedButton lampButton;

	public UiFieldLampParameter(ILocalizedString lst) {
		super(lst);
	}
	
	@Override
	protected JPanel createMainComponent() {
		// Zero gaps in the FlowLayout place the button and the field directly next to each other.
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		panel.setOpaque(true);
		panel.add(getAmpouleButton());
		panel.add(getNumberImpactTextField());
		return panel;
	}
	
	public NumberImpactTextField<Double> getNumberImpactTextField(){
		if(field == null) {
			field = UiFactory.createDoubleTextField();
			// 65x40 matches the field column width and row height of the base grid.
			field.setPreferredSize(new Dimension(65, 40));
		}
		return field;
	}
	
	public JShapedButton getAmpouleButton() {
		if(lampButton == null) {
			lampButton = UiButtonFactory.createImpactAmpouleButton();
		}
		return lampButton;
	}
	
	/**
	 * The panel's enabled state does not pass to its children, so the field (enabled and editable)
	 * and the button are each set here.
	 */
	@Override
	public void setEnabled(boolean b) {
		getMainComponent().setEnabled(b);
		getNumberImpactTextField().setEnabled(b);
		getNumberImpactTextField().setEditable(b);
		
		getAmpouleButton().setEnabled(b);
	}
	
}
