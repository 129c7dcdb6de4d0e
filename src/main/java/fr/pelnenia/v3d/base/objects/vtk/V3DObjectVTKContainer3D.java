/*
 * Groups VTK 3D objects under a container that has no state of its own, only display properties.
 * Each constructor passes the superclass a fresh empty state with either default standard
 * properties or the caller's, and the Repere3D constructors then place the container.
 */
package fr.pelnenia.v3d.base.objects.vtk;

import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.v3d.base.properties.IV3DProperties;
import fr.pelnenia.v3d.base.properties.V3DStandardProperties;
import fr.pelnenia.v3d.objects.V3DEmptyState;

/**
 * Conteneur d'objets 3D VTK
 */
public final class V3DObjectVTKContainer3D extends AV3DObjectVTKContainer3D<V3DEmptyState, IV3DProperties, IV3DObjectVTK3D<?, ?>>
{
//-- Constructeur

	public V3DObjectVTKContainer3D()
	{
		super(new V3DEmptyState(), new V3DStandardProperties());
	}

	public V3DObjectVTKContainer3D(Repere3D position)
	{
		super(new V3DEmptyState(), new V3DStandardProperties());
		// The position is applied only after the superclass constructor has finished building the
		// object.
		setRepere(position);
	}

	public V3DObjectVTKContainer3D(IV3DProperties properties)
	{
		super(new V3DEmptyState(), properties);
	}

	public V3DObjectVTKContainer3D(Repere3D position, IV3DProperties properties)
	{
		super(new V3DEmptyState(), properties);
		setRepere(position);
	}

//-- Méthodes

	@Override
	protected void stateChangedIntern(V3DEmptyState oldState, V3DEmptyState newState)
	{
		// pas d'état
	}

	/**
	 * Adding and removing are public entry points to the superclass's internal methods.
	 */
	public void addV3DObject(IV3DObjectVTK3D<?, ?> object)
	{
		addV3DObjectIntern(object);
	}

	public void removeV3DObject(IV3DObjectVTK3D<?, ?> object)
	{
		removeV3DObjectIntern(object);
	}

}
