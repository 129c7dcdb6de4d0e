/*
 * Builds the localization section of the system parameters: a bold title, then rows for language,
 * date, time, timezone and the 12/24-hour mode on a four-column grid. Language is picked in a
 * slider combo box showing flags; date, time and timezone each show a disabled text field beside a
 * config button, with a matching popup available from a getter. Each component is created lazily
 * by its getter, and initComponent calls all but the popup getters, so popups are built on first
 * use. The class adds no listeners; callers wire buttons, fields and popups through the public
 * getters.
 */
package priroVio.gui.panels.preferences.parameters;

import priroVio.gui.buttons.ICVButtonGroup;
import priroVio.gui.comboBox.ACVComboBox;
import priroVio.gui.comboBox.ComboBoxResourceManager;
import priroVio.gui.comboBox.IComboBoxResourceManager;
import priroVio.gui.comboBox.SliderComboBox;
import priroVio.gui.icon.IconResources;
import priroVio.gui.labels.ACVLabel;
import fr.m2m.resources.ILocale;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.panels.assistants.RatioWidthScreenPanel;
import priroVio.gui.panels.preferences.UiDateControlPopup;
import priroVio.gui.panels.preferences.UiTimeControlPopup;
import priroVio.gui.panels.preferences.UiTimezoneControlPopup;
import priroVio.gui.textFields.ACVTextField;
import priroVio.gui.toggleButtons.CVBoolSelector;

import fr.pelnenia.impact.uimodel.EnumTimeMode;

import java.awt.GridBagConstraints;

import javax.swing.JButton;
import javax.swing.border.EmptyBorder;

/**
 * System parameters localization section.
 *
 */
public class UiPrefLocalization extends RatioWidthScreenPanel {
    // Components
    private ACVLabel localizationLabel;

    // Language
    private ACVLabel languageLabel;
    private ACVComboBox<ILocale> languageComboBox;

    // Date
    private ACVLabel dateLabel;
    private ACVTextField dateControlField;
    private JButton dateControlButton;
    private UiDateControlPopup dateControlPopup;
    private CVBoolSelector<EnumTimeMode> timeModeSelector;



    // Time
    private ACVLabel timeLabel;
    private ACVTextField timeControlField;
    private JButton timeControlButton;
    private UiTimeControlPopup timeControlPopup;

    // Timezone
    private ACVLabel timezoneLabel;
    private ACVTextField timezoneControlField;
    private JButton timezoneControlButton;
    private UiTimezoneControlPopup timezoneControlPopup;



    /**
     * Creates a new <code>UiPrefLocalization</code>.
     */
    public UiPrefLocalization() {
        initComponent();
    }

    private void initComponent() {
        // Columns are the label (150), a 10-wide spacer whose weight of 100 takes any spare width,
        // the combo width and the button width. Column 2 uses super.getCbbWidth() because the
        // override below adds the button width, which column 3 already holds.
        int[] columnWidths = new int[]{150, 10, super.getCbbWidth(), getCentralPanelButtonWidth()};
        double[] columnWeights = new double[]{0, 100, 0, 0};
        // Six rows: title, language, date, time, timezone and time mode.
        int[] rowHeights = toArrays(6, 0);
        double[] rowWeights = toArrays(6, 0.0);
        // The same central insets serve as the panel border and as the default insets for each
        // cell.
        setBorder(new EmptyBorder(getCentralInsets()));
        setTopView(true);
        setLayout(columnWidths, rowHeights, columnWeights, rowWeights);
        setDefaultInsets(getCentralInsets());
        // Localization
        addComponent(getLocalizationLabel(), 0, 0, 3, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH);

        // Language
        addComponent(getLanguageLabel(), 0, 1);
        // The language combo box spans columns 2 and 3; with base width W and button width B it is
        // created W + B wide, filling both columns exactly.
        addComponent(getLanguageComboBox(), 2, 1, 2, 1, GridBagConstraints.EAST, GridBagConstraints.BOTH);


        // Date
        addComponent(getDateLabel(), 0, 2);
        addComponent(getDateControlField(), 2, 2);
        addComponent(getDateControlButton(), 3, 2);

        // Time
        addComponent(getTimeLabel(), 0, 3);
        addComponent(getTimeControlField(), 2, 3);
        addComponent(getTimeControlButton(), 3, 3);

        // timezone
        addComponent(getTimezoneLabel(), 0, 4);
        addComponent(getTimezoneControlField(), 2, 4);
        addComponent(getTimezoneControlButton(), 3, 4);

        // timeModeSelector
         addComponent(getTimeModeSelector().getLbl(), 0, 5);
         // The selector's own label goes in column 0, and the selector sits at the right edge of
         // the button column without stretching.
         addComponent(getTimeModeSelector(), 3, 5, 1, 1, GridBagConstraints.EAST, GridBagConstraints.NONE);


    }

    /**
     * getter to get the width of Combo Box
     *
     * @return int width
     */
    @Override
    protected int getCbbWidth() {
        // Widens the combo box by one button width so a full-width combo covers both the combo and
        // button columns; a base width of 200 and a button width of 40 give 240.
        return super.getCbbWidth() + getCentralPanelButtonWidth();
    }

