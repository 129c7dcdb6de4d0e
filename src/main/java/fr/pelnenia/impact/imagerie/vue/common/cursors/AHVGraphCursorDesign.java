package fr.pelnenia.impact.imagerie.vue.common.cursors;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.civavisu.core.graph.curseur.AStandardCursor;
import fr.pelnenia.civavisu.core.graph.curseur.EPositionLabel;
import fr.pelnenia.common.util.units.IUnitNode;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.effect.IEffectStandAlone;
import fr.pelnenia.impact.imagerie.ibst.unit.node.IImpactUnitNode;
import fr.pelnenia.impact.imagerie.ibst.unitFormatter.IUnitFormatter;
import fr.pelnenia.impact.imagerie.ibst.unitFormatter.UnitFormatterBuilder;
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
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LinearGradientPaint;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Classe abstraite de dessin d'un curseur d'un graphique horizontal ou vertical
 *
 */
public abstract class AHVGraphCursorDesign extends AStandardCursor implements IEffectStandAlone {


    private final AffineTransform transformCache = new AffineTransform();

    /**
     * Marge autour du libellé du curseur
     */
    protected static final int MARGE_LABEL = 2;

    /**
     * Alignements pour placer le label dans un rectangle défini par un largeur/hauteur et des coordonnes (x, y)
     */
    protected enum Alignment {
        NONE, CENTERED, TOP, BOTTOM, RIGHT, LEFT
    }

    /**
     * Marge entre le nom de l'unité et la valeur du curseur
     */
    protected final int margeBetweenNameAndValue = 7;

    static final int EPAISSEUR_CONTOUR = 2;

    protected static final Font fontLabel = new Font("Eurostile", Font.BOLD, 11);
    protected static final FontMetrics fontLabelMetrics = createFontMetrics(fontLabel);
    private boolean dragging = false;
    protected boolean cursorMgt = true;
    protected boolean settableValue;
    protected Rectangle2D labelShape = new Rectangle2D.Double();
    private final Line2D lineShape = new Line2D.Float();
    protected String nameLabel = "No unit";
    protected Alignment currentAlignment;


    protected Point lastCurseurPoint = new Point(0, 0);
    /**
     * Position du pointeur de souris pendant un drag, relative aux marges du graphe.
     */
    private final Point fingerPoint = new Point();
    protected final IUnitNode unitNode;

    protected EPositionLabel positionLabelUpDown;
    protected EPositionLabel positionLabelRightLeft;
    protected IUnitFormatter formatter;
    private final UnitNodeListener unitNodeListener = new UnitNodeListener();
    private PropertyChangeListener unitPropertyListener;
    private final AMultiInvalidationTrigger unitNodeTrigger;
    private final CursListener l = new CursListener();
    private Segment2d drawpos = null;
    protected IValueNode<Double> curseurNode;
    protected String curseurValueStr;
    private final ANodeListener curseurListener;
    private Rectangle currentCursorBounds = null;
    private IROValueNode<Double> sectionNode;


    protected final int labelLeftMargin = 2;

    private BufferedImage unitLabelImage;
    private BufferedImage valueImage;
    private BufferedImage lineImage;
    private BufferedImage lineHighlightImage;
    private BufferedImage verticalArrowImage;
    private BufferedImage horizontalArrowImage;
    private BufferedImage verticalArrowReversedImage;
    private BufferedImage horizontalArrowReversedImage;
    private final Color color;
    private final int baseArrowSize = 20;
    private final int heightArrowSize = 10;
    private String oldValueStr;
    protected boolean showLabel;


    public AHVGraphCursorDesign(IValueNode<Double> curseur, IUnitNode unitNode, Color color, boolean isLabelVisible,
                                boolean cursMgt, EPositionLabel upDown, EPositionLabel rightLeft,
                                int axisQte[], boolean showLabel) {
        super(isLabelVisible);
        this.curseurNode = curseur;
        this.color = color;
        this.cursorMgt = cursMgt;
        this.positionLabelRightLeft = rightLeft;
        this.positionLabelUpDown = upDown;
        this.unitNode = unitNode;

        this.showLabel = showLabel;


        // l only reacts to the cursor node here. The section node is attached to it later through
        // setThicknessVisible.
        l.listenTo(curseur);


        this.unitNodeTrigger = new AMultiInvalidationTrigger() {

            @Override
            protected void invalidated() {
                valueImage = null;
                unitLabelImage = null;
                redraw();
            }
        };
        // IImpactUnitNode units go through the trigger, which clears both images and redraws.
        // Other units clear the images through a property listener and redraw through
        // unitNodeListener.
        if (unitNode != null) {
            if (unitNode instanceof IImpactUnitNode)
                unitNodeTrigger.addDependency((IImpactUnitNode) unitNode);
            else {
                this.unitNode.addPropertyChangeListener(unitPropertyListener = new PropertyChangeListener() {

                    @Override
                    public void propertyChange(PropertyChangeEvent evt) {
                        valueImage = null;
                        unitLabelImage = null;
                    }

                });
                unitNodeListener.listenTo(unitNode);
            }
        }
        setEnabled(settableValue = curseur.isSettable());
        this.formatter = UnitFormatterBuilder.build(unitNode);
        curseurListener = new ANodeListener() {

            @Override
            protected void postProcessTransaction() throws UnavailableInstanceException, InterruptedException {
                curseurValueStr = valueToLabel(AHVGraphCursorDesign.this.curseurNode.getValue(), formatter);
            }

        };
        curseurListener.listenTo(curseur);
        curseurValueStr = valueToLabel(curseur.getValue(), formatter);
    }

