/*
 * Holds the grid size, two bounding rectangles of written cells and the set of registered algos.
 * addInWindow grows both rectangles; the refresh window is emptied by clearRefreshWindow, while
 * the coverage window persists until clearCoverageWindow.
 */
package fr.pelnenia.impact.model.data.frame.grid.base;

import fr.pelnenia.impact.imagerie.algo.progressive.IProgressiveAlgo;

import java.awt.Rectangle;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Simple implementation of IProgressiveGrid providing refreshWindow management, registered algos management.
 */
public abstract class AProgressiveGrid implements IProgressiveGrid {


	private final int xSize;
	private final int ySize;

	private Rectangle refreshWindow = null;
	private Rectangle coverageWindow = null;

	private final Set<IProgressiveAlgo<?,?>> registeredAlgoSet = new HashSet<IProgressiveAlgo<?,?>>();


	public AProgressiveGrid(int xSize, int ySize) {
		this.xSize = xSize;
		this.ySize = ySize;
	}


	/**
	 * A first point starts a zero-size rectangle at (x, y); later points stretch it with
	 * Rectangle.add, which sets width to max x minus min x.
	 */
	protected final void addInWindow(int x, int y) {
		if (refreshWindow == null)
			refreshWindow = new Rectangle(x, y, 0, 0);
		else
			refreshWindow.add(x, y);
		if (coverageWindow == null)
			coverageWindow = new Rectangle(x, y, 0, 0);
		else
			coverageWindow.add(x, y);
	}



	@Override
	public final int getXSize() {
		return xSize;
	}

	@Override
	public final int getYSize() {
		return ySize;
	}

	@Override
	public Rectangle getRefreshWindow() {
		// Returns the same instance addInWindow mutates, or null after clearRefreshWindow.
		return refreshWindow;
	}

	@Override
	public void clearRefreshWindow() {
		refreshWindow = null;
	}


	@Override
	public Rectangle getCoverageWindow() {
		return coverageWindow;
	}

	protected void clearCoverageWindow() {
		coverageWindow = null;
	}


	@Override
	public void registerAlgo(IProgressiveAlgo<?,?> algo) {
		// Backed by a HashSet, so registering the same algo twice keeps one entry.
		registeredAlgoSet.add(algo);
	}

	@Override
	public void unregisterAlgo(IProgressiveAlgo<?,?> algo) {
		registeredAlgoSet.remove(algo);
	}


	@Override
	public Collection<IProgressiveAlgo<?,?>> getRegisteredAlgos() {
		// Read-only view over the live set.
		return Collections.unmodifiableSet(registeredAlgoSet);
	}

}
