/*
 * Presenter for UiIndicatorAcquisitionDisplay3. It differs from its siblings only in the index it
 * gives the indicator context.
 */
package priroVio.presenter.inspection;

import priroVio.gui.inspection.UiIndicatorAcquisitionDisplay3;
import priroVio.presenter.inspection.navigation.IIndicatorContext;
import priroVio.presenter.inspection.navigation.UiIndicatorDisplayContext;

import fr.pelnenia.impact.core.DefaultContext;

public class UiIndicatorAcquisitionDisplay3Pr extends UiIndicatorAcquisitionDisplayPr
{
    public UiIndicatorAcquisitionDisplay3Pr(UiIndicatorAcquisitionDisplay3 component)
    {
        super(component);
    }

    @Override
    public IIndicatorContext createContext()
    {
        // Builds the context from the global context and the value 2, one less than its display
        // number.
        return new UiIndicatorDisplayContext(DefaultContext.getGlobalContext(), 2);
    }
}
