/*
 * Supplies the indicator displays for the acquisition variant of the second switcher view.
 * createIndicatorDisplay maps index 0 to UiIndicatorAcquisitionDisplay1, index 1 to
 * UiIndicatorAcquisitionDisplay2, and so on up to index 7 and UiIndicatorAcquisitionDisplay8, each
 * a distinct subclass.
 */
package priroVio.gui.inspection;

import priroVio.gui.inspection.navigation.UiIndicatorDisplay;
import priroVio.gui.inspection.navigation.UiNavigationSwitcherView2;

public class UiNavigationSwitcherView2AcquisitionDepart extends UiNavigationSwitcherView2
{
    @Override
    protected UiIndicatorDisplay createIndicatorDisplay( int idx )
    {
        UiIndicatorDisplay uiIndicatorDisplay;
        // Every call returns a new instance. An index outside 0 to 7, such as 8 or -1, throws a
        // RuntimeException with no message.
        switch (idx)
        {
            case 0 : uiIndicatorDisplay = new UiIndicatorAcquisitionDisplay1(); break;
            case 1 : uiIndicatorDisplay = new UiIndicatorAcquisitionDisplay2(); break;
            case 2 : uiIndicatorDisplay = new UiIndicatorAcquisitionDisplay3(); break;
            case 3 : uiIndicatorDisplay = new UiIndicatorAcquisitionDisplay4(); break;
            case 4 : uiIndicatorDisplay = new UiIndicatorAcquisitionDisplay5(); break;
            case 5 : uiIndicatorDisplay = new UiIndicatorAcquisitionDisplay6(); break;
            case 6 : uiIndicatorDisplay = new UiIndicatorAcquisitionDisplay7(); break;
            case 7 : uiIndicatorDisplay = new UiIndicatorAcquisitionDisplay8(); break;
            default : throw new RuntimeException();
        }
        return uiIndicatorDisplay;
    }
}