    /**
     * Initialisation par une VN observable de l'épaisseur de section à associer au curseur
     */
    public void initSectionNode(final IROValueNode<Double> sectionNode) {
        // The old section node is detached before it is replaced, so that CursListener does not
        // keep redrawing for a node that is no longer in use.
        if (this.sectionNode != null)
            l.stopListening(this.sectionNode);

        this.sectionNode = sectionNode;
    }

    /**
     * Méthode visant à afficher ou non l'épaisseur associée à la ligne du curseur
     *
     * @param isVisible
     */
    @Override
    public void setThicknessVisible(final boolean isVisible) {
        super.setThicknessVisible(isVisible);
        // If initSectionNode was never called, sectionNode is still null here.
        if (isVisible)
            l.listenTo(sectionNode);
        else
            l.stopListening(sectionNode);
    }

    /**
     * Methode permettant de savoir si l'on peut afficher l'épaisseur de coupe associée au curseur
     *
     * @return
     */
    public final boolean isSectionThicknessVisible() {
        return isThicknessVisible();
    }


    /**
     * Renvoie la forme "bâton" du curseur.
     *
     * @return shape ou null si curseur ou contexte du graphe niul
     */
    Shape getCurseurShapeWithoutLabel() {
        CoordContext ctx = getCurrentCoordContext();
        if (ctx == null)
            return null;

        return this.getLineShape(ctx);
    }

    /**
     * Renvoie toute la forme du curseur - bâton + label
     *
     * @return
     */
    public Shape getCurseurShape() {
        CoordContext ctx = getCurrentCoordContext();
        if (ctx == null)
            return null;
        return getCurseurBounds(ctx);
    }

    /**
     * Permet de s'assurer que le label du curseur sera bien visible dans une VUE
     */
    protected abstract void ensureLabelVisibility(Shape totalCurseurShape, EPositionLabel labelPosition);

    public void releaseResources() {
        l.stopAllListening();
        curseurListener.stopAllListening();
        if (unitNode != null) {
            unitNodeListener.stopAllListening();
            unitNodeTrigger.removeAllDependencies();
            if (unitPropertyListener != null)
                unitNode.removePropertyChangeListener(unitPropertyListener);
        }
    }

    public void draw(Graphics2D graphics, CoordContext ctx) {
        //ctx == null normalement impossible
        if (ctx == null)
            return;

        if (!isVisible())
            return;

        // currentCursorBounds accumulates every painted area until redraw() converts it to device
        // coordinates and resets it. This lets the next repaint clear both the old and the new
        // position of the cursor.
        Shape s = drawCursorLine(graphics, ctx);
        if (s != null) {
            if (currentCursorBounds != null)
                Rectangle2D.union(currentCursorBounds, getBoundRect(s), currentCursorBounds);
            else
                currentCursorBounds = getBoundRect(s);
        }

        Rectangle2D r2d = drawCursorLabel(graphics, ctx, s);
        if (r2d != null) {
            if (currentCursorBounds != null)
                Rectangle2D.union(currentCursorBounds, r2d, currentCursorBounds);
            else
                currentCursorBounds = r2d.getBounds();
        }
    }

    /**
     * Calcule la valeur du curseur correspondant à la position courante lors d'un glisser
     */
    protected abstract double getDraggedCursVal(CoordContext ctx, Point2D currentPosition);


