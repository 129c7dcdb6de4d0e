package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.core.IState;

/**
 * Base class for zone state
 *
 */
public class ZoneState implements IState {

	// Constructor//

	/**
	 * Basic constructor without inputs
	 */
	public ZoneState() {
		// Holds no data. Zone1DState and Zone2DState add the geometry.
		super();
	}

}
