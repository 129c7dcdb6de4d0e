package fr.pelnenia.impact.model.data.frame.grid.base;

import fr.pelnenia.impact.imagerie.algo.progressive.IProgressiveAlgo;
import fr.m2m.capture.review.data.standard.ISampleData;

import java.awt.Rectangle;
import java.util.Collection;

/**
 * Interface defining the API to implement by each classes willing to allow
 * read access to the grid data (filled by IFrameGrid.registerFrame).
 * The interface implements a grid of frames such as: gridW.gridH.imageW.imageH
 * with imageW.imageH as frame.
 *
 */
public interface IProgressiveGrid {


	/**
	 * Returns the grid width.
	 * @return grid width
	 */
	int getXSize();

	
	/**
	 * Returns the grid height.
	 * @return grid height
	 */
	int getYSize();

	/**
	 * Returns the window defining the area we added data into the grid (around the next given frame location in the grid). The algos must update within the window defined by this accessor.
	 * @return the refresh window, or null if nothing was added since the last clear
	 */
	Rectangle getRefreshWindow();

	/**
	 * Returns the window defining the area we added data into the grid from the beginning. Algo has no obligation to update within the window defined by this accessor (see getRefreshWindow), only very specific algo will be able to use it (rebuild only refreshed regions).
	 * @return the coverage window, or null if no data was added
	 */
	Rectangle getCoverageWindow();

	/**
	 * Clear the content of the refresh window (set to null) after the refresh has occurred.
	 */
	void clearRefreshWindow();


	// data access
	boolean isDataRegistered(int xIndex, int yOffset);
	/**
	 * These return Integer.MIN_VALUE for a cell with no data in ABaseGrid.
	 */
	int getFrameIdAt(int xIndex, int yOffset);
	int getShotIdAt(int xIndex, int yOffset);
	/**
	 * This may return null for an empty cell. A non-null result can be reused by the next call on
	 * the same thread.
	 */
	ISampleData getSampleAt(int xIndex, int yOffset);


	// return top peek data along axis1 only
	int getTopFrameIdAt(int xIndex);
	/**
	 * The top values come from the row in this column with the largest absolute sample value.
	 */
	int getTopShotIdAt(int xIndex);
	ISampleData getTopSampleAt(int xIndex);

	
	// return top peek data along axis0 only
	int getSideFrameIdAt(int yOffset);
	/**
	 * The side values come from the column in this row with the largest absolute sample value.
	 */
	int getSideShotIdAt(int yOffset);
	ISampleData getSideSampleAt(int yOffset);



	/**
	 * Registers an algo to adds in its refresh loop
	 */
	void registerAlgo(IProgressiveAlgo<?,?> algo);

	/**
	 * Unregisters an algo to removes from its refresh loop
	 */
	void unregisterAlgo(IProgressiveAlgo<?,?> algo);


	/**
	 * Returns the collection of registered algos.
	 * @return the registered algos
	 */
	Collection<IProgressiveAlgo<?,?>> getRegisteredAlgos();


	// statistics
	int getTotalDataCount();

	/**
	 * This is the cell count of the coverage window, or 0 before any data was added.
	 */
	int getCoverageDataCount();

	int getRegisteredDataCount();

	/**
	 * Registered cells divided by the whole grid size.
	 */
	float getCoverageRate();

	/**
	 * One minus registered cells over coverage cells, or 0 when there is no coverage window.
	 */
	float getDataLossRate();

}
