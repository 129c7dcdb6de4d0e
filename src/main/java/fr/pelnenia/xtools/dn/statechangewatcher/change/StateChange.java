/*
 * Holds the set of nodes whose content changed; the constructor copies the given set, and
 * getStateChanges hands out a read-only view of that copy.
 */
package fr.pelnenia.xtools.dn.statechangewatcher.change;

import fr.pelnenia.xtools.dn.IDataNode;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class StateChange
{
  // Instance variables :
  // -------------------
  private Set<IDataNode> stateChanges;
  
  // Constructors :
  // --------------
  public StateChange(Set<IDataNode> stateChanges)
  {
    if(stateChanges == null)
    {
      throw new IllegalArgumentException("stateChanges can't be null.");
    }
    // Copying means later additions to the caller's set, such as a builder's, leave this change as
    // it was.
    this.stateChanges = new HashSet<IDataNode>(stateChanges);
  }
  
  // Accessors :
  // -----------
  public Set<IDataNode> getStateChanges()
  {
    return Collections.unmodifiableSet(stateChanges);
  }
  
  public boolean containsChanges()
  {
    return stateChanges.size() > 0;
  }
}
