/*
 * Defines how a coordinate system turns Cartesian, cylindrical, spherical and curvilinear
 * coordinates into 3D frames and points back into coordinates, with an is...Allowed query for each
 * kind so callers can check support before converting.
 */
package fr.pelnenia.common.util;

import fr.pelnenia.math.geom3d.Point3D;
import fr.pelnenia.math.geom3d.Repere3D;

public interface ICoordonneesAccessor {

	/**
	 * Retourne le repère de définition de ce système de coordonnées
	 */
	public Repere3D getRepereDefinition(int cylindreReference);

	public boolean isCoordCartesiennesAllowed();

	public Repere3D getRepereFromCoordCartesiennes(double x, double y, double z);

	public double[] getCoordCartesiennesFromPoint(Point3D point);

	public boolean isCoordCylindriquesAllowed();

	public Repere3D getRepereFromCoordCylindriques(double r, double y, double theta);

	public double[] getCoordCylindriquesFromPoint(Point3D point);

	public boolean isCoordSpheriquesAllowed();

	public Repere3D getRepereFromCoordSpheriques(double r, double theta, double phi);

	public Repere3D getRepereVerticalFromCoordSpheriques(double r, double theta, double phi);

	public boolean isCoordCurvilignesAllowed();

	/**
	 * Parameters come in the order u, theta, r, unlike the cylindrical r, y, theta.
	 */
	public Repere3D getRepereFromCoordCurvilignes(double u, double theta, double r);

}
