/*
 * Gathers the nodes reported during one transaction in a HashSet, so a node added twice counts
 * once; build() passes that set to a StateChange, which copies it, so the builder can keep
 * collecting afterwards.
 */
package fr.pelnenia.xtools.dn.statechangewatcher.change;

import fr.pelnenia.xtools.dn.IDataNode;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class StateChangeBuilder
{
  // Instance variables :
  // -------------------
  private Set<IDataNode> stateChanges;

  // Constructors :
  // --------------
  public StateChangeBuilder()
  {
    stateChanges = new HashSet<IDataNode>();
  }

  // Accessors :
  // -----------
  public Set<IDataNode> getStateChanges()
  {
    return Collections.unmodifiableSet(stateChanges);
  }

  public void addStateChange(IDataNode node)
  {
    if(node == null)
    {
      // Null is rejected here rather than stored, so every built StateChange holds only real
      // nodes.
      throw new IllegalArgumentException("node can't be null.");
    }
    stateChanges.add(node);
  }

  public boolean containsChanges()
  {
    return stateChanges.size() > 0;
  }

  public StateChange build()
  {
    return new StateChange(stateChanges);
  }
}
