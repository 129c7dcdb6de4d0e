/*
 * Stores one sample per cell of an xSize by ySize grid in parallel flat arrays indexed x + y *
 * xSize, where Integer.MIN_VALUE in frameIds marks an empty cell. Subclasses write cells through
 * setFrameData, which also counts newly filled cells and tracks the peak cell of each column and
 * row for the top and side getters. Sample getters return a per-thread reusable SampleData
 * refilled from the arrays. reset empties the grid, asks registered algos to rebuild and clears
 * the coverage window that the statistics read.
 */
package fr.pelnenia.impact.model.data.frame.grid.base;

import fr.pelnenia.impact.imagerie.algo.progressive.IProgressiveAlgo;
import fr.m2m.capture.collection.list.FloatList;
import fr.m2m.capture.review.data.standard.ISampleData;

import java.awt.Rectangle;
import java.util.Arrays;

/**
 * Simple IFrameGrid implementation.
 *
 */
public abstract class ABaseGrid extends AProgressiveGrid implements IFrameGrid {


	private final int[] frameIds;
	private final int[] shotIds;
	private final boolean[] validities;
	private final int[] sampleIndices;
	private final float[] values;

	private final int topEcho[];
	private final int sideEcho[];

	private int registeredDataCount = 0;

	private final ThreadLocal<SampleData> sampleData;


	public ABaseGrid(int xSize, int ySize, FloatList startList, FloatList endList, float dt) {
		super(xSize, ySize);

		// With both sizes positive, a negative product means the int multiplication wrapped, e.g.
		// 50000 * 50000 = 2.5e9 exceeds Integer.MAX_VALUE, so an OutOfMemoryError is thrown
		// instead of allocating with a negative length.
		if  (   ((xSize >  0) && (ySize >  0)) &&
				((xSize * ySize) < 0 )
			)
			throw new OutOfMemoryError();

		frameIds = new int[xSize*ySize];
		shotIds = new int[xSize*ySize];
		validities = new boolean[xSize*ySize];
		sampleIndices = new int[xSize*ySize];
		values = new float[xSize*ySize];

		topEcho  = new int[xSize];
		sideEcho = new int[ySize];


		sampleData = new SampleDataLocal(startList, endList, dt);

		// Integer.MIN_VALUE is the empty marker: in frameIds for cells, in topEcho and sideEcho
		// for no peak yet, which the getters detect with a < 0 test.
		Arrays.fill(frameIds, Integer.MIN_VALUE);	
		Arrays.fill(shotIds, Integer.MIN_VALUE);	
		Arrays.fill(topEcho, Integer.MIN_VALUE);
		Arrays.fill(sideEcho, Integer.MIN_VALUE);
	}


	@Override
	public boolean isDataRegistered(int xIndex, int yOffset) {
		return frameIds[xIndex + yOffset * getXSize()] != Integer.MIN_VALUE;
	}

	protected void setFrameData(int xIndex, int yOffset, int frameId, int shotId, int sampleIndex, float value, boolean validity) {

		// Only a cell still holding the empty marker adds to registeredDataCount, so rewriting a
		// filled cell does not count twice.
		if (frameIds[xIndex + yOffset * getXSize()] == Integer.MIN_VALUE)
			registeredDataCount++;

		frameIds     [xIndex + yOffset * getXSize()] = frameId;
		shotIds      [xIndex + yOffset * getXSize()] = shotId;
		validities   [xIndex + yOffset * getXSize()] = validity;
		sampleIndices[xIndex + yOffset * getXSize()] = sampleIndex;
		values       [xIndex + yOffset * getXSize()] = value;

		// Keeps topEcho[x] at the row of largest magnitude in column x; the strict comparison
		// keeps the earlier row on a tie, e.g. -3 at row 1 then 2 at row 4 leave it at row 1.
		if (topEcho[xIndex] < 0)
			topEcho[xIndex] = yOffset;
		else {
			if (Math.abs(value) > Math.abs(values[xIndex + topEcho[xIndex] * getXSize()]))
				topEcho[xIndex] = yOffset;
		}

		if (sideEcho[yOffset] < 0)
			sideEcho[yOffset] = xIndex;
		else {
			if (Math.abs(value) > Math.abs(values[sideEcho[yOffset] + yOffset * getXSize()]) )
				sideEcho[yOffset] = xIndex;
		}

	}



	@Override
	public int getFrameIdAt(int x, int y) {
		return frameIds[x + y * getXSize()];
	}

	@Override
	public int getShotIdAt(int x, int y) {
		return shotIds[x + y * getXSize()];
	}

	@Override
	public ISampleData getSampleAt(int x, int y) {
		int index = x + y * getXSize();

		if (index >= frameIds.length)
			return null;

		if (frameIds[index] == Integer.MIN_VALUE)
			return null;

		// The calling thread's shared SampleData is refilled in place, so a caller must read it
		// before its next sample getter call on that thread.
		return sampleData.get().reinit(sampleIndices[index], values[index], validities[index], shotIds[index]);
	}



	@Override
	public int getTopFrameIdAt(int xIndex) {
		if (topEcho[xIndex] < 0)
			return Integer.MIN_VALUE;
		return frameIds[xIndex + topEcho[xIndex] * getXSize()];
	}

