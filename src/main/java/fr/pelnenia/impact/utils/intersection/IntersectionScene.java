/*
 * Finds which primitive in a list a ray reaches first and packs that hit into an
 * IntersectionResult. The smallest parameter wins, and the hit point is rebuilt as ray origin plus
 * direction times it. A miss or an absorbent hit yields a result whose isReal is false and whose
 * fields are null.
 */
package fr.pelnenia.impact.utils.intersection;

import fr.pelnenia.math.geom3d.Droite3D;
import fr.pelnenia.math.geom3d.Point3D;
import fr.pelnenia.math.geom3d.Vecteur3D;

import java.util.List;

public class IntersectionScene {
    private final List<IPrimitive> objects;

    public IntersectionScene(final List<IPrimitive> objects) {
        this.objects = objects;
    }

    public IntersectionResult intersect(final Droite3D ray) {
        double d_min = Double.POSITIVE_INFINITY;
        double d;
        IPrimitive closestPrimitive = null;

        for (int i = 0; i < objects.size(); i++) {
            final IPrimitive object = objects.get(i);
            d = object.intersect(ray);
            // The strict comparison means infinity never replaces the start value, and on equal
            // distances the earlier primitive in the list is kept.
            if (d < d_min) {
                d_min = d;
                closestPrimitive = object;
            }
        }

        final IntersectionResult result = new IntersectionResult();
        // Callers must check isReal before reading position, normal or rayDir, which stay null
        // here.
        if (closestPrimitive == null || closestPrimitive.isAbsorbent()) {
            return result; // just consider that it goes nowhere -> disappears
        } else {
            Vecteur3D rayDirection = ray.getDirection().getVecteur();
            Point3D position = ray.getOrigine().add(rayDirection.mult(d_min));
            // TODO: Possibilité d'avoir une section par point 3D et ainsi ajouter les valeurs des UVW associées
            final Vecteur3D normal = closestPrimitive.getNormalAt(position);
            // For a bidirectional surface hit from behind, only the stored direction flips, so
            // rayDir points against the normal, which stays as the primitive gave it.
            if (normal.dot(rayDirection) > 0 && closestPrimitive.isBidirectional()) { // look if direction is invalid and need to reverse the ray
                rayDirection = rayDirection.inv();
            }
            result.setReal(true);
            result.setPosition(position);
            result.setNormal(normal);
            result.setRayDir(rayDirection);
            return result;
        }
    }

    public final static class IntersectionResult {
        private boolean isReal = false; // in case that it escape the scene
        private Point3D position = null;
        private Vecteur3D normal = null;
        private Vecteur3D rayDir = null;

        public boolean isReal() {
            return isReal;
        }

        public void setReal(boolean real) {
            isReal = real;
        }

        public Point3D getPosition() {
            return position;
        }

        public void setPosition(Point3D position) {
            this.position = position;
        }

        public Vecteur3D getNormal() {
            return normal;
        }

        public void setNormal(Vecteur3D normal) {
            this.normal = normal;
        }

        public Vecteur3D getRayDir() {
            return rayDir;
        }

        public void setRayDir(final Vecteur3D rayDir) {
            this.rayDir = rayDir;
        }

        /**
         * Needs a real result, since all three fields are dereferenced here.
         */
        public void reverseAxisXY() {
            this.position = new Point3D(position.getY(), position.getX(), position.getZ());
            this.normal = new Vecteur3D(normal.getY(), normal.getX(), normal.getZ());
            this.rayDir = new Vecteur3D(rayDir.getY(), rayDir.getX(), rayDir.getZ());
        }

        /**
         * Negating both vectors keeps the angle between them unchanged.
         */
        public void inverseAngleVectors() {
            this.normal = normal.inv();
            this.rayDir = rayDir.inv();
        }
    }
}
