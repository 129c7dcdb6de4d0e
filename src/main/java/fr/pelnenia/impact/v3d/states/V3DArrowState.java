package fr.pelnenia.impact.v3d.states;

import java.util.Objects;

import fr.pelnenia.math.geom3d.Point3D;
import fr.pelnenia.math.geom3d.Vecteur3D;
import fr.pelnenia.v3d.base.states.IV3DState;

/**
 * Immutable state of an arrow: where it starts and where it points. Either may be null while the
 * model has no value.
 */
public final class V3DArrowState implements IV3DState {

	private final Point3D origin;
	private final Vecteur3D direction;

	public V3DArrowState(Point3D origin, Vecteur3D direction) {
		this.origin = origin;
		this.direction = direction;
	}

	public Point3D getOrigin() {
		return origin;
	}

	public Vecteur3D getDirection() {
		return direction;
	}

	/**
	 * Objects.hash and Objects.equals accept null fields, so a state without origin or direction
	 * still hashes and compares, and two such states are equal.
	 */
	@Override
	public int hashCode() {
		return Objects.hash(origin, direction);
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof V3DArrowState)) {
			return false;
		}
		V3DArrowState other = (V3DArrowState) obj;
		return Objects.equals(origin, other.origin) && Objects.equals(direction, other.direction);
	}
}
