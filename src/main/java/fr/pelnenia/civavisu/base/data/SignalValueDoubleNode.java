/*
 * Read-only double node holding the real sample of sigNode at the index held by numEchNode,
 * refreshed after each base-class transaction.
 */
package fr.pelnenia.civavisu.base.data;

import fr.pelnenia.xtools.dn.InstanceValueNode;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.pelnenia.xtools.dn.dbl.IDoubleNode;
import fr.pelnenia.xtools.dn.intg.IntegerNode;

public class SignalValueDoubleNode extends InstanceValueNode<Double>
                                   implements IDoubleNode {

  private ISignalNode sigNode;
  private IntegerNode numEchNode;
  
  /**
   * Constructeur
   */
  public SignalValueDoubleNode(final ISignalNode sigNode, final IntegerNode numEchNode) {
    this.sigNode=sigNode;
    this.numEchNode=numEchNode;
    listenTo(sigNode);
    listenTo(numEchNode);
  }
  
  /**
   * Cette valeur n'est pas directement modifiable
   */
  @Override
  public boolean isSettable() {
    return false;
  }
  
  @Override
  protected void postProcessTransaction()
  throws UnavailableInstanceException, InterruptedException {
    // Reads the index and the instance afresh on each transaction; exceptions from either
    // propagate to the base class caller.
    changeCurrentValue(sigNode.getInstance().getReValue(numEchNode.getValue().intValue()));
  }

}
