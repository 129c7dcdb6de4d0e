/*
 * Holds one text label for the 3D view: its anchor point, its text, a shift direction and an
 * optional wall direction. The three-argument constructor leaves the wall direction null, so
 * readers of getWallDirection must allow for null.
 */
package fr.pelnenia.impact.v3d.states;

import fr.pelnenia.math.geom3d.Point3D;
import fr.pelnenia.math.geom3d.Vecteur3D;
import fr.pelnenia.v3d.base.states.IV3DState;

public class V3DLabelState implements IV3DState {

	public V3DLabelState(final Point3D anchor, final String label, final Vecteur3D shiftDirection,
			final Vecteur3D wallDirection) {
		this.anchor = anchor;
		this.label = label;
		this.shiftDirection = shiftDirection;
		this.wallDirection = wallDirection;
	}

	public V3DLabelState(final Point3D anchor, final String label,
			final Vecteur3D shiftDirection) {
		this.anchor = anchor;
		this.label = label;
		this.shiftDirection = shiftDirection;
		this.wallDirection = null;
	}

	public Point3D getAnchor() {
		return anchor;
	}

	public String getLabel() {
		return label;
	}

	public Vecteur3D getWallDirection() {
		return wallDirection;
	}

	public Vecteur3D getShiftDirection() {
		return shiftDirection;
	}

	/**
	 * The ORIGINE initializer runs first, but each constructor then overwrites it with the anchor
	 * passed in, null included.
	 */
	private Point3D anchor = Point3D.ORIGINE;
	private final String label;
	private final Vecteur3D shiftDirection;
	private final Vecteur3D wallDirection;
}
