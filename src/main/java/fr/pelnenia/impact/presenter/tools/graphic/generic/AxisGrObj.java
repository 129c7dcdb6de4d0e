/*
 * Draws an infinite line from a node as a visible segment in draw coordinates. The line is clipped
 * to the user bounds of the current view, transformed once, and stroked with the main color and
 * stroke. Before that it can draw a second line one unit beside it in another color, and a 20-wide
 * band that fades out on both sides when highlighted. Every drawing value is read from its node at
 * draw time, and the constructor registers each supplied node as a dependency. getDistanceTo
 * measures from the pointer to the transformed line, both in draw coordinates.
 */
package fr.pelnenia.impact.presenter.tools.graphic.generic;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.presenter.tools.graphic.StrokeFactory;
import fr.pelnenia.impact.presenter.tools.graphic.base.ACaptureGrObj;
import fr.pelnenia.xtools.geom.g2d.Droite2d;
import fr.pelnenia.xtools.geom.g2d.GeomUtils;
import fr.pelnenia.xtools.geom.g2d.Point2d;
import fr.pelnenia.xtools.geom.g2d.Segment2d;
import fr.pelnenia.xtools.geom.g2d.Vector2d;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.LinearGradientPaint;
import java.awt.Point;
import java.awt.Stroke;

public class AxisGrObj extends ACaptureGrObj {

	/**
	 * Shared by every instance built without an explicit stroke node: a constant width-1 stroke.
	 */
	private static final IRONode<Stroke> DEFAULT_STROKE_NODE = NodeFactory.getInstance().createExternalNode(StrokeFactory.createStroke(1.f));
	private static final IRONode<Boolean> DEFAULT_HIGHLIGHT_NODE = NodeFactory.getInstance().getFalseConstNode();

	private final IRONode<Droite2d> axisNode;
	private final IRONode<Color> colorNode;
	/**
	 * May be null; when it is, no offset line is drawn and no dependency is registered for it.
	 */
	private final IRONode<Color> colorBisNode;
	private final IRONode<Stroke> strokeNode;
	private final IRONode<Boolean> highlightNode;

	public AxisGrObj(IRONode<Droite2d> axisNode, IRONode<Color> colorNode, IRONode<Boolean> visibleNode) {
		this(axisNode, colorNode, DEFAULT_STROKE_NODE, visibleNode);
	}

	public AxisGrObj(IRONode<Droite2d> axisNode, IRONode<Color> colorNode, IRONode<Stroke> strokeNode, IRONode<Boolean> visibleNode) {
		// Passes a null second color and the constant false highlight node, so objects built this
		// way draw one plain line.
		this(axisNode, colorNode, null, strokeNode, DEFAULT_HIGHLIGHT_NODE, visibleNode);
	}

	public AxisGrObj(IRONode<Droite2d> axisNode, IRONode<Color> colorNode, IRONode<Color> colorBisNode, IRONode<Stroke> strokeNode, IRONode<Boolean> highlightNode, IRONode<Boolean> visibleNode) {
		super(visibleNode);

		this.axisNode = axisNode;
		this.colorNode = colorNode;
		this.colorBisNode = colorBisNode;
		this.strokeNode = strokeNode;
		this.highlightNode = highlightNode;

		addDependency(axisNode);
		addDependency(colorNode);
		addDependency(strokeNode);
		addDependency(highlightNode);

		if (colorBisNode != null) {
			addDependency(colorBisNode);
		}
	}

	/**
	 * Tests whether value lies within a relative tolerance of valueRef; the swap keeps m1 as the
	 * lower bound when valueRef is negative, e.g. valueRef -10 and ratio 0.1 give m1 -11 and m2
	 * -9.
	 */
	boolean around(double value, double valueRef, double ratioPrecision) {
		double m1 = valueRef * (1d + ratioPrecision);
		double m2 = valueRef * (1d - ratioPrecision);

		if (m1 > m2) {
			double v = m2;
			m2 = m1;
			m1 = v;
		}

		return m1 <= value && value <= m2;
	}

