/*
 * Navigation switcher presenter for the relecture view. It binds the generic
 * UiNavigationSwitcherPr to UiNavigationSwitcherRelecture and supplies the relecture indicator
 * manager, taken from the global measurement manager singleton, narrowing the return type to
 * ICaptureRelIndicatorManager.
 */
package priroVio.presenter.analysis;

import priroVio.gui.analysis.UiNavigationSwitcherRelecture;
import priroVio.presenter.inspection.navigation.UiNavigationSwitcherPr;

import fr.pelnenia.impact.measurements.CaptureMeasGlobalManager;
import fr.pelnenia.impact.measurements.indicators.relecture.ICaptureRelIndicatorManager;

public class UiNavigationSwitcherRelecturePr extends UiNavigationSwitcherPr<UiNavigationSwitcherRelecture> 
{
	public UiNavigationSwitcherRelecturePr(final UiNavigationSwitcherRelecture component) 
	{
		super(component);
	}

	@Override
	protected ICaptureRelIndicatorManager getManager()
	{
		return CaptureMeasGlobalManager.getInstance().getRelIndicatorManager();
	}
}
