/*
 * Draws and edits a polar cursor held in an r node and a theta node: a ray from a fixed centre
 * through the point (r, theta), extended to the plot border, plus a circle of radius r. It has no
 * angle offset, label or thickness. Pressing within the pick distance of the tip starts a drag
 * that writes the mouse position back as r and theta. The inner listener asks the owner to redraw
 * after each change to either node.
 */
package fr.pelnenia.civavisu.core.graph.curseur;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.civavisu.core.graph.GrObj;
import fr.pelnenia.common.util.params.CivaParams;
import fr.pelnenia.xtools.dn.ADataNodeListener;
import fr.pelnenia.xtools.dn.dbl.IDoubleNode;
import fr.pelnenia.xtools.geom.g2d.Droite2d;
import fr.pelnenia.xtools.geom.g2d.Point2d;
import fr.pelnenia.xtools.geom.g2d.Segment2d;
import fr.pelnenia.xtools.geom.g2d.Vector2d;

import java.awt.Cursor;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.beans.PropertyChangeEvent;

/**
 * Curseur de type (r,theta)
 */
public class RThetaGraphCurseur extends GrObj {
	private final Point2d centre;
	private final IDoubleNode rNode;
	private final IDoubleNode thetaNode;
	private boolean dragging=false;

	private final CursListener lst = new CursListener();

	public RThetaGraphCurseur(IDoubleNode rNode, IDoubleNode thetaNode, Point2d centre) {
		this.rNode = rNode;
		this.thetaNode = thetaNode;
		this.centre = centre;
		// Both nodes are listened to from construction on, so external changes to r or theta also
		// trigger a redraw.
		lst.listenTo(rNode);
		lst.listenTo(thetaNode);
	}

	/**
	 * The circle radius is the draw-coordinate length of the centre-to-tip segment. The ray runs
	 * from the transformed centre to the end of the line clipped to the user bounds, and only the
	 * circle is drawn when the line misses them. The current graphics colour is used unchanged.
	 */
	@Override
	public void draw(Graphics2D graphics, CoordContext ctx) {
		if (ctx!=null) {
			double r = rNode.getValue();
			double theta = thetaNode.getValue();

			// Coordonnees de extremite curseur (dans le repere utilisateur)
			Point2d pt = centre.getTranslated(new Vector2d(r*Math.cos(theta), r*Math.sin(theta)));

			Segment2d segint = new Segment2d(centre, pt).getTransformed(ctx.getUser2DrawTransform());
			double rdraw = Point2d.distance(segint.getOrigine(), segint.getExtremite());

			Segment2d seg = ctx.getUserBounds().clip(new Droite2d(centre, pt));

			// *** Dessin proprement dit ***
			if (seg!=null) {
				seg = seg.getTransformed(ctx.getUser2DrawTransform());
				graphics.drawLine((int) segint.getOrigine().getX(), (int) segint.getOrigine().getY(), (int) seg.getExtremite().getX(), (int) seg.getExtremite().getY());
			}
			graphics.drawOval((int) (segint.getOrigine().getX() - rdraw), (int) (segint.getOrigine().getY() - rdraw), (int) (2 * rdraw), (int)(2 * rdraw));

		}
	}

	/**
	 * True when the mouse, converted from device to draw coordinates, is strictly closer than
	 * CivaParams.getDeltaDraw() pixels to the unclipped tip.
	 */
	@Override
	public boolean isOver(CoordContext ctx, Point p) {
		if (ctx==null || p==null)  return false;
		if (!isEnabled() || !isVisible()) return false;

		Point2d p2d = new Point2d(p.x, p.y);
		// Transformation du point en coordonnees de dessin
		p2d = p2d.getTransformed(ctx.getDev2DrawTransform());
		double dist = CivaParams.getDeltaDraw();

		Double r = rNode.getValue();
		Double theta = thetaNode.getValue();

		Vector2d v = new Vector2d(r*Math.cos(theta), r*Math.sin(theta));

		// Position du curseur pour l'origine en parametre
		Point2d cur = centre.getTranslated(v).getTransformed(ctx.getUser2DrawTransform());
		return (dist > cur.distance(p2d));
	}

	/**
	 * While dragging, the mouse is mapped to user coordinates and clamped to the window. The ratio
	 * (x - xmin)/(x - xmax) is negative inside, above 1 past xmax and between 0 and 1 below xmin;
	 * with xmin 0 and xmax 10, x = 12 gives 6 and becomes 10. r is then the distance to the
	 * centre, and theta is the atan2 angle in (-pi, pi].
	 */
	@Override
	public boolean mouseDragged(MouseEvent e, CoordContext ctx) {
		if (ctx==null)  return false;
		if (!isEnabled() || !isVisible()) return false;

		if (dragging) {
			Point p = e.getPoint();
			Point2D p2d = new Point2D.Double(p.x, p.y);
			ctx.getDev2UserTransform().transform(p2d, p2d);

			// Capture des evenements en dehors de la fenetre
			double x = p2d.getX();
			double xmax = ctx.getXmax();
			double xmin = ctx.getXmin();
			double rapx = ((x-xmin)/(x-xmax));  // <0 dans la fenetre
			if (rapx>1) x = xmax;
			else if (rapx>0)  x = xmin;

			double y = p2d.getY();
			double ymax = ctx.getYmax();
			double ymin = ctx.getYmin();
			double rapy = ((y-ymin)/(y-ymax));  // <0 dans la fenetre
			if (rapy>1) y = ymax;
			else if (rapy>0) y = ymin;

			double dx = x - centre.getX();  //Deplacement par rapport au centre du repere curseur
			double dy = y - centre.getY();

			// Mise a jour des valeurs dans les noeuds
			rNode.setValue(Math.hypot(dx, dy));
			thetaNode.setValue(Math.atan2(dy, dx));
			return true;
		}
		return false;
	}

	/**
	 * startGrabEvents here is paired with stopGrabEvents in mouseReleased, which also clears
	 * dragging.
	 */
	@Override
	public boolean mousePressed(MouseEvent e, CoordContext ctx) {
		if (ctx==null)  return false;
		if (!isEnabled() || !isVisible()) return false;

		if (isOver(ctx,e.getPoint())) {
			dragging = true;
			startGrabEvents();
			return true;
		}
		return false;
	}

	@Override
	public boolean mouseReleased(MouseEvent e, CoordContext ctx) {
		if (ctx==null)  return false;
		if (!isEnabled() || !isVisible()) return false;

		if (dragging) {
			dragging=false;
			stopGrabEvents();
			return true;
		}
		return false;
	}


	/**
	 * Crosshair while the mouse is over the tip, otherwise null; a null mouse position makes
	 * isOver return false.
	 */
	@Override
	public Cursor getCurrentCursor(CoordContext ctx) {
		Point mousePosition = getDestinationComponent().getMousePosition();
		if (isOver(ctx, mousePosition)) return Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR);
		return null;
	}

	/**
	 * Sends "GrObj.Content" with this listener as the source once each transaction on r or theta
	 * ends.
	 */
	private class CursListener extends ADataNodeListener {

		@Override
		protected void postProcessTransaction() {
			RThetaGraphCurseur.this.notifyOwner(new PropertyChangeEvent(this,"GrObj.Content", null, null));  // Permet de redesiner tt
		}

	}

}
