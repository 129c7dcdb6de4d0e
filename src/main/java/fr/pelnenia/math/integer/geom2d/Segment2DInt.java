/*
 * Holds a segment between two integer points and answers point-on-segment and side-of-segment
 * queries, delegating the orientation tests to Droite2DInt.
 */
package fr.pelnenia.math.integer.geom2d;

public class Segment2DInt
{
    /**
     * These carry the same values as codes 0, 1 and 2 of Droite2DInt.getCote, which getCote maps
     * onto them.
     */
    public static final int COTE_INDIRECT = 0;
    public static final int COLINEAIRE    = 1;
    public static final int COTE_DIRECT   = 2;
    
    private Point2DInt ptA;
    private Point2DInt ptB;
    
    public Segment2DInt(Point2DInt ptA, Point2DInt ptB)
    {
        this.ptA = ptA ;
        this.ptB = ptB ;
    }
    
    /**
     * Static and independent of the fields: P is on AB when it is collinear with A and B and no
     * farther from either end than AB's length, compared as squared distances. For A(0,0), B(4,0),
     * P(5,0), AP squared is 25, above 16, so the result is false.
     */
    public static boolean contient(Point2DInt ptA, Point2DInt ptB, Point2DInt ptP)
    {
        boolean colineaires = Droite2DInt.colineaires( ptA, ptB, ptP );
        if( colineaires )
        {
            long distanceABCarre = ptA.distanceSq( ptB );
            return ( ptA.distanceSq( ptP ) <= distanceABCarre ) && ( ptB.distanceSq( ptP ) <= distanceABCarre );
        }
        
        return false;
    }
    
            
    public int getCote(Point2DInt ptC)
    {
        Vecteur2DInt vAB = new Vecteur2DInt( ptA, ptB );
        Vecteur2DInt vOrthoAB = vAB.getVecteurOrthogonal();
        // The reference point is A moved by AB turned a quarter, (-dy, dx); for A(0,0), B(1,0) it
        // is (0,1). Any code other than 0, 1 or 2 ends in UnsupportedOperationException.
        Point2DInt ptCoteIndirect = vOrthoAB.calculeTranslation( ptA );
        
        int coteDroite = Droite2DInt.getCote( ptA, ptB, ptCoteIndirect, ptC );
        switch( coteDroite )
        {
            case 0 :
                return Segment2DInt.COTE_INDIRECT;
            case 1 :
                return Segment2DInt.COLINEAIRE;
            case 2 :
                return Segment2DInt.COTE_DIRECT;
        }
        
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean equals(Object obj)
    {
        // Ignores the order of the end points, matching the symmetric hashCode.
        if( obj instanceof Segment2DInt )
        {
            Segment2DInt s2 = (Segment2DInt)obj;
        
            if( this == s2 )
                return true;
            
            if( ptA.equals( s2.ptA ) && ptB.equals( s2.ptB ) )
                return true;
            
            if( ptA.equals( s2.ptB ) && ptB.equals( s2.ptA ) )
                return true;
        }
        
        return false;
    }
    

    @Override
    public int hashCode()
    {
        // Symmetric so that AB and BA share the same hash code.
        return ptA.hashCode() + ptB.hashCode();
    }

    public Point2DInt getPtA()
    {
        return ptA;
    }

    public Point2DInt getPtB()
    {
        return ptB;
    }
}
