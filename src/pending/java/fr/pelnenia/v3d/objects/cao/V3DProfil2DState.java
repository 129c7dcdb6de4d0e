/*
 * Immutable 2D profile made of an ordered list of CGEF elements, built on the generic
 * list-of-objects state. The base class creates each modified copy through createState, and the
 * typed methods here cast that copy back to this class.
 */
package fr.pelnenia.v3d.objects.cao;

import fr.pelnenia.v3d.base.objects.states.AV3DListOfObjectsState;

import java.util.List;

public final class V3DProfil2DState extends AV3DListOfObjectsState<V3DElementCGEFState> {
	
	public V3DProfil2DState() {
		
	}
	
	//ce deuxième constructeur permet de créer un nouvel état à partir d'une liste d'éléments 
	private V3DProfil2DState(List<V3DElementCGEFState> list) {
		super(list);
	}

	/**
	 * Callback used by the base class so that its copies stay V3DProfil2DState and the casts below
	 * hold.
	 */
	@Override
	protected AV3DListOfObjectsState<V3DElementCGEFState> createState(List<V3DElementCGEFState> list) {
		return new V3DProfil2DState(list);
	}

	/**
	 * Returns a copy where the element at index i is replaced by state.
	 */
	public V3DProfil2DState getStateWithNewElement(int i, V3DElementCGEFState state) {
		return (V3DProfil2DState) getStateWithNewObjectIntern(i, state);
	}
	
	/**
	 * Returns a copy built from the given array of elements.
	 */
	public V3DProfil2DState getStateWithNewElements(V3DElementCGEFState[] tabSensorStates) {
		return (V3DProfil2DState) getStateWithNewObjectsIntern(tabSensorStates);
	}		
}
