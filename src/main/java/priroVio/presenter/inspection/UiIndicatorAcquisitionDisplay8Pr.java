/*
 * Presenter for UiIndicatorAcquisitionDisplay8. It differs from its siblings only in the index it
 * gives the indicator context.
 */
package priroVio.presenter.inspection;

import priroVio.gui.inspection.UiIndicatorAcquisitionDisplay8;
import priroVio.presenter.inspection.navigation.IIndicatorContext;
import priroVio.presenter.inspection.navigation.UiIndicatorDisplayContext;

import fr.pelnenia.impact.core.DefaultContext;

public class UiIndicatorAcquisitionDisplay8Pr extends UiIndicatorAcquisitionDisplayPr
{
    public UiIndicatorAcquisitionDisplay8Pr(UiIndicatorAcquisitionDisplay8 component)
    {
        super(component);
    }

    @Override
    public IIndicatorContext createContext()
    {
        // Builds the context from the global context and the value 7, the same value
        // UiIndicatorAcquisitionDisplay12Pr passes.
        return new UiIndicatorDisplayContext(DefaultContext.getGlobalContext(), 7);
    }
}
