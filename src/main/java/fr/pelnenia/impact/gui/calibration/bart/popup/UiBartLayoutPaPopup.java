/*
 * Builds a popup with two label and combo box pairs, the top pair on row 0 and the bottom pair on
 * row 1. Each widget is created lazily by its getter and cached in its field, so callers get the
 * instances shown in the layout.
 */
package fr.pelnenia.impact.gui.calibration.bart.popup;

import priroVio.gui.comboBox.ACVComboBox;
import priroVio.gui.labels.ACVLabel;
import priroVio.gui.lang.LocalizedResources;

import fr.pelnenia.impact.uimodel.EnumScanType;

public class UiBartLayoutPaPopup extends UiBartLayoutPopupBase {
	private ACVComboBox<EnumScanType> cboViewTypeTop;
	private ACVComboBox<EnumScanType> cboViewTypeBottom;
	private ACVLabel lblViewTop;
	private ACVLabel lblViewBottom;

	/**
	 * Create the panel.
	 */
	public UiBartLayoutPaPopup() {
		super();
		// Unlike the other layout popups, this one sets no height, so the value left by the base
		// constructor stays in force.
		initComponents();
	}

	public ACVComboBox<EnumScanType> getCboViewTypeTop() {
		if (cboViewTypeTop == null) {
			cboViewTypeTop = createComboBox(200);
		}
		return cboViewTypeTop;
	}

	public ACVComboBox<EnumScanType> getCboViewTypeBottom() {
		if (cboViewTypeBottom == null) {
			cboViewTypeBottom = createComboBox(200);
		}
		return cboViewTypeBottom;
	}

	public ACVLabel getLblViewTop() {
		if (lblViewTop == null) {
			lblViewTop = createLabelParameter(createLS(LocalizedResources.Specific.Settings.Bart.Interior.LayoutEdition.LBL_VIEWTOP));
		}
		return lblViewTop;
	}

	public ACVLabel getLblViewBottom() {
		if (lblViewBottom == null) {
			lblViewBottom = createLabelParameter(createLS(LocalizedResources.Specific.Settings.Bart.Interior.LayoutEdition.LBL_VIEWBOTTOM));
		}
		return lblViewBottom;
	}

	/**
	 * Row order fixes screen order: the top pair comes first and the bottom pair second.
	 */
	private void initComponents() {
		getCentralPanel().getRow(0).addLeft(getLblViewTop());
		getCentralPanel().getRow(0).addRight(getCboViewTypeTop());

		getCentralPanel().getRow(1).addLeft(getLblViewBottom());
		getCentralPanel().getRow(1).addRight(getCboViewTypeBottom());
	}
}
