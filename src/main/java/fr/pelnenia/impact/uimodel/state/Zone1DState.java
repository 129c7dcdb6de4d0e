package fr.pelnenia.impact.uimodel.state;

/**
 * 
 * State class for 1D zone
 *
 */
public class Zone1DState extends ZoneState {
	// Variables//
	public final double start;

	public final double length;

	// Constructor//
	/**
	 * State class for 1D zone
	 * @param start : zone start
	 * @param length : zone length
	 */
	public Zone1DState(final double start, final double length) {
		// No sign check is made: a zero or negative length is stored as given.
		this.start = start;
		this.length = length;
	}

	// Getters//
	public final double getStart() {
		return start;
	}

	public final double getLength() {
		return length;
	}

}
