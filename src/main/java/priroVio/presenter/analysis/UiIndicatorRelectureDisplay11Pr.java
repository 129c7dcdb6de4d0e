/*
 * Presenter for the eleventh relecture indicator display. It inherits all popup and edit-mode
 * handling from UiIndicatorRelectureDisplayPr. It only supplies an indicator context built from
 * the global default context and the integer 6.
 */
package priroVio.presenter.analysis;

import priroVio.gui.analysis.UiIndicatorRelectureDisplay11;
import priroVio.presenter.inspection.navigation.IIndicatorContext;
import priroVio.presenter.inspection.navigation.UiIndicatorDisplayContext;

import fr.pelnenia.impact.core.DefaultContext;

public class UiIndicatorRelectureDisplay11Pr extends UiIndicatorRelectureDisplayPr 
{
	public UiIndicatorRelectureDisplay11Pr (UiIndicatorRelectureDisplay11 component)
	{
		super(component);
	}

	@Override
	public IIndicatorContext createContext() 
	{
		return new UiIndicatorDisplayContext(
				DefaultContext.getGlobalContext(),6);
	}

}
