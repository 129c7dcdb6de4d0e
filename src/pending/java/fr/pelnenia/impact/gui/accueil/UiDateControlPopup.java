/*
 * Popup that asks for a date through three integer fields, day, month and year, separated by "/"
 * labels, with localized OK and cancel buttons supplied to ImpactPopupCancelValidEx through the
 * two create overrides. The fields are placed in the base class's content panel when initIHM runs,
 * after the base setup. Callers read or preset the values through the public field getters; this
 * class only lays the fields out and formats them.
 */
package fr.pelnenia.impact.gui.accueil;

import fr.pelnenia.impact.core.swing.button.JShapedButton;
import fr.pelnenia.impact.core.swing.textField.NumberImpactTextField;
import fr.pelnenia.impact.gui.tools.ImpactPopupCancelValidEx;
import priroVio.gui.lang.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.m2m.resources.LocalizedString;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.DecimalFormat;

import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class UiDateControlPopup extends ImpactPopupCancelValidEx
{
	// UI fields
	private JLabel lblDate;
	private JLabel lblSlash_1;
	private JLabel lblSlash_2;
	private JFormattedTextField ftfDay;
	private JFormattedTextField ftfMonth;
	private JFormattedTextField ftfYear;

	public UiDateControlPopup()
	{
		super(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Date.LBL_DATE_POPUP_TITLE), 200);
	}

	@Override
	protected JShapedButton createBtnValider()
	{
		return UiButtonFactory.createValidImpactButton(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.BTN_POPUP_OK));
	}

	@Override
	protected JShapedButton createBtnAnnuler()
	{
		return UiButtonFactory.createBackUpImpactButton(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.BTN_POPUP_CANCEL));
	}

	@Override
	public void initIHM()
	{
		// The base setup runs first, and only then are the fields added to getContentPanel().
		super.initIHM();
		initComponents();
	}

	private void initComponents()
	{
		final GridBagLayout gridBagLayout = new GridBagLayout();
		// Six columns: 50 px for the caption, 64 px for each number field and 4 px for each slash;
		// every weight is 0, so no column grows when the popup is wider.
		gridBagLayout.columnWidths = new int[]{50, 64, 4, 64, 4, 64};
		gridBagLayout.columnWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0};
		getContentPanel().setLayout(gridBagLayout);

		lblDate = UiLabelFactory.createLabelParametreBold(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Date.LBL_DATE_POPUP));
		final GridBagConstraints gbc_lblDate = new GridBagConstraints();
		gbc_lblDate.anchor = GridBagConstraints.WEST;
		gbc_lblDate.insets = new Insets(0, 0, 5, 15);
		gbc_lblDate.gridx = 0;
		// All components share row 1, which keeps the caption, fields and slashes on a single
		// line.
		gbc_lblDate.gridy = 1;
		getContentPanel().add(lblDate, gbc_lblDate);

		final GridBagConstraints gbc_ftfDay = new GridBagConstraints();
		gbc_ftfDay.fill = GridBagConstraints.BOTH;
		gbc_ftfDay.insets = new Insets(0, 0, 5, 5);
		gbc_ftfDay.gridx = 1;
		gbc_ftfDay.gridy = 1;
		getContentPanel().add(getFtfDay(), gbc_ftfDay);

		lblSlash_1 = UiLabelFactory.createUnlocalizedLabelParametreBold("UiTimeControlPopup.lblSlash");
		// The visible text is set to "/" right after creation, replacing the string passed to the
		// factory; the second slash below does the same.
		lblSlash_1.setText("/");
		final GridBagConstraints gbc_lblSlash_1 = new GridBagConstraints();
		gbc_lblSlash_1.insets = new Insets(0, 0, 5, 0);
		gbc_lblSlash_1.gridx = 2;
		gbc_lblSlash_1.gridy = 1;
		getContentPanel().add(lblSlash_1, gbc_lblSlash_1);

		final GridBagConstraints gbc_ftfMonth = new GridBagConstraints();
		gbc_ftfMonth.fill = GridBagConstraints.BOTH;
		gbc_ftfMonth.insets = new Insets(0, 5, 5, 5);
		gbc_ftfMonth.gridx = 3;
		gbc_ftfMonth.gridy = 1;
		getContentPanel().add(getFtfMonth(), gbc_ftfMonth);

		lblSlash_2 = UiLabelFactory.createUnlocalizedLabelParametreBold("UiTimeControlPopup.lblSlash");
		lblSlash_2.setText("/");
		final GridBagConstraints gbc_lblSlash_2 = new GridBagConstraints();
		gbc_lblSlash_2.insets = new Insets(0, 0, 5, 0);
		gbc_lblSlash_2.gridx = 4;
		gbc_lblSlash_2.gridy = 1;
		getContentPanel().add(lblSlash_2, gbc_lblSlash_2);

		final GridBagConstraints gbc_ftfYear = new GridBagConstraints();
		gbc_ftfYear.fill = GridBagConstraints.BOTH;
		gbc_ftfYear.insets = new Insets(0, 5, 5, 5);
		gbc_ftfYear.gridx = 5;
		gbc_ftfYear.gridy = 1;
		getContentPanel().add(getFtfYear(), gbc_ftfYear);
	}

	public JFormattedTextField getFtfDay()
	{
		if(ftfDay == null)
		{
			final NumberImpactTextField<Integer> result = UiFactory.createIntegerTextField();
			// The "00" pattern pads to at least two digits, so 7 is shown as "07".
			result.setDecimalFormat(new DecimalFormat("00"));
			result.setHorizontalAlignment(SwingConstants.CENTER);
			ftfDay = result;
		}
		return ftfDay;
	}

	public JFormattedTextField getFtfMonth()
	{
		if(ftfMonth == null)
		{
			final NumberImpactTextField<Integer> result = UiFactory.createIntegerTextField();
			result.setDecimalFormat(new DecimalFormat("00"));
			result.setHorizontalAlignment(SwingConstants.CENTER);
			ftfMonth = result;
		}
		return ftfMonth;
	}

	public JFormattedTextField getFtfYear()
	{
		if(ftfYear == null)
		{
			final NumberImpactTextField<Integer> result = UiFactory.createIntegerTextField();
			// The same "00" pattern only sets a minimum, so a three-digit value such as 123 is
			// still shown in full while 5 becomes "05".
			result.setDecimalFormat(new DecimalFormat("00"));
			result.setHorizontalAlignment(SwingConstants.CENTER);
			ftfYear = result;
		}
		return ftfYear;
	}
}
