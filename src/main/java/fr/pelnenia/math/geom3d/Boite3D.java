package fr.pelnenia.math.geom3d;

import java.util.Arrays;

/** Represente une zone comprise entre deux bornes selon chaque axe. 
 */
public class Boite3D implements Cloneable 
{

    // definition de la boite englobante 
    public final static int X = 0 ;
    public final static int Y = 1 ;
    public final static int Z = 2 ;
    /**
     * Layout is {minX, maxX, minY, maxY, minZ, maxZ}, so axis a has its min at 2*a and its max at
     * 2*a+1.
     */
    private double _bounds[] ;

    /**
     * This shared box is public and not final, so a reassignment changes what every later user
     * sees.
     */
    public static Boite3D NULLE =
        new Boite3D(0.0,0.0,0.0,0.0,0.0,0.0) ;

    // Constructeur
    public Boite3D(double minX, double maxX, 
                   double minY, double maxY,
                   double minZ, double maxZ)
    {
        double bounds[] = {minX, maxX, minY, maxY, minZ, maxZ} ;
        // Copie du tableau
        _bounds = bounds.clone() ;
    }

    public Boite3D(double bounds[])
    {
        // The array is cloned so that a later change to the caller's array does not move this box;
        // its length is not checked.
        _bounds = bounds.clone() ;
    }

    /** Creation d'une boite englobante representant une boite invalide.
     * Utile pour etendre une boite jusqu'a sa taille minimale ou maximale
     * @param taille la taille souhaitee pour cette boite.
     */
    public static Boite3D boiteInvalide(double taille)
    {
        // Each min is above its max, so est_invalide() is true for taille > 0; a union with any
        // valid box keeps only the other box's bounds. Example: taille 1e30 gives [1e30,-1e30] on
        // every axis.
        return new Boite3D(taille, -taille,        // X
                           taille, -taille,        // Y
                           taille, -taille) ;            // Z

    }

    // methodes privees pour acces optimise aux donnees
    private double getMinAxe(int axe)
    {
      return _bounds[2*axe] ;
    }

    private double getMaxAxe(int axe)
    {
      return _bounds[2*axe+1] ;
    }
    
    private double getSizeAxe(int axe)
    {
        // This is negative on an inverted axis, e.g. -2*taille for a box from boiteInvalide.
        return    _bounds[2*axe+1] - _bounds[2*axe] ;
    }
    
    public double taille_min()
    {
        return getSizeAxe(axe_min()) ;
    }

    public double taille_max()
    {
        return getSizeAxe(axe_max());
    }

    public int axe_min()
    {
        // This start value means a box whose sizes are all 1e38 or more still reports axis 0.
        double min_size = 1.e38 ;
        int  min_i = 0 ;
        for (int i = 0; i < 3; i++)
        {
      double size = getSizeAxe(i) ;
            // A strict comparison keeps the first axis on ties, so a cube gives X.
            if (size < min_size)
            {
                min_size = size ;
                min_i = i ;
            }
        }

        return min_i ;
    }

    public int axe_max()
    {
        // Starting from 0.0 means that when every size is zero or negative, as for an invalid box,
        // axis 0 is returned.
        double max_size = 0.0 ;
        int  max_i = 0 ;
        for (int i = 0; i < 3; i++)
        {
            double size = getSizeAxe(i) ;
            if (size > max_size)
            {
                max_size = size ;
                max_i = i ;
            }
        }

        return max_i ;
    }

    public String toString()
    {
        StringBuffer buff = new StringBuffer() ;

          for (int i = 0; i < 3 ; i++)
          {
              buff.append("["+getMinAxe(i)+","+
                    getMaxAxe(i)+"]") ;
        }

        return buff.toString() ;
    }

    /** Teste si la boite est invalide.
     * Une boite est invalide si ses bornes
     * minimales sont plus hautes que ses bornes
     * maximales selon au moins un axe.
     */
    public boolean est_invalide()
    {
        for (int i = 0; i < 3; i++)
        {
            if (getMinAxe(i) > getMaxAxe(i))
            {
                return true ;
            }
        }
        return false ;
    }
    
    public Point3D centre() {
      return new Point3D((_bounds[1] + _bounds[0]) / 2.0,
                         (_bounds[3] + _bounds[2]) / 2.0,
                         (_bounds[5] + _bounds[4]) / 2.0);
    }

    //----- METHODES STATIQUES -----\\

