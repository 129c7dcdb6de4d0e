/*
 * Builds, as a lazy task, a peak-sample grid over scanning and increment indexes restricted to a
 * single shot of a single sequence. It returns null without peak data. Otherwise every shot of
 * every frame is mapped to a global index and kept only when the indexer reports that sequence and
 * that shot index for it. Cancellation is checked once per frame.
 */
package fr.pelnenia.impact.model.data.frame.grid.relecture;

import fr.pelnenia.impact.access.dataAccess.base.IDataAccess;
import fr.pelnenia.impact.access.indexer.IIbstDataIndexer;
import fr.pelnenia.impact.core.node.lazy.ALazyTask;
import fr.pelnenia.impact.model.data.frame.grid.base.IProgressiveGrid;
import fr.m2m.capture.collection.iterator.IntIterator;
import fr.m2m.capture.review.data.standard.ISampleData;
import fr.m2m.hal.access.ITriggerAccess;

public class CScanIndexRelectureGrid extends ARelectureGrid implements IProgressiveGrid {

	private CScanIndexRelectureGrid(int scanningCount, int incrementCount) {
		super(scanningCount, incrementCount);
	}

	public static ALazyTask<IProgressiveGrid> build(final ITriggerAccess triggerAccess, final IDataAccess dataAccess, final IIbstDataIndexer dataIndexer, final int shotIndex, final int skewIndex) {
		return new ALazyTask<IProgressiveGrid>() {
			@Override
			public IProgressiveGrid run() throws Exception {
				if (dataAccess.isPeakDataStored()) {
					// Combines skew and shot into one ordinal and splits it back: with 4 shots per
					// sequence, skewIndex 2 and shotIndex 1 give 9, so tirIndex is 1 and
					// sequenceIndex is 2; a shotIndex of 5 would give 13, which lands on shot 1 of
					// sequence 3.
					int shot = dataIndexer.getShotMaxCount() * skewIndex + shotIndex;
					
					int scanningMaxCount =  dataIndexer.getScanningMaxCount();
					int incrementMaxCount =  dataIndexer.getIncrementMaxCount();
					int tirMaxCount =  dataIndexer.getShotMaxCount();
					int tirIndex = shot%tirMaxCount;
					int sequenceIndex = shot/tirMaxCount;
					CScanIndexRelectureGrid grid = new CScanIndexRelectureGrid(scanningMaxCount, incrementMaxCount);

					int frameShotCount = dataAccess.getShotCount();
					for (IntIterator frameIt = dataAccess.getFrameIds().iterator(); frameIt.hasNext() ;) {
						int frameId = frameIt.next();

						checkCancelled();

						for (int frameShotIndex = 0; frameShotIndex < frameShotCount; frameShotIndex++) {
							int globalIndex = dataIndexer.getFrameShotGlobalIndex(triggerAccess, frameId, frameShotIndex);

							if(globalIndex < dataIndexer.getGlobalIndexMaxCount()) {
								if ((dataIndexer.getSequenceIndex(globalIndex) == sequenceIndex)
										&& (dataIndexer.getShotIndex(globalIndex) == tirIndex)) {
	
									int scanningIndex = dataIndexer.getScanningIndex(globalIndex);
									int incrementIndex = dataIndexer.getIncrementIndex(globalIndex);
	
									ISampleData peak = dataAccess.getPeakData(frameId, frameShotIndex);
									// The stored shot id is the shot's position within its frame,
									// not tirIndex.
									grid.setFrameData(scanningIndex, incrementIndex, frameId, frameShotIndex, peak.getValue(), peak.getTime());
									grid.addInWindow(scanningIndex,  incrementIndex);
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
