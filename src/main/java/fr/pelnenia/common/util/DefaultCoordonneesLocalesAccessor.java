/*
 * Implements the coordinate accessor for the absolute frame: the definition frame is always
 * Repere3D.ABSOLU. Cartesian, cylindrical and spherical coordinates become frames by applying
 * translations and rotations in turn, starting from that frame, and curvilinear coordinates are
 * refused. The cylindrical form uses Y as its axis, r as the distance from it, and theta measured
 * from Z toward X.
 */
package fr.pelnenia.common.util;

import fr.pelnenia.math.geom3d.Direction3D;
import fr.pelnenia.math.geom3d.Orientation3D;
import fr.pelnenia.math.geom3d.Point3D;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.math.geom3d.Transformation3D;

public class DefaultCoordonneesLocalesAccessor implements ICoordonneesAccessor {

	@Override
	public Repere3D getRepereDefinition(int cylindreReference) {
		// The cylinder reference is ignored; any value gives the same absolute frame.
		return Repere3D.ABSOLU;
	}

	@Override
	public boolean isCoordCartesiennesAllowed() {
		return true;
	}

	@Override
	public Repere3D getRepereFromCoordCartesiennes(double x, double y, double z) {
		return new Repere3D(new Point3D(x, y, z), Orientation3D.CANONIQUE);
	}

	@Override
	public double[] getCoordCartesiennesFromPoint(Point3D point) {
		return new double[] { point.getX(), point.getY(), point.getZ() };
	}

	@Override
	public boolean isCoordCylindriquesAllowed() {
		return true;
	}

	@Override
	public Repere3D getRepereFromCoordCylindriques(double r, double y, double theta) {
		// Repere 3D
		Repere3D repere = Repere3D.ABSOLU;
		// Translation selon Y, rotation autour de Y, puis translation selon Z
		repere = repere.transformer(Transformation3D.translation(repere.getDy().mult(y)));
		// The rotation is about the Y axis through the already translated origin, so the origin
		// stays on Y and the next translation of length r follows the frame's rotated Z axis.
		repere = repere.transformer(Transformation3D.rotation(repere.getOrigine(), repere.getDy(), theta));
		repere = repere.transformer(Transformation3D.translation(repere.getDz().mult(r)));
		return repere;
	}

	@Override
	public double[] getCoordCylindriquesFromPoint(Point3D point) {
		double x = point.getX();
		double y = point.getY();
		double z = point.getZ();
		double r = Math.sqrt((x * x + z * z));
		// atan2(x, z) measures theta from Z toward X; e.g. x=1, y=2, z=0 gives r=1, y=2,
		// theta=PI/2.
		double theta = Math.atan2(x, z);
		return new double[] { r, y, theta };
	}

	@Override
	public boolean isCoordSpheriquesAllowed() {
		return true;
	}

	@Override
	public Repere3D getRepereFromCoordSpheriques(double r, double theta, double phi) {
		// Repere 3D
		Repere3D repere = Repere3D.ABSOLU;
		// Rotations autour de Y puis de Z, puis translation selon Z
		repere = repere.transformer(Transformation3D.rotation(repere.getOrigine(), Direction3D.DY, theta));
		repere = repere.transformer(Transformation3D.rotation(repere.getOrigine(), Direction3D.DZ, phi));
		repere = repere.transformer(Transformation3D.translation(repere.getDz().mult(r)));
		return repere;
	}

	@Override
	public Repere3D getRepereVerticalFromCoordSpheriques(double r, double theta, double phi) {
		Repere3D repere = getRepereFromCoordSpheriques(r, theta, phi);

		// Calcul de l'orientation du repere
		Direction3D dy = repere.getDy();
		// Y is inverted only when theta lies strictly inside (-PI, 0) or (PI, 2*PI); the boundary
		// values and theta in [0, PI] keep it as is.
		if (theta < 0. && theta > -Math.PI || theta > Math.PI && theta < 2 * Math.PI) {
			dy = dy.inv();
		}
		Direction3D dz = Direction3D.DZ;
		// Z is forced to the absolute vertical and X is taken as dy cross Z, so only the origin of
		// the spherical frame is kept as computed.
		Direction3D dx = dy.cross(dz);
		repere = new Repere3D(repere.getOrigine(), dx, dy, dz);
		return repere;
	}

	@Override
	public boolean isCoordCurvilignesAllowed() {
		return false;
	}

	@Override
	public Repere3D getRepereFromCoordCurvilignes(double u, double theta, double r) {
		// Always throws, in line with isCoordCurvilignesAllowed returning false.
		throw new UnsupportedOperationException();
	}

}
