/*
 * Builds a convex polygon from integer points by computing their convex hull with divide and
 * conquer. Each constructor hands the points to init, which sorts them by x then y, keeps only the
 * lowest and highest point of each x with filtreMemeX, and passes the result to
 * divisePuisFusionne. That method splits the sorted array recursively into pieces of one or two
 * points and joins neighbouring hulls with fusionne, whose walks rely on side tests built on
 * Droite2DInt.getCoteDessusDessous. The vertex array is stored in the inherited tabPointsPoly.
 */
package fr.pelnenia.math.integer.geom2d;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class PolygoneConvexe2DInt extends Polygone2DInt
{
        
    /**
     * The list is copied into a typed array first; toArray into a Point2DInt[] throws
     * ArrayStoreException if the list holds any other type, and the list itself is not reordered.
     */
    public PolygoneConvexe2DInt(ArrayList listePoints) throws PolygoneConvexeIntInvalideException                                                                
    {
        Point2DInt[] tabPoints = new Point2DInt[ listePoints.size() ];
        listePoints.toArray( tabPoints );
        
        init( tabPoints );
    }
    
    /**
     * The array goes straight to init, whose Arrays.sort reorders the caller's array in place.
     */
    public PolygoneConvexe2DInt(Point2DInt[] tabPoints) throws PolygoneConvexeIntInvalideException                                                                
    {
        init( tabPoints );
    }
    
    private void init(Point2DInt[] tabPoints) throws PolygoneConvexeIntInvalideException
    {
        // on tri par ordre croissant des x sur tous les sommets
        // la coherence des sommets et des aretes arrivera de manière implicite ainsi 
        Arrays.sort( tabPoints, new ComparatorPoint2DX() );

        // Il faut filtrer les points d'abscisse identique et seul le min y et le max y subsiste
        tabPoints = filtreMemeX( tabPoints );

        // on est pret pour la division de l'enveloppe convexe  
        tabPointsPoly = divisePuisFusionne( tabPoints );
        
        // A result of exactly two vertices is rejected, for example two distinct points, or any
        // number of points sharing one x, which filtreMemeX reduces to their lowest and highest.
        if( tabPointsPoly.length == 2 )
            throw new PolygoneConvexeIntInvalideException();
    }
    
    /**
     * Depends on the sort by x then y, so each run of equal x starts with its lowest point and
     * ends with its highest. A run is reduced to its first and last points, or to one point when
     * those are equal; for example (1,0),(1,3),(1,5),(2,2) becomes (1,0),(1,5),(2,2). The at most
     * two points per x that remain are what divisePuisFusionne assumes when it picks its split.
     */
    private Point2DInt[] filtreMemeX(Point2DInt[] tabPoints)
    {
        Point2DInt[] oldTabPoints = tabPoints;
        Point2DInt[] newTabPoints = new Point2DInt[ tabPoints.length ];
        int iOld = 0;
        int iNew = 0;
        
        for( ;  ; )
        {
            if( iOld >= oldTabPoints.length )
                break;
            long xOld = oldTabPoints[iOld].getX();

            // on cherche si un autre point possede un x identique
            int iOldTemp = iOld + 1;
            for(  ; iOldTemp < oldTabPoints.length ; iOldTemp++ )
            {
                if( oldTabPoints[iOldTemp].getX() != xOld )
                    break;
            }

            // Steps back so iOldTemp is the last index of the run, equal to iOld when the run
            // holds a single point.
            iOldTemp--;
            
            if( iOldTemp > iOld )
            {
                if( !oldTabPoints[iOld].equals( oldTabPoints[iOldTemp] ) )
                {
                    newTabPoints[ iNew++ ] = oldTabPoints[ iOld ];

                    // Skips the middle of the run, and the post-increment below moves iOld past
                    // the run.
                    iOld = iOldTemp;
                    
                    newTabPoints[ iNew++ ] = oldTabPoints[ iOld++ ];
                }
                else
                {
                    // points identiques : un seul est conserve
                    iOld = iOldTemp;

                    newTabPoints[ iNew++ ] = oldTabPoints[ iOld++ ];
                }
            }
            else
                newTabPoints[ iNew++ ] = oldTabPoints[ iOld++ ];
        }
        
        Point2DInt[] newTabPointsRecopie = new Point2DInt[ iNew ]; 
        System.arraycopy( newTabPoints, 0, newTabPointsRecopie, 0, iNew );
        return newTabPointsRecopie;
    }
    
    /**
     * Returns the hull of an x-sorted slice in the cyclic vertex order fusionne expects; slices of
     * one or two points come back unchanged and act as degenerate hulls in the merge.
     */
    private static Point2DInt[] divisePuisFusionne(Point2DInt[] tabPoints)
    {
        if( tabPoints.length <= 2 )
        {
            return tabPoints;
        }
                
        int sizeGauche = tabPoints.length / 2;
        
        // on evite de couper un x appartenant aux deux poly
        if( tabPoints[ sizeGauche - 1 ].getX() == tabPoints[ sizeGauche ].getX() )
        {
            // Equal x can only appear in adjacent pairs after filtering, so one shift keeps both
            // in the left half: with five points sizeGauche goes from 2 to 3 when points 1 and 2
            // share x. For three or more points the right half still keeps at least one point.
            sizeGauche++;
        }
        
        int sizeDroite  = tabPoints.length - sizeGauche;
        
        Point2DInt[] tabPtsGauche = new Point2DInt[sizeGauche];
        Point2DInt[] tabPtsDroite = new Point2DInt[sizeDroite];
        
        System.arraycopy( tabPoints, 0, tabPtsGauche, 0, sizeGauche );
        System.arraycopy( tabPoints, sizeGauche, tabPtsDroite, 0, sizeDroite );
        
        Point2DInt[] polyConvexeGauche = divisePuisFusionne( tabPtsGauche );
        Point2DInt[] polyConvexeDroite = divisePuisFusionne( tabPtsDroite );

        return fusionne( polyConvexeGauche, polyConvexeDroite );
    }
    
    /**
     * Every x of the left hull is below every x of the right one, since the split never separates
     * equal x. Both searches start from the rightmost left vertex and the leftmost right vertex:
     * the first moves the left index backwards and the right index forwards until both neighbours
     * of each endpoint pass estAuDessusNonStrict, and the second moves them the opposite way until
     * estAuDessousNonStrict holds. The merged hull keeps the arc of each hull between the two
     * index pairs found.
     */
    private static Point2DInt[] fusionne(Point2DInt[] polyConvexeGauche, Point2DInt[] polyConvexeDroite)
    {
        int sizeGauche = polyConvexeGauche.length;
        int sizeDroite = polyConvexeDroite.length;
        int indPointPlusADroitePolyGauche = getIndicePointPlusADroite( polyConvexeGauche );
        int indPointPlusAGauchePolyDroite = getIndicePointPlusAGauche( polyConvexeDroite );
        
        int indGauche = indPointPlusADroitePolyGauche;
        int indDroite = indPointPlusAGauchePolyDroite;
        
        // Adding the size once before % keeps the index in range while it stays at or above -size.
        // M1 and P1 are the cyclic neighbours: for a one-point hull both are the point itself, and
        // for a two-point hull both are the other point.
        int indMod = ( indGauche + sizeGauche ) % sizeGauche;
        int indModM1 = ( indGauche - 1 + sizeGauche ) % sizeGauche;
        int indModP1 = ( indGauche + 1 + sizeGauche ) % sizeGauche;

        Point2DInt ptGauche = polyConvexeGauche[ indMod ];
        Point2DInt ptGaucheM1 = polyConvexeGauche[ indModM1 ];
        Point2DInt ptGaucheP1 = polyConvexeGauche[ indModP1 ];

        indMod = ( indDroite + sizeDroite ) % sizeDroite;
        indModM1 = ( indDroite - 1 + sizeDroite ) % sizeDroite;
        indModP1 = ( indDroite + 1 + sizeDroite ) % sizeDroite;
        
        Point2DInt ptDroite = polyConvexeDroite[ indMod ];
        Point2DInt ptDroiteM1 = polyConvexeDroite[ indModM1 ];
        Point2DInt ptDroiteP1 = polyConvexeDroite[ indModP1 ];
        
        while( true )
        {
            if( estAuDessusNonStrictAvantApres( ptGauche, ptDroite, ptGaucheM1, ptGaucheP1 ) &&
                            estAuDessusNonStrictAvantApres( ptGauche, ptDroite, ptDroiteM1, ptDroiteP1 ) )
            break;

            if( !estAuDessusNonStrictAvantApres( ptGauche, ptDroite, ptGaucheM1, ptGaucheP1 ) )
            {
                indGauche--;
                indMod = ( indGauche + sizeGauche ) % sizeGauche;
                indModM1 = ( indGauche - 1 + sizeGauche ) % sizeGauche;
                indModP1 = ( indGauche + 1 + sizeGauche ) % sizeGauche;
                
                ptGauche = polyConvexeGauche[ indMod ];
                ptGaucheM1 = polyConvexeGauche[ indModM1 ];
                ptGaucheP1 = polyConvexeGauche[ indModP1 ];
            }
            else
            {
                while( true ) // tant qu'il FAUT deplacer le point de droite
                {
                    if( estAuDessusNonStrictAvantApres( ptGauche, ptDroite, ptDroiteM1, ptDroiteP1 ) )
                        break;

                    indDroite++;

                    indMod = ( indDroite + sizeDroite ) % sizeDroite;
                    indModM1 = ( indDroite - 1 + sizeDroite ) % sizeDroite;
                    indModP1 = ( indDroite + 1 + sizeDroite ) % sizeDroite;

                    ptDroite = polyConvexeDroite[ indMod ];
                    ptDroiteM1 = polyConvexeDroite[ indModM1 ];
                    ptDroiteP1 = polyConvexeDroite[ indModP1 ];
                }
            }
        }

        // Normalised because the walks can carry indGauche and indDroite outside 0..size-1.
        int indGaucheBas = ( indGauche + sizeGauche ) % sizeGauche;
        int indDroiteBas = ( indDroite + sizeDroite ) % sizeDroite;

        // The second search starts again from the same extreme vertices, not from the first
        // result.
        indGauche = indPointPlusADroitePolyGauche;
        indDroite = indPointPlusAGauchePolyDroite;
  
        indMod = ( indGauche + sizeGauche ) % sizeGauche;
        indModM1 = ( indGauche - 1 + sizeGauche ) % sizeGauche;
        indModP1 = ( indGauche + 1 + sizeGauche ) % sizeGauche;
        
        ptGauche = polyConvexeGauche[ indMod ];
        ptGaucheM1 = polyConvexeGauche[ indModM1 ];
        ptGaucheP1 = polyConvexeGauche[ indModP1 ];

        indMod = ( indDroite + sizeDroite ) % sizeDroite;
        indModM1 = ( indDroite - 1 + sizeDroite ) % sizeDroite;
        indModP1 = ( indDroite + 1 + sizeDroite ) % sizeDroite;
        
        ptDroite = polyConvexeDroite[ indMod ];
        ptDroiteM1 = polyConvexeDroite[ indModM1 ];
        ptDroiteP1 = polyConvexeDroite[ indModP1 ];

        while( true )
        {
            if( estAuDessousNonStrictAvantApres( ptGauche, ptDroite, ptGaucheM1, ptGaucheP1 ) &&
                            estAuDessousNonStrictAvantApres( ptGauche, ptDroite, ptDroiteM1, ptDroiteP1 ) )
                break;

            if( !estAuDessousNonStrictAvantApres( ptGauche, ptDroite, ptGaucheM1, ptGaucheP1 ) )
            {
                indGauche++;
                indMod = ( indGauche + sizeGauche ) % sizeGauche;
                indModM1 = ( indGauche - 1 + sizeGauche ) % sizeGauche;
                indModP1 = ( indGauche + 1 + sizeGauche ) % sizeGauche;
                
                ptGauche = polyConvexeGauche[ indMod ];
                ptGaucheM1 = polyConvexeGauche[ indModM1 ];
                ptGaucheP1 = polyConvexeGauche[ indModP1 ];
            }
            else
            {
                while( true ) // tant qu'il FAUT deplacer le point de droite
                {
                    if( estAuDessousNonStrictAvantApres( ptGauche, ptDroite, ptDroiteM1, ptDroiteP1 ) )
                        break;

                    indDroite--;

                    indMod = ( indDroite + sizeDroite ) % sizeDroite;
                    indModM1 = ( indDroite - 1 + sizeDroite ) % sizeDroite;
                    indModP1 = ( indDroite + 1 + sizeDroite ) % sizeDroite;

                    ptDroite = polyConvexeDroite[ indMod ];
                    ptDroiteM1 = polyConvexeDroite[ indModM1 ];
                    ptDroiteP1 = polyConvexeDroite[ indModP1 ];
                }
            }
        }
        
        int indGaucheHaut = ( indGauche + sizeGauche ) % sizeGauche;
        int indDroiteHaut = ( indDroite + sizeDroite ) % sizeDroite;
                
        // Counts left vertices from indGaucheHaut forward to indGaucheBas inclusive, wrapping past
        // the end: with sizeGauche 5, Haut 3 and Bas 1 the arc is 3,4,0,1 and the size is
        // 5-3+1+1=4.
        int newSizeGauche;
        if( indGaucheHaut <= indGaucheBas )
            newSizeGauche = indGaucheBas - indGaucheHaut + 1;
        else
            newSizeGauche = sizeGauche - indGaucheHaut + indGaucheBas + 1;
        
        int newSizeDroite;
        if( indDroiteBas <= indDroiteHaut )
            newSizeDroite = indDroiteHaut - indDroiteBas + 1;
        else
            newSizeDroite = sizeDroite - indDroiteBas + indDroiteHaut + 1;

        // The left arc comes first, then the right arc from indDroiteBas to indDroiteHaut, which
        // closes back onto indGaucheHaut.
        Point2DInt[] polyConvexeFusionne = new Point2DInt[ newSizeGauche + newSizeDroite ];
        
        if( indGaucheHaut <= indGaucheBas )
            System.arraycopy( polyConvexeGauche, indGaucheHaut, polyConvexeFusionne, 0, newSizeGauche );
        else
        {
            // A wrapping arc is copied in two pieces, from indGaucheHaut to the array end and then
            // from index 0; in the example above that is 3,4, then 0,1.
            int nbCopie1 = sizeGauche - indGaucheHaut; 
            System.arraycopy( polyConvexeGauche, indGaucheHaut, polyConvexeFusionne, 0, nbCopie1 );
            int nbCopie2 = newSizeGauche - nbCopie1;
            System.arraycopy( polyConvexeGauche, 0, polyConvexeFusionne, nbCopie1, nbCopie2 );
        }
        
        if( indDroiteBas <= indDroiteHaut )
            System.arraycopy( polyConvexeDroite, indDroiteBas, polyConvexeFusionne, newSizeGauche, newSizeDroite );
        else
        {
            int nbCopie1 = sizeDroite - indDroiteBas; 
            System.arraycopy( polyConvexeDroite, indDroiteBas, polyConvexeFusionne, newSizeGauche, nbCopie1 );
            int nbCopie2 = newSizeDroite - nbCopie1;
            System.arraycopy( polyConvexeDroite, 0, polyConvexeFusionne, newSizeGauche + nbCopie1, nbCopie2 );
        }

        return polyConvexeFusionne;
    }
    
    /**
     * Returns the first index holding the smallest x, with ties kept at the earlier index, or -1
     * for an empty array.
     */
    private static int getIndicePointPlusAGauche(Point2DInt[] poly)
    {
        if( poly.length == 0 )
            return -1;
        
        int indPlusAGauche = 0;
        long xPlusAGauche = poly[0].getX();
        
        for( int i = 0 ; i < poly.length ; i++ )
        {
            Point2DInt pt = poly[i];
            if( pt.getX() < xPlusAGauche )
            {
                xPlusAGauche = pt.getX();
                indPlusAGauche = i;
            }
        }
        
        return indPlusAGauche;
    }

    /**
     * Mirror of getIndicePointPlusAGauche for the largest x.
     */
    private static int getIndicePointPlusADroite(Point2DInt[] poly)
    {
        if( poly.length == 0 )
            return -1;
        
        int indPlusADroite = 0;
        long xPlusADroite = poly[0].getX();
        
        for( int i = 0 ; i < poly.length ; i++ )
        {
            Point2DInt pt = poly[i];
            if( pt.getX() > xPlusADroite )
            {
                xPlusADroite = pt.getX();
                indPlusADroite = i;
            }
        }
        
        return indPlusADroite;
    }
    
    /**
     * Both neighbours of an endpoint must pass the test against the line through ptA and ptB.
     */
    private static boolean estAuDessusNonStrictAvantApres(Point2DInt ptA, Point2DInt ptB, Point2DInt ptAvant, Point2DInt ptApres)
    {
        return estAuDessusNonStrict( ptA, ptB, ptAvant ) && estAuDessusNonStrict( ptA, ptB, ptApres );
    }
    
    /**
     * Accepts codes 0 and 1 from Droite2DInt.getCoteDessusDessous and rejects every other code.
     */
    private static boolean estAuDessusNonStrict(Point2DInt ptA, Point2DInt ptB, Point2DInt ptP)
    {
        int cote = Droite2DInt.getCoteDessusDessous( ptA, ptB, ptP );

        switch( cote )
        {
            case 0 :
            case 1 :
                return true;
            default :
                return false;
        }
    }
    
    private static boolean estAuDessousNonStrictAvantApres(Point2DInt ptA, Point2DInt ptB, Point2DInt ptAvant, Point2DInt ptApres)
    {
        return estAuDessousNonStrict( ptA, ptB, ptAvant ) && estAuDessousNonStrict( ptA, ptB, ptApres );
    }

    /**
     * Accepts codes 1 and 2, so code 1 satisfies both this test and estAuDessusNonStrict.
     */
    private static boolean estAuDessousNonStrict(Point2DInt ptA, Point2DInt ptB, Point2DInt ptP)
    {
        int cote = Droite2DInt.getCoteDessusDessous( ptA, ptB, ptP );
        
        switch( cote )
        {
            case 1 :
            case 2 :
                return true;
            default :
                return false;
        }
    }
    
    /**
     * Orders points by x and then by y, which filtreMemeX needs so that each run of equal x begins
     * at its lowest point.
     */
    private static class ComparatorPoint2DX implements Comparator
    {
        @Override
        public int compare(Object o1, Object o2)
        {
            // Because instanceof is false for null, a null argument also ends here with
            // UnsupportedOperationException.
            boolean bOK = ( o1 instanceof Point2DInt ) && ( o2 instanceof Point2DInt );
            if (! bOK ) throw new UnsupportedOperationException();

            Point2DInt pt1 = (Point2DInt) o1;
            Point2DInt pt2 = (Point2DInt) o2;
            
            if( (pt1 == null) || (pt2 == null) )
                return -1;
            
            if( pt1.getX() < pt2.getX())
                return -1;
            else if( pt1.getX() == pt2.getX())
            {
                if( pt1.getY() < pt2.getY())
                    return -1;
                else if( pt1.getY() == pt2.getY())
                    return 0;
                else
                    return 1;
            }
            else
                return 1;
        }
    }
    
    public static class PolygoneConvexeIntInvalideException extends Exception
    {
        private static final long serialVersionUID = 5895571549384841503L;

        public PolygoneConvexeIntInvalideException()
        {
            super();
        }
    }
}
