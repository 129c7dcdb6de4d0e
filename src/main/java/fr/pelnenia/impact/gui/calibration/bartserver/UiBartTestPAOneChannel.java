/*
 * Shows one scan pane filling this panel, inside margins of 10 above and below and 5 at the sides.
 * The pane is created lazily with a BorderLayout and cached, so getScanPane returns the instance
 * shown on screen.
 */
package fr.pelnenia.impact.gui.calibration.bartserver;

import priroVio.gui.panels.assistants.CVPanel;

import fr.pelnenia.impact.swing.panel.ScanLayeredPane;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;

import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class UiBartTestPAOneChannel extends CVPanel {
	private ScanLayeredPane scanPane;

	/**
	 * Create the panel.
	 */
	public UiBartTestPAOneChannel() {
		this.initComponents();
	}

	private void initComponents() {
		// A single cell with weight 1.0 and fill BOTH lets the inner panel grow with this one.
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[] { 0 };
		gridBagLayout.rowHeights = new int[] { 0 };
		gridBagLayout.columnWeights = new double[] { 1.0 };
		gridBagLayout.rowWeights = new double[] { 1.0 };
		setLayout(gridBagLayout);
		GridBagConstraints gbc_rightPanel = new GridBagConstraints();
		gbc_rightPanel.fill = GridBagConstraints.BOTH;
		gbc_rightPanel.gridx = 0;
		gbc_rightPanel.gridy = 0;
		add(createRightPanel(), gbc_rightPanel);
	}

	private JPanel createRightPanel() {
		final JPanel rightPanel = new JPanel();
		rightPanel.setOpaque(false);
		rightPanel.setBorder(new EmptyBorder(10, 5, 10, 5));
		// With one row and one column, the 10-pixel gaps never apply and the pane takes the whole
		// cell.
		rightPanel.setLayout(new GridLayout(1, 1, 10, 10));
		rightPanel.add(this.getScanPane(), 0);
		return rightPanel;
	}

	public ScanLayeredPane getScanPane() {
		if (scanPane == null) {
			// Made on the first call and reused afterwards, so each call returns the pane already
			// in the layout.
			scanPane = createEmptyScanPane();
			scanPane.setLayout(new BorderLayout(0, 0));
		}
		return scanPane;
	}
}
