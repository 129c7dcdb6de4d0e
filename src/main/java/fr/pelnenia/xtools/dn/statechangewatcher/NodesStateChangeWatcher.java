package fr.pelnenia.xtools.dn.statechangewatcher;

import fr.pelnenia.xtools.dn.ADataNode;
import fr.pelnenia.xtools.dn.IDataNode;
import fr.pelnenia.xtools.dn.IWithSettableOwnershipNode;
import fr.pelnenia.xtools.dn.UnavailableValueException;
import fr.pelnenia.xtools.dn.statechangewatcher.change.StateChange;
import fr.pelnenia.xtools.dn.statechangewatcher.change.StateChangeBuilder;
import fr.pelnenia.xtools.dn.statechangewatcher.event.StateChangeEvent;

import java.beans.PropertyChangeEvent;

/**
 * Collects the content changes of the listened nodes during a transaction and
 * notifies them as a single StateChangeEvent.
 */
public final class NodesStateChangeWatcher extends ADataNode implements IWithSettableOwnershipNode
{
  // Instance variables :
  // --------------------
  private StateChangeBuilder stateChangeBuilder = new StateChangeBuilder();

  /**
   * The node whose DataNodeClosed event is the only close event this watcher forwards to its own
   * closing logic.
   */
  private IDataNode ownerCloseableNode;


  // Methods :
  // ---------
  /**
   * <p/>
   * NOTE : It is wise to use StateChangeWatcher only when testing actual node's state
   * change implies great ressources. In other cases, weaker listeners are better.
   *
   * @param node
   */
  public void listenToNode(IDataNode node)
  {
    // Null and already closed nodes are ignored, so they are never added to the listened set.
    if(node == null || node.isClosed())
    {
      return;
    }

    super.listenTo(node);
  }

  public void stopListeningToNode(IDataNode node)
  {
    super.stopListening(node);
  }

  // - OWNERSHIP INTERFACE :
  // -----------------------
  @Override
  public void setOwnerCloseableNode(IDataNode ownerCloseableNode)
  {
    // The previous owner is dropped first, so closing an old owner can no longer close this
    // watcher.
    stopListening(this.ownerCloseableNode);
    this.ownerCloseableNode = ownerCloseableNode;
    listenTo(ownerCloseableNode);
  }

  // - ADataNode :
  // -------------
  @Override
  protected void handlePropertyChangeEvent(PropertyChangeEvent evt)
  {
    // Check if we close :
    // -------------------
    if(evt.getPropertyName() == "DataNodeClosed")
    {
      // A close event from a watched node other than the owner is swallowed, so one closed watched
      // node does not close the watcher.
      if(evt.getSource() == ownerCloseableNode)
      {
        super.handlePropertyChangeEvent(evt);
      }
      return;
    }

    // Check state change :
    // --------------------
    if(evt.getPropertyName() == "DataNodeContent" && evt.getSource() instanceof IDataNode)
    {
      // The builder keeps a set, so a node changing several times in one transaction is reported
      // once.
      IDataNode node = ((IDataNode)evt.getSource());
      stateChangeBuilder.addStateChange(node);
    }

    super.handlePropertyChangeEvent(evt);
  }

  @Override
  protected void postProcessTransaction() throws UnavailableValueException, InterruptedException
  {
    // One event carries every node changed during the transaction, even when the set is empty.
    StateChange stateChange = stateChangeBuilder.build();
    notifyDataNodeChange(new StateChangeEvent(this, stateChange));
    // A fresh builder is used after notifying, so changes of the next transaction never mix with
    // those already sent.
    stateChangeBuilder = new StateChangeBuilder();
  }
}
