package fr.pelnenia.civavisu.core.util;

import java.awt.geom.Point2D;
import java.util.Comparator;

/**
 * Une classe collectant quelques utilitaires de géométrie
 */
public class Geometrie {

  /**
   * Retourne le carré de la distance entre le point mm et le segment [m1,m2].
   * <p>
   * Etant donnés trois point m1, m2 et mm de l'espace de dimensions 2, la fonction retourne
   * le carré de la distance entre le point mm et le segment [m1,m2].
   * @param x1 coordonnée x du point m1 bornant le segment
   * @param y1 coordonnée y du point m1 bornant le segment
   * @param x2 coordonnée x du point m2 bornant le segment
   * @param y2 coordonnée y du point m2 bornant le segment
   * @param x coordonnée x du point mm
   * @param y coordonnée y du point mm
   * @return le carré de la distance
   */
  public static double hproj(final double x1, final double y1, 
                              final double x2, final double y2, 
                              final double x, final double y) {
    // m1mx * m1m2 d'un coup
    double m1mxm1m2 = (x-x1)*(x2-x1)+(y-y1)*(y2-y1);
    // m1mx * m1mx d'un coup
    double m1mxm1m = (x-x1)*(x-x1)+(y-y1)*(y-y1);
    // si elle est inférieure à zero, m1 est le point le plus proche
    // il suffit de retourner m1mx
    if (m1mxm1m2 <= 0)
      return m1mxm1m;
    // This is the squared length of m1m2. When the projection goes past m2 (dot product >= squared
    // length), the closest point is m2.
    double m1m2xm1m2 = (x2-x1)*(x2-x1)+(y2-y1)*(y2-y1);
    // m2mx * m2mx
    double m2mxm2m = (x-x2)*(x-x2)+(y-y2)*(y-y2);
    // si la condition est remplie, m2 est le point le plus proche
    // il suffit de retourner m2mx
    if (m1mxm1m2 >= m1m2xm1m2)
      return m2mxm2m;
    
    // sinon on a m1mx^2 - (m1mx*m1m2)^2 / (m1m2^2)
    double tmp = m1mxm1m*m1m2xm1m2-m1mxm1m2*m1mxm1m2;
    return (tmp > 0 ? tmp / m1m2xm1m2 : 0);
  }
    
  /**
   * Manière générale de calculer la distance au carré entre le point défini par 
   * le tableau m à partir de moff et le segment défini par les deux tableaux m1 et m2 
   * chacun à partir de leur index m1off et m2off.
   * Cette méthode est une méthode pratique si vous disposez d'un tableau 
   * global dans un indice mini et maxi alternent.
   */
  public static double hproj(final double[] m1, final int m1off, 
                             final double[] m2, final int m2off, 
                             final double[] m, final int moff) {
    // Each point takes two consecutive values from its array, x at the offset and y at offset+1.
    return hproj(m1[m1off],m1[m1off+1],m2[m2off],m2[m2off+1],
                 m[moff],m[moff+1]);
  }
        

  /**
   * Manière générale de calculer la distance au carré entre le point m
   * et le segment défini par les deux points m1 et m2 
   * Cette méthode utilise des <code>Point2D</code> habituels.
   */
  public static double hproj(final Point2D m1, final Point2D m2, final Point2D m) {
    return hproj(m1.getX(),m1.getY(),m2.getX(),m2.getY(),m.getX(),m.getY());
  }
      
  /**
   * Calcule le rapport x tel que reg = m1+x(m2-m1) est la projection orthogonale 
   * du point de l'espace dont les coordonnées sont (x,y) sur la droite passant par (x1,y1) et (x2,y2).
   * <p>
   * Si le rapport est inférieur à 0 ou strictement supérieur à 1,
   * le projeté est situé en dehors du segment.
   * @param x1 coordonnée x du point m1 bornant le segment
   * @param y1 coordonnée y du point m1 bornant le segment
   * @param x2 coordonnée x du point m2 bornant le segment
   * @param y2 coordonnée y du point m2 bornant le segment
   * @param x coordonnée x du point dont on cherche le projeté
   * @param y coordonnée y du point dont on cherche le projeté
   * @return un nombre réel x tel que <code>reg = m1+x(m2-m1)</code> est la projection orthogonale 
   */
  public static double rapproj(final double x1, final double y1, 
                               final double x2, final double y2, 
                               final double x, final double y) {
    // Dividing by the squared segment length gives NaN or infinity when m1 equals m2. For example,
    // m1=(0,0), m2=(2,0) and point (1,5) give 0.5.
    return
      (((x-x1)*(x2-x1)+(y-y1)*(y2-y1))/
       ((x2-x1)*(x2-x1)+(y2-y1)*(y2-y1)));
  }
    
