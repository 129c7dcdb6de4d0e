/*
 * Builds the concrete gate-settings screen on top of the layout that UiPortesBase creates. After
 * the base class has built its containers, it adds a hidden instructions button to the upper-right
 * band, puts an A-scan pane in the south-east container and a B-scan pane in the west container.
 * It also supplies the multi-gate creation panel and the navigation-parameter panel that the base
 * screen expects. The scan panes and the creation panel are created on first request and reused
 * afterwards.
 */
package fr.pelnenia.impact.gui.calibration.portes;

import fr.pelnenia.impact.gui.calibration.portes.navigation.UiNavigationPortesParameters;
import fr.pelnenia.impact.presenter.tools.navigation.UiNavigationDefaultContext;
import priroVio.gui.lang.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.pelnenia.impact.swing.panel.ILazyPanel;
import fr.pelnenia.impact.swing.panel.IScanLayeredPane;
import fr.pelnenia.impact.swing.panel.ScanLayeredPane;
import fr.pelnenia.impact.swing.panel.UiPanelFactory;
import fr.m2m.resources.LocalizedString;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JButton;
import javax.swing.JComponent;

public class UiPortes extends UiPortesBase<UiNavigationPortesParameters> {
	private JButton btnInstructions;
	private ScanLayeredPane bscanPanel;
	private ScanLayeredPane ascanPanel;

	private UiCreationPorteMulti uiCreationPorte;

	public JButton getBtnInstructions() {
		return btnInstructions;
	}

	/**
	 * Creates the empty scan pane on first call and returns the same instance on every later call,
	 * so the presenter and initScanPanels share one component.
	 */
	public IScanLayeredPane getPanelAscan() {
		if (ascanPanel == null)
			ascanPanel = UiPanelFactory.createEmptyScanPaneWithoutButton();
		
		return ascanPanel;
	}

	public IScanLayeredPane getPanelBscan() {
		if (bscanPanel == null)
			bscanPanel = UiPanelFactory.createEmptyScanPaneWithoutButton();
		
		return bscanPanel;
	}

	/**
	 * Create the panel
	 */
	@Override
	public void initIHM() {
		// The base call must run first, because it creates the west and south-east containers that
		// initScanPanels fills; before that they are still null.
		super.initIHM();
		initComponents();
	}

	private void initComponents() {
		addBtnInstructions();
		initScanPanels();
	}

	@Override
	protected ILazyPanel[] getRegisteredLazyComponents() {
		// Both panels are built through their getters, so registering them here creates them if
		// they do not exist yet.
		return new ILazyPanel[] { getPanelNavigation(), getUiCreationPorte() };
	}

	@Override
	public UiCreationPorteMulti getUiCreationPorte() {
		// Created on first call and reused, which also fulfils the base class's abstract
		// getUiCreationPorte with the multi-gate subtype.
		if (uiCreationPorte == null)
			uiCreationPorte = UiFactory.createUiCreationPorteMulti();

		return uiCreationPorte;
	}

	private void initScanPanels() {
		// The casts work only because the factory returns ScanLayeredPane instances, which the
		// field types show are JComponents.
		getSouthEastCentralContainer().add((JComponent) getPanelAscan());
		getWestCentralContainer().add((JComponent) getPanelBscan());
	}

	private void addBtnInstructions() {
		GridBagLayout gridBagLayout = new GridBagLayout();
		// One column at least 123 px wide that takes all spare width (weight 1.0), with one row;
		// the trailing zero size and Double.MIN_VALUE weight are the usual GridBag end markers.
		gridBagLayout.columnWidths = new int[] { 123, 0 };
		gridBagLayout.rowHeights = new int[] { 0, 0 };
		gridBagLayout.columnWeights = new double[] { 1.0, Double.MIN_VALUE };
		gridBagLayout.rowWeights = new double[] { 1.0, Double.MIN_VALUE };
		getButtonBand_UpperRight().setLayout(gridBagLayout);

		btnInstructions = UiButtonFactory.createImpactButton(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Settings.Gates.Interior.BTN_INSTRUCTIONS));
		// Starts hidden, so something outside this class must call setVisible(true) for it to
		// appear.
		btnInstructions.setVisible(false);
		GridBagConstraints gbc_btnInstructions = new GridBagConstraints();
		// EAST anchoring inside the stretched column pushes the button to the right edge of the
		// band.
		gbc_btnInstructions.anchor = GridBagConstraints.EAST;
		gbc_btnInstructions.gridx = 0;
		gbc_btnInstructions.gridy = 0;
		getButtonBand_UpperRight().add(btnInstructions, gbc_btnInstructions);
	}
		
	@Override
	public UiNavigationPortesParameters buildPanelNavigation(UiNavigationDefaultContext context) {
		return UiFactory.createUiNavigationPortesParameters(context);
	}	
}
