package fr.pelnenia.impact.uimodel.state;

/**
 * 
 * State class for 2D zone
 *
 */
public class Zone2DState extends ZoneState {
	// Variables//
	public final int id;
	public final double startX;

	public final double lengthX;

	public final double startY;

	public final double lengthY;

	/**
	 * checked is independent of the geometry. Since the field is final, changing it needs a new
	 * state.
	 */
	public final boolean checked;

	// Constructor//
	/**
	 * State class for 2D zone
	 * @param id       : indice of the hole
	 * @param startX   : start of the area on X-axis
	 * @param lengthX  : length of the area on X-axis
	 * @param startY   : start of the area on Y-axis
	 * @param lengthY  : length of the area on y-axis
	 * @param checked : true if the hole is marked as not detected
	 */
	public Zone2DState(final int id, final double startX, final double lengthX, final double startY,
			final double lengthY, final boolean checked) {
		// Stored as given with no bounds checks. id is not checked for uniqueness, so two zones
		// may share one.
		this.id = id;
		this.startX = startX;
		this.lengthX = lengthX;
		this.startY = startY;
		this.lengthY = lengthY;
		this.checked = checked;
	}

	// Getters//
	public final int getId() {
		return id;
	}
	
	public final double getStartX() {
		return startX;
	}

	public final double getLengthX() {
		return lengthX;
	}

	public final double getStartY() {
		return startY;
	}

	public final double getLengthY() {
		return lengthY;
	}

	public final boolean getChecked() {
		return checked;
	}
	
}
