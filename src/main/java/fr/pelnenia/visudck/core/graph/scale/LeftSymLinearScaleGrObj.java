/*
 * Draws a left-side linear scale for a symmetric axis. The static factories only call the private
 * constructor, leaving label or unit null where not given. isHorizontal and fillGraphic2D both map
 * the y range through the context's user-to-draw transform to find how the axis lies on screen.
 * fillGraphic2D then converts the bounds to displayed unit values, moves the graphics origin to
 * the plot's edge and hands drawing to DrawCtx.
 */
package fr.pelnenia.visudck.core.graph.scale;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.common.util.units.IUnitNode;
import fr.pelnenia.xtools.geom.g2d.Vector2d;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;

/**
 * Left symmetrical linear scale object.
 * 
 */
public class LeftSymLinearScaleGrObj extends ASymLinearScaleGrObj {
	/**
	 * Generates default left scale.
	 * 
	 * @param label Label.
	 * @param unitNode Unit gr node.
	 * @return L'ordonnée gauche.
	 */
	public static LeftSymLinearScaleGrObj build(String label, IUnitNode unitNode) {
		return new LeftSymLinearScaleGrObj(label,unitNode);
	}
	
	/**
	 * Generates default left scale.
	 * 
	 * @param unitNode Unit gr node.
	 * @return L'ordonnée gauche.
	 */
	public static LeftSymLinearScaleGrObj buildWithUnit(IUnitNode unitNode) {
		return new LeftSymLinearScaleGrObj((String)null,unitNode);
	}
	
	/**
	 * Generates default left scale.
	 * 
	 * @param label Label.
	 * @return L'ordonnée gauche.
	 */
	public static LeftSymLinearScaleGrObj buildWithLabel(String label) {
		return new LeftSymLinearScaleGrObj(label,null);
	}
	
	/**
	 * Constructor.
	 * 
	 * @param label Label.
	 * @param unitNode Unit gr node.
	 */
	private LeftSymLinearScaleGrObj(String label, IUnitNode unitNode) {
		super(label, unitNode);
	}
	
	/*
	 * @see fr.pelnenia.visudck.core.graph.scale.ASymLinearScaleGrObj#isHorizontal(fr.pelnenia.civavisu.core.graph.CoordContext)
	 */
	@Override
	protected boolean isHorizontal(CoordContext ctx_ro) {
		final double ymax = ctx_ro.getYmax();
		final double ymin = ctx_ro.getYmin();
		
		// The vector (0, ymax-ymin) is the full y extent moved into drawing space; whichever
		// component is larger in magnitude shows whether the y axis runs mostly across or up the
		// screen.
		Vector2d axey = (new Vector2d(0, ymax-ymin)).getTransformed(ctx_ro.getUser2DrawTransform());
		boolean horiz = Math.abs( axey.getX()) > Math.abs( axey.getY() );
		
		return horiz;
	}
	
	/*
	 * @see fr.pelnenia.visudck.core.graph.scale.ASymLinearScaleGrObj#fillGraphic2D(java.awt.Graphics2D, fr.pelnenia.civavisu.core.graph.CoordContext)
	 */
	@Override
	protected void fillGraphic2D(Graphics2D gima, CoordContext ctx_ro) {
		final double ymax = ctx_ro.getYmax();
		final double ymin = ctx_ro.getYmin();
		
		Vector2d axey = (new Vector2d(0, ymax-ymin)).getTransformed(ctx_ro.getUser2DrawTransform());
		boolean horiz = Math.abs( axey.getX()) > Math.abs( axey.getY() );
		// direct is true when the axis grows toward positive drawing coordinates; with a transform
		// that flips y, the extent (0, 200) becomes (0, -200), so horiz is false and direct is
		// false.
		boolean direct = horiz ? axey.getX() > 0. : axey.getY() > 0.;

		double x_ro, y_ro;
		x_ro = ymin;
		y_ro = ymax;
		// Bounds are converted to the unit's displayed values only when a unit is set; otherwise
		// raw user values label the scale.
		if (null != getUnit()) {
			x_ro = getUnit().getDisplayed(x_ro);
			y_ro = getUnit().getDisplayed(y_ro);
		}
		
		if (null != getColor()) {
			gima.setColor(getColor());
		}
		
		DrawCtx ech=null;
		if (horiz) {
			ech = new DrawCtx(gima.getFontMetrics(), (direct ? x_ro : y_ro), (direct ? y_ro : x_ro), ctx_ro.getDrawWidth(), ctx_ro.getBmargin());
			AffineTransform tr=new AffineTransform( 1.0, 0.0, 0.0, 1.0, ctx_ro.getLmargin(), ctx_ro.getDrawHeight()+ctx_ro.getTmargin()-1.0 );
			gima.transform(tr);
			ech.draw(gima, -1 );
		} else {
			ech = new DrawCtx(gima.getFontMetrics(), (direct ? y_ro :  x_ro), (direct ? x_ro : y_ro), ctx_ro.getDrawHeight(), ctx_ro.getLmargin());
			// The matrix (0,-1,1,0) makes drawing x run upward and drawing y run right, with the
			// origin at the plot's bottom-left corner, one pixel left of the left margin.
			AffineTransform tr=new AffineTransform( 0.0, -1.0, 1.0, 0.0, ctx_ro.getLmargin()-1.0, ctx_ro.getDrawHeight()+ctx_ro.getTmargin() );
			gima.transform(tr);
			ech.draw(gima, +1 );
		}
	}
}
