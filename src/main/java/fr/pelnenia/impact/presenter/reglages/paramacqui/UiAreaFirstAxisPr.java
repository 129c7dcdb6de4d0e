/*
 * Concrete first-axis area presenter whose context comes from the UiDistancePr presenter, so its
 * nodes are that presenter's motion context nodes.
 */
package fr.pelnenia.impact.presenter.reglages.paramacqui;

import priroVio.gui.tools.ACVPresenter;

import fr.pelnenia.impact.context.MotionContext;
import fr.pelnenia.impact.gui.reglages.paramacqui.UiAreaFirstAxis;

public class UiAreaFirstAxisPr extends UiAreaFirstAxisBasePr<UiAreaFirstAxis>
{

	public UiAreaFirstAxisPr(final UiAreaFirstAxis component)
	{
		super(component);
	}

	@Override
	public MotionContext createContext()
	{
		return ACVPresenter.getPresenter(UiDistancePr.class).getContext();
	}

}
