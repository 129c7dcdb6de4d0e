/*
 * Derives an IPseudoSequence instance node from a source node and three integer cursors, and
 * relays their changes as change events of its own. Each relevant incoming event sets one or more
 * pending flags and cancels the current instance. When the transaction is post-processed, each set
 * flag yields one event with the same property name as the source uses, in the order grid, ray
 * path, signal, and the flag is then cleared. Subclasses build the instance and can raise the same
 * flags through the protected markers.
 */
package fr.pelnenia.civavisu.us.ibst.data;

import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.civavisu.us.data.IPseudoSequence;
import fr.pelnenia.civavisu.us.data.IPseudoSequenceNode;
import fr.pelnenia.xtools.dn.AInstanceNode;
import fr.pelnenia.xtools.dn.IInstanceNode;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.pelnenia.xtools.dn.intg.IIntegerNode;

import java.beans.PropertyChangeEvent;

public abstract class ASequencePSNode extends AInstanceNode<IPseudoSequence>
    implements IPseudoSequenceNode {

  private IInstanceNode<IIBSTSrc> ctrNode;
  private IIntegerNode ligCurs;
  private IIntegerNode rafCurs;
  private IIntegerNode tirCurs;

  /**
   * Pending-change flags. Incoming events and subclasses set them; only postProcessTransaction
   * reads and resets them.
   */
  private boolean gridChanged = false;
  private boolean signalChanged = false;
  private boolean raypathChanged = false;

  public ASequencePSNode(IInstanceNode<IIBSTSrc> ctrNode, IIntegerNode ligCurs, 
                         IIntegerNode rafCurs, IIntegerNode tirCurs) {
    
    this.ctrNode = ctrNode;
    this.ligCurs = ligCurs;
    this.rafCurs = rafCurs;
    this.tirCurs = tirCurs;

    // handlePropertyChangeEvent recognises events by comparing the source to these four nodes, so
    // each one must be listened to here.
    listenTo(ctrNode);
    listenTo(ligCurs);
    listenTo(rafCurs);
    listenTo(tirCurs);
  }

  protected final IInstanceNode<IIBSTSrc> getCtrNode() {
    return ctrNode;
  }

  protected final IIntegerNode getLigCurs() {
    return ligCurs;
  }

  protected final IIntegerNode getRafCurs() {
    return rafCurs;
  }

  protected final IIntegerNode getTirCurs() {
    return tirCurs;
  }

  /**
   * Recognised events return early and never reach the base handler. Anything else, including a
   * null event or an unknown property, is passed to super.
   */
  @Override
  protected void handlePropertyChangeEvent(PropertyChangeEvent evt) {
    if (evt != null) {
      Object src = evt.getSource();
      String prop = evt.getPropertyName();

      // A source-node event sets only the flag of its own kind, so a lone GridChange is relayed as
      // GridChange only.
      if (src == ctrNode) {
        if (prop == "GridChange") {
          gridChanged = true;

          cancelInstance();
          return;
        } else if (prop == "RayPathChange") {
          raypathChanged = true;

          cancelInstance();
          return;
        } else if (prop == "SignalDataChange") {
          signalChanged = true;

          cancelInstance();
          return;
        }
      } else if (src == ligCurs) {
        if (prop == "DataNodeContent") {
          signalChanged = true;
          raypathChanged = true;

          cancelInstance();
          return;
        }
      } else if (src == rafCurs) {
        if (prop == "DataNodeContent") {
          signalChanged = true;
          raypathChanged = true;

          cancelInstance();
          return;
        }
      } else if (src == tirCurs) {
        if (prop == "DataNodeContent") {
          signalChanged = true;
          raypathChanged = true;

          cancelInstance();
          return;
        }
      }
    }

    super.handlePropertyChangeEvent(evt);
  }

  /**
   * Example: a ligCurs move and a source GridChange in one transaction set all three flags, so
   * three events go out, in this order: GridChange, RayPathChange, SignalDataChange. Each flag is
   * cleared right after its notification.
   */
  @Override
  protected void postProcessTransaction()
      throws UnavailableInstanceException, InterruptedException {
    
    if (gridChanged) {
      notifyDataNodeChange(new PropertyChangeEvent(this, "GridChange", null, null));
      gridChanged = false;
    }
    if (raypathChanged) {
      notifyDataNodeChange(new PropertyChangeEvent(this, "RayPathChange", null, null));
      raypathChanged = false;
    }
    if (signalChanged) {
      notifyDataNodeChange(new PropertyChangeEvent(this, "SignalDataChange", null, null));
      signalChanged = false;
    }
    
    super.postProcessTransaction();
  }

  /**
   * Lets a subclass queue a SignalDataChange for the next post-processing without any incoming
   * event.
   */
  protected void signalChanged() {
    signalChanged = true;
  }

  protected void gridChanged() {
    gridChanged = true;
  }

  protected void raypathChanged() {
    raypathChanged = true;
  }

}
