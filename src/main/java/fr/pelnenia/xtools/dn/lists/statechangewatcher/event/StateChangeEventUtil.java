package fr.pelnenia.xtools.dn.lists.statechangewatcher.event;

import fr.pelnenia.util.interval.IInterval;
import fr.pelnenia.xtools.dn.lists.listnode.IROListNode;
import fr.pelnenia.xtools.dn.lists.listnode.change.IntervalWithElements;

import java.util.List;

/**
 * Static utility methods pertaining to {@link StateChangeEvent}.
 * 
 */
public final class StateChangeEventUtil
{
  private StateChangeEventUtil()
  {
    // Static utility holder; even reflective instantiation fails.
    throw new UnsupportedOperationException();
  }

  /**
   * Processes the state changes in the given event.
   * <ul>
   * <li />The methods of {@link IStateChangeEventProcessor} are called in the
   * following order
   * <ol>
   * <li />{@link IStateChangeEventProcessor#processIntervalDeletion(int, int, List)}
   * <li />{@link IStateChangeEventProcessor#processDeletion(int, Object)}
   * <li />{@link IStateChangeEventProcessor#processIntervalDeletion(int, int, List)}
   * <li />{@link IStateChangeEventProcessor#processDeletion(int, Object)}
   * <li />etc
   * <li />{@link IStateChangeEventProcessor#processIntervalInsertion(int, int, List)}
   * <li />{@link IStateChangeEventProcessor#processInsertion(int, Object)}
   * <li />{@link IStateChangeEventProcessor#processIntervalInsertion(int, int, List)}
   * <li />{@link IStateChangeEventProcessor#processInsertion(int, Object)}
   * <li />etc
   * <li />
   * <li />{@link IStateChangeEventProcessor#processIntervalReplacement(int, int, List, List)}
   * <li />{@link IStateChangeEventProcessor#processReplacement(int, Object, Object)}
   * <li />etc
   * <li />
   * <li />{@link IStateChangeEventProcessor#processIntervalStateChange(int, int, List)}
   * <li />{@link IStateChangeEventProcessor#processStateChange(int, Object)}
   * <li />etc
   * </ol>
   * <li />The events in the same category are processed in the correct order as described in their
   * processor's documentation (e.g., {@link IStateChangeEventProcessor#processIntervalDeletion(int, int, List)}).</li>
   * 
   * @param event the event to process
   * @param processor the processor in charge of processing the events
   */
  public static <E> void processListNodeChangeEvent(final StateChangeEvent<E> event,
                                                    final IStateChangeEventProcessor<E> processor)
  {
    if (event == null)
      throw new IllegalArgumentException("event can't be null.");
    if (processor == null)
      throw new IllegalArgumentException("processor can't be null.");

    // Get the source list node
    final IROListNode<E> sourceListNode = event.getSourceListNode();

    // Process the deletions
    List<IntervalWithElements<E>> deletions = event.getDeletions();
    // Deletions run from last to first, so the reported indices of earlier intervals are still
    // valid when each one is handled.
    for (int i = deletions.size() - 1; i >= 0; i--)
    {
      // Get the deletion and its elements
      IntervalWithElements<E> deletion = deletions.get(i);
      // Deleted elements come from the change itself, because they are no longer in the source
      // list.
      List<E> deletedElements = deletion.getElements();

      // Notify the processor of the interval deletion
      processor.processIntervalDeletion(deletion.getFrom(), deletion.getTo(), deletedElements);

      // Iterate over the deleted elements
      for (int j = deletedElements.size() - 1; j >= 0; j--)
      {
        // Get the deletion index and the deleted element
        int deletionIndex = deletion.getFrom() + j;
        // Index worked out from the interval start, e.g. from 3 with j 1 gives 4; elements are
        // also visited in descending order.
        E deletedElement = deletedElements.get(j);

        // Notify the processor of the deletion
        processor.processDeletion(deletionIndex, deletedElement);
      }
    }

    // Process the insertions
    for (IInterval insertion : event.getInsertions())
    {
      // Get the inserted elements
      List<E> insertedElements = sourceListNode.getElements().subList(insertion.getFrom(), insertion.getTo());

      // Notify the processor of the interval insertion
      processor.processIntervalInsertion(insertion.getFrom(), insertion.getTo(), insertedElements);

      // Iterate over the inserted elements
      for (int j = insertion.getFrom(); j < insertion.getTo(); j++)
      {
        // Get the inserted element
        E insertedElement = sourceListNode.get(j);

        // Notify the processor of the insertion
        processor.processInsertion(j, insertedElement);
      }
    }

    // Process the replacements
    List<IntervalWithElements<E>> replacements = event.getReplacements();
    // Replacements are walked in reverse, like the deletions.
    for (int i = replacements.size() - 1; i >= 0; i--)
    {
      // Get the replacement and its replaced elements
      IntervalWithElements<E> replacement = replacements.get(i);
      // The old values come from the change, the new ones from the current list at the same
      // indices.
      List<E> replacedElements = replacement.getElements();
      // The sublist is a live view of the source list, not a copy.
      List<E> replacingElements = sourceListNode.getElements().subList(replacement.getFrom(), replacement.getTo());

      // Notify the processor of the interval replacement
      processor.processIntervalReplacement(replacement.getFrom(), replacement.getTo(), replacedElements,
                                                   replacingElements);

      // Iterate over the replaced elements
      for (int j = replacedElements.size() - 1; j >= 0; j--)
      {
        // Get the replacement index, the replaced element, and the replacing element
        int replacementIndex = replacement.getFrom() + j;
        E replacedElement = replacedElements.get(j);
        // Read from the current list, so it matches replacingElements at the same position.
        E replacingElement = sourceListNode.get(replacementIndex);

        // Notify the processor of the replacement
        processor.processReplacement(replacementIndex, replacedElement, replacingElement);
      }
    }

    // Process the state changes
    for (IInterval stateChange : event.getStateChanges())
    {
      // Get the changed elements
      List<E> changedElements = sourceListNode.getElements().subList(stateChange.getFrom(), stateChange.getTo());

      // Notify the processor of the interval state change
      processor.processIntervalStateChange(stateChange.getFrom(), stateChange.getTo(), changedElements);

      // Iterate over the changed elements
      for (int j = stateChange.getFrom(); j < stateChange.getTo(); j++)
      {
        // Get the changed element
        E changedElement = sourceListNode.get(j);

        // Notify the processor of the state change
        processor.processStateChange(j, changedElement);
      }
    }
  }

