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

/**
 *
 * Un curseur horizontal (ordonnée conatnte). Le dragging/settable... se fait sur l'axe des valeurs.
 */
public class HGraphCursor extends AHVGraphCursor {

    /**
     * Marge utilisée pour la visibilité du label.
     */
    private final static int MARGE_LABEL = 2;

    /**
     * constructeur sans label visible.
     */
    public HGraphCursor(IValueNode<Double> curseur) {
        this(curseur, false);
    }

    /**
     * constructeur à borne unique.
     * @param curseur : la valeur bindée, sa modification doit avoir pour effet secondaire le redraw du curseur
     * @param isLabelVisible : affichage ou masquage du label
     */
    public HGraphCursor(IValueNode<Double> curseur, boolean isLabelVisible) {
        this(curseur, null, isLabelVisible);
    }

    /**
     * Construteur à borne unique.
     * @param curseur : la valeur bindée, sa modification doit avoir pour effet secondaire le redraw du curseur
     * @param unitNode : le noeuf d'unité; auquel il sera 'écouté'
     * @param isLabelVisible : affichage ou masquage du label
     */
    public HGraphCursor(IValueNode<Double> curseur, IUnitNode unitNode, boolean isLabelVisible) {
        this(curseur, unitNode, isLabelVisible, true);
    }

    /**
     * Construteur à borne unique.
     * @param curseur : la valeur bindée, sa modification doit avoir pour effet secondaire le redraw du curseur
     * @param unitNode : le noeuf d'unité; auquel il sera 'écouté'
     * @param isLabelVisible : affichage ou masquage du label
     * @param cursMgt : gestion (grab & drag) du curseur.
     */
    public HGraphCursor(IValueNode<Double> curseur, IUnitNode unitNode, boolean isLabelVisible, boolean cursMgt) {
        super(curseur, unitNode, isLabelVisible, cursMgt, EPositionLabel.POSITION_LABEL_DOWN, EPositionLabel.POSITION_LABEL_LEFT);
    }

    /**
     * API publique pour assurer la bonne visbilité du label du curseur.
     * (surcharge le comportement par defaut)
     * @param s : la shape de l'autre curseur
     * @param preferedPosition : la position haut/bas préférée du label
     */
    @Override
    public void ensureLabelVisibility(Shape s, EPositionLabel preferedPosition) {
        // Both the context and the other cursor's shape are required; without either there is
        // nothing to test against, so the label position is left unchanged.
        CoordContext ctx = getCurrentCoordContext();
        if (ctx != null && s != null) {
            Rectangle2D labRect = getLabelShape(ctx, positionLabelRightLeft, preferedPosition);
            // The current left/right side combined with the preferred up/down position does not
            // overlap the other shape, so only the up/down position needs updating;
            // setPositionLabel is skipped when it already matches, avoiding a needless state
            // change.
            if (labRect == null || !s.intersects(labRect)) {
                if (positionLabelUpDown != preferedPosition) {
                    setPositionLabel(preferedPosition, positionLabelRightLeft);
                }
                return;
            }

            // Si la position est en conflit, essayer le côté opposé
            // Si tout est en conflit, on ne change plus l'état
            EPositionLabel altPos = positionLabelRightLeft == EPositionLabel.POSITION_LABEL_RIGHT ? EPositionLabel.POSITION_LABEL_LEFT : EPositionLabel.POSITION_LABEL_RIGHT;
            labRect = getLabelShape(ctx, altPos, preferedPosition);
            // The switch is made if the opposite side is free, or if the up/down position must
            // change anyway. When both sides overlap and up/down already matches, the state is
            // kept as is, so the label does not flip back and forth on each redraw.
            if (labRect == null || !s.intersects(labRect) || positionLabelUpDown != preferedPosition) {
                setPositionLabel(preferedPosition, altPos);
            }
        }
    }

    /**
     * @param ctx : le contexte de coordonnées
     * @return un curseur non bindé qui sera utilisé pour la capture (image et données)
     */
    @Override
    public ICapture getCapture(CoordContext ctx) {
        // The label font metrics are read from the live view so the capture can size its label
        // without a component; the capture keeps only the current left/right side, not the up/down
        // position.
        CvView view = getDestinationComponent();
        FontMetrics fmLabel = view.getFontMetrics(fontLabel);
        return new Capture(curseur.getValue(), ctx, getColor(), getStroke(), isLabelVisible(), labelFormatter, positionLabelRightLeft, fmLabel);
    }

