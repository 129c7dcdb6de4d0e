package fr.pelnenia.visudck.us.ibst.data.algo;

import fr.pelnenia.civavisu.core.util.RayPath;
import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.xtools.geom.g1d.Interval;

/**
 * Rectangle envelope that widens with the distance travelled along the beam; subclasses read that
 * distance through getFactor.
 */
public abstract class AWideningOrientedRectEnvelope extends OrientedRectEnvelope {

    public AWideningOrientedRectEnvelope(RayPath3D rayPath, RayPath ray, Interval x, Interval y) {
        super(ray, x, y);
        // One entry per segment of the 2D ray, while the loop below runs over the 3D path; both
        // must have the same segment count.
        this.speed = new double[ray.getNbSegments()];
        this.dist = new double[ray.getNbSegments()];
        this.time = new double[ray.getNbSegments()];

        // Calculer la vitesse du projectile sur chaque segment du faisceau
        double dist = 0.0; // distance parcourue par le projectile
        {
            double length = 0.0;
            int imax = rayPath.getNbSegments();
            for (int i = 0; i < imax; i++) {
                double dx = rayPath.endX(i) - rayPath.startX(i);
                double dy = rayPath.endY(i) - rayPath.startY(i);
                double dz = rayPath.endZ(i) - rayPath.startZ(i);
                double dt = rayPath.endTime(i) - rayPath.startTime(i);
                // Cumulated length before segment i, since length still holds the previous
                // segment; e.g. lengths 3 and 4 give 0, 3, 7.
                this.dist[i] = dist += length;
                length = Math.sqrt(dx * dx + dy * dy + dz * dz);
                // A segment with zero duration gives an infinite or NaN speed.
                this.speed[i] = length / dt;
                this.time[i] = ray.startTime(i);
            }
        }
    }

    protected final double getFactor() {
        return factor;
    }

    public final void move(double tps) {
        super.move(tps);
        int seg = getCurrentSegment();
        // Distance at time tps: start distance of the segment plus speed times time spent in it.
        factor = dist[seg] + speed[seg] * (tps - time[seg]);
        // Reset runs after factor is updated so subclasses rebuild the shape with the new
        // distance.
        reset();
    }

    /**
     * NaN until the first move.
     */
    private double factor = Double.NaN;
    private double[] speed; // vitesse du projectile dans chaque segment
    private double[] dist; // distance parcourue par le projectile au debut de chaque segment
    private double[] time; // instant de depart du faisceau pour chaque segment
}
