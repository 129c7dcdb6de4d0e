/*
 * Draws and manages a vertical cursor on a graph: a line at one x value spanning the y range, plus
 * a boxed value label near one end of it. The design class computes pixel geometry from the live
 * cursor node and a CoordContext, records the last anchor point and label alignment in inherited
 * fields, and chooses whether the label sits up or down and right or left. getCapture freezes the
 * current value, style and label position into a Capture that draws without the design. Dragged
 * positions are mapped back to a user x clamped to the axis bounds, and the mouse cursor shape
 * follows the on-screen direction of the x axis.
 */
package fr.pelnenia.impact.imagerie.vue.common.cursors;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.civavisu.core.graph.IDataProgress;
import fr.pelnenia.civavisu.core.graph.capture.ICapture;
import fr.pelnenia.civavisu.core.graph.curseur.EPositionLabel;
import fr.pelnenia.civavisu.core.ui.CvView;
import fr.pelnenia.common.util.units.IUnitNode;
import fr.pelnenia.impact.imagerie.ibst.unitFormatter.IUnitFormatter;
import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.geom.g1d.Interval;
import fr.pelnenia.xtools.geom.g2d.Point2d;
import fr.pelnenia.xtools.geom.g2d.Segment2d;
import fr.pelnenia.xtools.geom.g2d.Vector2d;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

// TODO passer le tranform des graphics2D en locale ?
public class VGraphCursorDesign extends AHVGraphCursorDesign {

	/**
	 * Reused as the output of getUser2DrawTransform, so computing geometry does not allocate a new
	 * transform on each call.
	 */
	private final AffineTransform transformCache = new AffineTransform();

	public VGraphCursorDesign(final IValueNode<Double> curseur, final IUnitNode unitNode, final Color color, final boolean isLabelVisible, final int[] axisQte) {
		// Same as the full constructor with cursor management enabled.
		this(curseur, unitNode, color, isLabelVisible, true, axisQte);
	}

	public VGraphCursorDesign(final IValueNode<Double> curseur, final IUnitNode unitNode, final Color color, final boolean isLabelVisible, final boolean cursMgt, final int[] axisQte) {
		// The label starts above the line and to its right.
		super(curseur, unitNode, color, isLabelVisible, cursMgt, EPositionLabel.POSITION_LABEL_UP, EPositionLabel.POSITION_LABEL_RIGHT, axisQte, false);
	}

	@Override
	public void ensureLabelVisibility(final Shape s, final EPositionLabel preferedPosition) {
		// Without a coordinate context or an obstacle shape there is nothing to test, and the
		// label position is left unchanged.
		final CoordContext ctx = getCurrentCoordContext();
		if( ctx != null && s != null ) {
			Rectangle2D labRect = getLabelShape(ctx, positionLabelUpDown, preferedPosition);
			// The label is kept at its current vertical side when it misses s; then only the
			// horizontal side is updated, and only if it differs from the preferred one.
			if( labRect == null || s.intersects(labRect)==false ) {
				// ok: dejà bon
				if( positionLabelRightLeft != preferedPosition )
					setPositionLabel(positionLabelUpDown, preferedPosition);
			} else {
				// on retente à la position verticale opposée
				final EPositionLabel altPos = positionLabelUpDown == EPositionLabel.POSITION_LABEL_UP ? EPositionLabel.POSITION_LABEL_DOWN : EPositionLabel.POSITION_LABEL_UP; 
				// The opposite vertical side is tested with the preferred horizontal side; it is
				// adopted when it misses s, or when the horizontal side must change anyway. If it
				// also overlaps s and the horizontal side already matches, nothing changes.
				labRect = getLabelShape(ctx, altPos, preferedPosition);
				if( labRect == null || s.intersects(labRect)==false || positionLabelRightLeft != preferedPosition )
					setPositionLabel(altPos, preferedPosition);
			}
		}
	}