    public boolean mouseDragged(MouseEvent e, CoordContext ctx) {
        if (ctx == null)
            return false;

        if (!isEnabled() || !isVisible())
            return false;

        // dragging is set only by mousePressed on a settable cursor. Events that arrive without a
        // prior press are ignored.
        if (dragging) {
            Point p = e.getPoint();
            Point newPoint = new Point(e.getPoint());
            // fingerPoint is kept relative to the graph margins. The value itself is computed from
            // the raw event point p, so getDraggedCursVal receives device coordinates.
            newPoint.translate(((int) -ctx.getLmargin()), ((int) -ctx.getTmargin()));
            //On fixe la position du doigt
            fingerPoint.setLocation(newPoint);
            //On stocke la valeur du curseur ici
            curseurNode.setValue(this.getDraggedCursVal(ctx, new Point2D.Double(p.x, p.y)));
            return true;
        }
        return false;
    }

    public boolean mousePressed(MouseEvent e, CoordContext ctx_ro) {
        if (ctx_ro == null)
            return false;

        if (!isEnabled() || !isVisible())
            return false;

        //On n'allume le booleen de dragging que si on a cliqué sur le curseur
        //et que l'on a droit de récriture
        if (settableValue && isOver(ctx_ro, e.getPoint())) {
            this.dragging = true;
            Point newPoint = new Point(e.getPoint());
            newPoint.translate(((int) -ctx_ro.getLmargin()), ((int) -ctx_ro.getTmargin()));
            fingerPoint.setLocation(newPoint);
            // The node is marked as adjusting for the whole drag. mouseReleased clears it through
            // setAjusting(dragging), after dragging has already become false.
            curseurNode.setAjusting(true);
            startGrabEvents();
            return true;
        }
        return false;
    }

    public boolean mouseReleased(MouseEvent e, CoordContext ctx_ro) {
        if (ctx_ro == null)
            return false;

        if (!isEnabled() || !isVisible())
            return false;

        if (dragging) {
            dragging = false;
            Point newPoint = new Point(e.getPoint());
            newPoint.translate(((int) -ctx_ro.getLmargin()), ((int) -ctx_ro.getTmargin()));
            fingerPoint.setLocation(newPoint);
            // dragging was reset just above, so this passes false.
            curseurNode.setAjusting(dragging);
            stopGrabEvents();
            return true;
        }
        return false;
    }


    /**
     * Méthode servant à capter le clic comptenu du pas notable du Raster
     * La tolérance est donnée par les propriétés de l'application
     *
     * @param ctx_ro le contexte de représentation sur lequel on travaille
     * @param p      la position du point dans le Raster
     * @return
     */
    public boolean isOver(CoordContext ctx_ro, Point p) {
        if (ctx_ro == null || p == null)
            return false;

        if (!isVisible())
            return false;

        // drawpos is only set by getLineShape. Before the first draw, hit testing always fails.
        if (drawpos == null)
            return false;

        Point2d p2d = new Point2d(p.x, p.y);
        p2d = p2d.getTransformed(ctx_ro.getDev2DrawTransform());
        //est-on dans la zone de tolérance du rectangle englobant le curseur
        double carreDist = GekkoUtil.getApplication().getAppProperties().getSelectionTolerance();
        // The tolerance is squared so that it can be compared with a squared distance without a
        // square root. For example, a tolerance of 3 gives 9.
        carreDist *= carreDist;
        if (GeomUtils.getDistancePow2(drawpos, p2d) < carreDist)
            return true;

        return false;
    }


    /**
     * Permet de ramener les dimensions en coord user aux dimensions en coord dev
     *
     * @param length
     * @return
     */
    protected abstract double normalizeLength(double length, CoordContext ctx);

