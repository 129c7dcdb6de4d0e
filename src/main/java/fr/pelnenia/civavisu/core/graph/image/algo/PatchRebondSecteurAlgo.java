package fr.pelnenia.civavisu.core.graph.image.algo;

import fr.pelnenia.civavisu.core.util.RayPath;

/**
 * Static helpers for rays: reflection detection, angles and sines between segments, and projection
 * normals. All geometry uses only the X and Y coordinates of the segments.
 */
public final class PatchRebondSecteurAlgo
{
    
    /**
     * @param accessor description d'un secteur d'algorithme par une liste de trajets.
     * @return <code>true</code> is at least one segment of one ray of the tir shows a reflection (angle
     * >= 90° compared to the previous segment).
     * @throws InterruptedException
     */
    public static boolean hasReflection(SecteurAlgo.Accessor accessor) throws InterruptedException
    {
        // A null accessor counts as having no reflection rather than failing.
        if (accessor == null) return false;
        final int nbTraj = accessor.getNbTrajets();
        for (int i = 0; i < nbTraj; i++)
        {
            final RayPath rayPath = accessor.getTrajDesc(i);
            // Null or empty rays are skipped, so a sector made only of them returns false.
            if (rayPath != null && !rayPath.isEmpty() && hasReflection(rayPath))
            {
                return true;
            }
        }
        return false;
    }
    
    /**
     * @param rayPath description d'un rayon par une liste de segments.
     * @return <code>true</code> is at least one segment of the ray shows a reflection (angle
     * >= 90° compared to the previous segment).
     */
    public static boolean hasReflection(RayPath rayPath)
    {
        if (rayPath == null || rayPath.isEmpty()) return false;
        
        // Starts at 1 because each segment is compared with the one before it, so a single-segment
        // ray never reports a reflection.
        for (int numSeg = 1; numSeg < rayPath.getNbSegments(); numSeg++)
        {
            final double angle = Math.IEEEremainder(computeAngleInDegrees(rayPath,numSeg,rayPath,numSeg-1), 360);
            // The difference of two atan2 values lies in (-360, 360) degrees. It is brought back
            // to [-180, 180] so that a small turn across the ±180 boundary stays small.
            if (Math.abs(angle) >= 90) return true;
        }
        return false;
    }

    /**
     * Computes the angle between two segments.
     * 
     * @param rayPath1 description d'un rayon par une liste de segments.
     * @param numSeg1 Numéro du 1er segment.
     * @param rayPath2 description d'un rayon par une liste de segments.
     * @param numSeg2 Numéro du 2nd segment.
     * @return Value of the angle.
     */
    public static double computeAngleInDegrees(RayPath rayPath1, int numSeg1, RayPath rayPath2, int numSeg2)
    {
        // Each segment becomes the vector end minus start. The signed angle is measured from
        // segment 2 to segment 1.
        return computeAngleInDegrees(rayPath1.endX(numSeg1) - rayPath1.startX(numSeg1), 
                                  rayPath1.endY(numSeg1) - rayPath1.startY(numSeg1), 
                                  rayPath2.endX(numSeg2) - rayPath2.startX(numSeg2), 
                                  rayPath2.endY(numSeg2) - rayPath2.startY(numSeg2));
    }

    /**
     * Computes the angle between two vectors (u and v).
     * 
     * @param ux X coordinate of the vector u.
     * @param uy Y coordinate of the vector u.
     * @param vx X coordinate of the vector v.
     * @param vy Y coordinate of the vector v.
     * @return Value of the angle.
     */
    public static double computeAngleInDegrees(double ux, double uy, double vx, double vy)
    {
        // The result is not normalised to (-180, 180]. For example, u=(-1,-0.01) and v=(-1,0.01)
        // give about 359.4 degrees, not -0.6.
        final double angle = Math.atan2(vy,vx) - Math.atan2(uy, ux);
        return Math.toDegrees(angle);
    }

