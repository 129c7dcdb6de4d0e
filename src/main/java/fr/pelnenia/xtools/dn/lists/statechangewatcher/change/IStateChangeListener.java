package fr.pelnenia.xtools.dn.lists.statechangewatcher.change;

import fr.pelnenia.xtools.dn.lists.statechangewatcher.event.StateChangeEvent;

import java.util.EventListener;

/**
 * Interface of listeners of {@link StateChangeEvent}.
 * 
 */
public interface IStateChangeListener<E> extends EventListener
{
  /**
   * Handles a state changes in the {@link ListNodeStateChangeWatcher}.
   * 
   * @param stateChangeEvent
   *          a state change
   */
  void stateChange(StateChangeEvent<E> stateChangeEvent);
}
