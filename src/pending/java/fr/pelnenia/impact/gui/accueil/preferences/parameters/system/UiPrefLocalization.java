/*
 * Builds the localization preferences panel: a heading, a language combo box, and date, time and
 * timezone rows. Each of those three rows holds a label and a panel with a read-only text field
 * and a small button to its right, and a 12h/24h selector sits beside the time row. Every
 * component comes from a lazy getter that creates it once and caches it in a field, and
 * initComponent relies on this by calling the same getter several times to configure one panel.
 * The popup getters build their popups on first use and call updateI18n on every access; none of
 * the popups is added to the panel here.
 */
package fr.pelnenia.impact.gui.accueil.preferences.parameters.system;

import fr.pelnenia.impact.core.swing.button.JShapedButton;
import fr.pelnenia.impact.core.swing.combobox.ImpactComboBox;
import fr.pelnenia.impact.core.swing.label.ImpactLabel;
import fr.pelnenia.impact.core.swing.textField.ImpactTextField;
import fr.pelnenia.impact.gui.accueil.LocaleFlagRenderer;
import fr.pelnenia.impact.gui.accueil.UiDateControlPopup;
import fr.pelnenia.impact.gui.accueil.UiTimeControlPopup;
import fr.pelnenia.impact.gui.accueil.UiTimezoneControlPopup;
import priroVio.gui.lang.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.button.BoolChoiceSelector;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.swing.panel.APanelEx;
import fr.pelnenia.impact.uimodel.EnumTimeMode;
import fr.m2m.resources.ILocale;
import fr.m2m.resources.IResourceBundle;
import fr.m2m.resources.LocalizedString;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;

public class UiPrefLocalization extends APanelEx
{
	/* *************************************************************************
	 * 	
	 * 	FIELDS
	 * 	
	 ***************************************************************************/
	/** Resource bundle */
	private static final IResourceBundle resourceBundle = ResourceService.getDefault().getBundle();
    
	// Localization components
	private ImpactLabel localizationLabel = null;
	private ImpactLabel languageLabel = null;
	/**
	 * Holds ILocale items drawn by LocaleFlagRenderer; this class adds no items to it.
	 */
	private ImpactComboBox<ILocale> languageComboBox = null;
	/**
	 * Chooses between EnumTimeMode.H_12 and H_24 and is placed in column 2 of the time row.
	 */
	private BoolChoiceSelector<EnumTimeMode> timeModeSelector = null;
	
	// Date control components
	private ImpactLabel     dateLabel = null;
	/**
	 * Container for the date field and button; its BorderLayout is set by initComponent, not by
	 * its getter.
	 */
	private JPanel          dateControlPanel = null;
	private ImpactTextField dateControlField = null;
	private JShapedButton   dateControlButton = null;
	/**
	 * Not part of the layout; it stays null until getDateControlPopup is first called.
	 */
	private UiDateControlPopup  dateControlPopup = null;

	// Time control components
	private ImpactLabel         timeLabel = null;
	private JPanel              timeControlPanel = null;
	private ImpactTextField     timeControlField = null;
	private JShapedButton       timeControlButton = null;
	/**
	 * Like the date popup, created only by its getter and never added to this panel.
	 */
	private UiTimeControlPopup  timeControlPopup = null;

	// Timezone control components
	private ImpactLabel         timezoneLabel = null;
	private JPanel              timezoneControlPanel = null;
	private ImpactTextField     timezoneControlField = null;
	private JShapedButton       timezoneControlButton = null;
	private UiTimezoneControlPopup  timezoneControlPopup = null;

	/* *************************************************************************
	 * 	
	 * 	INITIALIZATION
	 * 	
	 ***************************************************************************/
	@Override
	public void initIHM()
	{
		// All construction is delegated to initComponent.
		initComponent();
	}

