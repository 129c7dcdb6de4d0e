/*
 * Computes the overall depth range across every ray path, each trimmed to its own start and end
 * times. The result is wrapped in a range cursor converter with a 0.01 step, rebuilt when the path
 * list or either time list changes.
 */
package fr.pelnenia.impact.presenter.controle.relecture.converter.node;

import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.presenter.controle.relecture.converter.CursorConverter;
import fr.pelnenia.impact.presenter.controle.relecture.converter.RangeCursorConverter;

import java.util.List;

public class DepthCursorConverterNode extends ACursorConverterNode<Double> {

	private final IListRONode<RayPath3D> raypathListNode;
	private final IListRONode<Double> startTimeListNode;
	private final IListRONode<Double> endTimeListNode;

	public DepthCursorConverterNode(IListRONode<RayPath3D> raypathListNode, IListRONode<Double> startTimeListNode, IListRONode<Double> endTimeListNode) {
		this.raypathListNode = raypathListNode;
		this.startTimeListNode = startTimeListNode;
		this.endTimeListNode = endTimeListNode;
		addDependency(raypathListNode);
		addDependency(startTimeListNode);
		addDependency(endTimeListNode);
	}
	
	@Override
	protected CursorConverter<Double> computePropertyValue() {
		double minTmp = Double.POSITIVE_INFINITY;
        double maxTmp = Double.NEGATIVE_INFINITY;
		List<RayPath3D> raypaths = raypathListNode.getValue();
		int count = raypaths.size();
		List<Double> starts = startTimeListNode.getValue();
		List<Double> ends = endTimeListNode.getValue();
		// Only indices present in all three lists are examined; extra entries in a longer list are
		// ignored.
		for (int i = 0 ; i < count ; i++) {
			if (i < starts.size() && i < ends.size()) {
				Double startValue = starts.get(i);
				Double endValue = ends.get(i);
				// A path with a missing time, or with an end at or before its start, is skipped so
				// it cannot widen the range.
				if (startValue == null || endValue == null || endValue <= startValue) {
					continue;
				}
				if (raypaths.get(i) != null) {
					// Each path is trimmed to its own time window before its Z values are
					// gathered.
					RayPath3D raypath = raypaths.get(i).limit(startValue, endValue);
					for (int j = 0 ; j < raypath.getNbSegments() ; j++) {
						double position = raypath.startZ(j);
						if (position < minTmp) {
							minTmp = position;
						}
						if (position > maxTmp) {
							maxTmp = position;
						}
					}
					// Adds the end of the final segment, which the loop over segment starts does
					// not reach.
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
