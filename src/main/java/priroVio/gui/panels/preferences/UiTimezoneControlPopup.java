/*
 * Shows a popup for choosing a timezone: a bold label beside two stacked combo boxes, the upper
 * one listing timezone groups and the lower one timezones. Both boxes are built lazily by their
 * getters, and the constructor reaches them through initComponents, so they exist once
 * construction ends. Each box renders entries as localized strings looked up by bundle key, and
 * timezone entries get a UTC offset prefix from getUTC unless the name already carries one. The
 * popup fills neither box itself; callers reach both through the public getters.
 */
package priroVio.gui.panels.preferences;

import priroVio.gui.bases.IGui;
import priroVio.gui.comboBox.ACVComboBox;
import priroVio.gui.comboBox.ComboBoxListCellRenderer;
import priroVio.gui.comboBox.IComboBoxFactory;
import priroVio.gui.comboBox.IComboBoxListCellRenderer;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.lang.localized.LocalizedStringConcat;
import priroVio.gui.lang.localized.LocalizedStringConstant;
import priroVio.gui.lang.localized.LocalizedStringEmpty;
import priroVio.gui.popups.ACVPopup;
import priroVio.gui.tools.CVLangUtils;

import fr.pelnenia.impact.uimodel.Timezone;
import fr.pelnenia.impact.uimodel.TimezoneGroup;

/**
 * The popup to manage timezones.
 *
 */
public class UiTimezoneControlPopup extends ACVPopup {

    private ACVComboBox<TimezoneGroup> cbTimezoneGroup;
    private ACVComboBox<Timezone> cbTimezone;

    /**
     * Creates a new <code>UiTimezoneControlPopup</code>.
     */
    public UiTimezoneControlPopup() {
        // The layout is built only after the base popup exists, since the getters use its UI
        // factory.
        super(createLS(LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.LBL_TIMEZONE_POPUP_TITLE), 300);
        initComponents();
    }


    private void initComponents() {
        // The second column is as wide as the combo boxes, so both boxes line up; zero weights
        // keep either column from stretching.
        int[] columnWidths = new int[]{170, getCbbWidth()};
        double[] columnWeights = {0, 0};
        int[] rowHeights = toArrays(2, 0);
        double[] rowWeights = toArrays(2, 0.0);
        getCentralPanel().setLayout(columnWidths, rowHeights, columnWeights, rowWeights);
        // Arguments are column then row: label at column 0 row 0, group box at column 1 row 0,
        // timezone box below it at column 1 row 1.
        getCentralPanel().addComponent(createLabelParameterBold(createLS(LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.LBL_TIMEZONE_POPUP)), 0, 0);
        getCentralPanel().addComponent(getCbTimezoneGroup(), 1, 0);
        getCentralPanel().addComponent(getCbTimezone(), 1, 1);
    }

    public ACVComboBox<TimezoneGroup> getCbTimezoneGroup() {
        if (cbTimezoneGroup == null) {
            IComboBoxFactory cbbFactory = getUiFactory().getComboBoxFactory();
            IComboBoxListCellRenderer<TimezoneGroup> boxListCellRenderer = new ComboBoxListCellRenderer<TimezoneGroup>() {

                @Override
                public ILocalizedString getTextFor(TimezoneGroup value) {
                    // A null entry, such as an empty selection, renders as an empty string and
                    // skips the bundle key lookup.
                    if (value == null) {
                        return LocalizedStringEmpty.INSTANCE;
                    }

                    return UiTimezoneControlPopup.createLS(CVLangUtils.getBundleKey(value));
                }
            };
            cbTimezoneGroup = cbbFactory.createComboBox(boxListCellRenderer, IGui.ESize.SMALL, getCbbWidth());
        }
        return cbTimezoneGroup;
    }

    public ACVComboBox<Timezone> getCbTimezone() {
        if (cbTimezone == null) {
            IComboBoxFactory cbbFactory = getUiFactory().getComboBoxFactory();
            IComboBoxListCellRenderer<Timezone> boxListCellRenderer = new ComboBoxListCellRenderer<Timezone>() {
                @Override
                public ILocalizedString getTextFor(Timezone value) {
                    if (value == null) {
                        return LocalizedStringEmpty.INSTANCE;
                    }
                    // Names that already start with "(UTC" are shown as they are, with no offset
                    // prefix added. A name shorter than four characters gets the offset prefix.
                    if (value.getName().startsWith("(UTC")) {
                        return new LocalizedStringConstant(value.getName());
                    } else {
                        // For a timezone at hour 1, minute 0 this gives the constant "(UTC+01:00)
                        // " followed by the translated name; the prefix itself is not localized.
                        return new LocalizedStringConcat(new LocalizedStringConstant(getUTC(value)), UiTimezoneControlPopup.createLS(CVLangUtils.getBundleKey(value)));
                    }


                }
            };
            // Unlike the group box, this one is a slider combo box.
            cbTimezone = cbbFactory.createSliderComboBox(boxListCellRenderer, IGui.ESize.SMALL, getCbbWidth(), 200);
        }
        return cbTimezone;
    }

    /**
     * Builds the offset prefix with a trailing space: hour 5, minute 30 gives "(UTC+05:30) ", and
     * hour 0 also gets a plus sign, as in "(UTC+00:00) ", because the check is >= 0.
     */
    private String getUTC(Timezone value) {
        String utc = "(UTC";
        if (value.getUtcHour() >= 0) {
            utc += "+";
        }
        utc += String.format("%02d:", value.getUtcHour());
        utc += String.format("%02d) ", value.getUtcMinute());
        return utc;
    }


}
