/*
 * Draws the depth scale for the plot's x range, placed by where that axis lands on screen. The x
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
 * {@link IGraphicObject2D} utilisé pour afficher en bas un axe (x) de profondeur d'acquisition ultrasonore.
 */
public class BottomDepthScaleGrObj extends ADepthScaleGrObj {

	public static BottomDepthScaleGrObj build(String label, IUnitNode unitNode, IScaleAlgo scaleAlgo) {
		return new BottomDepthScaleGrObj(label, unitNode, scaleAlgo);
	}

	private BottomDepthScaleGrObj(String label, IUnitNode unitNode, IScaleAlgo scaleAlgo) {
		super(label, unitNode, scaleAlgo);
	}

	private BottomDepthScaleGrObj(
			String label, 
			IUnitNode unitNode, 
			IROValueNode<Boolean> isTitleHiddenNode,
			IScaleAlgo scaleAlgo) {
		super(label, unitNode, isTitleHiddenNode, scaleAlgo);
	}

	///////////////// Interfaces  d'affichage ////////////////////////////////////////

	@Override
	protected boolean isHorizontal(CoordContext ctx_ro) {
		double xmin = ctx_ro.getXmin();
		double xmax = ctx_ro.getXmax();

		// A rotating view transform can map the user x axis onto screen y. This vector shows where
		// it lands.
		Vector2d axex = new Vector2d(xmax-xmin,0).getTransformed(ctx_ro.getUser2DrawTransform());

		// Equal magnitudes count as vertical. A transformed vector of (0, -200) is also vertical.
		return Math.abs(axex.getX()) > Math.abs(axex.getY());
	}

	/** Dessine l'échelle selon l'orientation de l'axe à l'écran */
	@Override
	protected void fillGraphic2D(Graphics2D gima, CoordContext ctx_ro) {
		double xmin = ctx_ro.getXmin();
		double xmax = ctx_ro.getXmax();

		Vector2d axex = new Vector2d(xmax-xmin,0).getTransformed(ctx_ro.getUser2DrawTransform());

		boolean horiz = isHorizontal(ctx_ro);
		// direct is true when increasing x moves right, or up when the axis is vertical.
		boolean direct = horiz ? axex.getX()>0 : axex.getY()<0;

		if(horiz) { // Axis horizontal sur l'écran
			// Horizontal case: the scale spans the draw width and uses the bottom margin for ticks
			// and labels.
			AScaleGrObj.IDrawContext ech = new ADepthScaleGrObj.DrawContext(gima.getFontMetrics(), xmin, xmax,
					ctx_ro.getDrawWidth(), ctx_ro.getBmargin(), isTitleHidden(), direct); 
			// Moves the origin to the left margin, one pixel below the plot area (top margin plus
			// draw height plus one).
			AffineTransform tr = new AffineTransform(1, 0, 0, 1, ctx_ro.getLmargin(), ctx_ro.getDrawHeight()+ctx_ro.getTmargin()+1);
			gima.transform(tr);
			// Orientation -1 makes dy positive and base the margin minus one, so labels sit below
			// the moved origin.
			ech.draw(gima, -1);
		} else { // Axis vertical sur l'écran
			// Vertical case: the scale spans the draw height and uses the left margin instead.
			AScaleGrObj.IDrawContext ech = new ADepthScaleGrObj.DrawContext(gima.getFontMetrics(), xmin, xmax,
					ctx_ro.getDrawHeight(), ctx_ro.getLmargin(), isTitleHidden(), direct); 
			// The matrix sends local x to screen up and local y to screen right, from the plot's
			// bottom-left corner. The scale therefore runs upward along the left edge.
			AffineTransform tr = new AffineTransform(0, -1, 1, 0, ctx_ro.getLmargin(), ctx_ro.getDrawHeight()+ctx_ro.getTmargin());
			gima.transform(tr);
			// Orientation 1 makes dy and base negative, which in this rotated frame moves labels
			// left, into the left margin.
			ech.draw(gima, 1);
		}
	}
}
