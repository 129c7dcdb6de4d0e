/*
 * Gate edition bar: it keeps the layout of AGateEditionBar and adds a labelled on/off selector for
 * linearization to its center panel. It reports EditionMode.Gate as its mode. The gate settings
 * popup is created through UiFactory on first request and reused after that.
 */
package fr.pelnenia.impact.gui.editionBars;

import fr.pelnenia.impact.core.EditionMode;
import fr.pelnenia.impact.core.swing.label.ImpactLabel;
import priroVio.gui.lang.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.button.BoolChoiceSelector;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.m2m.resources.LocalizedString;

import java.awt.GridBagConstraints;
import java.awt.Insets;

/**
 * UI associated to gate edition panel.
 *
 */
public class UiGateEditionBar extends AGateEditionBar
{
	private UiGateSettingsPopup settingsPopup;
	private ImpactLabel linearizedLabel;
	private BoolChoiceSelector<Boolean> linearizedSelector;

	@Override
	public void initIHM()
	{
		// The base fills the center panel first; the linearization box is then added to it as one
		// more cell.
		super.initIHM();

		// The label and selector are grouped by createLeftBox and placed in column 5, row 0, with
		// a 5-pixel gap on the left and at the bottom.
		getCenterPanel().addComponent(createLeftBox(new Insets(0, 5, 5, 0), getLinearizedLabel(), getLinearizedSelector()), 5, 0, 1, 1, GridBagConstraints.CENTER);
	}

	/**
	 * Gets the linearize label first gate.
	 * @return the created label.
	 */
	public ImpactLabel getLinearizedLabel()
	{
		if (linearizedLabel == null)
		{
			linearizedLabel = UiLabelFactory.createLabelParametreBold(
				new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Settings.Gates.Sumary.LBL_LINEARIZE)
				);
		}
		return linearizedLabel;
	}

	/**
	 * Creates the linearized selector.
	 * @return the created gate selector.
	 */
	public BoolChoiceSelector<Boolean> getLinearizedSelector()
	{
		if (linearizedSelector == null)
		{
			// Boolean.TRUE is shown with the localized "on" text and Boolean.FALSE with "off".
			linearizedSelector = new BoolChoiceSelector<Boolean>(
					Boolean.TRUE, new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.General.LBL_ON),
					Boolean.FALSE, new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.General.LBL_OFF));
		}
		return linearizedSelector;
	}

	public UiGateSettingsPopup getSettingsPopup() {
		// Created through UiFactory.createUi and not with new; the same instance is returned on
		// every later call.
		if (settingsPopup == null)
			settingsPopup = UiFactory.createUi(UiGateSettingsPopup.class);
		return settingsPopup;
	}

	@Override
	public EditionMode getEditionMode() {
		return EditionMode.Gate;
	}

}
