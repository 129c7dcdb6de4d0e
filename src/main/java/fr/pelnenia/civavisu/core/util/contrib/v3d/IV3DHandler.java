/*
 * 3D handler: reports whether it offers a factory and returns that factory, which yields an
 * IV3DObject.
 */
package fr.pelnenia.civavisu.core.util.contrib.v3d;

import fr.pelnenia.civavisu.core.util.contrib.IPropertyHandler;
import fr.pelnenia.v3d.objects.IV3DObject;

public interface IV3DHandler extends IPropertyHandler {

	public interface Factory {
		IV3DObject<?, ?> getV3DObject();
	}

	public boolean hasV3DObjectFactory();

	public Factory getV3DObjectFactory();

}
