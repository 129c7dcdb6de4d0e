/*
 * Serves a progressive D-scan in replay from values fixed at construction by
 * DScanAccessorRelectureFactory. Those values are a data access for time scaling, a ray path
 * provider that may be null, geometry flags, color settings and a future grid. Only
 * getProgressiveGrid can block, waiting for the grid computation to finish. Every other method
 * returns a stored value or derives one from the data access, the scan-axis accessor or the ray
 * path provider. The data type is always amplitude, and the time and depth range getters throw.
 */
package fr.pelnenia.impact.imagerie.algo.progressive.accessor.dscan.rel;

import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.access.dataAccess.base.IDataAccess;
import fr.pelnenia.impact.access.raypath.IRaypathProvider;
import fr.pelnenia.impact.core.position.IAxisPositionAccessor;
import fr.pelnenia.impact.imagerie.algo.common.MagFilter;
import fr.pelnenia.impact.imagerie.algo.progressive.accessor.IProgressiveScanAccessor;
import fr.pelnenia.impact.model.data.frame.grid.base.IProgressiveGrid;
import fr.pelnenia.impact.uimodel.EnumDataType;

import java.awt.image.IndexColorModel;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public class DScanAccessorRelecture implements IProgressiveScanAccessor {

	private final IDataAccess dataAccess;
	private final IRaypathProvider raypathProvider;
	private final boolean dataLossEnabled;
	private final boolean isTofd;
	private final boolean isCylindreLongi;
	private final double radius;
	private final IAxisPositionAccessor scanAxisPositionAccessor;
	private final float echRef;
	private final IndexColorModel colorModel;
	private final float minColorThreshold;
	private final float maxColorThreshold;
	private final MagFilter magFilter;
	private final Future<IProgressiveGrid> grid;
	
	public DScanAccessorRelecture(
			IDataAccess dataAccess,
			IRaypathProvider raypathProvider,
			boolean dataLossEnabled,
			boolean isTofd,
			boolean isCylindreLongi,
			double radius, 
			IAxisPositionAccessor scanAxisPositionAccessor, 
			float echRef, 
			IndexColorModel colorModel, 
			float minColorThreshold, 
			float maxColorThreshold, 
			MagFilter magFilter, 
			Future<IProgressiveGrid> grid) {
		
		this.dataAccess = dataAccess;
		this.raypathProvider = raypathProvider;
		this.dataLossEnabled = dataLossEnabled;
		this.isTofd = isTofd;
		this.isCylindreLongi = isCylindreLongi;
		this.radius = radius;
		this.scanAxisPositionAccessor = scanAxisPositionAccessor;
		this.echRef = echRef;
		this.colorModel = colorModel;
		this.minColorThreshold = minColorThreshold;
		this.maxColorThreshold = maxColorThreshold;
		this.magFilter = magFilter;
		this.grid = grid;
	}
	
	/**
	 * Blocks until the grid future completes. A cancelled computation surfaces as
	 * InterruptedException, and a failed one as a RuntimeException wrapping the original cause.
	 */
	@Override
	public IProgressiveGrid getProgressiveGrid() throws InterruptedException {
		try {
			return grid.get();
		} catch (CancellationException e) {
			throw new InterruptedException();
		} catch (ExecutionException e) {
			throw new RuntimeException(e.getCause());
		}
	}

	@Override
	public boolean hasTrajets() {
		// Ray paths are reported only when a provider exists and the data is not TOFD.
		// getShotCount and getRayPath dereference the provider without a null check.
		return (raypathProvider != null) && !isTofd;
	}

	@Override
	public int getShotCount() {
		return raypathProvider.getShotCount();
	}

	@Override
	public float getAmpRef() {
		return echRef;
	}

	/**
	 * The provider returns a flat array of four values per point: x, y, z, then time. These are
	 * split into a three-per-point coordinate array and a time array. A 12-value array holds three
	 * points, giving traj3d of length 9 and time of length 3.
	 */
	@Override
	public RayPath3D getRayPath(int shotIndex) {
		double[] raypath3d = raypathProvider.getRaypath3DLocal(shotIndex, null);
		
		double[] traj3d = new double[3 * raypath3d.length / 4];
		double[] time = new double[raypath3d.length / 4];
		
		for (int i = 0; i < raypath3d.length / 4; i++) {
			traj3d[3 * i] = raypath3d[4 * i];
			traj3d[3 * i + 1] = raypath3d[4 * i + 1];
			traj3d[3 * i + 2] = raypath3d[4 * i + 2];
			time[i] = raypath3d[4 * i + 3];
		}
		
		return new RayPath3D(traj3d, time);
	}

	@Override
	public EnumDataType getDataType() {
		return EnumDataType.AMPLITUDE;
	}

	@Override
	public boolean isDataLossEnable() {
		return dataLossEnabled;
	}

	@Override
	public boolean isTofd() {
		return isTofd;
	}

	@Override
	public boolean isCylindreLongi() {
		return isCylindreLongi;
	}

	@Override
	public double getRadius() {
		return radius;
	}

	@Override
	public double getXIndex(double x) {
		return scanAxisPositionAccessor.getIndex(x);
	}

	/**
	 * Converts a time y into a fractional sample index using the data access's minimum start time
	 * and time step. A start of 5, a step of 0.5 and y = 6 give 2.
	 */
	@Override
	public double getYIndex(double y) {
		return (y - dataAccess.getMinStartTime()) / dataAccess.getTimeStep();
	}

	@Override
	public IndexColorModel getIndexColorModel() {
		return colorModel;
	}

	@Override
	public float getMinColorThreshold() {
		return minColorThreshold;
	}

	@Override
	public float getMaxColorThreshold() {
		return maxColorThreshold;
	}

	@Override
	public MagFilter getMagFilter() {
		return magFilter;
	}

	@Override
	public float getMinTime() {
		throw new UnsupportedOperationException();
	}

	@Override
	public float getMaxTime() {
		throw new UnsupportedOperationException();
	}

	@Override
	public float getMinDepth() {
		throw new UnsupportedOperationException();
	}

	@Override
	public float getMaxDepth() {
		throw new UnsupportedOperationException();
	}

}
