/*
 * Lays out a panel as a two-row grid: a fixed-height bar on top and a content row that takes all
 * extra height. initIHM installs the GridBagLayout. On the first call to its getter, the top or
 * content panel is built, added to its row and given a BorderLayout for its own children.
 * fillTopAndContentPanel instead puts a single component across both rows.
 */
package fr.pelnenia.impact.swing.panel;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JPanel;

@SuppressWarnings("serial")
public abstract class APanelWithBarEx extends APanelEx {
	/**
	 * Pixel height of row 0. That row has weight 0, so it stays at this height when the panel
	 * grows.
	 */
	public static final int heightBar = 63;

	private JPanel panelTop;
	private JPanel panelContent;

	@Override
	public void initIHM() {
		initComponents();
	}

	public void fillTopAndContentPanel(JComponent comp){
		GridBagConstraints gbc_panel = new GridBagConstraints();
		gbc_panel.fill = GridBagConstraints.BOTH;
		gbc_panel.gridx = 0;
		gbc_panel.gridy = 0;
		// Spanning rows 0 and 1 lets one component cover both the bar and the content area.
		gbc_panel.gridheight = 2;

		add(comp, gbc_panel);
	}

	public JPanel getTopPanel(){
		if(this.panelTop==null){
			createPanelTop();
		}
		return this.panelTop;
	}

	public JPanel getContentPanel(){
		if(this.panelContent==null){
			createContentPanel();
		}
		return this.panelContent;
	}

	private void initComponents(){
		this.setOpaque(false);
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[]{0};
		gridBagLayout.rowHeights = new int[]{heightBar, 0};
		gridBagLayout.columnWeights = new double[]{1.0};
		gridBagLayout.rowWeights = new double[]{0.0,1.0};
		this.setLayout(gridBagLayout);
	}

	private void createPanelTop(){
		this.panelTop = UiPanelFactory.createGradientPanel();
		GridBagConstraints gbc_panel = new GridBagConstraints();
		gbc_panel.insets = new Insets(0, 0, 0, 0);
		gbc_panel.fill = GridBagConstraints.BOTH;
		gbc_panel.gridx = 0;
		gbc_panel.gridy = 0;
		this.add(panelTop, gbc_panel);
		panelTop.setLayout(new BorderLayout(0, 0));
	}

	private void createContentPanel(){
		this.panelContent = UiPanelFactory.createGradientPanel();
		this.panelContent.setOpaque(false);
		GridBagConstraints gbc_panelCenter = new GridBagConstraints();
		gbc_panelCenter.fill = GridBagConstraints.BOTH;
		gbc_panelCenter.gridx = 0;
		gbc_panelCenter.gridy = 1;
		this.add(panelContent, gbc_panelCenter);
		panelContent.setLayout(new BorderLayout(0, 0));
	}
}