	@Override
	public ICapture getCapture(final CoordContext ctx) {
		final CvView view = getDestinationComponent(); 
		final FontMetrics fmLabel = view.getFontMetrics(fontLabel);
		// The value, style, label side and font metrics are read now, so later changes to the
		// cursor do not alter this capture.
		return new Capture(curseurNode.getValue(), ctx, getColor(), getStroke(), isLabelVisible(), formatter, positionLabelUpDown, fmLabel);
	}

	private Rectangle2D getLabelShape(final CoordContext ctx, EPositionLabel positionLabelUpDown, EPositionLabel positionLabelRightLeft) {
		Double x = null;
		AffineTransform u2d = null;
		// Reset first, so any early return leaves no alignment from a previous call.
		currentAlignment = AHVGraphCursorDesign.Alignment.NONE;
		if(  curseurNode != null && // curseur existe
				(x=curseurNode.getValue()) != null && // ...a une position
				ctx != null && // ...est affiche dans un contexte coord valable
				(u2d=ctx.getUser2DrawTransform(transformCache)) != null ) { // et ce contexte a une validité
			try {
				final CvView view = getDestinationComponent(); 
				if( view == null ) return null;
				final FontMetrics fmLabel = view.getFontMetrics(fontLabel);
				final double valeur = x;
				final String label = formatter.formatWithUnit(curseurNode.getValue());
				int cxLabel = fmLabel.stringWidth(label);
				int cyLabel = fmLabel.getAscent()+fmLabel.getDescent();
				// With showLabel the box is two text lines high, and 7 more pixels are added
				// either way.
				if (showLabel) cyLabel = 2 * cyLabel;
				cyLabel +=  7;
				Point2d ptCurseur = null;
				switch( positionLabelUpDown ) {
				case POSITION_LABEL_DOWN:
					ptCurseur = new Point2d( valeur, ctx.getYmax() );
					break;
				case POSITION_LABEL_UP:
					ptCurseur = new Point2d( valeur, ctx.getYmin() );
					break;
				default:
					assert false;
				}
				// The anchor is converted from user units to pixels before any clamping against
				// the draw width and height.
				ptCurseur = ptCurseur.getTransformed(u2d);
				// The box starts one pixel right of the line and is the text width plus 8 wide;
				// for example, a 40-pixel label on a line at x=100 spans 101 to 148.
				Interval labxrange = new Interval(ptCurseur.getX()+1, ptCurseur.getX()+cxLabel+4+4);
				if( labxrange.getMax() > ctx.getDrawWidth() || positionLabelRightLeft==EPositionLabel.POSITION_LABEL_LEFT ) {
					// Flipped to the left of the line when it overflows the right edge or when
					// left is requested; the flip is discarded if it would start before 0, so the
					// label stays on the right.
					Interval newlabxrange = labxrange.getTranslated( -labxrange.getDelta() );
					if( newlabxrange.getMin() >= 0 )
						labxrange = newlabxrange;
				}
				Interval labyrange = new Interval(ptCurseur.getY(), ptCurseur.getY()+cyLabel+4+4);
				// A box that would overflow the bottom is moved up by its own delta.
				if( labyrange.getMax() > ctx.getDrawHeight() )
					labyrange = labyrange.getTranslated( -labyrange.getDelta() );
				// The left edge is kept at least 2 pixels from the drawing's edge.
				int rectX = (int)(labxrange.getMin()+2 < 2 ? 2 : labxrange.getMin()+2);
				int rectY = (int)(labyrange.getMin()+2);
				int rectW = (int)(labxrange.getLength()-2);
				int rectH = (int)(labyrange.getLength()-2);

				// Inherited state that later code reads; it is overwritten on every successful
				// call, including the calls made from getCurseurBounds.
				lastCurseurPoint.x = (int) ptCurseur.getX();
				lastCurseurPoint.y = (int) ptCurseur.getY();

				// When the anchor is lower than half the box height and above the box top, the box
				// is centred on it vertically. Example: anchor y=50, rectY=52, rectH=25 gives
				// 50>12 and 50<52, so rectY becomes 52-14=38.
				if ((ptCurseur.getY() > (rectH/2))&& (ptCurseur.getY() < rectY)){
					currentAlignment = AHVGraphCursorDesign.Alignment.CENTERED;
					rectY -= ((rectH/2)+2);
				}
				else if ((ptCurseur.getX()> rectX) && (rectX > 2)){
					currentAlignment = AHVGraphCursorDesign.Alignment.LEFT;
					rectX = ((int)(ptCurseur.getX()-rectW))-2;
				}
				// The inherited labelShape rectangle is filled and returned, so every call
				// overwrites the rectangle returned by the previous call.
				labelShape.setRect( rectX, rectY, rectW, rectH);
				return labelShape;
			}
			catch( final Exception e ) {
				// Any failure while measuring or transforming is rethrown unchecked, and
				// labelShape keeps its previous contents.
				throw new RuntimeException(e);
			}
		}
		return null;
	}

