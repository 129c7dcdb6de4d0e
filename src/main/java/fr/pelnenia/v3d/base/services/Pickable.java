package fr.pelnenia.v3d.base.services;

import fr.pelnenia.v3d.base.interaction.IInteractionManager;

/**
 * Immutable pair of a highlightable and an interaction manager; either may be null.
 */
public final class Pickable implements IPickable
{
	// =========================================================================
	// Internal state
	// =========================================================================

	/** Highlightable. */
	private final IHighlightable highlightable;

	/** Interaction manager. */
	private final IInteractionManager interactionManager;

	// =========================================================================
	// Initialization
	// =========================================================================

	/**
	 * Initializes this pickable without interaction manager.
	 * @param highlightable highlightable
	 */
	public Pickable(IHighlightable highlightable)
	{
		// A null interaction manager is skipped by ServiceUtil.mergePickables.
		this(highlightable, null);
	}

	/**
	 * Initializes this pickable.
	 * @param highlightable highlightable
	 * @param interactionManager interaction manager
	 */
	public Pickable(IHighlightable highlightable, IInteractionManager interactionManager)
	{
		this.highlightable = highlightable;
		this.interactionManager = interactionManager;
	}

	/**
	 * Returns the highlightable given at construction, possibly null.
	 */
	@Override
	public IHighlightable getHighlightable()
	{
		return highlightable;
	}

	@Override
	public IInteractionManager getInteractionManager()
	{
		// May be null when built by the one-argument constructor.
		return interactionManager;
	}
}
