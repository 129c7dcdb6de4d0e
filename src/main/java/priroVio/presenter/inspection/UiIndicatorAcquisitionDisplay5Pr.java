/*
 * Presenter for UiIndicatorAcquisitionDisplay5. It differs from its siblings only in the index it
 * gives the indicator context.
 */
package priroVio.presenter.inspection;

import priroVio.gui.inspection.UiIndicatorAcquisitionDisplay5;
import priroVio.presenter.inspection.navigation.IIndicatorContext;
import priroVio.presenter.inspection.navigation.UiIndicatorDisplayContext;

import fr.pelnenia.impact.core.DefaultContext;

public class UiIndicatorAcquisitionDisplay5Pr extends UiIndicatorAcquisitionDisplayPr
{
    public UiIndicatorAcquisitionDisplay5Pr(UiIndicatorAcquisitionDisplay5 component)
    {
        super(component);
    }

    @Override
    public IIndicatorContext createContext()
    {
        // Builds the context from the global context and the value 4, the same value
        // UiIndicatorAcquisitionDisplay9Pr passes.
        return new UiIndicatorDisplayContext(DefaultContext.getGlobalContext(), 4);
    }
}
