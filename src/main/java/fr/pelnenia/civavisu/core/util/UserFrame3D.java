package fr.pelnenia.civavisu.core.util;

import fr.pelnenia.civa.math.CoordSystemImm;
import fr.pelnenia.xtools.geom.g1d.Interval;
import fr.pelnenia.xtools.geom.g2d.RectangularArea;

import java.io.Serializable;

/**
 * Repère méridien pour un document de type 3D.
 */
public class UserFrame3D implements Cloneable, Serializable {
   /**
    * Numéro de série.
    */
   private static final long serialVersionUID = 2734666390998024734L;
   
   /**
    * Epsilon pour la comparaison de deux distances exprimées en millimètres.
    */
   public static final double INTERVALLE_ERROR_MM = 0.03e-3;
   
   /**
    * Epsilon pour la comparaison de deux angles exprimés en radians.
    */
   public static final double INTERVALLE_ERROR_RAD = 0.03e-3;

   /**
    * Indique si le document est défini dans un système de coordonnées cylindriques.
    */
   private final boolean cylindric;
   
   /**
    * Indique si le contrôle est radial externe.
    */
   private final boolean isExternal;
   
   /**
    * L'intervalle en X exprimé en mm.
    */
   private final Interval dx;
   
   /**
    * L'intervalle en Y exprimé en mm.
    * En coordonnées cylindriques, il correspond à l'intervalle de la dimension axiale du contrôle.
    */
   private final Interval dy;
   
   /**
    * L'intervalle en Z exprimé en mm.
    */
   private final Interval dz;
   
   /**
    * L'intervalle du rayon en coordonnées cylindriques exprimé en mm.
    */
   private final Interval dr;
   
   /**
    * L'intervalle angulaire theta exprimé en radians.
    */
   private final Interval da;
   
   /**
    * La valeur de la profondeur du point de référence.
    */
   private final double absref;

   /**
    * Les valeurs du rayon réel.
    */
   private final Interval realDr;

   /**
    * Constructeur par défaut de la classe.
    */
   public UserFrame3D() {
      this.cylindric = false;
      this.isExternal = false;
      // The default frame is the unit cube, cartesian and internal, with full angle range -pi..pi.
      this.dx = new Interval(0.0, 1.0);
      this.dy = new Interval(0.0, 1.0);
      this.dz = new Interval(0.0, 1.0);
      this.dr = new Interval(0.0, 1.0);
      this.realDr = new Interval(0.0, 1.0);
      this.da = new Interval(-Math.PI, Math.PI);
      this.absref = 0.0;      
   }
   
   /**
    * Constucteur de la classe.
    * 
    * @param xmin
    *                la valeur minimale de x exprimée en mm.
    * @param ymin
    *                la valeur minimale de y exprimée en mm.
    * @param zmin
    *                la valeur minimale de z exprimée en mm.
    * @param absrmin
    *                 la valeur minimale de r dans la pièce exprimée en mm.
    * @param thetaMin
    *                 la valeur minimale de theta en radian.
    * @param xmax
    *                la valeur maximale de x exprimée en mm.
    * @param ymax
    *                la valeur maximale de y exprimée en mm.
    * @param zmax
    *                la valeur maximale de z exprimée en mm.
    * @param absrmax
    *                la valeur maximale de r dans la pièce exprimée en mm.
    * @param thetaMax
    *                la valeur maximale de theta en radian.
    * @param cyl
    *                un booléen qui vaut true si la pièce a une géométrie définie en coordonnées cylindriques.
    * @param isExt
    *                un booléen qui vaut true si le contrôle est radial externe, false s'il est radial interne.
    * @param absref
    *                un double qui vaut la valeur de la profondeur du point de référence.
    * @param realrmin
    *                un double qui vaut la valeur du R minimal.
    * @param realrmax
    *                un double qui vaut la valeur du R maximal.
    */
   public UserFrame3D(double xmin, double ymin, double zmin, double absrmin, double thetaMin, 
                      double xmax, double ymax, double zmax,double absrmax, double thetaMax, 
                      boolean cyl, boolean isExt, double absref, double realrmin, double realrmax) {
     
      // Only the cylindric and isExternal flags decide which intervals the depth getters read.
      this.cylindric = cyl;
      this.isExternal = isExt;
      this.dx = new Interval(xmin,  xmax);
      this.dy = new Interval(ymin,  ymax);
      this.dz = new Interval(zmin,zmax);
      this.dr = new Interval(absrmin, absrmax);
      // realDr is stored separately from dr, and no method in this class derives one from the
      // other.
      this.realDr = new Interval(realrmin, realrmax);
      this.da = new Interval(thetaMin, thetaMax);
      this.absref = absref;
   }
  
   /**
    * @return la valeur maximale en X exprimée en mm.
    */
   public double getXmax(){
     return this.dx.getMax();
   }
   
