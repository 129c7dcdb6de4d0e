package fr.pelnenia.v3d.base.services;

import fr.pelnenia.v3d.objects.IV3DObject;

/**
 * Objects able to produce a copy of themselves as a V3D object.
 */
public interface ICloneable
{
	// =========================================================================
	// Public methods
	// =========================================================================

	/**
	 * Creates a clone of this object.
	 * @return the created clone
	 */
	public IV3DObject<?, ?> createClone();
}
