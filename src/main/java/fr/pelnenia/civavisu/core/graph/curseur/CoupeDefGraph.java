/*
 * Draws a section line, held as a line plus a cursor position in a value node, in red, clipped to
 * the visible frame, with a small raised square marking the cursor. Holding Ctrl and pressing the
 * left button on it starts a drag: near the square the line is translated, elsewhere it is rotated
 * around the square. Each drag step writes a new CoupeDef into the node. The node listener then
 * calls sendRepaint. sendRepaint uses currentCursorBounds, which draw records, so that the area
 * being repainted covers both the previous and the new extent.
 */
package fr.pelnenia.civavisu.core.graph.curseur;

import fr.pelnenia.civavisu.core.data.curseur.CoupeDef;
import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.civavisu.core.graph.GrObj;
import fr.pelnenia.common.util.params.CivaParams;
import fr.pelnenia.xtools.dn.ADataNodeListener;
import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.pelnenia.xtools.geom.g2d.Droite2d;
import fr.pelnenia.xtools.geom.g2d.GeomUtils;
import fr.pelnenia.xtools.geom.g2d.Point2d;
import fr.pelnenia.xtools.geom.g2d.RectangularArea;
import fr.pelnenia.xtools.geom.g2d.Segment2d;
import fr.pelnenia.xtools.geom.g2d.Vector2d;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyChangeEvent;

public class CoupeDefGraph extends GrObj {

  // *************** attributs ****************

  /**
   * La définition de la coupe.
   */
  private final IValueNode<CoupeDef> coupeDefNode;

  /**
   * Listener sur le noeud {@link #coupeDefNode}.
   */
  private final CoupeDefNodeListener coupeDefLst = new CoupeDefNodeListener();

  /** Les modes de déplacement possibles. */
  private enum TypeDrag {
    /**
     * TRANSLATE is chosen when the press lands within getDeltaDraw of the cursor square, and
     * ROTATE when it lands anywhere else on the line.
     */
    NODRAG, TRANSLATE, ROTATE
  };

  /** Le mode de déplacement. */
  private TypeDrag   curDrag = TypeDrag.NODRAG;
  /**
   * The value at press time is kept as the fixed reference for every drag step, so each step is
   * computed from the start of the drag and errors do not accumulate; it is set in mousePressed
   * and cleared in mouseReleased.
   */
  private CoupeDef   startDragCoupeDef = null;
  /**
   * The press point in user coordinates; only rotation reads it, to choose the orientation of the
   * new direction.
   */
  private Point2d    startDragPoint = null;

  /** Les limites de la coupe. */
  private Rectangle2D currentCursorBounds = null;

  // *************** constructeur ****************

  public CoupeDefGraph(IValueNode<CoupeDef> coupeDefNode) {
    this.coupeDefNode = coupeDefNode;
    this.coupeDefLst.listenTo(coupeDefNode);
    // sendRepaint returns at once here when no coordinate context exists yet.
    sendRepaint();
  }

  // *************** méthodes ****************

  @Override
  public void releaseResources() {
    // rien à faire
  }

