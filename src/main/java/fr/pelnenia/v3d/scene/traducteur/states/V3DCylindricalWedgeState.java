/*
 * Final parameters of a cylindrical wedge: its frame, front and back lengths, width, corner
 * parameters, and the shape, axis orientation and radius of its cylinder. The 3D geometry is not
 * built at construction. getGeometry builds it on first need through FactoryV3DTraducteur and
 * caches it, so later calls reuse it. equals and hashCode cover every parameter and the frame but
 * not the cached geometry, so two states with equal parameters match whether or not either has
 * built its geometry.
 */
package fr.pelnenia.v3d.scene.traducteur.states;

import fr.pelnenia.apiCivaUT.APICivaLibrary;
import fr.pelnenia.apiCivaUT.APICivaUTModel;
import fr.pelnenia.apiCivaUT.v3d.FactoryV3DTraducteur;
import fr.pelnenia.apiCivaUT.v3d.IV3DGeometry;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.v3d.base.objects.states.IV3DGeometryState;

public final class V3DCylindricalWedgeState implements IV3DGeometryState
{
	static final APICivaLibrary wl = APICivaUTModel.getWrapLibrary();

	public static enum ECylinderShape
	{
		Convex,
		Concave
	}

	public static enum ECylinderAxis
	{
		Parallel,
		Perpendicular
	}

	private final Repere3D position;

	// paramètres
	private final double frontLength;
	private final double backLength;
	private final double width;
	private final double cornerAngle;
	private final double cornerDistance;
	private final double cornerLength;
	private final ECylinderShape cylinderShape;
	private final ECylinderAxis cylinderAxis;
	private final double cylinderRadius;

	// Géométrie
	private volatile IV3DGeometry geometry;

	@Override
	public Repere3D getRepere() { return position; }

	/**
	 * Création d'un wedge de type cylindrique 
	 */
	public V3DCylindricalWedgeState(Repere3D position, double frontLength, double backLength, double width, double cornerAngle, double cornerDistance, double cornerLength, ECylinderShape cylinderShape, ECylinderAxis cylinderAxis, double cylinderRadius)
	{
		this.position = position;
		this.frontLength = frontLength;
		this.backLength = backLength;
		this.width = width;
		this.cornerAngle = cornerAngle;
		this.cornerDistance = cornerDistance;
		this.cornerLength = cornerLength;
		this.cylinderShape = cylinderShape;
		this.cylinderAxis = cylinderAxis;
		this.cylinderRadius = cylinderRadius;
	}

	/**
	 * Double-checked lazy initialisation: the unsynchronised null test keeps calls lock-free once
	 * the geometry is built, and the volatile field publishes the fully built geometry to other
	 * threads.
	 */
	@Override
	public IV3DGeometry getGeometry()
	{
		if (geometry == null)
		{
			synchronized (this)
			{
				// Tested again under the lock because another thread may have built the geometry
				// between the first test and taking the monitor; without this check the factory
				// could run twice.
				if (geometry == null)
				{
					// The factory takes booleans, so a Concave shape and a Perpendicular axis both
					// map to false, and a null enum also maps to false.
					boolean convexCylinder = cylinderShape == ECylinderShape.Convex;
					boolean parallelCylinder = cylinderAxis == ECylinderAxis.Parallel;

					// The frame is not passed; the factory gets dimensions only, and the position
					// stays available separately through getRepere.
					geometry = FactoryV3DTraducteur.buildCylindricalWedgeCAO(frontLength, backLength, width, cornerAngle, cornerDistance, cornerLength, convexCylinder, parallelCylinder, cylinderRadius);
				}
			}
		}

		return geometry;
	}

	/**
	 * Each double goes through doubleToLongBits, and its high and low halves are XORed into a
	 * 31-based accumulation; the fields match those in equals, so equal states hash equally, and
	 * the geometry is left out.
	 */
	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		long temp;
		temp = Double.doubleToLongBits(backLength);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(cornerAngle);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(cornerDistance);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(cornerLength);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		result = prime * result + ((cylinderAxis == null) ? 0 : cylinderAxis.hashCode());
		temp = Double.doubleToLongBits(cylinderRadius);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		result = prime * result + ((cylinderShape == null) ? 0 : cylinderShape.hashCode());
		temp = Double.doubleToLongBits(frontLength);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		result = prime * result + ((position == null) ? 0 : position.hashCode());
		temp = Double.doubleToLongBits(width);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		return result;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		V3DCylindricalWedgeState other = (V3DCylindricalWedgeState) obj;
		// Comparing bits treats NaN as equal to NaN and tells 0.0 apart from -0.0, unlike ==,
		// which keeps equals consistent with hashCode.
		if (Double.doubleToLongBits(backLength) != Double.doubleToLongBits(other.backLength))
			return false;
		if (Double.doubleToLongBits(cornerAngle) != Double.doubleToLongBits(other.cornerAngle))
			return false;
		if (Double.doubleToLongBits(cornerDistance) != Double.doubleToLongBits(other.cornerDistance))
			return false;
		if (Double.doubleToLongBits(cornerLength) != Double.doubleToLongBits(other.cornerLength))
			return false;
		// Enum constants are singletons, so comparing references is enough, including when both
		// values are null.
		if (cylinderAxis != other.cylinderAxis)
			return false;
		if (Double.doubleToLongBits(cylinderRadius) != Double.doubleToLongBits(other.cylinderRadius))
			return false;
		if (cylinderShape != other.cylinderShape)
			return false;
		if (Double.doubleToLongBits(frontLength) != Double.doubleToLongBits(other.frontLength))
			return false;
		if (position == null)
		{
			if (other.position != null)
				return false;
		}
		else if (!position.equals(other.position))
			return false;
		if (Double.doubleToLongBits(width) != Double.doubleToLongBits(other.width))
			return false;
		return true;
	}
}