  /**
   * Manière générale de calculer le rapport x tel que <code>reg = m1+x(m2-m1)</code> 
   * est le projeté du point défini par le tableau m à partir de sa position moff
   * sur le segment défini par les deux tableaux m1 et m2 
   * chacun à partir de leur index m1off et m2off.
   * Cette méthode est une méthode pratique si vous disposez d'un tableau 
   * global dans un indice mini et maxi alternent.
   */
  public static double rapproj(final double[] m1, final int m1off, 
                               final double[] m2, final int m2off, 
                               final double[] m, final int moff) {
    return rapproj(m1[m1off],m1[m1off+1],m2[m2off],m2[m2off+1],m[moff],m[moff+1]);
  }
        
  /**
   * Manière simple de calculer le rapport x tel que <code>reg = m1+x(m2-m1)</code> 
   * le projeté du point <code>m</code> sur le segment [<code>m1,m2</code>].
   * Cette méthode utilise des <code>Point2D</code> habituels.
   */
  public static double rapproj(final Point2D m1, final Point2D m2, final Point2D m) {
    return rapproj(m1.getX(),m1.getY(),m2.getX(),m2.getY(),m.getX(),m.getY());
  }

  /**
   * Retourne le carré de la distance de <code>pt1</code> à <code>pt2</code>.
   * Cette méthode utilise des <code>Point2D</code> habituels.
   * @param pt1 le premier point
   * @param pt2 le second point
   * @return le carré de la distance
   */
  public static double carreDistance(final Point2D pt1, final Point2D pt2) {
    final double dx = pt2.getX() - pt1.getX();
    final double dy = pt2.getY() - pt1.getY();
    return dx*dx + dy*dy;
  }
  
  /**
   * Calcule le rapport x tel que <code>reg = m1+x(m2-m1)</code> est la projection
   * du point <code>m0</code> sur la droite passant par <code>m1</code> et <code>m2</code>,
   * parallèlement à la direction en entrée.
   * @param m1 le premier point de la droite où la projection se fera
   * @param m2 le second point de la droite où la projection se fera
   * @param m0 le point à projeter
   * @param dirx coordonnée x du vecteur indiquant la direction
   * @param diry coordonnée y du vecteur indiquant la direction
   * @return un nombre réel x tel que <code>reg = m1+x(m2-m1)</code> est la projection, NaN si la direction est parallèle à la droite
   */
  public static double rapproj(final Point2D m1, final Point2D m2, final Point2D m0, final double dirx, final double diry) {
    return rapproj(m1.getX(),m1.getY(),m2.getX(),m2.getY(),m0.getX(),m0.getY(),dirx,diry);
  }
  
  /**
   * Calcule le rapport x tel que <code>reg = m1+x(m2-m1)</code> est la projection
   * du point <code>m0</code> sur la droite passant par <code>m1</code> et <code>m2</code>,
   * parallèlement à la direction en entrée.
   * @param x1 coordonnée x du premier point de la droite où la projection se fera
   * @param y1 coordonnée y du premier point de la droite où la projection se fera
   * @param x2 coordonnée x du second point de la droite où la projection se fera
   * @param y2 coordonnée y du second point de la droite où la projection se fera
   * @param x0 coordonnée x du point à projeter
   * @param y0 coordonnée y du point à projeter
   * @param dirx coordonnée x du vecteur indiquant la direction
   * @param diry coordonnée y du vecteur indiquant la direction
   * @return un nombre réel x tel que <code>reg = m1+x(m2-m1)</code> est la projection, NaN si la direction est parallèle à la droite
   */
  public static double rapproj(final double x1, final double y1, 
                               double x2, double y2, 
                               final double x0, final double y0, 
                               final double dirx, final double diry) {
    // delta is the cross product of the direction and m2−m1; zero means they are parallel, and NaN
    // is returned.
    final double delta = (dirx*(y2-y1)-diry*(x2-x1));
    if (delta == 0)
      return Double.NaN;
    // The coordinate with the larger extent of the segment is used for the ratio, so the division
    // is never by a zero or tiny difference.
    if (Math.abs(x2-x1)>Math.abs(y2-y1)) {
      double x = 1/delta*(
                          (dirx*y0-diry*x0) * (x2-x1)
                          -dirx*(y1*x2-y2*x1));
      return (x-x1)/(x2-x1);
    }
    else {
      double y = 1/delta*(
                          (dirx*y0-diry*x0) * (y2-y1)
                          -diry*(y1*x2-y2*x1));
      return (y-y1)/(y2-y1);
    }
  }

