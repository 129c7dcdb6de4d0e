package fr.pelnenia.impact.utils.intersection;

import fr.pelnenia.math.geom3d.Direction3D;
import fr.pelnenia.math.geom3d.Droite3D;
import fr.pelnenia.math.geom3d.Point3D;
import fr.pelnenia.math.geom3d.Vecteur3D;

public class BoundedCylinder extends APrimitive {
    private final Point3D center;
    private final double length;
    private final double radius;
    private final Vecteur3D cavityVector;
    private final double cavityAngle;
    private boolean reverseNormal = false;

    /**
     * Cylindre borné : c'est-à-dire:
     * - sans plan en haut et en bas;
     * - une cavité latérale à partir d'un point et d'un angle;
     * - orienté selon l'axe y.
     * @param center
     * @param radius
     * @param length
     * @param cavityVector, positionner à null, pour n'avoir aucune cavité -> en ce point il faudra passer toutes les faces en absorbante via setAbsorbance(true);
     * @param cavityAngle (en radians)
     */
    public BoundedCylinder(final Point3D center, final double radius, final double length, final Vecteur3D cavityVector, final double cavityAngle) {
        this.center = center;
        this.radius = radius;
        this.length = length;
        // Stored normalized so its dot product with the unit normal is directly the cosine of the
        // angle.
        this.cavityVector = cavityVector == null ? null : cavityVector.normalize();
        this.cavityAngle = cavityAngle;
    }

    /**
     * Si l'apex est couvert (i.e. il crées qu'un plane à la fin) alors on peut appeler ce constructeur.
     * @param center
     * @param radius
     * @param length
     * @param reverseNormal
     */
    public BoundedCylinder(final Point3D center, final double radius, final double length, final boolean reverseNormal) {
        this.center = center;
        this.radius = radius;
        this.length = length;
        this.reverseNormal = reverseNormal;
        this.cavityVector = null;
        this.cavityAngle = 0;
    }

    /**
     * Sans apex, ni cavité
     * @param center
     * @param radius
     * @param length
     */
    public BoundedCylinder(final Point3D center, final double radius, final double length) {
        this.center = center;
        this.radius = radius;
        this.length = length;
        this.cavityVector = null;
        this.cavityAngle = 0;
    }

    @Override
    public double intersect(final Droite3D ray) {
        final Vecteur3D rayDir = ray.getDirection().getVecteur();
        double xD = rayDir.getX(), zD = rayDir.getZ();
        // A ray parallel to the y axis never meets the lateral surface; this also keeps a from
        // being zero in the divisions below.
        if(xD == 0 && zD == 0) {
            return Double.POSITIVE_INFINITY;
        }
        double xO = center.getX(), zO = center.getZ();
        final Point3D rayEye = ray.getOrigine();
        double xE = rayEye.getX(), zE = rayEye.getZ();

        // Quadratic in t for the infinite cylinder around the y axis through center, projected on
        // the xz plane: a, b, c expand |E + tD - O|^2 = r^2.
        final double a = xD * xD + zD * zD;
        final double b = 2 * xE * xD + 2 * zE * zD - 2 * xD * xO - 2 * zD * zO;
        final double c = xE * xE + zE * zE + xO * xO + zO * zO - 2 * xE * xO - 2 * zE * zO - radius * radius;
        final double delta = b * b - 4 * a * c;

        if (delta < 0) { // no real intersection
            return Double.POSITIVE_INFINITY;
        }

        double deltaSqrt = Math.sqrt(delta);
        // Since a > 0, t1 <= t2: t1 is the near hit, t2 the far one.
        double t1 = (-b - deltaSqrt) / ( 2 * a );
        double t2 = (-b + deltaSqrt) / ( 2 * a );

        // the intersection is behind the eye
        if (t2 <= 0.0001) { // t2<0
            return Double.POSITIVE_INFINITY;
        }
        // The near hit wins when valid; otherwise the far hit is tried, e.g. when the near point
        // falls in the cavity or outside the length.
        if (t1 > 0.0001 && pointIsValid(ray, t1)) {
            return t1;
        }

        if (pointIsValid(ray, t2)) {
            return t2;
        }

        return Double.POSITIVE_INFINITY;
    }

    private boolean pointIsValid(final Droite3D ray, double t) {
        final Direction3D rayDir = ray.getDirection();
        final Point3D position = ray.getOrigine().add(rayDir.mult(t));
        final Vecteur3D normal = getNormalAt(position);
        final double cosAngle = ray.getDirection().getVecteur().dot(normal);

        // On vérifie que le rayon n'est pas orienté dans le "mauvais" sens
        if (cosAngle > 0 && !isBidirectional()) {
            return false;
        }

        // Permet de vérifier que le point est bien dans le domaine considéré
        if (isRayInCavity(normal) || Math.abs(center.getY()-position.getY()) > (length/2)) {
            return false;
        }

        return true;
    }

    private boolean isRayInCavity(final Vecteur3D normal) {
        if(cavityVector == null) {
            return false;
        }
        final double cosRealAngle = cavityVector.dot(normal);
        // Above PI the cavity is wider than a half-turn: the whole half facing cavityVector is
        // excluded, plus normals within cavityAngle/2 on the other side.
        if (cavityAngle > Math.PI) { // then it corresponds to Math.PI/2 gotta remove PI/2 fake angle
            if (cosRealAngle > 0) { // super fake angle is always in cavity
                return true;
            }
            // else : test with equivalent angle
            final double realAngle = Math.abs(Math.acos(cosRealAngle));
            if (realAngle < (cavityAngle / 2)) {
                return true;
            }
        } else {
            // Up to PI, a normal is in the cavity only if it lies within cavityAngle/2 of
            // cavityVector, e.g. angle PI/2 excludes normals within 45 degrees.
            if (cosRealAngle > 0) {
                final double realAngle = Math.abs(Math.acos(cosRealAngle));
                if (realAngle < (cavityAngle / 2)) {
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public Vecteur3D getNormalAt(Point3D position) {
        // Radial direction in xz divided by radius: unit length only for points on the surface.
        Vecteur3D normal = new Vecteur3D(position.getX()-center.getX(), 0, position.getZ()-center.getZ()).mult(1/radius);
        if(reverseNormal) normal = normal.inv();
        return normal;
    }

    @Override
    public void reverseNormal() {
        reverseNormal = !reverseNormal;
    }
}
