/*
 * Builds, as a lazily run task, a grid of peak samples placed by scanning index along x and
 * increment index along y, limited to one skew when the indexer has several shots and sequences.
 * The task returns null when the data access stores no peak data. Otherwise it walks every shot of
 * every frame, maps each one to a global index, and writes its peak into the cell given by the
 * indexer. Cancellation is checked once per frame.
 */
package fr.pelnenia.impact.model.data.frame.grid.relecture;

import fr.pelnenia.impact.access.dataAccess.base.IDataAccess;
import fr.pelnenia.impact.access.indexer.IIbstDataIndexer;
import fr.pelnenia.impact.core.node.lazy.ALazyTask;
import fr.pelnenia.impact.model.data.frame.grid.base.IProgressiveGrid;
import fr.m2m.capture.collection.iterator.IntIterator;
import fr.m2m.capture.review.data.standard.ISampleData;
import fr.m2m.hal.access.ITriggerAccess;

public class CScanCartoRelectureGrid extends ARelectureGrid implements IProgressiveGrid {

	private CScanCartoRelectureGrid(int scanningCount, int incrementCount) {
		super(scanningCount, incrementCount);
	}

	public static ALazyTask<IProgressiveGrid> build(final ITriggerAccess triggerAccess, final IDataAccess dataAccess, final IIbstDataIndexer dataIndexer, final int skewIndex) {
		return new ALazyTask<IProgressiveGrid>() {
			@Override
			public IProgressiveGrid run() throws Exception {
				if (dataAccess.isPeakDataStored()) {
					IFilter filter = buildFilter(dataIndexer, skewIndex);

					int scanningMaxCount = dataIndexer.getScanningMaxCount();
					int incrementMaxCount = dataIndexer.getIncrementMaxCount();
					CScanCartoRelectureGrid grid = new CScanCartoRelectureGrid(scanningMaxCount, incrementMaxCount);

					int shotCount = dataAccess.getShotCount();
					for (IntIterator frameIt = dataAccess.getFrameIds().iterator(); frameIt.hasNext() ;) {
						int frameId = frameIt.next();

						checkCancelled();

						for (int shotIndex = 0; shotIndex < shotCount; shotIndex++) {
							int globalIndex = dataIndexer.getFrameShotGlobalIndex(triggerAccess, frameId, shotIndex);
							// Global indexes at or beyond the indexer's maximum are skipped; among
							// the rest, a later shot that maps to an already written cell
							// overwrites it.
							if(globalIndex < dataIndexer.getGlobalIndexMaxCount()) {
								if (filter.filter(dataIndexer, globalIndex)) {
	
									int scanningIndex = dataIndexer.getScanningIndex(globalIndex);
									int incrementIndex = dataIndexer.getIncrementIndex(globalIndex);
									
									ISampleData peak = dataAccess.getPeakData(frameId, shotIndex);

									grid.setFrameData(scanningIndex, incrementIndex, frameId, shotIndex, peak.getValue(), peak.getTime());
									grid.addInWindow(scanningIndex, incrementIndex);
								}
							}
							
						}
					}

					return grid;
				} else {
					return null;
				}
			}
		};
	}
}
