/*
 * Derives an IPseudoSequence instance node from a source node and the ligCurs, rafCurs and seqCurs
 * cursors, and turns their changes into deferred change events of its own. Incoming events set
 * pending flags and cancel the current instance. Post-processing then emits one event per set
 * flag, grid first, then ray path, then signal, and clears each flag. Subclasses supply the
 * instance and can raise flags directly through the protected markers.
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

public abstract class ATirPSNode extends AInstanceNode<IPseudoSequence>
    implements IPseudoSequenceNode {

  private IInstanceNode<IIBSTSrc> ctrNode;
  private IIntegerNode ligCurs;
  private IIntegerNode rafCurs;
  private IIntegerNode seqCurs;

  /**
   * Flags accumulate across all events of a transaction. Two cursor moves still produce a single
   * RayPathChange and a single SignalDataChange.
   */
  private boolean gridChanged = false;
  private boolean signalChanged = false;
  private boolean raypathChanged = false;

  public ATirPSNode(IInstanceNode<IIBSTSrc> ctrNode, IIntegerNode ligCurs,
                    IIntegerNode rafCurs, IIntegerNode seqCurs) {
    this.ctrNode = ctrNode;
    this.ligCurs = ligCurs;
    this.rafCurs = rafCurs;
    this.seqCurs = seqCurs;

    // Each listened node is matched by identity in handlePropertyChangeEvent, so the fields and
    // the listened nodes must stay the same objects.
    listenTo(ctrNode);
    listenTo(ligCurs);
    listenTo(rafCurs);
    listenTo(seqCurs);
  }

  /**
   * These getters are overridable, so a subclass can substitute what its builder reads. The stored
   * fields, not the getters, are still what event matching compares against.
   */
  protected IInstanceNode<IIBSTSrc> getCtrNode() {
    return ctrNode;
  }

  protected IIntegerNode getLigCurs() {
    return ligCurs;
  }

  protected IIntegerNode getRafCurs() {
    return rafCurs;
  }

  protected IIntegerNode getSeqCurs() {
    return seqCurs;
  }

  /**
   * A handled event cancels the instance and returns without calling super. An unhandled event, or
   * a null one, goes to the base handler.
   */
  @Override
  protected void handlePropertyChangeEvent(PropertyChangeEvent evt) {
    if (evt != null) {
      Object src = evt.getSource();
      String prop = evt.getPropertyName();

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
      } else if (src == seqCurs) {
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
   * Events carry this node as source with null old and new values, so listeners learn only which
   * aspect changed, not how.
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

  protected void signalChanged() {
    signalChanged = true;
  }

  /**
   * Queues a GridChange for the next post-processing; it has no effect until
   * postProcessTransaction runs.
   */
  protected void gridChanged() {
    gridChanged = true;
  }

  protected void raypathChanged() {
    raypathChanged = true;
  }

}
