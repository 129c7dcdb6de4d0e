/*
 * Paints a linear scale for the plot's x-range: below the plot when that range maps to a
 * horizontal screen direction, to its left otherwise. Static factories choose the label source,
 * the unit and the optional title-hidden node. On each paint, fillGraphic2D converts the bounds to
 * displayed units, reads the flag, builds an ALinearScaleGrObj.DrawCtx sized to the band, moves
 * the origin of gima to that band and draws.
 */
package fr.pelnenia.visudck.core.graph.scale;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.common.util.units.IUnitNode;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.geom.g2d.Vector2d;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;

public final class BottomLinearScaleGrObj extends ALinearScaleGrObj {

	/**
	 * Read at each paint; when the node is null, the title is treated as shown.
	 */
	private IROValueNode<Boolean> isTitleHiddenNode = null;

	public static BottomLinearScaleGrObj build(IROValueNode<String> labelNode, IUnitNode unitNode) {
		return new BottomLinearScaleGrObj(labelNode, unitNode);
	}

	public static BottomLinearScaleGrObj build(String label, IUnitNode unitNode) {
		return new BottomLinearScaleGrObj(label, unitNode);
	}

	public static BottomLinearScaleGrObj build(String label, IUnitNode unitNode,
			IROValueNode<Boolean> isTitleHiddenNode) {
		return new BottomLinearScaleGrObj(label, unitNode, isTitleHiddenNode);
	}

	public static BottomLinearScaleGrObj buildWithUnit(IUnitNode unitNode) {
		return new BottomLinearScaleGrObj((String) null, unitNode);
	}

	public static BottomLinearScaleGrObj buildWithLabel(String label) {
		return new BottomLinearScaleGrObj(label, null);
	}

	/*********************************************************************************************************
	 * cree un objet graduation suivant abscisse
	 */
	private BottomLinearScaleGrObj(IROValueNode<String> labelNode, IUnitNode unitNode) {
		super(labelNode, unitNode);
	}

	/*********************************************************************************************************
	 * cree un objet graduation suivant abscisse
	 */
	private BottomLinearScaleGrObj(String label, IUnitNode unitNode) {
		super(label, unitNode);
	}

	/*********************************************************************************************************
	 * cree un objet graduation suivant abscisse
	 */
	private BottomLinearScaleGrObj(String label, IUnitNode unitNode, IROValueNode<Boolean> isTitleHiddenNode) {
		super(label, unitNode, isTitleHiddenNode);
		this.isTitleHiddenNode = isTitleHiddenNode;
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
		// Decides which bound is passed to DrawCtx first, from the sign of the mapped axis along
		// the chosen screen direction.
		boolean direct = horiz ? axex.getX() > 0. : axex.getY() > 0.;
		// Without a unit node, the bounds stay in raw units.
		if (null != getUnit()) {
			xmin = getUnit().getDisplayed(xmin);
			xmax = getUnit().getDisplayed(xmax);
		}

		// Passed to DrawCtx; false whenever no node was given.
		boolean isTitleHidden = isTitleHiddenNode != null ? isTitleHiddenNode.getValue() : false;

		if (horiz) {
			ALinearScaleGrObj.DrawCtx ech = new ALinearScaleGrObj.DrawCtx(gima.getFontMetrics(),
					direct ? xmin : xmax, direct ? xmax : xmin, ctx_ro.getDrawWidth(), ctx_ro.getBmargin(), isTitleHidden);
			// Puts the origin at the left margin, one pixel below the plot's bottom edge. The band
			// is as tall as the bottom margin and is drawn with orientation -1.
			AffineTransform tr = new AffineTransform(1., 0., 0., 1., ctx_ro.getLmargin(),
					ctx_ro.getDrawHeight() + ctx_ro.getTmargin() + 1.);
			gima.transform(tr);
			ech.draw(gima, -1);
		} else {
			ALinearScaleGrObj.DrawCtx ech = new ALinearScaleGrObj.DrawCtx(gima.getFontMetrics(), direct ? xmax : xmin,
					direct ? xmin : xmax, ctx_ro.getDrawHeight(), ctx_ro.getLmargin(), isTitleHidden);
			// A quarter turn makes drawing x run up the screen from the plot's bottom-left corner
			// and drawing y run right. The bounds are swapped relative to the horizontal case, the
			// band uses the left margin, and the orientation is 1.
			AffineTransform tr = new AffineTransform(0., -1., 1., 0., ctx_ro.getLmargin(),
					ctx_ro.getDrawHeight() + ctx_ro.getTmargin());
			gima.transform(tr);
			ech.draw(gima, 1);
		}
	}

} // End BottomLinearScaleGrObj
