package fr.pelnenia.math.geom3d;

import fr.pelnenia.civa.util.Util;
import fr.pelnenia.xtools.geom.g3d.Repere3d;

import java.io.File;
import java.util.StringTokenizer;

/**
 * Représentation d'un repère 3D, c'est à dire d'une origine et d'une orientation.
 */
public class Repere3D
{
   /**
    * Le repère 3D absolu : la position est égale à Point3D.ORIGINE et la base orthonormale à Orientation3D.CANONIQUE.
    */
   public static final Repere3D ABSOLU = new Repere3D(Point3D.ORIGINE, Orientation3D.CANONIQUE);



   /**
    * The fields are not copied; origine and orientation are shared with the caller.
    */
   public Repere3D(Point3D origine,
                   Orientation3D orientation)
   {
      // les paramètres null sont autorisés
      this.origine = origine;
      this.orientation = orientation;
   }


   // conversion depuis un repere de la biblio xgode
   public Repere3D(Repere3d rep)
   {
      // Copies each component so this frame does not depend on the other library's objects.
      this.origine = new Point3D(rep.getOrigine().getX(), rep.getOrigine().getY(), rep.getOrigine().getZ());
      final Direction3D dx = new Direction3D(rep.getU().getX(), rep.getU().getY(), rep.getU().getZ());
      final Direction3D dy = new Direction3D(rep.getV().getX(), rep.getV().getY(), rep.getV().getZ());
      final Direction3D dz = new Direction3D(rep.getW().getX(), rep.getW().getY(), rep.getW().getZ());
      this.orientation = new Orientation3D(dx, dy, dz);
   }


   public Repere3D(Point3D origine,
                   Direction3D dx,
                   Direction3D dy,
                   Direction3D dz)
   {
      // les paramètres null sont autorisés
      this.origine = origine;
      this.orientation = new Orientation3D(dx, dy, dz);
   }


   /**
    * Construit un repère à partir d'une origine et de 2 vecteurs, les axes sont générés de la manière suivante:<br/>
    * Vecteur X = vx, vecteur Y = vy, vecteur Z = vx ^ vy.
    */
   public Repere3D(Point3D origine,
                   Vecteur3D vx,
                   Vecteur3D vy)
   {
      if (origine == null)
         throw new IllegalArgumentException("origine can't be null.");

      if (vx == null)
         throw new IllegalArgumentException("vx can't be null.");

      if (vy == null)
         throw new IllegalArgumentException("vy can't be null.");
      //

      this.origine = origine;
      // Only two axes are given here; the class comment states Z = vx ^ vy, which this
      // Orientation3D constructor must supply.
      this.orientation = new Orientation3D(new Direction3D(vx), new Direction3D(vy));
   }



   public Repere3D(Point3D origine,
                   Vecteur3D vx,
                   Vecteur3D vy,
                   Vecteur3D vz)
   {
      this.origine = origine;
      this.orientation = new Orientation3D(new Direction3D(vx), new Direction3D(vy), new Direction3D(vz));
   }



   /**
    * Reads only the first line of the file: 12 space-separated numbers, the origin then the X, Y
    * and Z axes. Missing tokens or bad numbers throw.
    */
   public Repere3D(String filename)
   {
      File in = new File(filename);
      String[] tmp = Util.readFile(in);
      StringTokenizer st = new StringTokenizer(tmp[0]);
      this.origine = new Point3D(Double.parseDouble(st.nextToken()), Double.parseDouble(st.nextToken()), Double.parseDouble(st.nextToken()));
      final Direction3D vx = new Direction3D(Double.parseDouble(st.nextToken()), Double.parseDouble(st.nextToken()), Double.parseDouble(st.nextToken()));
      final Direction3D vy = new Direction3D(Double.parseDouble(st.nextToken()), Double.parseDouble(st.nextToken()), Double.parseDouble(st.nextToken()));
      final Direction3D vz = new Direction3D(Double.parseDouble(st.nextToken()), Double.parseDouble(st.nextToken()), Double.parseDouble(st.nextToken()));
      this.orientation = new Orientation3D(vx, vy, vz);
   }



   /**
    * Calcule un nouveau repere3D par translation de celui-ci par le vecteur en paramètre, en conservant son orientation.
    *
    * @param translation
    *           vecteur de déplacement du repere3D
    * @return le nouveau repere3D à la nouvelle position
    */
   public Repere3D calculer_translation(Vecteur3D translation)
   {
      return new Repere3D(this.origine.add(translation), this.orientation);
   }



   /**
    * Calcule un nouveau repere3D positionné au point en paramètre et de normale la direction normale passée en paramètre.
    *
    * @param position
    *           origine du repere3D
    * @param normale
    *           définit l'axe Z du repere3D
    * @return le nouveau repere3D. Le repere3D ainsi créé aura comme origine 'position' et comme axe Z la direction de 'normale'. Le repere3D créé est tel
    *         que l'axe X est toujours horizontal (d'angle de site nul) et l'axe Y est tel que le repere soit orthonormé.
    */
   public static Repere3D calculer_repere(Point3D position,
                                          Vecteur3D normale)
   {
      // Crossing the world Y axis with the normal gives an X axis with no Y part, which is the
      // horizontal axis the contract requires. A normal parallel to Y makes Ox zero.
      Vecteur3D Oy = new Vecteur3D(0, 1, 0);
      Vecteur3D Ox = Oy.cross(normale);
      // Y is recomputed so that Ox, Oy and the normal are mutually perpendicular.
      Oy = normale.cross(Ox);
      final Orientation3D orientation = new Orientation3D(new Direction3D(Ox), new Direction3D(Oy), new Direction3D(normale));
      return new Repere3D(position, orientation);
   }

