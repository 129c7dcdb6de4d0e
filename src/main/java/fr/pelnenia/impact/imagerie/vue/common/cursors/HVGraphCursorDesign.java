package fr.pelnenia.impact.imagerie.vue.common.cursors;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.civavisu.core.graph.GrObj;
import fr.pelnenia.civavisu.core.graph.GrObjContainer;
import fr.pelnenia.civavisu.core.graph.curseur.ABaseHVGraphCursor;
import fr.pelnenia.civavisu.core.graph.curseur.EPositionLabel;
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
 * Curseur horizontal vertical, déposé sur la vue.
 * Cette classe contient un curseur horizontal et un curseur vertical.
 */
public class HVGraphCursorDesign extends ABaseHVGraphCursor
{
    /**
     * Curseur vertical composant ce curseur vertical horizontal
     */
    private final VGraphCursorDesign xGraphCursor;

    /**
     * Curseur horizontal composant ce curseur vertical horizontal
     */
    private final HGraphCursorDesign yGraphCursor;

    /**
     * Constructeur
     */
    public HVGraphCursorDesign(IValueNode<Double> xCursor, IValueNode<Double> yCursor, Color color, int[] axisQte)
    {
        // Unit nodes are null and labels are hidden by default.
        this(xCursor, null, yCursor, null, color, false, axisQte);
    }

    /**
     * Constructeur
     */
    public HVGraphCursorDesign(IValueNode<Double> xCursor, IValueNode<Double> yCursor, Color color, boolean isLabelVisible, int[] axisQte)
    {
        this(xCursor, null, yCursor, null, color, isLabelVisible, axisQte);
    }

    /**
     * Constructeur
     */
    public HVGraphCursorDesign(IValueNode<Double> xCursor, IUnitNode xUnitNode, IValueNode<Double> yCursor, IUnitNode yUnitNode, Color color, int[] axisQte)
    {
        this(xCursor, xUnitNode, yCursor, yUnitNode, color, false, axisQte);
    }

    /**
     * Constructeur
     */
    public HVGraphCursorDesign(IValueNode<Double> xCursor, IUnitNode xUnitNode, IValueNode<Double> yCursor, IUnitNode yUnitNode, Color color, boolean isLabelVisible, int[] axisQte)
    {
        // Invoque super avec un container de GrObjs et sans destination component.
        super(new GrObjContainer() {
            public boolean startGrabEvents(GrObj gr) { return false; }
            public boolean stopGrabEvents(GrObj gr) { return false; }
        });

        GrObjContainer ctn = (GrObjContainer)super.getClient();

        // With stop-if-handled turned off, an event reaches both sub-cursors and both can react at
        // the intersection.
        ctn.setEvtStopIfHandled(false);

        if(xCursor != null)
        {
            // Sub-cursors get cursMgt false, so the composite chooses the mouse cursor shape.
            xGraphCursor = new VGraphCursorDesign(xCursor, xUnitNode, color, isLabelVisible, false, axisQte);
            ctn.addGraphic(xGraphCursor);
        }
        else
        {
            xGraphCursor = null;
        }
        if(yCursor != null)
        {
            yGraphCursor = new HGraphCursorDesign(yCursor, yUnitNode, color, isLabelVisible, false, axisQte);
            ctn.addGraphic(yGraphCursor);
        }
        else
        {
            yGraphCursor = null;
        }

        // Labels are arranged at once so the first paint does not show the two labels overlapping.
        updatePositionLabels();
    }

    /**
     * Dessin du graphique
     *
     * @param g Contexte graphique dans lequel dessiner.
     * @param ctx Contexte de coordonnees courant.
     */
    @Override
    public void draw(Graphics2D g, CoordContext ctx)
    {
        if(!isVisible())
        {
            return;
        }

        // Positions are recomputed on each paint because moving either cursor can create a new
        // overlap.
        updatePositionLabels();

        super.draw(g, ctx);
    }

    /**
     * Renvoie le label des curseurs est visible ou pas.
     * Il est visible si et seulement si chaque label des curseurs
     * le sont.
     *
     * @return Si les labels des curseurs sont visibles.
     */
    public boolean isLabelVisible()
    {
        // With no sub-cursor at all this returns true.
        boolean isLabelVisible = true;

        if(xGraphCursor != null)
        {
            isLabelVisible = isLabelVisible && xGraphCursor.isLabelVisible();
        }

        if(yGraphCursor != null)
        {
            isLabelVisible = isLabelVisible && yGraphCursor.isLabelVisible();
        }

        return isLabelVisible;
    }

    /**
     * Rend visible ou non le label des curseurs.
     *
     * @param isLabelVisible Nouveau statut du label.
     */
    public void setLabelVisible(boolean isLabelVisible)
    {
        if(xGraphCursor != null)
        {
            xGraphCursor.setLabelVisible(isLabelVisible);
        }

        if(yGraphCursor != null)
        {
            yGraphCursor.setLabelVisible(isLabelVisible);
        }
    }

    /**
     * Change la couleur des curseurs
     *
     * @param color Nouvelle couleur du curseur.
     */
    public void setColor(Color color)
    {
        if(xGraphCursor != null)
        {
            xGraphCursor.setColor(color);
        }

        if(yGraphCursor != null)
        {
            yGraphCursor.setColor(color);
        }
    }

    /**
     * Change le stroke des curseurs
     *
     * @param stroke Nouveau style de trace du curseur.
     */
    public void setStroke(Stroke stroke)
    {
        if(xGraphCursor != null)
        {
            xGraphCursor.setStroke(stroke);
        }

        if(yGraphCursor != null)
        {
            yGraphCursor.setStroke(stroke);
        }
    }


