/*
 * Binds the generic pass-through wrapper to Integer by supplying Integer.class as the value type.
 */
package fr.pelnenia.impact.core.node;

import fr.pelnenia.xtools.dn.IROValueNode;

public class WrapperIntegerNode extends WrapperDataNode<Integer>
{
  public WrapperIntegerNode(IROValueNode<Integer> dataNode)
  {
    super(Integer.class, dataNode);
  }
}
