package fr.pelnenia.civavisu.core.graph.curseur;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.civavisu.core.graph.GrObj;
import fr.pelnenia.common.util.params.CivaParams;
import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.geom.g2d.RectangularArea;

import java.awt.Cursor;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

/**
 * Rectangular selection cursor
 */
public class RectSelCursor extends GrObj {
    // ------------- Inherited abstract methods
    @Override
    public void releaseResources() {
        // Detaches the repaint listener so the node no longer holds this cursor; nsl is cleared so
        // later releases notify nothing.
        rectNode.removePropertyChangeListener(doubleSelListener);
        nsl = null;
    } // ---------- end of releaseResources

    @Override
    public void draw(final Graphics2D g, final CoordContext coordCtx) {
        if (selEnCours) {
            final RectangularArea rect = rectNode.getValue();
            if (rect != null) {
                // Both corners are mapped back to drawing space; a reversed transform can swap min
                // and max, so the box is rebuilt from min and abs below.
                final double[] pts = new double[] { rect.getXmin(), rect.getYmin(), rect.getXmax(), rect.getYmax() };
                coordCtx.getUser2DrawTransform().transform(pts, 0, pts, 0, 2);
                final double xmin = Math.min(pts[0], pts[2]), ymin = Math.min(pts[1], pts[3]), w = Math.abs(pts[2] - pts[0]), h =
                        Math.abs(pts[3] - pts[1]);
                g.draw(new Rectangle2D.Double(xmin, ymin, w, h));
            } else {
                // With no rectangle yet (press without drag), only a small cross of half-size
                // deltaDraw is drawn at the clamped start point.
                final double dd = CivaParams.getDeltaDraw();
                g.drawLine((int) (selRect[0] - dd), (int) selRect[1], (int) (selRect[0] + dd), (int) selRect[1]);
                g.drawLine((int) selRect[0], (int) (selRect[1] - dd), (int) selRect[0], (int) (selRect[1] + dd));
            } // ---------- end of if (data Ok)
        } // ---------- end of if(selEnCours)
    } // ---------- end of draw

    /**
     * Starts a selection only with Ctrl held and when none is in progress; a second press during a
     * drag is ignored.
     */
    @Override
    public boolean mousePressed(final MouseEvent e, final CoordContext coordCtx) {
        /* Selection uniquement avec la touche Ctrl */
        if ((e.getModifiers() & MouseEvent.CTRL_MASK) == 0)
            return false;
        /* Peut-on faire quelque chose ? */
        if (coordCtx != null && rectNode != null && !selEnCours) {
            /* DÃ©marrage de la sÃ©lection */
            selEnCours = true;
            /* Le point de dÃ©part de la sÃ©lection */
            final Point p = e.getPoint();
            // The press point is stored in device pixels, then converted in place to drawing
            // coordinates.
            selRect[0] = p.x;
            selRect[1] = p.y;
            coordCtx.getDev2DrawTransform().transform(selRect, 0, selRect, 0, 1);
            /* Le rectangle dans le frame ou la zone de dessin */
            final double xmax = coordCtx.getDrawWidth(), ymax = coordCtx.getDrawHeight();
            // Start point is clamped to [0, drawWidth] x [0, drawHeight] so the rectangle never
            // leaves the drawing area.
            if (selRect[0] < 0d)
                selRect[0] = 0d;
            else
                if (selRect[0] > xmax)
                    selRect[0] = xmax;
            if (selRect[1] < 0d)
                selRect[1] = 0d;
            else
                if (selRect[1] > ymax)
                    selRect[1] = ymax;
            // Clearing the node makes draw show the start cross until the first drag defines a
            // rectangle.
            rectNode.setValue(null);
            /* Le point clickÃ© par copiÃ© */
            System.arraycopy(selRect, 0, selRect, 2, 2);
            // Grabbing keeps drag, release and Escape routed to this cursor until stopGrabEvents.
            startGrabEvents();
            return true;
        } // ---------- end of if ok
        return false;
    } // ---------- end of mousePressed