	@Override
	protected Rectangle2D getCurseurBounds(CoordContext ctx) {
		// The bounds cover the line and both possible label positions, so a repaint of this area
		// also clears a label that has just moved to the other side.
		Rectangle2D r = getBoundRect(getLineShape(ctx));
		Rectangle2D r2 = getLabelShape(ctx, EPositionLabel.POSITION_LABEL_UP, positionLabelRightLeft);
		if( r2 != null ) {
			if( r != null )
				Rectangle2D.union(r, r2, r);
			else
				r =	r2;
		}
		r2 = getLabelShape(ctx, EPositionLabel.POSITION_LABEL_DOWN, positionLabelRightLeft);
		if( r2 != null ) {
			if( r != null )
				Rectangle2D.union(r, r2, r);
			else
				r =	r2;
		}
		return r;
	}

	private static class Capture implements ICapture {

		/**
		 * Kept per capture, so drawing a capture never writes into the design's own
		 * transformCache.
		 */
		private final AffineTransform transformCache = new AffineTransform();
		private final Double cursval;
		private final CoordContext ctx;
		private final Color color;
		private final Stroke stroke;
		private final boolean isLabelVisible;
		private final IUnitFormatter labelFormatter;
		private final EPositionLabel positionLabel;
		private final FontMetrics fmLabel;

		public Capture(final Double cursval, final CoordContext ctx, final Color color, final Stroke stroke, final boolean isLabelVisible, final IUnitFormatter labelFormatter, final EPositionLabel positionLabel, final FontMetrics fmLabel) {
			this.cursval = cursval; 
			this.ctx = ctx;
			this.color = color;
			this.stroke = stroke;
			this.isLabelVisible = isLabelVisible;
			this.labelFormatter = labelFormatter;
			this.positionLabel = positionLabel;
			this.fmLabel = fmLabel;
		}

		@Override
		public boolean needPreProcessing() {
			// All geometry is computed during draw from the frozen values, so preProcess has no
			// work to do.
			return false;
		}

		@Override
		public boolean preProcess(final IDataProgress dp) throws InterruptedException {
			return false;
		}

		@Override
		public void draw(final Graphics2D gRo) {
			// Drawing happens on a copy, so colour, stroke and font changes do not leak into the
			// caller's Graphics2D.
			final Graphics2D g = (Graphics2D)gRo.create();
			try {
				// The line is drawn before the label so that the label's white box covers the line
				// where they overlap.
				drawCursorLine(g);
				drawCursorLabel(g);
			}
			finally {
				g.dispose();
			}
		}

		private Shape drawCursorLine(final Graphics2D g_ro) {
			// du plus loin au plus prioritaire...
			final Shape lastShape = getLineShape();
			if( lastShape==null ) {
			}
			else {
				if( color!=null ) g_ro.setColor(color);
				if( stroke!=null) g_ro.setStroke(stroke);
				g_ro.draw(lastShape);
				return lastShape;
			}
			return null;
		}

