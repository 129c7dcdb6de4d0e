/*
 * A VTK object typed to standard properties that can also take and release child VTK objects of
 * any state and property types.
 */
package fr.pelnenia.v3d.basevtk.scene;

import fr.pelnenia.v3d.base.objects.vtk.IV3DObjectVTK;
import fr.pelnenia.v3d.base.properties.V3DStandardProperties;
import fr.pelnenia.v3d.base.states.IV3DState;

public interface IV3DSceneVTK<S extends IV3DState> extends IV3DObjectVTK<S, V3DStandardProperties> {

	void addV3DObject(IV3DObjectVTK<?, ?> object);
	
	void removeV3DObject(IV3DObjectVTK<?, ?> object);
	
}