  /**
   * Calcule le rapport x tel que <code>reg = m1+x(m2-m1)</code> est la projection du point <code>m0</code>
   * sur la droite passant par les 2 points <code>m1</code> et <code>m2</code>, selon la direction en entrée. 
   * @param x1 coordonnée x du premier point
   * @param y1 coordonnée y du premier point
   * @param z1 coordonnée z du premier point
   * @param x2 coordonnée x du second point
   * @param y2 coordonnée y du second point
   * @param z2 coordonnée z du second point
   * @param x0 coordonnée x du point à projeter
   * @param y0 coordonnée y du point à projeter
   * @param z0 coordonnée z du point à projeter
   * @param dirx coordonnée x du vecteur indiquant la direction
   * @param diry coordonnée y du vecteur indiquant la direction
   * @param dirz coordonnée z du vecteur indiquant la direction
   * @return un nombre réel x tel que <code>reg = m1+x(m2-m1)</code> est la projection 
   */
  public static double rapproj3d(final double x1, final double y1, final double z1, 
                                 final double x2, final double y2, final double z2,
                                 final double x0, final double y0, final double z0, 
                                 final double dirx, final double diry, final double dirz) {
    // The direction is rescaled to the length of m1m2 and added to it, and the result is used as
    // the normal of a projection plane. The result is undefined if the direction is zero or
    // opposite to m1m2.
    final double rapnorm = Math.sqrt(((x2-x1)*(x2-x1)+(y2-y1)*(y2-y1)+(z2-z1)*(z2-z1))/(dirx*dirx+diry*diry+dirz*dirz));
    final double vx = dirx*rapnorm+(x2-x1), vy = diry*rapnorm+(y2-y1), vz = dirz*rapnorm+(z2-z1); 
    return ((x0-x1)* vx + (y0-y1)* vy + (z0-z1)*vz) / ((x2-x1)* vx + (y2-y1)* vy + (z2-z1)*vz);
  }

  /**
   * Un comparateur selon la composante x du point
   */
  private final static class PointXComparator implements Comparator<Point2D> {
    public int compare(Point2D o1, Point2D o2) {
      double x1 = o1.getX();
      double x2 = o2.getX();
      // Comparing with < and > puts NaN equal to every value, so the sort order is not defined
      // when NaN values are present.
      return (x1 < x2 ? -1 : (x1 > x2 ? 1 : 0));
    }
  }
  
  /**
   * Un comparateur selon la composante y du point
   */
  private final static class PointYComparator implements Comparator<Point2D> {
    public int compare(Point2D o1, Point2D o2) {
      double y1 = o1.getY();
      double y2 = o2.getY();
      return (y1 < y2 ? -1 : (y1 > y2 ? 1 : 0));
    }
  }
  
  /**
   * The comparators have no state, so single shared instances are enough.
   */
  private static PointXComparator xComp = new PointXComparator();
  private static PointYComparator yComp = new PointYComparator();
  
  /**
   * Trie, par ordre croissant de x, les points en entrée
   * @param tab un tableau de points
   */
  public static void sortX(Point2D[] tab) {
    java.util.Arrays.sort(tab,xComp);
  }
  
  /**
   * Trie, par ordre croissant de y, les points en entrée
   * @param tab un tableau de points
   */
  public static void sortY(Point2D[] tab) {
    java.util.Arrays.sort(tab,yComp);
  }
}
