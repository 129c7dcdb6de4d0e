package fr.pelnenia.impact.presenter.controle;

import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.RangeNode;
import fr.pelnenia.impact.imagerie.algo.common.UVGateAlgo;
import fr.pelnenia.xtools.geom.g1d.Interval;

/**
 * Node used to compute the first bound of a time gate interval (cartesian time).
 */
public class TimeGateStartNode extends AComputeNode<Double> {
	private final RangeNode rangeNode;
	private final IRONode<RayPath3D> raypathNode;
	
	/**
	 * Default constructor. Builds the tree of node dependencies.
	 * @param rangeNode a range node
	 * @param raypathNode raypath used to compute the time intervals
	 */
	public TimeGateStartNode(RangeNode rangeNode, IRONode<RayPath3D> raypathNode) {
		super(Double.class);
		this.rangeNode = rangeNode;
		this.raypathNode = raypathNode;
		
		// The start bounds and all distance-and-depth bounds are registered, so edits to any of
		// them trigger a recompute.
		addDependency(rangeNode.getSoundpathRangeNode().getStartNode());
		addDependency(rangeNode.getDepthRangeNode().getStartNode());
		addDependency(rangeNode.getDistanceAndDepthRangeNode().getStartDistanceNode());
		addDependency(rangeNode.getDistanceAndDepthRangeNode().getEndDistanceNode());
		addDependency(rangeNode.getDistanceAndDepthRangeNode().getStartDepthNode());
		addDependency(rangeNode.getDistanceAndDepthRangeNode().getEndDepthNode());
		addDependency(raypathNode);
	}
	
	/**
	 * Compute the lower bound of a time gate interval.
	 */
	@Override
	protected Double computePropertyValue() {
		if (rangeNode.getValue() == null) {
			return null;
		}
		
		// Range kinds are checked in order soundpath, depth, distance-and-depth, and the first
		// non-null one wins.
		if (rangeNode.getSoundpathRangeNode().getValue() != null) {
			// A soundpath bound is already a time, so the raypath is not needed.
			return rangeNode.getSoundpathRangeNode().getStartNode().getValue();
		} else if (rangeNode.getDepthRangeNode().getValue() != null) {
			RayPath3D raypath = raypathNode.getValue();
			// Without a raypath a depth cannot be converted to a time, so null is returned.
			if (raypath != null) {
				double startDepth = rangeNode.getDepthRangeNode().getStartNode().getValue().doubleValue();
				return UVGateAlgo.computeCartesianTimeFromDepth(raypath, startDepth);
			} else {
				return null;
			}
		} else if (rangeNode.getDistanceAndDepthRangeNode().getValue() != null) {
			RayPath3D raypath = raypathNode.getValue();
			if (raypath != null) {
				double startDistance = rangeNode.getDistanceAndDepthRangeNode().getStartDistanceNode().getValue();
				double endDistance = rangeNode.getDistanceAndDepthRangeNode().getEndDistanceNode().getValue();
				double startDepth = rangeNode.getDistanceAndDepthRangeNode().getStartDepthNode().getValue();
				double endDepth = rangeNode.getDistanceAndDepthRangeNode().getEndDepthNode().getValue();
				Interval interval = UVGateAlgo.computeTimeIntervalFromUVArea(raypath, startDistance, endDistance, startDepth, endDepth);
				if (interval != null) {
					// The lower bound of the area's time interval is used, which may differ from
					// the time at the start depth alone.
					return interval.getMin();
				} else {
					return null;
				}
			} else {
				return null;
			}
		}
		// Reached only when the range is set but none of its three kinds is.
		throw new UnsupportedOperationException();
	}

}
