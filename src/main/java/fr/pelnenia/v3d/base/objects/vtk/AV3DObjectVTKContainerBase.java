/*
 * Keeps an ordered list of child VTK objects and mirrors their props into one VTK prop, the
 * assembly, which stands for the whole group. Adding or removing a child sets its owner to a
 * single inner owner object, installs or uninstalls it in the current view context, refills the
 * assembly and drops the cached bounds. Opacity, highlight, interactive and representation changes
 * are pushed down to every child, while visibility and state changes clear and rebuild the
 * assembly from scratch. Child events reach this container through the owner object and are
 * dispatched by property name, and most are then re-fired from here. Subclasses supply the
 * concrete assembly type and how parts are cleared, added and listed.
 */
package fr.pelnenia.v3d.base.objects.vtk;

import fr.pelnenia.v3d.base.IV3DViewContext;
import fr.pelnenia.v3d.base.properties.IV3DProperties;
import fr.pelnenia.v3d.base.states.IV3DState;
import fr.pelnenia.v3d.base.states.IV3DStateNode;
import fr.pelnenia.v3d.data.ViewType;
import fr.pelnenia.v3d.objects.IV3DObject;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import vtk.vtkProp;
import vtk.vtkProp3D;
import vtk.vtkPropCollection;

/**
 * ASSEMBLY is the VTK prop that groups the children's props, and V is the child object type.
 */
