/*
 * Gives the two state-change callbacks empty bodies, so a subclass overrides only the callbacks it
 * needs.
 */
package fr.pelnenia.xtools.dn.lists.statechangewatcher.event;

import fr.pelnenia.xtools.dn.lists.listnode.event.AListNodeAllDeletionInsertionEventProcessor;

import java.util.List;

/**
 * An abstract implementation of the {@link IAllDeletionInsertionStateChangesEventProcessor} interface
 * where none of the methods do anything.
 * 
 */
public abstract class AAllDeletionInsertionStateChangesEventProcessor<E> extends AListNodeAllDeletionInsertionEventProcessor<E> implements IAllDeletionInsertionStateChangesEventProcessor<E>
{
  /**
   * Called once per state-change interval, with from inclusive and to exclusive; leaving it empty
   * does not stop the per-element calls that follow.
   */
  @Override
  public void processIntervalStateChange(final int changeIndexFrom,
                                         final int changeIndexTo,
                                         final List<E> changedElements)
  {
  }

  /**
   * Called for each element of an interval, after that interval's callback.
   */
  @Override
  public void processStateChange(final int changeIndex,
                                 final E changedElement)
  {
  }
}
