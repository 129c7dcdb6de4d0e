/*
 * Popup for entering a time as a bold label, a two-digit hour field, a colon, a two-digit minute
 * field and an AM/PM combo box, all on one row. Each control is created lazily by its getter.
 * initComponents calls those getters, so callers receive the same instances shown in the panel.
 * One width value sizes both the combo box and its grid column.
 */
package priroVio.gui.panels.preferences;

import priroVio.gui.comboBox.ACVComboBox;
import priroVio.gui.comboBox.CVCbbListModel;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized._C;
import priroVio.gui.popups.ACVPopup;
import priroVio.gui.properties.IResourcePropertyKey;
import priroVio.gui.textFields.CVNumberTextField;

import java.text.DecimalFormat;

import javax.swing.SwingConstants;

public class UiTimeControlPopup extends ACVPopup {

	private CVNumberTextField<Integer> ftfHeure;
	private CVNumberTextField<Integer> ftfMinute;
	private ACVComboBox<EnumAMPM> cbAMPM;

	/**
	 * AM and PM each map to a localized label key. The combo model lists values() in declaration
	 * order, so AM comes first.
	 */
	public enum EnumAMPM implements IResourcePropertyKey {
		AM(LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.LBL_AM),
		PM(LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.LBL_PM);
		private final IResourcePropertyKey key;

		EnumAMPM(IResourcePropertyKey key) {
			this.key = key;
		}

		@Override
		public String getResourceKey() {
			return key.getResourceKey();
		}
	}

	public UiTimeControlPopup() {
		super(createLS(LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Time.LBL_TIME_POPUP_TITLE),
				250);
		initComponents();
	}
	
	private void initComponents() {
		// Five columns: label 120, hour 64, colon 4, minute 64, then the combo width of 100 from
		// getCbbWidth. Their order matches the components placed at columns 0 to 4.
		int[] columnWidths = new int[] { 120, 64, 4, 64, getCbbWidth() };
		double[] columnWeights = new double[] { 0, 0, 0, 0, 0 };
		int[] rowHeights = toArrays(2, 0);
		double[] rowWeights = toArrays(2, 0.0);
		getCentralPanel().setLayout(columnWidths, rowHeights, columnWeights, rowWeights);


		getCentralPanel().addComponent(
				createLabelParameterBold(createLS(LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Time.LBL_TIME_POPUP)),
				0, 1);
		
		getCentralPanel().addComponent(
				getFtfHeure(), 1, 1);
		getCentralPanel().addComponent(
				createLabelParameterBold(new _C(":")), 2, 1);
		getCentralPanel().addComponent(
				getFtfMinute(), 3, 1);
		getCentralPanel().addComponent(
				getcbAMPM(), 4, 1);
	}

	@Override
	protected int getCbbWidth() {
		return 100;
	}

	public CVNumberTextField<Integer> getFtfHeure() {
		if (ftfHeure == null) {
			ftfHeure = factory.createCentralIntegerField();
			// The "00" pattern shows single digits with a leading zero, for example 9 as "09". It
			// does not restrict the range to valid hours.
			ftfHeure.setDecimalFormat(new DecimalFormat("00"));
			ftfHeure.setHorizontalAlignment(SwingConstants.CENTER);
		}
		return ftfHeure;
	}

	public CVNumberTextField<Integer> getFtfMinute() {
		if (ftfMinute == null) {
			ftfMinute = factory.createCentralIntegerField();
			ftfMinute.setDecimalFormat(new DecimalFormat("00"));
			ftfMinute.setHorizontalAlignment(SwingConstants.CENTER);
		}
		return ftfMinute;
	}

	public ACVComboBox<EnumAMPM> getcbAMPM() {
		if (cbAMPM == null) {
			cbAMPM = createComboBox(getCbbWidth());
			// The list model holds every EnumAMPM value, so adding a constant adds a choice to the
			// combo box.
			cbAMPM.setListModel(new CVCbbListModel<EnumAMPM>(EnumAMPM.values()));
		}
		return cbAMPM;
	}
}
