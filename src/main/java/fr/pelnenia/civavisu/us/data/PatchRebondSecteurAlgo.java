package fr.pelnenia.civavisu.us.data;

import fr.pelnenia.civavisu.core.graph.image.algo.SecteurAlgo;
import fr.pelnenia.civavisu.core.util.RayPath;

/**
 * Toutes les méthodes sont static.
 */
final class PatchRebondSecteurAlgo {

    /**
     * @return true si le secteur présente une réflexion, i.e. angle entre deux
     * directions consécutives supérieur à un certain seuil.
     * @throws java.lang.InterruptedException
     */
    static boolean hasReflection(SecteurAlgo.Accessor accessor) throws InterruptedException {
        // A missing accessor is treated as a sector with no reflection.
        if (accessor == null) {
            return false;
        }
        final int nbTraj = accessor.getNbTrajets();
        for (int i = 0; i < nbTraj; i++) {
            final RayPath rayPath = accessor.getTrajDesc(i);
            // Missing or empty paths are skipped rather than ending the scan.
            if (rayPath == null || rayPath.isEmpty()) {
                continue;
            }
            if (hasReflection(rayPath)) {
                return true;
            }
        }
        return false;
    }

    static boolean hasReflection(RayPath rayPath) {
        if (rayPath == null || rayPath.isEmpty()) {
            return false;
        }

        // Starts at 1 because each segment is compared with the one before it, so a single-segment
        // path never reports a reflection.
        for (int numSeg = 1; numSeg < rayPath.getNbSegments(); numSeg++) {
            final double angle = computeAngleInDegrees(rayPath, numSeg, rayPath, numSeg - 1);
            // Turns of 50 degrees or more between consecutive segments count as a reflection; the
            // sign is dropped, so left and right turns both qualify.
            if (Math.abs(angle) >= 50) {
                return true;
            }
        }
        return false;
    }

    static double computeAngleInDegrees(RayPath rayPath1, int numSeg1, RayPath rayPath2, int numSeg2) {
        return computeAngleInDegrees(
                rayPath1.endX(numSeg1) - rayPath1.startX(numSeg1), rayPath1.endY(numSeg1) - rayPath1.startY(numSeg1),
                rayPath2.endX(numSeg2) - rayPath2.startX(numSeg2), rayPath2.endY(numSeg2) - rayPath2.startY(numSeg2));
    }

    static double computeAngleInDegrees(double ux, double uy, double vx, double vy) {
        // The atan2 difference is wrapped to [-180, 180]: directions at 170 and -170 degrees
        // give 20 rather than -340.
        final double angle = Math.IEEEremainder(Math.atan2(vy, vx) - Math.atan2(uy, ux), 2 * Math.PI);
        return Math.toDegrees(angle);
    }

    static double computeSinus(RayPath rayPath1, int numSeg1, RayPath rayPath2, int numSeg2) {
        return computeSinus(
                rayPath1.endX(numSeg1) - rayPath1.startX(numSeg1), rayPath1.endY(numSeg1) - rayPath1.startY(numSeg1),
                rayPath2.endX(numSeg2) - rayPath2.startX(numSeg2), rayPath2.endY(numSeg2) - rayPath2.startY(numSeg2));
    }

    static double computeSinus(double ux, double uy, double vx, double vy) {
        final double norm = (ux * ux + uy * uy) * (vx * vx + vy * vy);
        final double mixed = ux * vy - uy * vx;
        // Normalised 2D cross product, i.e. the sine of the angle from u to v. Example: u=(1,0),
        // v=(0,2) gives mixed=2, norm=4, sinus=1. A zero-length vector makes norm 0 and the result
        // NaN.
        return mixed / Math.sqrt(norm);
    }

    static boolean isProjVectorEquals(double x, double y, RayPath rayPath1, int seg1, RayPath rayPath2, int seg2, double angleEpsilon) {
        final double[] vect1 = getNormalVector(x, y,
                rayPath1.startX(seg1), rayPath1.startY(seg1), rayPath1.endX(seg1), rayPath1.endY(seg1));
        final double[] vect2 = getNormalVector(x, y,
                rayPath2.startX(seg2), rayPath2.startY(seg2), rayPath2.endX(seg2), rayPath2.endY(seg2));
        return isProjVectorEquals(vect1, vect2, angleEpsilon);
    }

    static boolean isProjVectorEquals(double[] vect1, double[] vect2, double angleEpsilon) {
        // Compares the directions of the two offset vectors with the same wrapped atan2
        // difference, so vectors on either side of the negative x axis are seen as close.
        return Math.abs(computeAngleInDegrees(vect1[0], vect1[1], vect2[0], vect2[1])) < angleEpsilon;
    }

    // Calcul de la projection vers un point d'un segment d'un vecteur partentp en endp
    // ... Prend en arguments x et y (position du point), le point de départ du vecteur
    // ... ainsi que le point de fin du vecteur.
    // Renvoi le vecteur (en deux dimensions) correspondant à cette projection.
    static double[] getNormalVector(double x, double y, double x1, double y1, double x2, double y2) {

        // ... Calcul des différences entre le point de départ et le point de fin
        final double dx = x2 - x1;
        final double dy = y2 - y1;

        // ... Calcul régulier de la norme du vecteur en question
        final double sqrtDxDy = Math.sqrt(dx * dx + dy * dy);
        // ... Et calcul de la projection vers ce point du vecteur.
        final double M1X = ((x - x1) * dx + (y - y1) * dy) / sqrtDxDy;

        // ... Calcul du vecteur normal, dans le système de coordonnées souhaité.
        final double projX = x1 + (M1X / sqrtDxDy) * dx;
        // Projection of (x, y) onto the line through the segment. Example: segment (0,0)-(2,0) and
        // point (1,3) give M1X=1, projection (1,0), returned vector (0,-3). A zero-length segment
        // divides by zero and yields NaN.
        final double projY = y1 + (M1X / sqrtDxDy) * dy;

        return new double[]{projX - x, projY - y};
    }
}
