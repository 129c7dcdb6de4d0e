/*
 * Builds, on demand and with cancellation checks, a grid of signal samples for one d-scan index,
 * sequence and shot, with one column per increment index and one row per time step. The returned
 * task first checks that signal data is stored, then sizes the grid, walks every stored frame and
 * each of its shots, and keeps only those the indexer maps to the requested scanning, sequence and
 * shot indices. Each kept sample is written to its cell, so a later matching shot overwrites an
 * earlier one in the same cell. The task returns null when no signal data is stored.
 */
package fr.pelnenia.impact.model.data.frame.grid.relecture;

import fr.pelnenia.impact.access.dataAccess.base.IDataAccess;
import fr.pelnenia.impact.access.indexer.IIbstDataIndexer;
import fr.pelnenia.impact.core.node.lazy.ALazyTask;
import fr.pelnenia.impact.model.data.frame.grid.base.IProgressiveGrid;
import fr.m2m.capture.collection.iterator.IntIterator;
import fr.m2m.capture.review.data.standard.ISampleData;
import fr.m2m.capture.review.data.standard.ISignalData;
import fr.m2m.hal.access.ITriggerAccess;

/**
 * @brief Grid for the relecture of coupled data (d-scan and inc-scan).
 */
public class DScanIncRelectureGrid extends ARelectureGrid
{
	//----- Constructor -----

	/**
	 * Constructor.
	 * @param xSize Number of cells in X axis.
	 * @param ySize Number of cells in Y axis.
	 */
	private DScanIncRelectureGrid(int xSize, int ySize)
	{
		super(xSize, ySize);
	}

	public static ALazyTask<IProgressiveGrid> build(ITriggerAccess trigger, IDataAccess data, IIbstDataIndexer indexer, int dScanIndex, int tir, int sequence)
	{
		return new ALazyTask<IProgressiveGrid>()
		{
			@Override
			public IProgressiveGrid run() throws Exception 
			{
				if (!data.isSignalDataStored())
				{
					return null;
				}

				// Compute indices, sizes and resolutions
				final int lGlobalIndex = indexer.getShotMaxCount() * sequence + tir;

				// Splitting the global index back up carries an out-of-range shot into the
				// sequence: with a shot max count of 4, sequence 2 and tir 5 give global index 13,
				// so shot 1 and sequence 3.
				final int lIndexTIR = lGlobalIndex % indexer.getShotMaxCount();
				final int lIndexSequence = lGlobalIndex / indexer.getShotMaxCount();

				final int sizeX = indexer.getIncrementMaxCount();
				// Rows span the whole recorded time range, rounded up: min start 0, max end 10.5
				// and step 1 give 11 rows.
				final int sizeY = (int) Math.ceil((data.getMaxEndTime() - data.getMinStartTime()) / data.getTimeStep());

				// 	Create the grid
				DScanIncRelectureGrid sourceGrid = new DScanIncRelectureGrid(sizeX, sizeY);

				// Iterate over sources (frames).
				final int frameShotMaxCount = data.getShotCount();
				IntIterator lFrameIterator = data.getFrameIds().iterator();
				while(lFrameIterator.hasNext())
				{
					int frameId = lFrameIterator.next();

					for (int tirIndex = 0; tirIndex < frameShotMaxCount; tirIndex++)
					{
						// Checked once per frame shot, so a cancel request is seen before each
						// signal is read.
						this.checkCancelled();

						int lIndex = indexer.getFrameShotGlobalIndex(trigger, frameId, tirIndex);
						// The bound check comes first so the indexer is only queried with a global
						// index below its maximum count.
						if (lIndex < indexer.getGlobalIndexMaxCount() && (indexer.getScanningIndex(lIndex) == dScanIndex) && (indexer.getSequenceIndex(lIndex) == lIndexSequence) && (indexer.getShotIndex(lIndex) == lIndexTIR))
						{
							int incIndex = indexer.getIncrementIndex(lIndex);
							ISignalData signal = data.getSignalData(frameId, tirIndex);
							if(signal != null)
							{
								// The start offset in time steps is truncated toward zero: start
								// 2.7 with min start 0 and step 1 lands on row 2.
								int firstSample = ((int) ((signal.getStartTime() - data.getMinStartTime()) / data.getTimeStep()));
								// Caps the count so rows stay below sizeY: with 11 rows, first row
								// 8 and 5 samples, only 3 are written; a first row at or past
								// sizeY gives a count of zero or less and the loop is skipped.
								int samplesCount = Math.min(sizeY - firstSample, signal.getSamples().size());

								for(int sample = 0; sample < samplesCount; sample++)
								{
									ISampleData lSource = signal.getSamples().get(sample);
									sourceGrid.setFrameData(incIndex, firstSample + sample, frameId, tirIndex, lSource.getValue(), lSource.getTime());
									sourceGrid.addInWindow(incIndex, firstSample + sample);
								}
							}
						}
					}
				}

				return sourceGrid;
			}
		};
	}
}
