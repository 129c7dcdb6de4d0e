/*
 * Collapses all data into a single cell: every frame and shot maps to global index 0, and each
 * dimension has size 1.
 */
package fr.pelnenia.impact.access.indexer;

import fr.pelnenia.impact.access.dataAccess.base.IDataAccess;
import fr.pelnenia.impact.uimodel.Impact;

import java.io.IOException;

public class CumulSnapshotIbstDataIndexer extends AIbstDataIndexer {

	public CumulSnapshotIbstDataIndexer(Impact impact, int salvoIndex) {
		super(impact, salvoIndex);
	}

	/**
	 * Only the first entry of each map is written, with frame 0 and shot 0; dataAccess is not
	 * read.
	 */
	@Override
	public void fillGlobalIndexGrids(IDataAccess dataAccess, int[] frameIndexMap, int[] shotIndexMap)
			throws IOException {
		frameIndexMap[0] = 0;
		shotIndexMap[0] = 0;
	}

	@Override
	public int getFrameShotGlobalIndex(IDataAccess dataAccess, int frameIndex, int shotIndex) {
		return 0;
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
		return 1;
	}

	@Override
	public int getShotMaxCount() {
		return 1;
	}

	/**
	 * No fields depend on the impact settings, so there is nothing to rebuild.
	 */
	@Override
	protected void update() {
	}

}
