/*
 * Empty UiNavigationSwitcherView1 subclass, built by UiNavigationSwitcherRelecture.createAcq1.
 */
package priroVio.gui.analysis;

import priroVio.gui.inspection.UiNavigationSwitcherView1;

@SuppressWarnings("serial")
public class UiNavigationSwitcherView1Relecture extends UiNavigationSwitcherView1 {

}
