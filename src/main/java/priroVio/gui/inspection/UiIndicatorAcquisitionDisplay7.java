/*
 * Empty UiIndicatorDisplay subclass; the view 2 acquisition switcher creates it for index 6.
 */
package priroVio.gui.inspection;

import priroVio.gui.inspection.navigation.UiIndicatorDisplay;

public class UiIndicatorAcquisitionDisplay7 extends UiIndicatorDisplay {
}
