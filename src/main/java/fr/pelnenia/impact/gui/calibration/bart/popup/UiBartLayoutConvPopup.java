/*
 * Builds a popup that pairs four localized labels with four EnumScanType combo boxes, one pair for
 * each corner view: top-left, top-right, bottom-left and bottom-right. The constructor lets the
 * base class prepare the central panel first. It then sets a taller height and places the pairs on
 * rows 0 to 3 of that panel. Each widget is created lazily by its getter and cached, so the layout
 * code and outside callers share the same instance.
 */
package fr.pelnenia.impact.gui.calibration.bart.popup;

import priroVio.gui.comboBox.ACVComboBox;
import priroVio.gui.labels.ACVLabel;
import priroVio.gui.lang.LocalizedResources;

import fr.pelnenia.impact.uimodel.EnumScanType;

public class UiBartLayoutConvPopup extends UiBartLayoutPopupBase {
	private ACVComboBox<EnumScanType> cboViewTypeTopRight;
	private ACVComboBox<EnumScanType> cboViewTypeBottomRight;
	private ACVComboBox<EnumScanType> cboViewTypeTopLeft;
	private ACVComboBox<EnumScanType> cboViewTypeBottomLeft;
	private ACVLabel lblViewTopRight;
	private ACVLabel lblViewBottomRight;
	private ACVLabel lblViewTopLeft;
	private ACVLabel lblViewBottomLeft;

	/**
	 * Create the panel.
	 */
	public UiBartLayoutConvPopup() {
		super();
		// Set after super() so it replaces the base value; four rows need more room than the 300
		// used by the one-row popup.
		setPopupHeight(410);
		initComponents();
	}

	/**
	 * Created on the first call with the argument 200, then cached. Later calls return the same
	 * box, so a caller reading the selection sees the one placed in the layout.
	 */
	public ACVComboBox<EnumScanType> getCboViewTypeTopRight() {
		if (cboViewTypeTopRight == null) {
			cboViewTypeTopRight = createComboBox(200);
		}
		return cboViewTypeTopRight;
	}

	public ACVComboBox<EnumScanType> getCboViewTypeBottomRight() {
		if (cboViewTypeBottomRight == null) {
			cboViewTypeBottomRight = createComboBox(200);
		}
		return cboViewTypeBottomRight;
	}

	public ACVLabel getLblViewTopRight() {
		if (lblViewTopRight == null) {
			lblViewTopRight = createLabelParameter(createLS(LocalizedResources.Specific.Settings.Bart.Interior.LayoutEdition.LBL_VIEWTOPRIGHT));
		}
		return lblViewTopRight;
	}

	public ACVLabel getLblViewBottomRight() {
		if (lblViewBottomRight == null) {
			lblViewBottomRight = createLabelParameter(createLS(LocalizedResources.Specific.Settings.Bart.Interior.LayoutEdition.LBL_VIEWBOTTOMRIGHT));
		}
		return lblViewBottomRight;
	}

	public ACVComboBox<EnumScanType> getCboViewTypeTopLeft() {
		if (cboViewTypeTopLeft == null) {
			cboViewTypeTopLeft = createComboBox(200);
		}
		return cboViewTypeTopLeft;
	}

	public ACVComboBox<EnumScanType> getCboViewTypeBottomLeft() {
		if (cboViewTypeBottomLeft == null) {
			cboViewTypeBottomLeft = createComboBox(200);
		}
		return cboViewTypeBottomLeft;
	}

	public ACVLabel getLblViewTopLeft() {
		if (lblViewTopLeft == null) {
			lblViewTopLeft = createLabelParameter(createLS(LocalizedResources.Specific.Settings.Bart.Interior.LayoutEdition.LBL_VIEWTOPLEFT));
		}
		return lblViewTopLeft;
	}

	public ACVLabel getLblViewBottomLeft() {
		if (lblViewBottomLeft == null) {
			lblViewBottomLeft = createLabelParameter(createLS(LocalizedResources.Specific.Settings.Bart.Interior.LayoutEdition.LBL_VIEWBOTTOMLEFT));
		}
		return lblViewBottomLeft;
	}

	

	/**
	 * Rows follow reading order (top-left, top-right, bottom-left, bottom-right), not the order in
	 * which the getters are declared. Each row holds the label on the left and its combo box on
	 * the right.
	 */
	private void initComponents() {
		getCentralPanel().getRow(0).addLeft(getLblViewTopLeft());
		getCentralPanel().getRow(0).addRight(getCboViewTypeTopLeft());

		getCentralPanel().getRow(1).addLeft(getLblViewTopRight());
		getCentralPanel().getRow(1).addRight(getCboViewTypeTopRight());

		getCentralPanel().getRow(2).addLeft(getLblViewBottomLeft());
		getCentralPanel().getRow(2).addRight(getCboViewTypeBottomLeft());

		getCentralPanel().getRow(3).addLeft(getLblViewBottomRight());
		getCentralPanel().getRow(3).addRight(getCboViewTypeBottomRight());

	}
}
