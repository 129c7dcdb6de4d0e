/*
 * Wraps an IGekkoGrObj so it can sit in the graphic layer as a GrObj. Drawing and hit tests are
 * delegated, and content changes in the wrapped object trigger notifyUpdate. Coordinate-context
 * changes are pushed to the wrapped object as scan bounds and a scan transform. Mouse events go
 * through a lazily created MouseEventRecognizer whose overridden callbacks convert device points
 * to user coordinates and pass them to the click or grab handlers the wrapped object returns.
 * releaseResources detaches the constructor's listener before releasing the wrapped object.
 */
package fr.pelnenia.impact.imagerie.vue.common;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.civavisu.core.graph.GrObj;
import fr.pelnenia.impact.core.MouseEventRecognizer;
import fr.pelnenia.impact.presenter.tools.graphic.CaptureModifiersUtil;
import fr.pelnenia.impact.presenter.tools.graphic.base.IGekkoGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.handler.base.IGrObjClickHandler;
import fr.pelnenia.impact.presenter.tools.graphic.handler.base.IGrObjGrabHandler;
import fr.pelnenia.xtools.geom.g2d.Point2d;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class GrObjAdapter extends GrObj {

	/**
	 * The gekko grObj that is adapted.
	 */
	private final IGekkoGrObj grObj;

	/**
	 * PropertyChange listener attached to the component.
	 */
	private PropertyChangeListener contenetPropertyChangeListener;

	private MouseEventRecognizer mouseEventRecognizer;

	public GrObjAdapter(final IGekkoGrObj grObj) {
		this.grObj = grObj;
		// Registered at construction; this same listener instance is removed in releaseResources.
		grObj.addContentPropertyChangeListener(getContenetPropertyChangeListener());
	}

	public PropertyChangeListener getContenetPropertyChangeListener() {
		// Created once and cached, so every call returns the same instance and the removal matches
		// the registration.
		if (contenetPropertyChangeListener == null) {
			contenetPropertyChangeListener = new PropertyChangeListener() {

				@Override
				public void propertyChange(PropertyChangeEvent evt) {
					notifyUpdate();
				}

			};
		}
		return contenetPropertyChangeListener;
	}

	public MouseEventRecognizer getMouseEventRecognizer() {
		if (mouseEventRecognizer == null) {
			mouseEventRecognizer = new MouseEventRecognizer() {

				/**
				 * A grab handler not null means we drag.
				 */
				private IGrObjGrabHandler grabHandler;

				@Override
				public void onClick(final Point point, final int clickCount, final CaptureModifiersUtil.ICaptureModifiers modifiers) {
					// Looking for the "double-click roi result"
					if (clickCount > 1) {
						// A multi-click first offers the double-click handler. If that handler is
						// enabled for these modifiers, it consumes the event and the simple click
						// below is not tried. Handlers are dereferenced without a null check, so
						// tryDoubleClick and tryClick must always return one.
						final IGrObjClickHandler clickHandler = grObj.tryDoubleClick(getCurrentCoordContext(), point, modifiers);
						if (clickHandler.isClickEnabled(modifiers)) {
							final Point2d pos = new Point2d(point.getX(), point.getY());
							// The device point goes through getTransformed with the context's
							// device-to-user transform, and the local transform is passed along
							// with it.
							clickHandler.click(pos.getTransformed(getCurrentCoordContext().getDev2UserTransform()),
									getCurrentCoordContext().getLocalTransform());
							return;
						}
					}

					// FIXME commun avec grab
					// Looking for the "click result"

					{
						final IGrObjClickHandler clickHandler = grObj.tryClick(getCurrentCoordContext(), point, modifiers);
						if (clickHandler.isClickEnabled(modifiers)) {
							final Point2d pos = new Point2d(point.getX(), point.getY());
							clickHandler.click(pos.getTransformed(getCurrentCoordContext().getDev2UserTransform()),
									getCurrentCoordContext().getLocalTransform());

						}
					}
				}

				@Override
				public void onGrab(final Point point, final int clickCount, final CaptureModifiersUtil.ICaptureModifiers modifiers) {

					// looking for double-grab resullt
					if (clickCount > 0) {
						final IGrObjGrabHandler grabHandler = grObj.tryDoubleGrab(getCurrentCoordContext(), point, modifiers);
						if (grabHandler.isGrabEnabled(modifiers)) {
							final Point2d pos = new Point2d(point.getX(), point.getY());
							grabHandler.grab(pos.getTransformed(getCurrentCoordContext().getDev2UserTransform()),
									getCurrentCoordContext().getLocalTransform());
							// Storing the handler is what lets later onDrag and onReleased calls
							// reach it; a null value means no drag is in progress.
							this.grabHandler = grabHandler;
							return;
						}
					}



					// looking for grab result
					{
						final IGrObjGrabHandler grabHandler = grObj.tryGrab(getCurrentCoordContext(), point, modifiers);

						if (grabHandler.isGrabEnabled(modifiers)) {
							final Point2d pos = new Point2d(point.getX(), point.getY());
							grabHandler.grab(pos.getTransformed(getCurrentCoordContext().getDev2UserTransform()),
									getCurrentCoordContext().getLocalTransform());
							this.grabHandler = grabHandler;
							startGrabEvents();
						}

					}
				}

				@Override
				public void onDrag(final Point point, final long time) {

					// Moves are ignored unless a grab was accepted on press.
					if (grabHandler != null) {
						final Point2d pos = new Point2d(point.getX(), point.getY());
						grabHandler.drag(pos.getTransformed(getCurrentCoordContext().getDev2UserTransform()));
					}

				}

				@Override
				public void onReleased(final Point point, final long time) {
					if (grabHandler != null) {
						final Point2d pos = new Point2d(point.getX(), point.getY());
						// The release position is delivered as a final drag before release. The
						// handler is then cleared and grab events are stopped, so later moves do
						// nothing until the next grab.
						grabHandler.drag(pos.getTransformed(getCurrentCoordContext().getDev2UserTransform()));
						grabHandler.release();
						grabHandler = null;
						stopGrabEvents();
					}
				}

			};
		}

		return mouseEventRecognizer;
	}


	public void draw(final Graphics2D g, final CoordContext ctx) {
		grObj.draw(g, ctx);
	}

	public boolean isOver(final CoordContext ctx, final Point p) {
		return grObj.isOver(ctx, p);
	}

	@Override
	public void fireCoordContextChange(CoordContext ctx) {
		// After the base notification, the wrapped object receives the new user bounds and local
		// transform; a null context sends null for both.
		super.fireCoordContextChange(ctx);

		// Notifie that the scan bounds may have been changed.
		grObj.updateScanBounds(ctx != null ? ctx.getUserBounds() : null);

		// Notifie that the scan transform may have been changed.
		grObj.updateScanTransform(ctx != null ? ctx.getLocalTransform() : null);
	}


	public boolean mousePressed(MouseEvent e, CoordContext ctx) {
		// Each event's point, timestamp and modifiers are handed to the recognizer, whose
		// callbacks are overridden above.
		getMouseEventRecognizer().mousePressed(e.getPoint(), e.getWhen(), CaptureModifiersUtil.build(e));
		startGrabEvents();
		return true;
	}

	public boolean mouseDragged(MouseEvent e, CoordContext ctx) {
		getMouseEventRecognizer().mouseMoved(e.getPoint(), e.getWhen(), CaptureModifiersUtil.build(e));
		return true;
	}

	public boolean mouseReleased(MouseEvent e, CoordContext ctx) {
		getMouseEventRecognizer().mouseReleased(e.getPoint(), e.getWhen(), CaptureModifiersUtil.build(e));
		stopGrabEvents();
		return true;
	}

	public void releaseResources() {
		// The field is non-null here because the constructor always creates and registers the
		// listener.
		grObj.removeContentPropertyChangeListener(contenetPropertyChangeListener);
		grObj.releaseResources();
	}

}
