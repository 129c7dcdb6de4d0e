/*
 * Computes a single Double for one raypath from two gates, g1 and g2. Each gate is reduced to a
 * start and an end time, and ImpactTools.getMaxDeltaGateTime combines the four. It mirrors
 * TimeDeltaGateEndListNode, but it reads one raypath node through AComputeNode, so there is one
 * value instead of one per list entry. Each gate's time pair comes from the first form that has a
 * value among sound path, depth and distance-and-depth. The last two forms depend on the raypath's
 * geometry, so the raypath itself is a dependency as well.
 */
package fr.pelnenia.impact.presenter.controle;

import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.RangeNode;
import fr.pelnenia.impact.imagerie.algo.common.UVGateAlgo;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.xtools.geom.g1d.Interval;

public class TimeDeltaGateEndNode extends AComputeNode<Double> {

    private final RangeNode g1RangeNode;
    private final RangeNode g2RangeNode;

    /**
     * Supplies the geometry used to turn depth and distance-and-depth gates into times. Sound path
     * gates ignore it.
     */
    private final IRONode<RayPath3D> raypathNode;

    public TimeDeltaGateEndNode(final RangeNode g1RangeNode, final RangeNode g2RangeNode, final IRONode<RayPath3D> raypathNode) {
        super(Double.class);
        this.g1RangeNode = g1RangeNode;
        this.g2RangeNode = g2RangeNode;
        this.raypathNode = raypathNode;

        // The distance and depth ranges are dependencies too, so editing them alone
        // recomputes this value.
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
        this.addDependency(raypathNode);
    }

    @Override
    protected Double computePropertyValue() {
        final RayPath3D raypath =  this.raypathNode.getValue();
        // Only the two gate values are tested here. If either is null the result is null, and no
        // time pair is computed.
        if (g1RangeNode.getValue() == null || g2RangeNode.getValue() == null)
            return null;

        final double g1Start, g1End;
        // Sound path bounds are already times, so they become the gate start and end unchanged.
        // Because this check comes first, it takes precedence over any depth or area values the
        // gate also holds.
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

            // The distance and depth bounds describe an area, and computeTimeIntervalFromUVArea
            // maps it to one interval on the raypath. The interval's min and max, not the order of
            // the bounds, set the gate's start and end.
            final Interval g1Interval = UVGateAlgo.computeTimeIntervalFromUVArea(
                    raypath,
                    g1DistanceStart,
                    g1DistanceEnd,
                    g1DepthStart,
                    g1DepthEnd
            );
            // With no interval for this raypath, the whole result is null instead of a default
            // time.
            if (g1Interval == null)
                return null;
            g1Start = g1Interval.getMin();
            g1End = g1Interval.getMax();
        }
        else {
            throw new UnsupportedOperationException();
        }

        // g2 uses the same selection order and conversions as g1, so both gates are measured on
        // the same raypath with the same rules.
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

        // This is the maximum variant. The start nodes combine the same four times with
        // getMinDeltaGateTime.
        return ImpactTools.getMaxDeltaGateTime(g1Start, g1End, g2Start, g2End);
    }
}