		private Rectangle2D drawCursorLabel(final Graphics2D g_ro) {
			if( isLabelVisible==false ) return null;
			final Rectangle2D rectLabel = getLabelShape();
			if( rectLabel != null ) {
				final Graphics2D g2d = (Graphics2D) g_ro.create();
				try {
					final double valeur = cursval; 
					final String label = AHVGraphCursorDesign.valueToLabel(valeur, labelFormatter);
					g2d.setPaintMode();
					final Color savcol = g2d.getColor();
					// The white fill hides whatever lies behind the text; the colour saved just
					// before it is put back, so the text uses the line colour when color is null.
					g2d.setColor(Color.WHITE);
					g2d.fill(rectLabel);
					g2d.setColor(savcol);
					final float x = (float) (rectLabel.getX()+2);
					// The text baseline sits 2 pixels above the bottom of the box.
					final float y = (float) (rectLabel.getY()+rectLabel.getHeight()-2);
					if( color!=null ) g2d.setColor(color);
					g2d.setFont(AHVGraphCursorDesign.fontLabel);
					g2d.drawString(label, x, y);
				}
				finally {
					g2d.dispose();
				}
			}
			return rectLabel;
		}

		// position en pixels du graphique
		private Shape getLineShape() {
			AffineTransform u2d = null;
			if(  cursval != null && // curseur existe
					ctx != null && // ...est affiche dans un contexte coord valable
					(u2d=ctx.getUser2DrawTransform(transformCache)) != null ) { // et ce contexte a une validité
				// Both endpoints are computed in user units and then transformed, so axes that are
				// inverted or swapped in pixels still give the right line.
				Segment2d s = new Segment2d( new Point2d(cursval.doubleValue(), ctx.getYmin()), new Point2d(cursval.doubleValue(), ctx.getYmax()) );
				s = s.getTransformed(u2d);
				// coupe en fonction du rectangle du graphique
				Interval hbounds = new Interval(0, ctx.getDrawWidth());
				// Each endpoint is clamped into the drawing rectangle, so a y range that reaches
				// past the plot is cut at its edges.
				final double xmin = hbounds.getNearestInside(s.getOrigine().getX());
				final double xmax = hbounds.getNearestInside(s.getExtremite().getX());
				Interval vbounds = new Interval(0, ctx.getDrawHeight());
				final double ymin = vbounds.getNearestInside(s.getOrigine().getY());
				final double ymax = vbounds.getNearestInside(s.getExtremite().getY());
				return new Line2D.Float((float)xmin, (float)ymin, (float)xmax, (float)ymax);
			}
			return null;
		}

		// position en pixels du graphique
		private Rectangle2D getLabelShape() {
			AffineTransform u2d = null;
			if(  cursval != null && // curseur existe
					ctx != null && // ...est affiche dans un contexte coord valable
					(u2d=ctx.getUser2DrawTransform(transformCache)) != null ) { // et ce contexte a une validité
				final double valeur = cursval; 
				String label = AHVGraphCursorDesign.valueToLabel(valeur, labelFormatter);
				final int cxLabel = fmLabel.stringWidth(label);
				final int cyLabel = fmLabel.getAscent()+fmLabel.getDescent();
				Point2d ptCurseur = null;
				switch( positionLabel ) {
				case POSITION_LABEL_DOWN:
					ptCurseur = new Point2d( valeur, ctx.getYmax() );
					break;
				case POSITION_LABEL_UP:
					ptCurseur = new Point2d( valeur, ctx.getYmin() );
					break;
				default:
					assert false;
				}
				ptCurseur = ptCurseur.getTransformed(u2d);
				// The layout here is simpler than the design's: the box starts on the line, is one
				// text line high, is flipped only on overflow, and is inset by 2 pixels on every
				// side.
				Interval labxrange = new Interval(ptCurseur.getX(), ptCurseur.getX()+cxLabel+4+4);
				if( labxrange.getMax() > ctx.getDrawWidth() )
					labxrange = labxrange.getTranslated( -labxrange.getDelta() );
				Interval labyrange = new Interval(ptCurseur.getY(), ptCurseur.getY()+cyLabel+4+4);
				if( labyrange.getMax() > ctx.getDrawHeight() )
					labyrange = labyrange.getTranslated( -labyrange.getDelta() );
				return new Rectangle2D.Double(labxrange.getMin()+2, labyrange.getMin()+2, labxrange.getLength()-4, labyrange.getLength()-4);
			}
			return null;
		}

	}

