/*
 * Draws a graph cursor as the line x = cursor value, running from the context's ymin to ymax, with
 * an optional text label showing the value. getCapture freezes the current state into an immutable
 * Capture that later draws the line, then the label on a white background. The outer
 * label-geometry methods use the live cursor value and the destination component's font metrics to
 * place the label for visibility checks and repaint bounds. Dragging turns a device point back
 * into a user x kept within the context's x range. The mouse pointer becomes a resize arrow
 * aligned with the x axis as it appears on screen.
 */
package fr.pelnenia.civavisu.core.graph.curseur;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.civavisu.core.graph.IDataProgress;
import fr.pelnenia.civavisu.core.graph.capture.ICapture;
import fr.pelnenia.civavisu.core.ui.CvView;
import fr.pelnenia.common.util.units.IUnitNode;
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

import javax.swing.JFormattedTextField;

public class VGraphCursor extends AHVGraphCursor
{
	/**
	 * In Capture this offset places the text baseline 2 px right of the label rectangle's left
	 * edge and 2 px above its bottom edge.
	 */
	private final static int MARGE_LABEL = 2; // marge autour du label en pixel
	
	/**
	 * The constructors chain down to the four-argument one. The defaults are a hidden label, no
	 * unit node and cursor management on.
	 */
	public VGraphCursor(IValueNode<Double> curseur)
	{
		this(curseur, false);
	}
	
	public VGraphCursor(IValueNode<Double> curseur, boolean isLabelVisible)
	{
		this(curseur, null, isLabelVisible);
	}
	
	public VGraphCursor(IValueNode<Double> curseur, IUnitNode unitNode, boolean isLabelVisible)
	{
		this(curseur, unitNode, isLabelVisible, true);
	}
	
	public VGraphCursor(IValueNode<Double> curseur, IUnitNode unitNode, boolean isLabelVisible, boolean cursMgt)
	{
		// The label starts above (UP) and to the right (RIGHT) of the cursor.
		super(curseur, unitNode, isLabelVisible, cursMgt, EPositionLabel.POSITION_LABEL_UP, EPositionLabel.POSITION_LABEL_RIGHT);
	}
	
	/**
	 * Tries to keep the label out of shape s, using the preferred horizontal side. If the label at
	 * the current vertical position clears s, only the horizontal side is updated. Otherwise the
	 * opposite vertical position is taken if it clears s, or if the horizontal side still needs
	 * changing. If both positions overlap s and the side already matches, nothing changes. A null
	 * context or shape does nothing.
	 */
	@Override
	public void ensureLabelVisibility(Shape s, EPositionLabel preferedPosition)
	{
		CoordContext ctx = getCurrentCoordContext();
		if ((ctx != null) && (s != null))
		{
			Rectangle2D labRect = getLabelShape(ctx, positionLabelUpDown, preferedPosition);
			if ((labRect == null) || (! s.intersects(labRect)))
			{
				if (positionLabelRightLeft != preferedPosition)
				{
					setPositionLabel(positionLabelUpDown, preferedPosition);
				}
				return;
			}
			// il y a intersection
			EPositionLabel altPos = (positionLabelUpDown == EPositionLabel.POSITION_LABEL_UP) ? EPositionLabel.POSITION_LABEL_DOWN : EPositionLabel.POSITION_LABEL_UP;
			labRect = getLabelShape(ctx, altPos, preferedPosition);
			if ((labRect == null) || (! s.intersects(labRect)) ||
				(positionLabelRightLeft != preferedPosition))
			{
				setPositionLabel(altPos, preferedPosition);
			}
		}	
	}
	
	/**
	 * Expects a destination component to be set, since its font metrics are read directly. The
	 * Capture records only the vertical label position.
	 */
	@Override
	public ICapture getCapture(CoordContext ctx)
	{
		CvView view = getDestinationComponent();
		FontMetrics fmLabel = view.getFontMetrics(fontLabel);
		return new Capture(curseur.getValue(), ctx, getColor(), getStroke(), isLabelVisible(), labelFormatter, positionLabelUpDown, fmLabel);
	}
	
