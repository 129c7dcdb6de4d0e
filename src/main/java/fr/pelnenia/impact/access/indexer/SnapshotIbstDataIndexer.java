/*
 * Indexes a snapshot acquisition, where no axis positions are read. Every shot of the first
 * trigger frame lands at increment 0 and scanning 0, and only the sequence and shot dimensions
 * vary. The overrides of getGlobalIndex, getGlobalIndexCount and buildGlobalIndexIterator pin
 * those two dimensions to the single slot [0,1), whatever range the caller passes.
 */
package fr.pelnenia.impact.access.indexer;

import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.m2m.hal.access.ITriggerAccess;

import java.io.IOException;
import java.util.Iterator;

public class SnapshotIbstDataIndexer extends AIbstDataIndexer {

	private final int sequenceCount;

	private final int shotCount;

	/**
	 * No axis positions are read here, and hardware axis inversion is always passed as false.
	 */
	public SnapshotIbstDataIndexer(final int sequenceCount, final int shotCount) {
		super(false);
		this.sequenceCount = sequenceCount;
		this.shotCount = shotCount;
	}

	/**
	 * Only the first frame id is used, so the trigger access must hold at least one frame;
	 * getFrameIds is read again for every shot. A shot that maps to the sentinel leaves both
	 * arrays untouched.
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
	 * The shot index is split by shotCount per sequence: with sequenceCount 2 and shotCount 5,
	 * shot 7 maps to sequence 1, shot 2. Shot 10 or more returns getGlobalIndexMaxCount as an
	 * out-of-grid sentinel, and the frame and trigger access are ignored.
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
		return sequenceCount;
	}

	@Override
	public int getShotMaxCount() {
		return shotCount;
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
