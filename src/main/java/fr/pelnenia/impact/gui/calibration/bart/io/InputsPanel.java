/*
 * Owns ten InputPanel indicators and a refresh-icon read button in a flow layout, and maps caller
 * lists onto them by position. setInputNames shows the first n panels with the given names and
 * hides the rest. setInputs sets each indicator's frame from the matching Boolean and repaints it.
 */
package fr.pelnenia.impact.gui.calibration.bart.io;

import priroVio.gui.icon.IconResources;
import priroVio.gui.lang.localized._C;
import priroVio.gui.panels.assistants.CVPanel;

import fr.pelnenia.impact.core.utils.maths.MathUtil;

import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;

public class InputsPanel extends CVPanel {
	private static final int MAX_INPUTS = 10;
		
	private List<InputPanel> inputPanels;
	private JButton readInputsButton;
	
	/**
	 * constructor
	 */
	public InputsPanel() {
		initComponents();
	}
	
	/**
	 * Init UI
	 */
	private void initComponents() {
		setLayout(new FlowLayout());
		add(getReadInputsButton());
		for (InputPanel inputPanel : getInputPanels()) {
			add(inputPanel);
		}
	}
	
	public JButton getReadInputsButton() {
		if (readInputsButton == null) {
			readInputsButton = createCentralIconButton(IconResources.Activation.Refresh);
		}
		return readInputsButton;
	}
	
	public List<InputPanel> getInputPanels() {
		if (inputPanels == null) {
			inputPanels = new ArrayList<InputPanel>();
			for (int i : MathUtil.count(MAX_INPUTS)) {
				final int idx = i;
				InputPanel inputPanel = new InputPanel();
				inputPanel.getLabel().setLocalizedString(new _C(Integer.toString(idx)));
				// Every indicator starts on frame 0, the red bullet, until setInputs reports a
				// state.
				inputPanel.getAnimationView().setAnimationStoppedImage(0);
				inputPanels.add(inputPanel);
			}
		}
		return inputPanels;
	}
	
	public void setInputs(List<Boolean> inputs) {
		int i = 0;
		// More than ten values makes get throw IndexOutOfBoundsException, and a null element fails
		// on unboxing. Fewer values leave the remaining indicators unchanged.
		for (Boolean input : inputs) {
			InputPanel inputPanel = inputPanels.get(i);
			inputPanel.getAnimationView().setAnimationStoppedImage(input ? 1 : 0);
			// The label hosting the icon is repainted so the changed frame is drawn.
			inputPanel.getAnimatedIconLbl().repaint();
			i++;
		}
	}
	
	public void setInputNames(List<String> inputNames) {
		int i = 0;
		for (String inputName : inputNames) {
			InputPanel inputPanel = inputPanels.get(i);
			inputPanel.setVisible(true);
			inputPanel.getLabel().setLocalizedString(new _C(inputName));
			i++;
		}
		// For example, three names show panels 0 to 2 and hide panels 3 to 9.
		for (i = inputNames.size(); i < inputPanels.size(); i++) {
			InputPanel inputPanel = inputPanels.get(i);
			inputPanel.setVisible(false);
		}
	}
}
