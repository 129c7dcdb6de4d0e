package fr.pelnenia.impact.presenter.controle.acquisition;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.gui.controle.acquisition.UiNavigationSwitcherAcquisitionDepart;
import fr.pelnenia.impact.measurements.CaptureMeasGlobalManager;
import fr.pelnenia.impact.measurements.indicators.acquisition.ICaptureAcqIndicatorManager;
import fr.pelnenia.impact.presenter.controle.navigation.UiNavigationSwitcherPr;

/**
 * Switcher presenter for the acquisition depart screen, bound to the acquisition indicator
 * manager.
 */
public class UiNavigationSwitcherAcquisitionDepartPr extends UiNavigationSwitcherPr<UiNavigationSwitcherAcquisitionDepart>
{
	/**
	 * Constructs a new instance of UiNavigationSwitcherAcquisitionDepartPr.
	 *
	 * @param context the global context of application
	 * @param switcherGui the view this presenter will interact with
	 */
	public UiNavigationSwitcherAcquisitionDepartPr(IGlobalContext context, UiNavigationSwitcherAcquisitionDepart switcherGui)
	{
		super(context, switcherGui);
	}

	@Override
	protected boolean indicatorHidden()
	{
		// Returns false, so the indicator is never hidden on this switcher.
		return false;
	}

	@Override
	protected ICaptureAcqIndicatorManager getManager()
	{
		// The manager comes from the global singleton.
		return CaptureMeasGlobalManager.getInstance().getAcqIndicatorManager();
	}

}