  @Override
  public void draw(Graphics2D g_ro, CoordContext ctx_ro) {
    if (!isEnabled() || !isVisible())
      return;
    // Drawing happens on a copy so that the colour change does not leak into the caller's context;
    // the copy is disposed in the finally block.
    Graphics2D g = (Graphics2D)g_ro.create();
    try {
      g.setColor(Color.RED);
      RectangularArea frame =
          new RectangularArea(ctx_ro.getXmin(), ctx_ro.getYmin(), ctx_ro.getXmax(), ctx_ro.getYmax());
      CoupeDef value;
      Droite2d droite;
      Segment2d coupe;
      // Nothing is drawn when the node, its value or its line is null, or when clip returns null
      // for a line that misses the visible frame.
      if (coupeDefNode != null && (value = coupeDefNode.getValue()) != null && (droite = value.getCoupe()) != null && (coupe = frame.clip(droite)) != null) {
        AffineTransform u2dTr = ctx_ro.getUser2DrawTransform();
        double[] pts = {coupe.getOrigine().getX(), coupe.getOrigine().getY(),
            coupe.getExtremite().getX(), coupe.getExtremite().getY()};
        // Converts both endpoints, two points packed in one array, from user to drawing
        // coordinates in place.
        u2dTr.transform(pts, 0, pts, 0, 2);
        g.drawLine((int)pts[0], (int)pts[1], (int)pts[2], (int)pts[3]);
        // The bounds are reset to exactly what this call draws, in drawing coordinates, so that
        // the next sendRepaint can erase this extent.
        currentCursorBounds = new Rectangle2D.Double(pts[0],  pts[1], 0., 0.);
        currentCursorBounds.add(pts[2], pts[3]);
        // rappel de la position
        Point2d p = droite.getPointAt(value.getPosCurs());
        p = p.getTransformed(u2dTr);
        // Half the square side; with a delta of 8 the square spans 4 on each side of the cursor
        // point, so it is 8 by 8.
        double l = CivaParams.getDeltaDraw() / 2.0f;
        g.fill3DRect((int)(p.getX() - l), (int)(p.getY() - l), (int)(l * 2), (int)(l * 2), true);
        currentCursorBounds.add(p.getX() - l, p.getY() - l);
        currentCursorBounds.add(p.getX() + l, p.getY() + l);
      }
    }
    finally {
      g.dispose();
    }
  }

  /**
   * Envoie d'un signal de visualisation concernant la zone courante.
   */
  private void sendRepaint() {
    CoordContext ctx_ro = getCurrentCoordContext();
    if (ctx_ro == null)
      return;
    RectangularArea frame =
        new RectangularArea(ctx_ro.getXmin(), ctx_ro.getYmin(), ctx_ro.getXmax(), ctx_ro.getYmax());
    CoupeDef value;
    Droite2d droite;
    Segment2d coupe;
    if (coupeDefNode != null && (value = coupeDefNode.getValue()) != null && (droite = value.getCoupe()) != null && (coupe = frame.clip(droite)) != null) {
      AffineTransform u2draw = ctx_ro.getUser2DrawTransform();
      double[] pts = {coupe.getOrigine().getX(), coupe.getOrigine().getY(),
          coupe.getExtremite().getX(), coupe.getExtremite().getY()};
      u2draw.transform(pts, 0, pts, 0, 2);
      // The last drawn extent is taken and cleared, then merged with the new extent, so one
      // repaint erases the old line and shows the new one.
      Rectangle2D bounds = currentCursorBounds;
      currentCursorBounds = null;
      if (bounds == null)
        bounds = new Rectangle2D.Double(pts[0],  pts[1], 0., 0.);
      else
        bounds.add(pts[0], pts[1]);
      bounds.add(pts[2], pts[3]);
      // rappel de la position
      Point2d p = droite.getPointAt(value.getPosCurs());
      p = p.getTransformed(u2draw);
      double l = CivaParams.getDeltaDraw() / 2.0f;
      bounds.add(p.getX() - l, p.getY() - l);
      bounds.add(p.getX() + l, p.getY() + l);
      // on convertit ce rectangle en coordonnées écran
      AffineTransform draw2dev = ctx_ro.getDraw2DevTransform();
      // Converts the drawing-space box to device pixels; growing it by one pixel on each side
      // keeps truncated coordinates inside it.
      Rectangle rect = draw2dev.createTransformedShape(bounds).getBounds();
      rect.x--;
      rect.y--;
      rect.width += 2;
      rect.height += 2;
      this.notifyOwner(new PropertyChangeEvent(this, "GrObj.Content", rect, null));
    }
  }

