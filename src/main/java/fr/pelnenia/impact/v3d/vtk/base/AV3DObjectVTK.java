package fr.pelnenia.impact.v3d.vtk.base;

import fr.pelnenia.civa.util.IActivableListener;
import fr.pelnenia.v3d.base.IV3DViewContext;
import fr.pelnenia.v3d.base.controllers.IV3DController;
import fr.pelnenia.v3d.base.controllers.V3DDefaultController;
import fr.pelnenia.v3d.base.interaction.IInteractionManager;
import fr.pelnenia.v3d.base.objects.vtk.IV3DObjectVTK;
import fr.pelnenia.v3d.base.properties.IV3DProperties;
import fr.pelnenia.v3d.base.services.IHighlightable;
import fr.pelnenia.v3d.base.services.IPickable;
import fr.pelnenia.v3d.base.services.IRepresentationModifiable;
import fr.pelnenia.v3d.base.states.IV3DState;
import fr.pelnenia.v3d.base.states.IV3DStateNode;
import fr.pelnenia.v3d.basevtk.panel.IV3DPickingContextVTK;
import fr.pelnenia.v3d.objects.IV3DObject;
import fr.pelnenia.v3d.panel.PickingPriority;
import fr.pelnenia.v3d.panel.vtk.PickingInfo;
import fr.pelnenia.xtools.dn.ANodeListener;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import vtk.vtkProp;

/**
 * 3 Dimensional Object VTK Implementation
 *
 * @param <S> state class
 * @param <P> properties class
 */
public abstract class AV3DObjectVTK<S extends IV3DState, P extends IV3DProperties> implements IV3DObjectVTK<S, P> {

	/**
	 * The state node
	 */
	private final IV3DStateNode<S> stateNode;

	/**
	 * The properties
	 */
	private final P properties;

	/**
	 * PropertyChangeSupport
	 */
	private final PropertyChangeSupport pcs;

	/**
	 * The owner
	 */
	private IV3DObject.Owner owner = null;

	/**
	 * Local activity (independent from owner)
	 */
	private boolean localActive = true;

	/**
	 * State node listener
	 */
	private ANodeListener stateNodeListener;

	/**
	 * Properties listener
	 */
	private PropertyChangeListener propertiesListener;

	/**
	 * Owner activity listener
	 */
	private PropertyChangeListener ownerActivityListener;

	/**
	 * The vtk prop
	 */
	private vtkProp prop;

	/**
	 * The pickable object
	 */
	private IPickable pickable;

	/**
	 * The controller
	 */
	private IV3DController controller;

	/**
	 * Constructor
	 *
	 * @param stateNode   the state node
	 * @param properties  the properties
	 */
	protected AV3DObjectVTK(IV3DStateNode<S> stateNode, P properties) {
		this.stateNode = stateNode;
		this.properties = properties;
		pcs = new PropertyChangeSupport(this);
		// Listeners are registered in the constructor, so this object receives state and property
		// events from creation until releaseResources. Callers must call releaseResources, or the
		// state node keeps a reference to this object.
		getStateNodeListener().listenTo(stateNode);
		// The listener is registered weakly. This object keeps the strong reference in
		// propertiesListener, so it must not be replaced while registered.
		properties.addWeakPropertyChangeListener(getPropertiesListener());
	}

	/**
	 * @return the state node listener instance
	 */
	private ANodeListener getStateNodeListener() {
		if (stateNodeListener == null) {
			stateNodeListener = new ANodeListener() {
				private S oldState = null;
				private S newState = stateNode.getState();

				@Override
				protected void handlePropertyChangeEvent(PropertyChangeEvent evt) {
					if (evt.getSource() instanceof IV3DStateNode<?> && evt.getPropertyName().equals("DataNodeContent")) {
						// The event carries no states (null old and new values), so the states are
						// read from the node in postProcessTransaction, after the transaction ends.
						setChanging();
					}
				}

				@Override
				protected void postProcessTransaction() throws UnavailableInstanceException, InterruptedException {
					// The last state seen becomes the old state, the node's current state the new.
					oldState = newState;
					newState = stateNode.getState();
					stateChanged(oldState, newState);
				}
			};
		}
		return stateNodeListener;
	}

	/**
	 * @return the properties listener instance
	 */
	private PropertyChangeListener getPropertiesListener() {
		if (propertiesListener == null) {
			propertiesListener = new PropertyChangeListener() {
				@Override
				public void propertyChange(PropertyChangeEvent evt) {
					if (evt.getPropertyName().equals("V3d_visible_changed")) {
						updateVisibility();
					} else if (evt.getPropertyName().equals("V3d_opacity_changed")) {
						updateOpacity();
					} else if (evt.getPropertyName().equals("V3d_highlighted_changed")) {
						updateHighlight();
					} else if (evt.getPropertyName().equals("V3d_representation_changed")) {
						updateRepresentation();
					} else if (evt.getPropertyName().equals("V3d_interactive_changed")) {
						updateInteractivity();
					} else {
						processOtherPropertiesEvents(evt);
					}
				}
			};
		}
		return propertiesListener;
	}

