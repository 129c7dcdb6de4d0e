/*
 * Visits a connected region of a rectangular boolean, int or double grid from a start cell,
 * calling a caller-supplied callback once per reached cell; the three public overloads and their
 * private process helpers run the same algorithm for each element type. Each public method builds
 * a visited mask and a fixed-capacity coordinate queue, seeds them with the start cell, then loops
 * taking cells out and offering their neighbours to process. process alone touches both shared
 * structures: it skips out-of-range and visited cells, runs the callback, marks the cell, and
 * queues it only on CONTINUE, so a STOP cell is visited but never expands.
 */
package fr.pelnenia.util.grid;

import fr.pelnenia.check.ConditionUtil;
import fr.pelnenia.util.collections.FixedCellCoordQueue;

public final class GridAlgoHelper {
	/**
	 * HORZ_VERT reaches the four edge-adjacent cells; HORZ_VERT_DIAG adds the four corner-adjacent
	 * ones, eight in all.
	 */
	public enum ENeighborMode {
		HORZ_VERT,
		HORZ_VERT_DIAG,
	}
	
	/**
	 * Calling this constructor always throws, so the class is used only through its static
	 * methods.
	 */
	public GridAlgoHelper() {
		throw new UnsupportedOperationException();
	}
	
	/**
	 * There is no actual recursion: the explicit queue drives the walk, so a large region does not
	 * deepen the call stack.
	 */
	public static void recursiveProcessNeighborCells(final boolean[][] grid, final int iStart, final int jStart, final IBooleanRecursiveProcessNeighborCellsCallback callback, final ENeighborMode neighborMode) {
		// The rectangularity check sits in an assert and runs only with assertions enabled; the
		// null checks below always run.
		assert ConditionUtil.checkGridRectangular(grid, "grid");
		if (callback == null) {
			throw new IllegalArgumentException("callback can't be null.");
		}
		if (neighborMode == null) {
			throw new IllegalArgumentException("neighborMode can't be null.");
		}
		
		// An empty grid returns before the start indices are checked, and the callback is never
		// called.
		if (grid.length == 0) {
			return;
		}
		
		final int iCount = grid.length;
		// Width is read from row 0, which relies on the grid being rectangular.
		final int jCount = grid[0].length;
		
		// Start coordinates are validated against 0 and the grid size before any callback runs.
		ConditionUtil.checkInFromTo(iStart, "iStart", 0, "0", iCount, "iCount");
		ConditionUtil.checkInFromTo(jStart, "jStart", 0, "0", jCount, "jCount");
		
		final boolean[][] processed = new boolean[iCount][jCount];
		
		// Each cell is queued at most once, because process marks it before pushing and skips
		// marked cells, so iCount * jCount bounds the queue; a 3 by 4 grid gives capacity 12.
		final int maxQueueSize = iCount * jCount;
		final FixedCellCoordQueue cellCoordQueue = new FixedCellCoordQueue(maxQueueSize);
		
		// The start cell takes the same path as any neighbour, so a STOP on it ends the walk after
		// a single callback call.
		process(grid, iStart, jStart, iCount, jCount, processed, cellCoordQueue, callback);
		
		final boolean useNeighborDiag = neighborMode == ENeighborMode.HORZ_VERT_DIAG;
		
		// Reused two-slot buffer that popBack fills with the i and j of the cell taken out,
		// avoiding an allocation per step.
		final int[] ij = new int[2];
		while(cellCoordQueue.size() > 0) {
			cellCoordQueue.popBack(ij);
			final int i = ij[0];
			final int j = ij[1];
			// Edge neighbours are offered as i-1, j+1, i+1, j-1, then the diagonals when enabled;
			// off-grid coordinates such as i-1 = -1 on row 0 are rejected inside process, not
			// here.
			process(grid, i-1, j, iCount, jCount, processed, cellCoordQueue, callback);
			process(grid, i, j+1, iCount, jCount, processed, cellCoordQueue, callback);
			process(grid, i+1, j, iCount, jCount, processed, cellCoordQueue, callback);
			process(grid, i, j-1, iCount, jCount, processed, cellCoordQueue, callback);
			if (useNeighborDiag) {
				process(grid, i-1, j-1, iCount, jCount, processed, cellCoordQueue, callback);
				process(grid, i-1, j+1, iCount, jCount, processed, cellCoordQueue, callback);
				process(grid, i+1, j+1, iCount, jCount, processed, cellCoordQueue, callback);
				process(grid, i+1, j-1, iCount, jCount, processed, cellCoordQueue, callback);
			}
		}		
	}
		
