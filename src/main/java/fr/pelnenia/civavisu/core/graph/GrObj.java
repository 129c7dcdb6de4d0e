package fr.pelnenia.civavisu.core.graph;

import fr.pelnenia.civavisu.core.graph.capture.ICapture;
import fr.pelnenia.civavisu.core.ui.CvView;
import fr.pelnenia.civavisu.core.ui.ICvView;

import fr.pelnenia.xtools.dn.ADataNode;
import fr.pelnenia.xtools.dn.IROValueNode;

import java.awt.Cursor;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DragGestureEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * Base of the objects drawn in a view. Each object has at most one owner (a container, a proxy or
 * the view itself), to which it reports its changes as property events: "GrObj.Content" when it
 * must be redrawn (old and new dirty rectangles, both null for the whole view), "GrObj.Active",
 * "GrObj.CoordContext" and "GrObj.Progress". Mouse and key handlers return true when they
 * consumed the event; by default they consume nothing.
 */
public abstract class GrObj implements IGrObj {

	/**
	 * What holds graphic objects: it receives their property events and gives them access to the
	 * view (graphics context, font metrics, event grabbing).
	 */
	public interface Owner extends PropertyChangeListener {

		CvView getDestinationComponent();

		/** The owner of this owner, null at the top (the view). */
		Owner getOwner();

		FontMetrics getFontMetrics(Font font);

		Graphics getGraphicsContext();

		boolean isActive();

		/** Routes every event to gr until stopGrabEvents; false when another grab is held. */
		boolean startGrabEvents(GrObj gr);

		boolean stopGrabEvents(GrObj gr);
	}

	private Owner owner;
	private boolean active = true;
	private boolean visible = true;
	private boolean enabled = true;
	private boolean idleMode = true;
	/**
	 * Effective activity last reported; GrObj.Active is sent only when isActive() differs from it.
	 */
	private boolean lastEffectiveActive = true;
	private CoordContext currentCoordContext;
	private double alpha = 1.;
	private Transferable graphTransferable;
	private ProgressStatus dataProgress;
	private CoordContextNode coordContextNode;
	private final PropertyChangeSupport listeners = new PropertyChangeSupport(this);

	public GrObj() {
	}

	public GrObj(final boolean active, final boolean visible) {
		this.active = active;
		// No owner yet, so the effective activity equals the flag; this keeps the first check from
		// sending a false GrObj.Active event.
		this.lastEffectiveActive = active;
		this.visible = visible;
	}

	@Override
	public Owner getOwner() {
		return owner;
	}

	public void setOwner(final Owner owner) {
		// A new owner can change the effective activity, so it is checked again at once.
		this.owner = owner;
		checkOwnerActiveChanged();
	}

	/** The view this object is shown in, through its owners; null when detached. */
	public CvView getDestinationComponent() {
		return owner != null ? owner.getDestinationComponent() : null;
	}

	public abstract void draw(Graphics2D g, CoordContext ctx);

	/** Called when the object is added to a view. */
	public void installe(final ICvView view) {
	}

	/** Called when the object is removed from a view. */
	public void desinstalle(final ICvView view) {
	}

	/** Frees what the object holds (caches, listeners); called when it is removed. */
	public void releaseResources() {
	}

	// ----- activity and visibility -----

	/** Active when its own flag is set and its owner is active. */
	public boolean isActive() {
		// A detached object depends on its own flag only.
		return active && (owner == null || owner.isActive());
	}

	/** An enabled object, when active, handles the mouse and key events. */
	public boolean isEnabled() {
		return enabled && isActive();
	}

	public void setEnabled(final boolean enabled) {
		if (this.enabled != enabled) {
			this.enabled = enabled;
			notifyUpdate();
		}
	}

	public void setActive(final boolean active) {
		// The flag is stored even when unchanged; the check below reports only changes of the
		// effective activity.
		this.active = active;
		checkOwnerActiveChanged();
	}