    private ACVLabel getLocalizationLabel() {
        if (localizationLabel == null) {
            localizationLabel = createLabelParameterBold(createLS(LocalizedResources.Specific.Home.Preferences.SystemParameters.LBL_LOCALIZATION));
        }
        return localizationLabel;
    }

    private ACVLabel getLanguageLabel() {
        if (languageLabel == null) {
            languageLabel = createLabelParameter(createLS(LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.LBL_LANGUAGE));
        }
        return languageLabel;
    }

    public ACVComboBox<ILocale> getLanguageComboBox() {
        if (languageComboBox == null) {
            // The language combo uses the small combo button font size from the shared resource
            // manager, cast to int.
            int fontSize = (int) ComboBoxResourceManager.getSingleton().getPropertyValue(IComboBoxResourceManager.ComboBoxProperty.Button.Small.FontSize);
            // Each language combo box gets its own LocaleFlagRenderer, so entries show a flag and
            // the upper-cased language id; its height matches the central buttons.
            languageComboBox = new SliderComboBox<ILocale>(new LocaleFlagRenderer(), getCbbWidth(), getCentralPanelButtonHeight(), 200, fontSize);
        }
        return languageComboBox;
    }


    public CVBoolSelector<EnumTimeMode> getTimeModeSelector() {
        if (timeModeSelector == null) {
            // H_12 and H_24 are the two modes the selector switches between, under the 24-hour
            // toggle label.
            timeModeSelector = createCentralLeftSelector(createLabelParameter(createLS(LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.TGLBTN_24H)), EnumTimeMode.H_12, EnumTimeMode.H_24);
        }
        return timeModeSelector;
    }

    /**
     * Callers read or watch the chosen mode through this button group.
     */
    public ICVButtonGroup<EnumTimeMode> getTimeModeSelectorGroup() {
        return getTimeModeSelector().getGroupButtons();
    }

    private ACVLabel getDateLabel() {
        if (dateLabel == null) {
            dateLabel = createLabelParameter(createLS(LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.LBL_DATE));
        }
        return dateLabel;
    }

    public ACVTextField getDateControlField() {
        if (dateControlField == null) {
            dateControlField = factory.createCentralTextField();
            // Disabled, so the user cannot type a date into it.
            dateControlField.setEnabled(false);
        }
        return dateControlField;
    }

    public JButton getDateControlButton() {
        if (dateControlButton == null) {
            // The date, time and timezone rows all use the same config icon.
            dateControlButton = createCentralIconButton(IconResources.SecondRibbon.Button.Config);
        }
        return dateControlButton;
    }

    /**
     * The popup is built once, but updateI18n runs on every call, so each fetch refreshes its
     * texts for the current language.
     */
    public UiDateControlPopup getDateControlPopup() {
        if (dateControlPopup == null) {
            dateControlPopup = new UiDateControlPopup();
        }
        dateControlPopup.updateI18n();
        return dateControlPopup;
    }

    private ACVLabel getTimeLabel() {
        if (timeLabel == null) {
            timeLabel = createLabelParameter(createLS(LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.LBL_TIME));
        }
        return timeLabel;
    }

    public ACVTextField getTimeControlField() {
        if (timeControlField == null) {
            timeControlField = factory.createCentralTextField();
            timeControlField.setEnabled(false);
        }
        return timeControlField;
    }

    public JButton getTimeControlButton() {
        if (timeControlButton == null) {
            timeControlButton = createCentralIconButton(IconResources.SecondRibbon.Button.Config);
        }
        return timeControlButton;
    }

    public UiTimeControlPopup getTimeControlPopup() {
        if (timeControlPopup == null) {
            timeControlPopup = new UiTimeControlPopup();
        }
        // As with the date popup, texts are refreshed on each fetch, not only at creation.
        timeControlPopup.updateI18n();
        return timeControlPopup;
    }

    private ACVLabel getTimezoneLabel() {
        if (timezoneLabel == null) {
            timezoneLabel = createLabelParameter(createLS(LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.LBL_TIMEZONE));
        }
        return timezoneLabel;
    }

    public ACVTextField getTimezoneControlField() {
        if (timezoneControlField == null) {
            timezoneControlField = factory.createCentralTextField();
            timezoneControlField.setEnabled(false);
        }
        return timezoneControlField;
    }

    public JButton getTimezoneControlButton() {
        if (timezoneControlButton == null) {
            timezoneControlButton = createCentralIconButton(IconResources.SecondRibbon.Button.Config);
        }
        return timezoneControlButton;
    }

    public UiTimezoneControlPopup getTimezoneControlPopup() {
        if (timezoneControlPopup == null) {
            timezoneControlPopup = new UiTimezoneControlPopup();
        }
        // Refreshed on each fetch, so a language chosen after the popup was built is applied when
        // it is next fetched.
        timezoneControlPopup.updateI18n();
        return timezoneControlPopup;
    }

    @Override
    protected int getNbColumns() {
        return 2;
    }

}
