/*
 * Rasterises a progressive grid of samples into an 8-bit indexed image, one window at a time.
 * preBuildAlgo attaches the algorithm to the accessor's grid, prepares an empty per-pixel
 * PixelGrid, drops cached transforms, flags a full rebuild and loads one ray path per shot. Each
 * buildAlgo call runs updateGrid first. updateGrid maps the grid's coverage or refresh window into
 * device pixels and resamples each affected pixel from the grid cells, by interpolation or by
 * gathering every covered cell. It stores a normalised value or a special-data marker per pixel,
 * and buildAlgo then turns every PixelGrid entry into a colour index and reports the changed
 * rectangle. Grid/image transforms are built lazily from the coordinate context and cached until
 * resetTransforms.
 */
package fr.pelnenia.impact.imagerie.algo.progressive;

import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.imagerie.algo.common.AAlgoImageGeneric;
import fr.pelnenia.impact.imagerie.algo.common.IAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.common.ImageFactory;
import fr.pelnenia.impact.imagerie.algo.common.ImageResult;
import fr.pelnenia.impact.imagerie.algo.common.UVGateAlgo;
import fr.pelnenia.impact.imagerie.algo.progressive.PixelGrid.ESpecialData;
import fr.pelnenia.impact.imagerie.algo.progressive.accessor.IProgressiveScanAccessor;
import fr.pelnenia.impact.model.data.frame.grid.base.IProgressiveGrid;
import fr.m2m.capture.review.data.standard.ISampleData;

import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.DataBuffer;
import java.awt.image.DataBufferByte;

/**
 * Fields below carry state from preBuildAlgo into every later buildAlgo call, so a build requires
 * preBuildAlgo to have run (pixelGrid is used without a null check).
 */
