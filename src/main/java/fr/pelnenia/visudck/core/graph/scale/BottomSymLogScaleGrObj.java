/*
 * Paints the symmetric scale built by ASymLogScaleGrObj for the plot's x-range, below the plot or
 * to its left depending on its screen orientation. Unlike the linear variants, the bounds are
 * passed in raw units, since that DrawCtx converts through the unit node itself. The scale colour
 * is applied when set, and the origin of gima is moved to the band before draw.
 */
package fr.pelnenia.visudck.core.graph.scale;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.common.util.units.IUnitNode;
import fr.pelnenia.xtools.geom.g2d.Vector2d;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;

public class BottomSymLogScaleGrObj extends ASymLogScaleGrObj {

	public static BottomSymLogScaleGrObj build(String label, IUnitNode unitNode) {
		return new BottomSymLogScaleGrObj(label, unitNode);
	}

	public static BottomSymLogScaleGrObj buildWithUnit(IUnitNode unitNode) {
		return new BottomSymLogScaleGrObj((String) null, unitNode);
	}

	public static BottomSymLogScaleGrObj buildWithLabel(String label) {
		return new BottomSymLogScaleGrObj(label, null);
	}

	/*********************************************************************************************************
	 * create an object to display logarithmic scale graduation horizontally
	 */
	private BottomSymLogScaleGrObj(String label, IUnitNode unitNode) {
		super(label, unitNode);
	}

	@Override
	protected boolean isHorizontal(CoordContext ctx_ro) {
		double xmax = ctx_ro.getXmax();
		double xmin = ctx_ro.getXmin();
		Vector2d axex = new Vector2d(xmax - xmin, 0.).getTransformed(ctx_ro.getUser2DrawTransform());
		return Math.abs(axex.getX()) > Math.abs(axex.getY());
	}

	/*********************************************************************************************************
	 * Fill Graphics2d
	 *
	 */
	@Override
	protected void fillGraphic2D(Graphics2D gima, CoordContext ctx_ro) {
		double xmax = ctx_ro.getXmax();
		double xmin = ctx_ro.getXmin();
		Vector2d axex = new Vector2d(xmax - xmin, 0.).getTransformed(ctx_ro.getUser2DrawTransform());
		boolean horiz = isHorizontal(ctx_ro);
		// Picks which bound is passed first, from the sign of the mapped axis along the chosen
		// direction.
		boolean direct = horiz ? axex.getX() > 0. : axex.getY() > 0.;
		if (null != getColor())
			gima.setColor(getColor());

		if (horiz) {
			ASymLogScaleGrObj.DrawCtx ech = new ASymLogScaleGrObj.DrawCtx(gima.getFontMetrics(),
					direct ? xmin : xmax, direct ? xmax : xmin, ctx_ro.getDrawWidth(), ctx_ro.getBmargin());
			// Origin at the left margin just below the plot; the band height is the bottom margin
			// and the orientation is -1.
			AffineTransform tr = new AffineTransform(1., 0., 0., 1., ctx_ro.getLmargin(),
					ctx_ro.getDrawHeight() + ctx_ro.getTmargin() + 1.);
			gima.transform(tr);
			ech.draw(gima, -1);
		} else {
			ASymLogScaleGrObj.DrawCtx ech = new ASymLogScaleGrObj.DrawCtx(gima.getFontMetrics(),
					direct ? xmax : xmin, direct ? xmin : xmax, ctx_ro.getDrawHeight(), ctx_ro.getLmargin());
			// A quarter turn runs the scale up from the plot's bottom-left corner; the band depth
			// is the left margin and the orientation is 1.
			AffineTransform tr = new AffineTransform(0., -1., 1., 0., ctx_ro.getLmargin(),
					ctx_ro.getDrawHeight() + ctx_ro.getTmargin());
			gima.transform(tr);
			ech.draw(gima, 1);

		}
	}

} // End BottomSymLogScaleGrObj
