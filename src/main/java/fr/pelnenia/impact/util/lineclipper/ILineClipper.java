package fr.pelnenia.impact.util.lineclipper;

import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * Interface du découpeur de lignes.
 */
interface ILineClipper {

    /**
     * Découpe la ligne par rapport au rectangle.
     * @param rect rectangle utiliser pour le découpage.
     * @param pt1 coordonnées d'un des points de la ligne a découper.
     * @param pt2 coordonnées de l'autre point de la ligne a découper.
     * @return retourne une Line2D contenant la ligne découpée. Si la ligne ne croise pas le rectangle
     * retourne un objet null.
     */
    Line2D clipLine(Rectangle2D rect, Point2D pt1, Point2D pt2);
}