public class ProgressiveScanAlgo
extends AAlgoImageGeneric<IProgressiveScanAccessor>
implements IProgressiveAlgo<IProgressiveScanAccessor, ImageResult> {

	/**
	 * Transforms cached by their getters and cleared by resetTransforms; local coordinates form a
	 * unit square that local2gridTr scales to grid indices and local2imgTr scales to device
	 * pixels.
	 */
	private AffineTransform local2gridTr = null;
	private AffineTransform local2imgTr = null;
	private AffineTransform localTr = null;

	/**
	 * Composite chains of the transforms above; img2gridTr applies the inverse steps of grid2imgTr
	 * in reverse order.
	 */
	private AffineTransform grid2imgTr = null;
	private AffineTransform img2gridTr = null;

	private IProgressiveGrid progressiveGrid;
	private PixelGrid pixelGrid = null;

	/**
	 * Ray path per shot index, filled in preBuildAlgo; null when the accessor has no trajectories,
	 * which makes DEPTH values NaN with a NoData marker.
	 */
	private RayPath3D[] raypathTable = null;

	/**
	 * Set by requestRebuild and consumed by the next updateGrid, which then redraws the whole
	 * coverage window instead of only the refresh window.
	 */
	private boolean rebuild = false;

	public ProgressiveScanAlgo(int nbBuffers, IAccessorFactory<IProgressiveScanAccessor> accessorFactory, boolean autoBuildAlgoResult) {
		super(nbBuffers, accessorFactory, autoBuildAlgoResult);
	}

	@Override
	protected BufferedImage initImageResultIntern(int w, int h, IProgressiveScanAccessor accessor) {
		// Pixels are indices into the accessor's colour model; buildAlgo writes 0, 4, 5, 6..255 or
		// the index of a special-data marker.
		return ImageFactory.createByteIndexedImage(w, h, accessor.getIndexColorModel());
	}

	@Override
	protected void preBuildAlgo(IProgressiveScanAccessor acc) throws InterruptedException {
		// Registration follows the grid instance: the previous grid is unregistered before the new
		// one is registered, and a null on either side is skipped.
		IProgressiveGrid newProgressiveGrid = acc.getProgressiveGrid();
		if (progressiveGrid != newProgressiveGrid) {
			if (progressiveGrid != null) {
				progressiveGrid.unregisterAlgo(this);
			}
			progressiveGrid = newProgressiveGrid;
			if (progressiveGrid != null) {
				progressiveGrid.registerAlgo(this);
			}
		}
		// The pixel grid is reused and cleared while its size matches the device drawing area,
		// otherwise reallocated; either way it starts empty.
		if (pixelGrid != null && pixelGrid.getWidth() == getCoordContext().getDevDrawWidth() && pixelGrid.getHeight() == getCoordContext().getDevDrawHeight()) {
			pixelGrid.clearAllData();
		} else {
			pixelGrid = new PixelGrid(getCoordContext().getDevDrawWidth(), getCoordContext().getDevDrawHeight());
		}
		// updateGrid can write several values into one pixel (1D interpolation and minification
		// branches); Math::max is the selector handed to the pixel grid for that.
		pixelGrid.setDataSelector(Math::max);

		// The coordinate context may have changed, so cached transforms are dropped and the next
		// updateGrid redraws the full coverage window.
		resetTransforms();
		requestRebuild();

		if (acc.hasTrajets()) {
			int shotCount = acc.getShotCount();
			this.raypathTable = new RayPath3D[shotCount];
			// Ray paths are stored by shot index 0..shotCount-1, the same ids getShotIdAt returns
			// and computeData uses as array index.
			for (int shotIndex : MathUtil.count(shotCount)) {
				RayPath3D raypath = acc.getRayPath(shotIndex);
				this.raypathTable[shotIndex] = raypath;
			}
		}
		else
			this.raypathTable = null;
	}

	/**
	 * Resamples the changed part of the progressive grid into pixelGrid and returns that part in
	 * image pixels, or null when there is no grid or no window.
	 */
	public Rectangle updateGrid(IProgressiveScanAccessor acc) {
		if (progressiveGrid == null) {
			return null;
		}
		Rectangle rebuildWindow;
		if (progressiveGrid != null) {
			// A pending rebuild clears every pixel and redraws the coverage window; otherwise only
			// the refresh window is redrawn and other pixels keep earlier values.
			if (rebuild) {
				rebuildWindow = progressiveGrid.getCoverageWindow();
				pixelGrid.clearAllData();
				rebuild = false;
			} else {
				rebuildWindow = progressiveGrid.getRefreshWindow();
			}
		} else {
			rebuildWindow = null;
		}
		if (rebuildWindow != null) {
			final int xSize = progressiveGrid.getXSize();
			final int ySize = progressiveGrid.getYSize();

			// calcul de la zone puis rasterisation des valeurs
			Rectangle2D gridRect = new Rectangle2D.Double();
			Rectangle2D imgRect = new Rectangle2D.Double();
				// agrandir la deltaWindow (en rajoutant 1 de chaque coté, 2 au total) pour permettre une interpolation linéaire en periphérie du rectangle
				gridRect.setRect(rebuildWindow.x - 1, rebuildWindow.y - 1, rebuildWindow.width + 2, rebuildWindow.height + 2);
				// E.g. window (10, 20, 5, 5) becomes (9, 19, 7, 7) in grid units; it is then
				// mapped to image space, rounded outward and clamped, so iMax and jMax are
				// inclusive pixel bounds.
				transformRectangle(gridRect, imgRect, getGrid2ImageTransform(acc));

				// l'intervalle pixel i est définit par in intervalle (i - 0.5, i + 0.5)
				int iMin = (int)MathUtil.clamp(Math.floor(imgRect.getMinX()), 0d, pixelGrid.getWidth() - 1);
				int iMax = (int)MathUtil.clamp(Math.ceil(imgRect.getMaxX()), 0d, pixelGrid.getWidth() - 1);
				int jMin = (int)MathUtil.clamp(Math.floor(imgRect.getMinY()), 0d, pixelGrid.getHeight() - 1);
				int jMax = (int)MathUtil.clamp(Math.ceil(imgRect.getMaxY()), 0d, pixelGrid.getHeight() - 1);
				// enlever les valeurs qui ne sont plus utilisées
				pixelGrid.clearDataIn(iMin, jMin, iMax, jMax);

				// Each pixel's unit square around (i, j) is mapped back into grid space to find
				// the grid cells it touches.
				for (int i = iMin; i <= iMax; ++i)
				for (int j = jMin; j <= jMax; ++j) {

					// déterminer la zone d'interrogation
					{
						int xMin, xMax, yMin, yMax;
						// rester à l'écart du rebord entier de 1 pixel pour permettre l'interpolation en minification
						imgRect.setRect(i - 0.5, j - 0.5, 1, 1);
						transformRectangle(imgRect, gridRect, getImage2GridTransform(acc));
						// Rounding inward keeps only integer grid indices inside the footprint;
						// when none lies inside on an axis, max ends below min, e.g. footprint x
						// in [3.2, 3.7] gives xMin 4 and xMax 3, which marks that axis as
						// magnified.
						xMin = (int)MathUtil.clamp(Math.ceil(gridRect.getMinX()), 0d, xSize - 1);
						xMax = (int)MathUtil.clamp(Math.floor(gridRect.getMaxX()), 0d, xSize - 1);
						yMin = (int)MathUtil.clamp(Math.ceil(gridRect.getMinY()), 0d, ySize - 1);
						yMax = (int)MathUtil.clamp(Math.floor(gridRect.getMaxY()), 0d, ySize - 1);

						// déterminer l'opérateur à utiliser
						boolean xMag = xMax - xMin < 0;
						boolean yMag = yMax - yMin < 0;

						// Both axes magnified: bilinear weights around the footprint centre, e.g.
						// centre x 3.45 gives x1 3, x2 4, ax1 0.55 and ax2 0.45, so the nearer
						// cell weighs more.
						if (xMag && yMag) { // interpolation 2d
							float data;
							PixelGrid.ESpecialData sdata;

							float x = (float)gridRect.getCenterX();
							float y = (float)gridRect.getCenterY();
							double xfloor = Math.floor(x);
							double xceil = Math.ceil(x);
							double yfloor = Math.floor(y);
							double yceil = Math.ceil(y);
							// Neighbour indices are clamped so a centre at the grid edge still
							// reads cells inside the grid.
							int x1 = (int)MathUtil.clamp(xfloor, 0d, xSize - 1);
							int x2 = (int)MathUtil.clamp(xceil, 0d, xSize - 1);
							int y1 = (int)MathUtil.clamp(yfloor, 0d, ySize - 1);
							int y2 = (int)MathUtil.clamp(yceil, 0d, ySize - 1);
							float ax1 = (x - x2) / (x1 - x2);
							float ax2 = (x - x1) / (x2 - x1);
							float ay1 = (y - y2) / (y1 - y2);
							float ay2 = (y - y1) / (y2 - y1);

							// Each corner yields a normalised value and a special-data marker; the
							// markers are used only when the filtered value is NaN.
							ISampleData sample11 = progressiveGrid.getSampleAt(x1, y1);
							int shotId11 = progressiveGrid.getShotIdAt(x1, y1);
							float data11 = computeData(acc, sample11, shotId11);
							PixelGrid.ESpecialData sdata11 = computeSpecialData(acc, sample11, shotId11);

							ISampleData sample12 = progressiveGrid.getSampleAt(x1, y2);
							int shotId12 = progressiveGrid.getShotIdAt(x1, y2);
							float data12 = computeData(acc, sample12, shotId12);
							PixelGrid.ESpecialData sdata12 = computeSpecialData(acc, sample12, shotId12);

							ISampleData sample21 = progressiveGrid.getSampleAt(x2, y1);
							int shotId21 = progressiveGrid.getShotIdAt(x2, y1);
							float data21 = computeData(acc, sample21, shotId21);
							PixelGrid.ESpecialData sdata21 = computeSpecialData(acc, sample21, shotId21);

							ISampleData sample22 = progressiveGrid.getSampleAt(x2, y2);
							int shotId22 = progressiveGrid.getShotIdAt(x2, y2);
							float data22 = computeData(acc, sample22, shotId22);
							PixelGrid.ESpecialData sdata22 = computeSpecialData(acc, sample22, shotId22);

							// The accessor's magnification filter combines the four corner values
							// with their weights.
							data = acc.getMagFilter().filter4(ax1, ax2, ay1, ay2, data11, data12, data21, data22);

							if (Float.isNaN(data)) {
								// Corner markers are reduced pairwise with ESpecialData.select; a
								// NaN without any marker throws IllegalStateException.
								sdata = ESpecialData.select(ESpecialData.select(sdata11, sdata12), ESpecialData.select(sdata21, sdata22));
								if (sdata == null) {
									throw new IllegalStateException("Si data est NaN, sdata ne doit pas être null!");
								}
								pixelGrid.setSpecialDataAt(i, j, sdata);
							} else {
								pixelGrid.setDataAt(i, j, data);
							}
						} else if (xMag) { // interpolation 1d
							float data;
							PixelGrid.ESpecialData sdata;

							float x = (float)gridRect.getCenterX();
							for (int y = yMin; y <= yMax; ++y) {
								double xfloor = Math.floor(x);
								double xceil = Math.ceil(x);
								int x1 = (int)MathUtil.clamp(xfloor, 0d, xSize - 1);
								int x2 = (int)MathUtil.clamp(xceil, 0d, xSize - 1);
								float ax1 = (x - x2) / (x1 - x2);
								float ax2 = (x - x1) / (x2 - x1);

								ISampleData sample1 = progressiveGrid.getSampleAt(x1, y);
								int shotId1 = progressiveGrid.getShotIdAt(x1, y);
								float data1 = computeData(acc, sample1, shotId1);
								PixelGrid.ESpecialData sdata1 = computeSpecialData(acc, sample1, shotId1);

								ISampleData sample2 = progressiveGrid.getSampleAt(x2, y);
								int shotId2 = progressiveGrid.getShotIdAt(x2, y);
								float data2 = computeData(acc, sample2, shotId2);
								PixelGrid.ESpecialData sdata2 = computeSpecialData(acc, sample2, shotId2);

								data = acc.getMagFilter().filter2(ax1, ax2, data1, data2);

								if (Float.isNaN(data)) {
									sdata = ESpecialData.select(sdata1, sdata2);
									if (sdata == null) {
										throw new IllegalStateException("Si data est NaN, sdata ne doit pas être null!");
									}
									pixelGrid.setSpecialDataAt(i, j, sdata);
								} else {
									pixelGrid.setDataAt(i, j, data);
								}
							}
						} else if (yMag) { // interpolation 1d
							float data;
							PixelGrid.ESpecialData sdata;

							float y = (float)gridRect.getCenterY();
							for (int x = xMin; x <= xMax; ++x) {
								double yfloor = Math.floor(y);
								double yceil = Math.ceil(y);
								int y1 = (int)MathUtil.clamp(yfloor, 0d, ySize - 1);
								int y2 = (int)MathUtil.clamp(yceil, 0d, ySize - 1);
								float ay1 = (y - y2) / (y1 - y2);
								float ay2 = (y - y1) / (y2 - y1);

								ISampleData sample1 = progressiveGrid.getSampleAt(x, y1);
								int shotId1 = progressiveGrid.getShotIdAt(x, y1);
								float data1 = computeData(acc, sample1, shotId1);
								PixelGrid.ESpecialData sdata1 = computeSpecialData(acc, sample1, shotId1);

								ISampleData sample2 = progressiveGrid.getSampleAt(x, y2);
								int shotId2 = progressiveGrid.getShotIdAt(x, y2);
								float data2 = computeData(acc, sample2, shotId2);
								PixelGrid.ESpecialData sdata2 = computeSpecialData(acc, sample2, shotId2);

								data = acc.getMagFilter().filter2(ay1, ay2, data1, data2);

								if (Float.isNaN(data)) {
									sdata = ESpecialData.select(sdata1, sdata2);
									if (sdata == null) {
										throw new IllegalStateException("Si data est NaN, sdata ne doit pas être null!");
									}
									pixelGrid.setSpecialDataAt(i, j, sdata);
								} else {
									pixelGrid.setDataAt(i, j, data);
								}
							}
						} else { // minification
							// Minification: every cell inside the footprint is written to pixel
							// (i, j), e.g. footprint x in [2.6, 5.4] covers cells 3, 4 and 5; the
							// marker is computed only for NaN values.
							for (int x = xMin; x <= xMax; ++x)
							for (int y = yMin; y <= yMax; ++y) {
								ISampleData sample = progressiveGrid.getSampleAt(x, y);
								int shotId = progressiveGrid.getShotIdAt(x, y);
								float data = computeData(acc, sample, shotId);
								if (Float.isNaN(data)) {
									PixelGrid.ESpecialData sdata = computeSpecialData(acc, sample, shotId);
									if (sdata == null) {
										throw new IllegalStateException("Si data est NaN, sdata ne doit pas être null!");
									}
									pixelGrid.setSpecialDataAt(i, j, sdata);
								} else {
									pixelGrid.setDataAt(i, j, data);
								}
							}
						}
					}
				}
			// construire une Rectangle de la zone à rafraichir
			return new Rectangle(iMin, jMin, iMax - iMin + 1, jMax - jMin + 1);
		} 
		// Without a window, buildAlgo leaves the result's update region unchanged.
		return null;
	}

	/**
	 * Normalises one sample for colour mapping, or returns NaN when the sample is missing, invalid
	 * or lacks a ray path; computeSpecialData gives the marker for those cases.
	 */
	private float computeData(IProgressiveScanAccessor acc, ISampleData sample, int shotIndex) {
		if (sample == null) {
			return Float.NaN;
		}
		switch (acc.getDataType()) {
			case AMPLITUDE : {
				if (acc.isTofd()) {
					// TOFD keeps the sign: -ampRef maps to 0, 0 to 0.5 and +ampRef to 1; otherwise
					// the magnitude is scaled so ampRef maps to 1.
					return sample.getValue() / (2 * acc.getAmpRef()) + 0.5f;
				} else {
					return Math.abs(sample.getValue() / acc.getAmpRef());
				}
			}
			case TIME_OF_FLIGHT : {
				if (sample.isValid()) {
					// Inverted scale: maxTime maps to 0 and minTime to 1.
					return (sample.getTime() - acc.getMaxTime()) / (acc.getMinTime() - acc.getMaxTime());
				} else {
					return Float.NaN;
				}
			}
			case DEPTH : {
				if (raypathTable != null && sample.isValid()) {
									float depth;
									if(acc.isCylindreLongi())
									{
										// Time is clamped to [minTime, maxTime] first; the shot's
										// ray path then gives the depth, by the cylindrical
										// variant (which also takes the accessor's radius) or the
										// cartesian one.
										depth = (float) UVGateAlgo.computeCylindricalDepth(raypathTable[shotIndex], MathUtil.clamp(sample.getTime(), acc.getMinTime(), acc.getMaxTime()), acc.getRadius());
									}
									else {
										depth = (float) UVGateAlgo.computeCartesianDepth(raypathTable[shotIndex], MathUtil.clamp(sample.getTime(), acc.getMinTime(), acc.getMaxTime()));
									}
									// Same inverted scale as time of flight: maxDepth maps to 0
									// and minDepth to 1.
									return (depth - acc.getMaxDepth()) / (acc.getMinDepth() - acc.getMaxDepth());
							}
							else {
								// A valid sample still gives NaN when there are no ray paths.
								// computeSpecialData then reports it as NoData.
								return Float.NaN;
							}
			}
			default : {
				throw new UnsupportedOperationException();
			}
		}
	}

	/**
	 * Marker explaining a NaN from computeData for the same sample: NoData when the sample is
	 * missing or, for DEPTH, ray paths are absent; NoDetection when it is invalid; null when
	 * computeData yields a number.
	 */
	private ESpecialData computeSpecialData(IProgressiveScanAccessor acc, ISampleData sample, int shotIndex) {
		switch (acc.getDataType()) {
			case AMPLITUDE : {
				if (sample == null) {
					return ESpecialData.NoData;
				} else {
					return null;
				}
			}
			case TIME_OF_FLIGHT : {
				if (sample == null) {
					return ESpecialData.NoData;
				} else if (!sample.isValid()) {
					return ESpecialData.NoDetection;
				} else {
					return null;
				}
			}
			case DEPTH : {
				if (sample == null) {
					return ESpecialData.NoData;
				} else if (!sample.isValid()) {
					return ESpecialData.NoDetection;
				} else if (raypathTable == null) {
					return ESpecialData.NoData;
				} else {
					return null;
				}
			}
			default : {
				throw new UnsupportedOperationException();
			}
		}
	}

	/**
	 * Rewrites the colour index of every pixel on each call, then narrows the result's update
	 * region to the rectangle updateGrid returned.
	 */
	@Override
	public ImageResult buildAlgo(ImageResult result, IProgressiveScanAccessor acc) {
		// mettre à jour la pixelGrid et récupérer la zone à mettre à jour dans l'image
		Rectangle imgClip = updateGrid(acc);

		// mettre à jour l'image
		int width = result.getImage().getWidth();

		// specifique pour les image indexées 8bit
		DataBuffer dataBuffer = result.getImage().getRaster().getDataBuffer();
		if (dataBuffer.getDataType() == DataBuffer.TYPE_BYTE) {
			byte[] pix = ((DataBufferByte)dataBuffer).getData();

			for (int i = 0; i < pixelGrid.getWidth(); ++i)
			for (int j = 0; j < pixelGrid.getHeight(); ++j) {
				float data = pixelGrid.getDataAt(i, j);
				ESpecialData sdata = pixelGrid.getSpecialDataAt(i, j);

				int colorIndex;
				// The marker wins when data-loss display is enabled or there is no value; a NaN
				// without a marker gets index 0.
				if (sdata != null && (acc.isDataLossEnable() || Float.isNaN(data))) { // colorIndex from sdata
					colorIndex = sdata.getColorIndex();
				} else if (Float.isNaN(data)) { // cas particulier, data null
					colorIndex = 0;
				} else { // colorIndex from data
					float min = acc.getMinColorThreshold();
					float max = acc.getMaxColorThreshold();
					// Indices 4 and 5 flag values below and above the colour thresholds.
					if (data < min) {
						colorIndex = 4;
					} else if (data > max) {
						colorIndex = 5;
					} else {
						// In-range values map linearly onto 6..255, e.g. min 0, max 1, data 0.5
						// gives (int)124.5 + 6 = 130, and data equal to max gives 255.
						colorIndex = (int)((data - min) / (max - min) * 249f) + 6;
					}
				}

				// Row-major layout with the image width as stride.
				pix[i + j * width] = (byte)(colorIndex & 0xFF);
			}
			if (imgClip != null) {
				result.getUpdateROI().setBounds(imgClip);
			}
			return result;
		} else {
			// Only byte-backed rasters, as created by initImageResultIntern, are handled.
			throw new UnsupportedOperationException();
		}
	}

	@Override
	public void requestRebuild() {
		// Takes effect on the next updateGrid only.
		rebuild = true;
	}

	@Override
	protected void releaseResourcesInternal() {
	}

	/**
	 * Must run whenever the coordinate context changes, since each getter below keeps returning
	 * its cached value until reset.
	 */
	protected void resetTransforms() {
		local2gridTr = null;
		local2imgTr = null;
		localTr = null;
		grid2imgTr = null;
		img2gridTr = null;
	}

	private AffineTransform getLocal2GridTransform(IProgressiveScanAccessor acc) {
		if (local2gridTr == null) {
			double xmin = acc.getXIndex(getCoordContext().getXmin());
			double xmax = acc.getXIndex(getCoordContext().getXmax());
			double ymin = acc.getYIndex(getCoordContext().getYmin());
			double ymax = acc.getYIndex(getCoordContext().getYmax());
			// Per axis, local 0 maps to the grid index of the context minimum and local 1 to that
			// of the maximum, giving fractional grid indices.
			local2gridTr = new AffineTransform(xmax - xmin, 0f, 0f, ymax - ymin, xmin, ymin);
		}
		return local2gridTr;
	}

	private AffineTransform getLocal2ImageTransform(IProgressiveScanAccessor acc) {
		if (local2imgTr == null) {
			int width = getCoordContext().getDevDrawWidth();
			int height = getCoordContext().getDevDrawHeight();
			// Scales the local unit square to device pixels with the origin kept at 0.
			local2imgTr = new AffineTransform(width, 0f, 0f, height, 0f, 0f);
		}
		return local2imgTr;
	}

	private AffineTransform getLocalTransform() {
		if (localTr == null) {
			// The context's local transform, cached as returned.
			localTr = getCoordContext().getLocalTransform();
		}
		return localTr;
	}

	private AffineTransform getImage2GridTransform(IProgressiveScanAccessor acc) {
		if (img2gridTr == null) {
			try {
				img2gridTr = new AffineTransform();
				// Each preConcatenate step applies after the previous ones: image to local, undo
				// the context's local transform, then local to grid.
				img2gridTr.preConcatenate(getLocal2ImageTransform(acc).createInverse());
				img2gridTr.preConcatenate(getLocalTransform().createInverse());
				img2gridTr.preConcatenate(getLocal2GridTransform(acc));
			} catch (NoninvertibleTransformException e) {
				// A zero draw width or height makes local2imgTr singular; the exception is
				// rethrown unchecked.
				throw new RuntimeException(e);
			}
		}
		return img2gridTr;
	}

	private AffineTransform getGrid2ImageTransform(IProgressiveScanAccessor acc) {
		if (grid2imgTr == null) {
			try {
				grid2imgTr = new AffineTransform();
				// Reverse chain of getImage2GridTransform: grid to local, apply the context's
				// local transform, then local to image.
				grid2imgTr.preConcatenate(getLocal2GridTransform(acc).createInverse());
				grid2imgTr.preConcatenate(getLocalTransform());
				grid2imgTr.preConcatenate(getLocal2ImageTransform(acc));
			} catch (NoninvertibleTransformException e) {
				// Raised when the grid index bounds coincide on an axis, which makes local2gridTr
				// singular.
				throw new RuntimeException(e);
			}
		}
		return grid2imgTr;
	}
}