    /** Union de deux boites 3D
     * @param boite1 la premiere boite a reunir
     * @param boite2 la deuxieme boite a reunir
     * @return reunion des deux boites
     */
    public static Boite3D union(Boite3D boite1, Boite3D boite2)
    {
        // Calcul des diagonales de la boite englobante
        // globale :
        double   xMin, yMin, zMin, xMax, yMax, zMax;
        // Bounds are merged axis by axis without checking validity, so the union of two invalid
        // boxes stays invalid.
        xMin = java.lang.Math.min(boite1.getMinX(), boite2.getMinX());
        yMin = java.lang.Math.min(boite1.getMinY(), boite2.getMinY());
        zMin = java.lang.Math.min(boite1.getMinZ(), boite2.getMinZ());
        xMax = java.lang.Math.max(boite1.getMaxX(), boite2.getMaxX());
        yMax = java.lang.Math.max(boite1.getMaxY(), boite2.getMaxY());
        zMax = java.lang.Math.max(boite1.getMaxZ(), boite2.getMaxZ());

        return new Boite3D( xMin, xMax, yMin, yMax, zMin, zMax);
    }

    //--------PUBLIC-----------------

    public Vecteur3D vecteur_axe_min()
    {
        // axe_min() only returns 0, 1 or 2, which match X, Y and Z, so the final return null is
        // never reached.
        switch (axe_min())
        {
            case X:
            {
                return Vecteur3D.VX ;
            }
            case Y:
            {
                return Vecteur3D.VY ;
            }
            case Z:
            {
                return Vecteur3D.VZ ;
            }
        }

        return null ;
    }

    public Vecteur3D vecteur_axe_max()
    {
        switch (axe_max())
        {
            case X:
            {
                return Vecteur3D.VX ;
            }
            case Y:
            {
                return Vecteur3D.VY ;
            }
            case Z:
            {
                return Vecteur3D.VZ ;
            }
        }

        return null ;
    }

    /**Abscisse minimale de la boite englobante de la piece.     */
    public double getMinX()
    {
      return _bounds[0] ;
    }

    /**Abscisse maximale de la boite englobante de la piece.     */
    public double getMaxX()
    {
      return _bounds[1] ;
    }

    /**Ordonnee minimale de la boite  englobante de la piece.    */
    public double getMinY()
    {
      return _bounds[2] ;
    }

    /**Ordonnee maximale de la boite englobante de la piece.     */
    public double getMaxY()
    {
        return _bounds[3] ;
    }

    /**Hauteur minimale de la boite englobante de la piece.      */
    public double getMinZ()
    {
        return _bounds[4] ;
    }

    /**Hauteur maximale de la boite englobante de la piece.      */
    public double getMaxZ()
    {
        return _bounds[5] ;
    }

    /** Rend la dimension de la boite englobante selon X.
     *@return dimension selon X.
     */
    public double getDX()
    {
        return getSizeAxe(X) ;
    }

    /** Rend la dimension de la boite englobante selon Y.
     *@return dimension selon Y.
     */
    public double getDY()
    {
        return getSizeAxe(Y) ;
    }

    /** Rend la dimension de la boite englobante selon Z.
     *@return dimension selon Z.
     */
    public double getDZ()
    {
        return getSizeAxe(Z) ;
    }


    public boolean intersecte(Boite3D boite) {
      return !disjoint(boite) ;

    }

    /** Teste si les volumes englobes par les deux boites se touchent ou
     * s'intersectent.
     *@return vrai si les volumes comportent des points communs;
     *        faux dans le cas contraire.
     */
    public boolean intersecteTouche(Boite3D boite) {
      // This uses the strict test, so faces that only touch still count as an intersection.
      return !disjointStrict(boite) ;

    }
    
    /** Teste si les volumes englobes par les deux boites ont une intersection
     * vide. Deux volumes disjoints ont une dimension inferieure a 3.
     *@return vrai si les volumes sont disjoints;
     *        faux dans le cas contraire.
     */
    public boolean disjointStrict(Boite3D boite) {
      double  xMin1, xMax1, yMin1, yMax1, zMin1, zMax1;
      double  xMin2, xMax2, yMin2, yMax2, zMin2, zMax2;

      xMin1 = getMinX(); xMax1 = getMaxX();
      yMin1 = getMinY(); yMax1 = getMaxY();
      zMin1 = getMinZ(); zMax1 = getMaxZ();

      xMin2 = boite.getMinX(); xMax2 = boite.getMaxX();
      yMin2 = boite.getMinY(); yMax2 = boite.getMaxY();
      zMin2 = boite.getMinZ(); zMax2 = boite.getMaxZ();

      //Calcul d'inclusion des parallelepipedes englobants
      return xMax1 < xMin2  ||  xMax2 < xMin1
             ||  yMax1 < yMin2  ||  yMax2 < yMin1
             ||  zMax1 < zMin2  ||  zMax2 < zMin1;
    }