	/**
	 * Immutable snapshot of everything needed to draw the cursor, so the drawing does not depend
	 * on later changes to the cursor.
	 */
	private static class Capture implements ICapture
	{
		private final Double cursval;
		private final CoordContext ctx;
		private final Color color;
		private final Stroke stroke;
		private final boolean isLabelVisible;
		private final JFormattedTextField.AbstractFormatter labelFormatter;
		private final EPositionLabel positionLabel;
		private final FontMetrics fmLabel;
		
		public Capture(Double cursval, CoordContext ctx, Color color, Stroke stroke, boolean isLabelVisible,
				       JFormattedTextField.AbstractFormatter labelFormatter, EPositionLabel positionLabel, FontMetrics fmLabel)
		{
			this.cursval = cursval;
			this.ctx = ctx;
			this.color = color;
			this.stroke = stroke;
			this.isLabelVisible = isLabelVisible;
			this.labelFormatter = labelFormatter;
			this.positionLabel = positionLabel;
			this.fmLabel = fmLabel;
		}
		
		/**
		 * Drawing needs no preparation pass, so preProcess does nothing and returns false.
		 */
		@Override
		public boolean needPreProcessing()
		{
			return false;
		}


		@Override
		public boolean preProcess(IDataProgress dp) throws InterruptedException
		{
			return false;
		}


		@Override
		public void draw(Graphics2D g_ro)
		{
			// Draws on a copy so the colour and stroke changes do not leak into the caller's
			// Graphics2D. The finally block disposes the copy even if drawing throws.
			Graphics2D g = (Graphics2D) g_ro.create();
			try
			{
				// The line is drawn first, so the label's white background covers it where they
				// overlap.
				drawCursorLine(g);
				drawCursorLabel(g);
			}
			finally
			{
				g.dispose();	
			}
		}
		
		/**
		 * Dessine le curseur vertical
		 * @return <code>Shape</code> dessinée ou <code>null</code> si rien n'a été dessiné.
		 */
		private Shape drawCursorLine(Graphics2D g_ro)
		{
			// A null shape means no value, no context or no transform, so nothing is drawn.
			Shape lastShape = getLineShape();
			if (lastShape == null)
			{
				return null;
			}
			
			// A null colour or stroke keeps whatever the graphics context already has.
			if (color != null)
			{
				g_ro.setColor(color);
			}
			if (stroke != null)
			{
				g_ro.setStroke(stroke);
			}
			g_ro.draw(lastShape);
			return lastShape;
		}
		
		/**
		 * Dessine l'étiquette du curseur vertical
		 */
		private Rectangle2D drawCursorLabel(Graphics2D g_ro)
		{
			if (! isLabelVisible)
			{
				return null;
			}
			Rectangle2D rectLabel = getLabelShape();
			if (rectLabel != null)
			{
				// At this point g_ro still holds the line's colour. When color is null, savcol
				// restores it, so the text is drawn in that colour.
				Graphics2D g2d = (Graphics2D) g_ro.create();
				try
				{
					double value = cursval;
					String label = valueToLabel((Double) value, labelFormatter);
					// fond blanc
					g2d.setPaintMode();
					Color savcol = g2d.getColor();
					g2d.setColor(Color.WHITE);
					g2d.fill(rectLabel);
					g2d.setColor(savcol);

					// texte
					float x = (float) (rectLabel.getX()+MARGE_LABEL);
					// For example, a rectangle at y=52 with height 16 puts the baseline at 66.
					float y = (float) (rectLabel.getY()+rectLabel.getHeight()-MARGE_LABEL);
					if (color != null)
					{
						g2d.setColor(color);
					}
					g2d.setFont(fr.pelnenia.civavisu.core.graph.curseur.AHVGraphCursor.fontLabel);
					g2d.drawString(label, x, y);
				}
				finally
				{
					g2d.dispose();
				}
			}
			return rectLabel;
		}
		
