/*
 * Extends the mode popup over EditionMode values with three sub-popups, each built on first
 * request and anchored to the button of one mode (UTSettings, Motion or Indication), with its own
 * fixed list of modes. enableOthers switches every available button except one on or off. The
 * sub-popup's close calls it with true for each of the three anchor modes.
 */
package priroVio.gui.editionBars;

import priroVio.gui.lang.localized.ILocalizedString;

import fr.pelnenia.impact.core.EditionMode;

import java.util.ArrayList;
import java.util.List;

public class CVMenuModePopup extends ACVMenuModePopup<EditionMode, ILocalizedString>
{
	private CVSubMenuModePopup utSubMenuModePopup;
	private CVSubMenuModePopup motionSubMenuModePopup; // Includes acquisition area, acquisition offset, analysis area and analysis offset
	private CVSubMenuModePopup indicationSubMenuModePopup;
	
	public CVMenuModePopup(EditionMode[] fixModes)
	{
		super(fixModes);
	}
	
	public CVSubMenuModePopup getUtSubMenuModePopup()
	{
		if(utSubMenuModePopup == null)
		{
			// The button returned for UTSettings becomes the anchor, and the sub-popup places
			// itself to the right of it.
			EditionMode[] utSettingFixModes = { EditionMode.UT_Pulser, EditionMode.UT_Receiver, EditionMode.UT_Data };
			utSubMenuModePopup = new CVSubMenuModePopup(getButton(EditionMode.UTSettings), utSettingFixModes);
		}
		return utSubMenuModePopup;
	}

	public CVSubMenuModePopup getMotionSubMenuModePopup()
	{
		if(motionSubMenuModePopup == null)
		{
			EditionMode[] motionFixModes = { EditionMode.AcquisitionArea, EditionMode.AcquisitionOffsets, EditionMode.AnalysisArea, EditionMode.AnalysisOffsets};
			motionSubMenuModePopup = new CVSubMenuModePopup(getButton(EditionMode.Motion), motionFixModes);
		}
		return motionSubMenuModePopup;
	}
	
	public CVSubMenuModePopup getIndicationSubMenuModePopup()
	{
		if(indicationSubMenuModePopup == null)
		{
			EditionMode[] indicationFixModes = { EditionMode.Ind_Creation, EditionMode.Ind_Assessment};
			indicationSubMenuModePopup = new CVSubMenuModePopup(getButton(EditionMode.Indication), indicationFixModes);
			
			// Unlike the other two sub-popups, this one also sets its available modes, to the same
			// two modes it was given as fixed modes.
			List<EditionMode> models = new ArrayList<EditionMode>();
			models.add(EditionMode.Ind_Creation);
			models.add(EditionMode.Ind_Assessment);			
			indicationSubMenuModePopup.setAvailableModes(models);

		}
		return indicationSubMenuModePopup;
	}

	/**
	 * Compares by identity, which is equality for enum constants. A mode that is not available
	 * leaves every available button toggled.
	 */
	public void enableOthers(EditionMode mode, boolean enabled) {
		List<EditionMode> availModes = getAvailableModes();
		for (EditionMode m:availModes) {
			if (m != mode) {
				getButton(m).setEnabled(enabled);
			}
		}
	}
}
