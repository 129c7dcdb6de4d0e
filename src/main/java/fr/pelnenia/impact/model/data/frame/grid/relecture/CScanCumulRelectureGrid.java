/*
 * Builds, as a lazy task, a grid with one cell per frame. The cell's position comes from the
 * scanning and increment indexes of the frame's first shot, and its value is the peak of whichever
 * shot has the largest absolute amplitude. Returns null when no peak data is stored, and checks
 * cancellation once per frame.
 */
package fr.pelnenia.impact.model.data.frame.grid.relecture;

import static java.lang.Math.abs;

import fr.pelnenia.impact.access.dataAccess.base.IDataAccess;
import fr.pelnenia.impact.access.indexer.IIbstDataIndexer;
import fr.pelnenia.impact.core.node.lazy.ALazyTask;
import fr.pelnenia.impact.model.data.frame.grid.base.IProgressiveGrid;
import fr.m2m.capture.collection.iterator.IntIterator;
import fr.m2m.capture.review.data.standard.ISampleData;
import fr.m2m.hal.access.ITriggerAccess;

public class CScanCumulRelectureGrid extends ARelectureGrid implements IProgressiveGrid {
	
	private CScanCumulRelectureGrid(int scanningCount, int incrementCount) {
		super(scanningCount, incrementCount);
	}

	public static ALazyTask<IProgressiveGrid> build(final ITriggerAccess triggerAccess, final IDataAccess dataAccess, final IIbstDataIndexer dataIndexer, final int skewIndex) {
		return new ALazyTask<IProgressiveGrid>() {
			@Override
			public IProgressiveGrid run() throws Exception {
				if (dataAccess.isPeakDataStored()) {
					IFilter filter = buildFilter(dataIndexer, skewIndex);

					int scanningMaxCount =  dataIndexer.getScanningMaxCount();
					int incrementMaxCount =  dataIndexer.getIncrementMaxCount();
					CScanCumulRelectureGrid grid = new CScanCumulRelectureGrid(scanningMaxCount, incrementMaxCount);

					int shotCount = dataAccess.getShotCount();
					for (IntIterator frameIt = dataAccess.getFrameIds().iterator(); frameIt.hasNext() ;) {
						int frameId = frameIt.next();

						checkCancelled();
						
						// Only shot 0 is indexed, so every shot of the frame is treated as sharing
						// the first shot's grid position and skew.
						int globalIndex = dataIndexer.getFrameShotGlobalIndex(triggerAccess, frameId, 0);
						
						if(globalIndex < dataIndexer.getGlobalIndexMaxCount()) {
							if (filter.filter(dataIndexer, globalIndex)) {
								
								int scanningIndex = dataIndexer.getScanningIndex(globalIndex);
								int incrementIndex = dataIndexer.getIncrementIndex(globalIndex);
								
								float maxAmp = 0.f;
								int maxShotIndex = -1;
								for (int shotIndex = 0; shotIndex < shotCount; shotIndex++) {
									ISampleData peak = dataAccess.getPeakData(frameId, shotIndex);
									// Strictly greater keeps the first shot on ties, so peaks -3,
									// 7, -7 select shot 1. A zero amplitude never beats the
									// initial 0, so a frame whose peaks are all zero leaves
									// maxShotIndex at -1.
									if (abs(peak.getValue()) > maxAmp) {
										maxAmp = abs(peak.getValue());
										maxShotIndex = shotIndex;
									}
								}
								
								ISampleData maxPeak;
								// For that case a placeholder holding the grid's empty-cell
								// values, value 0 and infinite time, is stored with shot id -1;
								// the frame id is still written, so the cell counts as registered.
								if (maxShotIndex < 0) {
									maxPeak = new ISampleData() {
										@Override
										public float getValue() {
											return 0;
										}
										
										@Override
										public float getTime() {
											return Float.POSITIVE_INFINITY;
										}
									};
								} else {
									maxPeak = dataAccess.getPeakData(frameId, maxShotIndex);
								}
								grid.setFrameData(scanningIndex, incrementIndex, frameId, maxShotIndex, maxPeak.getValue(), maxPeak.getTime());
								grid.addInWindow(scanningIndex, incrementIndex);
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
