package fr.pelnenia.impact.presenter.controle;

import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.core.node.AListRONode;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.model.RangeNode;
import fr.pelnenia.impact.imagerie.algo.common.UVGateAlgo;
import fr.pelnenia.xtools.geom.g1d.Interval;

/**
 * Node used to compute the second bound of a time gate interval (cartesian time).
 */
public class TimeGateEndListNode extends AListRONode<Double>{
	private final RangeNode rangeNode;
	private final IListRONode<RayPath3D> raypathListNode;
	
	/**
	 * Default constructor. Builds the tree of node dependencies.
	 * @param rangeNode a range node
	 * @param raypathListNode the list node containing the raypaths
	 */
	public TimeGateEndListNode(RangeNode rangeNode, IListRONode<RayPath3D> raypathListNode) {
		// The list follows the size of the raypath list, so there is one end time per raypath
		// index.
		super(raypathListNode.getSizeNode());
		this.rangeNode = rangeNode;
		this.raypathListNode = raypathListNode;
		
		// The end bounds and the distance-and-depth bounds are dependencies, so edits to any of
		// them trigger a recompute here.
		addDependency(rangeNode.getSoundpathRangeNode().getEndNode());
		addDependency(rangeNode.getDepthRangeNode().getEndNode());
		addDependency(rangeNode.getDistanceAndDepthRangeNode().getStartDistanceNode());
		addDependency(rangeNode.getDistanceAndDepthRangeNode().getEndDistanceNode());
		addDependency(rangeNode.getDistanceAndDepthRangeNode().getStartDepthNode());
		addDependency(rangeNode.getDistanceAndDepthRangeNode().getEndDepthNode());
		addDependency(raypathListNode);
	}
	
	/**
	 * Compute the upper bound of a time gate interval.
	 */
	@Override
	protected Double computeValueAt(int index) {
		if (rangeNode.getValue() == null) {
			return null;
		}
		
		// Range kinds are checked in order soundpath, depth, distance-and-depth, and the first
		// non-null one wins.
		if (rangeNode.getSoundpathRangeNode().getValue() != null) {
			// A soundpath bound is already a time and is the same for every index; the raypath is
			// not read.
			return rangeNode.getSoundpathRangeNode().getEndNode().getValue();
		} else if (rangeNode.getDepthRangeNode().getValue() != null) {
			RayPath3D raypath = raypathListNode.getValueAt(index);
			// A missing raypath at this index gives null for that element only.
			if (raypath != null) {
				double startDepth = rangeNode.getDepthRangeNode().getEndNode().getValue().doubleValue();
				return UVGateAlgo.computeCartesianTimeFromDepth(raypath, startDepth);
			} else {
				return null;
			}
		} else if (rangeNode.getDistanceAndDepthRangeNode().getValue() != null) {
			RayPath3D raypath = raypathListNode.getValueAt(index);
			if (raypath != null) {
				double startDistance = rangeNode.getDistanceAndDepthRangeNode().getStartDistanceNode().getValue();
				double endDistance = rangeNode.getDistanceAndDepthRangeNode().getEndDistanceNode().getValue();
				double startDepth = rangeNode.getDistanceAndDepthRangeNode().getStartDepthNode().getValue();
				double endDepth = rangeNode.getDistanceAndDepthRangeNode().getEndDepthNode().getValue();
				Interval interval = UVGateAlgo.computeTimeIntervalFromUVArea(raypath, startDistance, endDistance, startDepth, endDepth);
				if (interval != null) {
					// For a distance-and-depth area the end time is the upper bound of the whole
					// time interval, not the time at the end depth alone.
					return interval.getMax();
				} else {
					return null;
				}
			} else {
				return null;
			}
		}
		// Reached only when the range is set but none of its three kinds is, which is treated as
		// unsupported.
		throw new UnsupportedOperationException();
	}

}
