package fr.pelnenia.xtools.dn.lists.listnode.event;

import fr.pelnenia.check.ConditionUtil;
import fr.pelnenia.util.interval.IInterval;
import fr.pelnenia.xtools.dn.lists.listnode.IROListNode;
import fr.pelnenia.xtools.dn.lists.listnode.change.IntervalWithElements;

import java.util.List;

/**
 * A class dedicated to the list node property change events processing.
 *
 */
public final class ListNodePropertyChangeEventUtil
{
	/**
	 * Builds a <code>ListNodePropertyChangeEventUtil</code> object.
	 * 
	 * @throws UnsupportedOperationException When this constructor is called.
	 */
	private ListNodePropertyChangeEventUtil ()
	{
		// Static utility class; the constructor throws so it can never be instantiated, even
		// through reflection.
		throw new UnsupportedOperationException ();
	}
	
	/**
	 * Processes a list node change event with an event processor.
	 *
	 * @param event The <code>ListNodeChangeEvent</code>.
	 * @param processor The event processor.
	 * @throws IllegalArgumentException If <code>event</code> is <code>null</code>.
	 * @throws IllegalArgumentException If <code>processor</code> is <code>null</code>.
	 */
	public static <E> void processListNodeChangeEvent (ListNodePropertyChangeEvent<E> event, IListNodeChangeEventProcessor<E> processor)
	{
		if (event == null)
			throw new IllegalArgumentException ("event can't be null.");
		
		if (processor == null)
			throw new IllegalArgumentException ("processor can't be null.");
		
		// Inserted and replacing elements are read from the source node, so it must already hold
		// its post-change content when this runs.
		IROListNode<E> sourceListNode = event.getSourceListNode ();			
		
		List<IntervalWithElements<E>> deletions = event.getDeletions ();
		// Deletions are visited last to first, so each deletion's indexes are reported before any
		// lower deletion would shift them.
		for (int i = deletions.size () - 1; i >= 0; i--)
		{
			IntervalWithElements<E> deletion = deletions.get (i);
			List<E> deletedElements = deletion.getElements ();
			processor.processIntervalDeletion (deletion.getFrom (), deletion.getTo (), deletedElements);
			// Within an interval elements are also reported from the end, for example a deletion
			// of [2, 5) reports indexes 4, 3, then 2.
			for (int j = deletedElements.size () - 1; j >= 0; j--)
			{
				int deletionIndex = deletion.getFrom () + j;
				E deletedElement = deletedElements.get (j);
				processor.processDeletion (deletionIndex, deletedElement);
			}
		}
		// Insertions run after all deletions, in ascending order, so their indexes match the
		// current list.
		for (IInterval insertion : event.getInsertions ())
		{
			// This is a live subList view of the node's list, not a copy, so the processor must
			// not keep it beyond the callback.
			List<E> insertedElements = sourceListNode.getElements ().subList (insertion.getFrom (), insertion.getTo ());
			processor.processIntervalInsertion (insertion.getFrom (), insertion.getTo (), insertedElements);
			for (int j = insertion.getFrom (); j < insertion.getTo (); j++)
			{
				E insertedElement = sourceListNode.get (j);
				processor.processInsertion (j, insertedElement);
			}
		}
		List<IntervalWithElements<E>> replacements = event.getReplacements ();
		// Replacements keep the list size, so their order affects only the callback sequence, not
		// the indexes.
		for (int i = replacements.size () - 1; i >= 0; i--)
		{
			IntervalWithElements<E> replacement = replacements.get (i);
			List<E> replacedElements = replacement.getElements ();
			List<E> replacingElements = sourceListNode.getElements ().subList (replacement.getFrom (), replacement.getTo ());
			processor.processIntervalReplacement (replacement.getFrom (), replacement.getTo (), replacedElements, replacingElements);
			for (int j = replacedElements.size () - 1; j >= 0; j--)
			{
				int replacementIndex = replacement.getFrom () + j;
				E replacedElement = replacedElements.get (j);
				// The replacing element sits at the same index as the replaced one, because
				// replacement keeps positions.
				E replacingElement = sourceListNode.get (replacementIndex);
				processor.processReplacement (replacementIndex, replacedElement, replacingElement);
			}
		}
	}
	
