/*
 * Exposes a read-only data node as an ANode. Reads pass straight through to it. A listener
 * registered in the constructor invalidates this wrapper after each transaction it is notified of,
 * so nodes depending on the wrapper recompute.
 */
package fr.pelnenia.impact.core.node;

import fr.pelnenia.xtools.dn.ANodeListener;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;

public class WrapperDataNode<T> extends ANode<T>
{

  private final IROValueNode<T> dataNode;
  private final ANodeListener listenerTrigger;

  public WrapperDataNode(Class<T> cls, IROValueNode<T> dataNode)
  {
    super(cls);
    this.dataNode = dataNode;
    listenerTrigger = new ANodeListener()
    {
      @Override
      protected void postProcessTransaction() throws UnavailableInstanceException, InterruptedException
      {
        WrapperDataNode.this.invalidate();
      }
    };
    listenerTrigger.listenTo(dataNode);
  }

  @Override
  public T getValue()
  {
    // Each call reads the wrapped node directly rather than a stored copy.
    return dataNode.getValue();
  }
}