    /** Teste si les volumes englobes par les deux boites ont une intersection
     * commune. Deux volumes disjoints ont une ou plusieurs dimensions nulles.
     *@return vrai si les volumes sont disjoints;
     *        faux dans le cas contraire.
     */
    public boolean disjoint(Boite3D boite) {
      double  xMin1, xMax1, yMin1, yMax1, zMin1, zMax1;
      double  xMin2, xMax2, yMin2, yMax2, zMin2, zMax2;

      xMin1 = getMinX(); xMax1 = getMaxX();
      yMin1 = getMinY(); yMax1 = getMaxY();
      zMin1 = getMinZ(); zMax1 = getMaxZ();

      xMin2 = boite.getMinX(); xMax2 = boite.getMaxX();
      yMin2 = boite.getMinY(); yMax2 = boite.getMaxY();
      zMin2 = boite.getMinZ(); zMax2 = boite.getMaxZ();

      //Calcul d'inclusion des parallelepipedes englobants
      return xMax1 <= xMin2  ||  xMax2 <= xMin1
             ||  yMax1 <= yMin2  ||  yMax2 <= yMin1
             ||  zMax1 <= zMin2  ||  zMax2 <= zMin1;
    }


    /**Prédicat d'appartenance d'un point au parallépipède englobant.
     *@param point  Point à tester
     *@return    Faux si le point est à l'extérieur du parallépipède;
     *           Vrai sinon
     *@see Point3D
     */
    public boolean contains(Point3D point)
    {
      double  xMin1, xMax1, yMin1, yMax1, zMin1, zMax1, xPt, yPt, zPt;

      xMin1 = getMinX(); xMax1 = getMaxX();
      yMin1 = getMinY(); yMax1 = getMaxY();
      zMin1 = getMinZ(); zMax1 = getMaxZ();

      xPt = point.getX(); yPt = point.getY(); zPt = point.getZ();

      // Points on the faces are inside; containsStrict excludes them.
      return xMin1 <= xPt  &&  xPt <= xMax1
             &&  yMin1 <= yPt  &&  yPt <= yMax1
             &&  zMin1 <= zPt  &&  zPt <= zMax1;
    }


    /**Prédicat d'appartenance d'un point à l'intérieur du parallépipède englobant.
     *@param point  Point à tester
     *@return    Faux si le point n'est pas strictement à l'intérieur du parallépipède;
     *           Vrai sinon
     *@see Point3D
     */
    public boolean containsStrict(Point3D point)
    {
      double  xMin1, xMax1, yMin1, yMax1, zMin1, zMax1, xPt, yPt, zPt;

      xMin1 = getMinX(); xMax1 = getMaxX();
      yMin1 = getMinY(); yMax1 = getMaxY();
      zMin1 = getMinZ(); zMax1 = getMaxZ();

      xPt = point.getX(); yPt = point.getY(); zPt = point.getZ();

      return xMin1 < xPt  &&  xPt < xMax1
             &&  yMin1 < yPt  &&  yPt < yMax1
             &&  zMin1 < zPt  &&  zPt < zMax1;
    }

    @Override
    public Object clone() 
    { 
      try
      {
        Boite3D cl = (Boite3D) super.clone();
        // Copie profonde
        cl._bounds = new double[_bounds.length] ;
        for (int i = 0; i < cl._bounds.length ; i++)
        {
          cl._bounds[i] = _bounds[i] ;
        }
      return cl ;
      }
      catch (java.lang.CloneNotSupportedException e)
      {
        // The class implements Cloneable, so this branch is not expected; with assertions off it
        // returns null.
        assert false ;
        return null ;
      }
    }

    @Override
    public int hashCode() {
      final int prime = 31;
      int result = 1;
      // Hashing on the array contents matches equals, which compares the six bounds with
      // Arrays.equals.
      result = prime * result + Arrays.hashCode(_bounds);
      return result;
    }

    @Override
    public boolean equals(Object obj) {
      if (this == obj)
        return true;
      if (obj == null)
        return false;
      if (getClass() != obj.getClass())
        return false;
      Boite3D other = (Boite3D) obj;
      // Exact comparison: -0.0 and 0.0 differ and NaN equals NaN, as in Arrays.equals on doubles.
      if (!Arrays.equals(_bounds, other._bounds))
        return false;
      return true;
    }
}