    /**
     * selRect keeps the anchor corner in [0..1] and the moving corner in [2..3], both in drawing
     * coordinates.
     */
    @Override
    public boolean mouseDragged(final MouseEvent e, final CoordContext coordCtx) {
        if (selEnCours) {
            final Point p = e.getPoint();
            final int modifiers = e.getModifiers();
            // With Shift, the whole rectangle is translated by the offset of the pointer from the
            // moving corner; each corner is clamped separately, so at an edge the box shrinks
            // instead of stopping.
            if ((modifiers & MouseEvent.SHIFT_MASK) != 0) {
                /* On dÃ©place */
                final double[] delta = new double[] { p.x, p.y };
                coordCtx.getDev2DrawTransform().transform(delta, 0, delta, 0, 1);
                // Example: corner at (100, 50), pointer at (110, 45) gives delta (10, -5), applied
                // to both corners.
                delta[0] -= selRect[2];
                delta[1] -= selRect[3];
                selRect[0] += delta[0];
                selRect[1] += delta[1];
                selRect[2] += delta[0];
                selRect[3] += delta[1];
                final double xmax = coordCtx.getDrawWidth(), ymax = coordCtx.getDrawHeight();
                if (selRect[0] < 0d)
                    selRect[0] = 0d;
                else
                    if (selRect[0] > xmax)
                        selRect[0] = xmax;
                if (selRect[1] < 0d)
                    selRect[1] = 0d;
                else
                    if (selRect[1] > ymax)
                        selRect[1] = ymax;
                if (selRect[2] < 0d)
                    selRect[2] = 0d;
                else
                    if (selRect[2] > xmax)
                        selRect[2] = xmax;
                if (selRect[3] < 0d)
                    selRect[3] = 0d;
                else
                    if (selRect[3] > ymax)
                        selRect[3] = ymax;
            } else {
                /* On redimensionne */
                selRect[2] = p.x;
                selRect[3] = p.y;
                // Only the moving corner follows the pointer; the anchor stays fixed.
                coordCtx.getDev2DrawTransform().transform(selRect, 2, selRect, 2, 1);
                final double xmax = coordCtx.getDrawWidth(), ymax = coordCtx.getDrawHeight();
                if (selRect[2] < 0d)
                    selRect[2] = 0d;
                else
                    if (selRect[2] > xmax)
                        selRect[2] = xmax;
                if (selRect[3] < 0d)
                    selRect[3] = 0d;
                else
                    if (selRect[3] > ymax)
                        selRect[3] = ymax;
            } // ---------- end of si dÃ©placement sinon redimensionnement
              /* Le rectangle correspondant dans le coordCtx uitlisateur */
            final double[] usrRect = new double[4];
            // Both corners go to user coordinates in one call; the area may be built with min
            // greater than max when dragging up or left.
            coordCtx.getDraw2UserTransform().transform(selRect, 0, usrRect, 0, 2);
            rectNode.setValue(new RectangularArea(usrRect[0], usrRect[1], usrRect[2], usrRect[3]));
            return true;
        } // ---------- end of if selEnCours
        return false;
    } // ---------- end of mouseDragged

