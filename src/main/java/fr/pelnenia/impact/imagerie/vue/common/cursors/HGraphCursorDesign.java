/*
 * Describes a horizontal cursor: a line across the context's x range at the user-space y value
 * held by the cursor node, with an optional value label on the left or right end. The private
 * getLabelShape computes the label rectangle in drawing coordinates, keeps it inside the draw
 * area, and overwrites the shared fields labelShape, lastCurseurPoint and currentAlignment on each
 * call. ensureLabelVisibility and getCurseurBounds both build on getLabelShape. getCapture copies
 * the value, context, style, side and font metrics into a Capture, which redraws the line and
 * label without the view. Drag handling turns device points into a user y clamped to the y range,
 * and normalizeLength turns user lengths into pixels.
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

/**
 * Curseur horizontal
 */
public class HGraphCursorDesign extends AHVGraphCursorDesign
{
    /** Cache */
    private final AffineTransform transformCache = new AffineTransform();

    /**
     * Constructeur
     */
    public HGraphCursorDesign(IValueNode<Double> curseur, Color color, int[] axisQte)
    {
        // Label hidden by default; each shorter constructor fills one default and calls the next,
        // ending at the six-argument one.
        this(curseur, color, false, axisQte);
    }

    /**
     * Constructeur
     */
    public HGraphCursorDesign(IValueNode<Double> curseur, Color color, boolean isLabelVisible, int[] axisQte)
    {
        this(curseur, null, color, isLabelVisible, axisQte);
    }

    /**
     * Constructeur
     */
    public HGraphCursorDesign(IValueNode<Double> curseur, IUnitNode unitNode, Color color, boolean isLabelVisible, int[] axisQte)
    {
        // Passes true for cursMgt, the flag the full constructor hands to the superclass.
        this(curseur, unitNode, color, isLabelVisible, true, axisQte);
    }

    /**
     * Constructeur
     */
    public HGraphCursorDesign(IValueNode<Double> curseur, IUnitNode unitNode, Color color, boolean isLabelVisible, boolean cursMgt, int[] axisQte)
    {
        // Labels start below the line and on its left; the trailing false is passed to the
        // superclass unchanged.
        super(curseur, unitNode, color, isLabelVisible, 
              cursMgt, 
              EPositionLabel.POSITION_LABEL_DOWN, EPositionLabel.POSITION_LABEL_LEFT,
              axisQte, false);
    }

    /**
     * Changement éventuel de l'emplacement du label
     *
     * Le label est déplacé à gauche ou à droite afin de ne pas intersecter le shape fourni en paramètre.
     *
     * @param s Shape à comparer avec le label.
     */
    @Override
    public void ensureLabelVisibility(Shape s, EPositionLabel preferedPosition)
    {
        // Without a coordinate context or a shape to avoid, the label position is left as it is.
        CoordContext ctx = getCurrentCoordContext();

        if(ctx==null || s==null)
        {
            return;
        }

        // getLabelShape returns the shared labelShape instance, so the call at the next step
        // overwrites this same rectangle.
        Rectangle2D labRect = getLabelShape(ctx, positionLabelRightLeft, preferedPosition);

        if((labRect != null) && s.intersects(labRect))
        {
            // On refait la position du label
            EPositionLabel altPos = (positionLabelRightLeft == EPositionLabel.POSITION_LABEL_RIGHT) ? EPositionLabel.POSITION_LABEL_LEFT : EPositionLabel.POSITION_LABEL_RIGHT;
            labRect = getLabelShape(ctx, altPos, preferedPosition);

            // Switches side when the other side cannot be computed or does not overlap. It also
            // switches when the vertical position differs from the preferred one, even if both
            // sides overlap, because setPositionLabel sets both positions at once.
            if( (labRect == null) || !s.intersects(labRect) || (positionLabelUpDown!=preferedPosition) )
            {
                setPositionLabel(preferedPosition, altPos);
            }
        }
        else
        {
            // No overlap: only the vertical position is brought back to the preferred one, and the
            // side is kept.
            if(positionLabelUpDown != preferedPosition)
            {
                setPositionLabel(preferedPosition, positionLabelRightLeft);
            }
        }
    }