	/**
	 * Handles one candidate cell: the only place that calls the callback, marks the mask and
	 * pushes to the queue.
	 */
	private static void process(final boolean[][] grid, final int i, final int j, final int iCount, final int jCount, final boolean[][] processed, final FixedCellCoordQueue cellCoordQueue, final IBooleanRecursiveProcessNeighborCellsCallback callback) {
		assert grid != null;
		assert processed != null;
		assert cellCoordQueue != null;
		assert callback != null;

		if (0 <= i && i < iCount && 0 <= j && j < jCount) {
			if (processed[i][j]) {
				return;
			}
			final ERecursiveProcessStatus status = callback.process(grid, i, j);
			// Marking happens for both statuses, so a STOP cell is never offered to the callback
			// again when another neighbour reaches it.
			processed[i][j] = true;
			if (status == ERecursiveProcessStatus.CONTINUE) {
				cellCoordQueue.pushBack(i, j);
			}
		}
	}
	
	/**
	 * Same walk as the boolean overload, for int grids with an int callback.
	 */
	public static void recursiveProcessNeighborCells(final int[][] grid, final int iStart, final int jStart, final IIntRecursiveProcessNeighborCellsCallback callback, final ENeighborMode neighborMode) {
		assert ConditionUtil.checkGridRectangular(grid, "grid");
		if (callback == null) {
			throw new IllegalArgumentException("callback can't be null.");
		}
		if (neighborMode == null) {
			throw new IllegalArgumentException("neighborMode can't be null.");
		}
		
		if (grid.length == 0) {
			return;
		}
		
		final int iCount = grid.length;
		final int jCount = grid[0].length;
		
		ConditionUtil.checkInFromTo(iStart, "iStart", 0, "0", iCount, "iCount");
		ConditionUtil.checkInFromTo(jStart, "jStart", 0, "0", jCount, "jCount");
		
		final boolean[][] processed = new boolean[iCount][jCount];
		
		final int maxQueueSize = iCount * jCount;
		final FixedCellCoordQueue cellCoordQueue = new FixedCellCoordQueue(maxQueueSize);
		
		process(grid, iStart, jStart, iCount, jCount, processed, cellCoordQueue, callback);
		
		final boolean useNeighborDiag = neighborMode == ENeighborMode.HORZ_VERT_DIAG;
		
		final int[] ij = new int[2];
		while(cellCoordQueue.size() > 0) {
			cellCoordQueue.popBack(ij);
			final int i = ij[0];
			final int j = ij[1];
			process(grid, i-1, j, iCount, jCount, processed, cellCoordQueue, callback);
			process(grid, i, j+1, iCount, jCount, processed, cellCoordQueue, callback);
			process(grid, i+1, j, iCount, jCount, processed, cellCoordQueue, callback);
			process(grid, i, j-1, iCount, jCount, processed, cellCoordQueue, callback);
			if (useNeighborDiag) {
				process(grid, i-1, j-1, iCount, jCount, processed, cellCoordQueue, callback);
				process(grid, i-1, j+1, iCount, jCount, processed, cellCoordQueue, callback);
				process(grid, i+1, j+1, iCount, jCount, processed, cellCoordQueue, callback);
				process(grid, i+1, j-1, iCount, jCount, processed, cellCoordQueue, callback);
			}
		}		
	}
	
