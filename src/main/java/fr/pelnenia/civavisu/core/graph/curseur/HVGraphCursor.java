package fr.pelnenia.civavisu.core.graph.curseur;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.civavisu.core.graph.GrObj;
import fr.pelnenia.civavisu.core.graph.GrObjContainer;
import fr.pelnenia.common.util.units.IUnitNode;
import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.geom.g2d.Vector2d;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Stroke;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;

/**
 *
 * Un curseur horizontal + vertical (ordonnée et abscisse conastntes), composant un curseur vertical et un curseur horizontal.
 */
public class HVGraphCursor extends ABaseHVGraphCursor {

    /** Le curseur sur l'axe x */
    private final VGraphCursor xGraphCursor;
    /** Le curseur sur l'axe y */
    private final HGraphCursor yGraphCursor;

    /**
     * constructeur à borne unique. sans label visible
     * @param xCursor : la valeur X bindé, sa modification doit avoir pour effet secondaire le redraw du curseur
     * @param yCursor : la valeur Y bindée, sa modification doit avoir pour effet secondaire le redraw du curseur
     */
    public HVGraphCursor(
        IValueNode<Double> xCursor,
        IValueNode<Double> yCursor
    ) {
        this(xCursor, null, yCursor, null, false);
    }

    /**
     * constructeur à borne unique.
     * @param xCursor : la valeur X bindé, sa modification doit avoir pour effet secondaire le redraw du curseur
     * @param yCursor : la valeur Y bindé, sa modification doit avoir pour effet secondaire le redraw du curseur
     * @param isLabelVisible : affichage ou masquage du label
     */
    public HVGraphCursor(
        IValueNode<Double> xCursor,
        IValueNode<Double> yCursor,
        boolean isLabelVisible
    ) {
        this(xCursor, null, yCursor, null, isLabelVisible);
    }

    /**
     * Construteur à borne unique. sans label visible
     * @param xCursor : la valeur X bindé, sa modification doit avoir pour effet secondaire le redraw du curseur
     * @param xUnitNode : le noeuf d'unité X; auquel il sera 'écouté'
     * @param yCursor : la valeur Y bindé, sa modification doit avoir pour effet secondaire le redraw du curseur
     * @param yUnitNode : le noeuf d'unité Y; auquel il sera 'écouté'
     */
    public HVGraphCursor(
        IValueNode<Double> xCursor,
        IUnitNode          xUnitNode,
        IValueNode<Double> yCursor,
        IUnitNode          yUnitNode
    ) {
        this(xCursor, xUnitNode, yCursor, yUnitNode, false);
    }

    /**
     * Construteur à borne unique.
     * @param xCursor : la valeur X bindé, sa modification doit avoir pour effet secondaire le redraw du curseur
     * @param xUnitNode : le noeuf d'unité X; auquel il sera 'écouté'
     * @param yCursor : la valeur Y bindé, sa modification doit avoir pour effet secondaire le redraw du curseur
     * @param yUnitNode : le noeuf d'unité Y; auquel il sera 'écouté'
     * @param isLabelVisible : affichage ou masquage du label
     */
    public HVGraphCursor(
        IValueNode<Double> xCursor,
        IUnitNode          xUnitNode,
        IValueNode<Double> yCursor,
        IUnitNode          yUnitNode,
        boolean isLabelVisible
    ) {
        // The container refuses grabs from the sub-cursors, so each sub-cursor hit tests on its
        // own; grabbing is managed by this composite in mousePressed and mouseReleased.
        super(new GrObjContainer() {

            @Override
            public boolean startGrabEvents(GrObj gr) {
                // Interception impossible ->  le calcul d'intersection se fait de façon indépendante sur les 2 sous curseurs
                return false;
            }

            @Override
            public boolean stopGrabEvents(GrObj gr) {
                // Interception impossible (par celui ci) -> le calcul d'intersection se fait de façon indépendante sur les 2 sous curseurs
                return false;
            }
        });

        GrObjContainer ctn = (GrObjContainer) super.getClient();
        /**
         * Transmettre à tout le monde les evenements non activés.
         */
        ctn.setEvtStopIfHandled(false);

        if (xCursor != null) {
            // Sub-cursors are created with grab management disabled, because the composite handles
            // the grab.
            xGraphCursor = new VGraphCursor(xCursor, xUnitNode, isLabelVisible, false);
            ctn.addGraphic(xGraphCursor);
        } else {
            xGraphCursor = null;
        }

        if (yCursor != null) {
            yGraphCursor = new HGraphCursor(yCursor, yUnitNode, isLabelVisible, false);
            ctn.addGraphic(yGraphCursor);
        } else {
            yGraphCursor = null;
        }

        // Labels are laid out once at construction so that they already avoid each other before
        // the first draw.
        updatePositionLabels();
    }

