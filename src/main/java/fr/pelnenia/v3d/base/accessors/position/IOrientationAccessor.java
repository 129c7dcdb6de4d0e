package fr.pelnenia.v3d.base.accessors.position;

import fr.pelnenia.math.geom3d.Orientation3D;

/**
 * Gives access to a single 3D orientation.
 */
public interface IOrientationAccessor
{
	/**
	 * @return Orientation 3D gérée par ce IOrientationAccessor
	 */
	Orientation3D getOrientation();
	
}
