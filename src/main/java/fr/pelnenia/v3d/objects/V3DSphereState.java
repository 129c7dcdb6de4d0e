/*
 * Immutable sphere value, a centre and a radius, compared by value so two states with the same
 * centre and radius are equal and hash alike.
 */
package fr.pelnenia.v3d.objects;

import java.util.Objects;

import fr.pelnenia.math.geom3d.Point3D;
import fr.pelnenia.v3d.base.states.IV3DState;

/**
 * Immutable sphere state: its centre and radius.
 */
public final class V3DSphereState implements IV3DState
{
	private final Point3D center;
	private final double radius;

	public V3DSphereState(Point3D center, double radius)
	{
		this.center = center;
		this.radius = radius;
	}

	public Point3D getCenter()
	{
		return center;
	}

	public double getRadius()
	{
		return radius;
	}

	@Override
	public int hashCode()
	{
		return Objects.hash(center, radius);
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
		{
			return true;
		}
		if (obj == null || getClass() != obj.getClass())
		{
			return false;
		}
		V3DSphereState other = (V3DSphereState) obj;
		// Double.compare makes a NaN radius equal to itself and separates 0.0 from -0.0, in line
		// with the boxed radius hashed by Objects.hash.
		return Objects.equals(center, other.center) && Double.compare(radius, other.radius) == 0;
	}
}
