/*
 * A view that also exposes its VTK 3D object, typed by state and properties, and accepts a
 * notification that it was updated.
 */
package fr.pelnenia.impact.imagerie.v3d;

import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.v3d.base.objects.vtk.IV3DObjectVTK;
import fr.pelnenia.v3d.base.properties.IV3DProperties;
import fr.pelnenia.v3d.base.states.IV3DState;

public interface I3DView<S extends IV3DState,P extends IV3DProperties> extends IView {
    IV3DObjectVTK<S,P> getV3DViewObject();
    void notifyUpdated();
}
