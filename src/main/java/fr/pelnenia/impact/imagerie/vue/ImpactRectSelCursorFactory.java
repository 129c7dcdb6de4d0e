/*
 * Provides a rectangle selection cursor drawn over a 2D view: Ctrl+press anchors a corner,
 * dragging sets the opposite corner, or with Shift moves the whole rectangle, and release reports
 * it. Corners are kept in draw coordinates in selRect, clamped to the drawing area, while the
 * shared node holds the rectangle in user coordinates. Each node change triggers a redraw through
 * DoubleSelListener. The node is cleared at press, release and Escape, so it holds a value only
 * during a drag.
 */
package fr.pelnenia.impact.imagerie.vue;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.civavisu.core.graph.GrObj;
import fr.pelnenia.civavisu.core.graph.curseur.RectSelCursor;
import fr.pelnenia.civavisu.core.graph.curseur.RectSelCursorManager;
import fr.pelnenia.common.util.params.CivaParams;
import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.geom.g2d.RectangularArea;

import java.awt.Cursor;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class ImpactRectSelCursorFactory implements RectSelCursorManager.IRectSelCursorFactory {

	@Override
	public GrObj buildRectSelCursorGrObj(IValueNode<RectangularArea> rect, RectSelCursor.NewSelListener listener) {
		return new ImpactRectSelCursor(rect, listener);
	}

	private class ImpactRectSelCursor extends GrObj {
		
		/**
		 * True from a Ctrl+press until release or Escape; draw, drag and cursor changes only act
		 * while it is set.
		 */
		private boolean selEnCours = false;
		/**
		 * Two corners in draw coordinates: [0],[1] the anchor set at press, [2],[3] the moving
		 * corner.
		 */
		private final double[] selRect = new double[4];
		private RectSelCursor.NewSelListener nsl;
		private final IValueNode<RectangularArea> rectNode;
		private DoubleSelListener dl;
		
		ImpactRectSelCursor(IValueNode<RectangularArea> rect, RectSelCursor.NewSelListener l) {
			rectNode = rect;
			nsl = l;
			// The listener is kept in a field so releaseResources can remove the same instance.
			rect.addPropertyChangeListener(dl = new DoubleSelListener());
		}
		
		@Override
		public void releaseResources() {
			rectNode.removePropertyChangeListener(dl);
			nsl = null;
		}

		@Override
		public void draw(Graphics2D g_ro, CoordContext ctx_ro) {
			if (selEnCours) {
				RectangularArea rect = rectNode.getValue();
				if (rect != null) {
			        double[] pts = new double[4];
			        pts[0] = rect.getXmin();
			        pts[1] = rect.getYmin();
			        pts[2] = rect.getXmax();
			        pts[3] = rect.getYmax();
			        // Both corners are transformed in one call, then min and abs make the
			        // rectangle valid whichever way the user dragged.
			        ctx_ro.getUser2DrawTransform().transform(pts, 0, pts, 0, 2);
			        double xmin = Math.min(pts[0], pts[2]);
			        double ymin = Math.min(pts[1], pts[3]);
			        double w = Math.abs(pts[2] - pts[0]);
			        double h = Math.abs(pts[3] - pts[1]);
					g_ro.draw(new Rectangle2D.Double(xmin, ymin, w, h));
				} else {
					// Before the first drag the node is null, so a small cross of half-size
					// deltaDraw marks the anchor instead.
					double dd = CivaParams.getDeltaDraw();
					g_ro.drawLine((int) (selRect[0]-dd), (int) selRect[1], (int) (selRect[0]+dd), (int) selRect[1]);
					g_ro.drawLine((int) selRect[0], (int) (selRect[1]-dd), (int) selRect[0], (int) (selRect[1]+dd));
				}
			}
		}

		/**
		 * Capture la souris si Ctrl+clic et si l'état le permet
		 */
		@Override
		public boolean mousePressed(MouseEvent e, CoordContext ctx_ro) {
			if (((e.getModifiers() & InputEvent.CTRL_MASK) == 0)) {
				return false;
			}
			
			if ((ctx_ro != null) && (rectNode != null) && !selEnCours) {
				selEnCours = true;
				/* on capture tous les événements tant que la souris reste appuyée */
				Point p = e.getPoint();
				selRect[0] = p.x;
				selRect[1] = p.y;
				// The pixel position is converted to draw coordinates, then clamped to the drawing
				// width and height.
				ctx_ro.getDev2DrawTransform().transform(selRect, 0, selRect, 0, 1);
				double xmax = ctx_ro.getDrawWidth();
				double ymax = ctx_ro.getDrawHeight();
				if (selRect[0] < 0) {
					selRect[0] = 0;
				} else if (selRect[0] > xmax) {
					selRect[0] = xmax;
				}
				if (selRect[1] < 0) {
					selRect[1] = 0;
				} else if (selRect[1] > ymax) {
					selRect[1] = ymax;
				}
				// Any previous selection is cleared so the node is null until the first drag.
				rectNode.setValue(null);
				// Copies the anchor into the second corner, so the rectangle starts with zero
				// size.
				System.arraycopy(selRect, 0, selRect, 2, 2);
				startGrabEvents();
				return true;
			}
			return false;
		}

		@Override
		public boolean mouseDragged(MouseEvent e, CoordContext ctx_ro) {
			if (selEnCours) {
				Point p = e.getPoint();
				int modifiers = e.getModifiers();
				/* Maj enfoncée : on déplace tout le rectangle au lieu de le redimensionner */
				if ((modifiers & InputEvent.SHIFT_MASK) != 0) {
					// The offset is taken from the moving corner: corner (100,80) and pointer
					// (110,85) give delta (10,5), shifting all four values by it.
					double[] delta = { p.x, p.y };
					ctx_ro.getDev2DrawTransform().transform(delta, 0, delta, 0, 1);
					delta[0] -= selRect[2];
					delta[1] -= selRect[3];
					selRect[0] += delta[0];
					selRect[1] += delta[1];
					selRect[2] += delta[0];
					selRect[3] += delta[1];
					double xmax = ctx_ro.getDrawWidth();
					double ymax = ctx_ro.getDrawHeight();
					if (selRect[0] < 0) {
						selRect[0] = 0;
					} else if (selRect[0] > xmax) {
						selRect[0] = xmax;
					}
					if (selRect[1] < 0) {
						selRect[1] = 0;
					} else if (selRect[1] > ymax) {
						selRect[1] = ymax;
					}
					if (selRect[2] < 0) {
						selRect[2] = 0;
					} else if (selRect[2] > xmax) {
						selRect[2] = xmax;
					}
					if (selRect[3] < 0) {
						selRect[3] = 0;
					} else if (selRect[3] > ymax) {
						selRect[3] = ymax;
					}
				} else {
					selRect[2] = p.x;
					selRect[3] = p.y;
					ctx_ro.getDev2DrawTransform().transform(selRect, 2, selRect, 2, 1);
					double xmax = ctx_ro.getDrawWidth();
					double ymax = ctx_ro.getDrawHeight();
					if (selRect[2] < 0) {
						selRect[2] = 0;
					} else if (selRect[2] > xmax) {
						selRect[2] = xmax;
					}
					if (selRect[3] < 0) {
						selRect[3] = 0;
					} else if (selRect[3] > ymax) {
						selRect[3] = ymax;
					}
				}
				double[] usrRect = new double[4];
				// Both corners go back to user coordinates before being stored, the form in which
				// draw reads them.
				ctx_ro.getDraw2UserTransform().transform(selRect, 0, usrRect, 0, 2);
				rectNode.setValue(new RectangularArea(usrRect[0], usrRect[1], usrRect[2], usrRect[3]));
				return true;
			}
			return false;
		}

		@Override
		public boolean mouseReleased(MouseEvent e, CoordContext ctx_ro) {
			if (selEnCours) {
				selEnCours = false;
				if (nsl != null) {
					RectangularArea rect = rectNode.getValue();
					if (rect != null) {
				        // Indices 4 to 7 hold the user corners; the transform writes the draw
				        // corners into 0 to 3, the array passed to the listener.
				        double[] sel = new double[8];
				        sel[4] = rect.getXmin();
				        sel[5] = rect.getYmin();
				        sel[6] = rect.getXmax();
				        sel[7] = rect.getYmax();
						ctx_ro.getUser2DrawTransform().transform(sel, 4, sel, 0, 2);
						// Only reported if both width and height exceed deltaDraw; with deltaDraw
						// 3, a 2-pixel-wide drag is dropped.
						if ((Math.abs(sel[2] - sel[0]) > CivaParams.getDeltaDraw()) && (Math.abs(sel[3] - sel[1]) > CivaParams.getDeltaDraw())) {
							nsl.notifyNewSel(sel);
						}
					}
				}
				rectNode.setValue(null);
				stopGrabEvents();
				return true;
			}
			return false;
		}

		@Override
		public boolean keyPressed(KeyEvent e, CoordContext ctx_ro) {
			// Escape ends the selection like a release but never notifies the listener.
			if (e.getKeyCode() == KeyEvent.VK_ESCAPE && selEnCours) {
				selEnCours = false;
				rectNode.setValue(null);
				stopGrabEvents();
				return true;
			}
			return false;
		}

		@Override
		public Cursor getCurrentCursor(CoordContext ctx) {
			// The crosshair shows only once a drag has set a rectangle; null leaves the cursor to
			// others.
			return selEnCours && (rectNode.getValue() != null) ? Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR) : null;
		}

		private class DoubleSelListener implements PropertyChangeListener {
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				// Any change of the rectangle node asks the view to redraw this cursor.
				notifyUpdate();
			}
		}
	}

}
