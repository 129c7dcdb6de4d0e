/*
 * Computes the overall X range across every ray path, each trimmed to its own start and end times,
 * and wraps it in a range cursor converter. The step depends on isTFMOrL0: either the range is
 * split into one index per path, or a fixed 0.01 step is used.
 */
package fr.pelnenia.impact.presenter.controle.relecture.converter.node;

import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.presenter.controle.relecture.converter.CursorConverter;
import fr.pelnenia.impact.presenter.controle.relecture.converter.RangeCursorConverter;

import java.util.List;

public class DistanceCursorConverterNode extends ACursorConverterNode<Double> {

	private final IListRONode<RayPath3D> raypathListNode;
	private final IListRONode<Double> startTimeListNode;
	private final IListRONode<Double> endTimeListNode;
	private final boolean isTFMOrL0;

	public DistanceCursorConverterNode(IListRONode<RayPath3D> raypathListNode, IListRONode<Double> startTimeListNode, IListRONode<Double> endTimeListNode, boolean isTFMOrL0) {
		this.raypathListNode = raypathListNode;
		this.startTimeListNode = startTimeListNode;
		this.endTimeListNode = endTimeListNode;
		addDependency(raypathListNode);
		addDependency(startTimeListNode);
		addDependency(endTimeListNode);
		this.isTFMOrL0 = isTFMOrL0;
	}
	
	@Override
	protected CursorConverter<Double> computePropertyValue() {
		double minTmp = Double.POSITIVE_INFINITY;
        double maxTmp = Double.NEGATIVE_INFINITY;
		List<RayPath3D> raypaths = raypathListNode.getValue();
		int count = raypaths.size();
		List<Double> starts = startTimeListNode.getValue();
		List<Double> ends = endTimeListNode.getValue();
		for (int i = 0 ; i < count ; i++) {
			// Only indices present in the path list and both time lists are examined.
			if (i < starts.size() && i < ends.size()) {
				Double startValue = starts.get(i);
				Double endValue = ends.get(i);
				// A path with a missing time, or with an end at or before its start, is skipped
				// and does not affect the bounds.
				if (startValue == null || endValue == null || endValue <= startValue) {
					continue;
				}
				if (raypaths.get(i) != null) {
					RayPath3D rayPath = raypaths.get(i).limit(starts.get(i), ends.get(i));
					for (int j = 0 ; j < rayPath.getNbSegments() ; j++) {
						double position = rayPath.startX(j);
						if (position < minTmp) {
							minTmp = position;
						}
						if (position > maxTmp) {
							maxTmp = position;
						}
					}
					// Adds the end of the final segment so the path's last X value is counted.
					double position = rayPath.endX(rayPath.getNbSegments() - 1);
					if (position < minTmp) {
						minTmp = position;
					}
					if (position > maxTmp) {
						maxTmp = position;
					}
				}
			}
		}
		// With isTFMOrL0 set, the range is split into count - 1 equal steps: min 0, max 10 and
		// count 5 give step 2.5 and indices 0 to 4. Otherwise the step is 0.01.
		double step = isTFMOrL0 ? (maxTmp - minTmp) / (count - 1) : 0.01;
		return new RangeCursorConverter(minTmp, maxTmp, step);
	}
}
