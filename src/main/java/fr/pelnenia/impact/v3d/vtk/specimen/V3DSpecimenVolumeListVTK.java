/*
 * Builds one V3DSpecimenVolumeVTK per volume state in the list and passes this list's properties
 * to each volume. V3DSpecimenVTK adds and releases this list as the specimen's volume visibility
 * flag changes.
 */
package fr.pelnenia.impact.v3d.vtk.specimen;

import fr.pelnenia.impact.v3d.statenodes.specimen.IV3DSpecimenVolumeListStateNode;
import fr.pelnenia.impact.v3d.statenodes.specimen.IV3DSpecimenVolumeStateNode;
import fr.pelnenia.impact.v3d.states.specimen.V3DSpecimenVolumeListState;
import fr.pelnenia.impact.v3d.states.specimen.V3DSpecimenVolumeState;
import fr.pelnenia.v3d.base.objects.vtk.AV3DListOfObjectsVTK3D_2;
import fr.pelnenia.v3d.base.properties.V3DPropertiesWithColor;
import fr.pelnenia.v3d.base.states.IV3DStateNode;

public class V3DSpecimenVolumeListVTK extends
        AV3DListOfObjectsVTK3D_2<V3DSpecimenVolumeState, V3DSpecimenVolumeListState, V3DSpecimenVolumeVTK, V3DPropertiesWithColor>
{
    public V3DSpecimenVolumeListVTK(IV3DSpecimenVolumeListStateNode stateNode, V3DPropertiesWithColor properties)
    {
        super(stateNode, properties);
        init(); // Very important to call init at the end of the constructor!!
    }

    @Override
    protected V3DSpecimenVolumeVTK createObject(IV3DStateNode<V3DSpecimenVolumeState> stateNode)
    {
        // The cast requires each child node to be an IV3DSpecimenVolumeStateNode, otherwise it
        // throws ClassCastException.
        return new V3DSpecimenVolumeVTK((IV3DSpecimenVolumeStateNode) stateNode, getProperties());
    }
}
