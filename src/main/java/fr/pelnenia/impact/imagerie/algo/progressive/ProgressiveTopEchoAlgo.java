/*
 * Draws a top-echo curve. For each grid X index visible in the view, it reads the progressive
 * grid's top sample, divides it by the reference amplitude, takes the absolute value and links the
 * results into a polyline. The polyline is mapped to image pixels and stroked in the signal
 * colour. preBuildAlgo attaches the accessor's grid, sizes the path and clears the cached
 * transforms, and buildAlgo depends on all three. The transforms are computed lazily and composed
 * into a single grid-to-image mapping; releaseResourcesInternal unregisters from the grid.
 */
package fr.pelnenia.impact.imagerie.algo.progressive;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.imagerie.algo.common.AAlgoImage;
import fr.pelnenia.impact.imagerie.algo.common.IAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.common.ImageFactory;
import fr.pelnenia.impact.imagerie.algo.common.ImageResult;
import fr.pelnenia.impact.model.data.frame.grid.base.IProgressiveGrid;
import fr.m2m.capture.review.data.standard.ISampleData;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.image.BufferedImage;

/**
 * TODO : remove this class... and use the Template pattern
 */
public class ProgressiveTopEchoAlgo extends AAlgoImage<IProgressiveTopEchoAccessor, ImageResult> implements IProgressiveAlgo<IProgressiveTopEchoAccessor, ImageResult> {

	/**
	 * Registered grid. It is null before the first preBuildAlgo that finds one and after release,
	 * and buildAlgo returns null in either case.
	 */
	private IProgressiveGrid progressiveGrid;
	/**
	 * Reset at each build and then transformed in place, so once a build ends its points are in
	 * image pixels rather than grid units.
	 */
	private GeneralPath curvePath;
	/**
	 * Lazily built transforms. resetTransforms clears them in every preBuildAlgo, so they follow
	 * the current view.
	 */
	private AffineTransform local2gridTr = null;
	private AffineTransform local2imgTr = null;
	private AffineTransform localTr = null;
	private AffineTransform grid2imgTr = null;

	public ProgressiveTopEchoAlgo(final int nbBuffers, final IAccessorFactory<IProgressiveTopEchoAccessor> accessorFactory, final boolean autoBuildAlgoResult) {
		super(nbBuffers, accessorFactory, autoBuildAlgoResult);
	}

	@Override
	protected ImageResult createInstanceImageResult(BufferedImage image, Rectangle clip) {
		return new ImageResult(image, clip);
	}

	@Override
	protected BufferedImage initImageResultIntern(int w, int h, final IProgressiveTopEchoAccessor accessor) {
		return ImageFactory.createCompatibleImage(w, h, 1);
	}

	@Override
	public void requestRebuild() {
		// NOP
	}

	@Override
	protected void preBuildAlgo(final IProgressiveTopEchoAccessor acc) throws InterruptedException {
		final IProgressiveGrid newProgressiveGrid = acc.getProgressiveGrid();
		// Only a different grid instance triggers unregistering the old grid, registering the new
		// one and allocating a new path.
		if (this.progressiveGrid != newProgressiveGrid) {
			if (this.progressiveGrid != null) {
				this.progressiveGrid.unregisterAlgo(this);
			}
			this.progressiveGrid = newProgressiveGrid;
			if (this.progressiveGrid != null) {
				this.progressiveGrid.registerAlgo(this);
				// The grid's X size serves only as the initial capacity of the path.
				this.curvePath = new GeneralPath(GeneralPath.WIND_NON_ZERO, this.progressiveGrid.getXSize());
			}
		}
		this.resetTransforms();
	}