   /**
    * Retourne une représentation tableau d'un repère
    * @param repere Le repère à sérialiser
    * @return Une représentaion tableau du repère
    */
   public static double[] toArray(final Repere3D repere)
   {
       // Layout: origin x,y,z, then Dx, Dy, Dz, 3 values each, 12 values in all; fromArray reads
       // the same order.
       final Point3D origine = repere.getOrigine();
       final Direction3D vx = repere.getDx();
       final Direction3D vy = repere.getDy();
       final Direction3D vz = repere.getDz();

       final double[] retour = {
           origine.getX(), origine.getY(), origine.getZ(),
           vx.getX(), vx.getY(), vx.getZ(),
           vy.getX(), vy.getY(), vy.getZ(),
           vz.getX(), vz.getY(), vz.getZ()
       };

       return retour;
   }

   /**
    * Construit un repère à partir d'un tableau de doubles
    * @param repere tableau représentant un repère
    * @return un objet repère3D
    */
   public static Repere3D fromArray(final double[] repere)
   {
       // Expects at least 12 values in the toArray layout.
       final Point3D origine = new Point3D(repere[0], repere[1], repere[2]);
       final Direction3D vx = new Direction3D(repere[3], repere[4], repere[5]);
       final Direction3D vy = new Direction3D(repere[6],repere[7], repere[8]);
       final Direction3D vz = new Direction3D(repere[9], repere[10], repere[11]);

       final Orientation3D orientation = new Orientation3D(vx, vy, vz);

       final Repere3D retour = new Repere3D(origine, orientation);

       return retour;
   }



   /**
    * A null origine or orientation makes this throw.
    */
   @Override
   public final boolean equals(Object obj)
   {
      if (obj instanceof Repere3D)
      {
         Repere3D repere = (Repere3D)obj;
         return this.origine.equals(repere.origine) && this.orientation.equals(repere.orientation);
      }
      return false;
   }

   @Override
   public final int hashCode()
   {
      return 31 * this.origine.hashCode() + this.orientation.hashCode();
   }



   /**
    * Test l'égalité par rapport à un autre repere3D, à epsilon près (comparaison des vecteurs et de l'origine).
    *
    * @param repere
    *           le repere3D à comparer (ne doit pas être null)
    * @param epsilon
    *           la tolérance
    * @return true si égaux ou false
    */
   public boolean estEgal(Repere3D repere,
                          double epsilon)
   {
      // Tolerant comparison, unlike equals, which compares exactly.
      return this.origine.estEgal(repere.getOrigine(), epsilon) && this.orientation.estEgal(repere.getOrientation(), epsilon);
   }



   /**
    * Retourne la position du repere3D
    *
    * @return le Point3D exprimant la position du repere
    */
   final public Point3D getOrigine()
   {
      return this.origine;
   }


   final public Orientation3D getOrientation()
   {
      return this.orientation;
   }


   /**
    * Retourne le système de coordonnée du repère.
    * <p>
    * Vx, unitaire est une vecteur parallèle à l'axe des X et vers le X croissant. <br>
    *
    * @return l'axe des X
    */
   @Deprecated
   final public Vecteur3D getVx()
   {
      return this.orientation.getDx().getVecteur();
   }


   /**
    * Retourne le système de coordonnée du repère.
    * <p>
    * Vy, unitaire est une vecteur parallèle à l'axe des Y et vers le Y croissant. <br>
    *
    * @return l'axe des Y
    */
   @Deprecated
   final public Vecteur3D getVy()
   {
      return this.orientation.getDy().getVecteur();
   }


   /**
    * Retourne le système de coordonnée du repère.
    * <p>
    * Vz, unitaire est une vecteur parallèle à l'axe des Z et vers le Z croissant. <br>
    *
    * @return l'axe de Z
    */
   @Deprecated
   final public Vecteur3D getVz()
   {
      return this.orientation.getDz().getVecteur();
   }


   final public Direction3D getDx()
   {
      return this.orientation.getDx();
   }


   final public Direction3D getDy()
   {
      return this.orientation.getDy();
   }


   final public Direction3D getDz()
   {
      return this.orientation.getDz();
   }


   final public Direction3D getDir(int i)
   {
      return this.orientation.getDir(i);
   }

   /**
    * Transformer un repere3D dans un autre.<br>
    *
    * @param transformation
    *           la fonction de transformation
    * @return le nouveau repere transformé
    */
   final public Repere3D transformer(Transformation3D transformation)
   {
      // Applies the same transformation to the origin and to the axes.
      return new Repere3D(this.origine.transform(transformation), this.orientation.transform(transformation));
   }


   /**
    * Permet d'obtenir une nouvelle orientation d'un repère par permutation des axes.
    *
    *
    * @param permutation
    *           la permutation à appliquer
    * @return Un repère dont les axes sont permutés
    */
   public Repere3D permute(Permutation3D permutation)
   {
      return new Repere3D(this.origine, this.orientation.permute(permutation));
   }


   @Override
   public String toString()
   {
      return "[Repere3D origine=" + this.origine + " orientation=" + this.orientation + "]";
   }



   private final Point3D origine;
   private final Orientation3D orientation;
}