	/**
	 * @return the owner activity listener instance
	 */
	private PropertyChangeListener getOwnerActivityListener() {
		if (ownerActivityListener == null) {
			ownerActivityListener = new PropertyChangeListener() {
				@Override
				public void propertyChange(PropertyChangeEvent evt) {
					if (localActive) {
						updateActivity();
						pcs.firePropertyChange(evt);
					}
				}
			};
		}
		return ownerActivityListener;
	}

	/**
	 * @return the default name
	 */
	public String getName() {
		// Builds a placeholder name from the runtime class. For example, a subclass named Foo
		// gives "#Foo#", and getName(2) gives "#Foo2#".
		return "#" + getClass().getSimpleName() + "#";
	}

	/**
	 * @return the default indexed name
	 * @param index the index
	 */
	public String getName(int index) {
		return "#" + getClass().getSimpleName() + index + "#";
	}

	/**
	 * Set a new state
	 * 
	 * @param state the new state
	 */
	public final void setState(S state) {
		// Writes go through the state node, so the prop update arrives later through the node
		// listener, not in this call. Throws when the node is not settable.
		if (stateNode.isSettable()) {
			stateNode.setState(state);
		} else {
			throw new UnsupportedOperationException();
		}
	}

	/**
	 * @return the state
	 */
	public final S getState() {
		return stateNode.getState();
	}

	@Override
	public final P getProperties() {
		return properties;
	}

	/**
	 * Sets the object owner
	 *
	 * @param owner the owner
	 */
	public final void setOwner(IV3DObject.Owner owner) {
		if (this.owner != null) {
			// Detaches from the previous owner first, so a single owner never holds two copies of
			// this listener. Passing null simply detaches.
			this.owner.removeActiveListener(getOwnerActivityListener());
		}
		this.owner = owner;
		if (this.owner != null) {
			this.owner.addActiveListener(getOwnerActivityListener());
		}
	}

	/**
	 * @return the owner
	 */
	public final IV3DObject.Owner getOwner() {
		return owner;
	}

	/**
	 * Sets this object active
	 * 
	 * @param active the activity
	 */
	public void setActive(boolean active) {
		if (active != this.localActive) {
			this.localActive = active;
			// Recomputes activity and notifies listeners only under this owner condition.
			// Otherwise only the local flag changes.
			if (owner == null || owner.isActive()) {
				updateActivity();
				pcs.firePropertyChange("V3d_active_changed", !active, active);
			}
		}
	}

	/**
	 * Returns true if the object is active, false otherwise. By default, verifies the
	 * local activity and the owner activity
	 * 
	 * @return the activity of the object
	 */
	public boolean isActive() {
		// Active only if both the local flag is set and the owner, when present, is active.
		return localActive && (owner == null || owner.isActive());
	}

	/**
	 * Sets the visibility of the object
	 * 
	 * @param visible the visibility of the object
	 */
	public void setVisible(boolean visible) {
		properties.setVisible(visible);
	}

	/**
	 * Returns true if the object is visible, false otherwise
	 * 
	 * @return the visibility
	 */
	public boolean isVisible() {
		return properties.isVisible();
	}

	/**
	 * Sets the opacity
	 * 
	 * @param opacity the opacity
	 */
	public void setOpacity(double opacity) {
		properties.setOpacity(opacity);
	}

	/**
	 * @return the opacity
	 */
	public double getOpacity() {
		return properties.getOpacity();
	}

	/**
	 * Sets the highlight
	 * 
	 * @param highlight the highlight
	 */
	public void setHighlighted(boolean highlight) {
		properties.setHighlighted(highlight);
	}

	/**
	 * Returns true if the object is highlighted, false otherwise
	 * 
	 * @return the highlight
	 */
	public boolean isHighlighted() {
		return properties.isHighlighted();
	}

	/**
	 * Set the interactivity
	 *
	 * @param interactive the interactivity
	 */
	public void setInteractive(boolean interactive) {
		properties.setInteractive(interactive);
	}

	/**
	 * Return true if the object is interactive, false otherwise
	 *
	 * @return the interactivity
	 */
	public boolean isInteractive() {
		return properties.isInteractive();
	}

	@Override
	public void setRepresentation(IRepresentationModifiable.Representation representation) {
		properties.setRepresentation(representation);
	}

	/**
	 * Accesses to the currently used representation
	 * 
	 * @return the representation
	 */
	public IRepresentationModifiable.Representation getRepresentation() {
		return properties.getRepresentation();
	}

	/**
	 * Accesses to the bounds.
	 * 
	 * @return the bounds
	 */
	@Override
	public double[] getBounds() {
		// Returns null for a hidden object, or before getVtkProp has been called once.
		if (isVisible() && prop != null) {
			return prop.GetBounds();
		}
		return null;
	}

	@Override
	public final vtkProp getVtkProp() {
		// The prop is built lazily from the current state on first access, then kept.
		if (prop == null) {
			prop = buildVtkProp(getState());
		}
		return prop;
	}

