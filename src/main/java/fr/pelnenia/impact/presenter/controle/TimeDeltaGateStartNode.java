/*
 * Computes a single Double from two gate ranges by turning each into a start and end time, then
 * passing the four times to ImpactTools.getMinDeltaGateTime. Each range's times come from
 * whichever of its sub-ranges is non-null, checked in this order: soundpath bounds used directly,
 * depth bounds converted through the raypath, or a distance-and-depth area converted into an
 * interval. The result is null when either range is null or an area yields no interval. An
 * UnsupportedOperationException is thrown when a non-null range has none of the three sub-ranges
 * set.
 */
package fr.pelnenia.impact.presenter.controle;

import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.RangeNode;
import fr.pelnenia.impact.imagerie.algo.common.UVGateAlgo;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.xtools.geom.g1d.Interval;

/**
 * Node used to compute the minimum delta time between two computed time gate intervals.
 */
public class TimeDeltaGateStartNode extends AComputeNode<Double> {
	/**
	 * Its non-null sub-range decides how the first time pair is obtained; g2RangeNode plays the
	 * same role for the second pair.
	 */
	private final RangeNode g1RangeNode;
	private final RangeNode g2RangeNode;
	private final IRONode<RayPath3D> raypathNode;
	
	/**
	 * Default constructor. Builds the dependency tree.
	 * @param g1RangeNode the range node associate with the first range
	 * @param g2RangeNode the range node associate with the second range
	 * @param raypathNode the raypath node used to compute the time values of each interval
	 */
	public TimeDeltaGateStartNode(RangeNode g1RangeNode, RangeNode g2RangeNode, IRONode<RayPath3D> raypathNode) {
		super(Double.class);
		this.g1RangeNode = g1RangeNode;
		this.g2RangeNode = g2RangeNode;
		this.raypathNode = raypathNode;
		
		// Each bound node of both ranges is registered so that any edited bound triggers a
		// recompute, the distance-and-depth nodes included.
		addDependency(g1RangeNode.getSoundpathRangeNode().getStartNode());
		addDependency(g1RangeNode.getSoundpathRangeNode().getEndNode());
		addDependency(g1RangeNode.getDepthRangeNode().getStartNode());
		addDependency(g1RangeNode.getDepthRangeNode().getEndNode());
		addDependency(g1RangeNode.getDistanceAndDepthRangeNode().getStartDistanceNode());
		addDependency(g1RangeNode.getDistanceAndDepthRangeNode().getEndDistanceNode());
		addDependency(g1RangeNode.getDistanceAndDepthRangeNode().getStartDepthNode());
		addDependency(g1RangeNode.getDistanceAndDepthRangeNode().getEndDepthNode());
		
		addDependency(g2RangeNode.getSoundpathRangeNode().getStartNode());
		addDependency(g2RangeNode.getSoundpathRangeNode().getEndNode());
		addDependency(g2RangeNode.getDepthRangeNode().getStartNode());
		addDependency(g2RangeNode.getDepthRangeNode().getEndNode());
		addDependency(g2RangeNode.getDistanceAndDepthRangeNode().getStartDistanceNode());
		addDependency(g2RangeNode.getDistanceAndDepthRangeNode().getEndDistanceNode());
		addDependency(g2RangeNode.getDistanceAndDepthRangeNode().getStartDepthNode());
		addDependency(g2RangeNode.getDistanceAndDepthRangeNode().getEndDepthNode());
		
		// Registering the raypath means a new raypath recomputes depth- and area-based times;
		// soundpath-based times never read it.
		addDependency(raypathNode);
	}

