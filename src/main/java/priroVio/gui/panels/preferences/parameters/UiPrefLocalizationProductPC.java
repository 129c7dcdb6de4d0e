/*
 * Builds the localization section of the preferences screen on a three-column grid: a bold
 * heading, a language picker and a 12/24-hour selector. The constructor calls initComponent once,
 * and that method places each widget through its lazy getter. Each getter creates its widget on
 * the first call and caches it in its field. Later callers of the public getters therefore get the
 * same combo box and button group that are on screen, and can read or set the language and time
 * mode through them.
 */
package priroVio.gui.panels.preferences.parameters;

import priroVio.gui.buttons.ICVButtonGroup;
import priroVio.gui.comboBox.ACVComboBox;
import priroVio.gui.comboBox.ComboBoxResourceManager;
import priroVio.gui.comboBox.IComboBoxResourceManager;
import priroVio.gui.comboBox.SliderComboBox;
import priroVio.gui.labels.ACVLabel;
import fr.m2m.resources.ILocale;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.panels.assistants.RatioWidthScreenPanel;
import priroVio.gui.toggleButtons.CVBoolSelector;

import fr.pelnenia.impact.uimodel.EnumTimeMode;

import java.awt.GridBagConstraints;

import javax.swing.border.EmptyBorder;

public class UiPrefLocalizationProductPC extends RatioWidthScreenPanel {

	private ACVLabel localizationLabel;
	private ACVLabel languageLabel;
	private ACVComboBox<ILocale> languageComboBox;
	private CVBoolSelector<EnumTimeMode> timeModeSelector;

	public UiPrefLocalizationProductPC() {
		initComponent();
	}

	// ==================== Init methods ====================//
	private void initComponent() {
		this.setOpaque(false);
		// The third column is as wide as the combo box (getCbbWidth). With weights {0, 1, 0}, only
		// the empty middle column takes extra width, which pushes the combo box and the selector
		// to the right edge.
		int[] columnWidths = { 150, 0, getCbbWidth() };
		double[] columnWeights = { 0, 1, 0 };
		int[] rowHeights = { 0, 0 };
		double[] rowWeights = { 0, 0 };
        this.setBorder(new EmptyBorder(getCentralInsets()));

        setTopView(true);
        setLayout(columnWidths, rowHeights, columnWeights, rowWeights);
        setDefaultInsets(getCentralInsets());

		// The heading starts at column 0 of row 0 and spans all three columns.
		addComponent(getLocalizationLabel(), 0, 0, 3, 1, GridBagConstraints.WEST, 1);
		addComponent(getLanguageLabel(), 0, 1);
		addComponent(getLanguageComboBox(), 2, 1);
		// The selector's label and its buttons go into separate cells, label in column 0 and
		// buttons in column 2, so they line up with the language label and combo box in the row
		// above.
		addComponent(getTimeModeSelector().getLbl(), 0, 2);
		addComponent(getTimeModeSelector(), 2, 2);
	}

	// ==================== Getters/setters ===================//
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
			// The property value is cast to int, so the combo box font size comes from the shared
			// small-button setting rather than from this panel.
			int fontSize = (int) ComboBoxResourceManager.getSingleton()
					.getPropertyValue(IComboBoxResourceManager.ComboBoxProperty.Button.Small.FontSize);
			languageComboBox = new SliderComboBox<>(new LocaleFlagRenderer(), getCbbWidth(), getCentralPanelButtonHeight(),
					200, fontSize);
		}
		return languageComboBox;
	}

	public CVBoolSelector<EnumTimeMode> getTimeModeSelector() {
		if (timeModeSelector == null) {
			timeModeSelector = createCentralLeftSelector(createLabelParameter(
					createLS(LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.TGLBTN_24H)),
					EnumTimeMode.H_12, EnumTimeMode.H_24);
		}
		return timeModeSelector;
	}

	public ICVButtonGroup<EnumTimeMode> getTimeModeSelectorGroup() {
		return getTimeModeSelector().getGroupButtons();
	}

	@Override
	protected int getNbColumns() {
		return 2;
	}
}
