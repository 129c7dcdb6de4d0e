/*
 * Presenter for the fourth relecture indicator display. It inherits all popup and edit-mode
 * handling from UiIndicatorRelectureDisplayPr. It only supplies an indicator context built from
 * the global default context and the integer 3.
 */
package priroVio.presenter.analysis;

import priroVio.gui.analysis.UiIndicatorRelectureDisplay4;
import priroVio.presenter.inspection.navigation.IIndicatorContext;
import priroVio.presenter.inspection.navigation.UiIndicatorDisplayContext;

import fr.pelnenia.impact.core.DefaultContext;

public class UiIndicatorRelectureDisplay4Pr extends UiIndicatorRelectureDisplayPr 
{
	public UiIndicatorRelectureDisplay4Pr (UiIndicatorRelectureDisplay4 component)
	{
		super(component);
	}

	@Override
	public IIndicatorContext createContext() 
	{
		return new UiIndicatorDisplayContext(
				DefaultContext.getGlobalContext(),3);
	}

}
