/*
 * Single-selection list node over a list of peaks. Each peak is keyed by its time of flight, so
 * the selection is tracked by a Double key.
 */
package fr.pelnenia.impact.presenter.calibration.calibamp;

import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.SingleSelectedListNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.imagerie.algo.pic.IPeak;

public class SelectedPeakListNode extends SingleSelectedListNode<Double, IPeak> {
  
  public SelectedPeakListNode(final ListPropertyNode<IPeak> sourceListNode, IActivity activity) {
    super(sourceListNode, Double.class, activity);
  }

  /*
   * (non-Javadoc)
   * @see fr.pelnenia.impact.core.node.SingleSelectedListNode#getKey(java.lang.Object)
   */
  @Override
  protected Double getKey(final IPeak e) {
    // Peaks whose time of flight is equal produce the same key.
    return e.getTof();
  }
}
