/*
 * Presenter for UiIndicatorAcquisitionDisplay7. It differs from its siblings only in the index it
 * gives the indicator context.
 */
package priroVio.presenter.inspection;

import priroVio.gui.inspection.UiIndicatorAcquisitionDisplay7;
import priroVio.presenter.inspection.navigation.IIndicatorContext;
import priroVio.presenter.inspection.navigation.UiIndicatorDisplayContext;

import fr.pelnenia.impact.core.DefaultContext;

public class UiIndicatorAcquisitionDisplay7Pr extends UiIndicatorAcquisitionDisplayPr
{

    public UiIndicatorAcquisitionDisplay7Pr(UiIndicatorAcquisitionDisplay7 component)
    {
        super(component);
    }

    @Override
    public IIndicatorContext createContext()
    {
        // Builds the context from the global context and the value 6, the same value
        // UiIndicatorAcquisitionDisplay11Pr passes.
        return new UiIndicatorDisplayContext(DefaultContext.getGlobalContext(), 6);
    }

}