    /**
     * Renvoie une capture de cet objet.
     *
     * @param ctx Contexte de coordonnees courant.
     *
     * @return La capture.
     */
    public ICapture getCapture(CoordContext ctx)
    {
        // Font metrics come from the view now, so the capture can size its label later without the
        // view.
        final CvView view = getDestinationComponent();
        final FontMetrics fmLabel = view.getFontMetrics(fontLabel);

        // Only the current value and the left/right side are passed; the capture places its label
        // vertically by its own rule and ignores positionLabelUpDown.
        return new Capture(curseurNode.getValue(), ctx, getColor(), getStroke(), isLabelVisible(), formatter, positionLabelRightLeft, fmLabel);
    }

    /** Label du curseur */
    private Rectangle2D getLabelShape(CoordContext ctx, EPositionLabel positionLabelRightLeft, EPositionLabel positionLabelUpDown)
    {
        // currentAlignment is reset on every call, so it stays NONE whenever null is returned.
        Double x = null;
        AffineTransform u2d = null;
        currentAlignment = Alignment.NONE;

        // Each test assigns as it goes; the user-to-draw transform is written into transformCache
        // rather than a new object.
        if(   (curseurNode != null)
           && (x = curseurNode.getValue())!= null
           && (ctx!=null)
           && (u2d=ctx.getUser2DrawTransform(transformCache))!=null )
        {
            try
            {
                CvView view = getDestinationComponent();

                // Returns before labelShape or lastCurseurPoint is touched.
                if (view == null)
                    return null;

        
                FontMetrics fmLabel = view.getFontMetrics(fontLabel);


                double valeur = x;
                String label = formatter.formatWithUnit(curseurNode.getValue());

                int cxLabel = fmLabel.stringWidth(label);
                // Height is ascent plus descent, doubled when showLabel is set, plus 7; with
                // ascent 12 and descent 3 this gives 15, then 30, then 37.
                int cyLabel = fmLabel.getAscent()+fmLabel.getDescent();
                if(showLabel) cyLabel *= 2;
                cyLabel+= 7;

                Point2d ptCurseur = null;
                // The label is anchored at the user x minimum or maximum on the cursor's y; no
                // other side value is expected.
                switch(positionLabelRightLeft)
                {
                    case POSITION_LABEL_RIGHT:
                        ptCurseur = new Point2d(ctx.getXmax(), valeur);
                        break;

                    case POSITION_LABEL_LEFT:
                        ptCurseur = new Point2d(ctx.getXmin(), valeur);
                        break;

                    default:
                        assert(false);
                }

                // From here every value is in drawing pixels.
                ptCurseur = ptCurseur.getTransformed(u2d);

                // Calcul de la zone
                Interval labxrange = new Interval(ptCurseur.getX()+1.0, ptCurseur.getX()+cxLabel+4.0+4.0);

                // Rajout de la position des labels si on dépasse par les bords de vues
                if(labxrange.getMax() > ctx.getDrawWidth())
                {
                    // When the label would pass the right edge, the range is translated by minus
                    // its delta so that it sits on the other side of the anchor.
                    labxrange = labxrange.getTranslated(-labxrange.getDelta());
                }

                Interval labyrange = new Interval(ptCurseur.getY(), ptCurseur.getY()+cyLabel+4.0+4.0);
                // The label hangs below the line unless it would pass the bottom or the caller
                // asks for UP.
                if((labyrange.getMax()>ctx.getDrawHeight()) || (positionLabelUpDown==EPositionLabel.POSITION_LABEL_UP) )
                {
                    Interval newlabyrange = labyrange.getTranslated(-labyrange.getDelta());
                    // The upward move is kept only if the top stays at or below zero, so near the
                    // top edge the label stays below the line even when UP is asked for.
                    if(newlabyrange.getMin() >= 0)
                    {
                        labyrange = newlabyrange;
                    }
                }

                // Creation du rectangle
                // et placement de l'origine
                int rectX = (int)((labxrange.getMin()+2.0<2.0) ? 2.0 : labxrange.getMin()+2.0);
                // The rectangle is inset 2 px at the top left, and its width and height are 2 px
                // smaller than the ranges; rectX is clamped to at least 2.
                int rectY = (int)(labyrange.getMin()+2.0);
                int rectW = (int)(labxrange.getLength()-2.0);
                int rectH = (int)(labyrange.getLength()-2.0);

                // Placement du point d'ancrage du label
                lastCurseurPoint.x = (int)ptCurseur.getX();
                // Anchor stored in the inherited field lastCurseurPoint, in whole pixels.
                lastCurseurPoint.y = (int)ptCurseur.getY();

                // The label top lies just below the line, so it is raised to straddle the line.
                // For example, with ptY 100 and cyLabel 22, labyrange is 100..130, rectY 102 and
                // rectH 28; since 100 > 14 and 100 < 102, rectY becomes 86 and the box spans
                // 86..114, centred on 100.
                if( (ptCurseur.getY()>(rectH/2)) && (ptCurseur.getY()<rectY))
                {
                    currentAlignment = Alignment.CENTERED;
                    rectY -= ((rectH/2)+2);
                }
                else if( (ptCurseur.getX()>rectX) && (rectX>2))
                {
                    // The label was shifted left of the anchor, so its right edge is set 2 px left
                    // of the cursor x.
                    currentAlignment = Alignment.LEFT;
                    rectX = (int)(ptCurseur.getX()-rectW)-2;
                }

                // Every call overwrites the same labelShape object, so a caller that keeps the
                // result sees it change on the next call.
                labelShape.setRect(rectX, rectY, rectW, rectH);

                return labelShape;
            }
            catch(Exception e)
            {
                // Any failure while measuring or transforming is rethrown unchecked.
                throw new RuntimeException(e);
            }
        }

        // Null when the node, its value, the context or the transform is missing.
        return null;
    }

