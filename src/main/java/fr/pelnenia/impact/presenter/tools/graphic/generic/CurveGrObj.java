/*
 * Plots a function y = f(x), given in user coordinates, across the whole visible x range. It takes
 * about one sample per draw unit of that range's width, maps each sample to draw coordinates and
 * joins the samples in one path. For picking, it evaluates the curve at the pointer's user x and
 * measures from the pointer to that single curve point in draw coordinates.
 */
package fr.pelnenia.impact.presenter.tools.graphic.generic;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.presenter.tools.graphic.StrokeFactory;
import fr.pelnenia.impact.presenter.tools.graphic.base.ACaptureGrObj;
import fr.pelnenia.xtools.geom.g1d.Interval;
import fr.pelnenia.xtools.geom.g2d.GeomUtils;
import fr.pelnenia.xtools.geom.g2d.Point2d;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Stroke;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;

public class CurveGrObj extends ACaptureGrObj {

	/**
	 * A shared width-1 stroke node, used when no stroke node is given.
	 */
	private static final IRONode<Stroke> DEFAULT_STROKE_NODE = NodeFactory.getInstance().createExternalNode(StrokeFactory.createStroke(1.f));

	private final IRONode<ICurve> curveNode;
	private final IRONode<Color>  colorNode;
	private final IRONode<Stroke> strokeNode;

	public CurveGrObj(IRONode<ICurve> curveNode, IRONode<Color> colorNode, IRONode<Boolean> visibleNode) {
		this(curveNode, colorNode, DEFAULT_STROKE_NODE, visibleNode);
	}

	public CurveGrObj(IRONode<ICurve> curveNode, IRONode<Color> colorNode, IRONode<Stroke> strokeNode, IRONode<Boolean> visibleNode) {
		super(visibleNode);

		this.curveNode = curveNode;
		this.colorNode = colorNode;
		this.strokeNode = strokeNode;

		addDependency(curveNode);
		addDependency(colorNode);
		addDependency(strokeNode);
	}

	@Override
	public void draw(Graphics2D g_ro, CoordContext ctx) {
		if (!isVisible()) {
			return;
		}

		ICurve curve = curveNode.getValue();

		if (curve == null) {
			return;
		}

		Graphics2D gr = (Graphics2D) g_ro.create();

		Color  color  = colorNode.getValue();
		Stroke stroke = strokeNode.getValue();

		gr.setColor(color);
		gr.setStroke(stroke);


		Interval xrange = ctx.getUserBounds().getXRange();

		Point2D minPoint = new Point2D.Double(xrange.getMin(), 0.0);
		Point2D maxPoint = new Point2D.Double(xrange.getMax(), 0.0);

		Point2D trMinPoint = new Point2D.Double();
		Point2D trMaxPoint = new Point2D.Double();

		ctx.getUser2DrawTransform().transform(minPoint, trMinPoint);
		ctx.getUser2DrawTransform().transform(maxPoint, trMaxPoint);

		// The sample count is the drawn length of the visible x range, rounded up, e.g. 399.2 draw
		// units give 400 samples.
		int pixelCount = (int) Math.ceil(trMinPoint.distance(trMaxPoint));

		GeneralPath curvePath = new GeneralPath();

		// draw pixel per pixel.
		for (int pixelIndex : MathUtil.count(pixelCount)) {

			// location x.
			double x = xrange.getValueAt((double) pixelIndex / (pixelCount - 1));

			// eval value at location.
			double y = curve.getY(x);

			// transform to draw coord.
			Point2D point   = new Point2D.Double(x, y);
			Point2D trPoint = new Point2D.Double();

			ctx.getUser2DrawTransform().transform(point, trPoint);

			// The first sample starts the path and each later sample extends it with a straight
			// segment.
			if (pixelIndex == 0) {
				curvePath.moveTo(trPoint.getX(), trPoint.getY());
			}
			else {
				curvePath.lineTo(trPoint.getX(), trPoint.getY());
			}
		}

		gr.draw(curvePath);

		gr.dispose();
	}

	@Override
	public double getDistanceTo(CoordContext ctx, Point p) {
		// Get curve
		ICurve curve = curveNode.getValue();
		// With no curve, the distance is infinite, so this object is never picked.
		if (curve == null)
			return Double.POSITIVE_INFINITY;

		// Get position
		Point2d pt  = new Point2d(p.getX(), p.getY());

		// Get X in the UserWorld
		double x = pt.getTransformed(ctx.getDev2UserTransform()).getX();
		// Evaluate y for this value of x
		double y = curve.getY(x);

		// Get the point on the curve in the DrawWorld
		Point2d trCurvePoint = new Point2d(x, y).getTransformed(ctx.getUser2DrawTransform());
		// Get the position in the DrawWorld
		Point2d  trPosition = pt.getTransformed(ctx.getDev2DrawTransform());

		// This is the gap to the curve point at the pointer's own x, not to the nearest point of
		// the curve, so it grows on steep parts.
		return GeomUtils.getDistance(trCurvePoint, trPosition);
	}

	/**
	 * A function from a user-space x to a user-space y, evaluated once per sample.
	 */
	public interface ICurve {
		double getY(double x);
	}
}
