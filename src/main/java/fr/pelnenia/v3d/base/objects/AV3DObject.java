/*
 * Base for 3D view objects that ties a state node, a properties object and an owner together.
 * Transactions on the state node reach stateChanged, which calls the subclass hook and fires
 * V3d_state_changed. Property events are sent to the abstract update hooks and then fired again to
 * this object's listeners, the owner among them. The effective active flag is localActive AND
 * visible AND owner present AND owner active. It is recomputed on setActive, on visibility change,
 * on owner change and on owner activity change. The state node is only listened to while the
 * object is active. The context, secondary frame and cursor supports are created lazily and follow
 * installe and desinstalle.
 */
package fr.pelnenia.v3d.base.objects;

import fr.pelnenia.civa.util.ActiveEvt;
import fr.pelnenia.civa.util.IActivableListener;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.v3d.base.IV3DViewContext;
import fr.pelnenia.v3d.base.IV3DViewContextValues;
import fr.pelnenia.v3d.base.controllers.IV3DController;
import fr.pelnenia.v3d.base.controllers.V3DDefaultController;
import fr.pelnenia.v3d.base.interaction.IInteractionManager;
import fr.pelnenia.v3d.base.properties.IV3DProperties;
import fr.pelnenia.v3d.base.services.IHighlightable;
import fr.pelnenia.v3d.base.services.IPickable;
import fr.pelnenia.v3d.base.services.IRepresentationModifiable;
import fr.pelnenia.v3d.base.states.IV3DState;
import fr.pelnenia.v3d.base.states.IV3DStateNode;
import fr.pelnenia.v3d.base.states.V3DStateValueNode;
import fr.pelnenia.v3d.objects.IV3DObject;
import fr.pelnenia.v3d.view.CursorPriority;
import fr.pelnenia.xtools.dn.ANodeListener;
import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;

import java.awt.Cursor;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

