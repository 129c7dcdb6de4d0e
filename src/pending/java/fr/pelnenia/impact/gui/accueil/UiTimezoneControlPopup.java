/*
 * Modal cancel/validate popup for picking a time zone: a bold label sits in the left column, and
 * two stacked combo boxes fill the right column, a group on top and a time zone below. The combo
 * boxes are created lazily by their public getters, so callers can fetch and fill them before or
 * after the layout is built. Each combo box has its own renderer, which turns a value into a
 * localized label. The layout is built only through initIHM, after the parent's own setup has run.
 */
package fr.pelnenia.impact.gui.accueil;

import fr.pelnenia.impact.core.LangUtils;
import fr.pelnenia.impact.core.swing.button.JShapedButton;
import fr.pelnenia.impact.gui.tools.ImpactPopupCancelValidEx;
import priroVio.gui.lang.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.swing.renderer.ImpactComboBoxCellRenderer;
import fr.pelnenia.impact.uimodel.Timezone;
import fr.pelnenia.impact.uimodel.TimezoneGroup;
import priroVio.gui.lang.localized.ILocalizedString;
import fr.m2m.resources.IResourceBundle;
import fr.m2m.resources.LocalizedString;
import priroVio.gui.lang.localized.LocalizedStringConcat;
import priroVio.gui.lang.localized.LocalizedStringConstant;
import priroVio.gui.lang.localized.LocalizedStringEmpty;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.border.EmptyBorder;

public class UiTimezoneControlPopup extends ImpactPopupCancelValidEx {
	/**
	 * Shared by both renderers to resolve the bundle keys of the values they display.
	 */
	private static final IResourceBundle resourceBundle = ResourceService.getDefault().getBundle();

	private JLabel lblTimezone;
	private JComboBox<TimezoneGroup> cbTimezoneGroup;
	private JComboBox<Timezone> cbTimezone;

	public UiTimezoneControlPopup() {
		// Title key and 250 go to the parent; the width is then fixed at 470 pixels.
		super(new LocalizedString(
				(ResourceService.getDefault().getBundle()),
				LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.LBL_TIMEZONE_POPUP_TITLE),
				250);
		setFixedWidth(470);
	}

	@Override
	protected JShapedButton createBtnValider() {
		return UiButtonFactory.createValidImpactButton(
				new LocalizedString(
						ResourceService.getDefault().getBundle(),
						LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.BTN_POPUP_OK));
	}

	@Override
	protected JShapedButton createBtnAnnuler() {
		return UiButtonFactory.createBackUpImpactButton(
				new LocalizedString(
						ResourceService.getDefault().getBundle(),
						LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.BTN_POPUP_CANCEL));
	}
	

	@Override
	public void initIHM() {
		// Parent setup runs first, so the content panel is filled only once the parent has
		// finished its own initialisation.
		super.initIHM();
		initComponents();
	}

	private void initComponents() {
		// ContentPane settings
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Minimum widths of 50 and 230 pixels; equal weights of 1.0 share any extra width evenly
		// between the label column and the combo column.
		gridBagLayout.columnWidths = new int[] { 50, 230};
		gridBagLayout.columnWeights = new double[] { 1.0, 1.0 };
		
		getContentPanel().setLayout(gridBagLayout);
		getContentPanel().setBorder(new EmptyBorder(10, 0, 20, 0));
		
		// Timezone label
		lblTimezone = UiLabelFactory.createLabelParametreBold(
				new LocalizedString(
						ResourceService.getDefault().getBundle(),
						LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.LBL_TIMEZONE_POPUP));
		GridBagConstraints gbc_lblTimezone = new GridBagConstraints();
		gbc_lblTimezone.anchor = GridBagConstraints.CENTER;
		gbc_lblTimezone.insets = new Insets(17, 5, 5, 10);
		gbc_lblTimezone.gridx = 0;
		gbc_lblTimezone.gridy = 0;
		getContentPanel().add(lblTimezone, gbc_lblTimezone);
		
		// Timezone group combobox
		GridBagConstraints gbc_cbCountryGp = new GridBagConstraints();
		gbc_cbCountryGp.fill = GridBagConstraints.HORIZONTAL;
		gbc_cbCountryGp.anchor = GridBagConstraints.EAST;
		gbc_cbCountryGp.insets = new Insets(17, 0, 5, 10);
		gbc_cbCountryGp.gridx = 1;
		gbc_cbCountryGp.gridy = 0;
		// The group combo box shares row 0 with the label, and its top inset of 17 matches the
		// label's, so the two line up.
		getContentPanel().add(getCbTimezoneGroup(), gbc_cbCountryGp);
		
		
		// Timezone combobox
		GridBagConstraints gbc_cbTimezone = new GridBagConstraints();
		gbc_cbTimezone.fill = GridBagConstraints.HORIZONTAL;
		gbc_cbTimezone.anchor = GridBagConstraints.EAST;
		gbc_cbTimezone.insets = new Insets(5, 0, 7, 10);
		gbc_cbTimezone.gridx = 1;
		gbc_cbTimezone.gridy = 1;
		// Same column as the group combo box, one row down, so the time zone choice sits directly
		// under its group.
		getContentPanel().add(getCbTimezone(), gbc_cbTimezone);
	}

	public JComboBox<TimezoneGroup> getCbTimezoneGroup() {
		// Built on first call; later calls return the same instance, so the items and listeners
		// added by callers are kept.
		if (cbTimezoneGroup == null) {
			cbTimezoneGroup = UiFactory.createComboBox(new ImpactComboBoxCellRenderer<TimezoneGroup>() {
				@Override
				protected ILocalizedString getTextForLabel(TimezoneGroup value) {
					// A null value, such as when nothing is selected, renders as an empty label
					// instead of a bundle lookup.
					if (value == null) {
						return LocalizedStringEmpty.INSTANCE;
					} else {
						return new LocalizedString(resourceBundle, LangUtils.getBundleKey(value));
					}
				}
			});
		}
		return cbTimezoneGroup;
	}
	
	public JComboBox<Timezone> getCbTimezone() {
		if (cbTimezone == null) {
			cbTimezone = UiFactory.createComboBox(new ImpactComboBoxCellRenderer<Timezone>() {
				@Override
				protected ILocalizedString getTextForLabel(Timezone value) {
					if (value == null) {
						return LocalizedStringEmpty.INSTANCE;
					} else {
						// Names that already begin with "(UTC" are shown exactly as they are; any
						// other name gets a computed offset prefix followed by the localized time
						// zone label.
						if(!(value.getName().substring(0, 4).equals("(UTC"))) {
							return new LocalizedStringConcat(
									new LocalizedStringConstant(getUTC(value)),
									new LocalizedString(resourceBundle, LangUtils.getBundleKey(value)));
						}else {
							return new LocalizedStringConstant(value.getName());
						}
					}
				}
			});
		}
		return cbTimezone;
	}
	
	/**
	 * Builds the offset prefix from the hour and minute fields: hour 5 and minute 30 give
	 * "(UTC+05:30) ", and hour 0 gives "(UTC+00:00) ".
	 */
	private String getUTC(Timezone value) {
		String utc = "(UTC";

		// The plus sign is added by hand, because %d writes a sign only for negative numbers.
		if (value.getUtcHour() >= 0) {
			utc += "+";
		}
		utc+= String.format("%02d:", value.getUtcHour());
		// The trailing space keeps the prefix apart from the localized name it is joined to.
		utc+= String.format("%02d) ", value.getUtcMinute());

		return utc;
	}
	
}