	private void initComponent()
	{
		this.setOpaque(false);

		GridBagLayout localizationPanelLayout = new GridBagLayout();
		// Four columns: labels in column 0 at 120 px, fields in column 1 at least 120 px wide and
		// taking nearly all extra width through weight 1.0, the time-mode selector in column 2,
		// and a 50 px column 3 with only a tiny Double.MIN_VALUE weight.
		localizationPanelLayout.columnWidths = new int[]{120, 120, 0, 50};
		localizationPanelLayout.columnWeights = new double[]{0.0, 1.0, 0.0, Double.MIN_VALUE};
		// Row 1, the language row, is at least 50 px high; row 5 holds no component, and as the
		// only row with nonzero weight it absorbs all extra height, so rows 0 to 4 stay at the
		// top.
		localizationPanelLayout.rowHeights = new int[]{0, 50, 0, 0, 0, 0};
		localizationPanelLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
		this.setLayout(localizationPanelLayout);

		GridBagConstraints localizationLabelConstraints = new GridBagConstraints();
		localizationLabelConstraints.anchor = GridBagConstraints.WEST;
		// The 25 px left inset indents the heading, which spans columns 0 to 2.
		localizationLabelConstraints.insets = new Insets(10, 25, 10, 5);
		localizationLabelConstraints.gridx = 0;
		localizationLabelConstraints.gridy = 0;
		localizationLabelConstraints.gridwidth = 3;
		this.add(getLocalizationLabel(), localizationLabelConstraints);

		GridBagConstraints languageLabelConstraints = new GridBagConstraints();
		// Labels are right-aligned against the field column, with the 15 px right inset as the
		// gap.
		languageLabelConstraints.anchor = GridBagConstraints.EAST;
		languageLabelConstraints.insets = new Insets(0, 0, 15, 15);
		languageLabelConstraints.gridx = 0;
		languageLabelConstraints.gridy = 1;
		this.add(getLanguageLabel(), languageLabelConstraints);

		GridBagConstraints languageComboBoxConstraints = new GridBagConstraints();
		// fill BOTH stretches the combo over its whole cell, including the extra height of the 50
		// px row less the 15 px bottom inset.
		languageComboBoxConstraints.fill = GridBagConstraints.BOTH;
		languageComboBoxConstraints.insets = new Insets(0, 0, 15, 10);
		languageComboBoxConstraints.gridx = 1;
		languageComboBoxConstraints.gridy = 1;
		this.add(getLanguageComboBox(), languageComboBoxConstraints);

		GridBagConstraints dateLabelConstraints = new GridBagConstraints();
		dateLabelConstraints.anchor = GridBagConstraints.EAST;
		dateLabelConstraints.insets = new Insets(0, 0, 5, 15);
		dateLabelConstraints.gridx = 0;
		dateLabelConstraints.gridy = 2;
		this.add(getDateLabel(), dateLabelConstraints);

		GridBagConstraints dateControlPanelConstraints = new GridBagConstraints();
		dateControlPanelConstraints.fill = GridBagConstraints.BOTH;
		dateControlPanelConstraints.insets = new Insets(0, 0, 5, 10);
		dateControlPanelConstraints.gridx = 1;
		dateControlPanelConstraints.gridy = 2;
		this.add(getDateControlPanel(), dateControlPanelConstraints);
		// The panel is already in the grid before its layout and children are set; this works
		// because getDateControlPanel returns the same cached panel on every call.
		// BorderLayout(5,5) gives the field the center, which takes the remaining width, puts the
		// button on the east at its preferred width, and leaves a 5 px gap between them.
		getDateControlPanel().setLayout(new BorderLayout(5,5));
		getDateControlPanel().add(getDateControlField(), BorderLayout.CENTER);
		getDateControlPanel().add(getDateControlButton(), BorderLayout.EAST);

		GridBagConstraints timeLabelConstraints = new GridBagConstraints();
		timeLabelConstraints.anchor = GridBagConstraints.EAST;
		timeLabelConstraints.insets = new Insets(0, 0, 5, 15);
		timeLabelConstraints.gridx = 0;
		timeLabelConstraints.gridy = 3;
		this.add(getTimeLabel(), timeLabelConstraints);

		GridBagConstraints timeControlPanelConstraints = new GridBagConstraints();
		// HORIZONTAL rather than BOTH: the time panel keeps its preferred height if the row grows,
		// for example when the selector in column 2 is taller, and it is then centered vertically.
		timeControlPanelConstraints.fill = GridBagConstraints.HORIZONTAL;
		timeControlPanelConstraints.insets = new Insets(0, 0, 5, 10);
		timeControlPanelConstraints.gridx = 1;
		timeControlPanelConstraints.gridy = 3;
		this.add(getTimeControlPanel(), timeControlPanelConstraints);
		getTimeControlPanel().setLayout(new BorderLayout(5,5));
		getTimeControlPanel().add(getTimeControlField(), BorderLayout.CENTER);
		getTimeControlPanel().add(getTimeControlButton(), BorderLayout.EAST);

		GridBagConstraints timeModeSelectorConstraints = new GridBagConstraints();
		timeModeSelectorConstraints.insets = new Insets(0, 0, 5, 5);
		// Anchored NORTH so that, if the row is taller than the selector, the selector lines up
		// with the top of the time row.
		timeModeSelectorConstraints.anchor = GridBagConstraints.NORTH;
		timeModeSelectorConstraints.gridx = 2;
		timeModeSelectorConstraints.gridy = 3;
		this.add(getTimeModeSelector(), timeModeSelectorConstraints);

		GridBagConstraints timezoneLabelConstraints = new GridBagConstraints();
		timezoneLabelConstraints.anchor = GridBagConstraints.EAST;
		timezoneLabelConstraints.insets = new Insets(0, 0, 0, 15);
		timezoneLabelConstraints.gridx = 0;
		timezoneLabelConstraints.gridy = 4;
		this.add(getTimezoneLabel(), timezoneLabelConstraints);

		GridBagConstraints timezoneControlPanelConstraints = new GridBagConstraints();
		timezoneControlPanelConstraints.insets = new Insets(0, 0, 0, 5);
		// Spans columns 1 and 2 because the timezone row has no selector, so the field can extend
		// under the selector column.
		timezoneControlPanelConstraints.gridwidth = 2;
		timezoneControlPanelConstraints.fill = GridBagConstraints.HORIZONTAL;
		timezoneControlPanelConstraints.gridx = 1;
		timezoneControlPanelConstraints.gridy = 4;
		this.add(getTimezoneControlPanel(), timezoneControlPanelConstraints);
		getTimezoneControlPanel().setLayout(new BorderLayout(5,5));
		getTimezoneControlPanel().add(getTimezoneControlField(), BorderLayout.CENTER);
		getTimezoneControlPanel().add(getTimezoneControlButton(), BorderLayout.EAST);
	}


