package fr.pelnenia.xtools.dn.lists.listnode.event;

import java.util.List;

/**
 * Base processor whose six callbacks all do nothing, so a subclass overrides only the events it
 * needs.
 */
public abstract class AListNodeChangeEventProcessor<E> implements IListNodeChangeEventProcessor<E>
{
	/**
	 * Called once per deleted interval, before the per-element deletion callbacks for that
	 * interval.
	 */
	@Override
	public void processIntervalDeletion (int deletionIndexFrom, int deletionIndexTo, List<E> deletedElements)
	{
		// Default implementation : there is nothing to do.
	}

	@Override
	public void processDeletion (int deletionIndex, E deletedElement)
	{
		// Default implementation : there is nothing to do.
	}

	@Override
	public void processIntervalInsertion(int insertionIndexFrom, int insertionIndexTo, List<E> insertedElements)
	{
		// Default implementation : there is nothing to do.
	}

	@Override
	public void processInsertion (int insertionIndex, E insertedElement)
	{
		// Default implementation : there is nothing to do.
	}

	/**
	 * Called once per replaced interval, before the per-element replacement callbacks for that
	 * interval.
	 */
	@Override
	public void processIntervalReplacement(int replacementIndexFrom, int replacementIndexTo, List<E> replacedElements, List<E> replacingElements)
	{
		// Default implementation : there is nothing to do.
	}

	@Override
	public void processReplacement (int replacementIndex, E replacedElement, E replacingElement)
	{
		// Default implementation : there is nothing to do.
	}
}
