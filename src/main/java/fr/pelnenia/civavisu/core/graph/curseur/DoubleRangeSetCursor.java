/*
 * Draws a rectangular cursor over a plot from two interval nodes, one horizontal and one vertical,
 * and lets the user edit them with the mouse. draw renders a rectangle when both intervals are
 * set, or two lines spanning the whole view when only one is, plus an optional title box placed by
 * getLabelShape. With Ctrl or Shift held, mouseMoved shows a resize cursor near an edge.
 * mousePressed grabs edges within EPAISSEUR_CONTOUR draw units, mouseDragged resizes them (or
 * translates with Shift) and writes the intervals back in user coordinates, and mouseReleased ends
 * the grab. Node changes reach notifyUpdate through the inner listener.
 */
package fr.pelnenia.civavisu.core.graph.curseur;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.civavisu.core.graph.GrObj;
import fr.pelnenia.civavisu.core.ui.CvView;
import fr.pelnenia.xtools.dn.ADataNodeListener;
import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.geom.g1d.Interval;
import fr.pelnenia.xtools.geom.g2d.Point2d;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Stroke;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

public class DoubleRangeSetCursor extends GrObj
{
	/**
	 * Readers check both the node and its value for null, and treat a missing interval as an
	 * unbounded axis.
	 */
	private final IValueNode<Interval> hRangeNode;
	private final IValueNode<Interval> vRangeNode;

	private Color color = Color.RED;
	/**
	 * Null keeps whatever stroke the graphics passed to draw already has.
	 */
	private Stroke stroke = null;
	private String title;
	
	/**
	 * Used both as the border inset of the label box and as the hit tolerance, in draw units, for
	 * grabbing an edge.
	 */
	private static final int EPAISSEUR_CONTOUR = 2;
	
	// constantes geometriques
	private static final int MARGE_LABEL = 2;
	/**
	 * Static, so one font instance is shared by every cursor.
	 */
	private static final Font fontLabel = new Font("SansSerif", Font.PLAIN, 10);;

	public DoubleRangeSetCursor(final IValueNode<Interval> hRangeNode, final IValueNode<Interval> vRangeNode )
	{
		// ranges
		this.vRangeNode = vRangeNode;
		this.hRangeNode = hRangeNode;
		// listener
		lst.listenTo(hRangeNode);
		lst.listenTo(vRangeNode);
	}
	
	public void setColor(Color color)
	{
		this.color = color;
		notifyUpdate();
	}
	
    public void setStroke(Stroke stroke) 
	{
		this.stroke = stroke;
		notifyUpdate();
	}
	
	public void setTiltle(String title)
	{
		this.title = title;
		notifyUpdate();
	}

	@Override
	public void releaseResources()
	{
		if (null != lst) {
			lst.stopListening(hRangeNode);
			lst.stopListening(vRangeNode);
		}
		// After release, range changes no longer trigger a repaint, and the null check turns a
		// second call into a no-op.
		lst = null;
	}

