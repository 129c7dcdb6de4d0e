package fr.pelnenia.math.geom3d;

import java.util.Arrays;

/**
 * Décrit une transformation linéaire en dimension 3.
 * <p>
 * Les transformations sont données sous forme de matrice 4×4, elles permettent donc les transformations suivantes :
 * <ul>
 * <li>rotation;</li>
 * <li>translation;</li>
 * <li>changement de référentiel;</li>
 * <li>changement d'échelle;</li>
 * </ul>
 * Ces opérations peuvent s'effectuer en combinant les opérations précédentes (grâce à {@link #mult(Transformation3D)}). Par exemple, pour changer le
 * référentiel et appliquer ensuite une rotation sur un point, il faut :
 * <ol>
 * <li>déterminer un transformation positionnant le point dans le nouveau repère;</li>
 * <li>composer cette transformation avec une rotation;</li>
 * <li>appliquer la transformation au point;</li>
 * </ol>
 * Pour une rotation sur place (transformation plus complexe), on doit :
 * <ol>
 * <li>recentrer le point de rotation sur l'origine;</li>
 * <li>appliquer la rotation;</li>
 * <li>remettre le point à sa place initiale;</li>
 * </ol>
 * Il est évident que la translation est une transformation affine, une opération similaire devrait être possible sur Vecteur3D pour proposer exactement les
 * mêmes fonctionnalités.
 *
 */
public final class Transformation3D
{
   /**
    * Transformation identité.
    *
    * @return l'identité (partagée par la JVM !), laisse le point inchangé.
    */
   public static Transformation3D identity()
   {
      // The shared instance is safe to hand out only because no public method mutates mat.
      return IDENTITY;
   }


   /**
    * Création d'une transformation par translation.
    *
    * @param vecteur
    *           le vecteur représentant la translation (ne doit pas être null)
    * @return une transformation translatant de <code>vecteur</code> les points lorsqu'il les transforme
    */
   public static Transformation3D translation(Vecteur3D vecteur)
   {
      Transformation3D trans = new Transformation3D();

      // Row-major 4x4: index 4*row+col, so 3, 7 and 11 form the translation column.
      trans.mat[0 + 3] = vecteur.getX();
      trans.mat[4 + 3] = vecteur.getY();
      trans.mat[8 + 3] = vecteur.getZ();

      return trans;
   }


   /**
    * Calcule une transformation réalisant une rotation passant par le centre du référentiel, d'un angle donné autour d'un axe de rotation.
    * <p>
    * Pour que la rotation soit bien définie, les axes de rotations ne peuvent pas être nuls, par contre, ils n'ont pas besoin d'être normalisés (de
    * longueur 1). Prenons les deux vecteurs V1=<code>Vecteur3D(0, 1, 0)</code> et V2=<code>Vecteur3D(0, 5, 0)</code>, alors l'appel
    * <code>rotation(V1, pi/2))</code> est quivalent à l'appel <code>rotation(V2, pi/2))</code>. Par contre, la rotation autour de <code>V3 =
    * Vecteur(0, 0, 0)</code> n'est pas possible.
    *
    * @param axe
    *           l'axe autour duquel la rotation est effectuée ne peut pas être null.
    * @param angle
    *           l'angle de la rotation (en radian), doit être convertit dans cette unité, si besoin est (par exemple : <code>45*Math.PI/180</code>)
    * @return la transformation de rotation
    */
   public static Transformation3D rotation(Vecteur3D axe,
                                           double angle)
   {
      Transformation3D trans = new Transformation3D();

      double x, y, z;
      x = axe.getX();
      y = axe.getY();
      z = axe.getZ();

      double w, f;

      // Quaternion de la rotation
      angle *= 0.5;
      w = Math.cos(angle);
      f = Math.sin(angle) / Math.sqrt(x * x + y * y + z * z);
      x *= f;
      y *= f;
      z *= f;

      double ww, wx, wy, wz, xx, yy, zz, xy, xz, yz, s;
      ww = w * w;
      wx = w * x;
      wy = w * y;
      wz = w * z;
      xx = x * x;
      yy = y * y;
      zz = z * z;
      xy = x * y;
      xz = x * z;
      yz = y * z;
      // s = w²-|v|²; with a unit quaternion the diagonal becomes 1 - 2(y²+z²), and so on.
      s = ww - xx - yy - zz;


      trans.mat[0 + 0] = s + 2 * xx;
      // Element (0,1) is 2(xy+wz) and element (1,0) below is 2(xy-wz), which is the standard
      // rotation matrix transposed, so the sign convention of the angle depends on that layout.
      trans.mat[0 + 4] = 2 * (xy + wz);
      trans.mat[0 + 8] = 2 * (xz - wy);

      trans.mat[1 + 0] = 2 * (xy - wz);
      trans.mat[1 + 4] = s + 2 * yy;
      trans.mat[1 + 8] = 2 * (yz + wx);

      trans.mat[2 + 0] = 2 * (xz + wy);
      trans.mat[2 + 4] = 2 * (yz - wx);
      trans.mat[2 + 8] = s + 2 * zz;


      return trans;

   }


