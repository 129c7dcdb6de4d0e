package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.core.IState;

/**
 * Base class for weld states
 *
 */

public class WeldState implements IState {

	// Constructor//

	/**
	 * Basic state constructor
	 */
	public WeldState() {
		// Carries no data. Subclasses such as WeldSTSState hold the weld fields.
		super();
	}
}
