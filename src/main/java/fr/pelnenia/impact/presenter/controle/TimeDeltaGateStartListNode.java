/*
 * Computes one Double per raypath in the list from two gates, g1 and g2. The value is
 * ImpactTools.getMinDeltaGateTime applied to each gate's start and end time. A gate's time pair
 * comes from the first of its range forms that has a value: sound path bounds taken as they are,
 * depth bounds mapped to cartesian times on the raypath, or a distance-and-depth area turned into
 * a time interval. The list size tracks the raypath list's size node, and each entry is computed
 * from the raypath at the same index. The selection logic matches TimeDeltaGateEndListNode, and
 * only the final combining call differs.
 */
package fr.pelnenia.impact.presenter.controle;

import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.core.node.AListRONode;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.model.RangeNode;
import fr.pelnenia.impact.imagerie.algo.common.UVGateAlgo;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.xtools.geom.g1d.Interval;

public class TimeDeltaGateStartListNode extends AListRONode<Double> {

    private final RangeNode g1RangeNode;
    private final RangeNode g2RangeNode;

    /**
     * Provides the raypath for each index, and this list's size follows it. Only depth and
     * distance-and-depth gates use the raypath's data.
     */
    private final IListRONode<RayPath3D> raypathListNode;

    public TimeDeltaGateStartListNode(final RangeNode g1RangeNode, final RangeNode g2RangeNode, final IListRONode<RayPath3D> raypathListNode) {
        super(raypathListNode.getSizeNode());
        this.g1RangeNode = g1RangeNode;
        this.g2RangeNode = g2RangeNode;
        this.raypathListNode = raypathListNode;

        // The distance and depth range nodes are listed here too, so changes made only to them
        // also invalidate cached entries.
        this.addDependency(g1RangeNode.getSoundpathRangeNode().getStartNode());
        this.addDependency(g1RangeNode.getSoundpathRangeNode().getEndNode());
        this.addDependency(g1RangeNode.getDepthRangeNode().getStartNode());
        this.addDependency(g1RangeNode.getDepthRangeNode().getEndNode());
        this.addDependency(g2RangeNode.getSoundpathRangeNode().getStartNode());
        this.addDependency(g2RangeNode.getSoundpathRangeNode().getEndNode());
        this.addDependency(g2RangeNode.getDepthRangeNode().getStartNode());
        this.addDependency(g2RangeNode.getDepthRangeNode().getEndNode());
        this.addDependency(g1RangeNode.getDistanceAndDepthRangeNode().getStartDistanceNode());
        this.addDependency(g1RangeNode.getDistanceAndDepthRangeNode().getEndDistanceNode());
        this.addDependency(g1RangeNode.getDistanceAndDepthRangeNode().getStartDepthNode());
        this.addDependency(g1RangeNode.getDistanceAndDepthRangeNode().getEndDepthNode());
        this.addDependency(g2RangeNode.getDistanceAndDepthRangeNode().getStartDistanceNode());
        this.addDependency(g2RangeNode.getDistanceAndDepthRangeNode().getEndDistanceNode());
        this.addDependency(g2RangeNode.getDistanceAndDepthRangeNode().getStartDepthNode());
        this.addDependency(g2RangeNode.getDistanceAndDepthRangeNode().getEndDepthNode());
        this.addDependency(raypathListNode);
    }

