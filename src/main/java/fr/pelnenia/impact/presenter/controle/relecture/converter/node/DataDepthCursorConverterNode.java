/*
 * Computes the depth range of one selected ray path and exposes it as a range cursor converter
 * with a 0.01 step. The path index is derived from the shot index, skew index and skew count. The
 * path is then trimmed to its own start and end times. The smallest and largest Z over all segment
 * starts, plus the last segment's end, become the range bounds.
 */
package fr.pelnenia.impact.presenter.controle.relecture.converter.node;

import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.presenter.controle.relecture.converter.CursorConverter;
import fr.pelnenia.impact.presenter.controle.relecture.converter.RangeCursorConverter;

import java.util.List;

public class DataDepthCursorConverterNode extends ACursorConverterNode<Double> {

	private final IListRONode<RayPath3D> raypathListNode;
	private final IListRONode<Double> startTimeListNode;
	private final IListRONode<Double> endTimeListNode;
    private final IRONode<Integer> shotIndexNode;
    private final IRONode<Integer> skewIndexNode;
    private final IRONode<Integer> skewCountNode;

	public DataDepthCursorConverterNode(IListRONode<RayPath3D> raypathListNode, IListRONode<Double> startTimeListNode, IListRONode<Double> endTimeListNode, IRONode<Integer> shotIndexNode, IRONode<Integer> skewIndexNode, IRONode<Integer> skewCountNode) {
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
			// Ray paths are grouped by skew in equal blocks of count / skewCount, using integer
			// division. For example, count 12, skewCount 3, skewIndex 2 and shot 1 give 2 * 4 + 1
			// = 9.
			int raypathIndex = skewIndexNode.getValue() * (count / skewCountNode.getValue()) + shotId;
			// The index is checked against all three lists because the time lists may be shorter
			// than the ray path list.
			if (raypathIndex >= 0 && raypathIndex < count && raypathIndex < starts.size() && raypathIndex < ends.size()) {
				Double startValue = starts.get(raypathIndex);
				Double endValue = ends.get(raypathIndex);
				// A path with a missing time, or with an end not after its start, adds nothing to
				// the range.
				if (raypaths.get(raypathIndex) != null && startValue != null && endValue != null && endValue > startValue) {
					// Trimming to the start and end times keeps the depth range to the part of the
					// path inside that time window.
					RayPath3D raypath = raypaths.get(raypathIndex).limit(startValue, endValue);
					for (int j = 0 ; j < raypath.getNbSegments() ; j++) {
						double position = raypath.startZ(j);
						if (position < minTmp) {
							minTmp = position;
						}
						if (position > maxTmp) {
							maxTmp = position;
						}
					}
					// The loop over segment starts does not reach the final point, so the last
					// segment's end is added here.
					double position = raypath.endZ(raypath.getNbSegments() - 1);
					if (position < minTmp) {
						minTmp = position;
					}
					if (position > maxTmp) {
						maxTmp = position;
					}
				}
			}
		}
		return new RangeCursorConverter(minTmp, maxTmp, 0.01);
	}
}
