/*
 * Wraps a single V3DPlan2DState as the state of a clipping plane, and delegates equality and
 * hashing to that plane.
 */
package fr.pelnenia.v3d.objects;

import fr.pelnenia.math.geom3d.Direction3D;
import fr.pelnenia.math.geom3d.Point3D;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.v3d.base.states.IV3DState;

public final class V3DClippingPlaneState implements IV3DState
{
    private final V3DPlan2DState plan2D;


    public V3DClippingPlaneState()
    {
        // The default plane is a frame at the origin with the DX, DY and DZ axes, passed to
        // V3DPlan2DState with the values 100 and 100.
        this(new V3DPlan2DState(new Repere3D(Point3D.ORIGINE, Direction3D.DX, Direction3D.DY, Direction3D.DZ),100,100));
    }

    /**
     * Private, so the default constructor and getStateWithNewPlan2D are the only ways to get an
     * instance.
     */
    private V3DClippingPlaneState(V3DPlan2DState plan2D)
    {
        this.plan2D = plan2D;
    }

    public V3DPlan2DState getPlan2D()
    {
        return this.plan2D;
    }

    public V3DClippingPlaneState getStateWithNewPlan2D(V3DPlan2DState plan2D)
    {
        return new V3DClippingPlaneState(plan2D);
    }

@Override
public int hashCode()
{
    final int prime = 31;
    int result = 1;
    // A null plane hashes to 0, matching equals, which treats two null planes as equal.
    result = prime * result + ((this.plan2D == null) ? 0 : this.plan2D.hashCode());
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
    V3DClippingPlaneState other = (V3DClippingPlaneState) obj;
    if (this.plan2D == null)
    {
        if (other.plan2D != null)
        {
            return false;
        }
    } else if (!this.plan2D.equals(other.plan2D))
    {
        return false;
    }
    return true;
}

}
