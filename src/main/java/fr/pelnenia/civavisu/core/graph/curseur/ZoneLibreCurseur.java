/*
 * Lets the user draw, edit and move a free polygonal zone on a graphic view, and publishes the
 * result to a polygon value node. In NONE the node's polygon is drawn closed. In SAISIE, presses
 * add points to base, and current is base plus the mouse point, giving a live preview. In EDIT,
 * drags rebuild current from base, a release makes current the new base, and a double-click on the
 * outline writes base to the node. Points are stored in user coordinates, while hit tests run in
 * draw coordinates with a tolerance of CivaParams.getDeltaDraw().
 */
package fr.pelnenia.civavisu.core.graph.curseur;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.civavisu.core.graph.GrObj;
import fr.pelnenia.common.util.params.CivaParams;
import fr.pelnenia.xtools.dn.ADataNodeListener;
import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.pelnenia.xtools.geom.g2d.Point2d;
import fr.pelnenia.xtools.geom.g2d.Polygon;
import fr.pelnenia.xtools.geom.g2d.Vector2d;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Stroke;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

/**
 * mode d'emploi:
 * <p/>
 * curseur en mode NONE:
 * double-clic sur la zone : passe en édition (mode EDIT)
 * <p/>
 * curseur en mode EDIT:
 * double-clic sur la zone : valide la zone et passe en mode NONE
 * <p/>
 * curseur en mode SAISIE:
 * esb : saisit un nouveau point
 * clic près du premier point : termine la zone et passe en mode NONE
 * ECHAP : efface tous les points saisis, ou stoppe la saisie (mode NONE) s'il n'y en a aucun
 */
public final class ZoneLibreCurseur extends GrObj {

    /**
     * Holds the validated zone. It is written when an entry is closed, cleared by ESCAPE during
     * entry, and written on the double-click that ends EDIT.
     */
    private final IValueNode<Polygon> polyNode;
    /**
     * Redraws the cursor when the node changes, but only while in NONE.
     */
    private final PolygonListener plst;
    /**
     * When null, drawPoly keeps the colour already set on the Graphics2D; the same holds for
     * stroke.
     */
    private Color color;
    private Stroke stroke;

    /**
     * In SAISIE this is base plus the point under the mouse. In EDIT it is base altered by the
     * drag in progress, and it is the polygon drawn and hit-tested in both modes.
     */
    private Polygon current; // polygone en cours d'édition
    /**
     * Holds only the points already fixed. Each drag recomputes current from base, so successive
     * drag events do not add up.
     */
    private Polygon base;    // polygone de base; déplace ou chgt points se base dessus

    /**
     * The user-coordinate point where a zone drag began; the translation applied is the vector
     * from pivot to the mouse.
     */
    private Point2d pivot; // si != null, on déplace l'ensemble de la zone
    /**
     * mousePressed sets either this index or pivot and clears the other, so at most one kind of
     * drag is active.
     */
    private int idx; // si != -1, on chg un point de la zone

    // -------------------------------------------------

    public enum Mode {NONE, SAISIE, EDIT}

    private Mode currentMode;

    // -------------------------------------------------

    public ZoneLibreCurseur(IValueNode<Polygon> polyNode) {

        // The listener must exist before listenTo registers it on the node.
        this.plst = new PolygonListener();
        this.color = null;
        this.stroke = null;
        this.current = null;
        this.base = null;
        this.pivot = null;
        this.idx = -1;
        this.currentMode = Mode.NONE;

        this.polyNode = polyNode;
        this.plst.listenTo(this.polyNode);
    }
    // -------------------------------------------------

    public void setColor(Color color) {
        this.color = color;
        notifyUpdate();
    }

    public void setStroke(Stroke stroke) {
        this.stroke = stroke;
        notifyUpdate();
    }
    // -------------------------------------------------

