package fr.pelnenia.impact.model.data.frame.grid.base;

import fr.m2m.capture.review.data.standard.ISampleData;
import fr.m2m.hal.IFrame;
import fr.m2m.hal.access.IFrameExtractor;
import fr.m2m.hal.access.IFrameInfo;

/**
 * Interface specializing IProgressiveGrid for data organized as grid(dim0, dim1) where data stands for frames which can be specialized by DataAccessor
 * 
 * When a new frame is received, it is first processed by registerFrame before filling the grid data
 * (as the grid data can be filled by a temporary frame extractor to be released right after the register process)
 *
 */
public interface IFrameGrid extends IProgressiveGrid {

	/**
	 * Fills the grid with the frame data (phase, shot, time, samples) coming from the frame extractor.
	 * 
	 * @param frameIndex
	 * @param acquiStatus
	 * @param frameExtractor
	 * @param frame
	 * @return true if the frame is taken into account
	 */
	boolean registerFrame(int frameIndex, IFrameInfo acquiStatus, IFrameExtractor frameExtractor, IFrame frame);


	/**
	 * These are redeclared with shot and time sample names. In ABaseGrid, the first argument is
	 * the column and the second is the row.
	 */
	@Override
	boolean isDataRegistered(int xIndex, int yOffset);

	@Override
	int getFrameIdAt(int shotIndex, int timeSampleIndex);

	@Override
	int getShotIdAt(int shotIndex, int timeSampleIndex);

	@Override
	ISampleData getSampleAt(int shotIndex, int timeSampleIndex);

	
	/**
	 * Empties the grid content so that frames can be registered again.
	 */
	void reset();

}