    /**
     * Releasing ends the selection; a double click with no selection steps back one entry in the
     * history.
     */
    @Override
    public boolean mouseReleased(final MouseEvent e, final CoordContext coordCtx) {
        if (selEnCours) {
            selEnCours = false;
            /* Prise en compte du rectangle */
            if (nsl != null) {
                final RectangularArea rect = rectNode.getValue();
                if (rect != null) {
                    // User corners sit in slots 4..7 and are transformed into slots 0..3, so sel
                    // holds drawing and user coordinates together.
                    final double[] sel = new double[] { 0d, 0d, 0d, 0d, rect.getXmin(), rect.getYmin(), rect.getXmax(), rect.getYmax() };
                    coordCtx.getUser2DrawTransform().transform(sel, 4, sel, 0, 2);
                    /* VÃ©rification supplementaire */
                    if (Math.abs(sel[2] - sel[0]) > CivaParams.getDeltaDraw() && Math.abs(sel[3] - sel[1]) > CivaParams.getDeltaDraw()) {
                        /* MÃ©morisation pour backward et notification */
                        selMemory.add(sel);
                        nsl.notifyNewSel(sel);
                    } // ---------- end of if proper selection
                } // ---------- end of if rect non nul
            } // ---------- end of if nsl prÃ©sent
              /* Quoiqu'il arrive on prÃ©vient de l'arret */
            rectNode.setValue(null);
            stopGrabEvents();
            return true;
        } // ---------- end of if selEnCours
        else
            if (e.getClickCount() == 2) {
                /* Backward de la mÃ©moire */
                if (nsl != null) {
                    // The newest entry is the current selection; it is dropped and the previous
                    // one is re-sent, or unselect when none is left.
                    if (!selMemory.isEmpty()) {
                        selMemory.remove(selMemory.size() - 1);
                        if (!selMemory.isEmpty())
                            nsl.notifyNewSel(selMemory.get(selMemory.size() - 1));
                        else
                            nsl.notifyUnsel();
                    } // ---------- end of if historique non vide
                    else
                        nsl.notifyUnsel();
                } // ---------- end of if nsl
                return true;
            } // ---------- end of si double click
        return false;
    } // ---------- end of mouseReleased

    @Override
    public boolean keyPressed(final KeyEvent e, final CoordContext coordCtx) {
        // Escape cancels a drag without adding to the history or notifying the listener.
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE && selEnCours) {
            selEnCours = false;
            rectNode.setValue(null);
            stopGrabEvents();
            return true;
        } // ---------- end of si selEnCours et VK_ESCAPE
        return false;
    } // ---------- end of keyPressed

    @Override
    public Cursor getCurrentCursor(final CoordContext coordCtx) {
        // Null leaves the default cursor; the crosshair shows only once a rectangle exists during
        // a drag.
        return selEnCours && rectNode.getValue() != null ? Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR) : null;
    } // ---------- end of getCurrentCursor

    /* Attributs */
    /**
     * Notre rectangle n'existe que si vrai
     */
    private boolean selEnCours = false;
    /**
     * Le rectangle de selection en coordonnees de dessin
     */
    private final double[] selRect = new double[4];
    private NewSelListener nsl = null;
    private final IValueNode<RectangularArea> rectNode;
    private final DoubleSelListener doubleSelListener;
    /**
     * History of accepted selections in the 8-slot layout from mouseReleased; it grows until
     * double clicks remove entries.
     */
    private final List<double[]> selMemory = new ArrayList<double[]>();

    /* Types internes */
    /**
     * Classe pour la prise en compte d'une nouvelle sÃ©lection i.e. le rectangle courant du coordCtx
     */
    public interface NewSelListener {
        public void notifyNewSel(double[] nSel);

        public void notifyUnsel();
    } // ---------- end of NewSelListener

    /* MÃ©thodes publiques et protÃ©gÃ©es */
    RectSelCursor(final IValueNode<RectangularArea> rectNode, final NewSelListener nsl) {
        super();
        this.rectNode = rectNode;
        this.nsl = nsl;
        // The listener repaints on every node change, including the null set at press and release.
        rectNode.addPropertyChangeListener(doubleSelListener = new DoubleSelListener());
    } // ---------- end of RectSelCursor

    /* Accesseurs */
    public void setNewSelectionListener(final NewSelListener nsl) {
        this.nsl = nsl;
    } // ---------- end of setNewSelectionListener

    /* Classes internes */
    /**
     * Simple feedback handler
     */
    private class DoubleSelListener implements PropertyChangeListener {
        @Override
        public void propertyChange(final PropertyChangeEvent evt) {
            notifyUpdate();
        } // ---------- end of propertyChange
    } // ---------- end of DoubleSelListener
} // ---------- end of class RectSelCursor
