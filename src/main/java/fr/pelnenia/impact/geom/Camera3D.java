/*
 * Holds a 3D camera setup: position, sight and up vectors, scale and scale ratio, azimuth,
 * elevation, zoom and a section flag. All nine fields are final and set once by the constructor,
 * and they are read back only through getters. equals and hashCode cover all nine fields,
 * comparing the doubles by their bit patterns. Two cameras therefore match only when every value,
 * including each vector and the point, is equal.
 */
package fr.pelnenia.impact.geom;

import fr.pelnenia.math.geom3d.Point3D;
import fr.pelnenia.math.geom3d.Vecteur3D;

public class Camera3D
{

    private final Point3D position;
    private final Vecteur3D sight;
    private final Vecteur3D up;
    private final double scale;
    private final double scaleRatio;
    private final double azimuth;
    private final double elevation;
    private final double zoom;
    private final boolean section;

    public Camera3D()
    {
        // Default view: from Point3D.ORIGINE looking along the inverted Z axis with Y up, scale
        // 100, ratio 1, zero azimuth and elevation, zoom 1, and no section.
        this(Point3D.ORIGINE, Vecteur3D.VZ.inv(), Vecteur3D.VY, 100, 1., 0, 0, 1, false);
    }

    /**
     * Stores the references as given, with no checks. A null position, sight or up is accepted,
     * and equals and hashCode handle it.
     */
    public Camera3D(Point3D position, Vecteur3D sight, Vecteur3D up, double scale, double scaleRatio, double azimuth,
            double elevation, double zoom, boolean section)
    {
        this.position = position;
        this.sight = sight;
        this.up = up;
        this.scale = scale;
        this.scaleRatio = scaleRatio;
        this.azimuth = azimuth;
        this.elevation = elevation;
        this.zoom = zoom;
        this.section = section;
    }

    public Point3D getPosition()
    {
        return this.position;
    }

    public Vecteur3D getSight()
    {
        return this.sight;
    }

    public Vecteur3D getUp()
    {
        return this.up;
    }

    public double getScale()
    {
        return this.scale;
    }

    public double getScaleRatio()
    {
        return this.scaleRatio;
    }

    public double getAzimuth()
    {
        return this.azimuth;
    }

    public double getElevation()
    {
        return this.elevation;
    }

    public double getZoom()
    {
        return this.zoom;
    }

    public boolean isSection()
    {
        return this.section;
    }

    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        long temp;
        // Each double is folded into an int by XOR-ing the high and low 32 bits of its bit
        // pattern, the same scheme Double.hashCode uses.
        temp = Double.doubleToLongBits(this.azimuth);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(this.elevation);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        result = prime * result + (this.position == null ? 0 : this.position.hashCode());
        temp = Double.doubleToLongBits(this.scale);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(this.scaleRatio);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        // 1231 and 1237 are the values Boolean.hashCode returns for true and false.
        result = prime * result + (this.section ? 1231 : 1237);
        result = prime * result + (this.sight == null ? 0 : this.sight.hashCode());
        result = prime * result + (this.up == null ? 0 : this.up.hashCode());
        temp = Double.doubleToLongBits(this.zoom);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // getClass is used instead of instanceof, so an instance of a subclass never equals a
        // plain Camera3D.
        if (this.getClass() != obj.getClass())
            return false;
        Camera3D other = (Camera3D) obj;
        // Comparing bit patterns instead of using == makes NaN equal to itself and 0.0 differ from
        // -0.0, which keeps equals consistent with hashCode.
        if (Double.doubleToLongBits(this.azimuth) != Double.doubleToLongBits(other.azimuth))
            return false;
        if (Double.doubleToLongBits(this.elevation) != Double.doubleToLongBits(other.elevation))
            return false;
        // Null-safe comparison: two nulls match, a null and a non-null differ, and otherwise
        // Point3D.equals decides. The same pattern repeats for sight and up.
        if (this.position == null)
        {
            if (other.position != null)
                return false;
        }
        else if (!this.position.equals(other.position))
            return false;
        if (Double.doubleToLongBits(this.scale) != Double.doubleToLongBits(other.scale))
            return false;
        if (Double.doubleToLongBits(this.scaleRatio) != Double.doubleToLongBits(other.scaleRatio))
            return false;
        if (this.section != other.section)
            return false;
        if (this.sight == null)
        {
            if (other.sight != null)
                return false;
        }
        else if (!this.sight.equals(other.sight))
            return false;
        if (this.up == null)
        {
            if (other.up != null)
                return false;
        }
        else if (!this.up.equals(other.up))
            return false;
        if (Double.doubleToLongBits(this.zoom) != Double.doubleToLongBits(other.zoom))
            return false;
        return true;
    }

}