	/* *************************************************************************
	 * 	
	 * 	GETTERS / SETTERS
	 * 	
	 ***************************************************************************/
	private ImpactLabel getLocalizationLabel() {
		if (localizationLabel == null) {
            localizationLabel = UiLabelFactory.createLabelParametreBoldBigger(new LocalizedString(resourceBundle,LocalizedResources.Specific.Home.Preferences.SystemParameters.LBL_LOCALIZATION));
		}
		return localizationLabel;
	}

	private ImpactLabel getLanguageLabel() {
		if (languageLabel == null) {
            languageLabel = UiLabelFactory.createLabelParametre(new LocalizedString(resourceBundle,LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.LBL_LANGUAGE));
		}
		return languageLabel;
	}

	public ImpactComboBox<ILocale> getLanguageComboBox() {
		if (languageComboBox == null) {
			// The renderer is set once, at creation, and draws each ILocale item.
			languageComboBox = UiFactory.createComboBox();
			languageComboBox.setRenderer(new LocaleFlagRenderer());
		}
		return languageComboBox;
	}
	
	
	public BoolChoiceSelector<EnumTimeMode> getTimeModeSelector()
	{
		if(timeModeSelector == null) {
			// The first pair is H_12 with its 12h caption and the second is H_24 with its 24h
			// caption.
			this.timeModeSelector = new BoolChoiceSelector<>(EnumTimeMode.H_12, 
					new LocalizedString(resourceBundle,LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.TGLBTN_12H),
					EnumTimeMode.H_24,
                    new LocalizedString(resourceBundle,LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.TGLBTN_24H));
		}
		return this.timeModeSelector;
	}

