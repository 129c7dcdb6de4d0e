/*
 * Draws a value cursor as a line across the plot, with an optional value label, and lets the user
 * drag it to change a Double value node. Subclasses map a value to a segment, a dragged point back
 * to a value, and supply the label rectangle and overall bounds. This class clips the segment to
 * the drawing area and keeps it for hit testing. The label is formatted with a unit-aware
 * formatter. Listeners on the value, unit and section nodes call redraw, which repaints the whole
 * content or just the old and new cursor areas. A drag runs mousePressed, mouseDragged,
 * mouseReleased, with the node marked adjusting throughout.
 */
package fr.pelnenia.civavisu.core.graph.curseur;

import fr.pelnenia.civa.annotation.InvokableFromConstructor;
import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.common.ui.fmt.UnitFormatter;
import fr.pelnenia.common.util.params.CivaParams;
import fr.pelnenia.common.util.units.IUnitNode;
import fr.pelnenia.xtools.dn.ANodeListener;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.pelnenia.xtools.geom.g1d.Interval;
import fr.pelnenia.xtools.geom.g2d.GeomUtils;
import fr.pelnenia.xtools.geom.g2d.Point2d;
import fr.pelnenia.xtools.geom.g2d.Segment2d;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyChangeEvent;
import java.text.ParseException;

import javax.swing.JFormattedTextField;

public abstract class AHVGraphCursor extends AStandardCursor {

	/**
	 * Padding in pixels added on each side of a shape's bounds by getBoundRect.
	 */
	static final int EPAISSEUR_CONTOUR = 2;

	protected static final Font fontLabel = new Font("SansSerif", Font.PLAIN, 10);

	/**
	 * True between a press on the cursor and its release; mouseDragged only changes the value
	 * while it is set.
	 */
	private boolean dragging = false;

	protected boolean cursorMgt = true;
	/**
	 * Copy of curseur.isSettable(), refreshed on a DataNodeSettable event; it also decides the
	 * enabled state and whether a press can start a drag.
	 */
	protected boolean settableValue;

	private final IUnitNode unitNode;

	protected EPositionLabel positionLabelUpDown;
	protected EPositionLabel positionLabelRightLeft;

	protected JFormattedTextField.AbstractFormatter labelFormatter;

	private final UnitNodeListener unitNodeListener = new UnitNodeListener();

	private final CursListener l = new CursListener();

	/**
	 * Last clipped segment in drawing coordinates, written by getLineShape and read by isOver;
	 * null until a line has been computed.
	 */
	private Segment2d drawpos = null;

	protected IValueNode<Double> curseur;

	/**
	 * Padded union of everything painted since the last partial redraw; redraw repaints this area
	 * and resets it to null.
	 */
	private Rectangle currentCursorBounds = null;

	/**
	 * Node whose value gives the width of the translucent band drawn while thickness is visible.
	 */
	private IROValueNode<Double> sectionNode;

	public AHVGraphCursor(final IValueNode<Double> curseur, final IUnitNode unitNode, final boolean curseurLabel, final boolean cursMgt, final EPositionLabel upDown, final EPositionLabel rightLeft) {
		super(curseurLabel);
		this.curseur = curseur;
		this.cursorMgt = cursMgt;
		this.positionLabelRightLeft = rightLeft;
		this.positionLabelUpDown = upDown;
		this.l.listenTo(curseur);
		this.settableValue = curseur.isSettable();
		this.setEnabled(this.settableValue);
		this.unitNode = unitNode;
		// build is overridable and runs here, before subclass field initialisers.
		this.labelFormatter = this.build(unitNode);
		if (unitNode != null) {
			this.unitNodeListener.listenTo(unitNode);
		}
	}

	@InvokableFromConstructor
	protected JFormattedTextField.AbstractFormatter build(final IUnitNode unitNode) {
		return new UnitFormatter(unitNode);
	}

	/**
	 * Replaces the section node and stops listening to the old one; listening to the new one
	 * starts in setThicknessVisible.
	 */
	public void initSectionNode(final IROValueNode<Double> sectionNode) {
		if (this.sectionNode != null) {
			this.l.stopListening(this.sectionNode);
		}
		this.sectionNode = sectionNode;
	}

