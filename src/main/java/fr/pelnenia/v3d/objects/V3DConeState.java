/*
 * Holds an immutable description of a cone as a frame, a center point, a summit point and a
 * radius. No setter changes an instance: each getStateWithNew method copies the other three fields
 * into a new state. A state can therefore be compared with an earlier one through equals, which,
 * like hashCode, covers all four fields.
 */
package fr.pelnenia.v3d.objects;

import fr.pelnenia.math.geom3d.Point3D;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.v3d.base.states.IV3DState;

public final class V3DConeState implements IV3DState
{
	private final Repere3D repere;
	private final Point3D center;
	private final Point3D summit;
	private final double radius;
	
	/**
	 * No argument is checked, so null points or a null frame are stored as given, and equals and
	 * hashCode treat two nulls as equal.
	 */
	public V3DConeState(Repere3D repere, Point3D center, Point3D summit, double radius)
	{
		this.repere = repere;
		this.center = center;
		this.summit = summit;
		this.radius = radius;
	}

	public Repere3D getRepere()
	{
		return repere;
	}

	public Point3D getCenter()
	{
		return center;
	}

	public Point3D getSummit()
	{
		return summit;
	}

	public double getRadius()
	{
		return radius;
	}

	public V3DConeState getStateWithNewRepere(Repere3D repere)
	{
		return new V3DConeState(repere, this.center, this.summit, this.radius);
	}

	public V3DConeState getStateWithNewCenter(Point3D center)
	{
		return new V3DConeState(this.repere, center, this.summit, this.radius);
	}

	public V3DConeState getStateWithNewSummit(Point3D summit)
	{
		return new V3DConeState(this.repere, this.center, summit, this.radius);
	}

	public V3DConeState getStateWithNewRadius(double radius)
	{
		return new V3DConeState(this.repere, this.center, this.summit, radius);
	}
	
	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((this.center == null) ? 0 : this.center.hashCode());
		long temp;
		temp = Double.doubleToLongBits(this.radius);
		// Folds the 64 bits of the radius into an int by XORing the high half into the low half,
		// which keeps hashCode consistent with the bit-level comparison in equals.
		result = prime * result + (int) (temp ^ (temp >>> 32));
		result = prime * result
				+ ((this.repere == null) ? 0 : this.repere.hashCode());
		result = prime * result
				+ ((this.summit == null) ? 0 : this.summit.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
		{
			return true;
		}
		if (obj == null)
		{
			return false;
		}
		if (getClass() != obj.getClass())
		{
			return false;
		}
		V3DConeState other = (V3DConeState) obj;
		if (this.center == null)
		{
			if (other.center != null)
			{
				return false;
			}
		} else if (!this.center.equals(other.center))
		{
			return false;
		}
		// Compares raw bits rather than using ==, so a NaN radius equals another NaN, while 0.0
		// and -0.0 count as different.
		if (Double.doubleToLongBits(this.radius) != Double
				.doubleToLongBits(other.radius))
		{
			return false;
		}
		if (this.repere == null)
		{
			if (other.repere != null)
			{
				return false;
			}
		} else if (!this.repere.equals(other.repere))
		{
			return false;
		}
		if (this.summit == null)
		{
			if (other.summit != null)
			{
				return false;
			}
		} else if (!this.summit.equals(other.summit))
		{
			return false;
		}
		return true;
	}
}
