/*
 * Empty UiIndicatorDisplay subclass; the view 3 acquisition switcher creates it for index 3.
 */
package priroVio.gui.inspection;

import priroVio.gui.inspection.navigation.UiIndicatorDisplay;

public class UiIndicatorAcquisitionDisplay12 extends UiIndicatorDisplay {
}