	/**
	 * Section changes trigger redraws only while the band is shown; the super call stores the flag
	 * and redraws first.
	 */
	@Override
	public void setThicknessVisible(final boolean visible) {
		super.setThicknessVisible(visible);
		if (visible) {
			this.l.listenTo(this.sectionNode);
		} else {
			this.l.stopListening(this.sectionNode);
		}
	}
	
	/**
	 * Returns the clipped line without the label, or null when no coordinate context is current.
	 */
	Shape getCurseurShapeWithoutLabel() {
		final CoordContext ctx = this.getCurrentCoordContext();
		if (ctx==null)
			return null;
		return this.getLineShape(ctx);		
	}
	
	public Shape getCurseurShape() {
		final CoordContext ctx = this.getCurrentCoordContext();
		if (ctx==null)
			return null;
		return this.getCurseurBounds(ctx);
	}

	protected abstract void ensureLabelVisibility(final Shape shp, final EPositionLabel pos);

	/**
	 * Stops the value and unit node listeners.
	 */
	@Override
	public void releaseResources() {
		this.l.stopListening(this.curseur);
		if (this.unitNode != null) {
			this.unitNodeListener.stopListening(this.unitNode);
		}
	}


	@Override
	public void draw(final Graphics2D graphics, final CoordContext ctx) {
		if (ctx == null) {
			return;
		}
		if (!this.isVisible()) {
			return;
		}
		// Line and label bounds are added to currentCursorBounds so the next partial redraw also
		// erases what is drawn now.
		final Shape s = this.drawCursorLine(graphics, ctx);
		if (s != null) {
			if (this.currentCursorBounds != null) {
				java.awt.Rectangle.union(this.currentCursorBounds, getBoundRect(s), this.currentCursorBounds);
			} else {
				this.currentCursorBounds = getBoundRect(s);
			}
		}
		final java.awt.geom.Rectangle2D r2d = this.drawCursorLabel(graphics, ctx);
		if (r2d != null) {
			if (this.currentCursorBounds != null) {
				java.awt.Rectangle.union(this.currentCursorBounds, r2d, this.currentCursorBounds);
			} else {
				this.currentCursorBounds = r2d.getBounds();
			}

		}
	}


	protected abstract double getDraggedCursVal(final CoordContext ctx, final Point2D curPov);

	@Override
	public boolean mouseDragged(final MouseEvent mouseevent, final CoordContext ctx) {
		if (ctx == null) {
			return false;
		}
		boolean catched = this.isEnabled() && this.isVisible();
		if (!catched) {
			return false;
		}
		// Only a drag started on the cursor by mousePressed moves the value.
		if (!this.dragging) {
			return false;
		}

		final Point p = mouseevent.getPoint();
		// Each move maps the device point to a value through the subclass and writes it to the
		// node at once.
		this.curseur.setValue(this.getDraggedCursVal(ctx, new Point2D.Double(p.x, p.y)));
		return true;
	}

	@Override
	public boolean mousePressed(final MouseEvent mouseevent, final CoordContext ctx_ro) {
		if (ctx_ro == null) {
			return false;
		}
		boolean catched = this.isEnabled() && this.isVisible();
		if (!catched) {
			return false;
		}
		// A press is caught only when the value is settable and the point lies within the hit
		// tolerance of the drawn line.
		catched = this.settableValue && this.isOver(ctx_ro, mouseevent.getPoint());
		if (catched) {
			this.dragging = true;
			// The node stays adjusting for the whole drag, and grabbing events keeps later moves
			// coming to this cursor.
			this.curseur.setAjusting(true);
			this.startGrabEvents();
		}
		return catched;
	}

	@Override
	public boolean mouseReleased(final MouseEvent mouseevent, final CoordContext ctx_ro) {
		if (ctx_ro == null) {
			return false;
		}
		boolean catched = this.isEnabled() && this.isVisible();
		if (!catched) {
			return false;
		}
		// A release ends the drag and frees the grab; a release with no drag is not consumed.
		if (this.dragging) {
			this.dragging = false;
			this.curseur.setAjusting(this.dragging);
			this.stopGrabEvents();
			return true;
		}
		return false;
	}

