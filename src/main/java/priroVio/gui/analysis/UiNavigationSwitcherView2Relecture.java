/*
 * Swaps the indicator displays of UiNavigationSwitcherView2 for the Relecture displays, mapping
 * indices 0 to 7 onto Display1 to Display8.
 */
package priroVio.gui.analysis;

import priroVio.gui.inspection.navigation.UiIndicatorDisplay;
import priroVio.gui.inspection.navigation.UiNavigationSwitcherView2;

@SuppressWarnings("serial")
public class UiNavigationSwitcherView2Relecture extends UiNavigationSwitcherView2 {

	/**
	 * Each call builds a new display instance, so the same index never returns a shared object.
	 */
	protected UiIndicatorDisplay createIndicatorDisplay(int idx) {
			switch (idx) {
			case 0:
				return new UiIndicatorRelectureDisplay1();
			case 1:
				return new UiIndicatorRelectureDisplay2();
			case 2:
				return new UiIndicatorRelectureDisplay3();
			case 3:
				return new UiIndicatorRelectureDisplay4();
			case 4:
				return new UiIndicatorRelectureDisplay5();
			case 5:
				return new UiIndicatorRelectureDisplay6();
			case 6:
				return new UiIndicatorRelectureDisplay7();
			case 7:
				return new UiIndicatorRelectureDisplay8();
			}
			// Any index outside 0 to 7, for example 8 or -1, falls through the switch and throws a
			// RuntimeException with no message.
			throw new RuntimeException();
	}
	
}
