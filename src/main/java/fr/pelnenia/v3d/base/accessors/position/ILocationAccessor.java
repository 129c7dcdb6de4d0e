package fr.pelnenia.v3d.base.accessors.position;

import fr.pelnenia.math.geom3d.Point3D;

/**
 * Objet donnant accès à un seul point 3D
 *
 */
public interface ILocationAccessor
{
	/**
	 * @return Point 3D géré par ce ILocationAccessor
	 */
	Point3D getLocation();

}
