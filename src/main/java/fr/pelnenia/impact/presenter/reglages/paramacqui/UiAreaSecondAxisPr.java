/*
 * Concrete second-axis area presenter, likewise taking its motion context from the UiDistancePr
 * presenter and leaving all bindings to its base class.
 */
package fr.pelnenia.impact.presenter.reglages.paramacqui;

import priroVio.gui.tools.ACVPresenter;

import fr.pelnenia.impact.context.MotionContext;
import fr.pelnenia.impact.gui.reglages.paramacqui.UiAreaSecondAxis;

public class UiAreaSecondAxisPr extends UiAreaSecondAxisBasePr<UiAreaSecondAxis>
{

	public UiAreaSecondAxisPr(final UiAreaSecondAxis component)
	{
		super(component);
	}

	@Override
	public MotionContext createContext()
	{
		return ACVPresenter.getPresenter(UiDistancePr.class).getContext();
	}

}