    /**
     * Renvoie le rectangle minimal qui contient l'objet et le label (si vue dans le contexte fourni)
     *
     * @param ctx Contexte du dessin.
     * @return le rectangle minimal ou null si aucun rectangle ne contient l'objet
     */
    @Override
    protected Rectangle2D getCurseurBounds(CoordContext ctx)
    {
        // Bounds cover the line plus both possible label sides, so the area stays correct
        // whichever side ensureLabelVisibility picks.
        Rectangle2D r = getBoundRect(getLineShape(ctx));

        Rectangle2D r2 = getLabelShape(ctx, EPositionLabel.POSITION_LABEL_LEFT, positionLabelUpDown);

        if(r2!=null)
        {
            if(r!=null)
            {
                // Rectangle2D.union writes the union into its third argument, here r itself.
                Rectangle2D.union(r, r2, r);
            }
            else
            {
                r = r2;
            }
        }

        r2 = getLabelShape(ctx, EPositionLabel.POSITION_LABEL_RIGHT, positionLabelUpDown);

        if(r2!=null)
        {
            if(r!=null)
            {
                Rectangle2D.union(r, r2, r);
            }
            else
            {
                r = r2;
            }
        }

        // Null only when the line and both label rectangles are null.
        return r;
    }


    /**
     * Capture d'objet XY Graphic Cursor.
     *
     */
    static private class Capture implements ICapture
    {
        /** Cache */
        private final AffineTransform transformCache = new AffineTransform();

        /** Valeur du curseur */
        private final Double cursval;

        /** Contexte de coordonnees courant. */
        private final CoordContext ctx;

        /** Couleur a utiliser */
        private final Color color;

        /** Style de trace a utiliser */
        private final Stroke stroke;

        /** Visibilite du label */
        private final boolean isLabelVisible;