   /**
    * Calcule une transformation réalisant une rotation passant par le centre du référentiel, d'un angle donné autour d'un axe de rotation.
    * <p>
    * Pour que la rotation soit bien définie, les axes de rotations ne peuvent pas être nuls, par contre, ils n'ont pas besoin d'être normalisés (de
    * longueur 1). Prenons les deux vecteurs V1=<code>Vecteur3D(0, 1, 0)</code> et V2=<code>Vecteur3D(0, 5, 0)</code>, alors l'appel
    * <code>rotation(V1, pi/2))</code> est quivalent à l'appel <code>rotation(V2, pi/2))</code>. Par contre, la rotation autour de <code>V3 =
    * Vecteur(0, 0, 0)</code> n'est pas possible.
    *
    * @param axe
    *           l'axe autour duquel la rotation est effectuée ne peut pas être null.
    * @param angle
    *           l'angle de la rotation (en radian), doit être convertit dans cette unité, si besoin est (par exemple : <code>45*Math.PI/180</code>)
    * @return la transformation de rotation
    */
   public static Transformation3D rotation(Direction3D axe,
                                           double angle)
   {
      return rotation(axe.getVecteur(), angle);
   }


   /**
    * Calcule une transformation réalisant une rotation d'un angle donné autour d'un axe de rotation, passant par un point précis.
    * <p>
    * Les axes et points de rotations ne peuvent pas être nuls.
    *
    * @param origine
    *           le point origine de l'axe de rotation (ne doit pas être null)
    * @param direction
    *           l'axe autour duquel la rotation est effectuée (lignes de niveau par rapport à l'axe, plan perpendiculaire au vecteur). Ne doit pas être null.
    * @param angle
    *           l'angle de la rotation (en radian), doit être convertit dans cette unité, si besoin est (par exemple : <code>45*Math.PI/180</code>)
    * @return la transformation de rotation
    */
   public static Transformation3D rotation(Point3D origine,
                                           Vecteur3D direction,
                                           double angle)
   {
      // Moves origine to the world origin, rotates, then moves it back; mult applies the
      // right-hand factor first.
      Transformation3D translation1 = Transformation3D.translation(new Vecteur3D(origine, Point3D.ORIGINE));
      Transformation3D rotation = Transformation3D.rotation(direction, angle);
      Transformation3D translation2 = Transformation3D.translation(new Vecteur3D(Point3D.ORIGINE, origine));

      Transformation3D trans = translation2.mult(rotation.mult(translation1));

      return trans;
   }


   /**
    * Calcule une transformation réalisant une rotation d'un angle donné autour d'un axe de rotation, passant par un point précis.
    * <p>
    * Les axes et points de rotations ne peuvent pas être nuls.
    *
    * @param origine
    *           le point origine de l'axe de rotation (ne doit pas être null)
    * @param direction
    *           l'axe autour duquel la rotation est effectuée (lignes de niveau par rapport à l'axe, plan perpendiculaire au vecteur). Ne doit pas être null.
    * @param angle
    *           l'angle de la rotation (en radian), doit être convertit dans cette unité, si besoin est (par exemple : <code>45*Math.PI/180</code>)
    * @return la transformation de rotation
    */
   public static Transformation3D rotation(Point3D origine,
                                           Direction3D direction,
                                           double angle)
   {
      return rotation(origine, direction.getVecteur(), angle);
   }


