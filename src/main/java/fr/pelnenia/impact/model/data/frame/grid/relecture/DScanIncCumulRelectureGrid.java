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
public class DScanIncCumulRelectureGrid extends ARelectureGrid
{
	//----- Constructor -----

	/**
	 * Constructor.
	 * @param xSize Number of cells in X axis.
	 * @param ySize Number of cells in Y axis.
	 */
	private DScanIncCumulRelectureGrid(int xSize, int ySize)
	{
		super(xSize, ySize);
	}	

	/**
	 * Builds a lazy task that merges, for one sequence and shot, every increment into a single
	 * grid: X is the increment index and Y the time sample, with no filter on the scanning index.
	 */
	public static ALazyTask<IProgressiveGrid> build(ITriggerAccess trigger, IDataAccess data, IIbstDataIndexer indexer, int tir, int sequence)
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

				// Splitting the global index back into shot and sequence only gives back tir and
				// sequence when tir is below getShotMaxCount(); a larger tir spills into the next
				// sequence.
				final int lIndexTIR = lGlobalIndex % indexer.getShotMaxCount();
				final int lIndexSequence = lGlobalIndex / indexer.getShotMaxCount();

				final int sizeX = indexer.getIncrementMaxCount();
				// Rows cover the whole recorded time span, rounded up: a span of 10.5 with a step
				// of 2 gives 6 rows.
				final int sizeY = (int) Math.ceil((data.getMaxEndTime() - data.getMinStartTime()) / data.getTimeStep());

				// 	Create the grid
				DScanIncCumulRelectureGrid sourceGrid = new DScanIncCumulRelectureGrid(sizeX, sizeY);

				// Iterate over sources (frames).
				final int frameShotMaxCount = data.getShotCount();
				IntIterator lFrameIterator = data.getFrameIds().iterator();
				while(lFrameIterator.hasNext())
				{
					int frameId = lFrameIterator.next();

					for (int tirIndex = 0; tirIndex < frameShotMaxCount; tirIndex++)
					{
						this.checkCancelled();

						int lIndex = indexer.getFrameShotGlobalIndex(trigger, frameId, tirIndex);
						if (lIndex < indexer.getGlobalIndexMaxCount() && (indexer.getSequenceIndex(lIndex) == lIndexSequence) && (indexer.getShotIndex(lIndex) == lIndexTIR))
						{
							int incIndex = indexer.getIncrementIndex(lIndex);
							
							ISignalData signal = data.getSignalData(frameId, tirIndex);
							if(signal != null)
							{
								// Row of the signal's first sample, truncated toward zero; a
								// signal starting 5 after the minimum with a step of 2 begins at
								// row 2.
								int firstSample = ((int) ((signal.getStartTime() - data.getMinStartTime()) / data.getTimeStep()));
								// Caps the count so that rows from firstSample onward stay within
								// the grid, even for late signals.
								int samplesCount = Math.min(sizeY - firstSample, signal.getSamples().size());

								for(int sample = 0; sample < samplesCount; sample++)
								{
									int x = incIndex;
									int y = firstSample + sample;
									ISampleData lSource = signal.getSamples().get(sample);
									ISampleData lDestination = sourceGrid.getSampleAt(x, y);
									// Keep the sample with the highest amplitude
									if (lDestination == null || !lDestination.isValid() || Math.abs(lSource.getValue()) > Math.abs(lDestination.getValue()) )
									{
										// Several scanning positions fall on the same cell, and
										// only the sample with the largest absolute value is kept;
										// invalid or empty cells are always overwritten.
										sourceGrid.setFrameData(incIndex, firstSample + sample, frameId, tirIndex, lSource.getValue(), lSource.getTime());
										sourceGrid.addInWindow(incIndex, firstSample + sample);
									}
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