        /** Formateur du label */
        private final IUnitFormatter labelFormatter;

        /** Position du label */
        private final EPositionLabel positionLabel;

        /**
         * Metrics taken from the view at capture time; used only to size the label text.
         */
        private final FontMetrics fmLabel;

        /**
         * Constructeur.
         *
         * @param cursval Valeur du curseur
         * @param ctx Contexte de coordonnees courant.
         * @param color Couleur a utiliser
         * @param stroke Style de trace a utiliser
         * @param isLabelVisible Visibilite du label
         * @param labelFormatter Formateur du label
         * @param positionLabel Position du label
         * @param fmLabel Gestionnaire des polices
         */
        public Capture(Double cursval, CoordContext ctx, Color color, Stroke stroke, boolean isLabelVisible, IUnitFormatter labelFormatter, EPositionLabel positionLabel, FontMetrics fmLabel)
        {
            // Stores references as given; the Capture never changes them.
            this.cursval = cursval;
            this.ctx = ctx;
            this.color = color;
            this.stroke =  stroke;
            this.isLabelVisible =  isLabelVisible;
            this.labelFormatter = labelFormatter;
            this.positionLabel = positionLabel;
            this.fmLabel = fmLabel;
        }

        /** {@inheritDoc} */
    	public boolean needPreProcessing()
    	{
        	// A capture draws straight from its stored state, so no preprocessing pass is
        	// declared.
        	return false;
    	}

        /** {@inheritDoc} */
    	public boolean preProcess(IDataProgress dp) throws InterruptedException
    	{
    	    return false;
    	}

        /** {@inheritDoc} */
        public void draw(Graphics2D gRo)
        {
            // Draws on a copy so that color and stroke changes do not reach the caller's
            // Graphics2D; the copy is disposed even if drawing throws.
            Graphics2D g = (Graphics2D)gRo.create();

            try
            {
                // The line goes first so that the label's white background covers the part of the
                // line under it.
                drawCursorLine(g);
                drawCursorLabel(g);
            }
            finally
            {
                g.dispose();
            }
        }

        /**
         * Dessine la ligne de division
         */
        private Shape drawCursorLine(Graphics2D g_ro)
        {
            Shape lastShape = getLineShape();

            if(lastShape==null)
            {
                return null;
            }
            // A null color or stroke leaves the graphics' current setting in force.
            if(color != null) g_ro.setColor(color);
            if(stroke != null) g_ro.setStroke(stroke);

            g_ro.draw(lastShape);

            return lastShape;
        }

        /**
         * Dessine le rectangle du label
         */
        private Rectangle2D drawCursorLabel(Graphics2D g_ro)
        {
            // Returns null when hidden, as when no rectangle can be computed.
            if(!isLabelVisible)
            {
                return null;
            }

            Rectangle2D rectLabel = getLabelShape();

            if(rectLabel!=null)
            {
                // Another copy keeps the paint mode, color and font changes local to the label.
                Graphics2D g2d = (Graphics2D)g_ro.create();
                try
                {
                    // Unboxing here is reached only when getLabelShape returned a rectangle, which
                    // needs cursval to be non-null.
                    double value = cursval;
                    String label = valueToLabel(value,labelFormatter);
                    // Remplissage du rectangle de fond avec du blanc
                    g2d.setPaintMode();
                    // The current color is saved, the background is filled white, then the color
                    // is restored for the text.
                    Color savcol = g2d.getColor();
                    g2d.setColor(Color.WHITE);
                    g2d.fill(rectLabel);
                    g2d.setColor(savcol);

                    // Texte du curseur
                    final float x = (float)(rectLabel.getX()+2);
                    // The text baseline sits 2 px above the bottom of the background, 2 px in from
                    // its left.
                    final float y = (float)(rectLabel.getY()+rectLabel.getHeight()-2);

                    if(color != null) g2d.setColor(color);
                    g2d.setFont(fontLabel);

                    g2d.drawString(label, x, y);
                }
                finally
                {
                    g2d.dispose();
                }
            }

            return rectLabel;
        }