	@Override
	public ImageResult buildAlgo(final ImageResult result, final IProgressiveTopEchoAccessor acc) {
		if (this.progressiveGrid == null) {
			return null;
		}

		final CoordContext ctx = this.getCoordContext();

		// View bounds become fractional X indices, widened outward by floor and ceil and clamped
		// to valid indices. For example, -1.5 and 4.1 on a 10-column grid give xMin 0 and xMax 5.
		final int xMin = MathUtil.clamp((int) Math.floor(acc.getXIndex(ctx.getXmin())), 0, this.progressiveGrid.getXSize() - 1);
		final int xMax = MathUtil.clamp((int) Math.ceil(acc.getXIndex(ctx.getXmax())), 0, this.progressiveGrid.getXSize() - 1);

		// Tracks whether the last index gave a finite value, so that a gap ends the current
		// sub-path and the next finite point begins a new one with moveTo.
		boolean link = false;
		this.curvePath.reset();
		for (int x = xMin; x <= xMax; x++) {
			final float value = this.getValue(this.progressiveGrid.getTopSampleAt(x), acc.getAmpRef());
			if (Float.isFinite(value)) {
				if (link) {
					this.curvePath.lineTo(x, value);
				} else {
					this.curvePath.moveTo(x, value);
					link = true;
				}
			} else {
				link = false;
			}
		}

		// Converts points from grid space (index, scaled amplitude) to image pixels.
		this.curvePath.transform(this.getGrid2ImageTransform(acc));

		// Works on a derived Graphics2D so the colour set below stays off the image's own context.
		final Graphics2D gr = (Graphics2D) result.getImage().getGraphics().create();
		gr.setColor(UiColorFactory.General.View.SIGNAL);
		// Erases the draw area to the background colour before the new curve is stroked.
		gr.clearRect(0, 0, ctx.getDevDrawWidth(), ctx.getDevDrawHeight());
		gr.draw(this.curvePath);
		return result;
	}

	/**
	 * A null sample gives NaN, which breaks the curve, and an invalid sample gives 0. When ampRef
	 * is 0, the quotient is infinite or NaN and also breaks the curve.
	 */
	private float getValue(final ISampleData peak, final float ampRef) {
		if (peak != null) {
			return peak.isValid() ? Math.abs(peak.getValue() / ampRef) : 0f;
		} else {
			return Float.NaN;
		}
	}

	// ==========================================
	// ------- GESTION DES TRANSFORMATIONS ------
	// ==========================================

	protected void resetTransforms() {
		this.local2gridTr = null;
		this.local2imgTr = null;
		this.localTr = null;
		this.grid2imgTr = null;
	}

	/**
	 * Sends local 0..1 on X to the visible index range and 0..1 on Y to Ymin..Ymax. For example,
	 * indices 2 to 6 give scale 4, so local 0.25 is index 3.
	 */
	private AffineTransform getLocal2GridTransform(final IProgressiveTopEchoAccessor acc) {
		if (this.local2gridTr == null) {
			final double xmin = acc.getXIndex(this.getCoordContext().getXmin());
			final double xmax = acc.getXIndex(this.getCoordContext().getXmax());
			final double ymin = this.getCoordContext().getYmin();
			final double ymax = this.getCoordContext().getYmax();
			this.local2gridTr = new AffineTransform(xmax - xmin, 0, 0, ymax - ymin, xmin, ymin);
		}
		return this.local2gridTr;
	}

	/**
	 * Stretches the unit square to the device draw width and height.
	 */
	private AffineTransform getLocal2ImageTransform(final IProgressiveTopEchoAccessor acc) {
		if (this.local2imgTr == null) {
			final int width = this.getCoordContext().getDevDrawWidth();
			final int height = this.getCoordContext().getDevDrawHeight();
			this.local2imgTr = new AffineTransform(width, 0f, 0f, height, 0f, 0f);
		}
		return this.local2imgTr;
	}

	private AffineTransform getLocalTransform() {
		if (this.localTr == null) {
			this.localTr = this.getCoordContext().getLocalTransform();
		}
		return this.localTr;
	}

	/**
	 * Built as inverse(local-to-grid), then the local transform, then local-to-image, in that
	 * application order. A degenerate index or Y range makes the inverse impossible, and it is
	 * rethrown unchecked.
	 */
	private AffineTransform getGrid2ImageTransform(final IProgressiveTopEchoAccessor acc) {
		if (this.grid2imgTr == null) {
			try {
				this.grid2imgTr = new AffineTransform();
				this.grid2imgTr.preConcatenate(this.getLocal2GridTransform(acc).createInverse());
				this.grid2imgTr.preConcatenate(this.getLocalTransform());
				this.grid2imgTr.preConcatenate(this.getLocal2ImageTransform(acc));
			} catch (final NoninvertibleTransformException e) {
				throw new RuntimeException(e);
			}
		}
		return this.grid2imgTr;
	}

	@Override
	protected void releaseResourcesInternal() {
		// Clearing the grid makes buildAlgo return null until a later preBuildAlgo finds a grid.
		if (this.progressiveGrid != null) {
			this.progressiveGrid.unregisterAlgo(this);
			this.progressiveGrid = null;
		}

	}

}