		private Shape getLineShape()
		{
			AffineTransform u2d = null;
			if ((cursval == null) || (ctx == null) || (u2d = ctx.getUser2DrawTransform()) == null)
			{
				return null;
			}
			
			// The segment is built in user space at the cursor x, spanning the full y range, then
			// transformed into device space.
			Segment2d s = new Segment2d(new Point2d(cursval.doubleValue(), ctx.getYmin()), new Point2d(cursval.doubleValue(), ctx.getYmax()));
			s = s.getTransformed(u2d);
			
			// restriction à la portion du segment visible dans le composant
			Interval hbounds = new Interval(0., ctx.getDrawWidth());
			double xmin = hbounds.getNearestInside(s.getOrigine().getX());
			double xmax = hbounds.getNearestInside(s.getExtremite().getX());
			
			Interval vbounds = new Interval(0., ctx.getDrawHeight());
			double ymin = vbounds.getNearestInside(s.getOrigine().getY());
			double ymax = vbounds.getNearestInside(s.getExtremite().getY());
			
			return new Line2D.Float((float) xmin, (float) ymin, (float) xmax, (float) ymax);
		}
		
		/**
		 * Same geometry as the outer getLabelShape. It has no LEFT option and no NaN check, and it
		 * moves left whenever the label overflows the right edge.
		 */
		private Rectangle2D getLabelShape()
		{
			AffineTransform u2d = null;
			if ((cursval == null) || (ctx == null) || (u2d = ctx.getUser2DrawTransform()) == null)
			{
				return null;
			}

			double valeur = cursval;
			String label = valueToLabel((Double) valeur, labelFormatter);
			// The range is text width plus 8, leaving 2 px of padding on each side once the final
			// rectangle is inset by 2. For example, width 30 at x=100 gives a range of 100..138
			// and a rectangle at x=102 with width 34. With a height of 12 at y=50, the rectangle
			// is at y=52 with height 16.
			int cxLabel = fmLabel.stringWidth(label);
			int cyLabel = fmLabel.getAscent()+fmLabel.getDescent();
			
			Point2d ptCurseur = null;
			// UP anchors the label at ymin and DOWN at ymax. Only these two values are handled.
			switch (positionLabel)
			{
				case POSITION_LABEL_DOWN:
					ptCurseur = new Point2d(valeur, ctx.getYmax());
					break;

				case POSITION_LABEL_UP:
					ptCurseur = new Point2d(valeur, ctx.getYmin());
					break;
					
				default:
					assert(false);
					break;
			}
			ptCurseur = ptCurseur.getTransformed(u2d);
			
			// intervalle temporaire en x
			Interval labxrange = new Interval(ptCurseur.getX(), ptCurseur.getX()+cxLabel+4.+4.);
			
			if (labxrange.getMax() > ctx.getDrawWidth())
			{
				labxrange = labxrange.getTranslated(-labxrange.getDelta());
			}
			
			// intervalle temporaire en y
			Interval labyrange = new Interval(ptCurseur.getY(), ptCurseur.getY()+cyLabel+4.+4.);
			
			if (labyrange.getMax() > ctx.getDrawHeight())
			{
				labyrange = labyrange.getTranslated(-labyrange.getDelta());
			}
			
			// bound du fond
			return new Rectangle2D.Double(
				labxrange.getMin()+2., labyrange.getMin()+2., labxrange.getLength()-4., labyrange.getLength()-4.
			);
		}
	}
	
	@Override
	protected Rectangle2D getLabelShape(CoordContext ctx)
	{
		return getLabelShape(ctx, positionLabelUpDown, positionLabelRightLeft);
	}
	