	@Override
	public boolean isOver(final CoordContext ctx_ro, final Point p) {
		if ((ctx_ro == null) || (p == null)) {
			return false;
		}
		if (!this.isVisible()) {
			return false;
		}
		if (this.drawpos == null) {
			return false;
		}

		// Converts the device point to drawing coordinates, the space drawpos is kept in.
		Point2d p2d = new Point2d(p.x, p.y);
		p2d = p2d.getTransformed(ctx_ro.getDev2DrawTransform());
		
		// Compares squared distances, avoiding a square root. Example: delta 4 gives 16, so a
		// point 3 pixels off (9) hits and 5 pixels off (25) misses.
		double carreDist = CivaParams.getDeltaDraw();
		carreDist *= carreDist;
		if (GeomUtils.getDistancePow2(this.drawpos, p2d) < carreDist) {
			return true;
		}

		return false;
	}


	protected abstract double normalizeLenght(double length, CoordContext ctx);

	/**
	 * The band is drawn before the line so the line lies on top; colour and stroke are restored
	 * only if they were changed.
	 */
	private Shape drawCursorLine(final java.awt.Graphics2D graphics, final CoordContext ctx) {
		final Shape lastShape = this.getLineShape(ctx);
		if (lastShape == null) {
			return null;
		}
		Color savcol = null;
		if (this.getColor() != null) {
			savcol = graphics.getColor();
			graphics.setColor(this.getColor());
		}
		Stroke savStroke = null;
		if (this.getStroke() != null) {
			savStroke = graphics.getStroke();
			graphics.setStroke(this.getStroke());
		}

		if (this.isThicknessVisible() && this.sectionNode != null) {
			final Shape sectionLastShape = this.getLineShapeForSection(ctx);
			final java.awt.Graphics2D g2d = (java.awt.Graphics2D) graphics.create();
			final Stroke sauvBisStroke = g2d.getStroke();
			final java.awt.Color sauvBisColor = g2d.getColor();
			// The band uses the current colour with alpha ALPHA_THICKNESS, 40 out of 255.
			g2d.setColor(new java.awt.Color(sauvBisColor.getRed(), sauvBisColor.getGreen(), sauvBisColor.getBlue(), ALPHA_THICKNESS));

			double mm = this.sectionNode.getValue().doubleValue();
			final Point2D.Float pt = new Point2D.Float((float) mm, 0.0f);
			ctx.getUser2DrawTransform().transform(pt, pt);
			// The subclass converts the section value to a width in pixels.
			mm = this.normalizeLenght(mm, ctx);

			// The width is truncated to whole pixels.
			final java.awt.Stroke widerStroke = new BasicStroke((int) mm);
			g2d.setStroke(widerStroke);

			g2d.draw(sectionLastShape);
			g2d.setStroke(sauvBisStroke);
			g2d.setColor(sauvBisColor);
			g2d.dispose();
		}

		graphics.draw(lastShape);
		if (savcol != null) {
			graphics.setColor(savcol);
		}
		if (savStroke != null) {
			graphics.setStroke(savStroke);
		}
		return lastShape;
	}

