/*
 * Represents an integer displacement (dx, dy) with long components, giving dot product,
 * translation of a point and the quarter-turned vector.
 */
package fr.pelnenia.math.integer.geom2d;

public class Vecteur2DInt
{
    private long dx ;
    private long dy ;

    public Vecteur2DInt(final long dx, final long dy)
    {
        this.dx = dx ;
        this.dy = dy ;
    }

    /**
     * Only the first two entries of v are read.
     */
    public Vecteur2DInt(final long[] v)
    {
        dx = v[0] ;
        dy = v[1] ;
    }
    
    public Vecteur2DInt(Point2DInt p1, Point2DInt p2)
    {
        dx = p2.getX() - p1.getX();
        dy = p2.getY() - p1.getY();
    }
    
    public long getDX()
    {
        return dx;
    }
    
    public long getDY()
    {
        return dy;
    }

    /**
     * Products and sums use long arithmetic and wrap silently on overflow.
     */
    public long calculeProduitScalaire(Vecteur2DInt v2)
    {
        Vecteur2DInt v1 = this ;
        return v1.dx*v2.dx + v1.dy*v2.dy ;
    }

    public Point2DInt calculeTranslation(Point2DInt pt)
    {
        long x2 = pt.getX() + dx;
        long y2 = pt.getY() + dy;
        
        return new Point2DInt( x2, y2 );
    }
    
    /**
     * Maps (3,1) to (-1,3); its dot product with the original is always 0.
     */
    public Vecteur2DInt getVecteurOrthogonal()
    {
        return new Vecteur2DInt( -dy, dx );
    }
    
    public long longueurCarre()
    {
        return dx*dx + dy*dy;
    }
    
    public boolean isNul()
    {
        return ( dx == 0 ) && ( dy == 0 );
    }
    
    public Vecteur2DInt copie()
    {
        return new Vecteur2DInt( dx, dy );
    }
}