public abstract class AV3DObject<S extends IV3DState, P extends IV3DProperties>
		implements IV3DObject<S, P> {

	// support of PropertyChangeListener
	private final PropertyChangeSupport pcs;

	// V3D object specific implementation
	private final IV3DStateNode<S> stateNode;
	/**
	 * True only when the object built its own V3DStateValueNode from a bare state;
	 * releaseResources then closes that node.
	 */
	private final boolean handleStateNode;
	private final P properties;
	private final ANodeListener nodeStateListener = new NodeStateListener();
	private final PropertyChangeListener propertiesListener = new PropertiesListener();

	private final PropertyChangeListener ownerActiveListener = new OwnerActiveListener();

	private boolean adjusting = false;

	/**
	 * The object's own wish, set by setActive. active starts false even though this starts true,
	 * because an active owner is also needed.
	 */
	private boolean localActive = true;
	private boolean active = false;
	private IV3DObject.Owner owner;

	private IV3DController controller;

	/**
	 * The last state passed to subclasses. stateChanged compares against it so that repeated equal
	 * states are not reported twice.
	 */
	private S lastState = null;

	/**
	 * These supports stay null until a subclass uses the feature through the check methods;
	 * installe, desinstalle and releaseResources skip them while null.
	 */
	private V3DContextListenerSupport contextListenerSupport;
	private V3DSecondaryFrameSupport secondaryFrameSupport;
	private V3DCursorsSupport cursorsSupport;

	private boolean isAnInteractiveObject = false;

	protected AV3DObject(S state, P properties) {
		this(new V3DStateValueNode<>(state), true, properties);

	}

	protected AV3DObject(IV3DStateNode<S> stateNode, P properties) {
		this(stateNode, false, properties);
	}

	protected AV3DObject(IV3DStateNode<S> stateNode, boolean handleStateNode,
			P properties) {
		this.stateNode = stateNode;
		this.properties = properties;

		pcs = new PropertyChangeSupport(this);

		properties.addWeakPropertyChangeListener(propertiesListener);

		// Seeded here so that the first stateChanged call only reports a change if the state
		// differs from the one present at construction.
		lastState = stateNode.getState();

		this.handleStateNode = handleStateNode;
	}

	@Override
	public String getName() {
		return "#" + getClass().getSimpleName() + "#";
	}

	@Override
	public String getName(int numObject) {
		return "#" + getClass().getSimpleName() + "-" + numObject + "#";
	}

	private class NodeStateListener extends ANodeListener {

		@Override
		protected void postProcessTransaction()
				throws UnavailableInstanceException, InterruptedException {
			stateChanged();
		}
	}

	protected void stateChanged() {
		S state = stateNode.getState();
		// Null-safe comparison: two nulls count as equal. For example, lastState null and state
		// non-null gives false, so the hook and the event fire.
		boolean equals = lastState != null ? lastState.equals(state)
				: state == null;
		if (!equals) {
			// The hook runs before the event and before lastState is updated, so during the hook
			// getState returns the new value.
			stateChanged(lastState, state);
			firePropertyChange("V3d_state_changed", lastState, state);
			lastState = state;
		}
	}

	protected abstract void stateChanged(S oldState, S newState);

	private class PropertiesListener implements PropertyChangeListener {

		@Override
		public void propertyChange(PropertyChangeEvent event) {
			String propertyName = event.getPropertyName();
			if (propertyName.equals("V3d_visible_changed")) {
				// Active is recomputed before updateVisibility runs, so the hook already sees the
				// new active flag.
				changeActive(localActive && getProperties().isVisible()
						&& owner != null && owner.isActive());
				updateVisibility();

			} else if (propertyName.equals("V3d_opacity_changed")) {
				updateOpacity();

			} else if (propertyName.equals("V3d_highlighted_changed")) {
				updateHighlight();

			} else if (propertyName.equals("V3d_interactive_changed")) {
				// This only applies to objects marked by setToInteractiveObject that have a
				// context. Turning on claims the shared current-interactive node. Turning off
				// clears the node only if this object holds it, so another object's claim is kept.
				if (isAnInteractiveObject && getContext() != null) {
					IValueNode<IV3DObject<?, ?>> currentInteractiveObjectNode = getContext()
							.getCurrentInteractiveObjectNode();
					if (getProperties().isInteractive()) {
						currentInteractiveObjectNode
								.setValue(AV3DObject.this);

					} else {
						if (currentInteractiveObjectNode.getValue() == AV3DObject.this) {
							currentInteractiveObjectNode.setValue(null);
						}
					}
				}
				updateInteractive();

			} else if (propertyName.equals("V3d_representation_changed")) {
				updateRepresentation();

			} else {
				processOtherPropertiesEvents(event);
			}

			// Every property event, handled or not, is fired again to this object's listeners
			// after the hooks have run. PropertyChangeSupport drops it when the old and new values
			// are equal and non-null.
			pcs.firePropertyChange(propertyName, event.getOldValue(),
					event.getNewValue());
		}

	}

	private class OwnerActiveListener implements PropertyChangeListener {

		@Override
		public void propertyChange(PropertyChangeEvent event) {
			checkOwnerActiveChanged();
		}
	}

	protected void processOtherPropertiesEvents(PropertyChangeEvent event) {
	}

	protected abstract void updateVisibility();

	protected abstract void updateOpacity();

	protected abstract void updateHighlight();

	protected abstract void updateInteractive();

	protected abstract void updateRepresentation();

	protected void updateActive() {
		// On activation, stateChanged first catches up on changes made while inactive, and only
		// then does listening resume. The context listener support follows the same flag.
		if (active) {
			stateChanged();
			nodeStateListener.listenTo(stateNode);
		} else {
			nodeStateListener.stopListening(stateNode);
		}
		if (contextListenerSupport != null) {
			contextListenerSupport.setActive(active);
		}
	}

	@Override
	public final void addPropertyChangeListener(PropertyChangeListener listener) {
		pcs.addPropertyChangeListener(listener);
	}

	@Override
	public final void addPropertyChangeListener(String propertyName,
			PropertyChangeListener listener) {
		pcs.addPropertyChangeListener(propertyName, listener);
	}

	@Override
	public final void removePropertyChangeListener(
			PropertyChangeListener listener) {
		pcs.removePropertyChangeListener(listener);
	}

	@Override
	public final void removePropertyChangeListener(String propertyName,
			PropertyChangeListener listener) {
		pcs.removePropertyChangeListener(propertyName, listener);
	}

	protected final void firePropertyChange(String propertyName, Object oldValue,
			Object newValue) {
		pcs.firePropertyChange(propertyName, oldValue, newValue);
	}

	protected final void firePropertyChange(PropertyChangeEvent evt) {
		pcs.firePropertyChange(evt);
	}

	public final IV3DStateNode<S> getStateNode() {
		return stateNode;
	}

	@Override
	public final S getState() {
		return stateNode.getState();
	}

	@Override
	public final void setState(S state) {
		stateNode.setState(state);
	}

	@Override
	public void setOwner(IV3DObject.Owner owner) {
		// The new owner is registered as a listener of this object's events, and this object
		// listens to the owner's activity. The old owner is unregistered first. Active is then
		// recomputed, so a null owner deactivates the object.
		if (this.owner != owner) {

			if (this.owner != null) {
				removePropertyChangeListener(this.owner);
				this.owner.removeActiveListener(ownerActiveListener);
			}

			this.owner = owner;
			if (this.owner != null) {
				addPropertyChangeListener(this.owner);
				this.owner.addActiveListener(ownerActiveListener);
			}

			checkOwnerActiveChanged();
		}
	}

	@Override
	public IV3DObject.Owner getOwner() {
		return owner;
	}

	@Override
	public final boolean isAdjusting() {
		return adjusting;
	}

	@Override
	public final void setAdjusting(boolean adjusting) {
		boolean old = this.adjusting;
		if (old != adjusting) {
			this.adjusting = adjusting;
			// The flag is forwarded to the state node before the event fires.
			getStateNode().setAdjusting(adjusting);
			pcs.firePropertyChange("V3d_ajusting_changed", old, adjusting);
		}
	}

	@Override
	public final boolean isActive() {
		return active;
	}

	@Override
	public final void setActive(boolean b) {
		// Only localActive is stored. For example, setActive(true) with no owner still leaves
		// active false.
		if (b != localActive) {
			localActive = b;
			changeActive(localActive && getProperties().isVisible()
					&& owner != null && owner.isActive());
		}
	}

	@Override
	public void addActivableListener(IActivableListener listener) {
		// Each call wraps the listener in a new adapter. The adapter forwards only
		// V3d_active_changed, as an ActiveEvt whose source is the event's source.
		addPropertyChangeListener(new ActiveListenerAdapter(listener));
	}

	private static class ActiveListenerAdapter implements
			PropertyChangeListener {

		private final IActivableListener listener;

		public ActiveListenerAdapter(IActivableListener listener) {
			this.listener = listener;
		}

		@Override
		public void propertyChange(PropertyChangeEvent evt) {
			if (evt.getPropertyName().equals("V3d_active_changed")) {
				// The new value is a Boolean, because changeActive fires booleans.
				Boolean active = (Boolean) evt.getNewValue();
				ActiveEvt activeEvt = new ActiveEvt(active);
				activeEvt.addSource(evt.getSource());
				listener.activeChanged(activeEvt);
			}
		}
	}

	private void changeActive(boolean active) {
		boolean old = this.active;
		// updateActive runs before the event, so listeners of V3d_active_changed find state
		// listening already switched.
		if (old != active) {
			this.active = active;

			updateActive();
			pcs.firePropertyChange("V3d_active_changed", old, active);
		}
	}

	private void checkOwnerActiveChanged() {
		changeActive(localActive && getProperties().isVisible()
				&& owner != null && owner.isActive());
	}

	@Override
	public final P getProperties() {
		return properties;
	}

	@Override
	public final boolean isVisible() {
		return properties.isVisible();
	}

	@Override
	public final void setVisible(boolean visible) {
		properties.setVisible(visible);
	}

	@Override
	public final double getOpacity() {
		return properties.getOpacity();
	}

	@Override
	public final void setOpacity(double opacity) {
		properties.setOpacity(opacity);
	}

	@Override
	public final boolean isHighlighted() {
		return properties.isHighlighted();
	}

	@Override
	public final void setHighlighted(boolean highlighted) {
		properties.setHighlighted(highlighted);
	}

	@Override
	public final boolean isInteractive() {
		return properties.isInteractive();
	}

	@Override
	public final void setInteractive(boolean interactive) {
		properties.setInteractive(interactive);
	}

	@Override
	public final IRepresentationModifiable.Representation getRepresentation() {
		return properties.getRepresentation();
	}

	@Override
	public final void setRepresentation(IRepresentationModifiable.Representation representation) {
		properties.setRepresentation(representation);
	}

	protected final IV3DViewContext getContext() {
		// Null while there is no owner; otherwise whatever the owner returns.
		return owner == null ? null : owner.getContext();
	}

	@Override
	public void installe(IV3DViewContext context) {
		// Supports created after this call are not missed: the check methods give them
		// getContext() when they are created.
		if (contextListenerSupport != null) {
			contextListenerSupport.setContext(context);
		}
		if (secondaryFrameSupport != null) {
			secondaryFrameSupport.setContext(context);
		}
		if (cursorsSupport != null) {
			cursorsSupport.setContext(context);
		}
	}

	@Override
	public void desinstalle(IV3DViewContext context) {
		if (contextListenerSupport != null) {
			contextListenerSupport.setContext(null);
		}
		if (secondaryFrameSupport != null) {
			secondaryFrameSupport.setContext(null);
		}
		if (cursorsSupport != null) {
			cursorsSupport.setContext(null);
		}
		// Releases the shared current-interactive slot only if this object holds it.
		if (context != null) {
			if (context.getCurrentInteractiveObjectNode().getValue() == this) {
				context.getCurrentInteractiveObjectNode().setValue(null);
			}
		}
	}

	@Override
	public void releaseResources() {
		// Stops state listening and detaches from the properties. The state node is closed only
		// when this object created it.
		nodeStateListener.stopListening(stateNode);

		properties.removeWeakPropertyChangeListener(propertiesListener);

		if (handleStateNode) {
			stateNode.close();
		}
		if (contextListenerSupport != null) {
			contextListenerSupport.stopAllListening();
		}
	}

	protected final IV3DController getController() {
		// Created once, on first use, through the overridable createController.
		if (controller == null) {
			controller = createController();
		}
		return controller;
	}

	protected IV3DController createController() {
		return new V3DDefaultController();
	}

	protected final void notifyRemoveObject() {
		firePropertyChange("V3d_remove_object", null, null);
	}

	// Pick

	protected final IPickable getDefaultPickable() {
		// Returns a new wrapper on each call. Its highlightable is this object, and its
		// interaction manager comes from the lazily created controller.
		return new DefaultPickable();
	}

	private class DefaultPickable implements IPickable {

		@Override
		public IHighlightable getHighlightable() {
			return AV3DObject.this;
		}

		@Override
		public IInteractionManager getInteractionManager() {
			return getController().getInteractionManager();
		}

	}

	private void checkContextListenerSupport() {
		if (contextListenerSupport == null) {
			contextListenerSupport = new V3DContextListenerSupport();
			// A new support starts from the current active flag and the owner's context, so one
			// created after installe is still wired.
			contextListenerSupport.setActive(isActive());
			contextListenerSupport.setContext(getContext());
		}
	}

	private void checkSecondaryFrameSupport() {
		if (secondaryFrameSupport == null) {
			secondaryFrameSupport = new V3DSecondaryFrameSupport();
			secondaryFrameSupport.setContext(getContext());
		}
	}

	private void checkCursorsSupport() {
		if (cursorsSupport == null) {
			cursorsSupport = new V3DCursorsSupport();
			cursorsSupport.setContext(getContext());
		}
	}

	protected final void listenToContextSource(EContextSource source) {
		listenToContextSource(source, true);
	}

	protected final void listenToContextSource(EContextSource source,
			boolean onlyWhenActive) {
		checkContextListenerSupport();
		// onlyWhenActive is passed to the support. The callback runs contextSourceChangedPrivate
		// before the subclass hook, so the interactive flag is already cleared when
		// contextSourceChanged runs.
		contextListenerSupport.listenToContextNode(source, onlyWhenActive,
				new V3DContextListenerSupport.IAction() {
					@Override
					public void nodeValueChanged(EContextSource source) {
						contextSourceChangedPrivate(source);
						contextSourceChanged(source);
					}
				});
	}

	private void contextSourceChangedPrivate(EContextSource source) {
		// check Interactive
		if (source == EContextSource.CurrentInteractiveObject) {
			if (isAnInteractiveObject) {
				// Another object has become the current interactive one, so this one turns itself
				// off. The resulting V3d_interactive_changed event leaves the node alone, because
				// the node no longer holds this object.
				if (getContext().getCurrentInteractiveObjectNode().getValue() != this) {
					setInteractive(false);
				}
			}
		}
	}

	protected void contextSourceChanged(EContextSource source) {

	}

	protected final IV3DViewContextValues getContextValues() {
		checkContextListenerSupport();
		return contextListenerSupport.getContextValues();
	}

	protected final void setToInteractiveObject() {
		isAnInteractiveObject = true;
		// Listens to the slot with the default onlyWhenActive of true.
		listenToContextSource(EContextSource.CurrentInteractiveObject);
	}

	// Secondary frame

	protected final void addSecondaryFrameNodeFromRepere3DNode(
			IValueNode<Repere3D> repereNode) {
		checkSecondaryFrameSupport();
		// Removing also creates the support if it does not exist yet, as removeCursor does.
		secondaryFrameSupport.addSecondaryFrameNodeFromRepere3DNode(repereNode);
	}

	protected final void removeSecondaryFrameNodeFromRepere3DNode(
			IValueNode<Repere3D> repereNode) {
		checkSecondaryFrameSupport();
		secondaryFrameSupport
				.removeSecondaryFrameNodeFromRepere3DNode(repereNode);
	}

	// Cursors

	protected final void addCursor(Cursor cursor, CursorPriority priority) {
		checkCursorsSupport();
		cursorsSupport.addCursor(cursor, priority);
	}

	protected final void removeCursor(Cursor cursor) {
		checkCursorsSupport();
		cursorsSupport.removeCursor(cursor);
	}

}