	/**
	 * Called when the state has changed
	 *
	 * @param oldState the old state
	 * @param newState the new state
	 */
	private void stateChanged(S oldState, S newState) {
		// If the prop was never built, there is nothing to update. A later getVtkProp will build
		// it from the then-current state. The state change is announced in both cases.
		if (prop != null) {
			// The update may return a different prop, which replaces the cached one.
			prop = updateVtkProp(prop, oldState, newState);
		}
		pcs.firePropertyChange("V3d_state_changed", oldState, newState);
	}

	/**
	 * Build the VtkProp for the initial state
	 *
	 * @param state the initial state
	 * @return the vtk prop
	 */
	protected abstract vtkProp buildVtkProp(S state);

	/**
	 * Update the prop for the new state
	 *
	 * @param prop     the prop to update
	 * @param oldState the old state
	 * @param newState the new state
	 * @return the updated vtkProp
	 */
	protected abstract vtkProp updateVtkProp(vtkProp prop, S oldState, S newState);

	/**
	 * Update the prop activity
	 */
	protected void updateActivity() {}

	/**
	 * Update the prop visibility
	 */
	protected void updateVisibility() {}

	/**
	 * Update the prop opacity
	 */
	protected void updateOpacity() {}

	/**
	 * Update the prop highlight
	 */
	protected void updateHighlight() {}

	/**
	 * Update the prop representation
	 */
	protected void updateRepresentation() {}

	/**
	 * Update the prop interactivity
	 */
	protected void updateInteractivity() {}

	/**
	 * Handle other properties events
	 *
	 * @param event the properties event
	 */
	protected void processOtherPropertiesEvents(PropertyChangeEvent event) {}

	@Override
	public PickingInfo[] getPickingInfos(IV3DPickingContextVTK context) {
		if (isVisible()) {
			// Passes the cached prop, which is null if getVtkProp was never called.
			IV3DPickingContextVTK.PickedState pickedState = context.pick(prop);
			if (pickedState.isPicked) {
				return new PickingInfo[] {
						new PickingInfo(getPickable(), PickingPriority.MIDDLE, pickedState.distance) };
			}
			return null;
		} else {
			return null;
		}
	}

	@Override
	public void releaseResources() {
		// Each listener is detached only if it was created. The owner listener is detached only
		// while an owner is set.
		if (stateNodeListener != null) {
			stateNodeListener.stopListening(stateNode);
		}

		if (propertiesListener != null) {
			properties.removeWeakPropertyChangeListener(propertiesListener);
		}
		if (ownerActivityListener != null && owner != null) {
			owner.removeActiveListener(ownerActivityListener);
		}
	}

	/**
	 * Set the object to adjusting state
	 *
	 * @param adjusting the adjusting state
	 */
	public void setAdjusting(boolean adjusting) {}

	/**
	 * Return true if the object is adjusting, false otherwise
	 *
	 * @return the adjusting state
	 */
	public boolean isAdjusting() {
		return false;
	}

	@Override
	public void installe(IV3DViewContext context) {}

	@Override
	public void desinstalle(IV3DViewContext context) {}

	public void addActivableListener(IActivableListener listener) {
		// This object does not support activable listeners. Use the property change listeners
		// instead.
		throw new UnsupportedOperationException();
	}

	/**
	 * @return the IPickable
	 */
	private final IPickable getPickable() {
		if (pickable == null) {
			pickable = new IPickable() {
				public IInteractionManager getInteractionManager() {
					// Resolved on each call, so it always uses the lazily built controller of this
					// object.
					return getController().getInteractionManager();
				}

				public IHighlightable getHighlightable() {
					return AV3DObjectVTK.this;
				}
			};
		}

		return pickable;
	}

	/**
	 * @return the controller
	 */
	public final IV3DController getController() {
		// Built once, on first access. Subclasses customise it through buildController.
		if (controller == null) {
			controller = buildController();
		}
		return controller;
	}

	/**
	 * Build the default controller for this object. Override to add custom controller
	 *
	 * @return the controller
	 */
	protected IV3DController buildController() {
		return new V3DDefaultController();
	}

	/**
	 * @return the context
	 */
	protected final IV3DViewContext getContext() {
		// Null when no owner has been set.
		return (owner == null) ? null : owner.getContext();
	}

	public final void addPropertyChangeListener(PropertyChangeListener listener) {
		pcs.addPropertyChangeListener(listener);
	}

	public final void addPropertyChangeListener(String propertyName, PropertyChangeListener listener) {
		pcs.addPropertyChangeListener(propertyName, listener);
	}

	public final void removePropertyChangeListener(PropertyChangeListener listener) {
		pcs.removePropertyChangeListener(listener);
	}

	public final void removePropertyChangeListener(String propertyName, PropertyChangeListener listener) {
		pcs.removePropertyChangeListener(propertyName, listener);
	}

	public void displayVTKTree() {

	}

	public boolean displayVTKTree(int level, vtkProp prop) {
		return false;
	}
}
