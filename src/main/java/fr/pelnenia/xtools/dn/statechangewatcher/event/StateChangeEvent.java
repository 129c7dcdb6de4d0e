/*
 * Wraps a StateChange as a PropertyChangeEvent whose source is a NodesStateChangeWatcher, so
 * listeners receive every node changed in a transaction in one event, under the same
 * "DataNodeContent" name that single node content changes use.
 */
package fr.pelnenia.xtools.dn.statechangewatcher.event;

import fr.pelnenia.xtools.dn.IDataNode;
import fr.pelnenia.xtools.dn.statechangewatcher.NodesStateChangeWatcher;
import fr.pelnenia.xtools.dn.statechangewatcher.change.StateChange;

import java.beans.PropertyChangeEvent;
import java.util.Set;

public final class StateChangeEvent extends PropertyChangeEvent
{
  // Static variables :
  // ------------------
  public static final String CONTENT_PROPERTY_CHANGE = "DataNodeContent";

  // Instance variable :
  // -------------------
  private final StateChange stateChange;

  // Constructors :
  // --------------
  public StateChangeEvent(NodesStateChangeWatcher nodesStateChangeWatcher, StateChange stateChange)
  {
    // Old and new values are both null; listeners read the changed nodes through getStateChanges
    // instead.
    super(nodesStateChangeWatcher, CONTENT_PROPERTY_CHANGE, null, null);
    if(stateChange == null)
    {
      throw new IllegalArgumentException("stateChange can't be null.");
    }
    this.stateChange = stateChange;
  }

  // Accessors :
  // -----------
  public Set<IDataNode> getStateChanges()
  {
    // Returns the StateChange's read-only view, so listeners cannot alter the reported set.
    return stateChange.getStateChanges();
  }
}