  @Override
  public boolean isOver(CoordContext ctx_ro, Point p) {
    if (ctx_ro == null || !isEnabled() || !isVisible())
      return false;
    // passage des coordonnées écran en coordonnées de dessin
    AffineTransform dev2draw = ctx_ro.getDev2DrawTransform();
    // The distance is measured in drawing coordinates, so the line is transformed to the same
    // space before comparing it with getDeltaDraw.
    Point2d p2d = new Point2d(p.x, p.y).getTransformed(dev2draw);
    // recherche si p est sur la coupe
    CoupeDef coupeDef = coupeDefNode.getValue();
    if (coupeDef == null || coupeDef.getCoupe() == null)
      return false;
    // passage de la coupe en coordonnées de dessin
    AffineTransform user2draw = ctx_ro.getUser2DrawTransform();
    Droite2d droite = coupeDef.getCoupe().getTransformed(user2draw);
    double dist = GeomUtils.getDistance(droite, p2d);
    // The press must land within getDeltaDraw of the line, in drawing coordinates.
    if (dist < CivaParams.getDeltaDraw())
      return true;
    return false;
  }

  @Override
  public boolean mouseDragged(MouseEvent e, CoordContext ctx_ro) {
    if (ctx_ro == null || !isEnabled() || !isVisible())
      return false;
    // Drags only take effect after mousePressed has chosen a mode.
    if (curDrag == TypeDrag.NODRAG)
      return false;
    Point pdev = e.getPoint();
    Point2d p = new Point2d(pdev.x, pdev.y);
    AffineTransform dev2user = ctx_ro.getDev2UserTransform();
    p = p.getTransformed(dev2user);
    // recadrage du point
    double x = p.getX();
    double xmin = ctx_ro.getXmin();
    double xmax = ctx_ro.getXmax();
    // Clamps x to [xmin, xmax] through a ratio. With xmin 0 and xmax 10: x 5 gives -1, unchanged;
    // x 12 gives 6, greater than 1, so x becomes xmax; x -2 gives about 0.17, between 0 and 1, so
    // x becomes xmin.
    double rapx = (x-xmin)/(x-xmax);
    if(rapx>1) x = xmax;
    else if(rapx>0) x = xmin;
    double y = p.getY();
    double ymin = ctx_ro.getYmin();
    double ymax = ctx_ro.getYmax();
    double rapy = (y-ymin)/(y-ymax);
    if(rapy>1) y = ymax;
    else if(rapy>0) y = ymin;
    p = new Point2d(x,y);
    // puis calcul de la position du déplacement
    // action suivant le mode.
    if (curDrag == TypeDrag.TRANSLATE) {
      Droite2d coupe = startDragCoupeDef.getCoupe();
      // Translation keeps the starting direction and moves the line through the mouse point; the
      // cursor position is taken at that point, so the square follows the mouse.
      coupe = new Droite2d(coupe.getDirector(), p);
      double newpos = GeomUtils.getPosition(coupe, p);
      coupeDefNode.setValue(new CoupeDef(coupe, newpos));
    }
    else {
      assert (curDrag==TypeDrag.ROTATE);
      Droite2d coupe = startDragCoupeDef.getCoupe();
      Point2d startCursPoint = GeomUtils.getPointAt(coupe, startDragCoupeDef.getPosCurs());
      Vector2d newdirect = new Vector2d(startCursPoint, p);
      // If the press was on the side opposite to the director, the vector from pivot to mouse
      // points backwards, so it is negated to keep the line's orientation from flipping by a half
      // turn.
      if (coupe.getDirector().scalarProduct(new Vector2d(startCursPoint, startDragPoint)) < 0.0)
        newdirect.mult(-1.0);
      coupe = new Droite2d(newdirect, startCursPoint);
      // The cursor is re-placed at the pivot, so during rotation the square stays still.
      double newpos = GeomUtils.getPosition(coupe, startCursPoint);
      coupeDefNode.setValue(new CoupeDef(coupe, newpos));
    }
    return true;
  }

  @Override
  public boolean mouseMoved(MouseEvent e, CoordContext ctx_ro) {
    if (ctx_ro == null || !isEnabled() || !isVisible())
      return false;
    return manageCursor(e, ctx_ro);
  }

