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

/**
 * @brief Grid for the relecture of TFM data coming from the distance probe.
 */
public class TopViewRelectureGrid extends ARelectureGrid
{
	//----- Constructor -----

	/**
	 * Default constructor.
	 * @param sizeX Size of the grid in the X axis.
	 * @param sizeY Size of the grid in the Y axis.
	 */
	public TopViewRelectureGrid(int sizeX, int sizeY)
	{
		super(sizeX, sizeY);		
	}	

	//----- Public methods -----

	public static ALazyTask<IProgressiveGrid> build(ITriggerAccess trigger, IDataAccess data, IIbstDataIndexer indexer, int scanIndex, float snd)
	{
		 return new ALazyTask<IProgressiveGrid>()
		{
			@Override
			public IProgressiveGrid run() throws Exception
			{
				// Check that there is data to process
				if (!data.isDistanceEchoDataStored())
				{
					return null;
				}

				// Compute indices, sizes and resolutions
				final int sizeX = indexer.getScanningMaxCount();
				// Rows follow the horizontal pixel count, while each frame's pixel list length is
				// used unchecked as the row index.
				final int sizeY = data.getHorizontalPixelCount();
				TopViewRelectureGrid sourceGrid = new TopViewRelectureGrid(sizeX, sizeY);

				// Create the sources grid
				// Iterate over sources (frames).
				IntIterator lFrameIterator = data.getFrameIds().iterator();
				while(lFrameIterator.hasNext())
				{
					// Cancellation returns null, dropping the partly filled grid.
					if(isCancelled())
					{
						return null;
					}

					final int frameIndex = lFrameIterator.next();
					int lIndex = indexer.getFrameShotGlobalIndex(trigger, frameIndex, 0);

					if (lIndex < indexer.getGlobalIndexMaxCount() && (indexer.getIncrementIndex(lIndex) == scanIndex))
					{
						int scanningIndex = indexer.getScanningIndex(lIndex);
						IEchoData lEchoes = data.getDistanceEchoData(frameIndex);
						if(lEchoes != null)
						{
							List<IPixelData> lPixels = lEchoes.getPixels();
							for(int pixelIndex = 0; pixelIndex < lPixels.size(); pixelIndex++)
							{
								IPixelData lPixel = lPixels.get(pixelIndex);
								float value = lPixel.getValue();
								// Same round-trip conversion as the side view: snd 5900 gives 2.95
								// mm per microsecond, so 29.5 mm gives 10 microseconds.
								float time = (data.getStartDepth() + lPixel.getVerticalCoord()) / (snd / 2000);//mm μs-1						

								// Coordinate in FrameIndex coordinate. (Which is identity).
								sourceGrid.setFrameData(scanningIndex, pixelIndex, frameIndex, pixelIndex, value, time);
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