   /**
    * @return la valeur minimale en X exprimée en mm.
    */
   public double getXmin(){
     return this.dx.getMin();
   }

   /**
    * @return la portée en X exprimée en mm.
    */
   public Interval getDx(){
     // Intervals are returned without copying; the class has no setter for them.
     return this.dx;
   }
   
   /**
    * @return la portée en Y exprimée en mm.
    */
   public Interval getDy(){
      return this.dy;
   }
   
   /**
    * @return la portée en Z exprimée en mm.
    */
   public Interval getDz(){
      return this.dz;
   }
   
   /**
    * @return la portée en R exprimée en mm.
    */
   public Interval getDr(){
      return this.dr;
   }
   
   /**
    * @return la portée en R réelle exprimée en mm.
    */
   public Interval getRealDr(){
      return this.realDr;
   }

   /**
    * @return la portée en alpha exprimée en radians.
    */
   public Interval getDalpha(){
      return this.da;
   }
   
   /**
    * @return la valeur de la profondeur de la référence exprimée en mm.
    */
   public double getDepthRef(){
      return this.absref;
   }
   
   /**
    * @return la valeur maximale en Y exprimée en mm.
    */
   public double getYmax(){
     return this.dy.getMax();
   }

   /**
    * @return la valeur minimale en Y exprimée en mm.
    */
   public double getYmin(){
      return this.dy.getMin();
   }
   
   /**
    * @return la valeur maximale en Z exprimée en mm.
    */
   public double getZmax(){
      return this.dz.getMax();
    }

   /**
    * @return la valeur minimale en Z exprimée en mm.
    */
   public double getZmin(){
      return this.dz.getMin();
   }

   /**
    * @return la valeur maximale de r dans la pièce exprimée en mm.
    */
   public double getRmax(){
      return this.dr.getMax();
   }

   /**
    * @return la valeur minimale de r dans la pièce exprimée en mm.
    */
   public double getRmin(){
      return this.dr.getMin();
   }
   
   /**
    * @return la valeur maximale de theta en radian.
    */
   public double getThetaMax(){
      return this.da.getMax();
   }
   
   /**
    * @return la valeur minimale de theta en radian.
    */
   public double getThetaMin(){
      return this.da.getMin();
   }

   /**
    * @return la largeur exprimée en mm de la pièce. (portée en X)
    */
   public double getWidth(){
     return this.dx.getDelta();
   }
   
   /**
    * @return la hauteur exprimée en mm de la pièce. (portée en Y)
    */
   public double getHeight(){
     return this.dy.getDelta();
   }

   /**
    * @return la profondeur de la pièce exprimée en mm.
    */
   public double getDepth(){
      return this.dz.getDelta();
    }
   
   /**
    * @return la profondeur minimale exprimée en mm.
    */
   public double getDepthMin(){
      if (!cylindric)
      {
         // Cartesian depth is z measured from the reference depth, e.g. z in [10,30] with absref
         // 10 gives min 0.
         return this.dz.getMin() - this.absref;
      }
      else if (!this.isExternal)
      {
         // Radial internal case: depth grows with radius from absref.
         return this.dr.getMin() - this.absref;
      }
      else
      {
         // Radial external case: depth grows as radius shrinks, so the minimum depth comes from
         // the maximum radius, e.g. absref 50 and r in [40,48] gives 2.
         return this.absref - this.dr.getMax();
      }
   }
   
   
   /**
    * @return la profondeur maximale exprimée en mm.
    */
   public double getDepthMax(){
      if (!cylindric)
      {
         return this.dz.getMax() - this.absref;
      }
      else if (!this.isExternal)
      {
         return this.dr.getMax() - this.absref;
      }
      else
      {
         // Mirror of getDepthMin: the smallest radius gives the greatest external depth, e.g.
         // 50-40 = 10.
         return this.absref - this.dr.getMin();
      }
   }

