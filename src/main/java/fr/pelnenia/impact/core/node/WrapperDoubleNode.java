/*
 * Pass-through wrapper fixed to Double. getValue reads the wrapped node on every call. The
 * listener registered in the constructor invalidates this node after each transaction it is
 * notified of for the wrapped node, so dependents see the change.
 */
package fr.pelnenia.impact.core.node;

import fr.pelnenia.xtools.dn.ANodeListener;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;

public class WrapperDoubleNode extends ANode<Double>
{

  private final IROValueNode<Double> dataNode;
  private final ANodeListener listenerTrigger;

  public WrapperDoubleNode(IROValueNode<Double> dataNode)
  {
    super(Double.class);
    this.dataNode = dataNode;
    listenerTrigger = new ANodeListener()
    {
      @Override
      protected void postProcessTransaction() throws UnavailableInstanceException, InterruptedException
      {
        WrapperDoubleNode.this.invalidate();
      }
    };
    listenerTrigger.listenTo(dataNode);
  }

  @Override
  public Double getValue()
  {
    return dataNode.getValue();
  }
}
