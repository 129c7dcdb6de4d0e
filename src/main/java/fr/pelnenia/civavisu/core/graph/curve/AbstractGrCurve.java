/*
 * Draws a curve held as a GeneralPath in user coordinates onto a Graphics2D, with optional color,
 * stroke and alpha. setData stores the ICurveData and drops the cached device-space path. draw
 * rebuilds that cache through internalGetGeneralPath only when the user-to-draw transform has
 * changed, then paints it and restores the caller's color and stroke. isOver hit-tests against the
 * cached path, so it finds nothing until a draw has built it.
 */
package fr.pelnenia.civavisu.core.graph.curve;

import fr.pelnenia.civa.annotation.InvokableFromConstructor;
import fr.pelnenia.civavisu.core.graph.AbstractGrGraphic;
import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.civavisu.core.graph.IGraphicData;
import fr.pelnenia.civavisu.core.util.Geometrie;
import fr.pelnenia.common.util.params.CivaParams;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;

public abstract class AbstractGrCurve extends AbstractGrGraphic {
	private ICurveData current;

	/**
	 * Transform that the cached trPath was built with; draw compares it with the current view
	 * transform to decide whether the cache is stale.
	 */
	private final AffineTransform contTr = new AffineTransform();
	private GeneralPath trPath = null;

	private Color color = null;
	private Stroke stroke = null;

	public AbstractGrCurve() {
	}

	public AbstractGrCurve(boolean active, boolean visible) {
		super(active, visible);
	}

	public final void setColor(Color color) {
		this.color = color;
		notifyUpdate();
	}

	/**
	 * Sets the color without calling notifyUpdate, so it can be used while the object is still
	 * being constructed.
	 */
	@InvokableFromConstructor
	protected final void internalSetColor(Color color) {
		this.color = color;
	}

	public final void setStroke(Stroke stroke) {
		this.stroke = stroke;
		notifyUpdate();
	}

	@InvokableFromConstructor
	protected final void internalSetStroke(Stroke stroke) {
		this.stroke = stroke;
	}

	/**
	 * Hook for subclasses to adapt the user-space path before it is transformed. The default
	 * returns a clone, so the transform applied in draw never changes the path held by the data.
	 */
	protected GeneralPath internalGetGeneralPath(CoordContext ctx_ro, GeneralPath gp) {
		return (GeneralPath) gp.clone();
	}

	@Override
	public void draw(Graphics2D g_ro, CoordContext ctx_ro) {
		if (isVisible()) {
			float alpha = (float) getAlpha();
			// Alpha at or below 0.01 skips drawing altogether. Above 0.99 the curve is drawn
			// opaque, with no composite.
			if (alpha > 0.01) {
				AffineTransform curTr = ctx_ro.getUser2DrawTransform();
				if (curTr == null) {
					return;
				}
				// Rebuilds when there is no cache or the view transform differs. contTr is updated
				// only when a path was built, so missing data is retried on every draw.
				if (trPath == null || !curTr.equals(contTr)) {
					trPath = null;
					GeneralPath p = null;
					if (current != null && (p = current.getData()) != null) {
						trPath = internalGetGeneralPath(ctx_ro, p);
						trPath.transform(curTr);
						contTr.setTransform(curTr);
					}
				}
				if (trPath != null) {
					Color savcol = null;
					if (null != this.color) {
						savcol = g_ro.getColor();
						g_ro.setColor(this.color);
					}
					Stroke savStroke = null;
					if (null != this.stroke) {
						savStroke = g_ro.getStroke();
						g_ro.setStroke(this.stroke);
					}

					// Translucent drawing uses a copy of the graphics so the caller's composite
					// stays untouched; the copy inherits the color and stroke set just above.
					if (alpha < 0.99) {
						Graphics2D g2d = (Graphics2D) g_ro.create();
						try {
							g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
							g2d.draw(trPath);
						} finally {
							g2d.dispose();
						}
					} else {
						g_ro.draw(trPath);
					}
					// Restores only what was changed; the saved values stay null when this curve
					// has no color or stroke of its own.
					if (savcol != null) {
						g_ro.setColor(savcol);
					}
					if (savStroke != null) {
						g_ro.setStroke(savStroke);
					}
				}
			}
		}
	}

	@Override
	public void setData(IGraphicData data) {
		current = (ICurveData) data;
		// Clearing the cache forces draw to rebuild from the new data, even when the transform is
		// unchanged.
		trPath = null;
		notifyUpdate();
	}

	@Override
	public boolean isOver(CoordContext ctx_ro, Point p) {
		if (isVisible() && trPath != null) {
			double[] dpt = new double[] { p.getX(), p.getY() };
			// Converts the device point into the same draw space as trPath.
			ctx_ro.getDev2DrawTransform().transform(dpt, 0, dpt, 0, 1);
			float d = CivaParams.getDeltaDraw();
			// The flattening iterator reduces curves to line segments within the draw tolerance; d
			// is then squared before it is compared with the Geometrie.hproj result.
			PathIterator pathIterator = trPath.getPathIterator(null, d);
			d *= d;
			double segPts[] = new double[6];
			while (!pathIterator.isDone()) {
				// keep the previous point in segPts[2..3]
				segPts[2] = segPts[0];
				segPts[3] = segPts[1];
				int type = pathIterator.currentSegment(segPts);
				switch (type) {
					case PathIterator.SEG_MOVETO:
					case PathIterator.SEG_CLOSE:
						break;
					case PathIterator.SEG_LINETO:
						// Tests the cursor against the segment from the previous point
						// (segPts[2..3]) to the current end point (segPts[0..1]).
						double h = Geometrie.hproj(segPts, 0, segPts, 2, dpt, 0);
						if (h < d) {
							return true;
						}
						break;
					// A flattening iterator yields only move, line and close segments, so any
					// other type is unexpected.
					default:
						assert(false);
						break;
				}
				pathIterator.next();
			}
		}
		return false;
	}

	@Override
	public void releaseResources() {
	}
}