    /**
     * Dessine le curseur proprement dit
     *
     * @param graphics
     * @param ctx
     * @return
     */
    private Shape drawCursorLine(Graphics2D graphics, CoordContext ctx) {
        Shape lastShape = this.getLineShape(ctx);
        Shape labelShape = this.getLabelShape(ctx);
        if (lastShape == null)
            return null;

        Rectangle r = new Rectangle(lastShape.getBounds());
        // The orientation is deduced from the bounds: a line that is taller than it is wide is
        // vertical. A zero-length line counts as horizontal.
        boolean isVertical = lastShape.getBounds().width < lastShape.getBounds().height;

        //Couleur du curseur
        Color savcol = null;
        if (this.getColor() != null) {
            savcol = graphics.getColor();
            // Whenever any color is set, the graphics color becomes a fixed orange and then red
            // before fill. The cursor line itself comes from lineImage, which is painted with
            // this.color.
            graphics.setColor(new Color(255, 162, 0));
        }

        //Epaisseur du curseur
        Stroke savStroke = null;
        if (this.getStroke() != null) {
            savStroke = graphics.getStroke();
            graphics.setStroke(new BasicStroke(1f));
        }

        //Section
        if (this.isThicknessVisible() && sectionNode != null) {
            Shape sectionLastShape = getLineShapeForSection(ctx);
            Graphics2D g2d = (Graphics2D) graphics.create();
            Stroke sauvBisStroke = g2d.getStroke();
            Color sauvBisColor = g2d.getColor();

            //Couleur
            g2d.setColor(new Color(sauvBisColor.getRed(), sauvBisColor.getGreen(), sauvBisColor.getBlue(), 40));

            //Epaisseur de coupe
            double mm = sectionNode.getValue();
            Point2D.Float pt = new Point2D.Float((float) (mm), 0);
            ctx.getUser2DrawTransform(transformCache).transform(pt, pt);

            // The stroke is centered on the line, so a width of twice the normalized thickness
            // covers that thickness on each side. For example, 3 device units gives a 6 pixel
            // stroke.
            mm = normalizeLength(mm, ctx);


            Stroke widerStroke = new BasicStroke((int) (mm * 2.0));
            g2d.setStroke(widerStroke);
            g2d.draw(sectionLastShape);
            g2d.setStroke(sauvBisStroke);
            g2d.setColor(sauvBisColor);
            g2d.dispose();

        }

        //Dessin
        if (this.lineImage == null || lineSizeChanged(lastShape.getBounds().getSize()))
            manageLineImageCreation(lastShape, isVertical);

        // The highlight is drawn before the line so that the line stays on top of the gradient.
        if (dragging)
            manageHighlightDisplay(graphics, lastShape, isVertical);

        graphics.drawImage(lineImage, lastShape.getBounds().x, lastShape.getBounds().y, null);

        if (dragging) {
            manageArrowDisplay(graphics, lastShape, labelShape, r, isVertical);
        }

        //Repositionnement des différentes couleurs
        graphics.setColor(Color.RED);
        graphics.fill(lastShape);
        if (savcol != null)
            graphics.setColor(savcol);
        if (savStroke != null)
            graphics.setStroke(savStroke);
        return r;
    }

    /**
     * Creation de l'image pour la ligne
     *
     * @param lastShape
     * @param isVertical
     */
    private void manageLineImageCreation(final Shape lastShape, final boolean isVertical) {
        Dimension s = lastShape.getBounds().getSize();

        // Sizes are forced to at least 1, because BufferedImage rejects a zero width or height. A
        // perfectly vertical line has a bounds width of 0.
        lineImage = new BufferedImage(s.width > 0 ? s.width : 1, s.height > 0 ? s.height : 1,
                BufferedImage.TYPE_INT_ARGB);
        //On crée l'image du curseur
        Graphics2D g2d = lineImage.createGraphics();
        g2d.setColor(color);
        g2d.fillRect(0, 0, this.lineImage.getWidth(), this.lineImage.getHeight());
        g2d.dispose();


        //On crée l'image de highlight du curseur
        lineHighlightImage = new BufferedImage(isVertical ? lineImage.getWidth() * baseArrowSize : lineImage.getWidth(),
                isVertical ? lineImage.getHeight() : lineImage.getHeight() * baseArrowSize,
                BufferedImage.TYPE_INT_ARGB);
        g2d = lineHighlightImage.createGraphics();

        //On crée le gradient pour le highlight
        LinearGradientPaint paint;
        if (!isVertical)
            paint = new LinearGradientPaint(lineHighlightImage.getWidth() / 2, 0,
                    lineHighlightImage.getWidth() / 2, lineHighlightImage.getHeight(),
                    new float[]{0, 0.5f, 1},
                    new Color[]{
                            new Color(color.getRed(), color.getGreen(), color.getBlue(), 0),
                            new Color(color.getRed(), color.getGreen(), color.getBlue(), 100), //100
                            new Color(color.getRed(), color.getGreen(), color.getBlue(), 0)
                    });
        else
            paint = new LinearGradientPaint(0, lineHighlightImage.getHeight() / 2,
                    lineHighlightImage.getWidth(), lineHighlightImage.getHeight() / 2,
                    new float[]{0, 0.5f, 1},
                    new Color[]{
                            new Color(color.getRed(), color.getGreen(), color.getBlue(), 0),
                            new Color(color.getRed(), color.getGreen(), color.getBlue(), 100), //100
                            new Color(color.getRed(), color.getGreen(), color.getBlue(), 0)
                    });

        g2d.setPaint(paint);
        g2d.fillRect(0, 0, this.lineHighlightImage.getWidth(), this.lineHighlightImage.getHeight());
        g2d.dispose();
    }