    /**
     * Renvoie true si le point fourni est au-dessus de l'un des curseurs.
     *
     * @param ctx_ro Contexte de coordonnees courant.
     * @param p       Point a tester.
     */
    public boolean isOver(CoordContext ctx_ro, Point p)
    {
        boolean isOver = false;

        if(xGraphCursor != null)
        {
            isOver = xGraphCursor.isOver(ctx_ro, p);
        }
        // The x cursor is tested first, and the y test runs only if x does not match.
        if(!isOver && (yGraphCursor != null))
        {
            isOver = yGraphCursor.isOver(ctx_ro, p);
        }

        return isOver ;
    }


    /**
     * Traite l'appui sur un bouton de la souris.
     * Si l'événement est capturé, l'objet garde la main sur les événements suivants.
     *
     * @param e Evénement souris
     * @param ctx Contexte de coordonnees courant.
     *
     * @return Vrai si l'événement a été capturé.
     */
    @Override
    public boolean mousePressed(MouseEvent e, CoordContext ctx)
    {
        // Ce curseur ne peut pas être déplacé
        if(isFixed()) return false;

        // Déclare que l'objet prend la main en cas d'actions utilisteur.
        startGrabEvents();

        // Tentative de capture pour le mouvement
        if(super.mousePressed(e, ctx))
        {
            return true;
        }

        // N'a pas pu capturer l'objet, on retire la capture
        // précédemment effectuée
        stopGrabEvents();
        return false;
    }


    /**
     * Traite le relâchement d'un bouton de la souris.
     * Si l'événement est capturé, l'objet rend la main sur les événements.
     *
     * @param e Evénement souris
     * @param ctx Contexte de coordonnees courant.
     *
     * @return Vrai si l'événement a été capturé.
     */
    @Override
    public boolean mouseReleased(MouseEvent e, CoordContext ctx)
    {
        // Ce curseur ne peut pas être déplacé
        if(isFixed()) return false;

        boolean catched = super.mouseReleased(e, ctx);

        // The grab is released only when a sub-cursor handled the release, so an unhandled release
        // keeps it.
        if(catched)
        {
            // Déclare que l'objet ne prend plus la main en cas d'actions utilisteur.
            stopGrabEvents();
        }

        return catched;
    }

    /**
     * Renvoie le type de curseur
     */
    public Cursor getCurrentCursor(CoordContext ctx)
    {
        if(!isVisible())
        {
            return null;
        }

        AffineTransform u2d = null;
        Point ptSouris = null;

        // Unlike the horizontal cursor, this calls getUser2DrawTransform with no cache argument. A
        // null destination component throws a NullPointerException.
        if(   (ctx==null)
           || (u2d=ctx.getUser2DrawTransform())==null
           || (ptSouris=getDestinationComponent().getMousePosition()) == null )
        {
            return null;
        }


        // Souris au dessus d'un curseur ?
        boolean xIsOver = false;

        if(xGraphCursor != null)
        {
            xIsOver = xGraphCursor.isOver(ctx, ptSouris);
        }
        boolean yIsOver = false;

        if(yGraphCursor != null)
        {
            yIsOver = yGraphCursor.isOver(ctx, ptSouris);
        }

        boolean newXyIsOver = xIsOver && yIsOver;

        // Over both lines at once, the crosshair shows that both values move together.
        if(newXyIsOver)
        {
            return Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR);
        }

        if(!newXyIsOver)
        {
            // This checks on-screen orientation. The x axis mapped mostly horizontal gives
            // E_RESIZE for the vertical line, and the y axis is checked the same way for the
            // horizontal line.
            if (xIsOver)
            {
                Vector2d v = new Vector2d(1.0, 0.0);
                v = v.getTransformed(u2d);

                double dx = Math.abs(v.getX());
                double dy = Math.abs(v.getY());

                return (dx>dy) ? Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR) : Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR);
            }
            else if(yIsOver)
            {
                Vector2d v = new Vector2d(0.0, 1.0);
                v = v.getTransformed(u2d);

                double dx = Math.abs(v.getX());
                double dy = Math.abs(v.getY());

                return (dx>dy) ? Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR) : Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR);
            }

            return null;
        }

        return null;
    }


    /**
     * Met à jour les positions des labels des curseurs pour qu'il ne se
     * chevauchent pas
     */
    private void updatePositionLabels()
    {
        // Labels are arranged only when both sub-cursors exist. The vertical label prefers the
        // right and the horizontal label prefers below, each avoiding the other line.
        if((xGraphCursor != null) && (yGraphCursor != null))
        {
            xGraphCursor.ensureLabelVisibility(yGraphCursor.getCurseurShape(), EPositionLabel.POSITION_LABEL_RIGHT);
            yGraphCursor.ensureLabelVisibility(xGraphCursor.getCurseurShape(), EPositionLabel.POSITION_LABEL_DOWN);
        }
    }

    /**
     * Rend visible ou non l'épaisseur des curseurs.
     *
     * @param isVisible Etat de visibilité de l'épaisseur.
     */
    public void setThicknessVisible(boolean isVisible)
    {
        if(xGraphCursor != null)
        {
            xGraphCursor.setThicknessVisible(isVisible);
        }
        if(yGraphCursor != null)
        {
            yGraphCursor.setThicknessVisible(isVisible);
        }
    }

    /**
     * Méthode retournant true si le curseur doit être
     * considéré comme fixe : il ne réagit alors pas aux actions de la souris.
     * Par défaut, renvoie false mais peut être redéfinie.
     */
    protected boolean isFixed()
    {
        return false;
    }
}
