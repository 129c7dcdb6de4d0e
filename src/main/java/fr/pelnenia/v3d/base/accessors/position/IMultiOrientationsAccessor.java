package fr.pelnenia.v3d.base.accessors.position;

import fr.pelnenia.math.geom3d.Orientation3D;

/**
 * Indexed access to several orientations. Valid indexes run from 0 to getNumberOfOrientations() -
 * 1.
 */
public interface IMultiOrientationsAccessor
{
	/**
	 * @return Nombre d'orientations gérées par ce object
	 */
	int getNumberOfOrientations();
	
	
	
	/**
	 * @return Orientation 3D
	 */
	Orientation3D getOrientation(final int index);
	
	
	
	/**
	 * @return Itérateur sur la collection des orientations
	 */
	Iterable<Orientation3D> getOrientations();
}