    @Override
    protected Double computeValueAt(final int index) {
        // Fetched before the gate test. It is not needed when both gates use sound path bounds.
        final RayPath3D raypath =  this.raypathListNode.getValueAt(index);

        // Either gate lacking a value makes this entry null, and no conversion is attempted.
        if (g1RangeNode.getValue() == null || g2RangeNode.getValue() == null)
            return null;

        final double g1Start, g1End;
        // Checks run in the order sound path, depth, then distance-and-depth, and the first form
        // with a value is used. A gate holding several forms is therefore read through the
        // earliest one.
        if (g1RangeNode.getSoundpathRangeNode().getValue() != null) {
            g1Start = g1RangeNode.getSoundpathRangeNode().getStartNode().getValue();
            g1End = g1RangeNode.getSoundpathRangeNode().getEndNode().getValue();
        }
        else if (g1RangeNode.getDepthRangeNode().getValue() != null) {
            final Double g1DepthStart = g1RangeNode.getDepthRangeNode().getStartNode().getValue();
            final Double g1DepthEnd = g1RangeNode.getDepthRangeNode().getEndNode().getValue();
            // Map depth values to sound path (cartesian time)
            g1Start = UVGateAlgo.computeCartesianTimeFromDepth(raypath, g1DepthStart);
            g1End = UVGateAlgo.computeCartesianTimeFromDepth(raypath, g1DepthEnd);
        }
        else if (g1RangeNode.getDistanceAndDepthRangeNode().getValue() != null) {
            final double g1DistanceStart = g1RangeNode.getDistanceAndDepthRangeNode().getStartDistanceNode().getValue();
            final double g1DistanceEnd = g1RangeNode.getDistanceAndDepthRangeNode().getEndDistanceNode().getValue();
            final double g1DepthStart = g1RangeNode.getDistanceAndDepthRangeNode().getStartDepthNode().getValue();
            final double g1DepthEnd = g1RangeNode.getDistanceAndDepthRangeNode().getEndDepthNode().getValue();

            // The area is reduced to one time interval on the raypath. If none is found, the entry
            // is null, and otherwise its min and max become the gate's start and end.
            final Interval g1Interval = UVGateAlgo.computeTimeIntervalFromUVArea(
                    raypath,
                    g1DistanceStart,
                    g1DistanceEnd,
                    g1DepthStart,
                    g1DepthEnd
            );
            if (g1Interval == null)
                return null;
            g1Start = g1Interval.getMin();
            g1End = g1Interval.getMax();
        }
        else {
            throw new UnsupportedOperationException();
        }

        // g2 is resolved the same way as g1, and the two blocks have to stay identical for the
        // gates to be comparable.
        final double g2Start, g2End;
        if (g2RangeNode.getSoundpathRangeNode().getValue() != null) {
            g2Start = g2RangeNode.getSoundpathRangeNode().getStartNode().getValue();
            g2End = g2RangeNode.getSoundpathRangeNode().getEndNode().getValue();
        }
        else if (g2RangeNode.getDepthRangeNode().getValue() != null) {
            final Double g2DepthStart = g2RangeNode.getDepthRangeNode().getStartNode().getValue();
            final Double g2DepthEnd = g2RangeNode.getDepthRangeNode().getEndNode().getValue();
            // Map depth values to sound path (cartesian time)
            g2Start = UVGateAlgo.computeCartesianTimeFromDepth(raypath, g2DepthStart);
            g2End = UVGateAlgo.computeCartesianTimeFromDepth(raypath, g2DepthEnd);
        }
        else if (g2RangeNode.getDistanceAndDepthRangeNode().getValue() != null) {
            final double g2DistanceStart = g2RangeNode.getDistanceAndDepthRangeNode().getStartDistanceNode().getValue();
            final double g2DistanceEnd = g2RangeNode.getDistanceAndDepthRangeNode().getEndDistanceNode().getValue();
            final double g2DepthStart = g2RangeNode.getDistanceAndDepthRangeNode().getStartDepthNode().getValue();
            final double g2DepthEnd = g2RangeNode.getDistanceAndDepthRangeNode().getEndDepthNode().getValue();

            final Interval g2Interval = UVGateAlgo.computeTimeIntervalFromUVArea(
                    raypath,
                    g2DistanceStart,
                    g2DistanceEnd,
                    g2DepthStart,
                    g2DepthEnd
            );
            if (g2Interval == null)
                return null;
            g2Start = g2Interval.getMin();
            g2End = g2Interval.getMax();
        }
        else {
            throw new UnsupportedOperationException();
        }

        // This is the minimum variant. The end nodes pass the same four times to
        // getMaxDeltaGateTime.
        return ImpactTools.getMinDeltaGateTime(g1Start, g1End, g2Start, g2End);
    }
}
