/*
 * Builds a popup with two labelled drop-downs, one for the detection mode and one for the
 * threshold type, laid out in a two-row grid inside the base popup's content panel. initIHM sets
 * up the base popup first and then calls initComponents to place the labels and combos. The combos
 * are created lazily by their getters, so the layout, subclasses and callers all share one
 * instance per popup. Both combos render their enum items through the same resource bundle.
 */
package fr.pelnenia.impact.gui.calibration.calibtofd;

import fr.pelnenia.impact.core.swing.panel.UiPanelFactoryUtils;
import fr.pelnenia.impact.gui.tools.EmptyImpactPopupCancelValid;
import priroVio.gui.lang.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.swing.renderer.EnumListCellRenderer;
import fr.pelnenia.impact.uimodel.EnumModeDetection;
import fr.pelnenia.impact.uimodel.EnumThresholdType;
import priroVio.gui.lang.localized.ILocalizedString;
import fr.m2m.resources.IResourceBundle;
import fr.m2m.resources.LocalizedString;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

abstract class AUiGatePopup extends EmptyImpactPopupCancelValid {
	private JComboBox<EnumModeDetection> cbbDetection;
	private JComboBox<EnumThresholdType> cbbThresholdType;
	/**
	 * Fetched once per popup instance and shared by both combo renderers; the labels in
	 * initComponents look the bundle up again through ResourceService.
	 */
	private final IResourceBundle resourceBundle = ResourceService.getDefault().getBundle();

	public AUiGatePopup(final ILocalizedString localizedString) {
		super(localizedString);
	}

	public AUiGatePopup(final ILocalizedString localizedString,
			final int height) {
		super(localizedString, height);
	}

	// ////////////////////////////////////////////////
	// It is in this method that must be initialized all the new components.
	// ////////////////////////////////////////////////
	@Override
	public void initIHM() {
		// Init popup.
		super.initIHM();

		// Runs after super.initIHM so the base popup is initialised before its content panel is
		// filled.
		initComponents();
	}

	// /////////////////////////////////////////////////////////////
	// Getters.
	// /////////////////////////////////////////////////////////////
	/**
	 * @return the cbbDetection
	 */
	public JComboBox<EnumModeDetection> getCbbDetection() {
		// Created on first call and reused. The model is an explicit list of five detection modes
		// in this order rather than values(), so only these five are offered and PIC_MAX, at index
		// 0, starts selected.
		if (cbbDetection == null) {
			cbbDetection = UiFactory.createComboBox();
			cbbDetection.setModel(new DefaultComboBoxModel<>(new EnumModeDetection[] {
					EnumModeDetection.PIC_MAX,
					EnumModeDetection.PREMIER_PIC,
					EnumModeDetection.DERNIER_PIC,
					EnumModeDetection.FRONT_MAX,
					EnumModeDetection.PREMIER_FRONT }));
			cbbDetection.setRenderer(new EnumListCellRenderer<>(resourceBundle));
		}
		return cbbDetection;
	}

	/**
	 * @return the cbbThresholdType
	 */
	public JComboBox<EnumThresholdType> getCbbThresholdType() {
		// Unlike the detection combo, this one offers every EnumThresholdType constant in
		// declaration order through values(), and the first constant is selected initially.
		if (cbbThresholdType == null) {
			cbbThresholdType= UiFactory.createComboBox();
			cbbThresholdType.setModel(new DefaultComboBoxModel<>(EnumThresholdType.values()));
			cbbThresholdType.setRenderer(new EnumListCellRenderer<>(resourceBundle));
		}
		return cbbThresholdType;
	}

	// /////////////////////////////////////////////////////////////
	// Init. functions.
	// /////////////////////////////////////////////////////////////
	/** Initialize components. */
	private void initComponents() {
		// Set the width.
		setFixedWidth(350);

		getContentPanel().setLayout(new BorderLayout(0, 0));

		final JPanel container = UiPanelFactoryUtils.createBasicPanel();
		getContentPanel().add(container, BorderLayout.CENTER);
		final GridBagLayout gbl_container = new GridBagLayout();
		// Column 0 (labels) has a 65 px minimum width, and column 1 (combos) takes all extra width
		// through its 1.0 weight. The trailing zero-width entries carry only the Double.MIN_VALUE
		// weight.
		gbl_container.columnWidths = new int[] { 65, 0, 0 };
		// Both rows have a 17 px minimum height and zero weight, so extra vertical space is not
		// given to either row.
		gbl_container.rowHeights = new int[] { 17, 17, 0 };
		gbl_container.columnWeights = new double[] { 0.0, 1.0,
		Double.MIN_VALUE };
		gbl_container.rowWeights = new double[] { 0.0, 0.0, Double.MIN_VALUE };
		container.setLayout(gbl_container);

		final JLabel lblDetection = UiLabelFactory
				.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Settings.TOFD.Interior.PopUpGateSettings.LBL_DETECTION));
		lblDetection.setHorizontalAlignment(SwingConstants.LEFT);
		final GridBagConstraints gbc_lblDetection = new GridBagConstraints();
		// No anchor is set here, so this label keeps the default CENTER anchor in its cell, while
		// the threshold-type label below is anchored WEST.
		gbc_lblDetection.insets = new Insets(10, 10, 10, 10);
		gbc_lblDetection.gridx = 0;
		gbc_lblDetection.gridy = 0;
		container.add(lblDetection, gbc_lblDetection);

		final GridBagConstraints gbc_cbbDetection = new GridBagConstraints();
		gbc_cbbDetection.fill = GridBagConstraints.BOTH;
		// This 5 px bottom inset and the 5 px top inset on the threshold combo leave a 10 px gap
		// between the two combos.
		gbc_cbbDetection.insets = new Insets(0, 20, 5, 20);
		gbc_cbbDetection.gridx = 1;
		gbc_cbbDetection.gridy = 0;
		container.add(getCbbDetection(), gbc_cbbDetection);

		final JLabel lblThresholdType = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(),
				LocalizedResources.Specific.Settings.TOFD.Interior.PopUpGateSettings.LBL_THRESHOLD_TYPE));
		lblThresholdType.setHorizontalAlignment(SwingConstants.LEFT);
		final GridBagConstraints gbc_lblAlternance = new GridBagConstraints();
		gbc_lblAlternance.anchor = GridBagConstraints.WEST;
		gbc_lblAlternance.insets = new Insets(10, 10, 10, 10);
		gbc_lblAlternance.gridx = 0;
		gbc_lblAlternance.gridy = 1;
		container.add(lblThresholdType, gbc_lblAlternance);

		final GridBagConstraints gbc_cbbThresholdType = new GridBagConstraints();
		gbc_cbbThresholdType.insets = new Insets(5, 20, 0, 20);
		gbc_cbbThresholdType.fill = GridBagConstraints.BOTH;
		gbc_cbbThresholdType.gridx = 1;
		gbc_cbbThresholdType.gridy = 1;
		container.add(getCbbThresholdType(), gbc_cbbThresholdType);
	}
}
