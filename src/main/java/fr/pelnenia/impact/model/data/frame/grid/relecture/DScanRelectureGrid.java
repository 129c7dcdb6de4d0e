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
public class DScanRelectureGrid extends ARelectureGrid implements IProgressiveGrid
{
	//----- Constructor -----

	/**
	 * Constructor.
	 * @param xSize Number of cells in X axis.
	 * @param ySize Number of cells in Y axis.
	 */
	private DScanRelectureGrid(int xSize, int ySize)
	{
		super(xSize, ySize);
	}	

	//----- Public methods -----

	public static ALazyTask<IProgressiveGrid> build(ITriggerAccess trigger, IDataAccess data, IIbstDataIndexer indexer, int incScanIndex, int tir, int sequence)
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

				final int lGlobalIndex = indexer.getShotMaxCount() * sequence + tir;

				final int lIndexTIR = lGlobalIndex % indexer.getShotMaxCount();
				// These equal tir and sequence only while tir is below getShotMaxCount().
				final int lIndexSequence = lGlobalIndex / indexer.getShotMaxCount();

				// Compute indices, sizes and resolutions
				final int sizeX = indexer.getScanningMaxCount();
				// Rows cover the whole recorded time span, rounded up: a span of 10.5 with a step
				// of 2 gives 6 rows.
				final int sizeY = (int) Math.ceil((data.getMaxEndTime() - data.getMinStartTime()) / data.getTimeStep());
				DScanRelectureGrid sourceGrid = new DScanRelectureGrid(sizeX, sizeY);

				// Create the sources grid
				// Iterate over sources (frames).
				final int frameShotMaxCount = data.getShotCount();
				IntIterator lFrameIterator = data.getFrameIds().iterator();
				while(lFrameIterator.hasNext())
				{
					final int frameId = lFrameIterator.next();
					for(int tirIndex = 0; tirIndex < frameShotMaxCount; tirIndex++) 
					{
						this.checkCancelled();

						int lIndex = indexer.getFrameShotGlobalIndex(trigger, frameId, tirIndex);
						// Only shots matching the requested increment, sequence and shot are kept;
						// the scanning index then picks the column.
						if (lIndex < indexer.getGlobalIndexMaxCount() && (indexer.getIncrementIndex(lIndex) == incScanIndex) && (indexer.getSequenceIndex(lIndex) == lIndexSequence) && (indexer.getShotIndex(lIndex) == lIndexTIR))
						{
							int scanningIndex = indexer.getScanningIndex(lIndex);
							ISignalData signal = data.getSignalData(frameId, tirIndex);
							if(signal != null)
							{
								int firstSample = ((int) ((signal.getStartTime() - data.getMinStartTime()) / data.getTimeStep()));
								// Caps the count so that rows from firstSample onward stay
								// within the grid, even for late signals.
								int samplesCount = Math.min(sizeY - firstSample, signal.getSamples().size());

								for(int sample = 0; sample < samplesCount; sample++)
								{
									ISampleData lSource = signal.getSamples().get(sample);
									sourceGrid.setFrameData(scanningIndex, firstSample + sample, frameId, tirIndex, lSource.getValue(), lSource.getTime());
									sourceGrid.addInWindow(scanningIndex, firstSample + sample);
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