    /**
     * Gestion de l'affichage du highlight du curseur suivant son orientation
     *
     * @param g2d
     * @param lastShape
     * @param isVertical
     */
    private void manageHighlightDisplay(final Graphics2D g2d, final Shape lastShape, final boolean isVertical) {
        if (isVertical) {
            g2d.drawImage(this.lineHighlightImage,
                    lastShape.getBounds().x
                            //Placement de l'image suivant la hauteur du symbole du curseur
                            + (int) (0.5 - lineHighlightImage.getWidth() / 2.0) - 1,
                    //Ligne de base
                    lastShape.getBounds().y, null);
        } else {
            g2d.drawImage(this.lineHighlightImage,
                    lastShape.getBounds().x,
                    //Placement de l'image suivant la largeur du symbole du curseur
                    (int) (lastShape.getBounds().y + 0.5 - lineHighlightImage.getHeight() / 2.0), null);
        }
    }


    /**
     * Gestion de l'affichage des flèches suivant le curseur
     *
     * @param g2d
     * @param lastShape
     * @param labelShape
     * @param r          le rectangle englobant le curseur
     * @param isVertical
     */
    private void manageArrowDisplay(final Graphics2D g2d, final Shape lastShape, final Shape labelShape, final Rectangle r,
                                    final boolean isVertical) {
        if (isVertical) {
            if (verticalArrowImage == null)
                initVerticalArrowImages();

            int imageX = lastShape.getBounds().x
                    + 0
                    - this.verticalArrowImage.getWidth() / 2;
            int imageY = 0; //Ligne de base

            Rectangle imageBounds = new Rectangle(imageX, imageY,
                    this.verticalArrowImage.getWidth(), this.verticalArrowImage.getHeight());

            // When the arrow at the start of the line would cover the label, the reversed arrow is
            // placed at the far end instead.
            if (imageBounds.intersects(labelShape.getBounds())) {
                imageY = lastShape.getBounds().height -
                        this.verticalArrowImage.getHeight();
                g2d.drawImage(this.verticalArrowReversedImage, imageX,
                        imageY, null);
            }
            else
                g2d.drawImage(this.verticalArrowImage, imageX,
                        imageY, null);

            // r is widened to the arrow's width so that the dirty area returned by drawCursorLine
            // covers the arrows.
            r.setRect(imageX, r.y, this.verticalArrowImage.getWidth(), lineImage.getHeight());
        } else {
            if (horizontalArrowImage == null)
                initHorizontalArrowImages();

            int imageX = 0; //Position de base
            int imageY = (int) (lastShape.getBounds().y + 0.5 - this.horizontalArrowImage.getHeight() / 2.0);
            Rectangle imageBounds = new Rectangle(imageX, imageY, this.horizontalArrowImage.getWidth(),
                    this.horizontalArrowImage.getHeight());
            if (imageBounds.intersects(labelShape.getBounds())) {
                imageX = lastShape.getBounds().width -
                        this.horizontalArrowImage.getWidth();
                g2d.drawImage(this.horizontalArrowReversedImage, imageX,
                        imageY, null);
            }
            else
                g2d.drawImage(this.horizontalArrowImage, imageX,
                        imageY, null);

            r.setRect(r.x, imageY, lineImage.getWidth(), this.horizontalArrowImage.getHeight());
        }
    }


    /**
     * Dit si la forme de la ligne a changée
     *
     * @param currentSize
     * @return
     */
    private boolean lineSizeChanged(final Dimension currentSize) {
        // A zero dimension never counts as a change, matching the minimum size of 1 used when
        // creating the image.
        return (currentSize.width > 0 && currentSize.width != this.lineImage.getWidth())
                || (currentSize.height > 0 && currentSize.height != this.lineImage.getHeight());
    }