	@Override
	protected Rectangle2D getLabelShape(final CoordContext ctx) {
		// Uses the label's current vertical and horizontal sides; as a side effect it updates the
		// alignment and last anchor point.
		return getLabelShape(ctx, positionLabelUpDown, positionLabelRightLeft);
	}

	@Override
	protected Segment2d getSegmentForShape(double val, CoordContext ctx) {
		// The line in user units runs from ymin to ymax at the given x.
		return new Segment2d(new Point2d(val, ctx.getYmin()), new Point2d(val, ctx.getYmax()));
	}

	@Override
	protected double getDraggedCursVal(final CoordContext ctx, final Point2D p2d){
		// p2d is converted in place, so the caller's point holds user coordinates afterwards.
		ctx.getDev2UserTransform().transform(p2d, p2d);
		double x = p2d.getX();
		// verif valide x ou pas?
		// verif pas dans la zone type label
		final double xmax = ctx.getXmax();
		final double xmin = ctx.getXmin();	
		// The ratio's sign shows which side of the bounds x lies on, for either axis orientation.
		// With xmin=0 and xmax=10, x=12 gives 6, which is clamped to 10; x=-2 gives about 0.17,
		// clamped to 0; x=5 gives -1 and is kept.
		final double rap = (x-xmin)/(x-xmax);
		if (rap > 1){
			x = xmax;
		}
		else if (rap > 0){
			x = xmin;
		}
		return x;
	}

	@Override
	protected double normalizeLength(final double mm, final CoordContext ctx) {
		double xMax = ctx.getXmax();
		double xMin = ctx.getXmin();
		// Swapped so the range is positive when the axis is reversed.
		if( xMax < xMin) {
			double tmp = xMax;
			xMax = xMin;
			xMin = tmp ;
		}
		double xRange = xMax- xMin;
		// A floor of 0.1 keeps a collapsed axis from causing division by zero.
		xRange = xRange<0.1 ? 0.1 : xRange;
		// User length times pixels per unit of the plot width minus its margins; with a range of 0
		// to 50, a width of 600 and margins of 50 each, 3 units give 30 pixels.
		return mm * (ctx.getPixwidth() - ctx.getLmargin() - ctx.getRmargin()) / xRange;
	}

	@Override
	public Cursor getCurrentCursor(CoordContext ctx) {
		if( cursorMgt && settableValue && isVisible() ) {
			AffineTransform u2d = null;
			Point ptSouris = null;
			// getMousePosition gives null when the pointer is not over the component, so no cursor
			// is proposed then.
			if(  ctx==null || // affiche dans un contexte coord + valable
					(u2d=ctx.getUser2DrawTransform(transformCache)) == null ||
					(ptSouris = getDestinationComponent().getMousePosition()) == null )
				return null;
			if( isOver( ctx, ptSouris ) ) {
				// The user x unit vector is transformed to find the screen direction of the x
				// axis: a mostly horizontal result gives a left-right resize cursor, and otherwise
				// an up-down one.
				Vector2d v = new Vector2d(1, 0);
				v = v.getTransformed(u2d);
				final double dx = Math.abs(v.getX());
				final double dy = Math.abs(v.getY());
				return dx>dy ? Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR) : Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR);
			}
		}
		return null;
	}

}
