/*
 * Presenter for the first relecture indicator display. It takes all popup and edit-mode handling
 * from UiIndicatorRelectureDisplayPr and builds its context from the global default context and
 * the integer 0. Its install step calls straight through to the base version.
 */
package priroVio.presenter.analysis;

import priroVio.gui.analysis.UiIndicatorRelectureDisplay1;
import priroVio.presenter.inspection.navigation.IIndicatorContext;
import priroVio.presenter.inspection.navigation.UiIndicatorDisplayContext;

import fr.pelnenia.impact.core.DefaultContext;

public class UiIndicatorRelectureDisplay1Pr extends UiIndicatorRelectureDisplayPr 
{
	public UiIndicatorRelectureDisplay1Pr(final UiIndicatorRelectureDisplay1 component)
	{
		super(component);
	}

	
	@Override
	public IIndicatorContext createContext() 
	{
		return new UiIndicatorDisplayContext(DefaultContext.getGlobalContext(),0);
	}
	
	
	@Override
	public void install() 
	{
		super.install();
	}

}
