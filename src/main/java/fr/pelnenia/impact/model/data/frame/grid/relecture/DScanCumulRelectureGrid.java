/*
 * Builds, as a lazy task, a grid of signal samples with scanning index along x and time-sample
 * slots along y, for one shot of one sequence chosen as in the index grid. It returns null when no
 * signal data is stored. Otherwise each matching shot's signal is laid onto its scanning column,
 * starting from the slot of its start time. Each cell keeps the sample with the largest absolute
 * value seen across all frames and shots. Cancellation is checked before each shot.
 */
package fr.pelnenia.impact.model.data.frame.grid.relecture;

import static java.lang.Math.abs;
import static java.lang.Math.ceil;
import static java.lang.Math.min;

import fr.pelnenia.impact.access.dataAccess.base.IDataAccess;
import fr.pelnenia.impact.access.indexer.IIbstDataIndexer;
import fr.pelnenia.impact.core.node.lazy.ALazyTask;
import fr.pelnenia.impact.model.data.frame.grid.base.IProgressiveGrid;
import fr.m2m.capture.collection.iterator.IntIterator;
import fr.m2m.capture.review.data.standard.ISampleData;
import fr.m2m.capture.review.data.standard.ISignalData;
import fr.m2m.hal.access.ITriggerAccess;

public class DScanCumulRelectureGrid extends ARelectureGrid implements IProgressiveGrid {

	private DScanCumulRelectureGrid(int scanningCount, int sampleCount) {
		super(scanningCount, sampleCount);
	}

	public static ALazyTask<IProgressiveGrid> build(final ITriggerAccess triggerAccess, final IDataAccess dataAccess, final IIbstDataIndexer dataIndexer, final int shotIndex, final int skewIndex) {
		return new ALazyTask<IProgressiveGrid>() {
			@Override
			public IProgressiveGrid run() throws Exception {
				if (dataAccess.isSignalDataStored()) {
					int shot = dataIndexer.getShotMaxCount() * skewIndex + shotIndex;

					int tirMaxCount = dataIndexer.getShotMaxCount();
					int tirIndex = shot%tirMaxCount;
					int sequenceIndex = shot/tirMaxCount;
					int scanningMaxCount = dataIndexer.getScanningMaxCount();
					// The row count spans the whole time range in time steps, rounded up: start 0,
					// end 10 and step 0.3 give ceil(33.3) = 34 rows.
					int sampleMaxCount = (int)ceil((dataAccess.getMaxEndTime() - dataAccess.getMinStartTime()) / dataAccess.getTimeStep());

					DScanCumulRelectureGrid grid = new DScanCumulRelectureGrid(scanningMaxCount, sampleMaxCount);

					int frameShotCount = dataAccess.getShotCount();
					for (IntIterator frameIt = dataAccess.getFrameIds().iterator(); frameIt.hasNext() ;) {
						int frameId = frameIt.next();

						for (int frameShotIndex = 0; frameShotIndex < frameShotCount; frameShotIndex++) {
							
							checkCancelled();		
							
							int globalIndex = dataIndexer.getFrameShotGlobalIndex(triggerAccess, frameId, frameShotIndex);
							if(globalIndex < dataIndexer.getGlobalIndexMaxCount()) {
								
								if ((dataIndexer.getSequenceIndex(globalIndex) == sequenceIndex)
										&& (dataIndexer.getShotIndex(globalIndex) == tirIndex)) {

									int scanningIndex = dataIndexer.getScanningIndex(globalIndex);

									ISignalData signal = dataAccess.getSignalData(frameId, frameShotIndex);
									// Shots without a signal are skipped and leave their cells
									// untouched.
									if (signal != null) {
										// The cast truncates toward zero, so a signal starting at
										// 1.0, with minimum start 0 and step 0.3, begins at slot
										// 3.
										int firstIndex = (int)((signal.getStartTime() - dataAccess.getMinStartTime()) / dataAccess.getTimeStep());
										// Caps the count so that rows from firstIndex onward stay
										// within the grid, even for a signal that starts late.
										int sampleCount = min(sampleMaxCount - firstIndex, signal.getSamples().size());

										for (int sampleIndex = 0; sampleIndex < sampleCount; sampleIndex++) {
											int xIndex = scanningIndex;
											int yIndex = firstIndex + sampleIndex;

											ISampleData sample = signal.getSamples().get(sampleIndex);
											ISampleData oldSample = grid.getSampleAt(xIndex, yIndex);
											// A cell is replaced when it is empty, invalid, or
											// beaten by a strictly larger magnitude, so ties keep
											// the first sample written; the coverage window grows
											// only on an actual write.
											if (oldSample == null || !oldSample.isValid() || abs(sample.getValue()) > abs(oldSample.getValue())) {
												grid.setFrameData(xIndex, yIndex, frameId, frameShotIndex, sample.getValue(), sample.getTime());
												grid.addInWindow(xIndex,  yIndex);
											}
										}
									}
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
