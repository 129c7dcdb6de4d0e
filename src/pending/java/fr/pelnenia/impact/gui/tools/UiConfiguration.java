/*
 * Builds a titled panel whose content area is a three-column grid: a gray HTML editor pane on the
 * left, a 1 px vertical separator in the middle and a second editor pane on the right. Both
 * constructors end in initComponents, so the two getters return the panes it creates and are never
 * null once construction finishes.
 */
package fr.pelnenia.impact.gui.tools;

import fr.pelnenia.impact.core.swing.panel.UiPanelFactoryUtils;
import priroVio.gui.lang.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.panel.DarkHoverTitlePanel;
import priroVio.gui.lang.localized.ILocalizedString;
import fr.m2m.resources.IResourceBundle;
import fr.m2m.resources.LocalizedString;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JEditorPane;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/**
 * Titled panel with two editor panes side by side, separated by a thin vertical line.
 */
public class UiConfiguration extends DarkHoverTitlePanel {
	private JEditorPane panelLeftConfiguration;
	private JEditorPane panelRightInformation;
	/**
	 * Static, so the bundle is looked up once per class and shared by every instance; only the
	 * no-argument constructor uses it, to build the default title.
	 */
	private static final IResourceBundle resourceBundle = ResourceService.getDefault().getBundle();

	public UiConfiguration() {
		this(new LocalizedString(resourceBundle, LocalizedResources.General.LBL_CONFIGURATION));
	}

	public UiConfiguration(ILocalizedString title) {
		super(title);
		// Runs after super so the parent's content panel is already in place before the panes are
		// added.
		initComponents();

	}

	public JEditorPane getPanelLeftConfiguration() {
		return panelLeftConfiguration;
	}

	public JEditorPane getPanelRightInformation() {
		return panelRightInformation;
	}

	private void initComponents() {
		GridBagLayout gridBagLayout = new GridBagLayout();
		// The 1 px middle column holds the separator. The two 0.5 weights split the spare width
		// evenly between the panes.
		gridBagLayout.columnWidths = new int[] { 0, 1, 0, 0 };
		gridBagLayout.rowHeights = new int[] { 0, 0 };
		gridBagLayout.columnWeights = new double[] { 0.5, 0.0, 0.5, Double.MIN_VALUE };
		// A single row with weight 1.0 gives both panes and the separator all the spare height.
		gridBagLayout.rowWeights = new double[] { 1.0, Double.MIN_VALUE };
		getContentPanel().setLayout(gridBagLayout);

		panelLeftConfiguration = UiPanelFactoryUtils.createEditorPane();
		panelLeftConfiguration.setBackground(Color.GRAY);
		// The right padding is zero because the 5 px right inset below already keeps the text away
		// from the separator.
		panelLeftConfiguration.setBorder(new EmptyBorder(5, 5, 5, 0));
		// Only the left pane is set to HTML; the right pane keeps the content type the factory
		// gave it.
		panelLeftConfiguration.setContentType("text/html");

		GridBagConstraints gbc_panelLeftConfiguration = new GridBagConstraints();
		gbc_panelLeftConfiguration.fill = GridBagConstraints.BOTH;
		// Only the left pane has an inset, so a spare width of 200 px still splits 100/100 and the
		// 5 px comes out of the left share.
		gbc_panelLeftConfiguration.insets = new Insets(0, 0, 0, 5);
		gbc_panelLeftConfiguration.gridx = 0;
		gbc_panelLeftConfiguration.gridy = 0;
		getContentPanel().add(panelLeftConfiguration, gbc_panelLeftConfiguration);

		JSeparator separator = new JSeparator();
		separator.setForeground(new Color(93, 102, 104));
		separator.setOrientation(SwingConstants.VERTICAL);
		GridBagConstraints gbc_separator = new GridBagConstraints();
		// Vertical fill stretches the separator to the full row height.
		gbc_separator.fill = GridBagConstraints.VERTICAL;
		gbc_separator.gridx = 1;
		gbc_separator.gridy = 0;
		getContentPanel().add(separator, gbc_separator);

		panelRightInformation = UiPanelFactoryUtils.createEditorPane();
		panelRightInformation.setBorder(new EmptyBorder(5, 5, 5, 0));
		GridBagConstraints gbc_panelRightInformation = new GridBagConstraints();
		gbc_panelRightInformation.fill = GridBagConstraints.BOTH;
		gbc_panelRightInformation.gridx = 2;
		// Column 2 is the last real column; column 3 is only the MIN_VALUE end marker.
		gbc_panelRightInformation.gridy = 0;
		getContentPanel().add(panelRightInformation, gbc_panelRightInformation);
	}
}