    public final void setMode(Mode m) {
        // SAISIE restarts from empty polygons and grabs events so that presses and moves reach
        // this cursor. EDIT makes current share the node's polygon until a drag and releases the
        // grab. NONE only releases the grab and keeps base and current. The mode is assigned after
        // the switch.
        switch (m) {
            case SAISIE:
                this.base = new Polygon();
                this.current = new Polygon();
                startGrabEvents();
                break;

            case EDIT:
                // This may be null; draw, isOver and mousePressed each check for it.
                this.base = polyNode.getValue();
                this.current = this.base;
                stopGrabEvents();
                break;

            case NONE:
                stopGrabEvents();
                break;
        }
        this.currentMode = m;
        notifyUpdate();
    }

    public final Mode getMode() {
        return currentMode;
    }
    // -------------------------------------------------

    public void draw(Graphics2D gRo, CoordContext ctxRo) {
        if (!isVisible()) {
            return;
        }
        Polygon p;
        // EDIT draws a closed outline with vertex squares, SAISIE an open polyline without
        // squares, and NONE the node's polygon closed without squares.
        switch (currentMode) {
            case EDIT:
                if (this.current != null) {
                    drawPoly(gRo, ctxRo, current.getTransformed(ctxRo.getUser2DrawTransform()), true, true);
                }
                break;

            case SAISIE:
                if (this.current != null) {
                    drawPoly(gRo, ctxRo, current.getTransformed(ctxRo.getUser2DrawTransform()), false, false);
                }
                break;

            case NONE:
                if ((polyNode != null) && ((p = polyNode.getValue()) != null)) {
                    drawPoly(gRo, ctxRo, p.getTransformed(ctxRo.getUser2DrawTransform()), true, false);
                }
                break;
        }
    }

    /**
     * Returns true when the mouse lies within deltaDraw of a segment of the polygon shown in the
     * current mode. Both the polygon and the point are measured in draw coordinates.
     */
    public boolean isOver(CoordContext ctx, Point p) {
        if ((ctx == null) || (p == null)) {
            return false;
        }
        if (!isVisible()) {
            return false;
        }
        Polygon poly = null;
        switch (currentMode) {
            case SAISIE:
            case EDIT:
                if (this.current != null) {
                    poly = current.getTransformed(ctx.getUser2DrawTransform());
                } else {
                    return false;
                }
                break;
            case NONE:
                if ((polyNode != null) && ((poly = polyNode.getValue()) != null)) {
                    poly = poly.getTransformed(ctx.getUser2DrawTransform());
                } else {
                    return false;
                }
                break;
        }
        double dd = CivaParams.getDeltaDraw();
        Point2d mp = new Point2d(p.x, p.y);
        // The mouse point moves from device to draw coordinates so that it is compared in the same
        // units as the tolerance.
        mp = mp.getTransformed(ctx.getDev2DrawTransform());
        return (poly.getNearestSegmentIndex(mp, dd) != -1);
    }
    // -------------------------------------------------
    // event management
    // -------------------------------------------------

    @Override
    public boolean keyTyped(KeyEvent e, CoordContext ctxRo) {

        if (currentMode == Mode.SAISIE) {

            // If points were entered, this clears the node and restarts the entry, seeding current
            // with the mouse position when the mouse is over the component. With no points, it
            // leaves SAISIE. The method returns false in every case.
            if (e.getKeyChar() == KeyEvent.VK_ESCAPE) {
                if (base.getNbPoints() > 0) {
                    polyNode.setValue(null);
                    base = new Polygon();
                    Point p = this.getDestinationComponent().getMousePosition();
                    if (p != null) {
                        current = new Polygon(new Point2d(p.x, p.y).getTransformed(ctxRo.getDev2UserTransform()));
                    } else {
                        current = new Polygon();
                    }
                    notifyUpdate();
                } else {
                    this.setMode(Mode.NONE);
                }
            }
        }
        return false;
    }

    @Override
    public boolean mouseClicked(MouseEvent e, CoordContext ctx) {
        // A double-click counts only near the outline. In NONE it enters EDIT; in EDIT it commits
        // and returns to NONE.
        if ((currentMode == Mode.NONE) && (e.getClickCount() == 2) && (this.isOver(ctx, e.getPoint()))) {
            setMode(Mode.EDIT);
            return true;
        } else if ((currentMode == Mode.EDIT) && (e.getClickCount() == 2) && (this.isOver(ctx, e.getPoint()))) {
            if (polyNode != null) {
                // base is written, not current, because mouseReleased has already copied current
                // into base.
                polyNode.setValue(base);
            }
            setMode(Mode.NONE);
            return true;
        }
        return false;
    }

