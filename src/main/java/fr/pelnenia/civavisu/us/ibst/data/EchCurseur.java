/*
 * Sample cursor bound to an IIBSTSrc source. When a time node is given, that node drives the
 * cursor: writes are converted into times, and after each transaction the sample number is
 * recomputed from the time. Without a time node, the cursor stores its own value but is reset to
 * the first sample at each post-processing. A SignalDataChange from the source cancels the
 * instance so the value is recomputed.
 */
package fr.pelnenia.civavisu.us.ibst.data;

import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.xtools.dn.IInstanceNode;
import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.pelnenia.xtools.dn.UnavailableValueException;
import fr.pelnenia.xtools.dn.intg.IntegerNode;

import java.beans.PropertyChangeEvent;

public class EchCurseur extends IntegerNode {

  private final IInstanceNode<IIBSTSrc> srcNode;

  private final IValueNode<Double> tpsNode;

  /**
   * srcNode is required; tpsNode may be null, which selects the standalone mode.
   */
  public EchCurseur(IValueNode<Double> tpsNode, IInstanceNode<IIBSTSrc> srcNode) {
    if (srcNode == null) {
      throw new IllegalArgumentException();
    }
    this.tpsNode = tpsNode;
    this.srcNode = srcNode;

    listenTo(tpsNode);
    listenTo(srcNode);

    cancelInstance();
  }

  /**
   * The adjusting state is delegated to the time node when there is one, since that node then owns
   * the value.
   */
  @Override
  public void setAjusting(boolean ajusting) {
    if (tpsNode != null) {
      tpsNode.setAjusting(ajusting);
    } else {
      super.setAjusting(ajusting);
    }
  }

  /**
   * Example: first sample 0 and 100 samples give the range 0 to 99, so 150 is stored as 99 and -3
   * as 0. Any exception, including one from a null v, is swallowed and the value stays unchanged.
   */
  @SuppressWarnings("PMD.EmptyCatchBlock")
  @Override
  public void setValue(Integer v) {
    try {
      IIBSTSrc src = srcNode.getInstance();
      int min = src.getFirstEchNum();
      int max = min + src.getNbEch() - 1;

      // Clamp to the valid sample range
      if (v.intValue() < min) {
        v = min;
      } else if (v.intValue() > max) {
        v = max;
      }

      // With a time node, only the time is set; this cursor picks up the matching sample number in
      // postProcessTransaction.
      if (tpsNode != null) {
        tpsNode.setValue(src.getTps(v));
      } else {
        super.setValue(v);
      }
    } catch (Exception e) {
    }
  }

  @Override
  protected void handlePropertyChangeEvent(PropertyChangeEvent evt) {
    Object evtsrc = evt.getSource();
    String propnam = evt.getPropertyName();

    if ( evtsrc == srcNode) {
      if (propnam == "SignalDataChange") {
        cancelInstance();
      }
    }

    super.handlePropertyChangeEvent(evt);
  }

  @Override
  protected void postProcessTransaction()
      throws UnavailableInstanceException, InterruptedException {
    resetValue();
  }

  /**
   * Each post-processing overwrites the value. Without a time node it always goes back to the
   * first sample number.
   */
  private void resetValue() throws UnavailableValueException, InterruptedException {
    IIBSTSrc src = srcNode.getInstance();
    int val = (tpsNode != null) ? src.getNumEch(tpsNode.getValue()) : src.getFirstEchNum();
    super.setValue(val);
  }
}
