/*
 * Indexes a snapshot acquisition with several skew planes. Every shot of the first trigger frame
 * lands at increment 0 and scanning 0. The skew plane takes the sequence dimension, and shotCount
 * is shared evenly between the planes. As in the single-plane snapshot indexer, getGlobalIndex,
 * getGlobalIndexCount and buildGlobalIndexIterator force the increment and scanning dimensions to
 * the single slot [0,1).
 */
package fr.pelnenia.impact.access.indexer;

import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.m2m.hal.access.ITriggerAccess;

import java.io.IOException;
import java.util.Iterator;

public class SnapshotMultiPlanIbstDataIndexer extends AIbstDataIndexer {

	private final int skewCount;

	private final int shotCount;

	public SnapshotMultiPlanIbstDataIndexer(final int skewCount, final int shotCount) {
		super(false);
		this.skewCount = skewCount;
		this.shotCount = shotCount;
	}

	/**
	 * Reads the first frame id only, so at least one frame must exist. A shot that maps to the
	 * sentinel leaves the arrays untouched.
	 */
	@Override
	public void fillGlobalIndexGrids(final ITriggerAccess triggerAccess, final int shotCount, final int[] frameIndexMap, final int[] shotIndexMap) throws IOException {
		for (final int shotIndex : MathUtil.count(shotCount)) {
			final int frameIndex = triggerAccess.getFrameIds().get(0);
			final int globalIndex = getFrameShotGlobalIndex(triggerAccess, frameIndex, shotIndex);
			if (globalIndex < getGlobalIndexMaxCount()) {
				frameIndexMap[globalIndex]=frameIndex;
				shotIndexMap[globalIndex]=shotIndex;
			}
		}
	}

	/**
	 * With skewCount 3 and shotCount 12 there are 4 shots per plane, so shot 10 maps to plane 2,
	 * shot 2. Shot 12 or more returns getGlobalIndexMaxCount.
	 */
	@Override
	public int getFrameShotGlobalIndex(final ITriggerAccess triggerAccess, final int frameIndex, final int shotIndex) {
		if (shotIndex < getShotMaxCount()*getSequenceMaxCount()) {
			return getGlobalIndex(0, 0, shotIndex/getShotMaxCount(), shotIndex%getShotMaxCount());
		}else{
			return getGlobalIndexMaxCount();
		}
	}

	@Override
	public int getIncrementMaxCount() {
		return 1;
	}

	@Override
	public int getScanningMaxCount() {
		return 1;
	}

	@Override
	public int getSequenceMaxCount() {
		return skewCount;
	}

	/**
	 * Integer division: skewCount must not be zero, and any remainder is dropped. For example, 14
	 * shots over 3 planes gives 4 per plane, which leaves shots 12 and 13 outside the grid.
	 */
	@Override
	public int getShotMaxCount() {
		return shotCount/skewCount;
	}

	@Override
	public int getGlobalIndex(final int incrementIndex, final int scanningIndex, final int sequenceIndex, final int shotIndex) {
		return super.getGlobalIndex(0, 0, sequenceIndex, shotIndex);
	}

	@Override
	public int getGlobalIndexCount(final int incrementIndexMin, final int incrementIndexMax, final int scanningIndexMin, final int scanningIndexMax, final int sequenceIndexMin, final int sequenceIndexMax, final int shotIndexMin, final int shotIndexMax) {
		return super.getGlobalIndexCount(0, 1, 0, 1, sequenceIndexMin, sequenceIndexMax, shotIndexMin, shotIndexMax);
	}

	@Override
	public Iterator<Integer> buildGlobalIndexIterator(final int incrementIndexMin, final int incrementIndexMax, final int scanningIndexMin, final int scanningIndexMax, final int sequenceIndexMin, final int sequenceIndexMax, final int shotIndexMin, final int shotIndexMax) {
		return super.buildGlobalIndexIterator(0, 1, 0, 1, sequenceIndexMin, sequenceIndexMax, shotIndexMin, shotIndexMax);
	}


}