abstract class AV3DObjectVTKContainerBase<S extends IV3DState, P extends IV3DProperties,
		ASSEMBLY extends vtkProp, V extends IV3DObjectVTK<?,?>> extends AV3DObjectVTKBase<S, P, ASSEMBLY> {    
		
	/**
	 * Children in insertion order; the assembly is filled and the bounds are merged in this order,
	 * and each entry has childrenOwner as its owner.
	 */
	private final List<V> lsObjects = new ArrayList<V>();
	/**
	 * Shared by every child; comparing a child's owner with it by identity tells whether the child
	 * already belongs to this container.
	 */
	private final ChildrenOwner childrenOwner = new ChildrenOwner();
	/**
	 * When true, a corner outline around the merged bounds is added to the assembly while
	 * highlighted in the Standard view type.
	 */
	private boolean usingStandardHighlight = false;
	/**
	 * Built lazily on the first highlighted fill; while it is null, updateStandardHighlightBounds
	 * does nothing.
	 */
	private VTKOutlineCornerBuilder standardHighlight;

	protected AV3DObjectVTKContainerBase(S state, P properties) {
		super(state, properties);
	}
	
	protected AV3DObjectVTKContainerBase(IV3DStateNode<S> stateNode, P properties) {
		super(stateNode, properties);
	}

	protected AV3DObjectVTKContainerBase(IV3DStateNode<S> stateNode, boolean handleStateNode, P properties) {
		super(stateNode, handleStateNode, properties);
	}

	protected final void setUsingStandardHighlight(boolean usingStandardHighlight) {
		this.usingStandardHighlight = usingStandardHighlight;
	}

	/**
	 * Adding a child already owned here does nothing, and a child owned elsewhere is rejected with
	 * IllegalStateException; if this container has no context yet, installe installs the child
	 * later.
	 */
	protected final void addV3DObjectIntern(V object) {
		if (object == null) {
			return;
		}
		if (object.getOwner() == childrenOwner) { // already added
			return;
		}
		if (object.getOwner() != null) {
			throw new IllegalStateException();
		}
		lsObjects.add(object);
		object.setOwner(childrenOwner);
		if (getContext() != null) { // otherwise not yet installed
			object.installe(getContextDecorator());
		}
		// The assembly is rebuilt so the new child's prop appears, and the bounds cache is dropped
		// because the union may have grown.
		fillAssembly(getVtkPropBase());
		resetBounds();
	}

	/**
	 * Objects that are not in the list are ignored, so removing one twice is harmless.
	 */
	protected final void removeV3DObjectIntern(V object) {
		if (object == null) {
			return;
		}
		if (!lsObjects.remove(object)) {
			return;
		}
		if (getContext() != null) { // otherwise not yet installed
			object.desinstalle(getContext());
		}
		object.setOwner(null);
		fillAssembly(getVtkPropBase());
		resetBounds();
	}

	/**
	 * Owner given to every child: it exposes this container's decorated context and active flag,
	 * and forwards child property events to processChildEvent.
	 */
	private class ChildrenOwner implements IV3DObject.Owner {
		
		/*default*/ ChildrenOwner() {}
		
		/**
		 * Passes an event on only when its source is this container itself.
		 */
		private class ListenerDecorator implements PropertyChangeListener {	// allow slave to filter events from ActiveChange 
			private final PropertyChangeListener source;
			public ListenerDecorator(PropertyChangeListener source) {
				this.source = source;
			}
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				if (evt.getSource() == AV3DObjectVTKContainerBase.this) {
					source.propertyChange(evt);
				}
			}
		}
		
		/**
		 * Maps each child listener by identity to its one wrapper, so removal unregisters the same
		 * wrapper that was registered; the map is dropped again once it is empty.
		 */
		private Map<PropertyChangeListener, PropertyChangeListener> map;  /* lazy */
		
		@Override
		public void addActiveListener(PropertyChangeListener listener) {
			if (map == null) {
				map = new IdentityHashMap<PropertyChangeListener, PropertyChangeListener>();
			}
			PropertyChangeListener decorator = map.get(listener);
			if (decorator == null) {
				decorator = new ListenerDecorator(listener);
				map.put(listener, decorator);
			}
			// The wrapper is registered only for the "V3d_active_changed" property of this
			// container.
			AV3DObjectVTKContainerBase.this.addPropertyChangeListener("V3d_active_changed", decorator);
		}

		@Override
		public void removeActiveListener(PropertyChangeListener listener) {
			if (map == null) {
				return;
			}
			PropertyChangeListener decorator = map.remove(listener);
			if (decorator != null) {
				AV3DObjectVTKContainerBase.this.removePropertyChangeListener("V3d_active_changed", decorator);
			}
			if (map.isEmpty()) {
				map = null;
			}
		}

		@Override
		public IV3DViewContext getContext() {
			return AV3DObjectVTKContainerBase.this.getContextDecorator();
		}
		
		@Override
		public boolean isActive() {
			return AV3DObjectVTKContainerBase.this.isActive();
		}
		
		@Override
		public void propertyChange(PropertyChangeEvent evt) {
			AV3DObjectVTKContainerBase.this.processChildEvent(evt);
		}
	}

	protected final int getNumberOfObjects() {
		return lsObjects.size();
	}
	protected final V getV3DObject(int index) {
		return lsObjects.get(index);
	}
	protected final Collection<V> getV3DObjects() {
		// Read-only view over the live list, so it reflects later adds and removes.
		return Collections.unmodifiableCollection(lsObjects);
	}
	protected final boolean isChild(Object object) {
		return lsObjects.contains(object);
	}
	
	// buildProp in AV3DObjectVTKBase
	@Override
	protected final ASSEMBLY buildProp() {
		// Filled at once so a freshly built assembly already holds the current children.
		ASSEMBLY assembly = createNewAssembly();
		fillAssembly(assembly);
		return assembly;
	}
	
	// stateChanged in AV3DObjectVTKBase
	@Override
	protected final void stateChanged(S oldState, S newState) { 	
		// A first state (old null) and a lost state (new null) both need a refill, because
		// fillAssembly shows parts only while a state exists; stateChangedIntern is skipped when
		// the new state is null.
		boolean fillAssemblyNeeded = false;
		if (oldState == null) {
			fillAssemblyNeeded = true;
			stateChangedIntern(oldState, newState);
		} else if (newState == null) {
			fillAssemblyNeeded = true;
		} else {		
			stateChangedIntern(oldState, newState);
		}
		// Outline and other attributes get their bounds before the refill adds their props.
		updateStandardHighlightBounds();
		updateOtherAttributes();
		if (fillAssemblyNeeded) {
			fillAssembly(getVtkPropBase());
		}
	}
	private VTKOutlineCornerBuilder getStandardHighlight() {
		if (standardHighlight == null) {
			// Created with the current merged bounds; later changes reach it through
			// updateStandardHighlightBounds.
			standardHighlight = new VTKOutlineCornerBuilder(getBoundsIntern());
		}
		return standardHighlight;
	}
	
	protected abstract void stateChangedIntern(S oldState, S newState);
	
	// updateVisibility in AV3DObjectVTKBase
	@Override
	protected final void updateVisibility() {
		// Visibility is applied by emptying or refilling the assembly, not by changing each child.
		fillAssembly(getVtkPropBase());
	}

	// updateOpacity in AV3DObjectVTKBase
	@Override
	protected final void updateOpacity() {
		updateOpacityIntern();
	}
	
	/**
	 * Default pushes this container's opacity to every child; subclasses may override.
	 */
	protected void updateOpacityIntern() {
		for (V object : lsObjects) {
			object.setOpacity(getOpacity());
		}
	}		

	// updateHighlight in AV3DObjectVTKBase
	@Override
	protected final void updateHighlight() {
		if (usingStandardHighlight) { // no "else", second call is requested by updateHighlightIntern
			fillAssembly(getVtkPropBase());
		}
		updateHighlightIntern();
	}
	
	protected void updateHighlightIntern() {
		for (V object : lsObjects) {
			object.setHighlighted(isHighlighted());
		}
	}	
	
	// updateInteractive in AV3DObjectVTKBase
	@Override
	protected final void updateInteractive() {
		updateInteractiveIntern();
	}
	
	protected void updateInteractiveIntern() {
		for (V object : lsObjects) {
			object.setInteractive(isInteractive());
		}
	}	

	// updateRepresentation in AV3DObjectVTKBase
	@Override
	protected void updateRepresentation() {
		updateRepresentationIntern();
	}
	
	protected void updateRepresentationIntern() {
		for (V object : lsObjects) {
			object.setRepresentation(getRepresentation());
		}
	}	

	// updateActive in AV3DObjectVTKBase
	@Override
	protected final void updateActive() {
		super.updateActive();
		updateActiveIntern();
	}
	
	/**
	 * Hook with no default behaviour, called after the superclass update.
	 */
	protected void updateActiveIntern() {
	}

	/**
	 * regenerate ASSEMBLY parts by concatenating
	 *    childs ASSEMBLY parts, to have them modified 
	 *    by modifying assembly
	 */
	protected void fillAssembly(ASSEMBLY assembly) {
		if (assembly != null) { //not yet created
			/*
			 * Maybe not a "good design" to have to retrieve
			 *   each element to known if it must be added
			 *   but it's the safer and simplest way
			 */
			
			clearAssembly(assembly);
			// Without visibility or a state the assembly stays empty; Modified is still called so
			// VTK sees the cleared parts.
			if (isVisible() && getState() != null) {
				for (V object : lsObjects) {
					addToAssembly(assembly, object);
				}
				// The outline is added after all children, and only in the Standard view type.
				if (isHighlighted() 
						&& getContextValues().getViewType() == ViewType.Standard 
						&& usingStandardHighlight) {
					addToAssembly(assembly, getStandardHighlight().getVtkProp());
				}
				addOtherAtributes(assembly);
			}
			assembly.Modified();
		}
	}	
	
	protected abstract ASSEMBLY createNewAssembly();

	protected abstract void clearAssembly(ASSEMBLY assembly);
	
	protected abstract void addToAssembly(ASSEMBLY assembly, V object);

	protected abstract void addToAssembly(ASSEMBLY assembly, vtkProp3D prop3D);

	protected abstract void addOtherAtributes(ASSEMBLY assembly);
	
	protected abstract vtkPropCollection getAssemblyParts(ASSEMBLY assembly);
	
	protected abstract void updateOtherAttributes();
	
	/**
	 * Cached union of child bounds; null both when not yet computed and when there is nothing to
	 * bound.
	 */
	private double[] bounds = null;
	private boolean mustUpdateBounds = true;

	@Override
	public double[] getBounds() {
		// The cache is marked fresh only after a real computation; while invisible or without a
		// valid state the result is null and the next call checks again.
		if (mustUpdateBounds) {
			if (isVisible() && getStateNode().isValid() && getState() != null) {
				bounds = getBoundsIntern();
				mustUpdateBounds = false; 
			} else {
				bounds = null;	
			}
		}
		return bounds; 
	}
	
	protected final void resetBounds() {
		mustUpdateBounds = true;
		bounds = null;
	}
	
	protected double [] getBoundsIntern() {
		// Merges the children's [xmin,xmax,ymin,ymax,zmin,zmax] arrays, skipping null ones; it
		// returns null if every child does. Example: [0,1,0,1,0,1] and [-2,0.5,0,3,1,2] give
		// [-2,1,0,3,0,2].
		double [] bounds = null;		
		for (IV3DObjectVTK<?, ?> object : lsObjects) {
			final double [] boundsObject = object.getBounds();
			if (boundsObject != null) {
				if (bounds == null) {
					// Starts from an inverted box so the first child's values win every
					// comparison.
					bounds = new double[] {
							Double.MAX_VALUE,  -Double.MAX_VALUE,	
							Double.MAX_VALUE,  -Double.MAX_VALUE,	
							Double.MAX_VALUE,  -Double.MAX_VALUE,	
					};
				}
				bounds[0] = Math.min(bounds[0], boundsObject[0]);
				bounds[1] = Math.max(bounds[1], boundsObject[1]);
				bounds[2] = Math.min(bounds[2], boundsObject[2]);
				bounds[3] = Math.max(bounds[3], boundsObject[3]);
				bounds[4] = Math.min(bounds[4], boundsObject[4]);
				bounds[5] = Math.max(bounds[5], boundsObject[5]);
			}
		}
		return bounds;
	}
	
	@Override
	public void releaseResources() {
		// Each child is uninstalled, detached and released before the assembly is cleared and the
		// base resources are released.
		for (IV3DObjectVTK<?, ?> object : lsObjects) {
			if (getContext() != null) { // otherwise not yet installed
				object.desinstalle(getContext());
			}			
			object.setOwner(null);
			object.releaseResources();
		}
		
		if(getVtkPropBase() != null) {
			clearAssembly(getVtkPropBase());
		}
		super.releaseResources();
	}
	
	protected void processChildEvent(PropertyChangeEvent evt) {
		// Every child event drops the cached bounds before it is dispatched by property name.
		resetBounds();
		if (evt.getPropertyName().equals("V3d_remove_object")) {
			processChildRemoveObjectEvent(evt);
		} else if (evt.getPropertyName().equals("V3d_ajusting_changed")) {
			processChildAjustingEvent(evt);
		} else if (evt.getPropertyName().equals("V3d_state_changed")) {
			processChildStateChangedEvent(evt);
		} else {
			if (mustUpdateStandardHighlightBounds(evt)) {
				updateStandardHighlightBounds();	
			}
			// Remaining events, active changes included, are re-fired from this container
			// unchanged.
			firePropertyChange(evt);
		}
	}
	
	protected final void updateStandardHighlightBounds() {
		if (usingStandardHighlight && standardHighlight != null) {
			standardHighlight.setBounds(getBoundsIntern());
		}
	}
	
	protected boolean mustUpdateStandardHighlightBounds(PropertyChangeEvent evt) {
		if (evt.getPropertyName().equals("V3d_active_changed")) { // active change doesn't change bounds
			return false;
		} else {
			return true;
		}
	}
	
	protected void processChildRemoveObjectEvent(PropertyChangeEvent evt) {
		V objectToRemove = null;
		for (V object : lsObjects) {    // switch with to fireProperty is not possible because
			if (object  == evt.getSource()) { // we depend on object to fire it
				objectToRemove = object;
				break;
			}
		}
		if (objectToRemove != null) { // if added for more than one owner, ownerShip is not a 1-1 relation
			removeV3DObjectIntern(objectToRemove);
		}
		firePropertyChange(evt); // fire event (does owner is interested ???)
		
	}
	
	protected void processChildStateChangedEvent(PropertyChangeEvent evt) {
		updateStandardHighlightBounds();	
		firePropertyChange(evt);
	}
	
	protected void processChildAjustingEvent(PropertyChangeEvent evt) {
		// The container is adjusting while at least one child is; the flag is recomputed over all
		// children instead of being read from the event.
		boolean adjusting = false;
		for (IV3DObjectVTK<?,?> object  : lsObjects) {
			adjusting |= object.isAdjusting();
		}
		setAdjusting(adjusting);
	}

	@Override
	public boolean displayVTKTree(int level, vtkProp prop) {
		// Prints the prop tree to standard output, one line per node, indented by level.
		final String name = getClass().getSimpleName() + " " + System.identityHashCode(this);
		
		// A false return stops the whole walk as it unwinds through the recursion.
		if (getVtkPropBase() != prop) {
			System.out.println(prefix(level) + name + " " + "ERROR - UNKNOWN VTKPROP");
			return false;
		}
		String suffix = "";
		if (getState() == null) {
			suffix += " / state null";
		}
		if (!isVisible()) {
			suffix += " / not visible";
		}
		System.out.println(prefix(level) + name + suffix);	
		
		@SuppressWarnings("unchecked")
		ASSEMBLY assembly = (ASSEMBLY) prop;
		if (assembly != null) {
			vtkPropCollection parts = getAssemblyParts(assembly);			
			int nbParts = parts.GetNumberOfItems();
			parts.InitTraversal();
			// For each assembly part, recurses into the child whose prop is that part; parts with
			// no matching child, such as the outline, are not printed.
			for (int i=0; i<nbParts; i++) {
				vtkProp part = parts.GetNextProp();

				int nbObjects = getNumberOfObjects();
				for(int j=0; j<nbObjects; j++) {
				    final V object = getV3DObject(j);
					if (object.getVtkProp() == part) {
						if (!object.displayVTKTree(level+1, part)) {
							return false;
						}
					}
				}			
			}
		}
		return true;
	}
		
	@Override
	public void installe(IV3DViewContext context) {
		// Children are installed after this container, each with the decorated form of the
		// context.
		super.installe(context);
		for (V object : lsObjects) {
			object.installe(getContextDecorator(context));
		}
	}

	@Override
	public void desinstalle(IV3DViewContext context) {
		super.desinstalle(context);
		for (V object : lsObjects) {
			object.desinstalle(getContextDecorator(context));
		}
	}
	
	private IV3DViewContext getContextDecorator() {
		return getContextDecorator(getContext());
	}
	
	/**
	 * Subclasses may override this to give children a different context; the default passes it
	 * through unchanged.
	 */
	protected IV3DViewContext getContextDecorator(IV3DViewContext context) {
		return context;
	}
}