	/**
	 * Processes a list node change event with an deletion / insertion only event processor.
	 *
	 * @param event The <code>ListNodeChangeEvent</code>.
	 * @param processor The event processor.
	 * @throws IllegalArgumentException If <code>event</code> is <code>null</code>.
	 * @throws IllegalArgumentException If <code>processor</code> is <code>null</code>.
	 */
	public static <E> void processListNodeChangeEvent (ListNodePropertyChangeEvent<E> event, IListNodeAllDeletionInsertionEventProcessor<E> processor)
	{
		if (event == null)
			throw new IllegalArgumentException ("event can't be null.");
		
		if (processor == null)
			throw new IllegalArgumentException ("processor can't be null.");
		
		IROListNode<E> sourceListNode = event.getSourceListNode ();			
		
		// Same deletion-then-insertion order as the other overload, but over the "all" lists and
		// with no replacement step.
		List<IntervalWithElements<E>> allDeletions = event.getAllDeletions ();
		for (int i = allDeletions.size () - 1; i >= 0; i--)
		{
			IntervalWithElements<E> deletion = allDeletions.get (i);
			List<E> deletedElements = deletion.getElements ();
			processor.processAllIntervalDeletion (deletion.getFrom (), deletion.getTo (), deletedElements);
			for (int j = deletedElements.size () - 1; j >= 0; j--)
			{
				int deletionIndex = deletion.getFrom () + j;
				E deletedElement = deletedElements.get (j);
				processor.processAllDeletion (deletionIndex, deletedElement);
			}
		}
		for (IInterval insertion : event.getAllInsertions ())
		{
			List<E> insertedElements = sourceListNode.getElements ().subList (insertion.getFrom (), insertion.getTo ());
			processor.processAllIntervalInsertion (insertion.getFrom (), insertion.getTo (), insertedElements);
			for (int j = insertion.getFrom (); j < insertion.getTo (); j++)
			{
				E insertedElement = sourceListNode.get (j);
				processor.processAllInsertion (j, insertedElement);
			}
		}
	}
	
	/**
	 * The indication node index processor that computes the new index of an indication node inside its list node.
	 * The processor uses deletion and insertion indexes to compute the new indication node index.
	 * 
	 *
	 * @param <E> The type of elements in the indication node list node.
	 */
	private static class NewIndexProcessor<E> extends AListNodeAllDeletionInsertionEventProcessor<E>
	{
		/**
		 * Starts as the old index and is shifted by each deletion and insertion callback.
		 */
		private int newIndex;
		
		/**
		 * Builds an ordered indication node list node index processor.
		 *
		 * @param oldIndex The old indication node index.
		 */
		public NewIndexProcessor (int oldIndex)
		{
			this.newIndex = oldIndex;
		}

		/*
		 * (non-Javadoc)
		 * @see fr.pelnenia.xtools.dn.lists.listnode.event.AListNodeAllDeletionInsertionEventProcessor#processAllDeletion(int, java.lang.Object)
		 */
		@Override
		public void processAllDeletion (int deletionIndex, E deletedIndicationNode)
		{
			// Only deletions strictly before the tracked position shift it. Deleting the tracked
			// element itself leaves the index unchanged. For example, index 5 with deletions at 4,
			// 3 and 2 becomes 2.
			if (deletionIndex < this.newIndex)
				this.newIndex--;
		}

		/*
		 * (non-Javadoc)
		 * @see fr.pelnenia.xtools.dn.lists.listnode.event.AListNodeAllDeletionInsertionEventProcessor#processAllInsertion(int, java.lang.Object)
		 */
		@Override
		public void processAllInsertion (int insertionIndex, E insertedIndicationNode)
		{
			// An insertion at the tracked position pushes the element right. For example, index 2
			// with an insertion at 2 becomes 3.
			if (insertionIndex <= this.newIndex)
				this.newIndex++;
		}
		
		public int getNewIndex ()
		{
			return this.newIndex;
		}

	}
	
	/**
	 * Computes the new index of an indication node given from the old one thanks to the indication node list node
	 * property change event.
	 *
	 * @param listNodePropertyChangeEvent The indication node list node property change event.
	 * @param oldIndex The old index. Its value is positive.
	 * @return The new index.
	 * @throws IllegalArgumentException if <code>oldIndex</code> is negative.
	 */
	@SuppressWarnings("unchecked")
	public static int computeNewIndex (ListNodePropertyChangeEvent<?> listNodePropertyChangeEvent, int oldIndex)
	{
		// Rejects negative indexes; index 0 passes through ConditionUtil.checkPositive.
		ConditionUtil.checkPositive (oldIndex, "oldIndex");
		NewIndexProcessor<Object> newIndexProcessor = new NewIndexProcessor<Object> (oldIndex);
		// The unchecked cast is harmless because the processor only reads indexes, never the
		// element values.
		processListNodeChangeEvent ((ListNodePropertyChangeEvent<Object>) listNodePropertyChangeEvent, newIndexProcessor);
		return newIndexProcessor.getNewIndex ();
	}	
}
