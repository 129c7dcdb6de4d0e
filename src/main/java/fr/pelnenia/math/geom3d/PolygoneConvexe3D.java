package fr.pelnenia.math.geom3d;

import fr.pelnenia.math.geom2dold.PolygoneConvexe2D;
import fr.pelnenia.math.geom3dold.Triangle3D;

import java.awt.geom.Point2D;
import java.util.ArrayList;

/**
 * Représentation d'un polygone convexe dans un espace 3D.<br>
 * Le polygone est défini par ses sommets par l'intermédiaire d'un tableau de <code>Point3D</code>. Pour définir correctement un polygone il faut qu'au
 * minimum 3 points ne soient pas colinéaires, ni confondus.<br>
 * Lors de la création d'un polygone, les points ne doivent pas être redondants, ils seraient éliminés (seuls les sommets du polygone sont mémorisés).
 * <br>
 *
 * @see {@link PolygoneConvexe2D}
 *
 */
public class PolygoneConvexe3D
{
   /**
    * Constructeur.
    *
    * @param listePoints
    *           La liste des Point3D
    * @throws PolygoneConvexeInvalideException
    *            levée si les points sont dégénérés ou si le polygone ne peut pas être construit
    */
   public PolygoneConvexe3D(ArrayList<Point3D> listePoints) throws PolygoneConvexeInvalideException
   {
      Point3D[] tabPoints = new Point3D[listePoints.size()];
      listePoints.toArray(tabPoints);

      init(tabPoints);
   }

   /**
    * Constructeur.
    *
    * @param tabPoints
    *           Le tableau des Point3D
    * @throws PolygoneConvexeInvalideException
    *            levée si les points sont dégénérés ou si le polygone ne peut pas être construit
    */
   public PolygoneConvexe3D(Point3D[] tabPoints) throws PolygoneConvexeInvalideException
   {
      init(tabPoints);
   }



   /**
    * Projects every point onto the plane of a first non-degenerate triangle, delegates the convex
    * hull to PolygoneConvexe2D, then maps the kept 2D vertices back to the original Point3D
    * instances, so duplicates and interior points are dropped.
    */
   private void init(Point3D[] tabPoints) throws PolygoneConvexeInvalideException
   {
      // Récupération du plan
      Triangle3D trianglePlan = getTrianglePlan(tabPoints);
      // Null means fewer than three points, all points equal, or all collinear; no plane can be
      // defined.
      if (trianglePlan == null)
      {
         // Points dégénérés
         throw new PolygoneConvexeInvalideException();
      }
      Plan3D plan = trianglePlan.getPlan();

      // Récupération de la transformation permettant de passer des points du repère absolu au repère du plan
      Repere3D repereAbsolu = Repere3D.ABSOLU;
      Repere3D reperePlan = plan.getRepere();
      // Expresses absolute coordinates in the plane frame, so every point of the plane gets a
      // local Z near zero and only X and Y are kept.
      Transformation3D transformation = Transformation3D.repere(reperePlan, repereAbsolu);

      // Création du tableau des Point2D en sachant remonter aux Point3D correspondant
      // (classe enveloppe)
      Point2DRefPoint3D[] tabPt2D = new Point2DRefPoint3D[tabPoints.length];
      for (int i = 0; i < tabPoints.length; i++)
      {
         Point3D pt3D = tabPoints[i];
         Point3D ptTransforme = pt3D.transform(transformation);
         double x = ptTransforme.getX();
         double y = ptTransforme.getY();
         // The wrapper keeps the source Point3D, so the hull returns the caller's own points
         // rather than rebuilt ones.
         Point2DRefPoint3D pt2dRef = new Point2DRefPoint3D(x, y, pt3D);
         tabPt2D[i] = pt2dRef;
      }

      // Création du PolygoneConvexe2D
      PolygoneConvexe2D poly2D = null;
      try
      {
         poly2D = new PolygoneConvexe2D(tabPt2D);
      }
      catch (Exception e)
      {
         // Any failure of the 2D hull, whatever its cause, is reported as an invalid polygon.
         throw new PolygoneConvexeInvalideException();
      }

      // Retour aux Point3D
      Point2D[] tabPtsPoly2D = poly2D.getTabPoints();
      Point3D[] tabPtsPoly3D = new Point3D[tabPtsPoly2D.length];

      for (int i = 0; i < tabPtsPoly2D.length; i++)
      {
         // This cast holds only because the hull returns the very Point2D objects it was given.
         Point2DRefPoint3D pt2dRef = (Point2DRefPoint3D)tabPtsPoly2D[i];
         tabPtsPoly3D[i] = pt2dRef.getPoint3DRef();
      }

      tabPointsConvexes = tabPtsPoly3D;
   }