   /**
    * Permet d'obtenir la projection suivant y d'un repère.
    * @param coords
    * @return la projection de la pièce suivant y. Les coordonnées sont exprimées en 2D.
    */
   public RectangularArea getProjectionXZ(CoordSystemImm coords) {
      double xmin = this.dx.getMin();
      double xmax = this.dx.getMax();
      double ymin = this.dy.getMin();
      double ymax = this.dy.getMax();
      double zmin = this.dz.getMin();
      double zmax = this.dz.getMax();
      
      // All eight corners of the box, so the bounding rectangle still covers it after a rotation.
      double[] pts = {xmin, ymin, zmin, 
                      xmax, ymin, zmin,
                      xmin, ymax, zmin,
                      xmin, ymin, zmax,
                      xmax, ymax, zmin,
                      xmax, ymin, zmax,
                      xmin, ymax, zmax,
                      xmax, ymax, zmax};
                     
      // transform rewrites pts in place, 8 points with 3 values each.
      coords.transform(pts,8,0);

      // The infinite seeds let the first corner set both bounds.
      double x2dmin = Double.POSITIVE_INFINITY;
      double z2dmin = Double.POSITIVE_INFINITY;
      double x2dmax = Double.NEGATIVE_INFINITY;
      double z2dmax = Double.NEGATIVE_INFINITY;
      
      for (int i=0;i<8;i++)
      {
         if (pts[3*i] < x2dmin) x2dmin = pts[3*i]; 
         if (pts[3*i] > x2dmax) x2dmax = pts[3*i];
         if (pts[3*i+2] < z2dmin) z2dmin = pts[3*i+2]; 
         if (pts[3*i+2] > z2dmax) z2dmax = pts[3*i+2]; 
      }
      
      // The axis-aligned bound of the transformed corners, using x and z while y is dropped.
      return new RectangularArea(x2dmin,z2dmin,x2dmax,z2dmax);
      
   }   

   /**
    * Permet d'obtenir la projection suivant z d'un repère.
    * @param coords
    * @return la projection de l'objet suivant z. Les coordonnées sont exprimées en 2D.
    */
   public RectangularArea getProjectionXY(CoordSystemImm coords) {
      double xmin = this.dx.getMin();
      double xmax = this.dx.getMax();
      double ymin = this.dy.getMin();
      double ymax = this.dy.getMax();
      double zmin = this.dz.getMin();
      double zmax = this.dz.getMax();
      
      double[] pts = {xmin, ymin, zmin, 
                      xmax, ymin, zmin,
                      xmin, ymax, zmin,
                      xmin, ymin, zmax,
                      xmax, ymax, zmin,
                      xmax, ymin, zmax,
                      xmin, ymax, zmax,
                      xmax, ymax, zmax};
                     
      coords.transform(pts,8,0);

      double x2dmin = Double.POSITIVE_INFINITY;
      double y2dmin = Double.POSITIVE_INFINITY;
      double x2dmax = Double.NEGATIVE_INFINITY;
      double y2dmax = Double.NEGATIVE_INFINITY;
      
      for (int i=0;i<8;i++)
      {
         if (pts[3*i] < x2dmin) x2dmin = pts[3*i]; 
         if (pts[3*i] > x2dmax) x2dmax = pts[3*i];
         if (pts[3*i+1] < y2dmin) y2dmin = pts[3*i+1]; 
         if (pts[3*i+1] > y2dmax) y2dmax = pts[3*i+1];    
      }
      
      // Bounds in transformed x and y, with z dropped.
      return new RectangularArea(x2dmin,y2dmin,x2dmax,y2dmax);
      
   }  
   
   /**
    * Permet d'obtenir la projection suivant x d'un repère.
    * @param coords
    * @return la projection de l'objet suivant x. Les coordonnées sont exprimées en 2D.
    */
   public RectangularArea getProjectionYZ(CoordSystemImm coords) {
      double xmin = this.dx.getMin();
      double xmax = this.dx.getMax();
      double ymin = this.dy.getMin();
      double ymax = this.dy.getMax();
      double zmin = this.dz.getMin();
      double zmax = this.dz.getMax();
      
      double[] pts = {xmin, ymin, zmin, 
                      xmax, ymin, zmin,
                      xmin, ymax, zmin,
                      xmin, ymin, zmax,
                      xmax, ymax, zmin,
                      xmax, ymin, zmax,
                      xmin, ymax, zmax,
                      xmax, ymax, zmax};
                     
      coords.transform(pts,8,0);

      double y2dmin = Double.POSITIVE_INFINITY;
      double z2dmin = Double.POSITIVE_INFINITY;
      double y2dmax = Double.NEGATIVE_INFINITY;
      double z2dmax = Double.NEGATIVE_INFINITY;
      
      for (int i=0;i<8;i++)
      {
         if (pts[3*i+1] < y2dmin) y2dmin = pts[3*i+1]; 
         if (pts[3*i+1] > y2dmax) y2dmax = pts[3*i+1];
         if (pts[3*i+2] < z2dmin) z2dmin = pts[3*i+2]; 
         if (pts[3*i+2] > z2dmax) z2dmax = pts[3*i+2];    
      }
      
      // Bounds in transformed y and z, with x dropped.
      return new RectangularArea(y2dmin,z2dmin,y2dmax,z2dmax);     
   }

   @Override
   public Object clone() {
      try {
         // Shallow copy: the Interval fields are shared, which is fine as long as no caller
         // changes them.
         return super.clone();
      }
      catch (CloneNotSupportedException e) {
         // Cannot happen because the class is Cloneable; the cause is kept on the error.
         InternalError exc = new InternalError();
         exc.initCause(e);
         throw exc;
      }
   }
}
