/*
 * Builds the A-scan block of the UT preferences: a bold title on row 0, then two labelled
 * one-of-many selectors, one choosing among EnumAscanUnit values and one among EnumSignalForm
 * values. initIHM lays everything out in a three-column GridBagLayout. Each component comes from a
 * getter that creates it on the first call and returns the same instance afterwards, so the layout
 * and outside callers share it. Only the two selectors are public, which lets surrounding code
 * read or set the chosen values, while the labels stay private.
 */
package fr.pelnenia.impact.gui.accueil.preferences.parameters.ut;

import fr.pelnenia.impact.core.LangUtils;
import fr.pelnenia.impact.core.swing.label.ImpactLabel;
import priroVio.gui.lang.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.swing.panel.APanelEx;
import fr.pelnenia.impact.swing.panel.OneChoiceSelector;
import fr.pelnenia.impact.uimodel.EnumAscanUnit;
import fr.pelnenia.impact.uimodel.EnumSignalForm;
import fr.m2m.resources.IResourceBundle;
import fr.m2m.resources.LocalizedString;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

public class UiPrefAScan extends APanelEx
{
	/**
	 * The bundle is fetched once when the class loads and is shared by all instances; every label
	 * and button text below is a LocalizedString built against it.
	 */
	private final static IResourceBundle resourceBundle = ResourceService.getDefault().getBundle();

    /**
     * Gives other classes the same bundle instance that this panel builds its texts from.
     */
    public static IResourceBundle getResourcebundle()
    {
        return resourceBundle;
    }

    /**
     * Each component field starts null and is filled lazily by its getter, so code should go
     * through the getters rather than the fields.
     */
    private ImpactLabel ascanLabel = null;
	private ImpactLabel representationLabel = null;
	private OneChoiceSelector<EnumAscanUnit> representationSelector = null;
	private OneChoiceSelector<EnumSignalForm> signalSelector = null;
	private ImpactLabel signalLabel = null;

	@Override
	public void initIHM()
	{
		initComponent();
	}

	private void initComponent()
	{
		setOpaque(false);
		GridBagLayout gbl_pnlAScan = new GridBagLayout();
		// Column 0 gets a 120-pixel minimum width so the right-anchored labels line up; the third
		// column exists only to absorb spare width.
		gbl_pnlAScan.columnWidths = new int[]{120, 0, 0};
		// With weights 0, 0 and Double.MIN_VALUE, the tiny positive weight on the last column
		// makes GridBagLayout give it all the extra horizontal space, so the label and selector
		// columns keep their preferred widths on the left.
		gbl_pnlAScan.columnWeights = new double[]{0.0, 0.0, Double.MIN_VALUE};
		setLayout(gbl_pnlAScan);

		GridBagConstraints ascanLabelConstraints = new GridBagConstraints();
		ascanLabelConstraints.anchor = GridBagConstraints.WEST;
		ascanLabelConstraints.insets = new Insets(10, 2, 10, 0);
		ascanLabelConstraints.gridx = 0;
		ascanLabelConstraints.gridy = 0;
		// Spans all three columns so the title's width does not widen column 0 or column 1.
		ascanLabelConstraints.gridwidth = 3;
		add(getAScanLabel(), ascanLabelConstraints);

		GridBagConstraints representationLabelConstraints = new GridBagConstraints();
		// Anchored east so the label sits flush against the selector in column 1.
		representationLabelConstraints.anchor = GridBagConstraints.EAST;
		representationLabelConstraints.insets = new Insets(0, 0, 5, 10);
		representationLabelConstraints.gridx = 0;
		representationLabelConstraints.gridy = 1;
		add(getRepresentationLabel(), representationLabelConstraints);

		GridBagConstraints representationSelectorConstraints = new GridBagConstraints();
		// BOTH fill stretches the selector across its whole cell.
		representationSelectorConstraints.fill = GridBagConstraints.BOTH;
		representationSelectorConstraints.insets = new Insets(0, 0, 5, 5);
		representationSelectorConstraints.gridx = 1;
		representationSelectorConstraints.gridy = 1;
		add(getRepresentationSelector(), representationSelectorConstraints);

		GridBagConstraints signalLabelConstraints = new GridBagConstraints();
		signalLabelConstraints.anchor = GridBagConstraints.EAST;
		signalLabelConstraints.insets = new Insets(0, 0, 0, 10);
		signalLabelConstraints.gridx = 0;
		signalLabelConstraints.gridy = 2;
		add(getSignalLabel(), signalLabelConstraints);

		GridBagConstraints signalSelectorConstraints = new GridBagConstraints();
		signalSelectorConstraints.fill = GridBagConstraints.BOTH;
		signalSelectorConstraints.insets = new Insets(0, 0, 5, 5);
		signalSelectorConstraints.gridx = 1;
		signalSelectorConstraints.gridy = 2;
		add(getSignalSelector(), signalSelectorConstraints);
	}