	/** Re-evaluates the activity after a change of the owner's, and reports a change. */
	protected void checkOwnerActiveChanged() {
		final boolean effective = isActive();
		if (effective != lastEffectiveActive) {
			lastEffectiveActive = effective;
			// The event is sent only on a change, so the old value is the negation of the new.
			notifyOwner(new PropertyChangeEvent(this, "GrObj.Active", !effective, effective));
			notifyUpdate();
		}
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(final boolean visible) {
		// Goes through the final changeVisible, so an override of setVisible still has the
		// store-then-redraw step available.
		changeVisible(visible);
	}

	/** Stores the visibility and asks for a redraw when it changes. */
	protected final void changeVisible(final boolean visible) {
		if (this.visible != visible) {
			this.visible = visible;
			notifyUpdate();
		}
	}

	/** Opacity of the drawing, from 0 (transparent) to 1 (opaque). */
	public double getAlpha() {
		return alpha;
	}

	/**
	 * No range check: values outside 0 to 1 are stored as given; an exact comparison means NaN
	 * always triggers a redraw.
	 */
	public void setAlpha(final double alpha) {
		if (this.alpha != alpha) {
			this.alpha = alpha;
			notifyUpdate();
		}
	}

	// ----- idle mode (no interaction in progress) -----

	public void setIdleMode() {
		// No event is sent; the mode is only read back through isIdleMode.
		idleMode = true;
	}

	public boolean isIdleMode() {
		return idleMode;
	}

	/** Leaves the idle mode, while an interaction (drag, edition) is in progress. */
	protected void setBusyMode() {
		idleMode = false;
	}

	// ----- coordinate context -----

	public CoordContext getCurrentCoordContext() {
		return currentCoordContext;
	}

	/** Stores the new coordinate context of the view and reports it. */
	public void fireCoordContextChange(final CoordContext ctx) {
		final CoordContext old = currentCoordContext;
		// Stored before any notification, so the node and the owner both see the new context.
		currentCoordContext = ctx;
		// The node exists only once getCoordContextROValueNode has been called.
		if (coordContextNode != null) {
			coordContextNode.changed();
		}
		notifyOwner(new PropertyChangeEvent(this, "GrObj.CoordContext", old, ctx));
	}

	// ----- notifications to the owner -----

	/** Sends the event to the owner, then to the listeners. */
	protected void notifyOwner(final PropertyChangeEvent evt) {
		if (owner != null) {
			// The owner is called directly, so it gets the event even when old and new are equal;
			// PropertyChangeSupport does not fire in that case unless both values are null.
			owner.propertyChange(evt);
		}
		// Listeners are told after the owner, and also when there is no owner.
		listeners.firePropertyChange(evt);
	}

	public void addPropertyChangeListener(final PropertyChangeListener listener) {
		listeners.addPropertyChangeListener(listener);
	}

	public void addPropertyChangeListener(final String property, final PropertyChangeListener listener) {
		listeners.addPropertyChangeListener(property, listener);
	}

	public void removePropertyChangeListener(final PropertyChangeListener listener) {
		listeners.removePropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(final String property, final PropertyChangeListener listener) {
		listeners.removePropertyChangeListener(property, listener);
	}

	/** Asks for the whole object to be redrawn. */
	protected void notifyUpdate() {
		// Null old and new values ask for the whole view to be redrawn; PropertyChangeSupport
		// still fires when both are null.
		notifyOwner(new PropertyChangeEvent(this, "GrObj.Content", null, null));
	}

	/** Reports a change of the progress of a computation. */
	protected void notifyProgress() {
		notifyOwner(new PropertyChangeEvent(this, "GrObj.Progress", null, null));
	}

	/**
	 * Progress of the computation behind the drawing: the one fed through getDataProgress, null
	 * when there is none.
	 */
	public IProgressStatus getProgressStatus() {
		// Null until getDataProgress is first called.
		return dataProgress;
	}

	/** Where the computation behind the drawing reports its progress. */
	public IDataProgress getDataProgress() {
		if (dataProgress == null) {
			// Created on first request; from then on getProgressStatus returns this same object.
			dataProgress = new ProgressStatus();
		}
		return dataProgress;
	}

	/** Node holding the current coordinate context, notified on each change. */
	public IROValueNode<CoordContext> getCoordContextROValueNode() {
		if (coordContextNode == null) {
			// Created on first request; before that no node is notified of context changes.
			coordContextNode = new CoordContextNode();
		}
		return coordContextNode;
	}

	private final class CoordContextNode extends ADataNode implements IROValueNode<CoordContext> {

		@Override
		public CoordContext getValue() {
			return currentCoordContext;
		}

		void changed() {
			notifyDataNodeChange();
		}
	}

	// ----- access to the view through the owner -----

	public FontMetrics getFontMetrics(final Font font) {
		if (owner == null) {
			// Font metrics and graphics come from the view, which a detached object cannot reach.
			throw new IllegalStateException();
		}
		return owner.getFontMetrics(font);
	}

	public Graphics getGraphicsContext() {
		if (owner == null) {
			throw new IllegalStateException();
		}
		return owner.getGraphicsContext();
	}

	/** Asks the owner to route every event to this object. */
	protected boolean startGrabEvents() {
		// False when detached.
		return owner != null && owner.startGrabEvents(this);
	}

	protected boolean stopGrabEvents() {
		return owner != null && owner.stopGrabEvents(this);
	}

	// ----- events; true when consumed -----

	public boolean mouseClicked(final MouseEvent e, final CoordContext ctx) {
		return false;
	}

	public boolean mouseEntered(final MouseEvent e, final CoordContext ctx) {
		return false;
	}

	public boolean mouseExited(final MouseEvent e, final CoordContext ctx) {
		return false;
	}

	public boolean mousePressed(final MouseEvent e, final CoordContext ctx) {
		return false;
	}

	public boolean mouseReleased(final MouseEvent e, final CoordContext ctx) {
		return false;
	}

	public boolean mouseDragged(final MouseEvent e, final CoordContext ctx) {
		return false;
	}

	public boolean mouseWheeled(final MouseWheelEvent e, final CoordContext ctx) {
		return false;
	}

	public boolean mouseMoved(final MouseEvent e, final CoordContext ctx) {
		return false;
	}

	public boolean keyPressed(final KeyEvent e, final CoordContext ctx) {
		return false;
	}

	public boolean keyReleased(final KeyEvent e, final CoordContext ctx) {
		return false;
	}

	public boolean keyTyped(final KeyEvent e, final CoordContext ctx) {
		return false;
	}

	/** Data this object hands out when the user drags it; null disables dragging. */
	public void setGraphTransferable(final Transferable transferable) {
		this.graphTransferable = transferable;
	}

	/** Starts dragging the data set by setGraphTransferable, when there is one. */
	public boolean dragGestureRecognized(final DragGestureEvent dge, final CoordContext ctx) {
		// Objects that are inactive or hidden never start a drag.
		if (graphTransferable == null || !isActive() || !isVisible()) {
			return false;
		}
		// A null cursor leaves the choice of drag cursor to the default handling.
		dge.startDrag(null, graphTransferable);
		return true;
	}

	/** True when the device point p lies on the drawing of this object. */
	public boolean isOver(final CoordContext ctx, final Point p) {
		// By default no point lies on the object, so it is never hit.
		return false;
	}

	/** Mouse cursor to show over this object, null to leave the choice to others. */
	public Cursor getCurrentCursor(final CoordContext ctx) {
		return null;
	}

	/** The capture (interactive edition) this object offers, null when none. */
	public ICapture getCapture(final CoordContext ctx) {
		return null;
	}
}
