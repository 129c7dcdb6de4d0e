/*
 * Shows one I/O group: a bold caption, hidden at creation, above a grid whose first row holds the
 * input indicators and whose second row holds the output toggles, followed by the read and write
 * buttons. It creates its own InputsPanel and OutputsPanel but only borrows their child panels and
 * buttons. A Swing component has a single parent, so adding these children to the grid moves them
 * out of the flow-layout panels they were built in.
 */
package fr.pelnenia.impact.gui.calibration.bart.io;

import priroVio.gui.labels.ACVLabel;
import priroVio.gui.panels.CVMatrixPanel;
import priroVio.gui.panels.assistants.CVPanel;

import fr.pelnenia.impact.core.utils.maths.MathUtil;

import java.awt.GridBagConstraints;
import java.util.List;

public class GroupPanel extends CVPanel {
		
	private ACVLabel label;
	private InputsPanel inputsPanel;
	private OutputsPanel outputsPanel;
	
	/**
	 * constructor
	 */
	public GroupPanel() {
		initComponents();
	}
	
	/**
	 * Init UI
	 */
	private void initComponents() {
		setLayout(1, 2);
			
		addComponent(getLabel(), 0, 0);
		
		List<InputPanel> inputPanels = getInputsPanel().getInputPanels();
		List<OutputPanel> outputPanels = getOutputsPanel().getOutputPanels();
		int inputs = inputPanels.size();
		int outputs = outputPanels.size();
		// With 10 inputs and 10 outputs, maxCols is 10 and the indicators fill columns 0 to 9. The
		// i < inputs and i < outputs checks let either list be shorter without an index error.
		int maxCols = Math.max(inputs, outputs);
		
		CVMatrixPanel ioPanel = new CVMatrixPanel();
		ioPanel.setLayout(maxCols, 2);
		for (int i : MathUtil.count(maxCols)) {
			if (i < inputs) {
				InputPanel inputPanel = inputPanels.get(i);
				ioPanel.addComponent(inputPanel, i, 0);
			}
			if (i < outputs) {
				OutputPanel outputPanel = outputPanels.get(i);
				ioPanel.addComponent(outputPanel, i, 1);
			}
		}
		ioPanel.addComponent(getInputsPanel().getReadInputsButton(),  maxCols + 1, 0, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.NONE);
		ioPanel.addComponent(getOutputsPanel().getWriteOutputsButton(), maxCols + 1, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.NONE);
		addComponent(ioPanel, 0, 1);
	}
	
	public ACVLabel getLabel() {
		if (label == null) {
			label = createLabelParameterBold();
			label.setVisible(false);
		}
		return label;
	}
	
	public InputsPanel getInputsPanel() {
		if (inputsPanel == null) {
			inputsPanel = new InputsPanel();
		}
		return inputsPanel;
	}
	
	public OutputsPanel getOutputsPanel() {
		if (outputsPanel == null) {
			outputsPanel = new OutputsPanel();
		}
		return outputsPanel;
	}
}
