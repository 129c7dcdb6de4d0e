package fr.pelnenia.v3d.objects;

import java.util.Objects;

import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.v3d.base.states.IV3DState;

/**
 * Immutable state of a cone-shaped handle that sets a length: its frame, the length it shows, and
 * whether it points against the frame's axis.
 */
public final class V3DConicCursorManipState implements IV3DState
{
	private final Repere3D frame;
	private final double value;
	private final boolean negativeOrientation;

	public V3DConicCursorManipState(Repere3D frame, double value, boolean negativeOrientation)
	{
		this.frame = frame;
		this.value = value;
		this.negativeOrientation = negativeOrientation;
	}

	public double getValue()
	{
		return value;
	}

	@Override
	public int hashCode()
	{
		// Boxed Double hashes agree with the Double.compare test in equals.
		return Objects.hash(frame, value, negativeOrientation);
	}

	@Override
	public boolean equals(Object obj)
	{
		if (!(obj instanceof V3DConicCursorManipState))
			return false;
		V3DConicCursorManipState other = (V3DConicCursorManipState) obj;
		// Double.compare treats NaN as equal to itself and 0.0 as distinct from -0.0, like the
		// hash.
		return Objects.equals(frame, other.frame) && Double.compare(value, other.value) == 0
				&& negativeOrientation == other.negativeOrientation;
	}
}