    /**
     * Computes the sinus of the angle between two segments.
     * 
     * @param rayPath1 description d'un rayon par une liste de segments.
     * @param numSeg1 Numéro du 1er segment.
     * @param rayPath2 description d'un rayon par une liste de segments.
     * @param numSeg2 Numéro du 2nd segment.
     * @return Value of the sinus, or NaN value if it is not calculable.
     */
    public static double computeSinus(RayPath rayPath1, int numSeg1, RayPath rayPath2, int numSeg2)
    {
        return computeSinus(rayPath1.endX(numSeg1) - rayPath1.startX(numSeg1), 
                                  rayPath1.endY(numSeg1) - rayPath1.startY(numSeg1), 
                                  rayPath2.endX(numSeg2) - rayPath2.startX(numSeg2), 
                                  rayPath2.endY(numSeg2) - rayPath2.startY(numSeg2));
    }
    
    /**
     * Computes the sinus of the angle between two vectors (u and v).
     * 
     * @param ux X coordinate of the vector u.
     * @param uy Y coordinate of the vector u.
     * @param vx X coordinate of the vector v.
     * @param vy Y coordinate of the vector v.
     * @return Value of the sinus, or NaN value if it is not calculable.
     */
    public static double computeSinus(double ux, double uy, double vx, double vy)
    {
        // This is the product of the squared norms, so its square root is |u|·|v|. If either
        // vector has zero length this is 0, and the division gives NaN (0/0).
        final double norm = (ux * ux + uy * uy) * (vx * vx + vy * vy);
        // 2D cross product. Its sign gives the turning direction from u to v.
        final double mixed = ux * vy - uy * vx;
        return mixed / Math.sqrt(norm);
    }
    
    /**
     * @return <code>true</code> si les vecteurs de projection normaux aux segments ont des directions
     * proches l'une de l'autre.
     */
    public static boolean isProjVectorEquals(double x, double y, RayPath rayPath1, int seg1, RayPath rayPath2, int seg2, double angleEpsilon)
    {
        // Each vector goes from (x, y) to its orthogonal projection on the supporting line of the
        // segment, not clamped to the segment.
        final double[] vect1 =  getNormalVector(x,y,rayPath1.startX(seg1),rayPath1.startY(seg1), rayPath1.endX(seg1), rayPath1.endY(seg1));
        final double[] vect2 =  getNormalVector(x,y,rayPath2.startX(seg2),rayPath2.startY(seg2), rayPath2.endX(seg2), rayPath2.endY(seg2));
        return isProjVectorEquals(vect1,vect2,angleEpsilon); 
    }
    
    /**
     * @return <code>true</code> si les vecteurs ont des directions proches l'une de l'autre.
     */
    public static boolean isProjVectorEquals(double vect1[], double vect2[], double angleEpsilon)
    {
        // The difference of atan2 values is brought back to [-180, 180] degrees before being
        // compared, so directions near ±180 degrees are handled. A zero vector has atan2 of 0.
        return Math.toDegrees(Math.abs(Math.IEEEremainder(Math.atan2(vect1[1], vect1[0]) - Math.atan2(vect2[1], vect2[0]), 2 * Math.PI))) < angleEpsilon;
    }
    
    /**
     * @return La normale au segment qui part du point donné.
     */
    public static double[] getNormalVector(double x, double y, double x1, double y1, double x2, double y2)
    {
        // Project on the segment
        final double dx = x2 - x1;
        final double dy = y2 - y1;
        // A degenerate segment (dx = dy = 0) gives NaN coordinates.
        final double sqrtDxDy = Math.sqrt(dx*dx + dy*dy);
        // Signed distance of the projection from (x1, y1) along the segment. For example, (x,
        // y)=(1,1) on segment (0,0)-(2,0) gives 1, projection (1,0), normal (0,-1).
        final double M1X = ((x - x1) * dx + (y - y1) * dy) / sqrtDxDy; 
        final double projX = x1 + M1X / sqrtDxDy * dx;
        final double projY = y1 + M1X / sqrtDxDy * dy;
        return new double[]{projX - x, projY -y};
    }
}