  @Override
  public boolean mousePressed(MouseEvent evt, CoordContext ctx_ro) {
    if (ctx_ro == null || !isEnabled() || !isVisible())
      return false;
    // vérification que c'est le bouton gauche de la souris, avec la touche Ctrl enfoncée
    if (evt.getButton() != MouseEvent.BUTTON1 || (evt.getModifiersEx() & MouseEvent.CTRL_DOWN_MASK) == 0)
      return false;
    Point p = evt.getPoint();
    boolean over = isOver(ctx_ro, p);
    // The drag starts only if the press is on the line and the node accepts new values.
    if (over && coupeDefNode.isSettable()) {
      // appui sur le bouton de la position courante, ou sur la coupe
      // passage des coordonnées écran en coordonnées de dessin
      AffineTransform dev2draw = ctx_ro.getDev2DrawTransform();
      Point2d p2d = new Point2d(p.x, p.y).getTransformed(dev2draw);
      CoupeDef coupeDef = coupeDefNode.getValue();
      // position du curseur en coordonnées de dessin
      AffineTransform user2draw = ctx_ro.getUser2DrawTransform();
      Point2d cursPos = GeomUtils.getPointAt(coupeDef.getCoupe(), coupeDef.getPosCurs()).getTransformed(user2draw);
      double dist = Point2d.distance(p2d, cursPos);
      if (dist < CivaParams.getDeltaDraw())
        curDrag = TypeDrag.TRANSLATE;
      else
        curDrag = TypeDrag.ROTATE;
      startDragPoint = new Point2d(p.x, p.y).getTransformed(ctx_ro.getDev2UserTransform());
      startDragCoupeDef = coupeDef;
      // Marks the node as being adjusted for the whole drag; mouseReleased clears it, and
      // startGrabEvents is paired with stopGrabEvents there.
      coupeDefNode.setAjusting(true);
      startGrabEvents();
      return true;
    }
    return false;
  }

  @Override
  public boolean mouseReleased(MouseEvent e, CoordContext ctx_ro) {
    // A release ends a drag only if one is in progress; otherwise the event is left to other
    // objects.
    if (curDrag != TypeDrag.NODRAG) {
      curDrag = TypeDrag.NODRAG;
      coupeDefNode.setAjusting(false);
      startDragCoupeDef = null;
      startDragPoint = null;
      manageCursor(e, ctx_ro);
      stopGrabEvents();
      return true;
    }
    return false;
  }

  @Override
  public Cursor getCurrentCursor(CoordContext ctx) {
    // The hand cursor is shown only while dragging; null otherwise.
    if(curDrag!=TypeDrag.NODRAG)
      return Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
    return null;
  }

  /**
   * Mise à jour du curseur courant de {@link #getDestinationComponent() }.
   *
   * @param evt L'évènement souris.
   * @return <code>True</code> si curseur modifié, <code>false</code> sinon.
   */
  private boolean manageCursor(MouseEvent evt, CoordContext ctx_ro) {
    // la touche Ctrl est-elle enfoncée ?
    if ((evt.getModifiersEx() & MouseEvent.CTRL_DOWN_MASK) == 0)
      return false;
    // The crosshair is set only when Ctrl is held and the pointer is within reach of a settable
    // line.
    if (coupeDefNode.isSettable() && isOver(ctx_ro, evt.getPoint())) {
      Component owner = getDestinationComponent();
      owner.setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
      return true;
    }
    return false;
  }

  // ******* CoupeDefNodeListener ******

  /**
   * Classe de réaction aux modifications de noeuds.
   */
  private class CoupeDefNodeListener extends ADataNodeListener {

    /**
     * Every transaction on the node, including the drag's own setValue calls, triggers a repaint
     * of the old and new extent.
     */
    @Override
    protected void postProcessTransaction() throws UnavailableInstanceException, InterruptedException { sendRepaint(); }

  }

}
