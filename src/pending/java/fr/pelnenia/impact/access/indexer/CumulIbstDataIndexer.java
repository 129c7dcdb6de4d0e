/*
 * Maps each frame to one cell of a two-axis grid and records, for each cell, the frame that lands
 * there. The first axis follows time or scanning position, depending on the trajectory mode; the
 * second axis is always the increment position. Extractors turn a frame's timer and coder values
 * into positions, and accessors turn positions into indexes. update rebuilds both axes from the
 * current impact with the same rules as the constructor.
 */
package fr.pelnenia.impact.access.indexer;

import fr.pelnenia.impact.access.GekkoPosUtil;
import fr.pelnenia.impact.access.dataAccess.base.IDataAccess;
import fr.pelnenia.impact.core.position.IAxisPositionAccessor;
import fr.pelnenia.impact.core.position.extractor.IPositionExtractor;
import fr.pelnenia.impact.uimodel.Impact;
import fr.m2m.capture.collection.iterator.IntIterator;
import fr.m2m.capture.collection.list.IntList;

import java.io.IOException;

public class CumulIbstDataIndexer extends AIbstDataIndexer {

	/**
	 * Each extractor is paired with the accessor of the same axis. They are assigned only in the
	 * constructor and in update.
	 */
	private IPositionExtractor firstAxisPositionExtractor, secondAxisPositionExtractor;

	private IAxisPositionAccessor firstAxisPositionAccessor, secondAxisPositionAccessor;

	public CumulIbstDataIndexer(Impact impact, int salvoIndex, boolean hardwareAxisInversion) {
		super(impact, salvoIndex, hardwareAxisInversion);
		// Trajectory modes other than Time and Scanning throw UnsupportedOperationException, here
		// and in update.
		switch (GekkoPosUtil.getTrajectoryMode(impact)) {
		case Time:
			firstAxisPositionExtractor = GekkoPosUtil.getTimePositionExtractor(impact);
			firstAxisPositionAccessor = GekkoPosUtil.getTimePositionAccessor(impact);
			break;
		case Scanning:
			firstAxisPositionExtractor = GekkoPosUtil.getScanningPositionExtractor(impact,
					computeScanOffset(impact, salvoIndex), hardwareAxisInversion);
			firstAxisPositionAccessor = GekkoPosUtil.getScanningPositionAccessor(impact);
			break;
		default:
			throw new UnsupportedOperationException();
		}
		secondAxisPositionExtractor = GekkoPosUtil.getIncrementPositionExtractor(impact,
				computeIndexOffset(impact, salvoIndex), hardwareAxisInversion);
		secondAxisPositionAccessor = GekkoPosUtil.getIncrementPositionAccessor(impact);
	}

	@Override
	public void fillGlobalIndexGrids(IDataAccess dataAccess, int[] frameIdMap, int[] shotIndexMap) throws IOException {
		IntList frameIds = dataAccess.getFrameIds();
		// Frames are taken in iteration order, and a later frame landing on the same cell
		// overwrites an earlier one, so each cell keeps its last frame. Cells that no frame
		// reaches keep whatever the caller's arrays held.
		for (IntIterator frameIterator = frameIds.iterator(); frameIterator.hasNext();) {
			int frameId = frameIterator.next();
			// getFrameShotGlobalIndex ignores the shot index, so the cell depends only on the
			// frame.
			int globalIndex = getFrameShotGlobalIndex(dataAccess, frameId, 0);
			if (globalIndex < getGlobalIndexMaxCount()) {
				frameIdMap[globalIndex] = frameId;
				shotIndexMap[globalIndex] = 0;
			}
		}
	}

	@Override
	public int getFrameShotGlobalIndex(IDataAccess dataAccess, int frameId, int shotIndex) throws IOException {
		float timer = dataAccess.getTimer(frameId);
		IntList coders = dataAccess.getCoders(frameId);
		// A frame without coder values maps to the out-of-grid value getGlobalIndexMaxCount.
		if (coders != null) {
			double firstAxisPosition = firstAxisPositionExtractor.getPosition(timer, coders);
			int firstAxisPositionIndex = getIndex(firstAxisPositionAccessor, firstAxisPosition);
			double secondAxisPosition = secondAxisPositionExtractor.getPosition(timer, coders);
			int secondAxisPositionIndex = getIndex(secondAxisPositionAccessor, secondAxisPosition);
			// The bounds are the accessors' position counts, returned by getIncrementMaxCount and
			// getScanningMaxCount. The second-axis index is passed first.
			if (secondAxisPositionIndex >= 0 && secondAxisPositionIndex < getIncrementMaxCount()
					&& firstAxisPositionIndex >= 0 && firstAxisPositionIndex < getScanningMaxCount())
				return getGlobalIndex(secondAxisPositionIndex, firstAxisPositionIndex, 0, 0);
			else
				return getGlobalIndexMaxCount();
		} else
			return getGlobalIndexMaxCount();
	}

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
		return 1;
	}

	/**
	 * With one sequence and one shot, each cell holds a single frame.
	 */
	@Override
	public int getShotMaxCount() {
		return 1;
	}

	/**
	 * Must give the same axis setup as the constructor, or the indexes computed after an update
	 * will not match the grid sizes.
	 */
	@Override
	protected void update() {
		switch (GekkoPosUtil.getTrajectoryMode(impact)) {
		case Time:
			firstAxisPositionExtractor = GekkoPosUtil.getTimePositionExtractor(impact);
			firstAxisPositionAccessor = GekkoPosUtil.getTimePositionAccessor(impact);
			break;
		case Scanning:
			firstAxisPositionExtractor = GekkoPosUtil.getScanningPositionExtractor(impact,
					computeScanOffset(impact, salvoIndex), hardwareAxisInversion);
			firstAxisPositionAccessor = GekkoPosUtil.getScanningPositionAccessor(impact);
			break;
		default:
			throw new UnsupportedOperationException();
		}
		secondAxisPositionExtractor = GekkoPosUtil.getIncrementPositionExtractor(impact,
				computeIndexOffset(impact, salvoIndex), hardwareAxisInversion);
		secondAxisPositionAccessor = GekkoPosUtil.getIncrementPositionAccessor(impact);
	}

}
