/*
 * Presenter for UiIndicatorAcquisitionDisplay9. It differs from its siblings only in the index it
 * gives the indicator context.
 */
package priroVio.presenter.inspection;

import priroVio.gui.inspection.UiIndicatorAcquisitionDisplay9;
import priroVio.presenter.inspection.navigation.IIndicatorContext;
import priroVio.presenter.inspection.navigation.UiIndicatorDisplayContext;

import fr.pelnenia.impact.core.DefaultContext;

public class UiIndicatorAcquisitionDisplay9Pr extends UiIndicatorAcquisitionDisplayPr
{

    public UiIndicatorAcquisitionDisplay9Pr(UiIndicatorAcquisitionDisplay9 component)
    {
        super(component);
    }

    @Override
    public IIndicatorContext createContext()
    {
        // Builds the context from the global context and the value 4, the same value
        // UiIndicatorAcquisitionDisplay5Pr passes.
        return new UiIndicatorDisplayContext(DefaultContext.getGlobalContext(), 4);
    }

}
