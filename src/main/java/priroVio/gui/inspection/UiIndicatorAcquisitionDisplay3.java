/*
 * Empty UiIndicatorDisplay subclass; the view 2 acquisition switcher creates it for index 2.
 */
package priroVio.gui.inspection;

import priroVio.gui.inspection.navigation.UiIndicatorDisplay;

public class UiIndicatorAcquisitionDisplay3 extends UiIndicatorDisplay {
}