	@Override
	public int getTopShotIdAt(int xIndex) {
		if (topEcho[xIndex] < 0)
			return Integer.MIN_VALUE;
		return shotIds[xIndex + topEcho[xIndex] * getXSize()];
	}

	@Override
	public ISampleData getTopSampleAt(int xIndex) {
		if (topEcho[xIndex] < 0)
			return null;

		int index = xIndex + topEcho[xIndex] * getXSize();

		if (frameIds[index] == Integer.MIN_VALUE)
			return null;

		return sampleData.get().reinit(sampleIndices[index], values[index], validities[index], shotIds[index]);
	}


	@Override
	public int getSideFrameIdAt(int yOffset) {
		if (sideEcho[yOffset] < 0)
			return Integer.MIN_VALUE;
		return frameIds[sideEcho[yOffset] + yOffset * getXSize()];
	}

	@Override
	public int getSideShotIdAt(int yOffset) {
		if (sideEcho[yOffset] < 0)
			return Integer.MIN_VALUE;
		return shotIds[sideEcho[yOffset] + yOffset * getXSize()];
	}

	@Override
	public ISampleData getSideSampleAt(int yOffset) {
		if (sideEcho[yOffset] < 0)
			return null;

		int index = sideEcho[yOffset] + yOffset * getXSize();

		if (frameIds[index] == Integer.MIN_VALUE)
			return null;

		return sampleData.get().reinit(sampleIndices[index], values[index], validities[index], shotIds[index]);
	}




	/**
	 * Gives each thread its own SampleData built from the same start list, end list and dt, so
	 * concurrent readers don't overwrite each other's sample.
	 */
	private static class SampleDataLocal extends ThreadLocal<SampleData>  {
		
		private final FloatList startList;	
		private final FloatList endList;	
		private final float dt;

		
		public SampleDataLocal(FloatList startList, FloatList endList, float dt) {
			this.startList = startList;
			this.endList   = endList;
			this.dt = dt;
		}
		
		@Override
		protected SampleData initialValue() {
			return new SampleData(startList, endList, dt);
		}		
	}


	private static class SampleData implements ISampleData {

		private final FloatList startList;	
		private final FloatList endList;	
		private final float dt;
		private int   sampleIndex;
		private float value;
		private boolean validity;
		private int shotId;


		public SampleData(FloatList startList, FloatList endList, float dt) {
			this.startList = startList;
			this.endList   = endList;
			this.dt = dt;
		}


		public SampleData reinit(int sampleIndex, float value, boolean validity, int shotId) {
			this.sampleIndex = sampleIndex;
			this.value = value;
			this.validity = validity;
			this.shotId = shotId;
			return this;
		}


		@Override
		public float getTime() {
			
			// The two sentinel sample indices 0xFFFF and 0xFFFE yield positive infinity and NaN
			// instead of a computed time.
			if (sampleIndex == 0xFFFF)
				return Float.POSITIVE_INFINITY;
			
			if (sampleIndex == 0xFFFE)
				return Float.NaN;
			
			
			// Time is the shot's start plus sampleIndex periods, e.g. start 10.0, sampleIndex 4
			// and dt 0.5 give 12.0.
			return startList.get(shotId) + sampleIndex * dt;
		}


		@Override
		public float getValue() {
			return value;
		}


		@Override
		public boolean isValid() {
			return validity;
		}
	}


	// IFrameGrid / IProgressiveGrid methods
	@Override
	public void reset() {
		// frameIds, shotIds, topEcho and sideEcho are cleared. isDataRegistered and the sample
		// getters depend only on frameIds.
		Arrays.fill(frameIds, Integer.MIN_VALUE);
		Arrays.fill(shotIds, Integer.MIN_VALUE);
		Arrays.fill(topEcho, Integer.MIN_VALUE);
		Arrays.fill(sideEcho, Integer.MIN_VALUE);
		
		for (IProgressiveAlgo<?,?> algo : getRegisteredAlgos())
			algo.requestRebuild();
		
		// Resetting the counter alongside frameIds lets later writes count afresh; dropping the
		// coverage window makes the loss rate read 0 until new data arrives.
		registeredDataCount = 0;
		clearCoverageWindow();
	}

	
	@Override
	public int getTotalDataCount() {
		return getXSize()*getYSize();
	}


	@Override
	public int getCoverageDataCount() {
		Rectangle coverageWindow = getCoverageWindow();
		// Rectangle width and height are max minus min of the added points, so one is added per
		// axis: points (2,3) and (5,4) give width 3, height 1, hence 4 * 2 = 8 cells.
		if (coverageWindow != null)
			return (coverageWindow.width+1)*(coverageWindow.height+1);
		return 0;
	}


	@Override
	public int getRegisteredDataCount() {
		return registeredDataCount;
	}


	@Override
	public float getCoverageRate() {
		return (float) registeredDataCount / (float) (getXSize()*getYSize());
	}


	@Override
	public float getDataLossRate() {
		Rectangle coverageWindow = getCoverageWindow();
		// Fraction of covered cells never filled, e.g. 6 registered in an 8-cell window gives 1 -
		// 0.75 = 0.25.
		if (coverageWindow != null)
			return 1.0f - (float) registeredDataCount / (float) ((coverageWindow.width+1)*(coverageWindow.height+1));
		return 0;
	}


}
