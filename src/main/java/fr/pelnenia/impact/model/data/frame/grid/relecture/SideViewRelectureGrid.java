/*
 * Builds, on demand, a grid of depth echo pixels for one increment index, with one column per
 * scanning index and one row per position in a frame's pixel list. Each frame is looked up through
 * the indexer with shot 0 only, so a frame is considered at most once. For each pixel the cell
 * stores its value, a time derived from its vertical coordinate and the sound speed, and its
 * horizontal coordinate in distance steps. The task returns null when no depth echo data is stored
 * or when it is cancelled.
 */
package fr.pelnenia.impact.model.data.frame.grid.relecture;

import fr.pelnenia.impact.access.dataAccess.base.IDataAccess;
import fr.pelnenia.impact.access.indexer.IIbstDataIndexer;
import fr.pelnenia.impact.core.node.lazy.ALazyTask;
import fr.pelnenia.impact.model.data.frame.grid.base.IProgressiveGrid;
import fr.m2m.capture.collection.iterator.IntIterator;
import fr.m2m.capture.review.data.tfm.IEchoData;
import fr.m2m.capture.review.data.tfm.IPixelData;
import fr.m2m.hal.access.ITriggerAccess;

import java.util.List;

public class SideViewRelectureGrid extends ARelectureGrid
{
	public SideViewRelectureGrid(int sizeX, int sizeY)
	{
		super(sizeX, sizeY);		
	}

	public static ALazyTask<IProgressiveGrid> build(ITriggerAccess trigger, IDataAccess data, IIbstDataIndexer indexer, int incScanIndex, float snd)
	{
		 return new ALazyTask<IProgressiveGrid>()
		{
			@Override
			public IProgressiveGrid run() throws Exception
			{
				if (!data.isDepthEchoDataStored())
				{
					return null;
				}

				// Compute indices, sizes and resolutions
				final int sizeX = indexer.getScanningMaxCount();
				final int sizeY = data.getVerticalPixelCount();
				SideViewRelectureGrid sourceGrid = new SideViewRelectureGrid(sizeX, sizeY);

				// Create the sources grid
				// Iterate over sources (frames).
				IntIterator lFrameIterator = data.getFrameIds().iterator();
				while(lFrameIterator.hasNext())
				{
					// A cancel request discards the partly filled grid and yields null.
					if(isCancelled())
					{
						return null;
					}

					final int frameId = lFrameIterator.next();
					int lIndex = indexer.getFrameShotGlobalIndex(trigger, frameId, 0);

					if (lIndex < indexer.getGlobalIndexMaxCount() && (indexer.getIncrementIndex(lIndex) == incScanIndex))
					{
						int scanningIndex = indexer.getScanningIndex(lIndex);
						IEchoData echo = data.getDepthEchoData(frameId);
						if(echo != null)
						{
							List<IPixelData> lPixels = echo.getPixels();

							for(int pixelIndex = 0; pixelIndex < lPixels.size(); pixelIndex++)
							{
								IPixelData pixel = lPixels.get(pixelIndex);
								float value = pixel.getValue();
								// The divisor is the sound speed over 2000: with snd 6000 it is 3,
								// so a start distance plus vertical coordinate of 30 gives 10.
								float time = (data.getStartDistance() + pixel.getVerticalCoord()) / (snd / 2000);//mm μs-1						
								// Coordinate in FrameIndex coordinate.
								int horizontalCoord = Math.round(pixel.getHorizontalCoord() / data.getDistanceStep());

								// The horizontal coordinate goes in the slot where the signal
								// grids pass a shot index.
								sourceGrid.setFrameData(scanningIndex, pixelIndex, frameId, horizontalCoord, value, time);
								sourceGrid.addInWindow(scanningIndex, pixelIndex);
							}
						}						
					}
				}

				return sourceGrid;
			}
		 };
	}
}
