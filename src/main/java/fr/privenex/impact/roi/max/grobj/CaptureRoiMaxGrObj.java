/*
 * Draws a max marker as an X-shaped cross at the position held by its context, in the color held
 * by its context, and skips drawing when isVisible() is false; the base class receives the
 * context's visibility node.
 */
package fr.privenex.impact.roi.max.grobj;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.impact.presenter.tools.graphic.base.ACaptureGrObj;
import fr.privenex.impact.roi.math.CapturePoint2D;
import fr.privenex.impact.roi.max.ICaptureRoiMaxContext;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;

public class CaptureRoiMaxGrObj extends ACaptureGrObj {
	
	private final ICaptureRoiMaxContext context;

	public CaptureRoiMaxGrObj(final ICaptureRoiMaxContext context) {
		super(context.getVisibilityNode());
		this.context = context;

		// Position and color are registered as dependencies, so the object is tied to those nodes
		// as well as to visibility.
		addDependency(context.getPositionNode());
		addDependency(context.getColorNode());
	}

	public ICaptureRoiMaxContext getContext() {
		return context;
	}

	@Override
	public void releaseResources() {
		super.releaseResources();
		// The graphic object owns its context: releasing it also releases the context, after the
		// base resources.
		context.releaseContext();
	}

	@Override
	public void draw(final Graphics2D gr, final CoordContext ctx) {
		if (!isVisible()) {
			return;
		}

		CapturePoint2D capturePoint2D = context.getPositionNode().getValue();
		Point2D point2d = new Point2D.Double(capturePoint2D.getX(), capturePoint2D.getY());
		// Converts user coordinates to drawing coordinates in place, so the cross size below is in
		// drawing units, not data units.
		ctx.getUser2DrawTransform().transform(point2d, point2d);
		gr.setColor(context.getColorNode().getValue());
		// Half-width of the cross is 10 units, so a point mapped to (100, 50) gives lines from
		// (90, 40) to (110, 60) and from (90, 60) to (110, 40).
		float dd = 5 * 2.0f;
		gr.drawLine((int) (point2d.getX() - dd), (int) (point2d.getY() - dd), (int) (point2d.getX() + dd),
				(int) (point2d.getY() + dd));
		gr.drawLine((int) (point2d.getX() - dd), (int) (point2d.getY() + dd), (int) (point2d.getX() + dd),
				(int) (point2d.getY() - dd));
	}

}
