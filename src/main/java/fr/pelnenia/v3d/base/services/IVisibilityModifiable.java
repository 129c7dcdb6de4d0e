package fr.pelnenia.v3d.base.services;

/**
 * Objects whose visibility can be queried and toggled.
 */
public interface IVisibilityModifiable
{
	// =========================================================================
	// Public methods
	// =========================================================================

	/**
	 * Query visibility status.
	 * @return true if this object is visible, false otherwise
	 */
	public boolean isVisible();

	/**
	 * Sets the visibility status.
	 * @param visible visibility status to set
	 */
	public void setVisible(boolean visible);
}
