package fr.pelnenia.v3d.base.accessors.position;

import fr.pelnenia.math.geom3d.Repere3D;

/**
 * Objet donnant accès à plusieurs repères 3D
 *
 */
public interface IMultiPositionsAccessor
{
	/**
	 * @return Nombre de repères 3D gérés par ce object
	 */
	int getNumberOfPositions();
	
	
	
	/**
	 * @return Repère 3D
	 */
	Repere3D getPosition(final int index);
	
	
	
	/**
	 * @return Itérateur sur la collection des repères
	 */
	Iterable<Repere3D> getPositions();

}
