/*
 * Presenter for the tenth relecture indicator display. It inherits all popup and edit-mode
 * handling from UiIndicatorRelectureDisplayPr. It only supplies its own indicator context, built
 * from the global default context and the integer 5.
 */
package priroVio.presenter.analysis;

import priroVio.gui.analysis.UiIndicatorRelectureDisplay10;
import priroVio.presenter.inspection.navigation.IIndicatorContext;
import priroVio.presenter.inspection.navigation.UiIndicatorDisplayContext;

import fr.pelnenia.impact.core.DefaultContext;

public class UiIndicatorRelectureDisplay10Pr extends UiIndicatorRelectureDisplayPr 
{

	public UiIndicatorRelectureDisplay10Pr(UiIndicatorRelectureDisplay10 component)
	{
		super(component);
	}


	/**
	 * This override is required because the base createContext throws
	 * UnsupportedOperationException.
	 */
	@Override
	public IIndicatorContext createContext() 
	{
		return new UiIndicatorDisplayContext(
				DefaultContext.getGlobalContext(),5);
	}

}