    /**
     * @param ctx : le contexte de coordonnées
     * @param positionLabelRightLeft : la position
     * @return la shape du rectange enraillant le label, sans marge & en pixels, or null
     */
    private Rectangle2D getLabelShape(CoordContext ctx, EPositionLabel positionLabelRightLeft, EPositionLabel positionLabelUpDown) {
        // Context disponible ?
        Double x = null;
        AffineTransform u2d = null;
        // The value, the context and the user-to-draw transform must all be non null; if any is
        // missing the method returns null and callers must handle the absence of a label
        // rectangle.
        if (curseur != null && (x = curseur.getValue()) != null && ctx != null && (u2d = ctx.getUser2DrawTransform()) != null) {
            try {
                CvView view = getDestinationComponent();
                if (view == null) {
                    return null;
                }

                // Préparation dimensionnement du label (largeurs  & hauteur)
                FontMetrics fmLabel = view.getFontMetrics(fontLabel);
                double valeur = x;
                String label = valueToLabel(valeur, labelFormatter);
                int cxLabel = fmLabel.stringWidth(label);
                int cyLabel = fmLabel.getAscent() + fmLabel.getDescent();

                // Préparation position label (pixels)
                Point2d ptCurseur = null;
                // The label is anchored at the cursor's ordinate on the left or right edge of the
                // user x range. Because the break sits after the closing brace, LEFT still does
                // not fall through into default.
                switch (positionLabelRightLeft) {
                    case POSITION_LABEL_RIGHT: {
                        ptCurseur = new Point2d(ctx.getXmax(), valeur);
                        break;
                    }
                    case POSITION_LABEL_LEFT: {
                        ptCurseur = new Point2d(ctx.getXmin(), valeur);
                    }
                    break;
                    default: {
                        assert false;
                        break;
                    }
                }
                ptCurseur = ptCurseur.getTransformed(u2d);
                // Translation du label pour qu'il soit inclus dans la region pleine du graphe
                Interval labxrange = new Interval(ptCurseur.getX(), ptCurseur.getX() + cxLabel + 2 * MARGE_LABEL + 2 * MARGE_LABEL);
                // If the label would overflow the right edge, it is shifted left by its whole
                // width so that it ends at the anchor point instead of starting there.
                if (labxrange.getMax() > ctx.getDrawWidth()) {
                    labxrange = labxrange.getTranslated(-labxrange.getDelta());
                }

                Interval labyrange = new Interval(ptCurseur.getY(), ptCurseur.getY() + cyLabel + 2 * MARGE_LABEL + 2 * MARGE_LABEL);
                // The label flips above the line when it overflows the bottom edge or when UP is
                // requested, but only if the flipped range stays at or below zero; otherwise it
                // stays below the line even if it overflows.
                if (labyrange.getMax() > ctx.getDrawHeight() || positionLabelUpDown == EPositionLabel.POSITION_LABEL_UP) {
                    Interval newlabyrange = labyrange.getTranslated(-labyrange.getDelta());
                    if (newlabyrange.getMin() >= 0) {
                        labyrange = newlabyrange;
                    }
                }

                // Fond sur lequel le label sera dessiné
                Rectangle2D rectFond = new Rectangle2D.Double(labxrange.getMin() + MARGE_LABEL, labyrange.getMin() + MARGE_LABEL, labxrange.getLength() - 2 * MARGE_LABEL, labyrange.getLength() - 2 * MARGE_LABEL);

                return rectFond;
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    /**
     * @param ctx : le contexte de coordonnées (pour convertir pixels -> user)
     * @return la bounding box, en unités utilisateur, du curseur (ligne du crusoer, rectangle du label, si visible)
     */
    @Override
    protected Rectangle2D getCurseurBounds(CoordContext ctx) {
        // The bounds take both the left and the right label rectangles, not just the current one,
        // so a repaint region covers the label whichever side ensureLabelVisibility picks.
        Rectangle2D r = getBoundRect(getLineShape(ctx));

        // On ajoute les 2 shapes possible du label
        Rectangle2D r2 = getLabelShape(ctx, EPositionLabel.POSITION_LABEL_LEFT, positionLabelUpDown);
        if (r2 != null) {
            if (r != null) {
                // union writes the result into r itself, so r accumulates both rectangles in
                // place.
                Rectangle2D.union(r, r2, r);
            } else {
                r = r2;
            }
        }

        r2 = getLabelShape(ctx, EPositionLabel.POSITION_LABEL_RIGHT, positionLabelUpDown);
        if (r2 != null) {
            if (r != null) {
                Rectangle2D.union(r, r2, r);
            } else {
                r = r2;
            }
        }

        return r;
    }

    /**
     * CLasse interne pour permettre la capture du curseur.
     */
    private static class Capture implements ICapture {

        private final Double cursval; // la valeur du curseur
        private final CoordContext ctx; // Le contexte de coordonnées
        private final Color color; // la couleur 
        private final Stroke stroke; // le stroke
        private final boolean isLabelVisible; // la visibilité du label
        private final JFormattedTextField.AbstractFormatter labelFormatter; // La classe de conversion de la valeur pour affichage
        private final EPositionLabel positionLabel; // La position du label (droite / gauche)
        private final FontMetrics fmLabel;

        /**
         * Constructeur de la capture.
         */
        public Capture(
                Double cursval_, CoordContext ctx_, Color color_, Stroke stroke_, boolean isLabelVisible_,
                JFormattedTextField.AbstractFormatter labelFormatter_,
                EPositionLabel positionLabel_, FontMetrics fmLabel_
        ) {
            this.cursval = cursval_;
            this.ctx = ctx_;
            this.color = color_;
            this.stroke = stroke_;
            this.isLabelVisible = isLabelVisible_;
            this.labelFormatter = labelFormatter_;
            this.positionLabel = positionLabel_;
            this.fmLabel = fmLabel_;
        }

        /**
         * Pas de traitement des données.
         * @return false
         */
        @Override
        public boolean needPreProcessing() {
            return false;
        }

        /**
         * Traitement des données par défaut : rien de nécessaire.
         * @param dp : le suiveur de processing
         * @return false
         */
        @Override
        public boolean preProcess(IDataProgress dp) throws InterruptedException {
            return false;
        }

        /**
         * Dessin du courbe dans l'espace de la zone de capture.
         * @param gRo : le context graphique, sensé être dans le repère du canvas de la zone de capture.
         */
        @Override
        public void draw(Graphics2D gRo) {
            // Drawing is done on a copy of the graphics context so that the color and stroke
            // changes do not leak to the caller.
            Graphics2D g = (Graphics2D) gRo.create();
            try {
                // dessin de la ligne
                drawCursorLine(g);

                // Dessin du label si besoin
                drawCursorLabel(g);
            } finally {
                g.dispose();
            }
        }

        /**
         * Dessin de la ligne correspondant au curseur.
         * @param g_ro : le canvas de dessin du graphique (les coordonnées de l'espace du canvas du graphique).
         * @return la Ligne 2D (espace canvas du graphique) qui a été dessinée, ou null si rien n'a été dessiné.
         */
        private Shape drawCursorLine(Graphics2D g_ro) {
            Shape lastShape = getLineShape();
            if (lastShape == null) {
                return null;
            }
            if (color != null) {
                g_ro.setColor(color);
            }
            if (stroke != null) {
                g_ro.setStroke(stroke);
            }
            g_ro.draw(lastShape);
            return lastShape;
        }

        /**
         * Dessin et affichage du label du curseur (si il doit être visible).
         * @param g_ro : le canvas de dessin du graphique (les coordonnées de l'espace du canvas du graphique).
         * @return la shape du rectangle du label, or null si le label n'a pas été dessiné.
         */
        private Rectangle2D drawCursorLabel(Graphics2D g_ro) {
            if (!isLabelVisible) {
                return null;
            }
            // The capture's label logic repeats the cursor's own logic, except that it has no UP
            // option and no check that the flipped range stays at or above zero.
            Rectangle2D rectLabel = getLabelShape();
            if (rectLabel != null) {
                Graphics2D g2d = (Graphics2D) g_ro.create();
                try {
                    // Préparation du label à afficher
                    double value = cursval;
                    String label = valueToLabel(value, labelFormatter);

                    // Fond blanc du label
                    g2d.setPaintMode();
                    Color savcol = g2d.getColor();
                    g2d.setColor(Color.WHITE);
                    g2d.fill(rectLabel);
                    g2d.setColor(savcol);

                    // Coordonnées pour le positionnement du label
                    float x = (float) (rectLabel.getX() + MARGE_LABEL);
                    // The text baseline sits one margin above the bottom of the background. The
                    // descent therefore falls within the inner margin area.
                    float y = (float) (rectLabel.getY() + rectLabel.getHeight() - MARGE_LABEL);
                    if (color != null) {
                        g2d.setColor(color);
                    }
                    g2d.setFont(fontLabel);

                    // Affichage du label
                    g2d.drawString(label, x, y);
                } finally {
                    g2d.dispose();
                }
            }
            return rectLabel;
        }

        /**
         * @return la Ligne 2D (espace canvas du graphique) dessiné pour représenter le curseur, or null si une erreur de param.
         */
        private Shape getLineShape() {
            AffineTransform u2d = null;
            if (cursval != null && ctx != null && (u2d = ctx.getUser2DrawTransform()) != null) {
                // Calcul de la ligne en pixels = clamp & conversion des coordonnées de la ligne fictive
                Segment2d s = new Segment2d(new Point2d(ctx.getXmin(), this.cursval), new Point2d(ctx.getXmax(), this.cursval));
                s = s.getTransformed(u2d);
                Interval hbounds = new Interval(0, ctx.getDrawWidth());
                double xmin = hbounds.getNearestInside(s.getOrigine().getX());
                double xmax = hbounds.getNearestInside(s.getExtremite().getX());
                Interval vbounds = new Interval(0, ctx.getDrawHeight());
                double ymin = vbounds.getNearestInside(s.getOrigine().getY());
                double ymax = vbounds.getNearestInside(s.getExtremite().getY());
                return (new Line2D.Float((float) xmin, (float) ymin, (float) xmax, (float) ymax));
            }
            return null;
        }

        /**
         * @return la shape du rectange enraillant le label, sans marge & en pixels, or null
         */
        private Rectangle2D getLabelShape() {
            // Context disponible ?
            AffineTransform u2d = null;
            if (cursval != null && ctx != null && (u2d = ctx.getUser2DrawTransform()) != null) {
                // Préparation dimensionnement du label (largeurs  & hauteur)
                double valeur = cursval;
                String label = valueToLabel(valeur, labelFormatter);
                int cxLabel = fmLabel.stringWidth(label);
                int cyLabel = fmLabel.getAscent() + fmLabel.getDescent();

                // Préparation position label (pixels)
                Point2d ptCurseur = null;
                switch (positionLabel) {
                    case POSITION_LABEL_RIGHT: {
                        ptCurseur = new Point2d(ctx.getXmax(), valeur);
                        break;
                    }
                    case POSITION_LABEL_LEFT: {
                        ptCurseur = new Point2d(ctx.getXmin(), valeur);
                    }
                    break;
                    default: {
                        assert false;
                        break;
                    }
                }
                ptCurseur = ptCurseur.getTransformed(u2d);
                // Translation du label pour qu'il soit inclus dans la region pleine du graphe
                Interval labxrange = new Interval(ptCurseur.getX(), ptCurseur.getX() + cxLabel + 2 * MARGE_LABEL + 2 * MARGE_LABEL);
                if (labxrange.getMax() > ctx.getDrawWidth()) {
                    labxrange = labxrange.getTranslated(-labxrange.getDelta());
                }

                Interval labyrange = new Interval(ptCurseur.getY(), ptCurseur.getY() + cyLabel + 2 * MARGE_LABEL + 2 * MARGE_LABEL);
                if (labyrange.getMax() > ctx.getDrawHeight()) {
                    labyrange = labyrange.getTranslated(-labyrange.getDelta());
                }

                // Fond sur lequel le label sera dessiné
                Rectangle2D rectFond = new Rectangle2D.Double(labxrange.getMin() + MARGE_LABEL, labyrange.getMin() + MARGE_LABEL, labxrange.getLength() - 2 * MARGE_LABEL, labyrange.getLength() - 2 * MARGE_LABEL);

                return rectFond;
            }
            return null;
        }
    }

    /**
     * @param ctx : le context appliqué pour le déplacement (espace user du graphe)
     * @return la shape, en pixels, du label du curseur. or null si non défini.
     */
    @Override
    protected Rectangle2D getLabelShape(CoordContext ctx) {
        return getLabelShape(ctx, positionLabelRightLeft, positionLabelUpDown);
    }

    /**
     * @param val : la valeur pour laquelle le segment est calculé.
     * @param ctx : le contexte à utiliser.
     * @return le segment représentant le curseur.
     */
    @Override
    protected Segment2d getSegmentForShape(double val, CoordContext ctx) {
        return new Segment2d(new Point2d(ctx.getXmin(), val), new Point2d(ctx.getXmax(), val));
    }

    @Override
    protected double getDraggedCursVal(CoordContext ctx, Point2D p2d) {
        // p2d is overwritten in place with user coordinates, so the caller's point is modified.
        ctx.getDev2UserTransform().transform(p2d, p2d);

        double y = p2d.getY();
        double ymax = ctx.getYmax();
        double ymin = ctx.getYmin();

        // Vérifier si le curseur donné est en désoccord avec le système de coordonées
        double rap = ((y - ymin) / (y - ymax));
        if (rap > 1) {
            y = ymax;
        } else if (rap > 0) {
            y = ymin;
        }

        return (y);
    }

    /**
     * Convertit une longueur en unités utilisateur (axe des ordonnées) en pixels.
     * @param mm : la longueur à convertir
     * @param ctx : le contexte de coordonnées
     * @return la longueur en pixels
     */
    @Override
    protected double normalizeLenght(double mm, CoordContext ctx) {
        AffineTransform ctxTransform = ctx.getLocalTransform();
        double ctxShearX = ctxTransform.getShearX();
        double ctxShearY = ctxTransform.getShearY();

        // A zero shear on either axis is taken to mean the y axis is displayed vertically, so
        // pixel height is used; otherwise the axes are treated as swapped and pixel width is used.
        boolean direct = ctxShearX == 0 || ctxShearY == 0;
        if (direct) {
            double yMax = ctx.getYmax();
            double yMin = ctx.getYmin();
            if (yMax < yMin) {
                final double tmp = yMax;
                yMax = yMin;
                yMin = tmp;
            }
            double yRange = (yMax - yMin);
            // The range has a floor of 0.1 so a collapsed or zero y range cannot cause a division
            // by zero. The price is that the result is scaled down for tiny ranges.
            yRange = yRange < 0.1 ? 0.1 : yRange;
            return (mm * (ctx.getPixheight() - ctx.getBmargin() - ctx.getTmargin()) / yRange);

        } else // axes permutés : l'ordonnée est affichée horizontalement
         {
            // In the swapped case the y range is still the one measured; it is simply laid out
            // horizontally.
            double xMax = ctx.getYmax();
            double xMin = ctx.getYmin();
            // Rectifier si à rebours: xMax sera toujours le max des 2
            if (xMax < xMin) {
                final double tmp = xMax;
                xMax = xMin;
                xMin = tmp;
            }
            double xRange = (xMax - xMin);
            xRange = xRange < 0.1 ? 0.1 : xRange;
            return (mm * (ctx.getPixwidth() - ctx.getLmargin() - ctx.getRmargin()) / xRange);
        }
    }

    /**
     * @param ctx : le context appliqué pour le déplacement (espace user du graphe)
     * @return le curseur à utiliser dans la vue réelle et donnée.
     */
    @Override
    public Cursor getCurrentCursor(CoordContext ctx) {
        if (cursorMgt && settableValue && isVisible()) {
            AffineTransform u2d = null;
            Point ptSouris = null;
            if (ctx == null || (u2d = ctx.getUser2DrawTransform()) == null || (ptSouris = getDestinationComponent().getMousePosition()) == null) {
                return null;
            }

            // -> coordonnee en pixels
            // Si la souris & ou le graph sont à l'extérieur de la vue, la souris n'est pas gardée
            if (isOver(ctx, ptSouris)) {
                Vector2d v = new Vector2d(1, 0);
                v = v.getTransformed(u2d);
                double dx = Math.abs(v.getX());
                double dy = Math.abs(v.getY());
                return dx > dy ? Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR) : Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR);
            }
        }
        return null;
    }
}