    /**
     * Dessin du curseur dans le canvas de l'emplacement du graphe. 
     * En coordonées pixel, supposées en réference à ctx.
     * @param g : le graphics2D à utiliser pour le rendu (origine = origine du canvas du graphe).
     * @param ctx : le context à utiliser pour le rendu.
     */
    @Override
    public void draw(Graphics2D g, CoordContext ctx) {
        if (!isVisible()) {
            return;
        }

        // Les positions des labels sont recalculées avant chaque dessin
        updatePositionLabels();
        super.draw(g, ctx);
    }

    /**
     * @return true si les labels de tous les sous-curseurs présents sont visibles, false sinon.
     */
    @Override
    public boolean isLabelVisible() {
        // Absent sub-cursors are ignored; with neither present, this returns true.
        boolean isLabelVisible = true;
        if (xGraphCursor != null) {
            isLabelVisible = isLabelVisible && xGraphCursor.isLabelVisible();
        }
        if (yGraphCursor != null) {
            isLabelVisible = isLabelVisible && yGraphCursor.isLabelVisible();
        }
        return isLabelVisible;
    }

    /**
     * Impose la visibilité du label du curseur (chacun des 2 sous-curseurs).
     * @param isLabelVisible : true si le label doit être visible, false sinon.
     */
    @Override
    public void setLabelVisible(boolean isLabelVisible) {
        if (xGraphCursor != null) {
            xGraphCursor.setLabelVisible(isLabelVisible);
        }
        if (yGraphCursor != null) {
            yGraphCursor.setLabelVisible(isLabelVisible);
        }
    }

    /**
     * impose la couleur d'affichage du curseur (chacun des 2 sous-curseurs).
     * @param color : la nouvelle couleur du curseur.
     */
    @Override
    public void setColor(Color color) {
        if (xGraphCursor != null) {
            xGraphCursor.setColor(color);
        }
        if (yGraphCursor != null) {
            yGraphCursor.setColor(color);
        }
    }

    /**
     * impose le stroke d'affichage du curseur (chacun des 2 sous-curseurs).
     * @param stroke : le stroke du contour du curseur.
     */
    @Override
    public void setStroke(Stroke stroke) {
        if (xGraphCursor != null) {
            xGraphCursor.setStroke(stroke);
        }
        if (yGraphCursor != null) {
            yGraphCursor.setStroke(stroke);
        }
    }

    /**
     * @param ctx_ro : le contexte à utiliser.
     * @param p : le point à tester
     * @return true si le point (cordonnées pixels) est dans le curseur.
     */
    @Override
    public boolean isOver(CoordContext ctx_ro, Point p) {
        boolean isOver = false;
        if (xGraphCursor != null) {
            isOver = xGraphCursor.isOver(ctx_ro, p);
        }
        if (!isOver && yGraphCursor != null) {
            isOver = yGraphCursor.isOver(ctx_ro, p);
        }
        return isOver;
    }