        /** Horizontal line for the cursor */
        private Shape getLineShape()
        {
            AffineTransform u2d = null;

            if(   (cursval != null)
               && (ctx!=null) 
               && (u2d = ctx.getUser2DrawTransform(transformCache))!=null)
            {
                // The segment spans the user x range at the cursor value; after the transform each
                // endpoint coordinate is clamped into the draw area by getNearestInside, so a
                // cursor outside the view gives a line along the nearest edge.
                Segment2d s = new Segment2d(new Point2d(ctx.getXmin(), cursval.doubleValue()), new Point2d(ctx.getXmax(), cursval.doubleValue()));

                s = s.getTransformed(u2d);
                Interval hbounds = new Interval(0.0, ctx.getDrawWidth());

                double xmin = hbounds.getNearestInside(s.getOrigine().getX());
                double xmax = hbounds.getNearestInside(s.getExtremite().getX());

                Interval vbounds = new Interval(0.0, ctx.getDrawHeight());

                double ymin = vbounds.getNearestInside(s.getOrigine().getY());
                double ymax = vbounds.getNearestInside(s.getExtremite().getY());


                // Creation de la ligne
                return new Line2D.Float((float)xmin, (float)ymin, (float)xmax, (float)ymax);
            }

            return null;
        }

        /** Label du curseur */
        private Rectangle2D getLabelShape()
        {
            // A simpler rule than the outer getLabelShape: no doubled height or extra 7 px, no 1
            // px gap, no UP request, no centred or left alignment, and no shared fields. Any
            // overflow at the right or bottom is undone by translating the range by minus its
            // delta.
            AffineTransform u2d = null;

            if(   (cursval != null)
               && (ctx!=null)
               && (u2d=ctx.getUser2DrawTransform(transformCache))!=null )
            {
                double valeur = cursval;
                String label = valueToLabel(valeur,labelFormatter);

                int cxLabel = fmLabel.stringWidth(label);
                int cyLabel = fmLabel.getAscent()+fmLabel.getDescent();

                Point2d ptCurseur = null;
                switch(positionLabel)
                {
                    case POSITION_LABEL_RIGHT:
                        ptCurseur = new Point2d(ctx.getXmax(), valeur);
                        break;

                    case POSITION_LABEL_LEFT:
                        ptCurseur = new Point2d(ctx.getXmin(), valeur);
                        break;

                    default:
                        assert(false);
                }

                ptCurseur = ptCurseur.getTransformed(u2d);

                // Calcul de la zone
                Interval labxrange = new Interval(ptCurseur.getX(), ptCurseur.getX()+cxLabel+4.0+4.0);

                // Rajout de la position des labels si on dépasse par les bords de vues
                if(labxrange.getMax() > ctx.getDrawWidth())
                {
                    labxrange = labxrange.getTranslated(-labxrange.getDelta());
                }

                Interval labyrange = new Interval(ptCurseur.getY(), ptCurseur.getY()+cyLabel+4.0+4.0);
                if(labyrange.getMax()>ctx.getDrawHeight())
                {
                    labyrange = labyrange.getTranslated(-labyrange.getDelta());
                }


                // Rectangle de fond du label
                final Rectangle2D rectFond = new Rectangle2D.Double(labxrange.getMin()+2.0, labyrange.getMin()+2.0, labxrange.getLength()-4.0, labyrange.getLength()-4.0);

                // The background is inset 2 px on each side; with a text width of 40 and a height
                // of 15, the ranges are 48 and 23, giving a 44 by 19 rectangle.
                return rectFond;
            }

            return null;
        }
    }

    /**
     * @see AHVGraphCursorDesign#getLabelShape(fr.pelnenia.civavisu.core.graph.CoordContext)
     */
    @Override
    protected Rectangle2D getLabelShape(CoordContext ctx)
    {
        // Uses the current side and vertical position held by the superclass.
        return getLabelShape(ctx, positionLabelRightLeft, positionLabelUpDown);
    }

