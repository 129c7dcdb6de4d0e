/*
 * Empty subclass of UiNavigationSwitcherView1 that inherits its layout and buttons unchanged.
 */
package priroVio.gui.inspection;

public class UiNavigationSwitcherView1AcquisitionDepart extends UiNavigationSwitcherView1
{

}