	private ImpactLabel getAScanLabel()
	{
		if (ascanLabel == null)
		{
			ascanLabel = UiLabelFactory.createLabelParametreBoldBigger(new LocalizedString(resourceBundle, LocalizedResources.Specific.Home.Preferences.UTParameters.LBL_ASCAN));
		}
		return ascanLabel;
	}

	private ImpactLabel getRepresentationLabel()
	{
		if (representationLabel == null)
		{
			representationLabel = UiLabelFactory.createLabelParametre(new LocalizedString(resourceBundle, LocalizedResources.Specific.Home.Preferences.UTParameters.ASCAN.LBL_REPRESENTATION));
		}
		return representationLabel;
	}

	public OneChoiceSelector<EnumAscanUnit> getRepresentationSelector()
	{
		if (representationSelector == null)
		{
			// Buttons are added in the order true depth, sound path, TOF, and each is labelled
			// through the bundle key that LangUtils derives from the enum constant.
			representationSelector = new OneChoiceSelector<EnumAscanUnit>(48, true, new Insets(5, 5, 5, 5), true);
			representationSelector.addButtonForKey(EnumAscanUnit.TRUEDEPTH, new LocalizedString(resourceBundle, LangUtils.getBundleKey(EnumAscanUnit.TRUEDEPTH)));
			representationSelector.addButtonForKey(EnumAscanUnit.SOUNDPATH, new LocalizedString(resourceBundle, LangUtils.getBundleKey(EnumAscanUnit.SOUNDPATH)));
			representationSelector.addButtonForKey(EnumAscanUnit.TOF, new LocalizedString(resourceBundle, LangUtils.getBundleKey(EnumAscanUnit.TOF)));
		}
		return representationSelector;
	}

	private ImpactLabel getSignalLabel()
	{
		if (signalLabel == null)
		{
			signalLabel = UiLabelFactory.createLabelParametre(new LocalizedString(resourceBundle, LocalizedResources.Specific.Home.Preferences.UTParameters.ASCAN.LBL_SIGNAL));
		}
		return signalLabel;
	}

	public OneChoiceSelector<EnumSignalForm> getSignalSelector()
	{
		if (signalSelector == null)
		{
			// Uses a different constructor from the representation selector; each signal form is
			// paired with its own explicit bundle key, and WAVE is shown with the RF key.
			signalSelector = new OneChoiceSelector<EnumSignalForm>(true, true);
			signalSelector.addButtonForKey(EnumSignalForm.RECTIFIED,
				new LocalizedString(resourceBundle, LocalizedResources.Specific.Home.Preferences.UTParameters.ASCAN.TGLBTN_SIGNAL_RECTIFIED));
			signalSelector.addButtonForKey(EnumSignalForm.WAVE,
				new LocalizedString(resourceBundle, LocalizedResources.Specific.Home.Preferences.UTParameters.ASCAN.TGLBTN_SIGNAL_RF));
			signalSelector.addButtonForKey(EnumSignalForm.ENVELOPE,
				new LocalizedString(resourceBundle, LocalizedResources.Specific.Home.Preferences.UTParameters.ASCAN.TGLBTN_SIGNAL_ENVELOPE));
		}
		return signalSelector;
	}
}
