package fr.pelnenia.math.geom3d;

import fr.pelnenia.common.util.HashUtil;

/**
 * Représentation d'un segment dans l'espace défini par les extrémités.
 *
 */
public final class Segment3D
{
   /**
    * Constructeur.
    *
    * @param pt1
    *           l'extrémité 1 ne peut pas être <code>null</code>.
    * @param pt2
    *           l'extrémité 2 ne peut pas être <code>null</code>.
    * @throws IllegalArgumentException
    *            si l'extrémité <code>pt1</code> ou <code>pt2</code> vaut <code>null</code>
    */
   public Segment3D(Point3D pt1,
                    Point3D pt2)
   {
      // Both ends are non-null, so equals and hashCode never need to handle null.
      if (pt1 == null)
         throw new IllegalArgumentException("pt1 can't be null.");

      if (pt2 == null)
         throw new IllegalArgumentException("pt2 can't be null.");
      //

      this.pt1 = pt1;
      this.pt2 = pt2;
   }

   /**
    * Retourne le première extrémité du segment.
    *
    * @return le première extrémité du segment.
    */
   public Point3D getPoint1()
   {
      return this.pt1;
   }

   /**
    * Retourne la deuxième extrémité du segment.
    *
    * @return la deuxième extrémité du segment.
    */
   public Point3D getPoint2()
   {
      return this.pt2;
   }

   @Override
   public boolean equals(Object obj)
   {
      if (this == obj)
      {
         return true;
      }

      if (!(obj instanceof Segment3D))
      {
         return false;
      }

      Segment3D other = (Segment3D)obj;

      Point3D thisPt1 = this.getPoint1();
      Point3D thisPt2 = this.getPoint2();
      Point3D otherPt1 = other.getPoint1();
      Point3D otherPt2 = other.getPoint2();

      // Orientation matters: (A,B) is not equal to (B,A).
      return thisPt1.equals(otherPt1) && thisPt2.equals(otherPt2);

   }

   @Override
   public int hashCode()
   {
      int hash = HashUtil.seed();

      hash = HashUtil.hash(hash, this.pt1);
      hash = HashUtil.hash(hash, this.pt2);

      return hash;
   }

   @Override
   public String toString()
   {
      return this.getClass().getName() + "[pt1=" + this.pt1 + ",pt2=" + this.pt2 + "]";
   }

   private final Point3D pt1;
   private final Point3D pt2;

}
