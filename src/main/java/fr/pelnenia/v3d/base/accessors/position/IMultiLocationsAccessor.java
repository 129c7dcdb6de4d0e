package fr.pelnenia.v3d.base.accessors.position;

import fr.pelnenia.math.geom3d.Point3D;

/**
 * Indexed access to several 3D points. Valid indexes run from 0 to getNumberOfLocations() - 1.
 */
public interface IMultiLocationsAccessor
{
	/**
	 * @return Nombre de points 3D gérés par ce object
	 */
	int getNumberOfLocations();
	
	
	
	/**
	 * @return Emplacement 3D
	 */
	Point3D getLocation(final int index);
	

	
	/**
	 * @return Itérateur sur les points gérés
	 */
	Iterable<Point3D> getLocations();

}
