package fr.pelnenia.impact.presenter.controle;

import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.core.node.AListRONode;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.model.RangeNode;
import fr.pelnenia.impact.imagerie.algo.common.UVGateAlgo;
import fr.pelnenia.xtools.geom.g1d.Interval;

/**
 * Node used to compute the first bound of a time gate interval (cartesian time).
 */
public class TimeGateStartListNode extends AListRONode<Double>{
	private final RangeNode rangeNode;
	private final IListRONode<RayPath3D> raypathListNode;
	
	/**
	 * Default constructor. Builds the tree of node dependencies.
	 * @param rangeNode a range node
	 * @param raypathListNode the list node containing the raypaths
	 */
	public TimeGateStartListNode(RangeNode rangeNode, IListRONode<RayPath3D> raypathListNode) {
		// The list follows the size of the raypath list, so there is one start time per raypath
		// index.
		super(raypathListNode.getSizeNode());
		this.rangeNode = rangeNode;
		this.raypathListNode = raypathListNode;
		
		// The start bounds and the distance-and-depth bounds are registered, so edits to them
		// trigger a recompute.
		addDependency(rangeNode.getSoundpathRangeNode().getStartNode());
		addDependency(rangeNode.getDepthRangeNode().getStartNode());
		addDependency(rangeNode.getDistanceAndDepthRangeNode().getStartDistanceNode());
		addDependency(rangeNode.getDistanceAndDepthRangeNode().getEndDistanceNode());
		addDependency(rangeNode.getDistanceAndDepthRangeNode().getStartDepthNode());
		addDependency(rangeNode.getDistanceAndDepthRangeNode().getEndDepthNode());
		addDependency(raypathListNode);
	}
	
	/**
	 * Compute the lower bound of a time gate interval.
	 */
	@Override
	protected Double computeValueAt(int index) {
		if (rangeNode.getValue() == null) {
			return null;
		}
		
		// Range kinds are checked in order soundpath, depth, distance-and-depth, and the first
		// non-null one wins.
		if (rangeNode.getSoundpathRangeNode().getValue() != null) {
			// A soundpath bound is already a time and is the same for every index.
			return rangeNode.getSoundpathRangeNode().getStartNode().getValue();
		} else if (rangeNode.getDepthRangeNode().getValue() != null) {
			RayPath3D raypath = raypathListNode.getValueAt(index);
			// A missing raypath at this index gives null for that element only.
			if (raypath != null) {
				double startDepth = rangeNode.getDepthRangeNode().getStartNode().getValue().doubleValue();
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
