/*
 * Computes the X range of one selected ray path and exposes it as a range cursor converter with a
 * 0.01 step. The path is picked from the shot index, skew index and skew count, then trimmed to
 * its own start and end times. The extreme X values over every segment start and the final segment
 * end become the range bounds.
 */
package fr.pelnenia.impact.presenter.controle.relecture.converter.node;

import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.presenter.controle.relecture.converter.CursorConverter;
import fr.pelnenia.impact.presenter.controle.relecture.converter.RangeCursorConverter;

import java.util.List;

public class DataDistanceCursorConverterNode extends ACursorConverterNode<Double> {

	private final IListRONode<RayPath3D> raypathListNode;
	private final IListRONode<Double> startTimeListNode;
	private final IListRONode<Double> endTimeListNode;
    private final IRONode<Integer> shotIndexNode;
    private final IRONode<Integer> skewIndexNode;
    private final IRONode<Integer> skewCountNode;

	public DataDistanceCursorConverterNode(IListRONode<RayPath3D> raypathListNode, IListRONode<Double> startTimeListNode, IListRONode<Double> endTimeListNode, IRONode<Integer> shotIndexNode, IRONode<Integer> skewIndexNode, IRONode<Integer> skewCountNode) {
		this.raypathListNode = raypathListNode;
		this.startTimeListNode = startTimeListNode;
		this.endTimeListNode = endTimeListNode;
		this.shotIndexNode = shotIndexNode;
		this.skewIndexNode = skewIndexNode;
		this.skewCountNode = skewCountNode;
		addDependency(raypathListNode);
		addDependency(startTimeListNode);
		addDependency(endTimeListNode);
		addDependency(shotIndexNode);
		addDependency(skewIndexNode);
		addDependency(skewCountNode);
	}
	
	@Override
	protected CursorConverter<Double> computePropertyValue() {
		// Starting at the infinities lets the first position seen replace both bounds.
		double minTmp = Double.POSITIVE_INFINITY;
        double maxTmp = Double.NEGATIVE_INFINITY;
		List<RayPath3D> raypaths = raypathListNode.getValue();
		int count = raypaths.size();
		List<Double> starts = startTimeListNode.getValue();
		List<Double> ends = endTimeListNode.getValue();
		
		Integer shotId = shotIndexNode.getValue();
		if (shotId != null) {
			// Paths are laid out in equal skew blocks of count / skewCount, using integer
			// division. For example, count 20, skewCount 4, skewIndex 1 and shot 3 give 1 * 5 + 3
			// = 8.
			int raypathIndex = skewIndexNode.getValue() * (count / skewCountNode.getValue()) + shotId;
			// All three lists are checked because the time lists may hold fewer entries than the
			// ray path list.
			if (raypathIndex >= 0 && raypathIndex < count && raypathIndex < starts.size() && raypathIndex < ends.size()) {
				Double startValue = starts.get(raypathIndex);
				Double endValue = ends.get(raypathIndex);
				// A path with no path object, a missing time, or an end at or before its start
				// contributes nothing.
				if (raypaths.get(raypathIndex) != null && startValue != null && endValue != null && endValue > startValue) {
					RayPath3D raypath = raypaths.get(raypathIndex).limit(startValue, endValue);
					for (int j = 0 ; j < raypath.getNbSegments() ; j++) {
						double position = raypath.startX(j);
						if (position < minTmp) minTmp = position;
						if (position > maxTmp) maxTmp = position;
					}
					// Segment starts alone miss the path's final point, so the last segment's end
					// X is included too.
					double position = raypath.endX(raypath.getNbSegments() - 1);
					if (position < minTmp) minTmp = position;
					if (position > maxTmp) maxTmp = position;
				}
			}
		}
		return new RangeCursorConverter(minTmp, maxTmp, 0.01);
	}
}
