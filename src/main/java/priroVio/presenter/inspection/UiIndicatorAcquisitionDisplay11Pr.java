/*
 * Presenter for UiIndicatorAcquisitionDisplay11. It differs from its siblings only in the index it
 * gives the indicator context.
 */
package priroVio.presenter.inspection;

import priroVio.gui.inspection.UiIndicatorAcquisitionDisplay11;
import priroVio.presenter.inspection.navigation.IIndicatorContext;
import priroVio.presenter.inspection.navigation.UiIndicatorDisplayContext;

import fr.pelnenia.impact.core.DefaultContext;

public class UiIndicatorAcquisitionDisplay11Pr extends UiIndicatorAcquisitionDisplayPr
{
    public UiIndicatorAcquisitionDisplay11Pr(UiIndicatorAcquisitionDisplay11 component)
    {
        super(component);
    }

    @Override
    public IIndicatorContext createContext()
    {
        // Builds the context from the global context and the value 6, the same value
        // UiIndicatorAcquisitionDisplay7Pr passes.
        return new UiIndicatorDisplayContext(DefaultContext.getGlobalContext(), 6);
    }
}
