/*
 * Paints a symmetric linear scale for the plot's x-range, below the plot or to its left depending
 * on how that range lies on screen. Factories set the label and unit. fillGraphic2D converts the
 * bounds to displayed units and applies the scale colour when one is set. It then builds an
 * ASymLinearScaleGrObj.DrawCtx for the band and moves the origin of gima there before calling
 * draw.
 */
package fr.pelnenia.visudck.core.graph.scale;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.common.util.units.IUnitNode;
import fr.pelnenia.xtools.geom.g2d.Vector2d;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;

public class BottomSymLinearScaleGrObj extends ASymLinearScaleGrObj {

	public static BottomSymLinearScaleGrObj build(String label, IUnitNode unitNode) {
		return new BottomSymLinearScaleGrObj(label, unitNode);
	}

	public static BottomSymLinearScaleGrObj buildWithUnit(IUnitNode unitNode) {
		return new BottomSymLinearScaleGrObj((String) null, unitNode);
	}

	public static BottomSymLinearScaleGrObj buildWithLabel(String label) {
		return new BottomSymLinearScaleGrObj(label, null);
	}

	/*********************************************************************************************************
	 * cree un objet graduation suivant abscisse
	 */
	private BottomSymLinearScaleGrObj(String label, IUnitNode unitNode) {
		super(label, unitNode);

	}

	@Override
	protected boolean isHorizontal(CoordContext ctx_ro) {
		double xmin = ctx_ro.getXmin();
		double xmax = ctx_ro.getXmax();
		Vector2d axex = new Vector2d(xmax - xmin, 0.).getTransformed(ctx_ro.getUser2DrawTransform());
		return Math.abs(axex.getX()) > Math.abs(axex.getY());
	}

	/*********************************************************************************************************
	 * Fill Graphics2d
	 *
	 */
	@Override
	protected void fillGraphic2D(Graphics2D gima, CoordContext ctx_ro) {
		double xmin = ctx_ro.getXmin();
		double xmax = ctx_ro.getXmax();
		Vector2d axex = new Vector2d(xmax - xmin, 0.).getTransformed(ctx_ro.getUser2DrawTransform());
		boolean horiz = isHorizontal(ctx_ro);
		boolean direct = horiz ? axex.getX() > 0. : axex.getY() > 0.;
		if (null != getUnit()) {
			xmin = getUnit().getDisplayed(xmin);
			xmax = getUnit().getDisplayed(xmax);
		}
		// Without a colour, gima keeps its current one.
		if (null != getColor())
			gima.setColor(getColor());

		if (horiz) {
			ASymLinearScaleGrObj.DrawCtx ech = new ASymLinearScaleGrObj.DrawCtx(gima.getFontMetrics(),
					direct ? xmin : xmax, direct ? xmax : xmin, ctx_ro.getDrawWidth(), ctx_ro.getBmargin());
			// Origin at the left margin just below the plot; with orientation -1, ticks point down
			// into a band as tall as the bottom margin.
			AffineTransform tr = new AffineTransform(1., 0., 0., 1., ctx_ro.getLmargin(),
					ctx_ro.getDrawHeight() + ctx_ro.getTmargin() + 1.);
			gima.transform(tr);
			ech.draw(gima, -1);
		} else {
			ASymLinearScaleGrObj.DrawCtx ech = new ASymLinearScaleGrObj.DrawCtx(gima.getFontMetrics(),
					direct ? xmax : xmin, direct ? xmin : xmax, ctx_ro.getDrawHeight(), ctx_ro.getLmargin());
			// A quarter turn makes the scale run up from the plot's bottom-left corner. With
			// orientation 1, ticks and labels point left into the left margin.
			AffineTransform tr = new AffineTransform(0., -1., 1., 0., ctx_ro.getLmargin(),
					ctx_ro.getDrawHeight() + ctx_ro.getTmargin());
			gima.transform(tr);
			ech.draw(gima, 1);

		}
	}

} // End BottomSymLinearScaleGrObj
