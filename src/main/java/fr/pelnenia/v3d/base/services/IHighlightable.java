package fr.pelnenia.v3d.base.services;

/**
 * Objects with an on/off highlighted state, used by picking to mark what is picked.
 */
public interface IHighlightable
{
	// =========================================================================
	// Public methods : highlighted management
	// =========================================================================

	/**
	 * Sets the highlighted state.
	 * @param highlighted highlighted state to set
	 */
	public void setHighlighted(boolean highlighted);

	/**
	 * Query highlighted state.
	 * @return true if this object is highlighted, false otherwise
	 */
	public boolean isHighlighted();
}
