/*
 * Swaps the indicator displays of UiNavigationSwitcherView3 for the Relecture displays, mapping
 * indices 0 to 3 onto Display9 to Display12.
 */
package priroVio.gui.analysis;

import priroVio.gui.inspection.navigation.UiIndicatorDisplay;
import priroVio.gui.inspection.navigation.UiNavigationSwitcherView3;

@SuppressWarnings("serial")
public class UiNavigationSwitcherView3Relecture extends UiNavigationSwitcherView3 {
	
	protected UiIndicatorDisplay createIndicatorDisplay(int idx) {
		switch (idx) {
		case 0:
			return new UiIndicatorRelectureDisplay9();
		case 1:
			return new UiIndicatorRelectureDisplay10();
		case 2:
			return new UiIndicatorRelectureDisplay11();
		case 3:
			return new UiIndicatorRelectureDisplay12();
		}
		// Any index outside 0 to 3, for example 4, falls through the switch and throws a
		// RuntimeException with no message.
		throw new RuntimeException();
}
}
