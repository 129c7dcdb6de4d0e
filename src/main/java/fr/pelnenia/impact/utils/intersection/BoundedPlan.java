/*
 * Models a plane through origin, spanned by vx and vy and optionally clipped to a rectangle.
 * intersect finds where the ray meets the plane, rejects grazing, back-facing or too-near hits,
 * then checks the hit's coordinates along vx and vy against limits.
 */
package fr.pelnenia.impact.utils.intersection;

import fr.pelnenia.math.geom3d.Droite3D;
import fr.pelnenia.math.geom3d.Point3D;
import fr.pelnenia.math.geom3d.Vecteur3D;

public class BoundedPlan extends APrimitive {
    private final Point3D origin;
    private final Vecteur3D vx, vy;
    private Vecteur3D normal;
    /**
     * The three-argument constructor opens all four bounds to infinity; the four-argument one
     * keeps the passed array itself, and limits() returns that same array.
     */
    private double[] limits = new double[] { 0,0,0,0 }; // [x_min, x_max, y_min, y_max]

    public BoundedPlan(final Point3D origin, final Vecteur3D vx, final Vecteur3D vy) {
        this.origin = origin;
        this.vx = vx;
        this.vy = vy;
        limits[0] = Double.NEGATIVE_INFINITY;
        limits[1] = Double.POSITIVE_INFINITY;
        limits[2] = Double.NEGATIVE_INFINITY;
        limits[3] = Double.POSITIVE_INFINITY;
        normal = (vx.cross(vy)).normalize();
    }

    public Point3D origin() {
        return origin;
    }

    public Vecteur3D vx() {
        return vx;
    }

    public Vecteur3D vy() {
        return vy;
    }

    public double[] limits() {
        return limits;
    }

    public BoundedPlan(final Point3D origin, final Vecteur3D vx, final Vecteur3D vy, double[] limits) {
        this.normal = vx.cross(vy).normalize();
        this.origin = origin;
        this.vx = vx;
        this.vy = vy;
        this.limits = limits;
    }

    @Override
    public double intersect(Droite3D ray) {
        double t = Double.POSITIVE_INFINITY;

        final double dot_N_ray = ray.getDirection().getVecteur().dot(normal);

        if(dot_N_ray > 0 && !isBidirectional()) {
            return Double.POSITIVE_INFINITY;
        }

        // An absolute dot below 0.1 means the ray is nearly parallel to the plane and counts as a
        // miss, which keeps the division bounded.
        if (Math.abs(dot_N_ray) < 0.1) { // Avoid Infinity
            return Double.POSITIVE_INFINITY;
        } else {
            // Example: a ray from (0,0,5) along (0,0,-1) against a plane at the origin with normal
            // (0,0,1) gives -5 / -1 = 5.
            t = new Vecteur3D(ray.getOrigine(), origin).dot(normal) / dot_N_ray;
        }

        if (t < 0.0001) return Double.POSITIVE_INFINITY;

        double x, y;
        final Point3D realPos = ray.getOrigine().add(ray.getDirection().mult(t));
        final Vecteur3D relativePos = new Vecteur3D(origin,realPos);
        // These are dot products, so they equal distances along vx and vy only when those vectors
        // have unit length.
        x = relativePos.dot(vx);
        y = relativePos.dot(vy);

        if (x < limits[0] || x > limits[1] || y < limits[2] || y > limits[3])
            return Double.POSITIVE_INFINITY;

        return t;
    }

    @Override
    public Vecteur3D getNormalAt(Point3D position) {
        return normal;
    }

    @Override
    public void reverseNormal() {
        normal = normal.inv();
    }
}
