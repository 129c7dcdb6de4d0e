package fr.pelnenia.visudck.core.graph.scale;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.common.util.units.IUnitNode;
import fr.pelnenia.xtools.geom.g2d.Vector2d;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;

public class LeftSymLogScaleGrObj extends ASymLogScaleGrObj
{
	/**
	 * Construction d'un objet chargé du tracé d'une échelle horizontale/verticale.
	 * 
	 * @param label Libellé de l'échelle. Ce paramètre peut-etre null.
	 * @param unitNode Data node à lier avec l'unité de l'échelle. Ce paramètre peut-etre null.
	 * @return le graphic object
	 */
	public static LeftSymLogScaleGrObj build(String label, IUnitNode unitNode) {
		return new LeftSymLogScaleGrObj(label, unitNode);
	}
	
	/**
	 * Construction d'un objet chargé du tracé d'une échelle horizontale/verticale.
	 * 
	 * @param unitNode Data node à lier avec l'unité de l'échelle.
	 * @return le graphic object
	 */
	public static LeftSymLogScaleGrObj buildWithUnit(IUnitNode unitNode) {
		return new LeftSymLogScaleGrObj(null, unitNode);
	}
	
	/**
	 * Construction d'un objet chargé du tracé d'une échelle horizontale/verticale.
	 * 
	 * @param label Libellé de l'échelle.
	 * @return le graphic object
	 */
	public static LeftSymLogScaleGrObj buildWithLabel(String label) {
		return new LeftSymLogScaleGrObj(label, null);
	}
	
	private LeftSymLogScaleGrObj(String label, IUnitNode unitNode) {
		super(label, unitNode);
	}
	
	
	@Override
	protected boolean isHorizontal(CoordContext ctx_ro) {
		double ymax = ctx_ro.getYmax();
		double ymin = ctx_ro.getYmin();
		
		// The y extent is mapped to device space so the axis orientation can be read from where it
		// lands, whatever rotation or flip the context applies.
		Vector2d axey = new Vector2d(0, ymax - ymin).getTransformed(ctx_ro.getUser2DrawTransform());

		// The axis counts as horizontal only when its device x component is strictly larger; a tie
		// (for example a zero extent when ymin equals ymax) counts as vertical.
		return Math.abs(axey.getX()) > Math.abs(axey.getY());
	}
	
	@Override
	protected void fillGraphic2D(Graphics2D gima, CoordContext ctx_ro) {
		double ymax = ctx_ro.getYmax();
		double ymin = ctx_ro.getYmin();
		
		Vector2d axey = new Vector2d(0, ymax - ymin).getTransformed(ctx_ro.getUser2DrawTransform());

		boolean horiz = Math.abs(axey.getX()) > Math.abs(axey.getY());
		// Direct means increasing y values move toward increasing device coordinates along the
		// chosen direction; the bounds handed to DrawCtx are swapped when it does not.
		boolean direct = horiz ? axey.getX() > 0 : axey.getY() > 0;

		if (null != getColor()) {
			gima.setColor(getColor());
		}
		
		if(horiz) {
			DrawCtx ech = new DrawCtx(gima.getFontMetrics(), direct ? ymin : ymax, direct ? ymax : ymin, ctx_ro.getDrawWidth(), ctx_ro.getBmargin());
			// Moves the origin to the left margin at the bottom of the drawing area, one pixel up,
			// so the scale is drawn along the lower edge.
			AffineTransform tr = new AffineTransform(1, 0, 0, 1, ctx_ro.getLmargin(), ctx_ro.getDrawHeight() + ctx_ro.getTmargin() - 1);
			gima.transform(tr);
			ech.draw(gima, -1);
		} else {
			DrawCtx ech = new DrawCtx(gima.getFontMetrics(), direct ? ymax : ymin, direct ? ymin : ymax, ctx_ro.getDrawHeight(), ctx_ro.getLmargin());
			// The matrix (0, -1, 1, 0) rotates the frame so local x runs upward on screen; the
			// origin sits one pixel left of the drawing area at its bottom edge.
			AffineTransform tr = new AffineTransform(0, -1, 1, 0, ctx_ro.getLmargin() - 1, ctx_ro.getDrawHeight() + ctx_ro.getTmargin());
			gima.transform(tr);
			ech.draw(gima, +1);
		}
	}
}
