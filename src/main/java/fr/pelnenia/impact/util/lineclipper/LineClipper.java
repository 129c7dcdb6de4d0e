/*
 * Sends each clip request through the single enum instance to the algorithm chosen by Algo.
 * LIANG_BARSKY is the only choice, and it is served by one lazily created clipper whose tE and tL
 * fields change on every call, so clipLine is synchronized.
 */
package fr.pelnenia.impact.util.lineclipper;

import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 *  Point d'accès unique aux algorithmes de découpage de ligne
 */
public enum LineClipper {

    INSTANCE;

    private ILineClipper liangBarsky = null;

    /**
     * Décrit les différents algorithmes de découpage de ligne.
     */
    public enum Algo {
        LIANG_BARSKY
    }

    public synchronized Line2D clipLine(Algo algo, Rectangle2D rect, Point2D pt1, Point2D pt2) {
        Line2D line = null;

        switch (algo) {
        case LIANG_BARSKY:
            line = getLiangBarsky().clipLine(rect, pt1, pt2);
            break;
        default:
            throw new UnsupportedOperationException("Line clipper: Unknow algorithm: " + algo);
        }
        // Null when the segment misses the rectangle.
        return line;
    }

    /**
     * Builds the clipper on first use and reuses it afterwards. It is private and reached only
     * from the synchronized clipLine, so two clips never run on it at once.
     */
    private synchronized ILineClipper getLiangBarsky() {
        if (liangBarsky == null) {
            liangBarsky = new LiangBarskyLineClipping();
        }
        return liangBarsky;
    }
}
