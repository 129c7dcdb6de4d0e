/*
 * Builds a reduced localization preferences panel with a heading, a language combo box, and a date
 * row whose only control is a 12h/24h time-mode selector placed beside the date label. Components
 * are created lazily by getters and cached in fields, so initComponent and outside callers of the
 * two public getters share the same combo box and selector. The grid settings match the fuller
 * localization panel, but only rows 0 to 2 and columns 0 and 1 hold components here.
 */
package fr.pelnenia.impact.gui.accueil.preferences.parameters.system;

import fr.pelnenia.impact.core.swing.combobox.ImpactComboBox;
import fr.pelnenia.impact.core.swing.label.ImpactLabel;
import fr.pelnenia.impact.gui.accueil.LocaleFlagRenderer;
import priroVio.gui.lang.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.button.BoolChoiceSelector;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.swing.panel.APanelEx;
import fr.pelnenia.impact.uimodel.EnumTimeMode;
import fr.m2m.resources.ILocale;
import fr.m2m.resources.IResourceBundle;
import fr.m2m.resources.LocalizedString;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

public class UiPrefLocalizationProductPC extends APanelEx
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
	 * Reached through getLanguageComboBox; its ILocale items are drawn by LocaleFlagRenderer, and
	 * this class adds none.
	 */
	private ImpactComboBox<ILocale> languageComboBox = null;
	/**
	 * Sits in column 1 of the date row rather than in a separate selector column.
	 */
	private BoolChoiceSelector<EnumTimeMode> timeModeSelector = null;

	// Date control components
	private ImpactLabel     dateLabel = null;

	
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
		// Column widths and weights describe four columns, though only columns 0 and 1 are used;
		// column 1, with weight 1.0, takes nearly all extra width.
		localizationPanelLayout.columnWidths = new int[]{120, 120, 0, 50};
		localizationPanelLayout.columnWeights = new double[]{0.0, 1.0, 0.0, Double.MIN_VALUE};
		// Rows 3 and 4 hold nothing and collapse to zero height; empty row 5 is the only weighted
		// row, so extra height gathers below row 2.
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
		// Right-aligned in the 120 px column, with the 15 px right inset as the gap to the combo.
		languageLabelConstraints.anchor = GridBagConstraints.EAST;
		languageLabelConstraints.insets = new Insets(0, 0, 15, 15);
		languageLabelConstraints.gridx = 0;
		languageLabelConstraints.gridy = 1;
		this.add(getLanguageLabel(), languageLabelConstraints);

		GridBagConstraints languageComboBoxConstraints = new GridBagConstraints();
		// fill BOTH stretches the combo across its cell and the 50 px row height, less the 15 px
		// bottom inset.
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

		GridBagConstraints timeModeSelectorConstraints = new GridBagConstraints();
		timeModeSelectorConstraints.insets = new Insets(0, 0, 5, 5);
		// Anchored WEST in the stretchable column 1, so the selector sits right after the date
		// label instead of being centered in the cell.
		timeModeSelectorConstraints.anchor = GridBagConstraints.WEST;
		timeModeSelectorConstraints.gridx = 1;
		// Shares row 2 with the date label, so in this panel the date row carries the time-mode
		// choice.
		timeModeSelectorConstraints.gridy = 2;
		this.add(getTimeModeSelector(), timeModeSelectorConstraints);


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
			languageComboBox = UiFactory.createComboBox();
			// The renderer is set once, at creation, and draws each ILocale item.
			languageComboBox.setRenderer(new LocaleFlagRenderer());
		}
		return languageComboBox;
	}
	
	
	public BoolChoiceSelector<EnumTimeMode> getTimeModeSelector()
	{
		if(timeModeSelector == null) {
			// H_12 is the first value/caption pair and H_24 the second.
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
}