	protected Shape getLineShape(final CoordContext ctx) {
		Double val = null;
		AffineTransform u2d = null;
		// A missing node, value, context or transform gives null, so nothing is drawn.
		if ((this.curseur == null) || ((val = this.curseur.getValue()) == null) || (ctx == null) || ((u2d = ctx.getUser2DrawTransform()) == null)) {
			return null;
		}
		try {
			Segment2d s = this.getSegmentForShape(val, ctx);
			s = s.getTransformed(u2d);

			// clip the segment to the drawing area
			final Interval hbounds = new Interval(0, ctx.getDrawWidth());
			// A NaN endpoint after transforming means there is no drawable line.
			if (Double.isNaN(s.getOrigine().getX()) || Double.isNaN(s.getOrigine().getY()) || Double.isNaN(s.getExtremite().getX()) || Double.isNaN(s.getExtremite().getY())) {
				return null;
			}
			// Each endpoint is moved to the nearest value inside [0, width] and [0, height]; with
			// width 800, x=-30 becomes 0 and 900 becomes 800.
			final double xmin = hbounds.getNearestInside(s.getOrigine().getX());
			final double xmax = hbounds.getNearestInside(s.getExtremite().getX());

			final Interval vbounds = new Interval(0, ctx.getDrawHeight());
			final double ymin = vbounds.getNearestInside(s.getOrigine().getY());
			final double ymax = vbounds.getNearestInside(s.getExtremite().getY());

			// Keeps the clipped segment for isOver, then returns the same line as a shape.
			this.drawpos = new Segment2d(new Point2d(xmin, ymin), new Point2d(xmax, ymax));
			return new Line2D.Float((float) xmin, (float) ymin, (float) xmax, (float) ymax);

		} catch (final Exception e) {
		}
		return null;
	}

	/**
	 * Same segment as getLineShape but unclipped, with drawpos left as is; used for the thickness
	 * band.
	 */
	protected Shape getLineShapeForSection(final CoordContext ctx_ro) {
		Double val = null;
		AffineTransform u2d = null;
		if ((this.curseur == null) || ((val = this.curseur.getValue()) == null) || (ctx_ro == null) || ((u2d = ctx_ro.getUser2DrawTransform()) == null)) {
			return null;
		}
		try {
			Segment2d s = this.getSegmentForShape(val, ctx_ro);
			s = s.getTransformed(u2d);
			return new Line2D.Float((float) s.getOrigine().getX(), (float) s.getOrigine().getY(), (float) s.getExtremite().getX(), (float) s.getExtremite().getY());
		} catch (final Exception e) {
		}
		return null;
	}

	/**
	 * Redraws once, and only if at least one position actually changes.
	 */
	protected void setPositionLabel(final EPositionLabel upDown, final EPositionLabel rightLeft) {
		boolean doRedraw = false;
		if (this.positionLabelUpDown != upDown) {
			this.positionLabelUpDown = upDown;
			doRedraw = true;
		}
		if (this.positionLabelRightLeft != rightLeft) {
			this.positionLabelRightLeft = rightLeft;
			doRedraw = true;
		}
		if (doRedraw) {
			this.redraw();
		}
	}

	protected abstract Rectangle2D getLabelShape(final CoordContext ctx);

	protected abstract Rectangle2D getCurseurBounds(final CoordContext ctx);

	/**
	 * Fills the label rectangle white, then draws the formatted value 2 pixels inside its left and
	 * bottom edges in the cursor colour. The rectangle is returned even if drawing fails, so it
	 * still joins the redraw area.
	 */
	private java.awt.geom.Rectangle2D drawCursorLabel(final java.awt.Graphics2D graphics, final CoordContext ctx) {
		if (!this.isLabelVisible()) {
			return null;
		}
		final Rectangle2D rectLabel = this.getLabelShape(ctx);
		if (rectLabel != null) {
			final java.awt.Graphics2D g2d = (java.awt.Graphics2D) graphics.create();
			try {
				final double valeur = this.curseur.getValue().doubleValue();
				final String label = valueToLabel(valeur, this.labelFormatter);
				g2d.setPaintMode();

				final java.awt.Color savcol = g2d.getColor();
				g2d.setColor(java.awt.Color.WHITE);
				g2d.fill(rectLabel);
				g2d.setColor(savcol);

				final float x = (float) (rectLabel.getX() + 2.0);
				final float y = (float) (rectLabel.getY() + rectLabel.getHeight() - 2.0);

				if (this.getColor() != null) {
					g2d.setColor(this.getColor());
				}
				g2d.setFont(fontLabel);
				g2d.drawString(label, x, y);
			} catch (final Exception e) {
				return rectLabel;
			} finally {
				g2d.dispose();
			}
		}
		return rectLabel;
	}