    /**
     * @see AHVGraphCursorDesign#getSegmentForShape(double, fr.pelnenia.civavisu.core.graph.CoordContext)
     */
    @Override
    protected Segment2d getSegmentForShape(double val, CoordContext ctx)
    {
        // User-space segment across the whole x range at the given y.
        return new Segment2d(new Point2d(ctx.getXmin(), val), new Point2d(ctx.getXmax(), val));
    }

    /**
     * @see AHVGraphCursorDesign#getDraggedCursVal(fr.pelnenia.civavisu.core.graph.CoordContext, Point2D)
     */
    @Override
    protected double getDraggedCursVal(CoordContext ctx, Point2D p2d)
    {
        // Conversion des unites du panel en unites utilisateur.
        ctx.getDev2UserTransform().transform(p2d, p2d);
        // The caller's point has been overwritten with user coordinates.
        double y = p2d.getY();
        double ymax = ctx.getYmax();
        double ymin = ctx.getYmin();

        // Inside the range, numerator and denominator have opposite signs, so rap is 0 or less and
        // y is kept. With ymin 0 and ymax 10, y = 12 gives 12/2 = 6 > 1, so y becomes ymax, and y
        // = -2 gives -2/-12 ≈ 0.17, so y becomes ymin. A reversed range also works: with ymin 10
        // and ymax 0, y = 12 gives 2/12, so y becomes 10.
        double rap = (y-ymin)/(y-ymax);
        if(rap>1.0)
        {
            // Le curseur a été tiré au-delà de ymax
            y = ymax;
        }
        else if(rap>0.0)
        {
            // Le curseur a été tiré en deçà de ymin
            y = ymin;
        }

        return y;
    }

    /**
     * @see AHVGraphCursorDesign#normalizeLength(double, fr.pelnenia.civavisu.core.graph.CoordContext)
     */
    @Override
    protected double normalizeLength(double mm, CoordContext ctx)
    {
        double tmp;
        double yMax = ctx.getYmax();
        double yMin = ctx.getYmin();
        // Orders the bounds so the range is positive for reversed axes.
        if(yMax < yMin)
        {
            tmp = yMax;
            yMax = yMin;
            yMin = tmp;
        }

        double yRange = (yMax-yMin);

        // A floor of 0.1 avoids division by zero on a flat range.
        yRange = (yRange<0.1) ? 0.1 : yRange;

        // Scales by the usable pixel height between margins; with pixheight 520, margins 10 and 10
        // and a range of 50, that is 10 px per unit, so mm = 2 gives 20.
        return mm*(ctx.getPixheight()-ctx.getBmargin()-ctx.getTmargin())/yRange;
    }

    /**
     * Renvoie le type de curseur
     */
    public Cursor getCurrentCursor(CoordContext ctx)
    {
        // No pointer shape when cursor management is off, the value cannot be set, or the cursor
        // is hidden.
        if(!cursorMgt || !settableValue || !isVisible())
        {
            return null;
        }

        AffineTransform u2d = null;
        Point ptSouris = null;

        // getMousePosition returns null when the pointer is not over the component.
        if(   (ctx==null)
           || (u2d=ctx.getUser2DrawTransform(transformCache))==null
           || (ptSouris=getDestinationComponent().getMousePosition()) == null )
        {
            return null;
        }

        if(isOver(ctx, ptSouris))
        {
            // Le dessin a-t-il une rotation ?
            Vector2d v = new Vector2d(1.0, 0.0);
            // The user x axis is mapped into drawing space. If it stays mostly horizontal, the
            // horizontal line moves vertically and N_RESIZE is used; if it is rotated towards
            // vertical, E_RESIZE is used.
            v = v.getTransformed(u2d);

            double dx = Math.abs(v.getX());
            double dy = Math.abs(v.getY());

            return (dx>dy) ? Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR) : Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR);
        }

        return null;
    }
}
