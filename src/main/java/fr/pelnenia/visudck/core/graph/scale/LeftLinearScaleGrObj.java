package fr.pelnenia.visudck.core.graph.scale;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.common.util.units.IUnitNode;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.geom.g2d.Vector2d;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;

/**
 * Builds left scale for linear units.
 * 
 */
public final class LeftLinearScaleGrObj extends ALinearScaleGrObj {
	

	/**
	 * Generates default left scale.
	 *
	 * @param labelNode the label node
	 * @param unitNode the unit node
	 * @return the left linear scale gr obj
	 */
	public static LeftLinearScaleGrObj build(IROValueNode<String> labelNode, IUnitNode unitNode) {
		return new LeftLinearScaleGrObj(labelNode, unitNode);
	}
	
	/**
	 * Generates scale.
	 * 
	 * @param label Label.
	 * @param unitNode Unit gr node.
	 * @return Left linear scale.
	 */
	public static LeftLinearScaleGrObj build(String label, IUnitNode unitNode) {
		return new LeftLinearScaleGrObj(label,unitNode);
	}
	
	/**
	 * Generates scale with the possibility to hide the label
	 * 
	 * @param label Label.
	 * @param unitNode Unit gr node.
	 * @param isTitleHiddenNode, the information about the visibility of the option of removing the title of the axis in the configuration
	 * @return Left linear scale.
	 */
	public static LeftLinearScaleGrObj build(String label, IUnitNode unitNode, IROValueNode<Boolean> isTitleHiddenNode) {
		return new LeftLinearScaleGrObj(label,unitNode,isTitleHiddenNode);
	}

	/**
	 * Generates default left scale.
	 * 
	 * @param unitNode Unit gr node.
	 * @return L'ordonnée gauche.
	 */
	public static LeftLinearScaleGrObj buildWithUnit(IUnitNode unitNode) {
		// The cast picks the String constructor over the label-node one, which a bare null would
		// make ambiguous.
		return new LeftLinearScaleGrObj((String)null,unitNode);
	}
	
	/**
	 * Generates default left scale.
	 * 
	 * @param label Label.
	 * @return L'ordonnée gauche.
	 */
	public static LeftLinearScaleGrObj buildWithLabel(String label) {
		return new LeftLinearScaleGrObj(label,null);
	}
	
	/**
	 * Constructor.
	 * 
	 * @param labelNode the label node
	 * @param unitNode Unit gr node.
	 */
	private LeftLinearScaleGrObj(IROValueNode<String> labelNode, IUnitNode unitNode) {
		super(labelNode, unitNode);
	}
	
	/**
	 * Constructor.
	 * 
	 * @param label Label.
	 * @param unitNode Unit gr node.
	 */
	private LeftLinearScaleGrObj(String label, IUnitNode unitNode) {
		super(label, unitNode);
	}
	
	/**
	 * Read on every fill, so later changes to the node's value show without a rebuild.
	 */
	private IROValueNode<Boolean> isTitleHiddenNode = null;
	
	/**
	 * Constructor with the possibility to hide the label
	 * 
	 * @param label Label.
	 * @param unitNode Unit gr node.
	 * @param isTitleHiddenNode, the information about the visibility of the option of removing the title of the axis in the configuration
	 */
	private LeftLinearScaleGrObj(String label, IUnitNode unitNode,IROValueNode<Boolean> isTitleHiddenNode) {
		super(label, unitNode,isTitleHiddenNode);
		this.isTitleHiddenNode = isTitleHiddenNode;
	}
	
	/*
	 * @see fr.pelnenia.visudck.core.graph.scale.ALinearScaleGrObj#isHorizontal(fr.pelnenia.civavisu.core.graph.CoordContext)
	 */
	@Override
	protected boolean isHorizontal(CoordContext ctx_ro) {
		// The y range is turned into draw space; if the transform maps it mostly onto x, the scale
		// is drawn horizontally.
		final double ymax = ctx_ro.getYmax();
		final double ymin = ctx_ro.getYmin();
		
		Vector2d axey = (new Vector2d(0, ymax-ymin)).getTransformed(ctx_ro.getUser2DrawTransform());
		boolean horiz = Math.abs( axey.getX()) > Math.abs( axey.getY() );
		
		return horiz;
	}
	
	/*
	 * @see fr.pelnenia.visudck.core.graph.scale.ALinearScaleGrObj#fillGraphic2D(java.awt.Graphics2D, fr.pelnenia.civavisu.core.graph.CoordContext)
	 */
	@Override
	protected void fillGraphic2D(Graphics2D gima, CoordContext ctx_ro) {
		final double ymax = ctx_ro.getYmax();
		final double ymin = ctx_ro.getYmin();
		
		Vector2d axey = (new Vector2d(0, ymax-ymin)).getTransformed(ctx_ro.getUser2DrawTransform());
		boolean horiz = Math.abs( axey.getX()) > Math.abs( axey.getY() );
		// Says whether values grow along the draw axis; when they do not, the two end values are
		// swapped before drawing.
		boolean direct = horiz ? axey.getX() > 0. : axey.getY() > 0.;

		double x_ro, y_ro;
		// The user-space bounds are converted to displayed unit values when a unit is set, for
		// example from a base unit to a scaled one.
		x_ro = ymin;
		y_ro = ymax;
		if (null != getUnit()) {
			x_ro = getUnit().getDisplayed(x_ro);
			y_ro = getUnit().getDisplayed(y_ro);
		}
		
		boolean isTitleHidden = false;
		if(this.isTitleHiddenNode!=null)
			isTitleHidden = this.isTitleHiddenNode.getValue();
		
		DrawCtx ech=null;
		if (horiz) {
			// Horizontal case: it spans the draw width and is drawn at the bottom margin, with
			// ticks on side -1.
			ech = new DrawCtx(gima.getFontMetrics(), (direct ? x_ro : y_ro), (direct ? y_ro : x_ro), ctx_ro.getDrawWidth(), ctx_ro.getBmargin(),isTitleHidden);
			AffineTransform tr=new AffineTransform( 1.0, 0.0, 0.0, 1.0, ctx_ro.getLmargin(), ctx_ro.getDrawHeight()+ctx_ro.getTmargin()-1.0 );
			gima.transform(tr);
			ech.draw(gima, -1 );
		} else {
			// Vertical case: it spans the draw height and the transform rotates by -90 degrees so
			// the scale runs upward along the left margin.
			ech = new DrawCtx(gima.getFontMetrics(), (direct ? y_ro :  x_ro), (direct ? x_ro : y_ro), ctx_ro.getDrawHeight(), ctx_ro.getLmargin(), isTitleHidden);
			AffineTransform tr=new AffineTransform( 0.0, -1.0, 1.0, 0.0, ctx_ro.getLmargin()-1.0, ctx_ro.getDrawHeight()+ctx_ro.getTmargin() );
			gima.transform(tr);
			ech.draw(gima, +1 );
		}
	}
}
