/*
 * Stores one scalar sample per cell of an x-by-y grid in flat arrays indexed y * xSize + x, and
 * tracks for each column and each row the cell with the largest absolute value. Subclasses fill
 * the grid through setFrameData followed by addInWindow from AProgressiveGrid. Readers then query
 * cells, column and row extremes, and counts. Empty cells keep frame and shot ids of
 * Integer.MIN_VALUE, a time of positive infinity and a value of zero. Each thread reuses one
 * sample object for every read, so a sample read on a thread is overwritten by that thread's next
 * read.
 */
package fr.pelnenia.impact.model.data.frame.grid.relecture;

import fr.pelnenia.impact.access.indexer.IIbstDataIndexer;
import fr.pelnenia.impact.model.data.frame.grid.base.AProgressiveGrid;
import fr.m2m.capture.review.data.standard.ISampleData;

import java.awt.Rectangle;
import java.util.Arrays;

public abstract class ARelectureGrid extends AProgressiveGrid {

	protected interface IFilter {
		boolean filter(IIbstDataIndexer dataIndexer, int globalIndex);
	}

	/**
	 * When the indexer has more than one shot and more than one sequence, the returned filter
	 * keeps only global indexes whose sequence index equals skewIndex; otherwise it keeps every
	 * index. The indexer passed here only picks the variant, and the filter queries whichever
	 * indexer it receives at each call.
	 */
	protected static IFilter buildFilter(IIbstDataIndexer dataIndexer, final int skewIndex) {
		if (dataIndexer.getShotMaxCount() > 1 && dataIndexer.getSequenceMaxCount() > 1) {
			return new IFilter() {
				@Override
				public boolean filter(IIbstDataIndexer dataIndexer, int globalIndex) {
					return dataIndexer.getSequenceIndex(globalIndex) == skewIndex;
				}
			};
		} else {
			return new IFilter() {
				@Override
				public boolean filter(IIbstDataIndexer dataIndexer, int globalIndex) {
					return true;
				}
			};
		}
	}
	
	/**
	 * Mutable sample that reinit refills in place and returns, so a read does not create a new
	 * object.
	 */
	private static class GridSampleData implements ISampleData {
		private float time;
		private float value;
		
		public ISampleData reinit(float time, float value)
		{
			this.time = time;
			this.value = value;
			return this;
		}
		
		@Override
		public float getTime()
		{
			return time;
		}
		
		@Override
		public float getValue()
		{
			return value;
		}
	}

	private static class GridSampleDataLocal extends ThreadLocal<GridSampleData> {
		@Override		
		protected GridSampleData initialValue()
		{
			return new GridSampleData();
		}
	}

	private final int[] frameIds;
	private final int[] shotIds;
	private final float[] values;
	private final float[] times;
	/**
	 * For each column x, the row y of the cell with the largest absolute value, or a negative
	 * value while the column is empty.
	 */
	private final int[] topEcho;
	/**
	 * For each row y, the column x of the cell with the largest absolute value, or negative while
	 * the row is empty.
	 */
	private final int[] sideEcho;
	private final ThreadLocal<GridSampleData> sampleData = new GridSampleDataLocal();
	private int registeredDataCount = 0;

	public ARelectureGrid(int xSize, int ySize)
	{
		super(xSize, ySize);
		
		frameIds = new int[xSize*ySize];
		shotIds = new int[xSize*ySize];
		values = new float[xSize*ySize];
		times = new float[xSize*ySize];
		topEcho = new int[xSize];
		sideEcho = new int[ySize];
		Arrays.fill(frameIds, Integer.MIN_VALUE);
		Arrays.fill(shotIds, Integer.MIN_VALUE);
		Arrays.fill(times, Float.POSITIVE_INFINITY);
		Arrays.fill(values, 0.f);
		Arrays.fill(topEcho, Integer.MIN_VALUE);
		Arrays.fill(sideEcho, Integer.MIN_VALUE);
	}