    @Override
    public boolean mousePressed(MouseEvent e, CoordContext ctx) {

        if (currentMode == Mode.SAISIE) {

            Point evtpt = e.getPoint();

            // get point & close the zone if nearby first point
            Point2d p = new Point2d(evtpt.x, evtpt.y);
            p = p.getTransformed(ctx.getDev2DrawTransform());
            // A press near point 0 closes the zone. Squared distances are compared, so with
            // deltaDraw 5 a press offset by (3,3) gives 18 < 25 and closes it.
            if (base.getNbPoints() > 0) {
                Point2d last = base.getPoint(0);
                last = last.getTransformed(ctx.getUser2DrawTransform());
                double dclic = Point2d.distancePow2(p, last);
                double ddraw = CivaParams.getDeltaDraw();
                if (dclic < ddraw * ddraw) {
                    if (polyNode != null) {
                        polyNode.setValue(base);
                    }
                    setMode(Mode.NONE);
                    return true;
                }
            }

            // add pt to base
            p = p.getTransformed(ctx.getDraw2UserTransform());
            // The point is stored in user coordinates; mouseMoved then rebuilds current from the
            // new base.
            base = base.getWithAddedPoint(p);

            // current n'a pas besoin d'être maj, mouseMoved()s'en charge
            return true;

        } else if (currentMode == Mode.EDIT) {

            if (base == null) {
                return false;
            }

            Point mp = e.getPoint();
            double ddraw = CivaParams.getDeltaDraw();
            Polygon drbase = base.getTransformed(ctx.getUser2DrawTransform());
            Point2d drmp = new Point2d(mp.x, mp.y).getTransformed(ctx.getDev2DrawTransform());

            // selection pt; prépare translation de zone sinon
            idx = drbase.getNearestPointIndex(drmp, ddraw);
            if (idx != -1) {
                pivot = null;
                startGrabEvents();
                return true;
            } else if (drbase.getNearestSegmentIndex(drmp, ddraw) != -1) {
                // pivot is kept in user coordinates, the same space as base and the drag mouse
                // points.
                pivot = drmp.getTransformed(ctx.getDraw2UserTransform());
                idx = -1;
                startGrabEvents();
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean mouseReleased(MouseEvent e, CoordContext ctx) {
        // This commits the drag locally only; the node is not written until the validating
        // double-click.
        if ((currentMode == Mode.EDIT) && ((idx != -1) || (pivot != null))) {
            base = current;
            idx = -1;
            pivot = null;
            stopGrabEvents();
            return true;
        }
        return false;
    }

    @Override
    public boolean mouseDragged(MouseEvent e, CoordContext ctx) {

        // Each event recomputes current from base. For example, with pivot (10,10) and the mouse
        // at (13,14), base is shifted by (3,4).
        if (currentMode == Mode.EDIT) {
            if (idx != -1) {
                Point mp = e.getPoint();
                Point2d usrmp = new Point2d(mp.x, mp.y).getTransformed(ctx.getDev2UserTransform());
                current = base.getWithChangedPoint(usrmp, idx);
                notifyUpdate();
                return true;
            } else if (pivot != null) {
                Point mp = e.getPoint();
                Point2d usrmp = new Point2d(mp.x, mp.y).getTransformed(ctx.getDev2UserTransform());
                current = base.getTranslated(new Vector2d(pivot, usrmp));
                notifyUpdate();
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean mouseMoved(MouseEvent e, CoordContext ctx) {

        // Rebuilds the preview as base plus the mouse point, without changing base.
        if (currentMode == Mode.SAISIE) {

            Point ep = e.getPoint();
            current = base.getWithAddedPoint(
                    new Point2d(ep.x, ep.y).getTransformed(ctx.getDev2UserTransform())
            );
            notifyUpdate(); // update à chaque chgt de position
            return true;
        }
        return false;
    }

    @Override
    public Cursor getCurrentCursor(CoordContext ctx) {
        
        // In SAISIE the cursor is always a crosshair. In EDIT it follows the same vertex-then-edge
        // priority as mousePressed: a crosshair over a vertex, a hand over an edge, and null
        // elsewhere.
        switch (currentMode) {
            case SAISIE:
                return Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR);
            case EDIT:
                Point mousePosition = this.getDestinationComponent().getMousePosition();
                if ((mousePosition != null) && (current != null)) {
                    double dd = CivaParams.getDeltaDraw();
                    Point2d mp = new Point2d(mousePosition.x, mousePosition.y);
                    mp = mp.getTransformed(ctx.getDev2DrawTransform());
                    Polygon lcurrent = current.getTransformed(ctx.getUser2DrawTransform());
                    if (lcurrent.getNearestPointIndex(mp, dd) != -1) {
                        return Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR);
                    } else if (lcurrent.getNearestSegmentIndex(mp, dd) != -1) {
                        return Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
                    }
                }
                return null;
            case NONE:
                return null;
        }
        return null;
    }
    // -------------------------------------------------

    private void drawPoly(Graphics2D gRo, CoordContext ctxRo, 
            Polygon p, boolean closed, boolean drawPoints) {

        // p is already in draw coordinates. A null or empty polygon draws nothing, and the
        // Graphics2D colour and stroke are saved and restored only when this cursor overrides
        // them.
        int nb = 0;
        if ((p == null) || ((nb = p.getNbPoints()) <= 0)) {
            return;
        }

        Color savcol = null;
        if (color != null) {
            savcol = gRo.getColor();
            gRo.setColor(color);
        }
        Stroke savStroke = null;
        if (stroke != null) {
            savStroke = gRo.getStroke();
            gRo.setStroke(stroke);
        }

        // Vertex squares are centred on the point with a side of deltaDraw; with deltaDraw 6 each
        // square spans 3 either side.
        float dd = CivaParams.getDeltaDraw() * 0.5f;

        // boucle tous points - 1
        Point2d pt = p.getPoint(0);
        // The first vertex gets its square here, because the loop only marks the end point of each
        // segment.
        if (drawPoints) {
            gRo.fillRect(
                    (int) (pt.getX() - dd),
                    (int) (pt.getY() - dd),
                    (int) (2.0f * dd),
                    (int) (2.0f * dd)
            );
        }
        // Draws nb-1 segments; a one-point polygon draws only its square.
        for (int i = 0; i < (nb - 1); i++) {
            Point2d pti = p.getPoint(i);
            Point2d ptj = p.getPoint(i + 1);
            gRo.drawLine(
                    (int) pti.getX(), (int) pti.getY(), (int) ptj.getX(), (int) ptj.getY()
            );
            if (drawPoints) {
                gRo.fillRect(
                        (int) (ptj.getX() - dd),
                        (int) (ptj.getY() - dd),
                        (int) (2.0f * dd),
                        (int) (2.0f * dd)
                );
            }
        }

        // dernier pour fermer le poly
        if (closed) {
            // The closing edge from the last point back to point 0 is drawn only when closed is
            // true.
            gRo.drawLine(
                    (int) p.getPoint(nb - 1).getX(), (int) p.getPoint(nb - 1).getY(),
                    (int) p.getPoint(0).getX(), (int) p.getPoint(0).getY()
            );
        }

        if (savcol != null) {
            gRo.setColor(savcol);
        }
        if (savStroke != null) {
            gRo.setStroke(savStroke);
        }
    }

    // -------------------------------------------------
    private class PolygonListener extends ADataNodeListener {

        @Override
        protected void postProcessTransaction() throws UnavailableInstanceException, InterruptedException {
            // In SAISIE and EDIT the drawn polygon is current, not the node value, so a node
            // change needs no redraw there.
            if (ZoneLibreCurseur.this.currentMode == Mode.NONE) {
                ZoneLibreCurseur.this.notifyUpdate();
            }
        }
    }
}
