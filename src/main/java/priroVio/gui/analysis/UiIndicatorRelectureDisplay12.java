/*
 * Empty UiIndicatorDisplay subclass; UiNavigationSwitcherView3Relecture creates one for index 3.
 */
package priroVio.gui.analysis;

import priroVio.gui.inspection.navigation.UiIndicatorDisplay;

@SuppressWarnings("serial")
public class UiIndicatorRelectureDisplay12 extends UiIndicatorDisplay {

}
