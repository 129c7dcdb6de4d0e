/*
 * Shows a popup, created with width 304, that holds two labelled combo boxes for a gate: one for
 * the detection mode and one for the threshold type. The constructor lays out the central panel at
 * once. The combo box getters create each box on first call, so the calls in initComponents create
 * them and later calls return the same instances. Each combo box is as wide as the popup minus the
 * 200-pixel label column and three paddings.
 */
package priroVio.gui.panels.assistants.calibrationTofd;

import priroVio.gui.comboBox.ACVComboBox;
import priroVio.gui.comboBox.CVCbbListModel;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.popups.ACVPopup;

import fr.pelnenia.impact.uimodel.EnumModeDetection;
import fr.pelnenia.impact.uimodel.EnumThresholdType;

import java.awt.GridBagConstraints;

public abstract class AUiGatePopup extends ACVPopup {

	private final int widthLabel = 200;

	/** Combobox to select the detection for the gate */
	private ACVComboBox<EnumModeDetection> cvCbbDetection;
	/** Combobox to select the threshold type for the gate */
	private ACVComboBox<EnumThresholdType> cvCbbThresholdType;

	public AUiGatePopup(ILocalizedString paramPanelTitle) {
		super(paramPanelTitle, 304);
		initComponents();
	}

	public int getWidthComboBox() {
		// If getPopupWidth returns 304 and the padding is 10, this gives 304 - 200 - 30 = 74.
		return getPopupWidth() - widthLabel - 3 * getPaddingWidth();
	}

	public ACVComboBox<EnumModeDetection> getCvCbbDetection() {
		if (cvCbbDetection == null) {
			cvCbbDetection = createComboBox(getWidthComboBox());
			// Only these five detection modes are offered, in this order.
			cvCbbDetection.setListModel(new CVCbbListModel<EnumModeDetection>(new EnumModeDetection[] { EnumModeDetection.PIC_MAX, EnumModeDetection.PREMIER_PIC, EnumModeDetection.DERNIER_PIC, EnumModeDetection.FRONT_MAX, EnumModeDetection.PREMIER_FRONT }));
		}
		return cvCbbDetection;
	}

	public ACVComboBox<EnumThresholdType> getCvCbbThresholdType() {
		if (cvCbbThresholdType == null) {
			cvCbbThresholdType = createComboBox(getWidthComboBox());
			// Every threshold type constant is offered, in declaration order.
			cvCbbThresholdType.setListModel(new CVCbbListModel<EnumThresholdType>(EnumThresholdType.values()));
		}
		return cvCbbThresholdType;
	}

	// add component to centralPanel
	private void initComponents() {
		int[] columns = { widthLabel, getWidthComboBox() };
		// Row heights of 0 and zero weights let content size the rows, and no extra space is
		// handed out.
		int[] rows = { 0, 0 };
		double[] columnsPct = { 0, 0 };
		double[] rowsPct = { 0, 0 };
		getCentralPanel().setLayout(columns, rows, columnsPct, rowsPct);
		getCentralPanel().addComponent(createLabelParameter(createLS(LocalizedResources.Specific.Settings.TOFD.Interior.PopUpGateSettings.LBL_DETECTION)), 0, 0, 1, 1, GridBagConstraints.EAST,
				GridBagConstraints.BOTH);
		// Fill NONE keeps the combo box at the width it was created with rather than stretching it
		// to the column.
		getCentralPanel().addComponent(getCvCbbDetection(), 1, 0, 1, 1, GridBagConstraints.WEST, GridBagConstraints.NONE);
		getCentralPanel().addComponent(createLabelParameter(createLS(LocalizedResources.Specific.Settings.TOFD.Interior.PopUpGateSettings.LBL_THRESHOLD_TYPE)), 0, 1, 1, 1, GridBagConstraints.EAST,
				GridBagConstraints.BOTH);
		getCentralPanel().addComponent(getCvCbbThresholdType(), 1, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.NONE);
	}

}
