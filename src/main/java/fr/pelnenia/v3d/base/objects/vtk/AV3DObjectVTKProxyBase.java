/*
 * Wraps one child VTK object, the source, and shows it through this object's own assembly, with an
 * optional corner outline around the source's bounds when highlighted. setSourceIntern detaches
 * the previous source by uninstalling it and clearing its owner, then attaches the new one through
 * a single inner owner. That owner forwards context, activity and active-listener registration to
 * this proxy and routes the child's events into processChildEvent. Opacity, highlight, interactive
 * and representation updates are pushed down to the source. Visibility, state and highlight
 * changes rebuild the assembly through fillAssembly, and install, uninstall and release are passed
 * on to the source.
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

import vtk.vtkProp;
import vtk.vtkProp3D;
import vtk.vtkPropCollection;

public abstract class AV3DObjectVTKProxyBase<S extends IV3DState, P extends IV3DProperties, 
	ASSEMBLY extends vtkProp, V extends IV3DObjectVTK<?, ?>> extends AV3DObjectVTKBase<S, P, ASSEMBLY>
{
	/**
	 * The current child, at most one at a time; while it is set, its owner is childOwner.
	 */
	private V source = null;
	/**
	 * The same owner instance is given to every source; its methods read this proxy's live state
	 * on each call instead of keeping copies.
	 */
	private final ChildOwner childOwner = new ChildOwner();
	
	/** en cas de surbrillance standard */
	private boolean usingStandardHighlight = false;
    /**
     * Created lazily on the first fill that needs it; its bounds are refreshed only once it
     * exists.
     */
    private VTKOutlineCornerBuilder standardHighlight;
	
	protected AV3DObjectVTKProxyBase(S state, P properties) {
		super(state, properties);
	}
	
	protected AV3DObjectVTKProxyBase(IV3DStateNode<S> stateNode, P properties) {
		super(stateNode, properties);
	}
	
	/**
	 * The flag is read again on every fill and bounds update, so a change shows at the next
	 * fillAssembly or updateHighlight; it is false by default here.
	 */
	protected final void setUsingStandardHighlight(boolean usingStandardHighlight) {
		this.usingStandardHighlight = usingStandardHighlight;
	}
	
	/**
	 * définit la source
	 */
	protected final void setSourceIntern(V object) {
		// Passing the current source again does nothing. The old source is detached first: it is
		// uninstalled only if this proxy has a context, its owner is cleared and the assembly is
		// refilled, so its prop leaves the assembly before the new one is added.
		if (source != object) {
			if (source != null) {
				if (getContext() != null) source.desinstalle(getContext());
				source.setOwner(null);
				source = null;
				fillAssembly(getVtkPropBase());
			}
			if (object != null) {
				// An object that already has an owner is rejected; if a previous source was set,
				// it has already been detached, so the proxy is left with no source.
				if (object.getOwner() != null) throw new IllegalStateException();
				source = object;
				source.setOwner(childOwner);
				// Installed only when this proxy already has a context; otherwise
				// installe(context) passes it on later.
				if (getContext() != null) source.installe(getContext());
				fillAssembly(getVtkPropBase());
			}
		}
	}
	/**
	 * Every call goes to the enclosing proxy, so a child's listeners for activity changes are
	 * registered on this proxy's "V3d_active_changed" property.
	 */
	private class ChildOwner implements IV3DObject.Owner
	{
		@Override
		public void addActiveListener(PropertyChangeListener listener) {
			AV3DObjectVTKProxyBase.this.addPropertyChangeListener("V3d_active_changed", listener);			
		}
		@Override
		public void removeActiveListener(PropertyChangeListener listener) {
			AV3DObjectVTKProxyBase.this.removePropertyChangeListener("V3d_active_changed", listener);
		}
		@Override
		public IV3DViewContext getContext() {
			return AV3DObjectVTKProxyBase.this.getContext();
		}
		@Override
		public boolean isActive() {
			return AV3DObjectVTKProxyBase.this.isActive();
		}
		@Override
		public void propertyChange(PropertyChangeEvent evt) {
			AV3DObjectVTKProxyBase.this.processChildEvent(evt);
		}
	}
	
	/**
	 * source
	 */
	protected final V getSource() {
		return source;
	}
	
	/**
	 * reconstruction
	 */
	@Override
	protected final ASSEMBLY buildProp() {
		// Filled right away, so a newly built prop already holds the source when the object is
		// visible and has a state.
		ASSEMBLY assembly = createNewAssembly();
		fillAssembly(assembly);
		return assembly;
	}

	/**
	 * si l'état change
	 */
	@Override
	protected final void stateChanged(S oldState, S newState) {
		// First state (old null): the subclass hook runs and a refill is forced. State removed
		// (new null): the hook is skipped and only a refill is done. Otherwise the hook runs with
		// no refill. Outline bounds and other attributes are updated in all three cases, before
		// any refill.
		boolean fillAssemblyNeeded = false;
		if (oldState == null) {
			stateChangedIntern(oldState, newState);
			fillAssemblyNeeded = true;
		}
		else if (newState == null) {
			fillAssemblyNeeded = true;
		}
		else {
			stateChangedIntern(oldState, newState);
		}
		
    	updateStandardHighlightBounds();
    	updateOtherAttributes();
    	
    	// fillAssembly
    	if (fillAssemblyNeeded) {
    		fillAssembly(getVtkPropBase());
    	}
	}

    /**
     * highlight standard
     */
    private VTKOutlineCornerBuilder getStandardHighlight() {
    	// The initial bounds come from the source and are null when there is no source.
    	if (standardHighlight == null) standardHighlight = new VTKOutlineCornerBuilder(getBoundsIntern());
    	return standardHighlight;
    }

	/**
	 * state changed
	 */
	protected abstract void stateChangedIntern(S oldState, S newState);
	
	/**
	 * updateVisibility
	 */
	@Override
	protected final void updateVisibility() {
		// Visibility is not forwarded to the source; the source is only added to the assembly or
		// left out of it.
		fillAssembly(getVtkPropBase());
	}
	
	/**
	 * updateOpacity
	 */
	@Override
	protected final void updateOpacity() {
		updateOpacityIntern();
	}
	@SuppressWarnings("static-method")
	protected void updateOpacityIntern() {
		// The proxy's opacity is forwarded to the source; nothing happens without a source.
		if (source != null) source.setOpacity(getOpacity());
	}
	
	/**
	 * updateHighlight
	 */
	@Override
	protected final void updateHighlight() {
		// With the standard highlight, the refill adds or removes the outline; the hook then
		// passes the highlight flag on to the source.
		if (usingStandardHighlight) {
			// highlight standard
	        fillAssembly(getVtkPropBase());
		}
		updateHighlightIntern();
	}
	protected void updateHighlightIntern() {
		if (source != null) source.setHighlighted(isHighlighted());
	}
	
	/**
	 * updateInteractive
	 */
	@Override
	protected final void updateInteractive() {
		updateInteractiveIntern();
	}
	@SuppressWarnings("static-method")
	protected void updateInteractiveIntern() {
		if (source != null) source.setInteractive(isInteractive());
	}
	
	/**
	 * update Representation
	 */
	@Override
	protected void updateRepresentation() {
		updateRepresentationIntern();
	}
	@SuppressWarnings("static-method")
	protected void updateRepresentationIntern() {
		if (source != null) source.setRepresentation(getRepresentation());
	}
	
	/**
	 * update active
	 */
	@Override
	protected final void updateActive() {
		// The base class runs first, then the hook, which is empty by default.
		super.updateActive();
		updateActiveIntern();
	}
	@SuppressWarnings("static-method")
	protected void updateActiveIntern() {
	}
	
	/**
	 * remplissage de l'assembly
	 */
	protected void fillAssembly(ASSEMBLY assembly) {
		// A null assembly, meaning the prop is not built yet, is ignored. Clearing first means
		// repeated fills never duplicate parts. Modified() marks the assembly as changed for VTK.
		if (assembly != null) {
			clearAssembly(assembly);
			if (isVisible() && getState() != null) {
				if (source != null) addToAssembly(assembly, source);
				// Example: highlighted with the flag set in a Standard view gives source plus
				// outline; the same object in any other view type gets the source only.
				if (isHighlighted() && (getContextValues().getViewType() == ViewType.Standard)
				&& usingStandardHighlight) 
					addToAssembly(assembly, getStandardHighlight().getVtkProp());
				addOtherAtributes(assembly);
			}
			assembly.Modified();
		}
	}
	protected abstract ASSEMBLY createNewAssembly();
	protected abstract void clearAssembly(ASSEMBLY assembly);
	protected abstract void addToAssembly(ASSEMBLY assembly, V object);
	protected abstract void addToAssembly(ASSEMBLY assembly, vtkProp3D prop);
	protected abstract void addOtherAtributes(ASSEMBLY assembly);
	protected abstract vtkPropCollection getAssemblyParts(ASSEMBLY assembly);
	protected abstract void updateOtherAttributes();
	
	/**
	 * bounds
	 */
	@Override
	public double[] getBounds() {
		// Null when the object is invisible, its state node is invalid or its state is null;
		// otherwise the source's bounds, which are null with no source.
		if (isVisible() && getStateNode().isValid() && (getState() != null))
			return getBoundsIntern();
		else
			return null;
	}
	protected double[] getBoundsIntern() {
		if (source != null)
			return source.getBounds();
		else
			return null;
	}
	
	/**
	 * libération des resources
	 */
	@Override
	public void releaseResources() {
		// The source is uninstalled and detached from this owner before its own resources are
		// released; the assembly is then cleared before the base release.
		if (source != null) {
			if (getContext() != null) source.desinstalle(getContext());
			source.setOwner(null);
			source.releaseResources();
		}
		if (getVtkPropBase() != null) clearAssembly(getVtkPropBase());
		super.releaseResources();
	}

	/**
	 * evenements de l'objet fils
	 */
    protected void processChildEvent(PropertyChangeEvent evt) {
    	// The removal, adjusting and state-changed events get their own handlers. Any other event
    	// refreshes the outline bounds, unless mustUpdateStandardHighlightBounds rules that out,
    	// and is then fired again from this proxy.
    	if (evt.getPropertyName().equals("V3d_remove_object"))
    		processChildRemoveObjectEvent(evt);
    	else if (evt.getPropertyName().equals("V3d_ajusting_changed"))
    		processChildAjustingEvent(evt);
    	else if (evt.getPropertyName().equals("V3d_state_changed"))
    		processChildStateChangedEvent(evt);
    	else
    	{
    		if (mustUpdateStandardHighlightBounds(evt)) updateStandardHighlightBounds();
        	firePropertyChange(evt);
    	}
    }
    /** @return true si l'évènement impose une mise à jour des bounds */
    protected boolean mustUpdateStandardHighlightBounds(PropertyChangeEvent evt) {
		// An active-state change does not alter geometry, so it does not need new outline bounds.
		if (evt.getPropertyName().equals("V3d_active_changed"))
			return false;
		else
			return true;
    }
    /** mise à jour des bounds de highlight standard */
    protected final void updateStandardHighlightBounds() {
		// Does nothing until the outline exists or while the standard highlight is off.
		if (usingStandardHighlight && standardHighlight != null)
			standardHighlight.setBounds(getBoundsIntern());
    }
    /** evenements de demande de suppression des fils */
    @SuppressWarnings("static-method")
	protected void processChildRemoveObjectEvent(PropertyChangeEvent evt) {
		// The source is detached only if the event comes from the current source; the event is
		// fired again in either case, so listeners of this proxy see the removal too.
		if (source == evt.getSource()) setSourceIntern(null);
    	firePropertyChange(evt);
    }
    /** evenements changed des fils */
    protected void processChildStateChangedEvent(PropertyChangeEvent evt) {
    	updateStandardHighlightBounds();
    	firePropertyChange(evt);
    }
    /** evenements Adjusting des fils */
    protected void processChildAjustingEvent(PropertyChangeEvent evt) {
    	// This proxy's adjusting flag mirrors the source's flag.
    	setAdjusting(source.isAdjusting());        			
    }

	/**
	 * Vérification de la cohérence de l'arborescence VTK
	 */
    @SuppressWarnings("boxing")
	@Override
	public boolean displayVTKTree(int level, vtkProp prop) {
		// Prints one diagnostic line per level and returns false on an inconsistency. A prop that
		// is not this object's prop is an error; having no source is not an error. Otherwise the
		// assembly parts are searched for the source's prop and the check goes one level deeper.
		// If the prop is not found, that is an error only when the object is visible with a state,
		// since only then should fillAssembly have added it.
		String name = getClass().getSimpleName() + " " + System.identityHashCode(this);
		if (getVtkPropBase() != prop) {
			System.out.println(prefix(level) + name + " ERROR - UNKNOWN VTKPROP");
			return false;
		}
		if (source == null) {
			String s = " / no source";
			if (getState() == null) s += " / state null";
			if (!isVisible()) s += " / not visible";
			System.out.println(prefix(level) + name + s);
			return true;	// pas d'erreur
		}
		ASSEMBLY assembly = (ASSEMBLY)prop;
		if (assembly != null) {
			vtkPropCollection parts = getAssemblyParts(assembly);
			int nbParts = parts.GetNumberOfItems();
			parts.InitTraversal();
			// InitTraversal followed by exactly GetNumberOfItems calls to GetNextProp visits each
			// part once.
			for (int i=0; i<nbParts; ++i) {
				vtkProp part = parts.GetNextProp();
				if (part == source.getVtkProp()) return displayVTKTreeIntern(level, part);
			}
		}
		if (isVisible() && getState() != null) {
			System.out.println(prefix(level) + name + " ERROR - PROXY SOURCE NOT FOUND");
			return false;
		}
		else {
			String s = "";
			if (getState() == null) s += " / state null";
			if (!isVisible()) s += " / not visible";
			System.out.println(prefix(level) + name + s);
			return true;
		}
	}
    private boolean displayVTKTreeIntern(int level, vtkProp prop) {
		String name = getClass().getSimpleName() + " " + System.identityHashCode(this);
		String s = "";
		if (getState() == null) s += " / state null";
		if (!isVisible()) s += " / not visible";
		System.out.println(prefix(level) + name + s);
		// The source's own tree is checked one level deeper.
		return source.displayVTKTree(level+1, prop);
    }

	/**
	 * installe
	 */
    @Override
	public void installe(IV3DViewContext context) {
		// The base class installs first, then the source.
		super.installe(context);
    	if (source != null) source.installe(context);
	}

	/**
	 * desinstalle
	 */
	@Override
	public void desinstalle(IV3DViewContext context) {
		super.desinstalle(context);
    	if (source != null) source.desinstalle(context);
	}

}
