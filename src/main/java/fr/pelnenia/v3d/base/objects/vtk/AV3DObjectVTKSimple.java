/*
 * Builds one internal VTK prop lazily through buildPropIntern once the object is visible and has a
 * state, and keeps the assembly filled with it, plus an optional corner outline and subclass
 * extras. A state change either builds the internal prop or updates it and reapplies the cut.
 * View-type and cutting-frame changes reapply the cut and fire "V3d_content_changed". Subclass
 * hooks for opacity, highlight, interactive and representation run only once the prop exists,
 * unless notifyIfNotBuilt is set. Unlike the proxy variant, the standard highlight is on by
 * default.
 */
package fr.pelnenia.v3d.base.objects.vtk;

import fr.pelnenia.v3d.base.objects.EContextSource;
import fr.pelnenia.v3d.base.properties.IV3DProperties;
import fr.pelnenia.v3d.base.states.IV3DState;
import fr.pelnenia.v3d.base.states.IV3DStateNode;
import fr.pelnenia.v3d.data.ViewType;

import vtk.vtkProp;
import vtk.vtkProp3D;
import vtk.vtkPropCollection;

/**
 * Définit une classe AV3DObjectVTK pour un assemblage simple (pas un assemblage de props)
 * @param ASSEMBLY	classe de l'assemblage de props
 * @param PROP		classe du prop de base
 */
