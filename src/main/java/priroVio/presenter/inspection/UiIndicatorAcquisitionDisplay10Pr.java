/*
 * Presenter for UiIndicatorAcquisitionDisplay10. It differs from its siblings only in the index it
 * gives the indicator context.
 */
package priroVio.presenter.inspection;

import priroVio.gui.inspection.UiIndicatorAcquisitionDisplay10;
import priroVio.presenter.inspection.navigation.IIndicatorContext;
import priroVio.presenter.inspection.navigation.UiIndicatorDisplayContext;

import fr.pelnenia.impact.core.DefaultContext;

public class UiIndicatorAcquisitionDisplay10Pr extends UiIndicatorAcquisitionDisplayPr
{
    public UiIndicatorAcquisitionDisplay10Pr(UiIndicatorAcquisitionDisplay10 component)
    {
        super(component);
    }

    @Override
    public IIndicatorContext createContext()
    {
        // Builds the context from the global context and the value 5, the same value
        // UiIndicatorAcquisitionDisplay6Pr passes.
        return new UiIndicatorDisplayContext(DefaultContext.getGlobalContext(), 5);
    }
}
