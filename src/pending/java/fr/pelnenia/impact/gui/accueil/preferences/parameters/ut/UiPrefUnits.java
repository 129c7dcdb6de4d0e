/*
 * Builds a preferences panel for unit choices: a bold title row, then a distance row offering
 * millimetre or inch, then an amplitude row offering percent or decibel. Components are added only
 * when initIHM runs. It reaches every label and selector through lazy getters that create each
 * component on first call and then keep it. So the public getters return the same instances that
 * sit in the panel. All text comes from one resource bundle shared by every instance of the class.
 */
package fr.pelnenia.impact.gui.accueil.preferences.parameters.ut;

import fr.pelnenia.impact.core.swing.label.ImpactLabel;
import fr.pelnenia.impact.gui.tools.UnitStringUtilities;
import priroVio.gui.lang.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.button.BoolChoiceSelector;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.swing.panel.APanelEx;
import fr.pelnenia.impact.uimodel.EnumUnit;
import priroVio.gui.lang.localized.ILocalizedString;
import fr.m2m.resources.IResourceBundle;
import fr.m2m.resources.LocalizedString;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

public class UiPrefUnits extends APanelEx
{
	/**
	 * Read once when the class loads, so every LocalizedString built here uses the default bundle
	 * of that moment.
	 */
	private final static IResourceBundle resourceBundle = ResourceService.getDefault().getBundle();
	
	private ImpactLabel unitsLabel = null;
	
	private ImpactLabel distanceLabel = null;
	private BoolChoiceSelector<EnumUnit> distanceSelector = null;

	private ImpactLabel amplitudeLabel = null;
	private BoolChoiceSelector<EnumUnit> amplitudeSelector = null;

	/**
	 * Initialisation de la claoase
	 */
	@Override
	public void initIHM()
	{
		initComponent();
	}

	/**
	 * Initialisation de l'IHM de la classe
	 */
	private void initComponent()
	{
		this.setOpaque(false);

		GridBagLayout gbl_pnlUnit = new GridBagLayout();
		// Column 0 is fixed at 120 pixels for the labels, and column 1 takes the selectors. The
		// trailing Double.MIN_VALUE weight sits on the layout's extra last column, the usual
		// GridBagLayout form.
		gbl_pnlUnit.columnWidths = new int[] { 120, 0, 0 };
		gbl_pnlUnit.columnWeights = new double[] { 0.0, 0.0, Double.MIN_VALUE };

		setLayout(gbl_pnlUnit);
		GridBagConstraints gcbUnitsTitle = new GridBagConstraints();
		gcbUnitsTitle.anchor = GridBagConstraints.WEST;
		gcbUnitsTitle.insets = new Insets(10, 2, 10, 0);
		gcbUnitsTitle.gridx = 0;
		gcbUnitsTitle.gridy = 0;
		// Spans all three columns so the title sits alone on row 0 above both label/selector
		// pairs.
		gcbUnitsTitle.gridwidth = 3;
		add(getUnitsLabel(), gcbUnitsTitle);
		
		GridBagConstraints gcb_DistanceLbl = new GridBagConstraints();
		// EAST right-aligns each label against its selector in column 1.
		gcb_DistanceLbl.anchor = GridBagConstraints.EAST;
		gcb_DistanceLbl.insets = new Insets(0, 0, 5, 10);
		gcb_DistanceLbl.gridx = 0;
		gcb_DistanceLbl.gridy = 1;
		add(getDistanceLabel(), gcb_DistanceLbl);

		GridBagConstraints gcb_DistanceSelector = new GridBagConstraints();
		gcb_DistanceSelector.anchor = GridBagConstraints.EAST;
		gcb_DistanceSelector.fill = GridBagConstraints.BOTH;
		gcb_DistanceSelector.insets = new Insets(0, 0, 5, 15);
		gcb_DistanceSelector.gridx = 1;
		gcb_DistanceSelector.gridy = 1;
		add(getDistanceSelector(), gcb_DistanceSelector);

		GridBagConstraints gbcAmplitudeLbl = new GridBagConstraints();
		gbcAmplitudeLbl.anchor = GridBagConstraints.EAST;
		// The last row has no bottom inset, unlike the distance row above, so nothing follows it.
		gbcAmplitudeLbl.insets = new Insets(0, 0, 0, 10);
		gbcAmplitudeLbl.gridx = 0;
		gbcAmplitudeLbl.gridy = 2;
		add(getAmplitudeLabel(), gbcAmplitudeLbl);

		GridBagConstraints gbcAmplitudeSelector = new GridBagConstraints();
		gbcAmplitudeSelector.fill = GridBagConstraints.BOTH;
		gbcAmplitudeSelector.insets = new Insets(0, 0, 5, 15);
		gbcAmplitudeSelector.gridx = 1;
		gbcAmplitudeSelector.gridy = 2;
		add(getAmplitudeSelector(), gbcAmplitudeSelector);
	}
		