   /**
    * Calcule une transformation réalisant une rotation d'un angle donné autour d'une droite.
    * <p>
    * L'axe de rotation ne peut pas être null.
    *
    * @param axe
    *           l'axe autour duquel la rotation est effectuée ne peut pas être null.
    * @param angle
    *           l'angle de la rotation (en radian), doit être convertit dans cette unité, si besoin est (par exemple : <code>45*Math.PI/180</code>)
    * @return la transformation de rotation
    */
   public static Transformation3D rotation(Droite3D axe,
                                           double angle)
   {
      return rotation(axe.getOrigine(), axe.getDirection(), angle);
   }


   /**
    * Création d'une transformation basée sur un repère 3D.
    * <p>
    * La transformation obtenue (r) est :
    *
    * <pre>
    * (r) : MonPt => (monpt dans le nouveau repère)
    * </pre>
    *
    * Par exemple, pour modélisation un "look at" : le première paramètre est le repère orienté vers la cible (cible à l'origine, oeil en z, ...), le second
    * est le repère courant. Ainsi, on peut ré-exprimer le repère courant dans le repère orienté vers la cible.
    *
    * @param repere
    *           le repère, ne doit pas être <code>null</code>
    * @return une transformation imposant le repère spécifié en paramètre de <i>cette</i> méthode (c'est à dire, les coordonnées du point en paramètre sont
    *         celle qu'il aurait dans le repère spécifié dans les paramètres).
    */
   public static Transformation3D repere(Repere3D repere)
   {
      Transformation3D trans = new Transformation3D();

      Direction3D dx = repere.getDx();
      // The axes go into the columns, so the matrix maps local coordinates to absolute ones;
      // repereInv is its inverse for an orthonormal frame.
      trans.mat[0 + 0] = dx.getX();
      trans.mat[0 + 4] = dx.getY();
      trans.mat[0 + 8] = dx.getZ();

      Direction3D dy = repere.getDy();
      trans.mat[1 + 0] = dy.getX();
      trans.mat[1 + 4] = dy.getY();
      trans.mat[1 + 8] = dy.getZ();

      Direction3D dz = repere.getDz();
      trans.mat[2 + 0] = dz.getX();
      trans.mat[2 + 4] = dz.getY();
      trans.mat[2 + 8] = dz.getZ();

      Point3D r_origine = repere.getOrigine();
      trans.mat[0 + 3] = r_origine.getX();
      trans.mat[4 + 3] = r_origine.getY();
      trans.mat[8 + 3] = r_origine.getZ();

      trans.mat[12] = 0;
      trans.mat[13] = 0;
      trans.mat[14] = 0;
      trans.mat[15] = 1;

      return trans;
   }

