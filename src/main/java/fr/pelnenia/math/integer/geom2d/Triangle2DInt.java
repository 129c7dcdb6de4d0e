/*
 * Stores a triangle as three integer vertices and offers orientation, validity and
 * point-containment tests built on Vecteur2DInt and Droite2DInt.
 */
package fr.pelnenia.math.integer.geom2d;

import java.util.ArrayList;

public class Triangle2DInt
{
    private Point2DInt[] tabPts = new Point2DInt[3];


    public Triangle2DInt(Point2DInt pt1, Point2DInt pt2, Point2DInt pt3)
    {
        tabPts[0] = pt1 ;
        tabPts[1] = pt2 ;
        tabPts[2] = pt3 ;
    }
    
    /**
     * Returns the internal array, so writing into it changes this triangle's vertices.
     */
    public Point2DInt[] getTabPts()
    {
        return tabPts ;
    }
    
    public Point2DInt getPt1()
    {
        return tabPts[0] ;
    }
    
    public Point2DInt getPt2()
    {
        return tabPts[1] ;
    }
    
    public Point2DInt getPt3()
    {
        return tabPts[2] ;
    }
    
    public ArrayList getListePoints()
    {
        ArrayList listePoints = new ArrayList();
     
        listePoints.add( tabPts[0] );
        listePoints.add( tabPts[1] );
        listePoints.add( tabPts[2] );
        
        return listePoints;
    }

    /**
     * Edges follow vertex order 0-1, 1-2, 2-0, as new Segment2DInt objects on each call.
     */
    public ArrayList getListeSegments()
    {
        ArrayList listeSegments = new ArrayList();
    
        listeSegments.add( new Segment2DInt( tabPts[0], tabPts[1] ) );
        listeSegments.add( new Segment2DInt( tabPts[1], tabPts[2] ) );
        listeSegments.add( new Segment2DInt( tabPts[2], tabPts[0] ) );
        
        return listeSegments;
    }

    public boolean isSensDirect()
    {
        return isSensDirect( tabPts[0], tabPts[1], tabPts[2] );
    }
	
    /**
     * The quarter-turned AB, (-ABy, ABx), dotted with AC gives the cross product ABx*ACy -
     * ABy*ACx. For A(0,0), B(1,0), C(0,1) this is 1, so the result is true; collinear points give
     * 0 and false.
     */
    public static boolean isSensDirect(Point2DInt ptA, Point2DInt ptB, Point2DInt ptC)
    {
        Vecteur2DInt vectAB = new Vecteur2DInt( ptA, ptB );
        Vecteur2DInt vectAC = new Vecteur2DInt( ptA, ptC );
        Vecteur2DInt vectOrthoAB = vectAB.getVecteurOrthogonal();
        long prodScal = vectOrthoAB.calculeProduitScalaire( vectAC );
        return ( prodScal > 0 ) ;
    }
    
    /**
     * Valid means three pairwise distinct vertices that are not collinear.
     */
    public boolean isValide()
    {
        boolean valide = true;

        valide = valide && !tabPts[0].equals( tabPts[1] );
        valide = valide && !tabPts[1].equals( tabPts[2] );
        valide = valide && !tabPts[0].equals( tabPts[2] );
        
        valide = valide && !Droite2DInt.colineaires( tabPts[0], tabPts[1], tabPts[2] );
        
        return valide ;
   }

    /**
     * Each call pairs one edge with the vertex not on it and the tested point; an invalid triangle
     * contains no point.
     */
    public boolean contientNonStrict(Point2DInt pt)
    {
        if( !isValide() )
            return false;
    
        Point2DInt pt1 = tabPts[0];
        Point2DInt pt2 = tabPts[1];
        Point2DInt pt3 = tabPts[2];

        return Droite2DInt.memeCoteNonStrict( pt1, pt2, pt3, pt ) && 
                        Droite2DInt.memeCoteNonStrict( pt2, pt3, pt1, pt ) && 
                            Droite2DInt.memeCoteNonStrict( pt1, pt3, pt2, pt );
    }
    
    /**
     * Same three pairings with the strict variant.
     */
    public boolean contientStrict(Point2DInt pt)
    {
        if( !isValide() )
            return false;
    
        Point2DInt pt1 = tabPts[0];
        Point2DInt pt2 = tabPts[1];
        Point2DInt pt3 = tabPts[2];

        return Droite2DInt.memeCoteStrict( pt1, pt2, pt3, pt ) && 
                        Droite2DInt.memeCoteStrict( pt2, pt3, pt1, pt ) && 
                            Droite2DInt.memeCoteStrict( pt1, pt3, pt2, pt );
    }
}
