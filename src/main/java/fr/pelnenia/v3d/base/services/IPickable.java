package fr.pelnenia.v3d.base.services;

import fr.pelnenia.v3d.base.interaction.IInteractionManager;

/**
 * Result of a pick: what to highlight and which interaction manager handles the picked object.
 */
public interface IPickable
{
	// =========================================================================
	// Public methods : highlighting
	// =========================================================================

	/**
	 * Gets the highlightable object associated to this pickable object.
	 * @return associated highlightable object
	 */
	public IHighlightable getHighlightable();

	/**
	 * Gets the interaction manager associated to this pickable object.
	 * @return associated interaction manager
	 */
	public IInteractionManager getInteractionManager();
}
