/*
 * Overrides the three view factory methods of UiNavigationSwitcher so that each one returns its
 * Relecture subclass: createAcq1 returns View1Relecture, createAcq2 returns View2Relecture and
 * createAcq3 returns View3Relecture.
 */
package priroVio.gui.analysis;

import priroVio.gui.inspection.CVNavigationRibbon;
import priroVio.gui.inspection.navigation.UiNavigationSwitcher;
import priroVio.gui.inspection.navigation.UiNavigationSwitcherView2;
import priroVio.gui.inspection.navigation.UiNavigationSwitcherView3;

@SuppressWarnings("serial")
public class UiNavigationSwitcherRelecture extends UiNavigationSwitcher {

	/**
	 * Declared as CVNavigationRibbon, so UiNavigationSwitcherView1 has to be a CVNavigationRibbon
	 * for this return to compile.
	 */
	protected CVNavigationRibbon createAcq1() {
		return new UiNavigationSwitcherView1Relecture();
	};
	
	protected UiNavigationSwitcherView2 createAcq2() {
		return new UiNavigationSwitcherView2Relecture();
	};
	
	protected UiNavigationSwitcherView3 createAcq3() {
		return new UiNavigationSwitcherView3Relecture();
	};
	
}
