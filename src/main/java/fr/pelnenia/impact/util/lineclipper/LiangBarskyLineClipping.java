package fr.pelnenia.impact.util.lineclipper;

import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * Implémentation de l'interface ILineClipper par l'algorithme de Liang Barsky.
 */
class LiangBarskyLineClipping implements ILineClipper {

    /**
     * Point à coordonnées en double
     */
    private static class Point {
        /**
         * Mutable holder, so the clipped end points can be moved in place.
         */
        double x;
        double y;
    }

    /**
     * Position sur la droite correspondante à la valeur d'entrée (commence à 0)
     */
    double tE = 0.0f;
    /**
     * Position sur la droite correspondante à la valeur de sortie (commence à 1)
     */
    double tL = 1.0f;
 
    /**
     * Fonction de clipping de l'algo Liang Barsky
     * @param denom XA-XB ou YA-YB : si le segment est parallèle à la cote
     * @param numer XA-XC ou YA-YC : distance du point de départ à la cote
     * @return true si tE et tL sont des valeurs valides false sinon
     */
    private boolean clip(double denom, double numer) {
        boolean accept = true;
        // A positive denominator means the segment is entering across this edge. t = numer / denom
        // is where it crosses, and the entry is rejected if that point lies past the current exit
        // tL.
        if (Double.compare(denom, 0.0) > 0) {
            // On se déplace de l'extérieur à l'intérieur
            // On met à jour tE si la nouvelle valeur est meilleure
            double t = numer / denom;
            if (Double.compare(t, tL) > 0) {
                // le candidat est en dehors du domaine acceptable
                accept = false;
            } else if (Double.compare(t, tE) > 0 && Double.compare(t, 0.0) >= 0) {
                // le candidat est le nouveau meilleur tE potentiel
                // On sait qu'il reste dans une plage acceptable
                tE = t;
            }
        } else if (Double.compare(denom, 0.0) < 0) {
            // On se déplace de l'intérieur à l'extérieur
            // Mise à jour de tL si la nouvelle valeur est meilleure
            double t = numer / denom;
            if (Double.compare(t, tE) < 0) {
                // candidat en dehors de la plage
                accept = false;
            } else if (Double.compare(t, tL) < 0 && Double.compare(t, 1.0) <= 0) {
                // nouveau meilleur tL identifié
                // toujours dans une plage acceptable
                tL = t;
            }
        } else if (Double.compare(numer, 0.0) > 0) {
            // Stable et en dehors (voir tE)
            accept = false;
        }
        return accept;
    }
 
    /**
     * Inpémentation de l'interface ILineClipper pour la méthode de calcul Liang Barsky
     * premier point de la Line = pt1, second point de la Line = pt2
     * @param rect rectangle utilisé pour le clipping
     * @param pt1 premier point du segment
     * @param pt2 second point du segment
     * @return le segment après clipping, si le segment est entièrement en dehors du rectangle,
     * la Line2D retournée est null
     */
    @Override
    public Line2D clipLine(Rectangle2D rect, Point2D pt1, Point2D pt2) {
        Point pt1Clipped = new Point();
        pt1Clipped.x = pt1.getX();
        pt1Clipped.y = pt1.getY();
        Point pt2Clipped = new Point();
        pt2Clipped.x = pt2.getX();
        pt2Clipped.y = pt2.getY();
        double dx = pt2Clipped.x - pt1Clipped.x;
        double dy = pt2Clipped.y - pt1Clipped.y;
        double xmin = rect.getMinX();
        double xmax = rect.getMaxX();
        double ymin = rect.getMinY();
        double ymax = rect.getMaxY();
        boolean visible = false;
        // A zero-length segment that lies inside is returned as is. If it lies outside, it falls
        // through: every denominator is zero and at least one numer is positive, so the result is
        // null.
        if (dx == 0.0 && dy == 0.0) {
            // Le clipping n'est pas appliqué si le segment est un point
            if (pt1Clipped.x >= xmin && pt1Clipped.y >= ymin && pt1Clipped.x <= xmax && pt1Clipped.y <= ymax) {
                // Le point apparaît dans le domaine autorisé
                return new Line2D.Double(pt1Clipped.x, pt1Clipped.y, pt2Clipped.x, pt2Clipped.y);
            }
        }
        // The reset is needed here because the instance is reused between calls.
        this.tE = 0.0f;
        this.tL = 1.0f;
        // The edges are tested in the order left, right, bottom, top. The && chain stops at the
        // first rejection and leaves tE and tL partly updated, which the next call's reset clears.
        if (clip(dx, xmin - pt1Clipped.x /* = XA - XC */ ) // inside - outside
                && clip(-dx, pt1Clipped.x - xmax /* = XC - XA */ ) // outside - inside
                && clip(dy, ymin - pt1Clipped.y /* = YA - YC */ ) // inside - outside
                && clip(-dy, pt1Clipped.y - ymax /* = YC - YA */)) { // outside - inside
                visible = true;
                // pt2 must be moved before pt1, because both formulas start from the original pt1.
                // For example, (0,0)-(10,0) clipped to x in [2,5] gives tE=0.2 and tL=0.5, so the
                // result is (2,0)-(5,0).
                if (Double.compare(tL, 1.0f) < 0) {
                    // la ligne d'origine coupe le cadre de visualisation.
                    // Nous allons faire correspondre les extrémités au cadre de visualisation
                    pt2Clipped.x = (pt1Clipped.x + tL * dx);
                    pt2Clipped.y = (pt1Clipped.y + tL * dy);
                }
                if (Double.compare(tE, 0.0f) > 0) {
                    // la ligne d'origine coupe le cadre de visualisation.
                    // Nous allons faire correspondre les extrémités au cadre de visualisation
                    pt1Clipped.x = (pt1Clipped.x + tE * dx);
                    pt1Clipped.y = (pt1Clipped.y + tE * dy);
                }
        }
        if (visible) {
            return new Line2D.Double(pt1Clipped.x, pt1Clipped.y, pt2Clipped.x, pt2Clipped.y);
        } else {
            return null;
        }
    }
}