   //
   // Pour faire la transfo inverse ... on reprend la même et on inverse la matrice M en prenant K l'inverse de M.
   //
   // (CP) M1 => M2
   // M2 = N2 * K1 * M1
   // avec M1 = N1 * K1
   // et M2 = N2 * K2
   //
   // Notre matrice de transformation est M.
   // On pose alors K l'inverse de M. Donc on a K = K2 * N2^-1 * N1 * K1^-1
   // K n'est autre que le repere transformé ([M]^-1 * [I] * [M]).
   //
   // En simplifiant le numérateur, on voit que la matrice K est la matrice formée
   // avec la transposée de N1 et de -trans(N1) * trans(K1).
   //
   // K = [ tr(N1) ] [ -trans(N1) * trans(K1) ]
   // [ 0 ] [ 1 ]
   //
   // En reprenant le repère de dimension 3, on voit que la matrice rotation
   // formé à partir des trois directions de xgoRepere3d est la simplement
   // transposé de la matrice N1 ... (pour ceux connaissant le produit matriciel, s'en assurer par vous même!)
   // (Il suffit de reprendre un mat33 mat(3, 3, nxgoRepere->getRotX(), nxgoRepere->getRotY(), nxgoRepere->getRotZ()).
   // Ensuite, le repère absolu étant le repère unité, alors K1^-1 = K1).
   //
   // Ensuite, -trans(N1) * trans(K1) donne le vecteur dont les composantes sont les scalaires:
   // (-origine * Xi) pour i allant de 0 à 3 (X[0] => Dx, etc... et on a le Point: (0, 0, 0) = origine - 1 * origine).
   //
   public static Transformation3D repereInv(Repere3D repere)
   {
      Transformation3D trans = new Transformation3D();

      Direction3D dx = repere.getDx();
      // The axes go into the rows, which is the transpose and therefore the inverse rotation only
      // when the axes are orthonormal.
      trans.mat[0 + 0] = dx.getX();
      trans.mat[0 + 1] = dx.getY();
      trans.mat[0 + 2] = dx.getZ();

      Direction3D dy = repere.getDy();
      trans.mat[4 + 0] = dy.getX();
      trans.mat[4 + 1] = dy.getY();
      trans.mat[4 + 2] = dy.getZ();

      Direction3D dz = repere.getDz();
      trans.mat[8 + 0] = dz.getX();
      trans.mat[8 + 1] = dz.getY();
      trans.mat[8 + 2] = dz.getZ();

      Point3D r_origine = repere.getOrigine();
      double[] origine = {r_origine.getX(), r_origine.getY(), r_origine.getZ()};
      // Translation = -R·origine, so the frame origin maps to (0,0,0).
      trans.mat[0 + 3] = -(trans.mat[0 + 0] * origine[0] + trans.mat[0 + 1] * origine[1] + trans.mat[0 + 2] * origine[2]);
      trans.mat[4 + 3] = -(trans.mat[4 + 0] * origine[0] + trans.mat[4 + 1] * origine[1] + trans.mat[4 + 2] * origine[2]);
      trans.mat[8 + 3] = -(trans.mat[8 + 0] * origine[0] + trans.mat[8 + 1] * origine[1] + trans.mat[8 + 2] * origine[2]);

      trans.mat[12] = 0;
      trans.mat[13] = 0;
      trans.mat[14] = 0;
      trans.mat[15] = 1;

      return trans;
   }


   /**
    * Retourne la matrice de transformation permettant de passer du repere1 au repere2.
    *
    * @return la matrice de transformation
    */
   @Deprecated
   public static Transformation3D repere(Repere3D repere1,
                                         Repere3D repere2)
   {
      // Maps absolute to repere1-local coordinates, then treats them as repere2-local and returns
      // them to absolute.
      return Transformation3D.repere(repere2).mult(Transformation3D.repereInv(repere1));
   }


   /**
    * Création d'une transformation par changement d'échelle.
    *
    * @param coeffX
    *           coefficient multiplicatif selon l'axe des X
    * @param coeffY
    *           coefficient multiplicatif selon l'axe des Y
    * @param coeffZ
    *           coefficient multiplicatif selon l'axe des Z
    * @return une transformation changeant l'échelle des points lorsqu'il les transforme
    */
   public static Transformation3D scale(double coeffX,
                                         double coeffY,
                                         double coeffZ)
   {
      Transformation3D trans = new Transformation3D();

      trans.mat[0 + 0] = coeffX;

      trans.mat[4 + 1] = coeffY;

      trans.mat[8 + 2] = coeffZ;

      return trans;
   }


   /**
    * Création d'une transformation par changement d'échelle.
    *
    * @param coeff
    *           coefficient multiplicatif selon les axes des X, Y et Z (identique pour les 3)
    * @return une transformation changeant l'échelle des points lorsqu'il les transforme
    */
   public static Transformation3D scale(double coeff)
   {
      return Transformation3D.scale(coeff, coeff, coeff);
   }


   /**
    * Création d'une transformation par changement d'échelle.
    *
    * @param center
    *           Le centre de l'échelle (Point3D) (le point qui reste inchangé par cette opération)
    * @param coeff
    *           coefficient multiplicatif selon les axes des X, Y et Z (identique pour les 3)
    * @return une transformation changeant l'échelle des points lorsqu'il les transforme
    */
   public static Transformation3D scale(Point3D center, double coeff)
   {
      Vecteur3D vec = new Vecteur3D(Point3D.ORIGINE, center);
      Transformation3D translation1 = Transformation3D.translation(vec.inv());
      Transformation3D scale = Transformation3D.scale(coeff, coeff, coeff);
      Transformation3D translation2 = Transformation3D.translation(vec);

      // Right to left: move center to the origin, scale, move back; center stays fixed.
      return translation2.mult(scale).mult(translation1);
   }


