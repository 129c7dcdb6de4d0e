/*
 * Preferences step panel with three bands: a title banner on top, a two-tab card panel in the
 * middle and a button bar at the bottom. The tabs switch between the system parameters panel and
 * the UT parameters panel. Every sub-panel is created lazily by its getter and cached in a field,
 * so each getter returns the same instance every time. The bands are attached only when initIHM
 * runs, after the parent's setup.
 */
package fr.pelnenia.impact.gui.accueil.preferences;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.swing.panel.UiPanelFactoryUtils;
import fr.pelnenia.impact.gui.accueil.UiUpgradePopup;
import fr.pelnenia.impact.gui.accueil.preferences.parameters.UiPrefSystemParameters;
import fr.pelnenia.impact.gui.accueil.preferences.parameters.UiPrefUTParameters;
import priroVio.gui.lang.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.swing.panel.StepPanel;
import fr.pelnenia.impact.swing.panel.UiPanelFactory;
import fr.pelnenia.impact.swing.panel.tabbedCardPanel.EnumTabbedCardPanel;
import fr.m2m.resources.IResourceBundleKey;
import fr.m2m.resources.LocalizedString;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class UiPrefSystem extends StepPanel {

	/**
	 * Tab identifiers whose keys delegate to bundle keys, so each tab's caption comes from the
	 * resource bundle.
	 */
	public enum EnumTab implements IResourceBundleKey {
		SYSTEMS_PARAMETERS(LocalizedResources.Specific.Home.Preferences.LBL_SYSTEM_PARAMETERS),
		UT_PREFERENCES(LocalizedResources.Specific.Home.Preferences.LBL_UT_PARAMETERS);

		private IResourceBundleKey bundleKey;

		private EnumTab(IResourceBundleKey bundleKey) {
			this.bundleKey = bundleKey;
		}

		@Override
		public String getKey() {
			return bundleKey.getKey();
		}
	}

	private static final long serialVersionUID = 7401227682642576779L;

	private JPanel panelBandeauTitre;
	private JPanel panelBouton;
	protected JPanel bandeauBoutonBottomLeft;

	private UiPrefSystemParameters systemParametersPanel;
	private UiPrefUTParameters utParametersPanel;
	private UiUpgradePopup uiUpgradePopup;
	private EnumTabbedCardPanel<EnumTab> tabButton ;

	public EnumTabbedCardPanel<EnumTab> getTabButton() {
		if (tabButton == null) {
			// Tabs are added in declaration order, system parameters first, then UT preferences,
			// each backed by its lazily created panel.
			tabButton = new EnumTabbedCardPanel<>();
			tabButton.addTab(getSystemParametersPanel(), EnumTab.SYSTEMS_PARAMETERS);
			tabButton.addTab(getUTParametersPanel(), EnumTab.UT_PREFERENCES);
			setAutoTabDisplay(tabButton);
		}
		return tabButton;
	}

	public UiPrefSystemParameters getSystemParametersPanel() {
		if (systemParametersPanel == null) {
			// Created once through the factory, then reused by getTabButton and by any outside
			// caller.
			systemParametersPanel = UiFactory.createUiEx(UiPrefSystemParameters.class);
		}
		return systemParametersPanel;
	}

	public UiPrefUTParameters getUTParametersPanel() {
		if (utParametersPanel == null) {
			utParametersPanel = UiFactory.createUiEx(UiPrefUTParameters.class);
		}
		return utParametersPanel;
	}

	public UiUpgradePopup getUiUpgradePopup() {
		if (uiUpgradePopup == null) {
			// Built on first request only; every later call returns the same popup.
			uiUpgradePopup = UiFactory.createUiUpgradePopup();
		}
		return uiUpgradePopup;
	}

	/**
	 * Create the panel.
	 */
	public UiPrefSystem() {
		super(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Home.Preferences.LBL_GENERAL_SETTINGS));
	}

	private JPanel getPanelBandeauTitre() {
		if (panelBandeauTitre == null) {
			panelBandeauTitre = UiPanelFactory.createGradientPanel();
			GridBagLayout gbl_panelTitre = new GridBagLayout();
			// The first column takes the frame's width as read on the first call; later changes to
			// the frame width do not resize this cached banner.
			gbl_panelTitre.columnWidths = new int[] {GekkoUtil.getFrame().getFrameSize().width, 0 };
			gbl_panelTitre.rowHeights = new int[] { 63, 0 };
			// A trailing weight of Double.MIN_VALUE on the empty last column keeps GridBagLayout
			// from giving it any spare space.
			gbl_panelTitre.columnWeights = new double[] { 1.0, Double.MIN_VALUE };
			gbl_panelTitre.rowWeights = new double[] { 0.0, Double.MIN_VALUE };
			panelBandeauTitre.setLayout(gbl_panelTitre);
			panelBandeauTitre.setOpaque(false);

			GridBagConstraints gbc_lblSonde = new GridBagConstraints();
			gbc_lblSonde.fill = GridBagConstraints.BOTH;
			// The title fills its cell, and a left inset of 19 pixels sets its left margin.
			gbc_lblSonde.insets = new Insets(0, 19, 0, 0);
			gbc_lblSonde.gridx = 0;
			gbc_lblSonde.gridy = 0;
			JLabel lblTitre = UiLabelFactory.createLabelTitre(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Home.Preferences.LBL_GENERAL_SETTINGS));
			panelBandeauTitre.add(lblTitre, gbc_lblSonde);
		}

		return panelBandeauTitre;
	}

	private void initComponents() {
		setOpaque(false);
		// The title goes in the north band, the tabs in the center band and the buttons in the
		// south band; building the tabs here also builds both parameter panels.
		getContentPanel().add(getPanelBandeauTitre(), BorderLayout.NORTH);
		getContentPanel().add(getTabButton(), BorderLayout.CENTER);
		getContentPanel().add(getPanelBouton(), BorderLayout.SOUTH);
	}

	private JPanel getPanelBouton() {
		if (panelBouton == null) {
			panelBouton = UiPanelFactory.createGradientPanel();
			panelBouton.setOpaque(false);
			GridBagLayout gbl_panelBouton = new GridBagLayout();
			// The right column, 237 pixels wide, holds the cancel/validate pair; the left column,
			// 787 pixels wide with weight 1.0, takes any extra width.
			gbl_panelBouton.columnWidths = new int[] { 787, 237 };
			gbl_panelBouton.rowHeights = new int[] { 87, 0 };
			gbl_panelBouton.columnWeights = new double[] { 1.0, 0.0 };
			gbl_panelBouton.rowWeights = new double[] { 0.0, Double.MIN_VALUE };
			panelBouton.setLayout(gbl_panelBouton);

			JPanel panelValiderAnnuler = UiPanelFactoryUtils.createNonOpaquePanel();
			GridBagLayout gbl_panelValiderAnnuler = new GridBagLayout();
			gbl_panelValiderAnnuler.columnWidths = new int[] { 50, 50 };
			gbl_panelValiderAnnuler.rowHeights = new int[] { 87, 0 };
			gbl_panelValiderAnnuler.columnWeights = new double[] { 1.0, 1.0 };
			gbl_panelValiderAnnuler.rowWeights = new double[] { 0.0, Double.MIN_VALUE };
			panelValiderAnnuler.setLayout(gbl_panelValiderAnnuler);
			GridBagConstraints gbc_panelValiderAnnuler = new GridBagConstraints();
			gbc_panelValiderAnnuler.anchor = GridBagConstraints.EAST;
			gbc_panelValiderAnnuler.fill = GridBagConstraints.BOTH;
			gbc_panelValiderAnnuler.insets = new Insets(0, 0, 0, 0);
			gbc_panelValiderAnnuler.gridx = 1;
			gbc_panelValiderAnnuler.gridy = 0;
			panelBouton.add(panelValiderAnnuler, gbc_panelValiderAnnuler);

			GridBagConstraints gbc_btnAnnuler = new GridBagConstraints();
			gbc_btnAnnuler.anchor = GridBagConstraints.SOUTH;
			gbc_btnAnnuler.insets = new Insets(0, 19, 17, 0);
			gbc_btnAnnuler.gridx = 0;
			gbc_btnAnnuler.gridy = 0;
			// The inherited buttons are given preference-specific labels before they are placed,
			// so cancel sits at column 0 and validate at column 1.
			getBtnAnnuler().setLocalizedString(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Home.Preferences.BTN_CANCEL));
			panelValiderAnnuler.add(getBtnAnnuler(), gbc_btnAnnuler);

			GridBagConstraints gbc_btnValider = new GridBagConstraints();
			gbc_btnValider.anchor = GridBagConstraints.SOUTH;
			gbc_btnValider.insets = new Insets(0, 12, 13, 19);
			gbc_btnValider.gridx = 1;
			gbc_btnValider.gridy = 0;
			getBtnValider().setLocalizedString(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Home.Preferences.BTN_OK));
			panelValiderAnnuler.add(getBtnValider(), gbc_btnValider);

			GridBagConstraints gbc_panel_5 = new GridBagConstraints();
			gbc_panel_5.fill = GridBagConstraints.BOTH;
			gbc_panel_5.gridx = 0;
			gbc_panel_5.gridy = 0;
			// The left-column ribbon comes from an overridable hook, and the field keeps it so
			// subclasses can add content to it.
			bandeauBoutonBottomLeft = createBandeauBoutonBottomLeft();
			panelBouton.add(bandeauBoutonBottomLeft, gbc_panel_5);
			// This replaces whatever layout the factory gave the ribbon; the zero-weight middle
			// column sits between two columns of weight 1.0, so content placed there stays
			// centered.
			GridBagLayout gbl_bandeauBoutonBottomLeft = new GridBagLayout();
			gbl_bandeauBoutonBottomLeft.columnWidths = new int[] { 0, 0, 0 };
			gbl_bandeauBoutonBottomLeft.rowHeights = new int[] { 0 };
			gbl_bandeauBoutonBottomLeft.columnWeights = new double[] { 1.0, 0.0, 1.0 };
			gbl_bandeauBoutonBottomLeft.rowWeights = new double[] { 0.0 };
			bandeauBoutonBottomLeft.setLayout(gbl_bandeauBoutonBottomLeft);
		}
		return panelBouton;
	}

	/**
	 * Subclasses may override this to supply a different ribbon; the default is the shared
	 * gradient ribbon.
	 */
	protected JPanel createBandeauBoutonBottomLeft() {
		return UiPanelFactoryUtils.createImpactGradientRibbon();
	}

	@Override
	public void initIHM() {
		// Parent setup first, then the bands are attached; the bands are built only through this
		// call.
		super.initIHM();
		initComponents();
	}
}
