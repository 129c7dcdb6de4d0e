/*
 * A concrete container of VTK objects whose state is empty; adding and removing go straight to the
 * base class's intern methods.
 */
package fr.pelnenia.v3d.base.objects.vtk;

import fr.pelnenia.v3d.base.properties.IV3DProperties;
import fr.pelnenia.v3d.base.properties.V3DStandardProperties;
import fr.pelnenia.v3d.objects.V3DEmptyState;

/**
 * Définit une classe Container d'objets IV3DObjectVTK
 */
public final class V3DObjectVTKContainer extends AV3DObjectVTKContainer<V3DEmptyState, IV3DProperties, IV3DObjectVTK<?,?>>
{
	/**
	 * Constructor
	 */
	public V3DObjectVTKContainer() {
		// Uses V3DStandardProperties when no properties are given.
		super(new V3DEmptyState(), new V3DStandardProperties());
	}

	/**
	 * Constructor
	 */
	public V3DObjectVTKContainer(IV3DProperties properties) {
		super(new V3DEmptyState(), properties);
	}

	/**
	 * Ajout d'un objet
	 */
	public void addV3DObject(IV3DObjectVTK<?,?> object) {
		addV3DObjectIntern(object);
	}
	
	/**
	 * Suppression d'un objet
	 */
	public void removeV3DObject(IV3DObjectVTK<?,?> object) {
		removeV3DObjectIntern(object);
	}
	
	/**
	 * The empty state carries no data, so a state change needs no extra work here.
	 */
	@Override
	protected void stateChangedIntern(V3DEmptyState oldState, V3DEmptyState newState) {
		// vide
	}

}