   /**
    * Retourne la valeur d'un coefficient de la matrice de transformation en coordonnées homogènes.
    *
    * @param i
    *           la ligne du coefficient
    * @param j
    *           la colone du coefficient
    * @return la valeur du coefficient
    */
   public double getValue(int i,
                          int j)
   {
      return mat[4 * i + j];
   }


   /**
    * Transforme un point donné par ses coordonnées sous forme d'un tableau de 4 <code>double</code>.
    *
    * @param coords
    *           les coordonnées du point à transformer (au format de coordonnées homogènes)
    * @return les coordonnées du point transformé (également au format de coordonnées homogènes)
    */
   public double[] transform(double[] coords)
   {
      // Uses the full fourth row, so w is returned undivided.
      double[] out = new double[4];
      out[0] = coords[0] * mat[0 + 0] + coords[1] * mat[0 + 1] + coords[2] * mat[0 + 2] + coords[3] * mat[0 + 3];
      out[1] = coords[0] * mat[4 + 0] + coords[1] * mat[4 + 1] + coords[2] * mat[4 + 2] + coords[3] * mat[4 + 3];
      out[2] = coords[0] * mat[8 + 0] + coords[1] * mat[8 + 1] + coords[2] * mat[8 + 2] + coords[3] * mat[8 + 3];
      out[3] = coords[0] * mat[12 + 0] + coords[1] * mat[12 + 1] + coords[2] * mat[12 + 2] + coords[3] * mat[12 + 3];

      return out;
   }

   /**
    * Application de la transformation à un ensemble de points.
    * <p>
    * Les points sont tous modifiés par la transformation. Chaque point est formé de 3 coordonnées consécutives dans le tableau.
    *
    * @param coords
    *           le tableau contenant les coordonnées des points à transformer
    * @param indexFirst
    *           l'index du premier point à transformer dans le tableau
    * @param n
    *           le nombre de points à transformer
    * @param step
    *           le décalage entre 2 points dans le tableau
    */
   public void applyOnPoints(double[] coords,
			     int indexFirst,
			     int n,
			     int step)
   {
      int index = indexFirst;
      for (int i = 0; i < n; i++, index += step)
      {
         double x = coords[index + 0];
         double y = coords[index + 1];
         double z = coords[index + 2];

         // Treats each point as having w = 1 and ignores the last row, which is exact for the
         // affine matrices built here; the array is changed in place.
         coords[index + 0] = x * mat[0 + 0] + y * mat[0 + 1] + z * mat[0 + 2] + mat[0 + 3];
         coords[index + 1] = x * mat[4 + 0] + y * mat[4 + 1] + z * mat[4 + 2] + mat[4 + 3];
         coords[index + 2] = x * mat[8 + 0] + y * mat[8 + 1] + z * mat[8 + 2] + mat[8 + 3];
      }
   }

   /**
    * Composition de la transformation avec une autre.
    *
    * @param trans
    *           la transformation par laquelle cette transformation est composée
    * @return la composée
    */
   public Transformation3D mult(Transformation3D trans)
   {
      Transformation3D res = new Transformation3D();

      int i, j, k;
      int indice;
      for (i = 0; i < 4; i++)
         for (j = 0; j < 4; j++)
         {
            indice = i * 4 + j;
            res.mat[indice] = 0.0;
            for (k = 0; k < 4; k++)
               res.mat[indice] += mat[i * 4 + k] * trans.mat[k * 4 + j];
         }

      return res;
   }


   private Transformation3D()
   {
      Arrays.fill(mat, 0.);
      // Every factory starts from the identity and overwrites only the entries it needs.
      mat[0] = mat[5] = mat[10] = mat[15] = 1.;
   }


   private final double[] mat = new double[16];
   private static final Transformation3D IDENTITY = new Transformation3D();
}
