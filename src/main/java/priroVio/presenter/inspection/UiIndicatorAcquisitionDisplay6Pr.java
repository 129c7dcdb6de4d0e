/*
 * Presenter for UiIndicatorAcquisitionDisplay6. It differs from its siblings only in the index it
 * gives the indicator context.
 */
package priroVio.presenter.inspection;

import priroVio.gui.inspection.UiIndicatorAcquisitionDisplay6;
import priroVio.presenter.inspection.navigation.IIndicatorContext;
import priroVio.presenter.inspection.navigation.UiIndicatorDisplayContext;

import fr.pelnenia.impact.core.DefaultContext;

public class UiIndicatorAcquisitionDisplay6Pr extends UiIndicatorAcquisitionDisplayPr
{
    public UiIndicatorAcquisitionDisplay6Pr(UiIndicatorAcquisitionDisplay6 component)
    {
        super(component);
    }

    @Override
    public IIndicatorContext createContext()
    {
        // Builds the context from the global context and the value 5, the same value
        // UiIndicatorAcquisitionDisplay10Pr passes.
        return new UiIndicatorDisplayContext(DefaultContext.getGlobalContext(), 5);
    }
}