	@Override
	public void draw(Graphics2D g_ro, CoordContext ctx) {
		if (!isVisible()) {
			return;
		}

		Droite2d  axis  = axisNode.getValue();
		// Keeps only the part of the line inside the visible user bounds; the result is null when
		// the line misses the view.
		Segment2d segment = ctx.getUserBounds().clip(axis);

		// Exit if no axis to draw.
		if (segment == null) {
			return;
		}

		// The segment is transformed once, and its endpoints serve both the highlight band and the
		// main line.
		Segment2d trSegment = segment.getTransformed(ctx.getUser2DrawTransform());

		Point2d trPoint1 = trSegment.getOrigine();
		Point2d trPoint2 = trSegment.getExtremite();

		double x1 = trPoint1.getX();
		double y1 = trPoint1.getY();
		double x2 = trPoint2.getX();
		double y2 = trPoint2.getY();

		// Drawing on a copy keeps the color, paint and stroke changes away from the caller's
		// Graphics2D; the copy is disposed at the end.
		Graphics2D gr = (Graphics2D) g_ro.create();

		Color  color     = colorNode.getValue();
		Stroke stroke    = strokeNode.getValue();
		boolean highlight = highlightNode.getValue();

		if (colorBisNode != null) {
			Color colorBis  = colorBisNode.getValue();
			Droite2d trAxis = axis.getTransformed(ctx.getUser2DrawTransform());
			Vector2d normal = trAxis.getNormal();
			int add = 1;
			// Moves the whole segment by `add` times the normal of the transformed axis, giving a
			// parallel line beside the main one; it is drawn first, so the main line covers it
			// where they overlap.
			Segment2d trBisSegment = trSegment.getTranslated(normal.mult(add));
			Point2d start = trBisSegment.getOrigine();
			Point2d end = trBisSegment.getExtremite();
			gr.setColor(colorBis);
			gr.setStroke(stroke);
			gr.drawLine((int)start.getX(), (int)start.getY(), (int)end.getX(), (int)end.getY());

		}

		if (highlight) {
			// The gradient runs across the line along its normal, from -10 to +10 around the axis
			// point at parameter 0, with alpha 0, 127 and 0, so the wide stroke is most opaque at
			// the line and fades at its edges.
			Droite2d trAxis = axis.getTransformed(ctx.getUser2DrawTransform());
			Point2d origin  = trAxis.getPointAt(0d);
			Vector2d normal = trAxis.getNormal();

			Point2d start = origin.getTranslated(normal.mult(-10d));
			Point2d end   = origin.getTranslated(normal.mult( 10d));

			gr.setPaint(new LinearGradientPaint(
					(float) start.getX(),
					(float) start.getY(),
					(float) end.getX(),
					(float) end.getY(),
					new float[] { 0, 0.5f, 1 },
					new Color[] {
							new Color(color.getRed(), color.getGreen(), color.getBlue(), 0),
							new Color(color.getRed(), color.getGreen(), color.getBlue(), 127),
							new Color(color.getRed(), color.getGreen(), color.getBlue(), 0)
					}
			));
			gr.setStroke(StrokeFactory.createStroke(20.0F));
			gr.drawLine((int)x1, (int)y1, (int)x2, (int)y2);
		}

		// The main line is drawn last, so it stays on top of the offset line and the highlight
		// band.
		gr.setColor(color);
		gr.setStroke(stroke);
		gr.drawLine((int)x1, (int)y1, (int)x2, (int)y2);

		gr.dispose();
	}

	@Override
	public double getDistanceTo(CoordContext ctx, Point p) {
		// A missing axis gives an infinite distance, so this object is never the closest one.
		Droite2d droite = axisNode.getValue();
		if (droite == null)
			return Double.POSITIVE_INFINITY;
		Droite2d  trDroite   = droite.getTransformed(ctx.getUser2DrawTransform());
		// The pointer arrives in device coordinates and is moved into draw coordinates, the same
		// space as the transformed line.
		Point2d trPosition = new Point2d(p.getX(), p.getY()).getTransformed(ctx.getDev2DrawTransform());
		return GeomUtils.getDistance(trDroite, trPosition);
	}
}
