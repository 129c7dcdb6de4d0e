/*
 * Builds a one-row popup on top of the shared base setup. Row 0 holds a localized label on the
 * left and a lazily created EnumScanType combo box on the right.
 */
package fr.pelnenia.impact.gui.calibration.bart.popup;

import priroVio.gui.comboBox.ACVComboBox;
import priroVio.gui.labels.ACVLabel;
import priroVio.gui.lang.LocalizedResources;

import fr.pelnenia.impact.uimodel.EnumScanType;

public class UiBartLayoutExRyPopup extends UiBartLayoutPopupBase {
	private ACVComboBox<EnumScanType> cboViewTypeTop;
	private ACVLabel lblViewTop;

	/**
	 * Create the panel.
	 */
	public UiBartLayoutExRyPopup() {
		super();
		// One row needs little room; setting the height after super() replaces the base value.
		setPopupHeight(300);
		initComponents();
	}

	public ACVComboBox<EnumScanType> getCboViewTypeTop() {
		if (cboViewTypeTop == null) {
			cboViewTypeTop = createComboBox(200);
		}
		return cboViewTypeTop;
	}

	public ACVLabel getLblViewTop() {
		if (lblViewTop == null) {
			lblViewTop = createLabelParameter(createLS(LocalizedResources.Specific.Settings.Bart.Interior.LayoutEdition.LBL_VIEWTOP));
		}
		return lblViewTop;
	}

	private void initComponents() {

		getCentralPanel().getRow(0).addLeft(getLblViewTop());
		getCentralPanel().getRow(0).addRight(getCboViewTypeTop());

	}
}
