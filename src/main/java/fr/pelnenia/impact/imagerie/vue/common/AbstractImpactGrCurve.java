/*
 * Draws one curve from an ICurveData and answers whether a device point lies near it. The curve is
 * cached as trPath, a copy already transformed into drawing coordinates. The cache is rebuilt only
 * when setData supplies new data or when the user-to-draw transform differs from the one stored in
 * contTr. isOver walks that cached path, so it finds nothing until draw has built it.
 */
package fr.pelnenia.impact.imagerie.vue.common;

import fr.pelnenia.civavisu.core.graph.AbstractGrGraphic;
import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.civavisu.core.graph.IGraphicData;
import fr.pelnenia.civavisu.core.graph.curve.ICurveData;
import fr.pelnenia.civavisu.core.util.Geometrie;
import fr.pelnenia.common.util.params.CivaParams;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;

public class AbstractImpactGrCurve extends AbstractGrGraphic {

	private ICurveData current;
	private final AffineTransform contTr = new AffineTransform();
	/**
	 * Courbe affichée effectivement, en coordonnée "dessin" (copie transformée
	 * du champ courbe).
	 */
	private GeneralPath trPath = null;

	public AbstractImpactGrCurve() {
		super();
	}

	public AbstractImpactGrCurve(final boolean active, final boolean visible) {
		super(active, visible);
	}

	public void draw(final Graphics2D g, final CoordContext ctx) {

		if (isVisible()) {
			final float alpha = (float) getAlpha();
			// Curves with alpha of 0.01 or below are skipped, and the cache is not refreshed for
			// them either.
			if (alpha > 0.01) {
				// On vérifie si transformée de dessin à jour
				final AffineTransform curTr = ctx.getUser2DrawTransform();
				// contTr is updated only when a path is produced, so with no data the rebuild is
				// attempted again on every draw.
				if (trPath == null || !curTr.equals(contTr)) {
					trPath = null;
					GeneralPath p = null;
					if ((current != null) &&
							(p = current.getData()) != null) {
						trPath = (GeneralPath) p.clone();
						trPath.transform(curTr);
						contTr.setTransform(curTr);
					}
				}

				// dessin
				if (trPath != null) {
					// Tracé avec composite éventuel
					if (alpha < 0.99) {
						// Composite local
						final Graphics2D g2d = (Graphics2D) g.create();
						// The composite is set on a copy of the graphics, so the caller's g keeps
						// its own; for example, alpha 0.5 draws the path half blended over what
						// lies beneath.
						try {
							g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
							g2d.draw(trPath);
						} finally {
							g2d.dispose();
						}

					} else {
						// Tracé direct
						g.draw(trPath);
					}
				}
			}
		}
	}
	public void setData(final IGraphicData dataRequired) {
		current = (ICurveData) dataRequired;
		trPath = null;
		notifyUpdate();
	}

	public boolean isOver(final CoordContext ctx, final Point p) {
		if (isVisible() && trPath != null) {
			final double[] dpt = new double[] { p.getX(), p.getY() };
			// Converts the device point into drawing coordinates, the space trPath is stored in.
			ctx.getDev2DrawTransform().transform(dpt, 0, dpt, 0, 1);

			float d = CivaParams.getDeltaDraw();
			// The flatness d makes the iterator return only move, line and close segments, which
			// is why the default branch is not expected.
			final PathIterator pathIterator = trPath.getPathIterator(null, d);
			// The tolerance is squared here, so with a tolerance of 3 the value h is compared
			// against 9.
			d *= d;

			final double[] segPts = new double[6];
			while (!pathIterator.isDone()) {

				// The previous end point is copied to slots 2 and 3 before the next segment
				// overwrites slots 0 and 1. Each LINETO then runs from that point to the new one.
				segPts[2] = segPts[0];
				segPts[3] = segPts[1];

				final int type = pathIterator.currentSegment(segPts);
				switch (type) {
				case PathIterator.SEG_MOVETO:
				case PathIterator.SEG_CLOSE:
					break;
				case PathIterator.SEG_LINETO:
					final double h = Geometrie.hproj(segPts, 0, segPts, 2, dpt, 0);
					if (h < d) {
						return true;
					}

					break;
				default:
					assert (false);
					break;
				}
				pathIterator.next();
			}
		}
		return false;
	}


	public void releaseResources() {
		// Nothing to release.
	}
}