abstract class AV3DObjectVTKSimple<S extends IV3DState, P extends IV3DProperties, ASSEMBLY extends vtkProp, PROP extends vtkProp> 
	extends AV3DObjectVTKBase<S, P, ASSEMBLY>
{
    /**
     * Null until built; once built, nothing in this class resets it.
     */
    private PROP propIntern;

    /** en cas de surbrillance standard */
    private boolean usingStandardHighlight = true;
    /**
     * Created lazily by getStandardHighlight.
     */
    private VTKOutlineCornerBuilder standardHighlight;
    
    /** notification needed if not built */
    private boolean notifyIfNotBuilt = false;
    
	/**
	 * Constructeur
	 */
	protected AV3DObjectVTKSimple(S state, P properties) {
		super(state, properties);
		// Registers for these two context sources so that contextSourceChanged receives them.
		listenToContextSource(EContextSource.ViewType);
		listenToContextSource(EContextSource.CuttingFrame);
	}

	/**
	 * Constructeur
	 */
	public AV3DObjectVTKSimple(IV3DStateNode<S> stateNode, P properties) {
		super(stateNode, properties);
		listenToContextSource(EContextSource.ViewType);
		listenToContextSource(EContextSource.CuttingFrame);
	}
	
	protected final void setUsingStandardHighlight(boolean usingStandardHighlight) {
		this.usingStandardHighlight = usingStandardHighlight;
	}
	
	/**
	 * When true, the attribute hooks run even while the internal prop is not built yet.
	 */
	protected final void setNotifyIfNotBuilt(boolean notifyIfNotBuilt) {
		this.notifyIfNotBuilt = notifyIfNotBuilt;
	}

	/**
	 * Construction du prop sous-jacent
	 */
	@Override
	protected final ASSEMBLY buildProp() {
		ASSEMBLY assembly = createNewAssembly();
		// Builds the internal prop first so that the fill includes it when the object is visible
		// and has a state.
		checkPropIntern();
		fillAssembly(assembly);
		return assembly;
	}
	protected abstract ASSEMBLY createNewAssembly();
	
	/**
	 * prop interne
	 */
	protected final PROP getPropIntern() {
		// Calling this can build the prop as a side effect; it returns null while the object is
		// invisible or has no state.
		checkPropIntern();
		return propIntern;
	}
	private void checkPropIntern() {
		// Builds only when the object is visible with a state; a built prop is kept after the
		// object becomes invisible.
		if ((propIntern == null) && isVisible() && (getState() != null)) 
			propIntern = buildPropIntern();
	}
	
    /**
     * highlight standard
     */
    private VTKOutlineCornerBuilder getStandardHighlight() {
    	if (standardHighlight == null) standardHighlight = new VTKOutlineCornerBuilder(getBoundsIntern());
    	return standardHighlight;
    }

    /**
	 * Crée le PROP interne
	 */
	protected abstract PROP buildPropIntern();

	/**
	 * Changement d'état
	 */
	@Override
	protected final void stateChanged(S oldState, S newState) {
		// First state: updateProp runs and a refill is forced. State removed: refill only.
		// Otherwise the refill happens only if updateProp has just built the prop.
		boolean fillAssemblyNeeded = false;
    	
    	// objet interne
		if (oldState == null) {
			fillAssemblyNeeded = true;
			updateProp(oldState,newState);
		}
		else if (newState == null) {
			fillAssemblyNeeded = true;
		}
		else {
			fillAssemblyNeeded = updateProp(oldState,newState);
		}
		
    	// Outline bounds are refreshed only once the outline exists.
    	if (usingStandardHighlight && standardHighlight != null) standardHighlight.setBounds(getBoundsIntern());

    	updateOtherAttributes();
    	
    	// fillAssembly
    	if (fillAssemblyNeeded) {
    		fillAssembly(getVtkPropBase());
    	}
	}

	/**
	 * Changement d'état, méthode surchargeable par les classes descendantes
	 */
	protected void stateChangedIntern(S oldState, S newState) {
	}

	/**
	 * met à jour l'élément interne si necessaire
	 * @return true si il faut le remplir dans le prop
	 */
	private boolean updateProp(S oldState, S newState) {
		// The hook always runs first. Examples: no prop and no assembly gives nothing built and
		// false; assembly built but no prop builds it and returns true, so the caller adds it; an
		// existing prop is updated, the cut reapplied, and false is returned because it is already
		// in the assembly. This path builds the prop without checking visibility.
		stateChangedIntern(oldState,newState);
		if (propIntern == null) {
			if (getVtkPropBase() != null) {
				propIntern = buildPropIntern();
				return true;
			}
			return false;
		}
		else {
			updatePropIntern(oldState, newState);
	        updateCut();
	        return false;
		}
	}

	/**
	 * met à jour l'élément interne
	 * doit être surchargé par les classes descendantes
	 */
	protected abstract void updatePropIntern(S oldState, S newState);

	/**
	 * Visibilité
	 */
	@Override
	protected final void updateVisibility() {
		// Builds the prop if it has just become visible with a state, then refills.
		checkPropIntern();
		fillAssembly(getVtkPropBase());
	}
	
	/**
	 * updateOpacity
	 */
	@Override
	protected final void updateOpacity() {
		// Opacity reaches the subclass only once the prop exists or notifyIfNotBuilt is set.
		if ((propIntern != null) || notifyIfNotBuilt)
			updateOpacityIntern();
	}
	protected abstract void updateOpacityIntern();
	
	/**
	 * updateHighlight
	 */
	@Override
	protected final void updateHighlight() {
		// The refill adds or removes the outline before the subclass hook sees the new highlight
		// flag.
		if (usingStandardHighlight) fillAssembly(getVtkPropBase());
		if ((propIntern != null) || notifyIfNotBuilt) updateHighlightIntern();
	}
	protected void updateHighlightIntern() {
	}

	/**
	 * updateInteractive
	 */
	@Override
	protected final void updateInteractive() {
		if ((propIntern != null) || notifyIfNotBuilt) updateInteractiveIntern();
	}
	protected void updateInteractiveIntern() {
	}
	
	/**
	 * updateRepresentation
	 */
	@Override
	protected final void updateRepresentation() {
		if ((propIntern != null) || notifyIfNotBuilt) updateRepresentationIntern();
	}
	protected void updateRepresentationIntern() {
	}
	
	/**
	 * ContextSource Changed
	 */
	@Override
	protected void contextSourceChanged(EContextSource source) {
		super.contextSourceChanged(source);
		// Both sources reapply the cut and then announce a content change with null old and new
		// values.
		switch (source) {
		case ViewType:
		case CuttingFrame:
            updateCut();
            firePropertyChange("V3d_content_changed",null,null);
			break;
		default:
			break;
		}
	}	
	protected abstract void updateCut();
	
	// ////////////////////
	// contenu de l'assemblage
	// ////////////////////
	
	/**
	 * Remplissage de l'assembly
	 */
	protected final void fillAssembly(final ASSEMBLY assembly) {
		// The outline appears in every view type except Section. Example: highlighted in a
		// Standard view gives prop plus outline; in a Section view, the prop only.
		if (assembly != null) {
			clearAssembly(assembly);
			if (isVisible() && (getState() != null)) {
				if (propIntern != null) addToAssembly(assembly, propIntern);
				if (isHighlighted() && (getContextValues().getViewType() != ViewType.Section) && usingStandardHighlight)
						addToAssembly(assembly, getStandardHighlight().getVtkProp());
				addOtherAtributes(assembly);
			}
			assembly.Modified();
		}
	}
	protected abstract void clearAssembly(ASSEMBLY assembly);
	protected abstract void addToAssembly(ASSEMBLY assembly, PROP addedProp);
	protected abstract void addToAssembly(ASSEMBLY assembly, vtkProp3D addedProp);
	protected abstract void addOtherAtributes(ASSEMBLY assembly);
	protected abstract vtkPropCollection getAssemblyParts(ASSEMBLY assembly);
	protected abstract void updateOtherAttributes();
	
	/**
	 * bounds
	 */
	@Override
	public final double[] getBounds() {
		// Null unless the object is visible, its state node is valid and its state is non-null.
		if (isVisible() && getStateNode().isValid() && (getState() != null))
			return getBoundsIntern();
		else
			return null;
	}
	
	/**
	 * bounds
	 * doit être surchargé si le prop utlisé ne gère pas les bounds
	 */
	@SuppressWarnings("static-method")	
	protected double[] getBoundsIntern() {
		// Goes through getPropIntern, so asking for bounds can trigger the lazy build.
		return getPropIntern().GetBounds();
	}
	
	/**
	 * Vérifie la cohérence de l'arborescence VTK
	 */
	@SuppressWarnings("boxing")
	@Override
	public final boolean displayVTKTree(int level, vtkProp prop) {
		// An unbuilt internal prop is not an error. A prop found in the assembly is passed to
		// displayVTKTreeIntern at the same level. A missing prop is an error only when the object
		// is visible with a state.
		String name = getClass().getSimpleName() + " " + System.identityHashCode(this);
		if (getVtkPropBase() != prop) {
			System.out.println(prefix(level) + name + " ERROR - UNKNOWN VTKPROP");
			return false;
		}
		if (propIntern == null) {
			String s = " / not initialized";
			if (getState() == null) s += " / state null";
			if (!isVisible()) s += " / not visible";
			System.out.println(prefix(level) + name + s);
			return true;	// pas d'erreur
		}
		ASSEMBLY assembly = (ASSEMBLY)prop;
		vtkPropCollection parts = getAssemblyParts(assembly);
		int nbParts = parts.GetNumberOfItems();
		parts.InitTraversal();
		for (int i=0; i<nbParts; ++i) {
			vtkProp part = parts.GetNextProp();
			if (part == propIntern) return displayVTKTreeIntern(level, part);
		}
		if (!isVisible() || (getState() == null)) {
			String s = "";
			if (getState() == null) s += " / state null";
			if (!isVisible()) s += " / not visible";
			System.out.println(prefix(level) + name + s);
			return true;	// pas d'erreur
		}
		else {
			System.out.println(prefix(level) + name + " ERROR - PROPINTERN NOT FOUND");
			return false;
		}
	}
	
	/**
	 * Vérifie la cohérence de l'arborescence VTK
	 * Méthode à surcharger si l'arbre du prop interne n'est pas une feuille
	 */
	@SuppressWarnings("unused")
	protected boolean displayVTKTreeIntern(int level, vtkProp prop) {
		// By default the internal prop is treated as a leaf: one line is printed and true is
		// returned.
		String name = getClass().getSimpleName() + " " + System.identityHashCode(this);
		String s = "";
		if (getState() == null) s += " / state null";
		if (!isVisible()) s += " / not visible";
		System.out.println(prefix(level) + name + s);
		return true;	// pas d'erreur
	}

}