	protected final void setFrameData(int x, int y, int frameId, int shotId, float value, float time)
	{
		// A cell counts as newly registered only while its frame id is still the sentinel, so
		// rewriting a cell does not raise the count.
		if (frameIds[x + y * getXSize()] == Integer.MIN_VALUE) {
			registeredDataCount++;
		}
		
		int index = y * getXSize() + x; 
		frameIds[index] = frameId;
		shotIds[index] = shotId;
		values[index] = value;
		times[index] = time;
		
		// The column extreme moves only on a strictly greater magnitude, so ties keep the earlier
		// row; values 2 at row 0 then -5 at row 3 make topEcho[x] 3. Extremes are never
		// recomputed, so a current extreme cell rewritten with a smaller magnitude stays the
		// extreme.
		if (topEcho[x] < 0 || Math.abs(values[index]) > Math.abs(values[topEcho[x] * getXSize() + x])) {
			topEcho[x] = y;
		}
	
		// Same rule along a row, keeping the column of the largest magnitude.
		if (sideEcho[y] < 0 || Math.abs(values[index]) > Math.abs(values[y * getXSize() + sideEcho[y]])) {
			sideEcho[y] = x;
		}
	}

	@Override
	public boolean isDataRegistered(int x, int y) {
		int index = y*getXSize() + x;
		return frameIds[index] >= 0;
	}

	@Override
	public int getFrameIdAt(int x, int y)
	{
		int index = y*getXSize() + x;
		return frameIds[index];
	}

	@Override
	public int getShotIdAt(int x, int y)
	{
		int index = y*getXSize() + x;
		return shotIds[index];
	}

	@Override
	public ISampleData getSampleAt(int x, int y)
	{
		int index = y*getXSize() + x;
		if (frameIds[index] >= 0) {
			return sampleData.get().reinit(times[index], values[index]);
		}
		return null;
	}
	
	@Override
	public int getTopFrameIdAt(int x)
	{
		int y = topEcho[x];
		if (y >= 0) {
			int index = y*getXSize() + x;
			return frameIds[index];
		}
		return Integer.MIN_VALUE;
	}

	@Override
	public int getTopShotIdAt(int x)
	{
		int y = topEcho[x];
		if (y >= 0) {
			int index = y*getXSize() + x;
			return shotIds[index];
		}
		return Integer.MIN_VALUE;
	}

	@Override
	public ISampleData getTopSampleAt(int x)
	{
		int y = topEcho[x];
		if (y >= 0) {
			int index = y*getXSize() + x;
			if (frameIds[index] >= 0) {
				return sampleData.get().reinit(times[index], values[index]);
			}
			return null;
		}
		return null;
	}
	
	@Override
	public int getSideFrameIdAt(int y)
	{
		int x = sideEcho[y];
		if (x >= 0) {
			int index = y*getXSize() + x;
			return frameIds[index];
		}
		return Integer.MIN_VALUE;
	}

	@Override
	public int getSideShotIdAt(int y)
	{
		int x = sideEcho[y];
		if (x >= 0) {
			int index = y*getXSize() + x;
			return shotIds[index];
		}
		return Integer.MIN_VALUE;
	}

	@Override
	public ISampleData getSideSampleAt(int y)
	{
		int x = sideEcho[y];
		if (x >= 0) {
			int index = y * getXSize() + x;
			if (frameIds[index] >= 0) {
				return sampleData.get().reinit(times[index], values[index]);
			}
			return null;
		}
		return null;
	}
	
	@Override
	public int getTotalDataCount() {
		return getXSize() * getYSize();
	}

	@Override
	public int getCoverageDataCount() {
		// Treats the window width and height as inclusive spans: width 3 and height 1 give 4 * 2 =
		// 8 cells, and with no window the count is 0.
		Rectangle coverageWindow = getCoverageWindow();
		if (coverageWindow != null) {
			return (coverageWindow.width + 1) * (coverageWindow.height + 1);
		}
		return 0;
	}

	@Override
	public int getRegisteredDataCount() {
		return registeredDataCount;
	}

	@Override
	public float getCoverageRate() {
		return ((float)registeredDataCount) / ((float)(getXSize() * getYSize()));
	}

	@Override
	public float getDataLossRate() {
		Rectangle coverageWindow = getCoverageWindow();
		if (coverageWindow != null) {
			// Share of the coverage window left unwritten: 6 registered cells in an 8-cell window
			// give 1 - 6/8 = 0.25.
			return 1.0f - ((float)registeredDataCount) / ((float)((coverageWindow.width + 1) * (coverageWindow.height + 1)));
		}
		return 0;
	}
}