	/**
	 * Compute the minimum duration for a valid delta time gate definition using two spatial time gate interval.
	 */
	@Override
	protected Double computePropertyValue() {
		// Each branch that reaches the final call assigns all four; every other branch returns or
		// throws first.
		double g1Start;
		double g1End;
		double g2Start;
		double g2End;
		
		// Read once and shared by both ranges, so both time pairs come from the same raypath.
		RayPath3D raypath = raypathNode.getValue();
		// The range nodes act as a presence flag here: if either is null, no times are computed
		// and the method falls through to return null.
		if (g1RangeNode.getValue() != null && g2RangeNode.getValue() != null) {
			//computing time interval for first range.
			if (g1RangeNode.getSoundpathRangeNode().getValue() != null) {
				// Soundpath bounds are already times, so they are copied without touching the
				// raypath and keep the order the user gave.
				g1Start = g1RangeNode.getSoundpathRangeNode().getStartNode().getValue().doubleValue();
				g1End = g1RangeNode.getSoundpathRangeNode().getEndNode().getValue().doubleValue();
			} else if (g1RangeNode.getDepthRangeNode().getValue() != null) {
				Double g1DepthStart = g1RangeNode.getDepthRangeNode().getStartNode().getValue();
				Double g1DepthEnd = g1RangeNode.getDepthRangeNode().getEndNode().getValue();
				
				// Each depth bound is converted on its own, so the start time comes from the start
				// depth and the end time from the end depth.
				g1Start = UVGateAlgo.computeCartesianTimeFromDepth(raypath, g1DepthStart.doubleValue());
				g1End = UVGateAlgo.computeCartesianTimeFromDepth(raypath, g1DepthEnd.doubleValue());
			} else if (g1RangeNode.getDistanceAndDepthRangeNode().getValue() != null) {
				double g1DistanceStart = g1RangeNode.getDistanceAndDepthRangeNode().getStartDistanceNode().getValue();
				double g1DistanceEnd = g1RangeNode.getDistanceAndDepthRangeNode().getEndDistanceNode().getValue();
				double g1DepthStart = g1RangeNode.getDistanceAndDepthRangeNode().getStartDepthNode().getValue();
				double g1DepthEnd = g1RangeNode.getDistanceAndDepthRangeNode().getEndDepthNode().getValue();
				// The whole distance-and-depth area becomes one interval, whose min and max serve
				// as start and end, so this case always yields start no greater than end.
				Interval g1Interval = UVGateAlgo.computeTimeIntervalFromUVArea(raypath, g1DistanceStart, g1DistanceEnd, g1DepthStart, g1DepthEnd);
				if (g1Interval != null) {
					g1Start = g1Interval.getMin();
					g1End = g1Interval.getMax();
				} else {
					// A missing interval for the first range abandons the whole result before the
					// second range is examined.
					return null;
				}
			} else {
				// Reached when the range itself is non-null but none of its three sub-ranges holds
				// a value.
				throw new UnsupportedOperationException();
			}
			
			//computing time interval for second range.
			if (g2RangeNode.getSoundpathRangeNode().getValue() != null) {
				g2Start = g2RangeNode.getSoundpathRangeNode().getStartNode().getValue().doubleValue();
				g2End = g2RangeNode.getSoundpathRangeNode().getEndNode().getValue().doubleValue();
			} else if (g2RangeNode.getDepthRangeNode().getValue() != null) {
				Double g2DepthStart = g2RangeNode.getDepthRangeNode().getStartNode().getValue();
				Double g2DepthEnd = g2RangeNode.getDepthRangeNode().getEndNode().getValue();
				
				g2Start = UVGateAlgo.computeCartesianTimeFromDepth(raypath, g2DepthStart.doubleValue());
				g2End = UVGateAlgo.computeCartesianTimeFromDepth(raypath, g2DepthEnd.doubleValue());
			} else if (g2RangeNode.getDistanceAndDepthRangeNode().getValue() != null) {
				double g2DistanceStart = g2RangeNode.getDistanceAndDepthRangeNode().getStartDistanceNode().getValue();
				double g2DistanceEnd = g2RangeNode.getDistanceAndDepthRangeNode().getEndDistanceNode().getValue();
				double g2DepthStart = g2RangeNode.getDistanceAndDepthRangeNode().getStartDepthNode().getValue();
				double g2DepthEnd = g2RangeNode.getDistanceAndDepthRangeNode().getEndDepthNode().getValue();
				Interval g2Interval = UVGateAlgo.computeTimeIntervalFromUVArea(raypath, g2DistanceStart, g2DistanceEnd, g2DepthStart, g2DepthEnd);
				if (g2Interval != null) {
					g2Start = g2Interval.getMin();
					g2End = g2Interval.getMax();
				} else {
					return null;
				}
			} else {
				throw new UnsupportedOperationException();
			}
			
			// For example, soundpath ranges 10 to 20 and 30 to 40 reach this call unchanged as
			// (10, 20, 30, 40).
			return ImpactTools.getMinDeltaGateTime(g1Start, g1End, g2Start, g2End);
		}
		return null;
	}
	
}