	/**
	 * The parameters shadow the fields of the same name, so callers can test other positions
	 * without changing the cursor. Any exception, such as a missing component, gives null.
	 */
	private Rectangle2D getLabelShape(CoordContext ctx, EPositionLabel positionLabelUpDown, EPositionLabel positionLabelRightLeft)
	{
		Double x = null; AffineTransform u2d = null;
		if ((curseur == null) || ((x = curseur.getValue()) == null) || (ctx == null) || (u2d = ctx.getUser2DrawTransform()) == null)
		{
			return null;
		}
		
		try
		{
			CvView view = getDestinationComponent();
			if (view == null)
			{
				return null;
			}
			FontMetrics fmLabel = view.getFontMetrics(fontLabel);
			double valeur = x;
			String label = valueToLabel((Double) valeur, labelFormatter);
			int cxLabel = fmLabel.stringWidth(label);
			int cyLabel = fmLabel.getAscent()+fmLabel.getDescent();

			Point2d ptCurseur = null;
			switch (positionLabelUpDown)
			{
				case POSITION_LABEL_DOWN:
					ptCurseur = new Point2d(valeur, ctx.getYmax());
					break;

				case POSITION_LABEL_UP:
					ptCurseur = new Point2d(valeur, ctx.getYmin());
					break;
					
				default:
					assert(false);
					break;
			}
			ptCurseur = ptCurseur.getTransformed(u2d);
			// A transformed point of NaN gives no rectangle.
			if (Double.isNaN(ptCurseur.getX()) || Double.isNaN(ptCurseur.getY()))
			{
				return null;
			}
			
			// intervalle temporaire en x
			Interval labxrange = new Interval(ptCurseur.getX(), ptCurseur.getX()+cxLabel+4.+4.);
			
			// The label is moved left when it overflows or LEFT is asked for. The move is kept
			// only if the label still starts at x ≥ 0, so near the left edge it stays on the
			// right.
			if ((labxrange.getMax() > ctx.getDrawWidth()) || (positionLabelRightLeft == EPositionLabel.POSITION_LABEL_LEFT))
			{
				Interval newlabxrange = labxrange.getTranslated(-labxrange.getDelta());
				if (newlabxrange.getMin() >= 0.)
				{
					labxrange = newlabxrange;
				}
			}
			
			// intervalle temporaire en y
			Interval labyrange = new Interval(ptCurseur.getY(), ptCurseur.getY()+cyLabel+4.+4.);
			
			if (labyrange.getMax() > ctx.getDrawHeight())
			{
				labyrange = labyrange.getTranslated(-labyrange.getDelta());
			}
			
			// bound du fond
			return new Rectangle2D.Double(
				labxrange.getMin()+2., labyrange.getMin()+2., labxrange.getLength()-4., labyrange.getLength()-4.
			);
		}
		catch (Exception e)
		{
			return null;
		}
	}
	
	
	@Override
	protected Rectangle2D getCurseurBounds(CoordContext ctx)
	{
		// Bounds join the line with the label at both vertical positions, so the result covers the
		// label wherever it sits. Rectangle2D.union writes into r in place.
		Rectangle2D r = (Rectangle2D) getBoundRect(getLineShape(ctx));
		
		Rectangle2D r2 = getLabelShape(ctx, EPositionLabel.POSITION_LABEL_UP, positionLabelRightLeft);
		if (r2 != null)
		{
			if (r != null)
			{
				Rectangle2D.union(r, r2, r);
			}
			else
			{
				r = r2;
			}
		}
		r2 = getLabelShape(ctx, EPositionLabel.POSITION_LABEL_DOWN, positionLabelRightLeft);
		if (r2 != null)
		{
			if (r != null)
			{
				Rectangle2D.union(r, r2, r);
			}
			else
			{
				r = r2;
			}
		}
		return r;
	}
	
	@Override
	protected Segment2d getSegmentForShape(double val, CoordContext ctx)
	{
		return new Segment2d(new Point2d(val, ctx.getYmin()), new Point2d(val, ctx.getYmax()));
	}
	