	@Override
	public void draw(Graphics2D g_ro, CoordContext ctx_ro)
	{
		if (!isVisible())
			return;
		// Works on a copy so the colour, stroke and font set below never reach the caller's
		// graphics; the finally block disposes it.
		final Graphics2D gr = (Graphics2D)g_ro.create();
		try 
		{
			gr.setColor(color);
			if (stroke!=null)
				gr.setStroke(stroke);
			final Interval vLim = (null!= vRangeNode ? vRangeNode.getValue(): null);
			final Interval hLim = (null!= hRangeNode ? hRangeNode.getValue(): null);
			if (null!=vLim && null!=hLim) {
				// Corners (hMin,vMin) and (hMax,vMax) are transformed in place; min and abs
				// normalise because the transform may flip an axis, e.g. corners mapped to
				// (100,200) and (300,50) give x=100, y=50, w=200, h=150.
				double pts[] = new double[] { hLim.getMin(), vLim.getMin(), hLim.getMax(), vLim.getMax() };
				ctx_ro.getUser2DrawTransform().transform(pts, 0, pts, 0, 2); // in place
				final double xmin = Math.min(pts[0], pts[2]);
				final double ymin = Math.min(pts[1], pts[3]);
				final double w = Math.abs(pts[2]-pts[0]);
				final double h = Math.abs(pts[3]-pts[1]);
				gr.draw(new Rectangle2D.Double(xmin, ymin, w, h));
			}
			else if (null!=vLim) {
				// Only a vertical range: x takes the view's full user extent, so two horizontal
				// lines cross the view at vMin and vMax.
				double pts[] = new double[] { ctx_ro.getXmin(), vLim.getMin(), ctx_ro.getXmax(), vLim.getMax() };
				ctx_ro.getUser2DrawTransform().transform(pts, 0, pts, 0, 2); // in place
				gr.drawLine((int)pts[0],(int)pts[1], (int)pts[2],(int)pts[1]);
				gr.drawLine((int)pts[0],(int)pts[3], (int)pts[2],(int)pts[3]);
			}
			else if (null!=hLim) {
				// Only a horizontal range: two vertical lines at hMin and hMax span the view's
				// full height.
				double pts[] = new double[] { hLim.getMin(), ctx_ro.getYmin(), hLim.getMax(), ctx_ro.getYmax() };
				ctx_ro.getUser2DrawTransform().transform(pts, 0, pts, 0, 2); // in place
				gr.drawLine((int)pts[0],(int)pts[1], (int)pts[0],(int)pts[3]);
				gr.drawLine((int)pts[2],(int)pts[1], (int)pts[2],(int)pts[3]);
			}
			// Drawn after the shape so the label box covers it.
			if (title!=null)
				drawCursorLabel(gr, ctx_ro);
		} finally {
			gr.dispose();
		}
	}
	private Rectangle2D drawCursorLabel(Graphics2D g2d , CoordContext ctx_ro)
	{
		// getLabelShape cannot return null here because draw calls this only with a non-null
		// title.
		final Rectangle2D rectLabel = getLabelShape(ctx_ro);
		// initialisation du mode de dessin
		g2d.setPaintMode();
		// remplissage blanc
		final Color savcol = g2d.getColor();
		g2d.setColor(Color.WHITE);
		g2d.fill(rectLabel);
		g2d.setColor(savcol);

		// recup de la grandeur de la fonte
		final CvView view = getDestinationComponent();
		final FontMetrics fmLabel = view.getFontMetrics(fontLabel);

		float x = (float) (rectLabel.getX() + MARGE_LABEL);
		// Baseline sits MARGE_LABEL plus the descent above the box bottom, so descenders stay
		// inside the white fill.
		float y = (float) (rectLabel.getY() + rectLabel.getHeight() - MARGE_LABEL - fmLabel.getDescent());

		// tracage du texte
		if (color != null) {
			g2d.setColor(color);
		}
		g2d.setFont(fontLabel);
		g2d.drawString(title, x, y);

		return rectLabel;
	}
	private Rectangle2D getLabelShape(CoordContext ctx)
	{
		if (title == null) return null;
		
		final AffineTransform tr = ctx.getUser2DrawTransform();

		// recup de la grandeur de la fonte
		final CvView view = getDestinationComponent();
		final FontMetrics fmLabel = view.getFontMetrics(fontLabel);

		final int cxLabel = fmLabel.stringWidth(title);
		final int cyLabel = fmLabel.getAscent() + fmLabel.getDescent();
		Point2d ptCurseur = null;

		double x,y;
		// The label is anchored at (hMin, vMin) in user coordinates, falling back to the view
		// minimum on an axis without a range.
		if (null!=hRangeNode && null!=hRangeNode.getValue())
			x=hRangeNode.getValue().getMin();
		else x=ctx.getXmin();
		if (null!=vRangeNode && null!=vRangeNode.getValue())
			y=vRangeNode.getValue().getMin();
		else y=ctx.getYmin();
		ptCurseur = new Point2d(x,y);
		
		ptCurseur=ptCurseur.getTransformed(tr);		
		
		// Box width is text width plus margins and borders; with text 40 wide that is 48, and if
		// the anchor is at x=780 in an 800-wide area the box moves left by 48 to [732,780].
		Interval labxrange = new Interval(ptCurseur.getX(), ptCurseur.getX() + cxLabel + 2*MARGE_LABEL + 2*EPAISSEUR_CONTOUR);
		if (labxrange.getMax() > ctx.getDrawWidth()) labxrange = labxrange.getTranslated(- labxrange.getDelta());

		
		Interval labyrange = new Interval(ptCurseur.getY(), ptCurseur.getY() + cyLabel + 2*MARGE_LABEL + 2*EPAISSEUR_CONTOUR);
		if (labyrange.getMax() > ctx.getDrawHeight()) labyrange = labyrange.getTranslated(- labyrange.getDelta());

		// The border is removed from each side, so the example box becomes x=734, width 44.
		return new Rectangle2D.Double(labxrange.getMin()+EPAISSEUR_CONTOUR, labyrange.getMin()+EPAISSEUR_CONTOUR,
				labxrange.getLength()-2*EPAISSEUR_CONTOUR, labyrange.getLength()-2*EPAISSEUR_CONTOUR);
	}

