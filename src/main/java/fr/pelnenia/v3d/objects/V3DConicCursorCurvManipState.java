package fr.pelnenia.v3d.objects;

import java.util.Objects;

import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.v3d.base.states.IV3DState;

/**
 * Immutable state of a cone-shaped handle that sets an arc length on a circle of the given radius:
 * its frame, the arc length, the radius, and whether it points against the frame's axis.
 */
public final class V3DConicCursorCurvManipState implements IV3DState
{
	private final Repere3D frame;
	private final double value;
	private final double radius;
	private final boolean negativeOrientation;

	public V3DConicCursorCurvManipState(Repere3D frame, double value, double radius, boolean negativeOrientation)
	{
		this.frame = frame;
		this.value = value;
		this.radius = radius;
		this.negativeOrientation = negativeOrientation;
	}

	public double getValue()
	{
		return value;
	}

	@Override
	public int hashCode()
	{
		// Objects.hash boxes the doubles, whose hashes agree with Double.compare: NaN equals NaN
		// and 0.0 differs from -0.0 in both.
		return Objects.hash(frame, value, radius, negativeOrientation);
	}

	@Override
	public boolean equals(Object obj)
	{
		if (!(obj instanceof V3DConicCursorCurvManipState))
			return false;
		V3DConicCursorCurvManipState other = (V3DConicCursorCurvManipState) obj;
		// Double.compare rather than == so equals stays consistent with hashCode for NaN and
		// signed zeros.
		return Objects.equals(frame, other.frame) && Double.compare(value, other.value) == 0
				&& Double.compare(radius, other.radius) == 0 && negativeOrientation == other.negativeOrientation;
	}
}
