/*
 * Builds, as a lazy task, a peak-sample grid whose columns are scanning indexes and whose rows are
 * shot positions, optionally limited to one skew through the shared filter. Returns null without
 * peak data, and checks cancellation once per frame.
 */
package fr.pelnenia.impact.model.data.frame.grid.relecture;

import fr.pelnenia.impact.access.dataAccess.base.IDataAccess;
import fr.pelnenia.impact.access.indexer.IIbstDataIndexer;
import fr.pelnenia.impact.core.node.lazy.ALazyTask;
import fr.pelnenia.impact.model.data.frame.grid.base.IProgressiveGrid;
import fr.m2m.capture.collection.iterator.IntIterator;
import fr.m2m.capture.review.data.standard.ISampleData;
import fr.m2m.hal.access.ITriggerAccess;

public class CScanRelectureGrid extends ARelectureGrid implements IProgressiveGrid {

	private CScanRelectureGrid(int scanningCount, int shotCount) {
		super(scanningCount, shotCount);
	}
	
	/**
	 * The row count is the indexer's shot count when both its sequence and shot counts differ from
	 * 1, and otherwise the number of shots per frame.
	 */
	private static int computeNbTrajets(IIbstDataIndexer dataIndexer, IDataAccess dataAccess) {
		if (dataIndexer.getSequenceMaxCount() != 1 && dataIndexer.getShotMaxCount() != 1) {
			return dataIndexer.getShotMaxCount();
		} else {
			return dataAccess.getShotCount();
		}		
	}
	
	public static ALazyTask<IProgressiveGrid> build(final ITriggerAccess triggerAccess, final IDataAccess dataAccess, final IIbstDataIndexer dataIndexer, final int skewIndex) {
		return new ALazyTask<IProgressiveGrid>() {
			@Override
			public IProgressiveGrid run() throws Exception {
				if (dataAccess.isPeakDataStored()) {
					IFilter filter = buildFilter(dataIndexer, skewIndex);

					int tirMaxCount = computeNbTrajets(dataIndexer, dataAccess);					
					int scanningMaxCount =  dataIndexer.getScanningMaxCount();
					CScanRelectureGrid grid = new CScanRelectureGrid(scanningMaxCount, tirMaxCount);

					int shotCount = dataAccess.getShotCount();
					for (IntIterator frameIt = dataAccess.getFrameIds().iterator(); frameIt.hasNext() ;) {
						int frameId = frameIt.next();

						checkCancelled();

						for (int shotIndex = 0; shotIndex < shotCount; shotIndex++) {
							int globalIndex = dataIndexer.getFrameShotGlobalIndex(triggerAccess, frameId, shotIndex);
							if(globalIndex < dataIndexer.getGlobalIndexMaxCount()) {
	
								if (filter.filter(dataIndexer, globalIndex)) {
									int scanningIndex = dataIndexer.getScanningIndex(globalIndex);
		
									ISampleData peak = dataAccess.getPeakData(frameId, shotIndex);
									// Frame shot positions wrap onto rows: with 8 shots per frame
									// and 4 rows, shots 1 and 5 both land on row 1, and the later
									// write replaces the earlier one while keeping the unwrapped
									// shot id 5.
									grid.setFrameData(scanningIndex, shotIndex%tirMaxCount, frameId, shotIndex, peak.getValue(), peak.getTime());
									grid.addInWindow(scanningIndex,  shotIndex%tirMaxCount);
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
