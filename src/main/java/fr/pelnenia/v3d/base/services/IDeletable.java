/*
 * Declares a single deletion capability that objects can implement so callers can ask them to
 * delete themselves.
 */
package fr.pelnenia.v3d.base.services;

public interface IDeletable
{
	// =========================================================================
	// Public methods
	// =========================================================================

	/**
	 * Deletes this object.
	 */
	public void delete();
}
