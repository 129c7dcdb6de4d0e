/*
 * Declares what progressive scan algorithms read from their data source: the progressive grid, ray
 * paths, the amplitude reference, time and depth bounds, scan settings, and conversions from view
 * coordinates to grid indices.
 */
package fr.pelnenia.impact.imagerie.algo.progressive.accessor;

import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.imagerie.algo.common.IAccessor;
import fr.pelnenia.impact.imagerie.algo.common.MagFilter;
import fr.pelnenia.impact.model.data.frame.grid.base.IProgressiveGrid;
import fr.pelnenia.impact.uimodel.EnumDataType;

public interface IProgressiveScanAccessor extends IAccessor {

	/**
	 * Declared to throw InterruptedException, so every caller must handle interruption while the
	 * grid is being obtained.
	 */
	public IProgressiveGrid getProgressiveGrid() throws InterruptedException;

	public boolean hasTrajets();

	public int getShotCount();

	public float getAmpRef();

	public float getMinTime();

	public float getMaxTime();

	public RayPath3D getRayPath(final int index);

	// =========================
	// ------ ACQUISITION ------
	// ------------------------

	public float getMinDepth();

	public float getMaxDepth();

	public EnumDataType getDataType();

	public boolean isDataLossEnable();

	// =========================
	// ---------- SCAN ---------
	// ------------------------

	public boolean isTofd();

	public MagFilter getMagFilter();

	// =========================
	// --------- CONTEXT -------
	// ------------------------

	public double getXIndex(final double x);

	/**
	 * Returns a double, like getXIndex, so a result can fall between grid cells and callers decide
	 * how to round it.
	 */
	public double getYIndex(final double y);

	// =========================
	// --------- UTIL ----------
	// ------------------------

	public boolean isCylindreLongi();

	public double getRadius();

}
