/*
 * Shows four scan panes in a 2 by 2 grid, each under a bold caption from Ch1 to Ch4. The grid sits
 * inside a panel that stretches to fill this one. Each pane is created lazily by its getter and
 * cached, so outside code draws into the same instance that sits in the grid.
 */
package fr.pelnenia.impact.gui.calibration.bartserver;

import priroVio.gui.panels.assistants.CVPanel;

import fr.pelnenia.impact.swing.panel.ScanLayeredPane;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class UiBartTestConv extends CVPanel {

	private ScanLayeredPane northWestScanPane;
	private ScanLayeredPane northEastScanPane;
	private ScanLayeredPane southWestScanPane;
	private ScanLayeredPane southEastScanPane;

	/**
	 * Create the panel.
	 */
	public UiBartTestConv() {
		initComponents();
	}

	/**
	 * A one-cell GridBagLayout with weight 1.0 on its row and column, plus fill BOTH, makes the
	 * grid panel take all the space this panel receives.
	 */
	private void initComponents() {
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[] { 0 };
		gridBagLayout.rowHeights = new int[] { 0 };
		gridBagLayout.columnWeights = new double[] { 1.0 };
		gridBagLayout.rowWeights = new double[] { 1.0 };
		setLayout(gridBagLayout);
		GridBagConstraints gbc_rightPanel = new GridBagConstraints();
		gbc_rightPanel.gridy = 0;
		gbc_rightPanel.gridx = 0;
		gbc_rightPanel.fill = GridBagConstraints.BOTH;

		add(createRightPanel(), gbc_rightPanel);
	}

	private JPanel createRightPanel() {
		final JPanel rightPanel = new JPanel();
		rightPanel.setOpaque(false);

		// EmptyBorder takes top, left, bottom, right, so there is a 10-pixel margin on every side
		// except the left.
		rightPanel.setBorder(new EmptyBorder(10, 0, 10, 10));
		// GridLayout fills cells row by row, so the add order below puts Ch1 top-left, Ch2
		// top-right, Ch3 bottom-left and Ch4 bottom-right.
		rightPanel.setLayout(new GridLayout(2, 2, 10, 10));

		{
			final JPanel panelNW = createNonOpaquePanel();
			panelNW.setLayout(new BorderLayout(0, 0));
			rightPanel.add(panelNW);
			{
				// The channel captions are plain literals, not localized resources.
				final JLabel lblNW = createLabelParameterBold("Ch1");
				panelNW.add(lblNW, BorderLayout.NORTH);
			}
			{
				panelNW.add(getNorthWestScanPane(), BorderLayout.CENTER);
			}
		}
		{
			final JPanel panelNE = createNonOpaquePanel();
			panelNE.setLayout(new BorderLayout(0, 0));
			rightPanel.add(panelNE);
			{
				final JLabel lblNE = createLabelParameterBold("Ch2");
				panelNE.add(lblNE, BorderLayout.NORTH);
			}
			{
				panelNE.add(getNorthEastScanPane(), BorderLayout.CENTER);
			}
		}
		{
			final JPanel panelSW = createNonOpaquePanel();
			panelSW.setLayout(new BorderLayout(0, 0));
			rightPanel.add(panelSW);
			{
				final JLabel lblSW = createLabelParameterBold("Ch3");
				panelSW.add(lblSW, BorderLayout.NORTH);
			}
			{
				panelSW.add(getSouthWestScanPane(), BorderLayout.CENTER);
			}
		}
		{
			final JPanel panelSE = createNonOpaquePanel();
			rightPanel.add(panelSE);
			{
				// Setting the layout after this panel joins the grid has the same effect as in the
				// other three cells, because its children are added only afterwards.
				panelSE.setLayout(new BorderLayout(0, 0));
			}
			{
				final JLabel lblSE = createLabelParameterBold("Ch4");
				panelSE.add(lblSE, BorderLayout.NORTH);
			}
			{
				panelSE.add(getSouthEastScanPane(), BorderLayout.CENTER);
			}
		}

		return rightPanel;
	}

	public ScanLayeredPane getNorthWestScanPane() {
		if (northWestScanPane == null) {
			// Created once with a BorderLayout so that content placed later fills the pane; every
			// call returns this same pane.
			northWestScanPane = createEmptyScanPane();
			northWestScanPane.setLayout(new BorderLayout(0, 0));
		}
		return northWestScanPane;
	}

	public ScanLayeredPane getNorthEastScanPane() {
		if (northEastScanPane == null) {
			northEastScanPane = createEmptyScanPane();
			northEastScanPane.setLayout(new BorderLayout(0, 0));
		}
		return northEastScanPane;
	}

	public ScanLayeredPane getSouthWestScanPane() {
		if (southWestScanPane == null) {
			southWestScanPane = createEmptyScanPane();
			southWestScanPane.setLayout(new BorderLayout(0, 0));
		}
		return southWestScanPane;
	}

	public ScanLayeredPane getSouthEastScanPane() {
		if (southEastScanPane == null) {
			southEastScanPane = createEmptyScanPane();
			southEastScanPane.setLayout(new BorderLayout(0, 0));
		}
		return southEastScanPane;
	}

}
