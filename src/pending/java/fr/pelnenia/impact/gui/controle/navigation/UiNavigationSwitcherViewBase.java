/*
 * Sets up the shared frame for navigation switcher views: a light-grey content panel in the
 * centre, and on the east side a panel holding the switch-mode icon button. Subclasses place the
 * lazily created navigation panel into the content panel after this constructor has finished. The
 * east panel and its button are built on first access and then cached.
 */
package fr.pelnenia.impact.gui.controle.navigation;

import fr.pelnenia.impact.core.swing.button.JShapedButton;
import fr.pelnenia.impact.core.swing.panel.UiPanelFactoryUtils;
import fr.pelnenia.impact.presenter.tools.navigation.NavigationPanel;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.pelnenia.impact.swing.panel.APanel;
import fr.pelnenia.impact.swing.panel.UiPanelFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JPanel;

public abstract class UiNavigationSwitcherViewBase extends APanel {
	private JShapedButton btnSwitchMode;

	private JPanel contentPanel;
	private JPanel panel;
	private NavigationPanel panelNavigation;

	/**
	 * Constructor.
	 */
	public UiNavigationSwitcherViewBase() {
		// Runs before any subclass constructor body, so contentPanel is already set when
		// subclasses call getContentPanel.
		initComponents();
	}

	// ------------------------------------- //
	// --- Navigation Panel (top to left --- //
	// ------------------------------------- //

	public NavigationPanel getPanelNavigation() {
		// Built on first call with a border layout, so subclasses can put their strip in its
		// centre.
		if (panelNavigation == null) {
			panelNavigation = UiPanelFactory.createNavigationPanel();
			panelNavigation.setLayout(new BorderLayout(0, 0));
		}
		return panelNavigation;
	}

	// ----------- //
	// --- GUI --- //
	// ----------- //

	private void initComponents() {

		setOpaque(true);
		setLayout(new BorderLayout(0, 0));

		contentPanel = UiPanelFactoryUtils.createBasicPanel();
		// Same grey as the east panel, so both sides match.
		contentPanel.setBackground(new Color(223, 223, 223));
		add(contentPanel, BorderLayout.CENTER);
		contentPanel.setLayout(new BorderLayout(0, 0));

		// Building the east panel also creates the switch button through getBtnSwitchMode.
		add(getPanel(), BorderLayout.EAST);

	}

	public JButton getBtnSwitchMode() {
		if (btnSwitchMode == null) {
			// Preferred size 48 by 45 fits inside the 50-pixel first column of the east panel.
			btnSwitchMode = UiButtonFactory.createImpactButtonIcon("verticalSwitch.png");
			btnSwitchMode.setHauteur(45);
			btnSwitchMode.setPreferredSize(new Dimension(48, 45));
		}
		return btnSwitchMode;
	}

	public JPanel getContentPanel() {
		// Set only by initComponents, so it is non-null after construction; initIHM replaces it
		// with a new panel.
		return contentPanel;
	}

	private JPanel getPanel() {
		if (panel == null) {
			panel = UiPanelFactoryUtils.createBasicPanel();
			panel.setBackground(new Color(223, 223, 223));
			GridBagLayout gbl_panel = new GridBagLayout();
			// Column 0 is 50 pixels wide and column 1 adds a 5-pixel gap; zero weights keep the
			// east panel at this fixed width.
			gbl_panel.columnWidths = new int[] { 50, 5, 0 };
			gbl_panel.rowHeights = new int[] { 0, 0 };
			gbl_panel.columnWeights = new double[] { 0.0, 0.0, Double.MIN_VALUE };
			gbl_panel.rowWeights = new double[] { 1.0, Double.MIN_VALUE };
			panel.setLayout(gbl_panel);

			GridBagConstraints gbc_btnSwitch = new GridBagConstraints();
			gbc_btnSwitch.anchor = GridBagConstraints.EAST;
			// The top inset of 9 pushes the button down from the row's centre, and the right inset
			// of 5 spaces it from the gap column.
			gbc_btnSwitch.insets = new Insets(9, 0, 0, 5);
			gbc_btnSwitch.gridx = 0;
			gbc_btnSwitch.gridy = 0;
			panel.add(getBtnSwitchMode(), gbc_btnSwitch);
		}
		return panel;
	}

	@Override
	public void initIHM() {
		// Repeats the constructor's setup: contentPanel becomes a fresh panel, while the east
		// panel and button are reused because their getters cache them.
		initComponents();
	}

}
