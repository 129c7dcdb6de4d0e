/*
 * Popup for entering a date as three two-digit integer fields (day, month, year) on one row, after
 * a bold label and separated by slash labels. Each field is created lazily by its getter.
 * initComponents calls those getters, so callers that read or set values get the same instances
 * that sit in the panel. The central panel uses a grid whose six columns match the six components
 * placed at columns 0 to 5.
 */
package priroVio.gui.panels.preferences;

import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized._C;
import priroVio.gui.popups.ACVPopup;
import priroVio.gui.textFields.CVNumberTextField;

import java.text.DecimalFormat;

import javax.swing.SwingConstants;

public class UiDateControlPopup extends ACVPopup {

	private CVNumberTextField<Integer> ftfDay;
	private CVNumberTextField<Integer> ftfMonth;
	private CVNumberTextField<Integer> ftfYear;

	public UiDateControlPopup() {
		super(createLS(LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Date.LBL_DATE_POPUP_TITLE),
				250);
		initComponents();
	}
	
	private void initComponents() {
		// Column widths, in order: label 50, day field 64, slash 4, month field 64, slash 4, year
		// field 64. All weights are zero, so no column grows when the popup widens.
		int[] columnWidths = new int[] { 50, 64, 4, 64, 4, 64 };
		double[] columnWeights = new double[] { 0, 0, 0, 0, 0, 0 };
		int[] rowHeights = toArrays(2, 0);
		double[] rowWeights = toArrays(2, 0.0);
		getCentralPanel().setLayout(columnWidths, rowHeights, columnWeights, rowWeights);


		getCentralPanel().addComponent(
				createLabelParameterBold(createLS(LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Date.LBL_DATE_POPUP)),
				0, 1);
		
		getCentralPanel().addComponent(
				getFtfDay(), 1, 1);
		getCentralPanel().addComponent(
				createLabelParameterBold(new _C("/")), 2, 1);
		getCentralPanel().addComponent(
				getFtfMonth(), 3, 1);
		getCentralPanel().addComponent(
				createLabelParameterBold(new _C("/")), 4, 1);
		getCentralPanel().addComponent(
				getFtfYear(), 5, 1);
	}

	public CVNumberTextField<Integer> getFtfDay() {
		if (ftfDay == null) {
			ftfDay = factory.createCentralIntegerField();
			// The "00" pattern pads to at least two digits, so 7 shows as "07". It does not limit
			// the value range.
			ftfDay.setDecimalFormat(new DecimalFormat("00"));
			ftfDay.setHorizontalAlignment(SwingConstants.CENTER);
		}
		return ftfDay;
	}

	public CVNumberTextField<Integer> getFtfMonth() {
		if (ftfMonth == null) {
			ftfMonth = factory.createCentralIntegerField();
			ftfMonth.setDecimalFormat(new DecimalFormat("00"));
			ftfMonth.setHorizontalAlignment(SwingConstants.CENTER);
		}
		return ftfMonth;
	}

	public CVNumberTextField<Integer> getFtfYear() {
		if (ftfYear == null) {
			ftfYear = factory.createCentralIntegerField();
			// Also uses "00", which sets only a minimum of two digits, so a four-digit year such
			// as 2024 still shows in full.
			ftfYear.setDecimalFormat(new DecimalFormat("00"));
			ftfYear.setHorizontalAlignment(SwingConstants.CENTER);		}
		return ftfYear;
	}
}
