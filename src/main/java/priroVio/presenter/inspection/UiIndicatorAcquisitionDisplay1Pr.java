/*
 * Presenter for UiIndicatorAcquisitionDisplay1. It differs from its siblings only in the index it
 * gives the indicator context.
 */
package priroVio.presenter.inspection;

import priroVio.gui.inspection.UiIndicatorAcquisitionDisplay1;
import priroVio.presenter.inspection.navigation.IIndicatorContext;
import priroVio.presenter.inspection.navigation.UiIndicatorDisplayContext;

import fr.pelnenia.impact.core.DefaultContext;

public class UiIndicatorAcquisitionDisplay1Pr extends UiIndicatorAcquisitionDisplayPr
{

    public UiIndicatorAcquisitionDisplay1Pr(UiIndicatorAcquisitionDisplay1 component)
    {
        super(component);
    }

    @Override
    public IIndicatorContext createContext()
    {
        // Builds the context from the global context and the value 0, the lowest value any sibling
        // presenter passes.
        return new UiIndicatorDisplayContext(DefaultContext.getGlobalContext(), 0);
    }
}