    /**
     * Construit et renvoie la forme du curseur - un simple baton.
     *
     * @param ctx
     * @return forme en coordonnées écran, ou null si ctx=null ou this.curseur est pas initialisé
     */
    protected Shape getLineShape(CoordContext ctx) {
        Double val = null;
        AffineTransform u2d = null;
        // The assignments inside the condition depend on short-circuit order: val is read only
        // when the node exists, and u2d only when ctx exists.
        if (this.curseurNode == null ||
                (val = this.curseurNode.getValue()) == null ||
                ctx == null ||
                (u2d = ctx.getUser2DrawTransform(transformCache)) == null
                )
            return null;
        try {
            //Recherche de la position du curseur en coordonnées user
            Segment2d s = this.getSegmentForShape(val, ctx);

            //Transformation du segment précédent en coordonnees draw
            s = s.getTransformed(u2d);

            //Coupage au rectdraw
            Interval hbounds = new Interval(0, ctx.getDrawWidth());
            // The endpoints are clamped to the drawing area, so drawpos, which is used for hit
            // testing, never extends outside the visible graph.
            double xmin = hbounds.getNearestInside(s.getOrigine().getX());
            double xmax = hbounds.getNearestInside(s.getExtremite().getX());
            Interval vbounds = new Interval(0, ctx.getDrawHeight());
            double ymin = vbounds.getNearestInside(s.getOrigine().getY());
            double ymax = vbounds.getNearestInside(s.getExtremite().getY());
            this.drawpos = new Segment2d(new Point2d(xmin, ymin), new Point2d(xmax, ymax));

            //Conversion en forme
            this.lineShape.setLine((float) xmin, (float) ymin, (float) xmax, (float) ymax);

            // The same Line2D instance is reused on every call, so callers must not keep it across
            // calls.
            return this.lineShape;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }


    /**
     * Initialisation de l'image de la flèche horizontale
     */
    private void initHorizontalArrowImages() {
        int imageWidth = heightArrowSize;
        int imageHeight = baseArrowSize;

        //Triangle de droite
        this.horizontalArrowImage = new BufferedImage(heightArrowSize, baseArrowSize, BufferedImage.TYPE_INT_ARGB);

        Graphics2D arrowGraphics = horizontalArrowImage.createGraphics();
        Polygon p = new Polygon();
        p.addPoint(0, 0);
        p.addPoint(0, imageHeight);
        p.addPoint(imageWidth, imageHeight / 2);
        arrowGraphics.setColor(color);
        arrowGraphics.fill(p);

        arrowGraphics.dispose();

        //Triangle de gauche
        this.horizontalArrowReversedImage = new BufferedImage(heightArrowSize, baseArrowSize, BufferedImage.TYPE_INT_ARGB);

        arrowGraphics = horizontalArrowReversedImage.createGraphics();
        p = new Polygon();
        p.addPoint(imageWidth, 0);
        p.addPoint(imageWidth, imageHeight);
        p.addPoint(0, imageHeight / 2);
        arrowGraphics.setColor(color);
        arrowGraphics.fill(p);
        arrowGraphics.dispose();
    }

    /**
     * Initialisation de l'image de la flèche verticale
     */
    private void initVerticalArrowImages() {
        int imageWidth = baseArrowSize;
        int imageHeight = heightArrowSize;

        //Triangle du haut
        this.verticalArrowImage = new BufferedImage(baseArrowSize, heightArrowSize, BufferedImage.TYPE_INT_ARGB);

        Graphics2D arrowGraphics = verticalArrowImage.createGraphics();
        Polygon p = new Polygon();
        p.addPoint(0, 0);
        p.addPoint(imageWidth, 0);
        p.addPoint(imageWidth / 2, imageHeight);

        arrowGraphics.setColor(color);
        arrowGraphics.fill(p);

        arrowGraphics.dispose();

        //Triangle du bas
        this.verticalArrowReversedImage = new BufferedImage(baseArrowSize, heightArrowSize, BufferedImage.TYPE_INT_ARGB);

        arrowGraphics = verticalArrowReversedImage.createGraphics();
        p = new Polygon();
        p.addPoint(0, imageHeight);
        p.addPoint(imageWidth, imageHeight);
        p.addPoint(imageWidth / 2, 0);

        arrowGraphics.setColor(color);
        arrowGraphics.fill(p);
        arrowGraphics.dispose();
    }


    /**
     * Construit et renvoie la forme de la section associée au curseur - un simple baton.
     *
     * @param ctx
     * @return forme en coordonnées écran, ou null si ctx=null ou this.curseur est pas initialisé
     */
    protected Shape getLineShapeForSection(CoordContext ctx) {
        Double val = null;
        AffineTransform u2d = null;
        // Same guard as getLineShape, but without clamping to the drawing area and without
        // updating drawpos. A new Line2D is returned each time.
        if (this.curseurNode == null ||
                (val = this.curseurNode.getValue()) == null ||
                ctx == null ||
                (u2d = ctx.getUser2DrawTransform(transformCache)) == null
                )
            return null;
        try {
            //Recherche de la position du curseur en coordonnées user
            Segment2d s = this.getSegmentForShape(val, ctx);

            //Transformation du segment précédent en coordonnees draw
            s = s.getTransformed(u2d);
            //Conversion en forme
            return new Line2D.Float((float) (s.getOrigine().getX()), (float) (s.getOrigine().getY()),
                    (float) (s.getExtremite().getX()), (float) (s.getExtremite().getY()));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }


    /**
     * Change la position du label du curseur
     *
     * @param upDown
     * @param rightLeft
     */
    protected void setPositionLabel(EPositionLabel upDown, EPositionLabel rightLeft) {
        boolean doRedraw = false;
        if (this.positionLabelUpDown != upDown) {
            this.positionLabelUpDown = upDown;
            doRedraw = true;
        }
        if (this.positionLabelRightLeft != rightLeft) {
            this.positionLabelRightLeft = rightLeft;
            doRedraw = true;
        }
        if (doRedraw)
            redraw();
    }

    //Calcul du rectangle du label du curseur
    protected abstract Rectangle2D getLabelShape(CoordContext ctx);

    //Calcul du rectangle du contour pour selection
    protected abstract Rectangle2D getCurseurBounds(CoordContext ctx);


    /**
     * Dessine le label du curseur.
     *
     * @param graphics
     * @param ctx
     * @param labelRef forme de la ligne du curseur
     * @return rectangle contenant seulement le label du curseur
     */
    private Rectangle2D drawCursorLabel(Graphics2D graphics, CoordContext ctx,
                                        Shape labelRef) {

        if (!isLabelVisible())
            return null;

        Rectangle2D rectLabel = getLabelShape(ctx);


        if (rectLabel != null) {
            Graphics2D g2d = (Graphics2D) graphics.create();
            try {
                g2d.setPaintMode();
                if (this.getColor() != null)
                    g2d.setColor(this.getColor());

                //Récuperation du format et du texte en cours
                g2d.setFont(fontLabel);

                // unitLabelImage and valueImage are cached and are cleared only by unit node
                // change notifications. A change to nameLabel alone does not rebuild the unit
                // image until one of those notifications arrives.
                if (unitLabelImage == null)
                    initUnitLabelImage();

                String val = valueToLabel(this.curseurNode.getValue(), formatter);
                // The order matters here: oldValueStr is only assigned after initValueImage, and
                // the null check on valueImage comes first. On the first draw valueImage is null,
                // so equals is never called on a null oldValueStr.
                if (valueImage == null || !oldValueStr.equals(val)) {
                    initValueImage();
                    oldValueStr = val;
                }
                if (showLabel) {


                    // x is rounded to whole pixels so the cached images are drawn without
                    // sub-pixel offset. The rectangle returned afterwards is the area actually
                    // painted, not the one computed by getLabelShape.
                    float x = (int) Math.round(rectLabel.getX());
                    float y = (float) rectLabel.getY();

                    double widthMax = unitLabelImage.getWidth() > valueImage.getWidth() ? unitLabelImage.getWidth() : valueImage.getWidth();
                    // The value image is stacked under the unit image with a 4 pixel gap. The same
                    // 4 is added to the returned height, so both must change together.
                    float yLabel = y + unitLabelImage.getHeight() + 4f;

                    g2d.drawImage(unitLabelImage, (int) x, (int) y, null);
                    g2d.drawImage(valueImage, (int) x, (int) yLabel, null);

                    // rectLabel is overwritten in place with the painted bounds. draw() unions
                    // this rectangle into currentCursorBounds for the next repaint.
                    rectLabel.setRect(x, y, widthMax, unitLabelImage.getHeight() + 4
                            + valueImage.getHeight());

                } //Si on ne doit pas afficher le nom de l'unité
                else {
                    float x = (int) Math.round(rectLabel.getX());
                    float y = (float) rectLabel.getY();
                    g2d.drawImage(valueImage, (int) x, (int) y, null);
                    // Without the unit name only the value image is shown. Its height gets 2 extra
                    // pixels of margin.
                    rectLabel.setRect(x, y, valueImage.getWidth(), 2 + valueImage.getHeight());
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            } finally {
                g2d.dispose();
            }
        }
        return rectLabel;
    }


    /**
     * Initialisation de l'image de la valeur du curseur
     */
    private void initValueImage() {
        // Only rebuilt when the formatted value differs from oldValueStr, or after a unit change
        // has cleared valueImage. The trailing '.' is dropped before measuring, so the image is
        // sized to the text actually drawn. An empty label would make charAt(-1) throw.
        String label = valueToLabel(this.curseurNode.getValue(), this.formatter);
        //Suppression du . en fin de chaine s'il y en a un
        if (label.charAt(label.length() - 1) == '.')
            label = label.substring(0, label.length() - 1);
        int width = fontLabelMetrics.stringWidth(label) + MARGE_LABEL;
        int height = fontLabelMetrics.getAscent() + fontLabelMetrics.getDescent();

        this.valueImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);

        Graphics2D valueGraphics = valueImage.createGraphics();
        valueGraphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        valueGraphics.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        valueGraphics.setFont(fontLabel);

        valueGraphics.setColor(color);
        valueGraphics.drawString(label, MARGE_LABEL, fontLabelMetrics.getAscent());
        valueGraphics.dispose();
    }


    private void initUnitLabelImage() {
        // The unit label is a filled box in the cursor color, with black text inset by MARGE_LABEL
        // on every side. Max ascent and max descent keep the height the same for any name.
        int width = fontLabelMetrics.stringWidth(nameLabel) + 2 * MARGE_LABEL;
        int height = fontLabelMetrics.getMaxAscent() + fontLabelMetrics.getMaxDescent() + 2 * MARGE_LABEL;

        unitLabelImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);

        Graphics2D unitGraphics = unitLabelImage.createGraphics();


        unitGraphics.setColor(color);
        unitGraphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        unitGraphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);
        unitGraphics.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);

