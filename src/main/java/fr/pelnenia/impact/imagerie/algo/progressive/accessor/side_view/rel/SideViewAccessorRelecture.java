/*
 * Holds the parameters a progressive side-view scan needs and returns them through the accessor
 * interface, with nearly every value fixed at construction. The constructor reads every shot's
 * start and end time once to get the overall time range, and copies the depth range and step from
 * the data access. Two values are fetched only when asked for: the grid, which is a pending
 * Future, and each shot's ray path, which is read from the provider and split into coordinates and
 * times. Callers should check hasTrajets before asking for shot counts or ray paths, since both
 * read the provider directly.
 */
package fr.pelnenia.impact.imagerie.algo.progressive.accessor.side_view.rel;

import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.access.dataAccess.base.IDataAccess;
import fr.pelnenia.impact.access.raypath.IRaypathProvider;
import fr.pelnenia.impact.core.position.IAxisPositionAccessor;
import fr.pelnenia.impact.imagerie.algo.common.MagFilter;
import fr.pelnenia.impact.imagerie.algo.progressive.accessor.IProgressiveScanAccessor;
import fr.pelnenia.impact.model.data.frame.grid.base.IProgressiveGrid;
import fr.pelnenia.impact.uimodel.EnumDataType;
import fr.m2m.capture.collection.list.FloatList;
import fr.m2m.capture.collection.list.adapted.DoubleAdaptedList;
import fr.m2m.capture.collection.list.tools.FloatListTools;

import java.awt.image.IndexColorModel;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public class SideViewAccessorRelecture implements IProgressiveScanAccessor {
	private final IRaypathProvider raypathProvider;
	private final boolean dataLossEnabled;
	private final boolean isTofd;
	private final boolean isCylindreLongi;
	private final double radius;
	private final IAxisPositionAccessor scanPositionAccessor;
	private final float echRef;
	private final IndexColorModel colorModel;
	private final float minColorThreshold;
	private final float maxColorThreshold;
	private final MagFilter magFilter;
	/**
	 * The grid may still be computing when this accessor is built; getProgressiveGrid waits for
	 * it.
	 */
	private final Future<IProgressiveGrid> grid;
	private final float minStartTime;
	private final float maxEndTime;
	private final float startDepth;
	private final float endDepth;
	private final float depthStep;

	public SideViewAccessorRelecture(IDataAccess dataAccess, IRaypathProvider raypathProvider, boolean dataLossEnabled, boolean isTofd, boolean isCylindreLongi, double radius, IAxisPositionAccessor scanPositionAccessor, float echRef, IndexColorModel colorModel, float minColorThreshold, float maxColorThreshold,
			MagFilter magFilter, Future<IProgressiveGrid> grid) {
		super();
		this.raypathProvider = raypathProvider;
		this.dataLossEnabled = dataLossEnabled;
		this.isTofd = isTofd;
		this.isCylindreLongi = isCylindreLongi;
		this.radius = radius;
		this.scanPositionAccessor = scanPositionAccessor;
		this.echRef = echRef;
		this.colorModel = colorModel;
		this.minColorThreshold = minColorThreshold;
		this.maxColorThreshold = maxColorThreshold;
		this.magFilter = magFilter;
		this.grid = grid;

		// Shot times are read as doubles, narrowed to floats and folded with min or max, so
		// getMinTime and getMaxTime cover every shot rather than one.
		FloatList startTimes = new DoubleAdaptedList(dataAccess.getShotCount(), dataAccess::getStartTime).asFloat();
		this.minStartTime = FloatListTools.accumulate(startTimes, Math::min);
		FloatList endTimes = new DoubleAdaptedList(dataAccess.getShotCount(), dataAccess::getEndTime).asFloat();
		this.maxEndTime = FloatListTools.accumulate(endTimes, Math::max);

		this.startDepth = dataAccess.getStartDepth();
		this.endDepth = dataAccess.getEndDepth();
		this.depthStep = dataAccess.getDepthStep();
	}

	/**
	 * Blocks until the grid task finishes. A cancelled task is reported as an
	 * InterruptedException, so callers handle it like an interrupt. A failed task is rethrown
	 * unchecked, carrying the original cause.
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
		return raypathProvider!=null;
	}

	@Override
	public int getShotCount() {
		return raypathProvider.getShotCount();
	}

	@Override
	public RayPath3D getRayPath(int shotIndex) {
		// Each point is stored as (x, y, z, time)
		double[] raypath3d = raypathProvider.getRaypath3DLocal(shotIndex, null);
		// Each 4-value record becomes 3 coordinates plus 1 time. For example, 8 input values give
		// 2 points, so a coordinate array of 6 and a time array of 2.
		double[] traj3d = new double[3*raypath3d.length/4];
		double[] time = new double[raypath3d.length/4];
		for (int i=0;i<raypath3d.length/4;i++) {
			traj3d[3*i] = raypath3d[4*i];
			traj3d[3*i+1] = raypath3d[4*i+1];
			traj3d[3*i+2] = raypath3d[4*i+2];
			time[i] = raypath3d[4*i+3];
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
	public float getAmpRef() {
		return echRef;
	}

	@Override
	public float getMinTime() {
		return minStartTime;
	}

	@Override
	public float getMaxTime() {
		return maxEndTime;
	}

	@Override
	public float getMinDepth() {
		return startDepth;
	}

	@Override
	public float getMaxDepth() {
		return endDepth;
	}

	/**
	 * Scan-axis positions are mapped by the position accessor, so non-uniform scan steps are
	 * handled there rather than here.
	 */
	@Override
	public double getXIndex(double x) {
		return scanPositionAccessor.getIndex(x);
	}

	/**
	 * Turns a depth into a fractional grid row. For example, with startDepth 10 and depthStep 0.5,
	 * depth 12 gives (12 - 10) / 0.5 = 4.0.
	 */
	@Override
	public double getYIndex(double y) {
		return (y - startDepth) / depthStep;
	}

	@Override
	public boolean isCylindreLongi() {
		return isCylindreLongi;
	}

	/**
	 * NaN unless the part is a cylinder oriented along the scan; the factory sets this.
	 */
	@Override
	public double getRadius() {
		return radius;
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
}
