/*
 * Builds one V3DSpecimenVTK per specimen state held by a reflexion state node and passes this
 * list's properties to every specimen, so they share one properties object. Each specimen then
 * manages its own volume and profile children.
 */
package fr.pelnenia.impact.v3d.vtk.specimen;

import fr.pelnenia.impact.v3d.statenodes.specimen.IV3DSpecimenReflexionStateNode;
import fr.pelnenia.impact.v3d.statenodes.specimen.IV3DSpecimenStateNode;
import fr.pelnenia.impact.v3d.states.specimen.V3DSpecimenReflexionState;
import fr.pelnenia.impact.v3d.states.specimen.V3DSpecimenState;
import fr.pelnenia.v3d.base.objects.vtk.AV3DListOfObjectsVTK3D_2;
import fr.pelnenia.v3d.base.properties.V3DPropertiesWithColor;
import fr.pelnenia.v3d.base.states.IV3DStateNode;

public class V3DSpecimenReflexionVTK extends
        AV3DListOfObjectsVTK3D_2<V3DSpecimenState, V3DSpecimenReflexionState, V3DSpecimenVTK, V3DPropertiesWithColor>
{
    public V3DSpecimenReflexionVTK(IV3DSpecimenReflexionStateNode stateNode, V3DPropertiesWithColor properties)
    {
        super(stateNode, properties);
        init(); // Very important to call init at the end of the constructor!!
    }

    @Override
    protected V3DSpecimenVTK createObject(IV3DStateNode<V3DSpecimenState> stateNode)
    {
        // The cast requires each child node to be an IV3DSpecimenStateNode, otherwise it throws
        // ClassCastException.
        return new V3DSpecimenVTK((IV3DSpecimenStateNode) stateNode, getProperties());
    }
}