        unitGraphics.fillRect(0, 0, this.unitLabelImage.getWidth(), this.unitLabelImage.getHeight());

        unitGraphics.setFont(fontLabel);
        unitGraphics.setColor(Color.BLACK);
        unitGraphics.drawString(nameLabel, MARGE_LABEL, fontLabelMetrics.getMaxAscent() + MARGE_LABEL);

        unitGraphics.dispose();
    }


    protected abstract Segment2d getSegmentForShape(double val, CoordContext ctx);


    /**
     * Returns bounding rect inflated by 2 pixels on each side
     *
     * @param s shape whose bound rect to inflate
     * @return bound rect of s inflated by 2 pixels on each side, or null if s==null
     */
    protected static Rectangle getBoundRect(Shape s) {
        if (s == null)
            return null;
        Rectangle r = s.getBounds();
        //On opère une translation de 2 pour pouvoir rendre Y en haut
        r.x -= MARGE_LABEL;
        r.y -= MARGE_LABEL;
        //On ajoute 2 en rayon soit 4 en diamètre pour pouvoir syncroniser la taille en Y
        r.width += 2 * MARGE_LABEL;
        r.height += 2 * MARGE_LABEL;
        return r;
    }


    protected static String valueToLabel(double rawValue, IUnitFormatter formatter) {
        return formatter.formatWithUnit(rawValue);
    }


    protected String formatText(String text) {
        char txt[] = text.toCharArray();
        String newTxt = "";
        //On met en minuscule toutes les majuscules qui ne sont pas en première lettre
        for (int i = 0; i < txt.length; i++) {
            char c = txt[i];
            if (c >= 'A' && c <= 'Z' && i > 0)
                c += 32;
            newTxt += c;
        }
        return newTxt;
    }

    protected void redraw() {
        // When the thickness is shown, the band can extend beyond the tracked bounds, so the owner
        // is notified without rectangles, which presumably repaints the whole content.
        if (isThicknessVisible())
            this.notifyOwner(new PropertyChangeEvent(this, "GrObj.Content", null, null));
        else {
            CoordContext ctx = getCurrentCoordContext();
            if (ctx == null)
                return;

            if (!isVisible())
                return;

            AffineTransform draw2DevTransform = ctx.getDraw2DevTransform();

            Rectangle lastRect = null;
            if (currentCursorBounds != null) {
                lastRect = draw2DevTransform.createTransformedShape(currentCursorBounds).getBounds();
                // The area accumulated by draw() is consumed here and cleared, so each repaint
                // only invalidates the previous frame plus the new position.
                currentCursorBounds = null;
            }

            Rectangle nextRect = null;
            Shape nextShape = this.getCurseurBounds(ctx);
            if (nextShape != null)
                nextRect = draw2DevTransform.createTransformedShape(nextShape).getBounds();

            this.notifyOwner(new PropertyChangeEvent(this, "GrObj.Content", lastRect, nextRect));
        }

    }


    ///////////////////////
    // CLASSES INTERNES //
    ///////////////////////

    private class UnitNodeListener extends ANodeListener {

        @Override
        protected void postProcessTransaction() throws UnavailableInstanceException, InterruptedException {
            redraw();
        }

    }

    private class CursListener extends ANodeListener {

        @Override
        protected void handlePropertyChangeEvent(final PropertyChangeEvent evt) {
            Object evtsrc = evt.getSource();
            String evtprop = evt.getPropertyName();
            if (evtsrc == curseurNode) {
                // A change in whether the node can be written enables or disables interaction, and
                // keeps settableValue in step with the dragging rule.
                if (evtprop.equals("DataNodeSettable")) {
                    setEnabled(settableValue = curseurNode.isSettable());
                    redraw();
                }
            }
            super.handlePropertyChangeEvent(evt);
        }

        @Override
        protected void postProcessTransaction() {
            redraw();
        }

    }

    public IROValueNode<Double> getCurseurNode() {
        return this.curseurNode;
    }

    public static final FontMetrics createFontMetrics(final Font font) {
        // A 1x1 image supplies a Graphics object, so the metrics can be computed statically
        // without any visible component.
        BufferedImage tmp = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
        Graphics g = tmp.createGraphics();
        FontMetrics fm = g.getFontMetrics(font);
        g.dispose();
        return fm;
    }
}
