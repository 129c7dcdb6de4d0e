/*
 * Builds a fixed-width popup for two advanced sizing values, each shown as a caption, an editable
 * decimal field and a unit label on one row of a two-row grid. The constructor only sets the
 * localized title, and the components are added when initIHM runs after the base class's own
 * initialisation. The fields and unit labels are created lazily by their public getters. The
 * layout and any outside caller that reads or fills the values therefore work on the same
 * instances, whether the getters run before or after initIHM.
 */
package fr.pelnenia.impact.gui.editionBars;

import fr.pelnenia.impact.core.swing.label.ImpactUnitLabel;
import fr.pelnenia.impact.core.swing.panel.UiPanelFactoryUtils;
import fr.pelnenia.impact.core.swing.textField.NumberImpactTextField;
import fr.pelnenia.impact.gui.tools.EmptyImpactPopupCancelValid;
import priroVio.gui.lang.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.m2m.resources.LocalizedString;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public final class UiAdvancedSizingSettingsPopup extends EmptyImpactPopupCancelValid {

	/**
	 * Holds the minimal scan value; null until getTxtCriteriaMinimalScan first runs.
	 */
	private NumberImpactTextField<Double> txtCriteriaMinimalScan;
	private NumberImpactTextField<Double> txtCriteriaMinimalIndex;
	/**
	 * Unit labels paired with the fields on the same row; each is built once by its getter.
	 */
	private ImpactUnitLabel unitLabelMinimalScan;
	private ImpactUnitLabel unitLabelMinimalIndex;	
	
	public UiAdvancedSizingSettingsPopup() {
		// The title is resolved from the default resource bundle through the advanced sizing popup
		// key.
		super(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.General.PopUp.Sizing.LBL_ADVANCED_SIZING_POPUP), -1);
	}
	
	@Override
	public void initIHM() {
		// Base initialisation runs before this popup adds its own components to the content panel.
		super.initIHM();
		initComponents();
	}

	private void initComponents() {
	
		setFixedWidth(350);
		
		getContentPanel().setBorder(new EmptyBorder(12, 12, 12, 12));
		getContentPanel().setLayout(new BorderLayout());
		
		JPanel panel = UiPanelFactoryUtils.createNonOpaquePanel();
		getContentPanel().add(panel, BorderLayout.CENTER);
		
		GridBagLayout gbl_panel = new GridBagLayout();
		// Two rows of 40 pixels; every column and row has weight 1.0, so extra width and height
		// are split evenly between them rather than going to one cell. Only columns 0 to 2 receive
		// components.
		gbl_panel.columnWidths = new int[]{0, 0, 0, 0, 0};
		gbl_panel.rowHeights = new int[]{40, 40};
		gbl_panel.columnWeights = new double[]{1.0, 1.0, 1.0, 1.0, 1.0};
		gbl_panel.rowWeights = new double[]{1.0, 1.0};
		panel.setLayout(gbl_panel);
		
		GridBagConstraints gbc_3 = new GridBagConstraints();
		gbc_3.insets = new Insets(0, 0, 5, 0);
		gbc_3.fill = GridBagConstraints.WEST;
		gbc_3.gridx = 0;
		gbc_3.gridy = 0;
		panel.add(UiLabelFactory.createLabelParametre (new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.General.PopUp.Sizing.LBL_ADVANCED_SIZING_MINIMAL_SCAN)), gbc_3);
		
		GridBagConstraints gbc_4 = new GridBagConstraints();
		gbc_4.insets = new Insets(0, 0, 5, 0);
		gbc_4.fill = GridBagConstraints.BOTH;
		gbc_4.gridx = 1;
		gbc_4.gridy = 0;
		// Calling the getter here creates the field on first use, so the same instance is later
		// returned to callers reading the value.
		panel.add(getTxtCriteriaMinimalScan(), gbc_4);
		
		GridBagConstraints gbc_5 = new GridBagConstraints();
		gbc_5.insets = new Insets(0, 0, 5, 0);
		gbc_5.fill = GridBagConstraints.WEST;
		gbc_5.gridx = 2;
		gbc_5.gridy = 0;
		panel.add(getUnitLabelMinimalScan(), gbc_5);
		
		GridBagConstraints gbc_6 = new GridBagConstraints();
		gbc_6.insets = new Insets(0, 0, 5, 0);
		gbc_6.fill = GridBagConstraints.WEST;
		gbc_6.gridx = 0;
		gbc_6.gridy = 1;
		panel.add(UiLabelFactory.createLabelParametre (new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.General.PopUp.Sizing.LBL_ADVANCED_SIZING_MINIMAL_INDEX)), gbc_6);
		
		GridBagConstraints gbc_7 = new GridBagConstraints();
		gbc_7.insets = new Insets(0, 0, 5, 0);
		gbc_7.fill = GridBagConstraints.BOTH;
		gbc_7.gridx = 1;
		gbc_7.gridy = 1;
		
		panel.add(getTxtCriteriaMinimalIndex(), gbc_7);
		
		GridBagConstraints gbc_8 = new GridBagConstraints();
		gbc_8.insets = new Insets(0, 0, 5, 0);
		gbc_8.fill = GridBagConstraints.WEST;
		gbc_8.gridx = 2;
		gbc_8.gridy = 1;
		panel.add(getUnitLabelMinimalIndex(), gbc_8);
	}

	/**
	 * @return the txtCriteriaMinimalScan
	 */
	public NumberImpactTextField<Double> getTxtCriteriaMinimalScan() {
		if (txtCriteriaMinimalScan == null) {
			// Both fields use the same "0.###" pattern so the scan and index values are formatted
			// alike; setEditable(true) lets the user type into them.
			txtCriteriaMinimalScan = UiFactory.createDoubleTextField("0.###"); //$NON-NLS-1$
			txtCriteriaMinimalScan.setEditable(true);
		}
		return txtCriteriaMinimalScan;
	}

	/**
	 * @return the txtCriteriaMinimalIndex
	 */
	public NumberImpactTextField<Double> getTxtCriteriaMinimalIndex() {
		if (txtCriteriaMinimalIndex == null) {
			txtCriteriaMinimalIndex = UiFactory.createDoubleTextField("0.###"); //$NON-NLS-1$
			txtCriteriaMinimalIndex.setEditable(true);
		}
		return txtCriteriaMinimalIndex;
	}

	/**
	 * @return the unitLabelMinimalScan
	 */
	public ImpactUnitLabel getUnitLabelMinimalScan() {
		if (unitLabelMinimalScan == null) {
			// Built with EnumUnit.MILIMETER and EnumUnit.INCH, the same pair used for the index
			// unit label.
			unitLabelMinimalScan = new ImpactUnitLabel(EnumUnit.MILIMETER, EnumUnit.INCH);
		}
		return unitLabelMinimalScan;
	}

	/**
	 * @return the unitLabelMinimalIndex
	 */
	public ImpactUnitLabel getUnitLabelMinimalIndex() {
		if (unitLabelMinimalIndex == null) {
			unitLabelMinimalIndex = new ImpactUnitLabel(EnumUnit.MILIMETER, EnumUnit.INCH);
		}
		return unitLabelMinimalIndex;
	}
}
