/*
 * A proxy whose source is picked by string key from registered objects. Registering only records
 * the object in a map; setCurrentObject makes the mapped object the source, or no source for an
 * unknown key. Picking goes to the current source while the object is visible.
 */
package fr.pelnenia.v3d.base.objects.vtk;

import fr.pelnenia.v3d.base.properties.IV3DProperties;
import fr.pelnenia.v3d.base.states.IV3DState;
import fr.pelnenia.v3d.base.states.IV3DStateNode;
import fr.pelnenia.v3d.basevtk.panel.IV3DPickingContextVTK;
import fr.pelnenia.v3d.panel.vtk.PickingInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Définit la classe AV3DObjectVTK pour un switch d'objets
 */
public abstract class AV3DObjectVTKSwitch<S extends IV3DState, P extends IV3DProperties, V extends IV3DObjectVTK<?,?>> 
	extends AV3DObjectVTKProxy<S, P, V>
{
	/**
	 * Maps keys to candidate sources; an entry here is not attached until it is selected.
	 */
	private final Map<String, V> mapObjects = new HashMap<>();
	
	protected AV3DObjectVTKSwitch(S state, P properties) {
		super(state, properties);
	}
	
	protected AV3DObjectVTKSwitch(IV3DStateNode<S> stateNode, P properties) {
		super(stateNode, properties);
	}
	
	protected final void addV3DObject(String key, V object) {
		// A repeated key replaces the earlier entry; the replaced object stays the source if it is
		// current.
		mapObjects.put(key,object);
	}
	
	@SuppressWarnings("unused")
	protected final void removeV3DObject(String key) {
		mapObjects.remove(key);
	}
	
	protected final void setCurrentObject(String key) {
		// An unknown key maps to null and detaches the current source; selecting the current
		// object again does nothing.
		setSourceIntern(mapObjects.get(key));
	}
	
	@Override
	public PickingInfo[] getPickingInfos(IV3DPickingContextVTK context) {
		// Returns an empty array, never null, when the object is hidden or has no source.
		if (isVisible() && (getSource() != null))
			return getSource().getPickingInfos(context);
		else
			return new PickingInfo[0];
	}

}