	// Date control components
	private ImpactLabel getDateLabel() {
		if (dateLabel == null) {
            // Reads the bundle from ResourceService at call time rather than from the static
            // field.
            dateLabel = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(),LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.LBL_DATE));
		}
		return dateLabel;
	}

	private JPanel getDateControlPanel() {
		if (dateControlPanel == null) {
			dateControlPanel = new JPanel();
			dateControlPanel.setOpaque(false);
		}
		return dateControlPanel;
	}

	public ImpactTextField getDateControlField() {
		if (dateControlField == null) {
			dateControlField = new ImpactTextField();
			// Not editable, so users cannot type a date here; its text changes only through code.
			dateControlField.setEditable(false);
		}
		return dateControlField;
	}

	public JShapedButton getDateControlButton() {
		if (dateControlButton == null) {
			// Each of the three rows gets its own button instance, built from the same image name
			// and argument.
			dateControlButton = UiButtonFactory.createImpactAutoSizedButton("optionsButtonSmall.png",6);
		}
		return dateControlButton;
	}

	public UiDateControlPopup getDateControlPopup() {
		if (dateControlPopup == null) {
			// Built through UiFactory.createUiEx from the class object, on the first call only.
			dateControlPopup = UiFactory.createUiEx(UiDateControlPopup.class);
		}
        // Runs on every call, not only after creation, so each caller receives the popup after
        // updateI18n has run again.
        dateControlPopup.updateI18n();
		return dateControlPopup;
	}

	// Time control components
	private ImpactLabel getTimeLabel() {
		if (timeLabel == null) {
            timeLabel = UiLabelFactory.createLabelParametre(new LocalizedString(resourceBundle,LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.LBL_TIME));
		}
		return timeLabel;
	}

	private JPanel getTimeControlPanel() {
		if (timeControlPanel == null) {
			timeControlPanel = new JPanel();
			timeControlPanel.setOpaque(false);
		}
		return timeControlPanel;
	}

	public ImpactTextField getTimeControlField() {
		if (timeControlField == null) {
			timeControlField = new ImpactTextField();
			// Read-only for the same reason as the date field.
			timeControlField.setEditable(false);
		}
		return timeControlField;
	}

	public JShapedButton getTimeControlButton() {
		if (timeControlButton == null) {
			timeControlButton = UiButtonFactory.createImpactAutoSizedButton("optionsButtonSmall.png",6);
		}
		return timeControlButton;
	}

	public UiTimeControlPopup getTimeControlPopup() {
		if (timeControlPopup == null) {
			timeControlPopup = UiFactory.createUiEx(UiTimeControlPopup.class);
		}

        // As with the date popup, updateI18n runs on every access.
        timeControlPopup.updateI18n();
		return timeControlPopup;
	}

	// Timezone control components
	private ImpactLabel getTimezoneLabel() {
		if (timezoneLabel == null) {
            timezoneLabel = UiLabelFactory.createLabelParametre(new LocalizedString(resourceBundle,LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.LBL_TIMEZONE));
		}
		return timezoneLabel;
	}

	private JPanel getTimezoneControlPanel() {
		if (timezoneControlPanel == null) {
			timezoneControlPanel = new JPanel();
			timezoneControlPanel.setOpaque(false);
		}
		return timezoneControlPanel;
	}

	public ImpactTextField getTimezoneControlField() {
		if (timezoneControlField == null) {
			timezoneControlField = new ImpactTextField();
			// Read-only like the date and time fields.
			timezoneControlField.setEditable(false);
		}
		return timezoneControlField;
	}

	public JShapedButton getTimezoneControlButton() {
		if (timezoneControlButton == null) {
			timezoneControlButton = UiButtonFactory.createImpactAutoSizedButton("optionsButtonSmall.png",6);
		}
		return timezoneControlButton;
	}

	public UiTimezoneControlPopup getTimezoneControlPopup() {
		if (timezoneControlPopup == null) {
			timezoneControlPopup = UiFactory.createUiEx(UiTimezoneControlPopup.class);
		}

        // Repeated on every call, so a popup cached earlier still gets updateI18n before it is
        // returned.
        timezoneControlPopup.updateI18n();
		return timezoneControlPopup;
	}
}
