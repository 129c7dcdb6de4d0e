/*
 * Compute node whose value is the instance held by a wrapped source node. A listener invalidates
 * this node when the source reports a grid, signal data or ray path change, so that the next read
 * fetches the instance again. Closing the node also detaches that listener.
 */
package fr.pelnenia.impact.presenter.controle.relecture.operators.iter;

import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrcNode;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.xtools.dn.ANodeListener;

import java.beans.PropertyChangeEvent;

public class CaptureSrcNode extends AComputeNode<IIBSTSrc> {

  final ANodeListener nodeListener = new ANodeListener() {
    @Override
    protected void handlePropertyChangeEvent(PropertyChangeEvent evt) {
      final Object src = evt.getSource();
      final String prop = evt.getPropertyName();
      // Only events from the wrapped source trigger invalidation; every event, matching or not, is
      // still passed on to the parent handler.
      if (src == srcNode) {
        if (prop == "GridChange") {
          invalidate();
        } else if (prop == "SignalDataChange") {
          invalidate();
        } else if (prop == "RayPathChange") {
          invalidate();
        }
      }
      super.handlePropertyChangeEvent(evt);
    }
  };
  final IIBSTSrcNode srcNode;

  public CaptureSrcNode(IIBSTSrcNode srcNode) {
    super(IIBSTSrc.class);
    this.srcNode = srcNode;
    nodeListener.listenTo(srcNode);
  }

  @Override
  protected IIBSTSrc computePropertyValue() {
    return srcNode.getInstance();
  }

  @Override
  public void close() {
    super.close();
    // Stops the listener after the base close so the closed node no longer reacts to source
    // events.
    nodeListener.stopAllListening();
  }

}
