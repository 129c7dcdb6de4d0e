/*
 * Builds an instance holding an Interval centred on the cursor value plus a fixed offset, with the
 * thickness value as its width. Both input values are read when the instance is created, and the
 * interval itself is computed lazily.
 */
package fr.pelnenia.civavisu.us.ibst.data;

import fr.pelnenia.xtools.dn.AInstanceNode;
import fr.pelnenia.xtools.dn.ALazyValuedInstance;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.IValuedInstance;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.pelnenia.xtools.geom.g1d.Interval;

public class FilterNode extends AInstanceNode<IValuedInstance<Interval>> {

  private final IROValueNode<Double> cursorNode;
  private final IROValueNode<Double> thicknessNode;
  private final double thetaOffset;

  public FilterNode(IROValueNode<Double> cursorNode,
                    IROValueNode<Double> thicknessNode,
                    double thetaOffset) {
    this.cursorNode = cursorNode;
    this.thicknessNode = thicknessNode;
    this.thetaOffset = thetaOffset;

    listenTo(cursorNode);
    listenTo(thicknessNode);
  }

  /**
   * The offset is added here, so Instance only ever sees the shifted centre.
   */
  @Override
  protected IValuedInstance<Interval> newInstance()
      throws UnavailableInstanceException {
    return new Instance(thicknessNode.getValue(),
        cursorNode.getValue() + thetaOffset);
  }

  private static class Instance extends ALazyValuedInstance<Interval> {
    private final double thickness;
    private final double curs;

    public Instance(double thickness, double curs) {
      this.thickness = thickness;
      this.curs = curs;
    }

    /**
     * Example: cursor 10, thetaOffset 2 and thickness 4 give curs 12 and the interval 10 to 14. A
     * NaN input yields null instead of an interval.
     */
    @Override
    protected Interval buildValue() throws InterruptedException {
      double min = curs - thickness * 0.5;
      double max = curs + thickness * 0.5;
      return Double.isNaN(max) || Double.isNaN(min) ? null : new Interval(min, max);
    }

  }

}
