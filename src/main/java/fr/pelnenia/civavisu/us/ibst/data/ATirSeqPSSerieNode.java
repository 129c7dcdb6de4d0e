/*
 * Derives an IPseudoSequenceSerie instance node from an IIBSTSrcNode and two integer cursors,
 * ligCurs and rafCurs. Events from these nodes set pending grid, ray-path or signal flags and
 * cancel the current instance. Post-processing publishes one event per set flag, in the order
 * grid, ray path, signal, and clears it. Subclasses create the series instance and may set flags
 * themselves through the protected markers.
 */
package fr.pelnenia.civavisu.us.ibst.data;

import fr.pelnenia.civavisu.src.ibst.IIBSTSrcNode;
import fr.pelnenia.civavisu.us.data.IPseudoSequenceSerie;
import fr.pelnenia.xtools.dn.AInstanceNode;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.pelnenia.xtools.dn.intg.IIntegerNode;

import java.beans.PropertyChangeEvent;

public abstract class ATirSeqPSSerieNode
extends AInstanceNode<IPseudoSequenceSerie> {

  /**
   * The three inputs are final, so the nodes matched by identity in handlePropertyChangeEvent
   * cannot change after construction.
   */
  private final IIBSTSrcNode ctrNode;

  private final IIntegerNode ligCurs;

  private final IIntegerNode rafCurs;

  private boolean gridChanged = false;

  private boolean signalChanged = false;

  private boolean raypathChanged = false;

  public ATirSeqPSSerieNode(IIBSTSrcNode ctrNode,
      IIntegerNode ligCurs,
      IIntegerNode rafCurs) {
    this.ctrNode = ctrNode;
    this.ligCurs = ligCurs;
    this.rafCurs = rafCurs;

    listenTo(ctrNode);
    listenTo(ligCurs);
    listenTo(rafCurs);
  }

  protected final IIBSTSrcNode getCtrNode() {
    return ctrNode;
  }

  protected final IIntegerNode getLigCurs() {
    return ligCurs;
  }

  protected final IIntegerNode getRafCurs() {
    return rafCurs;
  }

  /**
   * A source event with GridChange, RayPathChange or SignalDataChange sets only the matching flag.
   * A DataNodeContent event from either cursor sets both the signal and ray-path flags. In every
   * handled case the instance is cancelled and the base handler is skipped.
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
      }
    }

    super.handlePropertyChangeEvent(evt);
  }

  /**
   * Example: a rafCurs move sets signalChanged and raypathChanged, so RayPathChange is sent before
   * SignalDataChange and no GridChange is sent. super runs last, after all notifications.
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
   * Subclass hook that queues a GridChange for the next post-processing.
   */
  protected void gridChanged() {
    gridChanged = true;
  }

  protected void raypathChanged() {
    raypathChanged = true;
  }

}
