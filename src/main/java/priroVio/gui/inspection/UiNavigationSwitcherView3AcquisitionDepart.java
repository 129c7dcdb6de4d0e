/*
 * Supplies the indicator displays for the acquisition variant of the third switcher view. Indices
 * 0 to 3 map in order to UiIndicatorAcquisitionDisplay9 through UiIndicatorAcquisitionDisplay12.
 */
package priroVio.gui.inspection;

import priroVio.gui.inspection.navigation.UiIndicatorDisplay;
import priroVio.gui.inspection.navigation.UiNavigationSwitcherView3;

public class UiNavigationSwitcherView3AcquisitionDepart extends UiNavigationSwitcherView3
{

    @Override
    protected UiIndicatorDisplay createIndicatorDisplay( int idx )
    {
        UiIndicatorDisplay uiIndicatorDisplay;
        // Every call returns a new instance; any other index, such as 4, throws a
        // RuntimeException.
        switch (idx)
        {
            case 0 : uiIndicatorDisplay = new UiIndicatorAcquisitionDisplay9(); break;
            case 1 : uiIndicatorDisplay = new UiIndicatorAcquisitionDisplay10(); break;
            case 2 : uiIndicatorDisplay = new UiIndicatorAcquisitionDisplay11(); break;
            case 3 : uiIndicatorDisplay = new UiIndicatorAcquisitionDisplay12(); break;
            default : throw new RuntimeException();
        }
        return uiIndicatorDisplay;
    }
    
}