	/**
	 * Int version of process, with the same checks and order.
	 */
	private static void process(final int[][] grid, final int i, final int j, final int iCount, final int jCount, final boolean[][] processed, final FixedCellCoordQueue cellCoordQueue, final IIntRecursiveProcessNeighborCellsCallback callback) {
		assert grid != null;
		assert processed != null;
		assert cellCoordQueue != null;
		assert callback != null;

		if (0 <= i && i < iCount && 0 <= j && j < jCount) {
			if (processed[i][j]) {
				return;
			}
			final ERecursiveProcessStatus status = callback.process(grid, i, j);
			processed[i][j] = true;
			if (status == ERecursiveProcessStatus.CONTINUE) {
				cellCoordQueue.pushBack(i, j);
			}
		}
	}
	
	/**
	 * Same walk again, for double grids.
	 */
	public static void recursiveProcessNeighborCells(final double[][] grid, final int iStart, final int jStart, final IDoubleRecursiveProcessNeighborCellsCallback callback, final ENeighborMode neighborMode) {
		assert ConditionUtil.checkGridRectangular(grid, "grid");
		if (callback == null) {
			throw new IllegalArgumentException("callback can't be null.");
		}
		if (neighborMode == null) {
			throw new IllegalArgumentException("neighborMode can't be null.");
		}
		
		if (grid.length == 0) {
			return;
		}
		
		final int iCount = grid.length;
		final int jCount = grid[0].length;
		
		ConditionUtil.checkInFromTo(iStart, "iStart", 0, "0", iCount, "iCount");
		ConditionUtil.checkInFromTo(jStart, "jStart", 0, "0", jCount, "jCount");
		
		final boolean[][] processed = new boolean[iCount][jCount];
		
		final int maxQueueSize = iCount * jCount;
		final FixedCellCoordQueue cellCoordQueue = new FixedCellCoordQueue(maxQueueSize);
		
		process(grid, iStart, jStart, iCount, jCount, processed, cellCoordQueue, callback);
		
		final boolean useNeighborDiag = neighborMode == ENeighborMode.HORZ_VERT_DIAG;
		
		final int[] ij = new int[2];
		while(cellCoordQueue.size() > 0) {
			cellCoordQueue.popBack(ij);
			final int i = ij[0];
			final int j = ij[1];
			process(grid, i-1, j, iCount, jCount, processed, cellCoordQueue, callback);
			process(grid, i, j+1, iCount, jCount, processed, cellCoordQueue, callback);
			process(grid, i+1, j, iCount, jCount, processed, cellCoordQueue, callback);
			process(grid, i, j-1, iCount, jCount, processed, cellCoordQueue, callback);
			if (useNeighborDiag) {
				process(grid, i-1, j-1, iCount, jCount, processed, cellCoordQueue, callback);
				process(grid, i-1, j+1, iCount, jCount, processed, cellCoordQueue, callback);
				process(grid, i+1, j+1, iCount, jCount, processed, cellCoordQueue, callback);
				process(grid, i+1, j-1, iCount, jCount, processed, cellCoordQueue, callback);
			}
		}		
	}
	
	/**
	 * Double version of process.
	 */
	private static void process(final double[][] grid, final int i, final int j, final int iCount, final int jCount, final boolean[][] processed, final FixedCellCoordQueue cellCoordQueue, final IDoubleRecursiveProcessNeighborCellsCallback callback) {
		assert grid != null;
		assert processed != null;
		assert cellCoordQueue != null;
		assert callback != null;

		if (0 <= i && i < iCount && 0 <= j && j < jCount) {
			if (processed[i][j]) {
				return;
			}
			final ERecursiveProcessStatus status = callback.process(grid, i, j);
			processed[i][j] = true;
			if (status == ERecursiveProcessStatus.CONTINUE) {
				cellCoordQueue.pushBack(i, j);
			}
		}
	}
}
