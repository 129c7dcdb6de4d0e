/*
 * Immutable description of a trajectory for the 3D view: a reference frame, an array of points,
 * two axis sizes and one of three trajectory kinds. equals and hashCode cover every field and
 * compare the point array element by element.
 */
package fr.pelnenia.impact.v3d.states;

import fr.pelnenia.math.geom3d.Point3D;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.v3d.base.states.IV3DState;

import java.util.Arrays;

public class V3DTrajectoryState implements IV3DState {

	public static enum ETrajectoryType {
		SIMPLE_SCANNING,
		SCANNING_AND_INCREMENT,
		SCANNING_AREA
	}
	
	/**
	 * The points array is kept as given; the two axis sizes are stored separately and not checked
	 * against its length.
	 */
	public V3DTrajectoryState(final Repere3D reference, final Point3D[] points,
			final int firstAxisSize, final int secondAxisSize,
			final ETrajectoryType type) {
		this.reference = reference;
		this.points = points;
		this.firstAxisSize = firstAxisSize;
		this.secondAxisSize = secondAxisSize;
		this.type = type;
	}

	public Repere3D getReference() {
		return reference;
	}

	public Point3D[] getPoints() {
		return points;
	}

	public int getFirstAxisSize() {
		return firstAxisSize;
	}

	public int getSecondAxisSize() {
		return secondAxisSize;
	}

	public ETrajectoryType getType() {
		return type;
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + firstAxisSize;
		// Arrays.hashCode folds in each point's own hashCode, which matches the element-wise
		// Arrays.equals used in equals.
		result = prime * result + Arrays.hashCode(points);
		result = prime * result
				+ ((reference == null) ? 0 : reference.hashCode());
		result = prime * result + secondAxisSize;
		result = prime * result + ((type == null) ? 0 : type.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		V3DTrajectoryState other = (V3DTrajectoryState) obj;
		if (firstAxisSize != other.firstAxisSize)
			return false;
		if (!Arrays.equals(points, other.points))
			return false;
		if (reference == null) {
			if (other.reference != null)
				return false;
		} else if (!reference.equals(other.reference))
			return false;
		if (secondAxisSize != other.secondAxisSize)
			return false;
		// Enum constants are singletons, so an identity test is enough and also handles null on
		// either side.
		if (type != other.type)
			return false;
		return true;
	}
	
	private final Repere3D reference;
	private final Point3D[] points;
	private final int firstAxisSize;
	private final int secondAxisSize;
	private final ETrajectoryType type;
}