   /**
    * Picks pt1 as the first point, pt2 as the first point different from it, and pt3 as the first
    * later point not collinear with both; an empty array leaves pt1 null and yields null.
    */
   private Triangle3D getTrianglePlan(Point3D[] tabPoints)
   {
      int indPoints = 0;

      Point3D pt1 = null;
      Point3D pt2 = null;
      Point3D pt3 = null;

      if (indPoints < tabPoints.length)
      {
         pt1 = tabPoints[indPoints];
         indPoints++;
      }

      while (indPoints < tabPoints.length && pt2 == null)
      {
         Point3D ptCourant = tabPoints[indPoints];
         // Skips duplicates of pt1 so that pt1 and pt2 span a non-zero vector for the collinearity
         // test.
         if (!pt1.equals(ptCourant))
         {
            pt2 = ptCourant;
         }

         indPoints++;
      }

      while (indPoints < tabPoints.length && pt3 == null)
      {
         Point3D ptCourant = tabPoints[indPoints];
         if (!colineaires(pt1, pt2, ptCourant))
         {
            pt3 = ptCourant;
         }

         indPoints++;
      }

      if (pt1 == null || pt2 == null || pt3 == null)
      {
         // Points dégénérés
         return null;
      }
      else
      {
         return new Triangle3D(pt1, pt2, pt3);
      }
   }


   /**
    * Points are collinear when AB x BC is the zero vector; with a coincident pair one vector is
    * zero, so the result is also true.
    */
   private static boolean colineaires(Point3D pt1,
                                      Point3D pt2,
                                      Point3D pt3)
   {
      Vecteur3D v12 = new Vecteur3D(pt1, pt2);
      Vecteur3D v23 = new Vecteur3D(pt2, pt3);
      return v12.cross(v23).estNul();
   }



   private Point3D[] tabPointsConvexes;



   /**
    * Retourne le tableau des sommets du polygone convexe.
    *
    * @return le tableau des Point3D sommets du polygone
    */
   public Point3D[] getTabPoints()
   {
      return this.tabPointsConvexes;
   }



   /**
    * Carries no message; both the degenerate-points case and a hull failure raise it.
    */
   public static class PolygoneConvexeInvalideException extends Exception
   {
      private static final long serialVersionUID = -3686364378547933752L;
   }



   /**
    * Utilisée en interne pour faire le lien entre les <code>Point2D</code> du <code>PolygoneConvexe2D</code> et les éléments <code>Point3D</code>
    * ayant servi à baser sa création.
    */
   private static class Point2DRefPoint3D extends Point2D.Double
   {
      /**
       * Coordinates are the point's position in the plane frame; ptRef is the Point3D it came
       * from.
       */
      public Point2DRefPoint3D(double x,
                               double y,
                               Point3D ptRef)
      {
         super(x, y);
         this.ptRef = ptRef;
      }


      public Point3D getPoint3DRef()
      {
         return this.ptRef;
      }



      private static final long serialVersionUID = -2462547465275193210L;
      private Point3D ptRef;
   }

}