    /**
     * Traitement de l'evenement d'appui souris sur la zone de dessin du curseur.
     * @param e : l'evenement
     * @param ctx : le context appliqué pour le déplacement (espace user du graphe)
     * @return true si l'evenement a été accepté & traité, false sinon
     */
    @Override
    public boolean mousePressed(MouseEvent e, CoordContext ctx) {
        // The grab is taken before the event is delegated so that a drag which follows stays with
        // this cursor; it is released straight away if no sub-cursor accepts the press.
        startGrabEvents();
        if (super.mousePressed(e, ctx)) {
            return true;
        }
        stopGrabEvents();
        return false;
    }

    /**
     * Traitement de l'evenement de relachement (déclic) souris sur la zone de dessin du curseur.
     * @param e : l'evenement
     * @param ctx : le context appliqué pour le déplacement (espace user du graphe)
     * @return true si l'evenement a été accepté & traité, false sinon
     */
    @Override
    public boolean mouseReleased(MouseEvent e, CoordContext ctx) {
        boolean catched = super.mouseReleased(e, ctx);
        if (catched) {
            stopGrabEvents();
        }
        return catched;
    }

    /**
     * Calcule du nouveau curseur appliqué pour l'affichage de l'objet graphique, selon la position de la souris.
     * @param ctx : le context de coordonnées courant
     * @return le curseur à utiliser, ou null si la souris n'est sur aucun des sous-curseurs
     */
    @Override
    public Cursor getCurrentCursor(CoordContext ctx) {
        if (!isVisible()) {
            return null;
        }

        AffineTransform u2d = null;
        Point ptSouris = null;
        if (ctx == null || (u2d = ctx.getUser2DrawTransform()) == null || (ptSouris = getDestinationComponent().getMousePosition()) == null) {
            return null;
        }

        {
            boolean xIsOver = false;
            if (xGraphCursor != null) {
                xIsOver = xGraphCursor.isOver(ctx, ptSouris);
            }

            boolean yIsOver = false;
            if (yGraphCursor != null) {
                yIsOver = yGraphCursor.isOver(ctx, ptSouris);
            }

            // Over both lines at once, meaning their intersection, a crosshair is shown since both
            // values move together.
            boolean newXyIsOver = xIsOver && yIsOver;
            if (newXyIsOver) {
                return (Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
            } else if (!newXyIsOver) {
                if (xIsOver) {
                    Vector2d v = new Vector2d(1, 0);
                    v = v.getTransformed(u2d);
                    double dx = Math.abs(v.getX());
                    double dy = Math.abs(v.getY());
                    // Direction mapping here is the reverse of HGraphCursor's: a horizontal x axis
                    // gives E_RESIZE for the vertical line.
                    return dx > dy ? (Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR)) : (Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR));
                } else if (yIsOver) {
                    Vector2d v = new Vector2d(0, 1);
                    v = v.getTransformed(u2d);
                    double dx = Math.abs(v.getX());
                    double dy = Math.abs(v.getY());
                    return dx > dy ? (Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR)) : (Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR));
                }
            }
            return null;
        }
    }

    /**
     * Ajuste la position (vers le haut ou le bas) du label des curseurs
     * pour que l'affichage des labels soit facilement visible.
     */
    private void updatePositionLabels() {
        if (xGraphCursor != null && yGraphCursor != null) {
            // Each label is placed against the other cursor's full shape. The vertical cursor
            // prefers the right side and the horizontal one prefers below, so the labels tend to
            // sit apart.
            xGraphCursor.ensureLabelVisibility(yGraphCursor.getCurseurShape(), EPositionLabel.POSITION_LABEL_RIGHT);
            yGraphCursor.ensureLabelVisibility(xGraphCursor.getCurseurShape(), EPositionLabel.POSITION_LABEL_DOWN);
        }
    }

    /**
     * Impose la visibilité de l'épaisseur (chacun des 2 sous-curseurs).
     * @param isVisible : true si l'épaisseur doit être visible
     */
    @Override
    public void setThicknessVisible(boolean isVisible) {
        if (xGraphCursor != null) {
            xGraphCursor.setThicknessVisible(isVisible);
        }
        if (yGraphCursor != null) {
            yGraphCursor.setThicknessVisible(isVisible);
        }
    }
}
