/*
 * Draws the depth scale for the plot's y range, placed by where that axis lands on screen. The y
 * extent is mapped through the user-to-draw transform. If the result is mostly horizontal, the
 * scale runs along the bottom margin. Otherwise it is rotated to run up the left margin. Only the
 * static build is reachable from outside the class, and it uses the constructor without a
 * title-hidden node.
 */
package fr.pelnenia.civavisu.us.graph.scale;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.civavisu.us.graph.scale.algo.IScaleAlgo;
import fr.pelnenia.common.util.units.IUnitNode;
import fr.pelnenia.visudck.core.graph.scale.AScaleGrObj;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.geom.g2d.Vector2d;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;

/**
 * {@link IGraphicObject2D} utilisé pour afficher à gauche un axe (y) de profondeur d'acquisition ultrasonore.
 */
public class LeftDepthScaleGrObj extends ADepthScaleGrObj {

	public static LeftDepthScaleGrObj build(String label, IUnitNode unitNode, IScaleAlgo scaleAlgo) {
		return new LeftDepthScaleGrObj(label, unitNode, scaleAlgo);
	}

	private LeftDepthScaleGrObj(String label, IUnitNode unitNode, IScaleAlgo scaleAlgo) {
		super(label, unitNode, scaleAlgo);
	}

	private LeftDepthScaleGrObj(
			String label, 
			IUnitNode unitNode, 
			IROValueNode<Boolean> isTitleHiddenNode,
			IScaleAlgo scaleAlgo) {
		super(label, unitNode, isTitleHiddenNode, scaleAlgo);
	}

	///////////////// Interfaces  d'affichage ////////////////////////////////////////

	@Override
	protected boolean isHorizontal(CoordContext ctx_ro) {
		double ymax = ctx_ro.getYmax();
		double ymin = ctx_ro.getYmin();

		// In a rotated view the user y axis can land on screen x. This vector shows its on-screen
		// direction.
		Vector2d axey = new Vector2d(0, ymax-ymin).getTransformed(ctx_ro.getUser2DrawTransform());

		// Equal magnitudes count as vertical. For example, (0, -300) is vertical.
		return Math.abs(axey.getX()) > Math.abs(axey.getY());
	}

	/** Dessine l'échelle selon l'orientation de l'axe à l'écran */
	@Override
	protected void fillGraphic2D(Graphics2D gima, CoordContext ctx_ro) {
		double ymax = ctx_ro.getYmax();
		double ymin = ctx_ro.getYmin();

		Vector2d axey = new Vector2d(0,ymax-ymin).getTransformed(ctx_ro.getUser2DrawTransform());

		// Recomputes the same test as isHorizontal from the vector already at hand.
		boolean horiz = Math.abs(axey.getX()) > Math.abs(axey.getY());
		// direct is true when increasing y moves right, or up on screen when the axis is
		// vertical.
		boolean direct = horiz ? axey.getX()>0 : axey.getY()<0;

		if(horiz) { // Axis horizontal sur l'écran
			// Horizontal case: the y range is spread over the draw width, using the bottom margin.
			AScaleGrObj.IDrawContext ech = new ADepthScaleGrObj.DrawContext(gima.getFontMetrics(), ymin, ymax,
					ctx_ro.getDrawWidth(), ctx_ro.getBmargin(), isTitleHidden(), direct); 
			// Origin at the left margin, one pixel below the plot area, so ticks go into the
			// bottom margin.
			AffineTransform tr = new AffineTransform(1, 0, 0, 1, ctx_ro.getLmargin(), ctx_ro.getDrawHeight()+ctx_ro.getTmargin()+1);
			gima.transform(tr);
			// Orientation -1 gives positive dy and a base of margin minus one, placing labels
			// below the origin.
			ech.draw(gima, -1);
		} else { // Axis vertical sur l'écran
			// Vertical case: the y range is spread over the draw height, with the left margin for
			// labels.
			AScaleGrObj.IDrawContext ech = new ADepthScaleGrObj.DrawContext(gima.getFontMetrics(), ymin, ymax,
					ctx_ro.getDrawHeight(), ctx_ro.getLmargin(), isTitleHidden(), direct); 
			// The matrix maps local x to screen up and local y to screen right, from the plot's
			// bottom-left corner. The scale therefore climbs the left edge.
			AffineTransform tr = new AffineTransform(0, -1, 1, 0, ctx_ro.getLmargin(), ctx_ro.getDrawHeight()+ctx_ro.getTmargin());
			gima.transform(tr);
			// Orientation 1 makes dy and base negative, which in the rotated frame shifts labels
			// left, into the margin.
			ech.draw(gima, 1);
		}
	}
}
