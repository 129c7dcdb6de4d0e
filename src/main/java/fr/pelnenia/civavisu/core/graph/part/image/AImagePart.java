/*
 * Builds image data from an accessor during pre-processing and turns it into a coloured image when
 * drawn. doPreProcess creates the data with buildImageData, fills it with the buildAlgo algorithm,
 * and then publishes the data and its context under imageLock. isSuitableFor, isOver and
 * rebuildImage read these under the same lock. The drawn image is cached and rebuilt only when the
 * colour map or the draw context changes.
 */
package fr.pelnenia.civavisu.core.graph.part.image;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.civavisu.core.graph.IDataProgress;
import fr.pelnenia.civavisu.core.graph.ctbl.IColorMap;
import fr.pelnenia.civavisu.core.graph.part.ABkgGraphicPart;
import fr.pelnenia.civavisu.core.graph.part.IGrAlgo;
import fr.pelnenia.xtools.geom.g2d.Point2d;
import fr.pelnenia.xtools.geom.g2d.RectangularArea;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;

public abstract class AImagePart<DATA extends IImageData, ACC> extends ABkgGraphicPart<ACC, IColorMap> {

	private IColorMap colTbl;
	private Image image;
	private IImageData imgData;
	/**
	 * Guards buildContext and imgData, which doPreProcess writes and other threads read.
	 */
	private Object imageLock = new Object();
	private CoordContext buildContext;
	private CoordContext lastDrawContext;

	protected abstract IGrAlgo<? super DATA, ? super ACC> buildAlgo();

	protected abstract DATA buildImageData(CoordContext ctx);

	@Override
	protected void doDraw(Graphics2D g_ro, CoordContext ctx_ro, IColorMap colTbl) {
		// These are identity checks, so a distinct but equal context or colour map still forces a
		// rebuild.
		if (this.colTbl != colTbl || ctx_ro != lastDrawContext) {
			this.colTbl = colTbl;
			this.lastDrawContext = ctx_ro;
			rebuildImage(colTbl, ctx_ro);
		}

		if (image != null) {
			g_ro.drawImage(image, null, null);
		}
	}

	@Override
	protected void doPreProcess(ACC accessor, CoordContext ctx, IDataProgress dp) throws InterruptedException {
		// Expects one pre-process per part, since buildContext is never reset.
		assert buildContext == null;

		DATA data = null;
		// With no accessor or no context, null data and a null context are published. The image is
		// then cleared at the next rebuild, and isSuitableFor accepts only a null context.
		if (accessor != null && ctx != null) {
			data = buildImageData(ctx);
			IGrAlgo<? super DATA, ? super ACC> algo = buildAlgo();
			algo.buildData(data, accessor, dp);
		}
		// Data is published only after the algorithm has finished, so readers never see a
		// half-filled grid.
		synchronized (imageLock) {
			this.buildContext = ctx;
			imgData = data;
		}

	}

	@Override
	public boolean isSuitableFor(CoordContext ctx) {
		CoordContext buildContext;
		synchronized (imageLock) {
			buildContext = this.buildContext;
		}
		if (buildContext == null && ctx == null)
			return true;
		if (buildContext != null && ctx != null) {
			double ctxxmin = ctx.getXmin();
			double ctxxmax = ctx.getXmax();
			// The tolerance is 0.1% of the requested extent. For an x range of 0 to 1000, the
			// bounds may differ by up to 1.
			double epsx = Math.abs((ctxxmax - ctxxmin) * 0.001);
			double ctxymin = ctx.getYmin();
			double ctxymax = ctx.getYmax();
			double epsy = Math.abs((ctxymax - ctxymin) * 0.001);
			int ctxw = ctx.getDevDrawWidth();
			int ctxh = ctx.getDevDrawHeight();
			if (Math.abs(ctxxmin - buildContext.getXmin()) > epsx)
				return false;
			if (Math.abs(ctxxmax - buildContext.getXmax()) > epsx)
				return false;
			if (Math.abs(ctxymin - buildContext.getYmin()) > epsy)
				return false;
			if (Math.abs(ctxymax - buildContext.getYmax()) > epsy)
				return false;
			// Pixel sizes must match exactly: the device draw size against the size used when
			// building.
			if (ctxw != buildContext.getPixwidth())
				return false;
			if (ctxh != buildContext.getPixheight())
				return false;
			return true;
		}
		return false;
	}
	
	

	@Override
	public boolean isOver(CoordContext ctx_ro, Point p) {
		IImageData imgData;
		synchronized (imageLock) {
			imgData = this.imgData;
		}
		if (imgData == null)
			return false;
		// Converts the device point to user coordinates, then tests it against the image extent.
		Point2d pt = new Point2d(p.getX(), p.getY());
		pt = pt.getTransformed(ctx_ro.getDev2UserTransform());
		RectangularArea r = new RectangularArea(imgData.getXmin(), imgData.getYmin(), imgData.getXmax(),
				imgData.getYmax());
		return r.isInside(pt);
	}

	private void rebuildImage(IColorMap ctbl, CoordContext ctx) {
		IImageData imgData;
		synchronized (imageLock) {
			imgData = this.imgData;
		}
		// Cleared first, so every early return leaves nothing to draw.
		image = null;
		AffineTransform u2d = null;
		if (ctx == null || (u2d = ctx.getUser2DrawImageTransform()) == null || imgData == null || imgData.isEmpty()
				|| ctbl == null) {
			return;
		}

		int h = imgData.getHeight();
		int w = imgData.getWidth();

		BufferedImage newImage = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		int[] buff = ((DataBufferInt) newImage.getRaster().getDataBuffer()).getData();
		double[] data = imgData.getData();
		if (data != null) {
			// Data is read row by row, width values per row. NaN cells keep ARGB 0, which is fully
			// transparent.
			for (int i = 0; i < buff.length; i++) {
				if (!Double.isNaN(data[i]))
					buff[i] = ctbl.getPixel(data[i], 2);
			}
		}

		image = new BufferedImage(ctx.getPixwidth(), ctx.getPixheight(), BufferedImage.TYPE_INT_ARGB);

		AffineTransform tr = imgData.getImageTransform(null);
		// The combined transform maps pixels to user coordinates, then user coordinates to the
		// draw image.
		tr.preConcatenate(u2d);

		Graphics2D graphics = ((Graphics2D) image.getGraphics());
		graphics.drawImage(newImage, tr, null);
		graphics.dispose();
	}

}