  /**
   * Processes the state changes in the given event.
   * <ul>
   * <li />The methods of {@link IAllDeletionInsertionStateChangesEventProcessor} are called in the
   * following order
   * <ol>
   * <li />{@link IAllDeletionInsertionStateChangesEventProcessor#processAllIntervalDeletion(int, int, List)}
   * <li />{@link IAllDeletionInsertionStateChangesEventProcessor#processAllDeletion(int, Object)}
   * <li />{@link IAllDeletionInsertionStateChangesEventProcessor#processAllIntervalDeletion(int, int, List)}
   * <li />{@link IAllDeletionInsertionStateChangesEventProcessor#processAllDeletion(int, Object)}
   * <li />etc
   * <li />{@link IAllDeletionInsertionStateChangesEventProcessor#processAllIntervalInsertion(int, int, List)}
   * <li />{@link IAllDeletionInsertionStateChangesEventProcessor#processAllInsertion(int, Object)}
   * <li />{@link IAllDeletionInsertionStateChangesEventProcessor#processAllIntervalInsertion(int, int, List)}
   * <li />{@link IAllDeletionInsertionStateChangesEventProcessor#processAllInsertion(int, Object)}
   * <li />etc
   * <li />
   * <li />{@link IAllDeletionInsertionStateChangesEventProcessor#processIntervalStateChange(int, int, List)}
   * <li />{@link IAllDeletionInsertionStateChangesEventProcessor#processStateChange(int, Object)}
   * <li />etc
   * </ol>
   * <li />The events in the same category are processed in the correct order as described in their
   * processor's documentation (e.g., {@link IAllDeletionInsertionStateChangesEventProcessor#processAllIntervalDeletion(int, int, List)}).</li>
   * 
   * @param event the event to process
   * @param processor the processor in charge of processing the events
   */
  public static <E> void processListNodeChangeEvent(final StateChangeEvent<E> event,
                                                    final IAllDeletionInsertionStateChangesEventProcessor<E> processor)
  {
    if (event == null)
      throw new IllegalArgumentException("event can't be null.");
    if (processor == null)
      throw new IllegalArgumentException("processor can't be null.");

    // Get the source list node
    final IROListNode<E> sourceListNode = event.getSourceListNode();

    // Process the all deletions
    List<IntervalWithElements<E>> allDeletions = event.getAllDeletions();
    // De-aggregated deletions are also walked from last to first, keeping lower indices valid.
    for (int i = allDeletions.size() - 1; i >= 0; i--)
    {
      // Get the deletion and its elements
      IntervalWithElements<E> deletion = allDeletions.get(i);
      // Deleted elements are only available from the change record.
      List<E> deletedElements = deletion.getElements();

      // Notify the processor of the interval deletion
      processor.processAllIntervalDeletion(deletion.getFrom(), deletion.getTo(), deletedElements);

      // Iterate over the deleted elements
      for (int j = deletedElements.size() - 1; j >= 0; j--)
      {
        // Get the deletion index and the deleted element
        int deletionIndex = deletion.getFrom() + j;
        // Index from the interval start plus the offset, walked downward.
        E deletedElement = deletedElements.get(j);

        // Notify the processor of the deletion
        processor.processAllDeletion(deletionIndex, deletedElement);
      }
    }

    // Process the all insertions (de-aggregation)
    List<IInterval> allInsertions = event.getAllInsertions();
    // Insertions run in ascending order and read elements from the current list, which already
    // holds them.
    for (IInterval insertion : allInsertions)
    {
      // Get the inserted elements
      List<E> insertedElements = sourceListNode.getElements().subList(insertion.getFrom(), insertion.getTo());

      // Notify the processor of the interval insertion
      processor.processAllIntervalInsertion(insertion.getFrom(), insertion.getTo(), insertedElements);

      // Iterate over the inserted elements
      for (int j = insertion.getFrom(); j < insertion.getTo(); j++)
      {
        // Get the inserted element
        E insertedElement = sourceListNode.get(j);

        // Notify the processor of the insertion
        processor.processAllInsertion(j, insertedElement);
      }
    }

    // Process the state changes
    for (IInterval stateChange : event.getStateChanges())
    {
      // Get the changed elements
      List<E> changedElements = sourceListNode.getElements().subList(stateChange.getFrom(), stateChange.getTo());

      // Notify the processor of the interval state change
      processor.processIntervalStateChange(stateChange.getFrom(), stateChange.getTo(), changedElements);

      // Iterate over the changed elements
      for (int j = stateChange.getFrom(); j < stateChange.getTo(); j++)
      {
        // Get the changed element
        E changedElement = sourceListNode.get(j);

        // Notify the processor of the state change
        processor.processStateChange(j, changedElement);
      }
    }
  }
}
