package fr.pelnenia.v3d.base.accessors.position;

import fr.pelnenia.math.geom3d.Repere3D;

/**
 * Objet donnant accès à un seul repère 3D
 *
 */
public interface IPositionAccessor
{
	/**
	 * @return Repère 3D géré par ce IPositionAccessor
	 */
	Repere3D getPosition();

}
