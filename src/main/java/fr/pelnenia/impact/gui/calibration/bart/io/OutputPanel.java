/*
 * Draws one digital output as a bold caption above a radio button used as an on/off toggle. The
 * button is an anonymous CVRadioButton subclass that keeps its own selected flag. setSelected
 * updates both the superclass and the flag, while isSelected returns only the flag, which is what
 * OutputsPanel.getOutputs reads.
 */
package fr.pelnenia.impact.gui.calibration.bart.io;

import priroVio.gui.bases.IGui;
import priroVio.gui.buttons.IButtonStateFactory;
import priroVio.gui.colors.ColorResourceManager;
import priroVio.gui.fonts.ICVFontBundle;
import priroVio.gui.labels.ACVLabel;
import priroVio.gui.lang.localized._C;
import priroVio.gui.lang.localized._E;
import priroVio.gui.panels.assistants.CVPanel;
import priroVio.gui.radioButtons.ACVRadioButton;
import priroVio.gui.radioButtons.CVRadioButton;
import priroVio.gui.radioButtons.RadioButtonResourceManager;
import priroVio.gui.radioButtons.states.RadioButtonStateFactory;

public class OutputPanel extends CVPanel {
					
	private ACVLabel label;
	private ACVRadioButton radioButton;

	/**
	 * constructor
	 */
	public OutputPanel() {
		initComponents();
	}
	
	/**
	 * Init UI
	 */
	private void initComponents() {
		int[] cols = { 0, 10 };
		int[] rows = { 0, 0 };
		double[] cws = { 0.0, 1.0 };
		double[] rws = { 0.0, 1.0 };
		this.setLayout(cols, rows, cws, rws);

		this.setDefaultInsets(getCentralInsets());		
		addComponent(getLabel(), 0, 0);
		addComponent(getRadioButton(), 0, 1);
	}
	
	public ACVLabel getLabel() {
		if (label == null) {
			label = createLabelParameterBold(new _C("Output"));
		}
		return label;
	}
	
	public ACVRadioButton getRadioButton() {
		if (radioButton == null) {
			// The button carries no text of its own (_E.MPTY); the caption above names the output.
			radioButton = new CVRadioButton(_E.MPTY, IGui.EAlignment.LEFT, ICVFontBundle.EnumFontStyleProperty.Regular, 0, 0, 80, RadioButtonResourceManager.getSingleton(), ColorResourceManager.getSingleton(), getLangManager(), (IButtonStateFactory) RadioButtonStateFactory.getSingleton()) {
				// This initializer runs after the CVRadioButton constructor returns, so the flag
				// starts false whatever that constructor did through setSelected.
				boolean selected = false;
				
				/*
				 * (non-Javadoc)
				 * @see priroVio.gui.radioButtons.CVRadioButton#isSelected()
				 */
				@Override
				public boolean isSelected() {
					return selected;
				}
				
				/*
				 * (non-Javadoc)
				 * @see priroVio.gui.radioButtons.CVRadioButton#setSelected(boolean)
				 */
				@Override
				public void setSelected(boolean b) {
					super.setSelected(b);
					selected = b;
				}
			};
		}
		return radioButton;
	}
}