	// graphique rectangle selecteur
	private boolean selEnCours = false;
	/**
	 * Press-time bounds in draw coordinates, infinite on an axis without a range; resizing never
	 * changes them during a drag, while translation moves them on every drag event.
	 */
	final private double[] startRect = new double[4];//Xmin,Ymin, Xmax, Ymax
	/**
	 * At most one flag per axis is set, because each axis tests min before max with else.
	 */
	final private boolean[] boundChange = new boolean[4]; //Xmin, Ymin, Xmax, Ymax
	
	@Override
	public boolean mousePressed(MouseEvent evt, CoordContext ctx_ro)
	{
		if (!isVisible() || !isActive()) return false;

		if (evt.getButton() == MouseEvent.BUTTON1) {
			// Only the left button with Ctrl or Shift can start a grab.
			if (((evt.getModifiersEx() & MouseEvent.CTRL_DOWN_MASK) != 0) || ((evt.getModifiersEx() & MouseEvent.SHIFT_DOWN_MASK) != 0)) {
				if (!selEnCours) {
					// init rect 
					final Interval vLim = (null!= vRangeNode ? vRangeNode.getValue(): null);
					final Interval hLim = (null!= hRangeNode ? hRangeNode.getValue(): null);
					startRect[0] = (null!=hLim ? hLim.getMin(): Double.NEGATIVE_INFINITY);
					startRect[1] = (null!=vLim ? vLim.getMin(): Double.NEGATIVE_INFINITY);
					startRect[2] = (null!=hLim ? hLim.getMax(): Double.POSITIVE_INFINITY);
					startRect[3] = (null!=vLim ? vLim.getMax(): Double.POSITIVE_INFINITY);
					// Infinite bounds can never fall within the tolerance, so an axis without a
					// range cannot be grabbed.
					ctx_ro.getUser2DrawTransform().transform(startRect, 0, startRect, 0, 2);
					
					final Point p=evt.getPoint();
					final double[] startPt = new double[] {p.x, p.y};
					ctx_ro.getDev2DrawTransform().transform(startPt, 0, startPt, 0, 1); // in place

					boolean startSel = false;
					// Test de selection
					final double delta=EPAISSEUR_CONTOUR; // precision 
					boundChange[0] = boundChange[1] = boundChange[2] = boundChange[3] = false;
					// If the range is narrower than the tolerance, the min edge wins.
					if (Math.abs(startRect[0]-startPt[0]) < delta) { // horiz
						startSel = true;
						boundChange[0] = true;
					}
					else if (Math.abs(startRect[2]-startPt[0]) < delta) { // horiz
						startSel = true;
						boundChange[2] = true;
					}
					if (Math.abs(startRect[1]-startPt[1]) < delta) {
						startSel = true;
						boundChange[1] = true;
					}
					else if (Math.abs(startRect[3]-startPt[1]) < delta) {
						startSel = true;
						boundChange[3] = true;
					}

					if (startSel) {
						selEnCours = true;
						// Grabbing routes the following drag and release events here until
						// mouseReleased calls stopGrabEvents.
						startGrabEvents();
						return true;
					}
				}
			}
		}
		return false;
	}
	/**
	 * Set by mouseMoved: vertChange when the mouse is near an x edge, horizChange when it is near
	 * a y edge.
	 */
	private boolean vertChange = false;
	private boolean horizChange = false;

