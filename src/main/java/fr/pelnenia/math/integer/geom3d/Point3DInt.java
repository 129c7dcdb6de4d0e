/*
 * Stores a mutable integer point in a four-slot homogeneous array, whose last slot the coordinate
 * constructor and set() keep at 1. The geometry helpers build new points through Vecteur3DInt.
 * equals compares all four slots. compareTo orders points by X, then Y, then Z, which lets sorted
 * sets of points collapse coordinate duplicates.
 */
package fr.pelnenia.math.integer.geom3d;

public class Point3DInt implements Comparable
{
    /**
     * Slot 3 is the homogeneous weight; equals compares it and toString prints it.
     */
    long _coord[] = new long[4];

    public static Point3DInt origine()
    {
        return new Point3DInt(0, 0, 0);
    }
    
    public Point3DInt (long ox,long oy,long oz)
    {
        _coord[0] = ox;
        _coord[1] = oy;
        _coord[2] = oz;
        _coord[3] = 1;
    }
    
    public Point3DInt (long[] p)
    {
        // With fewer than three entries no slot is written, so all four slots, the weight
        // included, stay 0 and the point is unequal to origine().
        if(p.length >= 3)
        {
            _coord[0] = p[0];
            _coord[1] = p[1];
            _coord[2] = p[2];
            _coord[3] = 1;
            
            // A nonzero fourth entry divides the coordinates with integer truncation toward zero,
            // and the weight stays 1: {6, 9, -7, 2} gives (3, 4, -3).
            if(p.length >= 4 && p[3] != 0)
            {
                _coord[0] = _coord[0] / p[3];
                _coord[1] = _coord[1] / p[3];
                _coord[2] = _coord[2] / p[3];
            }
        }
    }
    
    public long[] asArray()
    {
        // Builds a fresh array on each call with the weight forced to 1, so callers can change it
        // without touching this point.
        long[] array = {_coord[0], _coord[1], _coord[2], 1};
        return array;
    }

    public final long getX()
    {
        return _coord[0];
    }
    public final long getY()
    {
        return _coord[1];
    }
    public final long getZ()
    {
        return _coord[2];
    }
    public final void setX(long d)
    {
         _coord[0] = d;
    }
    public final void setY(long d)
    {
         _coord[1] = d;
    }
    public final void setZ(long d)
    {
         _coord[2] = d;
    }


    public Point3DInt calculer_translation(Vecteur3DInt translation)
    {
        return new Point3DInt(this.getX() + translation.getX(),
                              this.getY() + translation.getY(),
                              this.getZ() + translation.getZ());
    }

    /**
     * Moves from this point along the vector to p2 after factoriser scales that vector by facteur.
     * With a long factor, only whole multiples of the vector can be reached.
     */
    public Point3DInt calculer_interpolation(Point3DInt p2,long facteur)
    {
        Vecteur3DInt trans = new Vecteur3DInt(this, p2);
        trans.factoriser(facteur);
        return this.calculer_translation(trans);
    }
    
    @Override
    public boolean equals(Object obj)
    {
        if (obj instanceof Point3DInt)
        {
            Point3DInt pt = (Point3DInt)obj;
            return ((this == pt) || ((_coord[0] == pt._coord[0]) && 
                                     (_coord[1] == pt._coord[1]) &&
                                     (_coord[2] == pt._coord[2]) &&
                                     (_coord[3] == pt._coord[3])));
        }
        return false;
    }
    @Override
    public String toString()
    {
        return "["+_coord[0]+"|"+_coord[1]+"|"+_coord[2]+"|"+_coord[3]+"]";
    }
    
    public long distance_carre(Point3DInt point3D)
    {
    	Vecteur3DInt v = new Vecteur3DInt(this, point3D);
    	// The squared length keeps the result an exact integer, with no square root.
    	return v.longueur_carree();
    }
    
    public Point3DInt getMilieu(Point3DInt pt)
    {
    	// Each sum is halved with truncation toward zero: x values 1 and 2 give 1, and -1 and -2
    	// give -1.
    	long xMilieu = (this.getX() + pt.getX()) / 2;
    	long yMilieu = (this.getY() + pt.getY()) / 2;
    	long zMilieu = (this.getZ() + pt.getZ()) / 2;
    
    	return new Point3DInt(xMilieu, yMilieu, zMilieu);
    }
    
    public Point3DInt copie()
    {
    	// Goes through the array constructor. The weight here is 1, so the division leaves the
    	// coordinates unchanged and the copy gets its own array.
    	return new Point3DInt(_coord);
    }

	public void set(long x, long y, long z)
	{
    	_coord[0] = x;
    	_coord[1] = y;
    	_coord[2] = z;
    	_coord[3] = 1;
	}
	
	public int compareTo(Object o)
	{
		if(o instanceof Point3DInt)
		{
			if(this == o)
				return 0;
			
			Point3DInt pt2 = (Point3DInt) o;
			
			// Example: comparing (1,5,0) with (1,2,9), X is equal and Y is larger, so no branch
			// returns -1 and the last else returns 1.
			if (this.getX() < pt2.getX())
				return -1;
			else if (this.getX() == pt2.getX() && this.getY() < pt2.getY())
				return -1;
			else if (this.getX() == pt2.getX() && this.getY() == pt2.getY() && this.getZ() < pt2.getZ())
				return -1;
			else if (this.getX() == pt2.getX() && this.getY() == pt2.getY() && this.getZ() == pt2.getZ())
				return 0;
			else
				return 1;
		}
		// A non-point argument, null included, makes this point report itself as the smaller one.
		return -1;
	}
}
