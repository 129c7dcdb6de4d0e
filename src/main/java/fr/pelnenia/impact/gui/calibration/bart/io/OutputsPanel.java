/*
 * Owns ten OutputPanel toggles and an export-icon write button, hidden at creation, in a flow
 * layout. setOutputNames shows and renames the first n toggles and hides the rest, and getOutputs
 * reads the toggles back in order.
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

public class OutputsPanel extends CVPanel {
	private static final int MAX_OUTPUTS = 10;
		
	private List<OutputPanel> outputPanels;
	private JButton writeOutputsButton;
	
	/**
	 * constructor
	 */
	public OutputsPanel() {
		initComponents();
	}
	
	/**
	 * Init UI
	 */
	private void initComponents() {
		this.setLayout(new FlowLayout());
		add(getWriteOutputsButton());
		for (OutputPanel outputPanel : getOutputPanels()) {
			add(outputPanel);
		}
	}
	
	public JButton getWriteOutputsButton() {
		if (writeOutputsButton == null) {
			writeOutputsButton = createCentralIconButton(IconResources.FileFolderPopup.Export);
			writeOutputsButton.setVisible(false);
		}
		return writeOutputsButton;
	}
	
	public List<OutputPanel> getOutputPanels() {
		if (outputPanels == null) {
			outputPanels = new ArrayList<OutputPanel>();
			for (int i : MathUtil.count(MAX_OUTPUTS)) {
				OutputPanel outputPanel = new OutputPanel();
				outputPanel.getLabel().setLocalizedString(new _C("" + i));
				// Every toggle starts deselected, so getOutputs reports false for it until it is
				// set.
				outputPanel.getRadioButton().setSelected(false);
				outputPanels.add(outputPanel);
			}
		}
		return outputPanels;
	}
	
	public void setOutputNames(List<String> outputNames) {
		int i = 0;
		for (String outputName : outputNames) {
			OutputPanel outputPanel = outputPanels.get(i);
			outputPanel.setVisible(true);
			outputPanel.getLabel().setLocalizedString(new _C(outputName));
			i++;
		}
		// For example, two names show toggles 0 and 1 and hide toggles 2 to 9.
		for (i = outputNames.size(); i < outputPanels.size(); i++) {
			OutputPanel outputPanel = outputPanels.get(i);
			outputPanel.setVisible(false);
		}
	}
	
	public List<Boolean> getOutputs() {
		List<Boolean> outputs = new ArrayList<Boolean>();
		for (OutputPanel outputPanel : outputPanels) {
			// Stops at the first hidden toggle. Because setOutputNames hides a trailing run, the
			// result has one Boolean per current output name: three names give three values.
			// Before any setOutputNames call every toggle is visible, so ten values come back.
			if (!outputPanel.isVisible()) 
				break;
			outputs.add(outputPanel.getRadioButton().isSelected());
		}
		return outputs;
	}
}