	@Override
	public boolean mouseMoved(MouseEvent evt, CoordContext ctx_ro)
	{
		if (!isVisible() || !isActive()) return false;

		if (((evt.getModifiersEx() & MouseEvent.CTRL_DOWN_MASK) != 0) || ((evt.getModifiersEx() & MouseEvent.SHIFT_DOWN_MASK) != 0)) {
			// During a grab the flags are left untouched, so getCurrentCursor keeps the cursor
			// shown when the grab began.
			if (selEnCours)
				return false;
			// test modif
			final Interval vLim = (null!= vRangeNode ? vRangeNode.getValue(): null);
			final Interval hLim = (null!= hRangeNode ? hRangeNode.getValue(): null);
			final double[] curRect = new double[4];
			curRect[0] = (null!=hLim ? hLim.getMin(): Double.NEGATIVE_INFINITY);
			curRect[1] = (null!=vLim ? vLim.getMin(): Double.NEGATIVE_INFINITY);
			curRect[2] = (null!=hLim ? hLim.getMax(): Double.POSITIVE_INFINITY);
			curRect[3] = (null!=vLim ? vLim.getMax(): Double.POSITIVE_INFINITY);
			ctx_ro.getUser2DrawTransform().transform(curRect, 0, curRect, 0, 2);
					
			final Point p=evt.getPoint();
			final double[] mousePt = new double[] {p.x, p.y};
			ctx_ro.getDev2DrawTransform().transform(mousePt, 0, mousePt, 0, 1); // in place

			// Test de selection
			final double delta=EPAISSEUR_CONTOUR; // precision 
			vertChange =  horizChange = false;
			// Unlike mousePressed, either edge of an axis counts, with no precedence.
			if (Math.abs(curRect[0]-mousePt[0]) < delta || Math.abs(curRect[2]-mousePt[0]) < delta) { // horiz
				vertChange = true;
			}
			if (Math.abs(curRect[1]-mousePt[1]) < delta || Math.abs(curRect[3]-mousePt[1]) < delta) {
				horizChange = true;
			}
			if (vertChange && horizChange) {
				getDestinationComponent().setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
				return true;
			}
			else if (vertChange) {
				getDestinationComponent().setCursor(Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR));
				return true;
			}
			else if (horizChange) {
				getDestinationComponent().setCursor(Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR));
				return true;
			}
		}
		return false;
	}
	@Override
	public Cursor getCurrentCursor(CoordContext ctx)
	{
		// A cursor is supplied only while a grab is in progress.
		if (!selEnCours) return null;
		
		if (vertChange && horizChange)
			return Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR);
		else if (vertChange)
			return Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR);
		else if (horizChange)
			return Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR);
		return null;
	}

	@Override
	public boolean mouseDragged(MouseEvent e, CoordContext ctx_ro) {
		if (selEnCours) {
			final Point p=e.getPoint();
			final double[] dpt = new double[] {p.x, p.y};
			ctx_ro.getDev2DrawTransform().transform(dpt, 0, dpt, 0, 1); // in place
			double[] targetRect =null;
			final int modifiers = e.getModifiersEx();
			// Translation moves both edges of a grabbed axis so that edge follows the mouse, e.g.
			// bounds 100 and 150 with the min grabbed and the mouse at 120 become 120 and 170.
			if ((modifiers & MouseEvent.SHIFT_DOWN_MASK) != 0) { // translation
				if (boundChange[0]) {
					final double delta=dpt[0]-startRect[0];
					startRect[0] += delta;
					startRect[2] += delta;
				}
				else if (boundChange[2]) {
					final double delta=dpt[0]-startRect[2];
					startRect[0] += delta;
					startRect[2] += delta;
				}
				if (boundChange[1]) {
					final double delta=dpt[1]-startRect[1];
					startRect[1] += delta;
					startRect[3] += delta;
				}
				else if (boundChange[3]) {
					final double delta=dpt[1]-startRect[3];
					startRect[1] += delta;
					startRect[3] += delta;
				}
				targetRect = startRect.clone();
			}
			else {
				// resize
				targetRect = startRect.clone();
				if (boundChange[0]) {
					targetRect[0] = dpt[0];
				}
				else if (boundChange[2]) {
					targetRect[2] = dpt[0];
				}
				if (boundChange[1]) {
					targetRect[1] = dpt[1];
				}
				else if (boundChange[3]) {
					targetRect[3] = dpt[1];
				}
			}
			// Back to user coordinates; an axis with infinite bounds is not written, and min/max
			// reorder an edge dragged past its opposite, e.g. 5 and 2 give [2,5].
			ctx_ro.getDraw2UserTransform().transform(targetRect, 0, targetRect, 0, 2);
			if (!Double.isInfinite(targetRect[0]) && !Double.isInfinite(targetRect[2]))
				hRangeNode.setValue(new Interval(Math.min(targetRect[0],targetRect[2]), Math.max(targetRect[0],targetRect[2])));
			if (!Double.isInfinite(targetRect[1]) && !Double.isInfinite(targetRect[3]))
				vRangeNode.setValue(new Interval(Math.min(targetRect[1],targetRect[3]), Math.max(targetRect[1],targetRect[3])));
			return true;
		}
		return false;
	}
	@Override
	public boolean mouseReleased(MouseEvent e, CoordContext ctx_ro) {
		// Only the left button ends a grab.
		if ((e.getButton() == MouseEvent.BUTTON1)) {
			if (selEnCours) {
				selEnCours = false;
				stopGrabEvents();
				return true;
			}
		}
		return false;
	}

	////// RangeListener
	private class RangeListener extends ADataNodeListener
	{
		@Override
		protected void postProcessTransaction() {
			// Repaints after each transaction on a watched node, including writes made by
			// mouseDragged.
			DoubleRangeSetCursor.this.notifyUpdate();
		}
	}
	private RangeListener lst = new RangeListener();

	/**
	 * The cast is needed: without it the call resolves to this same overload and recurses forever.
	 */
	public void setStroke(BasicStroke basicStroke) {
		setStroke((Stroke) basicStroke);
	}
}