	@Override
	protected double getDraggedCursVal(CoordContext ctx, Point2D p2d)
	{
		// The point passed in is overwritten with its user-space coordinates.
		ctx.getDev2UserTransform().transform(p2d, p2d);
		double x = p2d.getX();
		double xmax = ctx.getXmax();
		double xmin = ctx.getXmin();
		// rap est négatif tant que x est entre xmin et xmax, sinon on borne x
		double rap = (x-xmin)/(x-xmax);
		if (rap>1.)
		{
			x = xmax;
		}
		else if (rap>0.)
		{
			x = xmin;
		}
		return x;
	}
	
	@Override
	protected double normalizeLenght(double mm, CoordContext ctx)
	{
		// Converts a length in user x units into pixels. The branch is direct when either shear
		// term is zero.
		AffineTransform ctxTransform = ctx.getLocalTransform();
		double ctxShearX = ctxTransform.getShearX(); 
		double ctxShearY = ctxTransform.getShearY();
		boolean direct = (ctxShearX == 0.) || (ctxShearY == 0.);
		if (direct)
		{
			double xMax = ctx.getXmax();
			double xMin = ctx.getXmin();
			if (xMax < xMin)
			{
				double tmp = xMax; // permutation
				xMax = xMin;
				xMin = tmp;
			}
			double xRange = xMax - xMin;
			// The range has a floor of 0.1 to avoid dividing by zero or by a tiny value. For
			// example, x from 0 to 50 with pixwidth 520 and margins of 10 gives 10 px per unit, so
			// mm=3 gives 30.
			xRange = (xRange < 0.1) ? 0.1 : xRange;
			return mm*(ctx.getPixwidth()-ctx.getLmargin()-ctx.getRmargin())/xRange;
		}
		
		// on retourne une norme Y !!
		double yMax = ctx.getXmax();
		double yMin = ctx.getXmin();
		if (yMax < yMin)
		{
			double tmp = yMax; // permutation
			yMax = yMin;
			yMin = tmp;
		}
		double yRange = yMax - yMin;
		yRange = (yRange < 0.1) ? 0.1 : yRange;
		return mm*(ctx.getPixheight()-ctx.getBmargin()-ctx.getTmargin())/yRange;
	}

	/**
	 * Donne le curseur approprié selon la position de la souris (choisi l'icône représentant un double fleche plutôt orienté horizontalement ou verticalement)
	 * @return curseur associé.
	 */
	@Override
	public Cursor getCurrentCursor(CoordContext ctx)
	{
		// No pointer change unless cursor management is on and the cursor is both settable and
		// visible. getMousePosition returns null when the mouse is outside the component.
		if ((!cursorMgt) || (! (settableValue && isVisible())))
		{
			return null;
		}
		
		AffineTransform u2d = null;
		Point ptSouris = null;
		if ((ctx == null) || ((u2d = ctx.getUser2DrawTransform()) == null) || ((ptSouris = getDestinationComponent().getMousePosition()) == null))
		{
			return null;
		}
		
		// on détermine si on est suffisamment proche du curseur
		if (isOver(ctx, ptSouris))
		{
			// on utilise un Vector2d de l'espace utilisateur
			// de norme 1 que l'on transforme dans l'espace device.
			Vector2d v = new Vector2d(1., 0.);
			// A unit step along user x is mapped to the screen to see which way dragging moves the
			// line. A 90° rotation gives roughly (0, ±1), so the north-south resize arrow is
			// chosen.
			v = v.getTransformed(u2d);
			
			// on compare les composantes en X et Y, si la plus grande
			// est en X alors on prend un curseur horizontal :
			double dx = Math.abs(v.getX());
			double dy = Math.abs(v.getY());
			
			return (dx>dy) ?
				Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR) :
				Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR);
		}
		
		return null;
	}
}
