package fr.pelnenia.v3d.base.services;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Fans highlight changes out to every added highlightable, in insertion order; an empty composite
 * highlights nothing and reports false.
 */
public final class CompositeHighlightable implements IHighlightable
{
	// =========================================================================
	// Internal state
	// =========================================================================

	/** Highlightables of this composite. */
	private final List<IHighlightable> lsHighlightable = new ArrayList<>();

	// =========================================================================
	// Public methods : initialization
	// =========================================================================

	/**
	 * Adds an additional highlightable to highlightable list.
	 * @param highlightable highlightable to add
	 */
	public void addHighlightable(IHighlightable highlightable)
	{
		// Nulls and duplicates are kept as given; a duplicate is set twice per call.
		lsHighlightable.add(highlightable);
	}

	/**
	 * Adds an additional highlightables to highlightable list.
	 * @param highlightables highlightables to add
	 */
	public void addHighlightables(IHighlightable[] highlightables)
	{
		// Appends every element of the array in array order.
		Collections.addAll(lsHighlightable, highlightables);
	}

	// =========================================================================
	// IHighlightable management
	// =========================================================================

	@Override
	public void setHighlighted(boolean highlighted)
	{
		for (IHighlightable highlightable : lsHighlightable)
			highlightable.setHighlighted(highlighted);
	}

	@Override
	public boolean isHighlighted()
	{
		// True as soon as any member is highlighted, so the state is an OR over members, not a
		// stored value.
		for (IHighlightable highlightable : lsHighlightable)
			if (highlightable.isHighlighted())
				return true;
		return false;
	}
}
