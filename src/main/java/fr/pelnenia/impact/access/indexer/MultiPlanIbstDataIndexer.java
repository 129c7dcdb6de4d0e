/*
 * Places the trigger frames of a scanned, multi-plane acquisition into a flat grid of global
 * indices. For each frame, the timer and coder values go through the two position extractors. The
 * inherited getIndex turns each position into an index on its axis accessor. The shot index is
 * split into a skew plane and a shot within that plane. fillGlobalIndexGrids runs
 * getFrameShotGlobalIndex over every frame and shot, and records for each global index which frame
 * and shot landed there.
 */
package fr.pelnenia.impact.access.indexer;

import fr.pelnenia.impact.core.position.IAxisPositionAccessor;
import fr.pelnenia.impact.core.position.extractor.IPositionExtractor;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.m2m.capture.collection.iterator.IntIterator;
import fr.m2m.capture.collection.list.IntList;
import fr.m2m.hal.access.ITriggerAccess;

import java.io.IOException;

public class MultiPlanIbstDataIndexer extends AIbstDataIndexer {
	
	private final IPositionExtractor firstAxisPositionExtractor;
	private final IPositionExtractor secondAxisPositionExtractor;
	private final IAxisPositionAccessor firstAxisPositionAccessor;
	private final IAxisPositionAccessor secondAxisPositionAccessor;
	/**
	 * Number of skew planes; it also divides shotCount in getShotMaxCount, so it must not be zero.
	 */
	private final int skewCount;
	private final int shotCount;
	
	public MultiPlanIbstDataIndexer(final IPositionExtractor firstAxisPositionExtractor, final IPositionExtractor secondAxisPositionExtractor, final IAxisPositionAccessor firstAxisPositionAccessor, final IAxisPositionAccessor secondAxisPositionAccessor, final int skewCount, final int shotCount, final boolean hardwareAxisInversion) {
		super(hardwareAxisInversion);
		this.firstAxisPositionExtractor = firstAxisPositionExtractor;
		this.secondAxisPositionExtractor = secondAxisPositionExtractor;
		this.firstAxisPositionAccessor = firstAxisPositionAccessor;
		this.secondAxisPositionAccessor = secondAxisPositionAccessor;
		this.skewCount = skewCount;
		this.shotCount = shotCount;
	}
	
	/**
	 * Frames are visited in the order getFrameIds returns them, so a later frame that lands on the
	 * same global index overwrites the earlier frame and shot. A result equal to
	 * getGlobalIndexMaxCount marks a rejected frame or shot and is not written.
	 */
	@Override
	public void fillGlobalIndexGrids(final ITriggerAccess triggerAccess, final int shotCount, final int[] frameIdMap, final int[] shotIndexMap) throws IOException {
		final IntList frameIds = triggerAccess.getFrameIds();
		for (final IntIterator frameIterator = frameIds.iterator(); frameIterator.hasNext();) {
			final int frameId = frameIterator.next();
			// The loop bound is the shotCount argument, not the field, times skewCount. Indices at
			// or past the valid shot range come back as the sentinel and are dropped.
			for (final int shotIndex : MathUtil.count(shotCount * skewCount)) {
				final int globalIndex = getFrameShotGlobalIndex(triggerAccess, frameId, shotIndex);
				if (globalIndex < getGlobalIndexMaxCount()) {
					frameIdMap[globalIndex]=frameId;
					shotIndexMap[globalIndex]=shotIndex;
				}
			}
		}
	}
	
	/**
	 * Both axis indices and the shot index must be in range; otherwise getGlobalIndexMaxCount is
	 * returned as an out-of-grid sentinel, and frames without coders get the same sentinel. With
	 * shotCount 12 and skewCount 3 there are 4 shots per plane, so shot index 9 becomes plane 2,
	 * shot 1.
	 */
	@Override
	public int getFrameShotGlobalIndex(final ITriggerAccess triggerAccess, final int frameId, final int shotIndex) throws IOException {
		final float timer = triggerAccess.getTimer(frameId);
		final IntList coders = triggerAccess.getCoders(frameId);
		if (coders != null) {
			final double firstAxisPosition = firstAxisPositionExtractor.getPosition(timer, coders);
			final int firstAxisPositionIndex = getIndex(firstAxisPositionAccessor, firstAxisPosition);
			final double secondAxisPosition = secondAxisPositionExtractor.getPosition(timer, coders);
			final int secondAxisPositionIndex = getIndex(secondAxisPositionAccessor, secondAxisPosition);
			if (	secondAxisPositionIndex >= 0 && secondAxisPositionIndex < getIncrementMaxCount()
			&&	firstAxisPositionIndex >= 0 && firstAxisPositionIndex < getScanningMaxCount()
			&&	shotIndex >= 0 && shotIndex < getSequenceMaxCount()*getShotMaxCount()) {
				return getGlobalIndex(secondAxisPositionIndex, firstAxisPositionIndex, shotIndex/getShotMaxCount(), shotIndex%getShotMaxCount());
			}else{
				return getGlobalIndexMaxCount();
			}
		}else{
			return getGlobalIndexMaxCount();
		}
	}
	
	/**
	 * The second axis gives the increment dimension and the first axis the scanning dimension,
	 * matching the argument order passed to getGlobalIndex.
	 */
	@Override
	public int getIncrementMaxCount() {
		return secondAxisPositionAccessor.getPositionCount();
	}
	
	@Override
	public int getScanningMaxCount() {
		return firstAxisPositionAccessor.getPositionCount();
	}
	
	@Override
	public int getSequenceMaxCount() {
		return skewCount;
	}
	
	/**
	 * Integer division: shotCount 10 with skewCount 3 gives 3 shots per plane, so shot indices 9
	 * and above fall outside the grid.
	 */
	@Override
	public int getShotMaxCount() {
		return shotCount/skewCount;
	}
	
}
