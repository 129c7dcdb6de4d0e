/*
 * Empty UiIndicatorDisplay subclass; the view 3 acquisition switcher creates it for index 2.
 */
package priroVio.gui.inspection;

import priroVio.gui.inspection.navigation.UiIndicatorDisplay;

public class UiIndicatorAcquisitionDisplay11 extends UiIndicatorDisplay {
}
