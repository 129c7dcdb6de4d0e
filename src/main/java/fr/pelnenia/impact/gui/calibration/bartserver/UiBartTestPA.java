/*
 * Shows two scan panes stacked vertically in a panel that fills this one. The panes have 10-pixel
 * gaps between them, margins of 10 above and below, and 5 at the sides. Both are created lazily
 * and cached, so outside code draws into the same instances placed in the grid.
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

public class UiBartTestPA extends CVPanel {
	private ScanLayeredPane topRightScanPane;
	private ScanLayeredPane bottomScanPane;

	/**
	 * Create the panel.
	 */
	public UiBartTestPA() {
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
		// Two rows by one column; the explicit indices 0 and 1 put the top pane above the bottom
		// one.
		rightPanel.setLayout(new GridLayout(2, 1, 10, 10));

		rightPanel.add(this.getTopRightScanPane(), 0);
		rightPanel.add(this.getBottomRightScanPane(), 1);

		return rightPanel;
	}

	public ScanLayeredPane getTopRightScanPane() {
		if (topRightScanPane == null) {
			topRightScanPane = createEmptyScanPane();
			topRightScanPane.setLayout(new BorderLayout(0, 0));
		}
		return topRightScanPane;
	}

	public ScanLayeredPane getBottomRightScanPane() {
		// This getter is named for the bottom right, but its field is bottomScanPane; both refer
		// to the lower pane.
		if (bottomScanPane == null) {
			bottomScanPane = createEmptyScanPane();
			bottomScanPane.setLayout(new BorderLayout(0, 0));
		}
		return bottomScanPane;
	}

}
