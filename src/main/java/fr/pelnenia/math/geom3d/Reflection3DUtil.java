package fr.pelnenia.math.geom3d;

/**
 * Utilitaires pour calculs de réflexion applicables entre autres au "raytracing".
 */
public final class Reflection3DUtil
{
   /**
    * Constructeur privé (classe utilitaire).
    *
    * @throws UnsupportedOperationException
    *            systématiquement
    */
   private Reflection3DUtil()
   {
      throw new UnsupportedOperationException();
   }



   /**
    * Calcule un vecteur réfléchi sur un plan.
    *
    * @param plan
    *           le plan sur lequel s'effectue la réflexion à partir du segment orienté depuis la source (rayon incident)
    * @param orientedSegment
    *           le segment orienté correspond au rayon incident entre source et plan de réflexion
    * @return le <code>Segment3D</code> correspondant au rayon réfléchi, ou <code>null</code> s'il n'y a pas d'intersection. Le premier point du segment
    *         est le point d'impact sur le plan et le second point est situé sur le rayon réfléchi, à la distance restante du segment incident
    */
   public static Segment3D computeReflectionPlan(Plan3D plan,
                                                 Segment3D orientedSegment)
   {
      // Vérification des pré-requis
      if (plan == null)
         throw new IllegalArgumentException("plan can't be null.");

      if (orientedSegment == null)
         throw new IllegalArgumentException("orientedSegment can't be null.");
      //

      /*
       * Nomenclature:
       * A = point de départ du rayon incident
       * B = point d'arrivée du rayon incident
       * I = point d'impact sur le plan
       * C = point sur le rayon réfléchi
       */
      Plan3D p = plan;
      Point3D ptA = orientedSegment.getPoint1();
      Point3D ptB = orientedSegment.getPoint2();
      // A null intersection means the segment does not reach the plane, and the method then
      // returns null.
      Point3D ptI = plan.calculerIntersection(orientedSegment);
      if (ptI == null)
      {
         return null;
      }
      else
      {
         // U points from B back to A, against the incident direction, so that at normal incidence
         // reusing U sends the ray back toward the source.
         Vecteur3D vectorU = new Vecteur3D(ptB, ptA).normalize();
         Vecteur3D vectorN = p.getNormale().getVecteur();
         Vecteur3D vectorV = vectorU.cross(vectorN);
         Vecteur3D vectorW;

         // U parallel to N gives a null cross product and therefore no rotation axis.
         if (vectorV.estNul())
         {
            // Incidence normale : le rayon repart vers la source
            vectorW = vectorU;
         }
         else
         {
            // Réflexion par rotation de la normale N autour du vecteur V
            // (produit vectoriel de U par N) de l'angle formé par U et N
            double angle = vectorU.angle(vectorN);

            Transformation3D rotation = Transformation3D.rotation(vectorV, angle);
            vectorW = vectorN.transform(rotation);
         }

         // IC a pour longueur AB - AI
         double distAB = ptA.distance(ptB);
         double distAI = ptI.distance(ptA);
         // The reflected leg gets the length of the incident segment left after the impact; for
         // example AB = 10 and AI = 4 give IC = 6.
         double distIC = distAB - distAI;

         Vecteur3D vectorIC = vectorW.withLength(distIC);
         Point3D ptC = ptI.add(vectorIC);

         return new Segment3D(ptI , ptC);
      }
   }


   /**
    * Calcule un vecteur réfléchi sur la surface d'un cylindre.
    *
    * @param cylinder
    *           le cylindre sur lequel s'effectue la réflexion à partir du segment orienté depuis la source (rayon incident)
    * @param orientedSegment
    *           le segment orienté correspond au rayon incident entre source et plan de réflexion
    * @return le <code>Segment3D</code> correspondant au rayon réfléchi, ou <code>null</code> s'il n'y a pas d'intersection. Le premier point du segment
    *         est le point d'impact sur le cylindre et le second point est situé sur le rayon réfléchi, à la distance restante du segment incident
    */
   public static Segment3D computeReflectionCylinder(InfiniteCylinderOnYAxis cylinder,
                                                     Segment3D orientedSegment)
   {
      // Vérification des pré-requis
      if (cylinder == null)
         throw new IllegalArgumentException("cylinder can't be null.");

      if (orientedSegment == null)
         throw new IllegalArgumentException("orientedSegment can't be null.");
      //

      /*
       * Création du plan tangent au cylindre passant par le point d'intersection
       * [cylinder, orientedSegment]
       */
      Point3D ptI = cylinder.computeFirstIntersectionPoint(orientedSegment);
      if (ptI == null)
      {
         return null;
      }
      else
      {
         // Drops Y because the cylinder axis is the Y axis, leaving the radial vector from the
         // axis to the impact point.
         Vecteur3D vectOI = new Vecteur3D(ptI.getX(), 0, ptI.getZ());
         Plan3D p = new Plan3D(ptI, new Direction3D(vectOI)); // Normale radiale, de l'axe vers le point d'impact
         //

         // Utilisation des caractéristiques du plan pour calculer le rayon réfléchi
         return computeReflectionPlan(p, orientedSegment);
      }
   }

}
