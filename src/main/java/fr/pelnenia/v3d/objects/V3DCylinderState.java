/*
 * Describes a cylinder either by a frame, a radius and a length, or by two end points and a
 * radius, and converts between the two forms. The end-point constructor derives the frame, and the
 * getters derive any missing end points from the frame on first use. Every getStateWithNew method
 * goes back through the end-point constructor. equals and hashCode compare only the frame, the
 * radius and the length.
 */
package fr.pelnenia.v3d.objects;

import fr.pelnenia.math.geom3d.Direction3D;
import fr.pelnenia.math.geom3d.Orientation3D;
import fr.pelnenia.math.geom3d.Point3D;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.math.geom3d.Vecteur3D;
import fr.pelnenia.v3d.base.objects.states.IV3DLinearObjet3DState;
import fr.pelnenia.v3d.util.V3DColorRGB;

public final class V3DCylinderState  implements IV3DLinearObjet3DState
{
	private final Repere3D repere;
	private final double radius;
	private final double length;
	/**
	 * Not final because they are filled lazily; they stay null after the frame constructor until
	 * getPoint1 or getPoint2 runs.
	 */
	private Point3D point1;
	private Point3D point2;
	
	
	public V3DCylinderState(Repere3D repere, double radius, double length)
	{
		this.repere = repere;
		this.radius = radius;
		this.length = length;
	}

    public V3DCylinderState(Point3D point1, Point3D point2, double radius)
    {
        // The z axis points from point1 to point2, x is some direction orthogonal to it and y is z
        // cross x, so the whole frame is built from the axis alone.
        Direction3D dz = new Direction3D(new Vecteur3D(point1, point2));
        Direction3D dx = dz.orthogonal();
        Direction3D dy = dz.cross(dx);
        Orientation3D orientation = new Orientation3D(dx, dy, dz);
        
        // The origin sits at the midpoint, which lets getPoint1 and getPoint2 recover the ends as
        // the origin minus and plus half the length along z.
        this.repere = new Repere3D(Point3D.milieu(point1, point2), orientation);
        this.radius = radius;
        this.length = Point3D.distance(point1, point2);
        
        this.point1 = point1;
        this.point2 = point2;
    }
	
	public Point3D getPoint1()
    {
	    //On lazy calcul de point1
	    if (this.point1 == null)
	    {
	        synchronized(this)
	        {
	            if (this.point1 == null)
	            {
	                // For example, an origin of (0,0,0), a z axis of (0,0,1) and a length of 4
	                // give point1 (0,0,-2), and getPoint2 gives (0,0,2).
	                this.point1 = repere.getOrigine().add(repere.getDz().mult(-0.5d * this.length));
	            }
	        }
	    }
        return this.point1;
    }

    public Point3D getPoint2()
    {
        //On lazy calcul de point2
        if (this.point2 == null)
        {
            synchronized(this)
            {
                if (this.point2 == null)
                {
                    this.point2 = repere.getOrigine().add(repere.getDz().mult(0.5d * this.length));
                }
            }
        }
        return this.point2;
    }

    public double getRadius()
	{
		return radius;
	}

	@Override
	public Repere3D getRepere()
	{
		return repere;
	}

	public double getLength()
	{
		return length;
	}

	
	public V3DCylinderState getStateWithNewPoint1(Point3D point1)
	{
		// The frame is recomputed from the end points, so its x and y axes come from
		// dz.orthogonal() rather than being copied from this state.
		return new V3DCylinderState(point1, getPoint2(), this.radius);
	}
	
	public V3DCylinderState getStateWithNewSummit(Point3D point2)
	{
		return new V3DCylinderState(getPoint1(), point2, this.radius);
	}
	
	public V3DCylinderState getStateWithNewRadius(double radius)
	{
		return new V3DCylinderState(getPoint1(), getPoint2(), radius);
	}
	
	public V3DCylinderState getStateWithNewColor(V3DColorRGB color)
	{
		return new V3DCylinderState(getPoint1(), getPoint2(), this.radius);
	}

	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		long temp;
		temp = Double.doubleToLongBits(this.length);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(this.radius);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		result = prime * result
				+ ((this.repere == null) ? 0 : this.repere.hashCode());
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
		V3DCylinderState other = (V3DCylinderState) obj;
		if (Double.doubleToLongBits(this.length) != Double
				.doubleToLongBits(other.length))
		{
			return false;
		}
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
		return true;
	}
}