	/**
	 * Lazy: the label is built on the first call only, and later calls return the same instance,
	 * here and in the other getters.
	 */
	private ImpactLabel getUnitsLabel() {
		if(this.unitsLabel ==  null)
			unitsLabel = UiLabelFactory.createLabelParametreBoldBigger(new LocalizedString(resourceBundle, LocalizedResources.Specific.Home.Preferences.UTParameters.LBL_UNITS));

		return unitsLabel;
	}
	
	public ImpactLabel getDistanceLabel() {
		if(distanceLabel == null) {
			distanceLabel = UiLabelFactory.createLabelParametre(new LocalizedString(resourceBundle, LocalizedResources.Specific.Home.Preferences.UTParameters.Units.LBL_DISTANCE));
		}
		
		return distanceLabel;
	}

	public BoolChoiceSelector<EnumUnit> getDistanceSelector() {
		// Millimetre is the first choice and inch the second. Its captions come from
		// getDistanceLocalizedString, so they match the distance wording, not generic unit names.
		if(distanceSelector == null)
			distanceSelector = new BoolChoiceSelector<EnumUnit>(EnumUnit.MILIMETER, getDistanceLocalizedString(EnumUnit.MILIMETER), EnumUnit.INCH, getDistanceLocalizedString(EnumUnit.INCH));
		return distanceSelector;
	}

	/**
	 * Only INCH gets the inch label. Any other value, null included, falls through to the
	 * millimetre label.
	 */
	public ILocalizedString getDistanceLocalizedString(EnumUnit unit) {
		if(unit == EnumUnit.INCH) {
			return new LocalizedString(resourceBundle, LocalizedResources.Specific.Home.Preferences.UTParameters.Units.LBL_INCH);
		}
		return new LocalizedString(resourceBundle, LocalizedResources.Specific.Home.Preferences.UTParameters.Units.LBL_MM);
	}

	private ImpactLabel getAmplitudeLabel() {
		if(amplitudeLabel == null) {
			amplitudeLabel = UiLabelFactory.createLabelParametre(new LocalizedString(resourceBundle, LocalizedResources.Specific.Home.Preferences.UTParameters.Units.LBL_AMPLITUDE));
		}

		return amplitudeLabel;
	}

	public BoolChoiceSelector<EnumUnit> getAmplitudeSelector() {
		// Percent is the first choice and decibel the second. Unlike distance, their captions come
		// from UnitStringUtilities instead of a local mapping.
		if(amplitudeSelector == null)
			amplitudeSelector = new BoolChoiceSelector<EnumUnit>(EnumUnit.PERCENT, UnitStringUtilities.createLocalizedUnit(EnumUnit.PERCENT), EnumUnit.DECIBEL, UnitStringUtilities.createLocalizedUnit(EnumUnit.DECIBEL));

		return amplitudeSelector;
	}
}