	protected abstract Segment2d getSegmentForShape(final double val, final CoordContext ctx);

	/**
	 * Grows the bounds by EPAISSEUR_CONTOUR on each side; a 10x1 rectangle at (5,5) becomes 14x5
	 * at (3,3).
	 */
	protected static java.awt.Rectangle getBoundRect(final java.awt.Shape s) {
		if (s == null) {
			return null;
		}
		final java.awt.Rectangle r = s.getBounds();
		r.x -= EPAISSEUR_CONTOUR;
		r.y -= EPAISSEUR_CONTOUR;
		r.width += 2 * EPAISSEUR_CONTOUR;
		r.height += 2 * EPAISSEUR_CONTOUR;
		return r;
	}

	/**
	 * Falls back to Double.toString when the formatter rejects the value.
	 */
	protected static String valueToLabel(final double rawValue, final JFormattedTextField.AbstractFormatter labelFormatter) {
		String label;
		try {
			final Double numberValeur = rawValue;
			label = labelFormatter.valueToString(numberValeur);
		} catch (final ParseException e) {
			label = Double.toString(rawValue);
		}
		return label;
	}


	@Override
	protected void redraw() {
		// While the band is shown the whole content is repainted, because the band's extent is not
		// added to currentCursorBounds.
		if (this.isThicknessVisible()) {
			this.notifyOwner(new java.beans.PropertyChangeEvent(this, "GrObj.Content", null, null));
		} else {
			final CoordContext ctx = this.getCurrentCoordContext();
			if (ctx == null)
				return;
			// Nothing to repaint when hidden with no earlier drawing remembered.
			if (!this.isVisible() && this.currentCursorBounds == null)
				return;
			final java.awt.geom.AffineTransform draw2DevTransform = ctx.getDraw2DevTransform();
			java.awt.Rectangle lastRect = null;
			if (this.currentCursorBounds != null) {
				// The old area is taken in device coordinates and cleared, so it is erased only
				// once.
				lastRect = draw2DevTransform.createTransformedShape(this.currentCursorBounds).getBounds();
				this.currentCursorBounds = null;

			}
			java.awt.Rectangle nextRect = null;
			final Shape nextShape = this.isVisible() ? this.getCurseurBounds(ctx) : null;
			if (nextShape != null) {
				nextRect = draw2DevTransform.createTransformedShape(nextShape).getBounds();
			}
			// Old and new rectangles go out as the event's old and new values; either may be null.
			this.notifyOwner(new java.beans.PropertyChangeEvent(this, "GrObj.Content", lastRect, (nextRect)));
		}
	}

	private class UnitNodeListener extends fr.pelnenia.xtools.dn.ANodeListener {

		@Override
		protected void postProcessTransaction() throws UnavailableInstanceException, InterruptedException {
			AHVGraphCursor.this.redraw();
		}
	}

	
	private class CursListener extends ANodeListener {

		@Override
		protected void handlePropertyChangeEvent(final PropertyChangeEvent evt) {
			final Object evtsrc = evt.getSource();
			final String evtprop = evt.getPropertyName();
			// A settability change updates the enabled state and repaints; the event is then
			// handed to the base handler.
			if ((evtsrc == AHVGraphCursor.this.curseur) && evtprop.equals("DataNodeSettable")) {
				AHVGraphCursor.this.settableValue = AHVGraphCursor.this.curseur.isSettable();
				AHVGraphCursor.this.setEnabled(AHVGraphCursor.this.settableValue);
				AHVGraphCursor.this.redraw();

			}
			super.handlePropertyChangeEvent(evt);
		}

		@Override
		protected void postProcessTransaction() {
			AHVGraphCursor.this.redraw();
		}

	}
	
	
	/**
	 * The cursor counts as hidden while its value is null, NaN or infinite, which also blocks
	 * drawing and mouse handling.
	 */
	@Override
	
	public boolean isVisible() {
		return super.isVisible() && this.curseur != null && 
			this.curseur.getValue() != null && 
			!Double.isNaN(this.curseur.getValue()) && 
			!Double.isInfinite(this.curseur.getValue());
	}

}
