/*
 * Holds up to two child lists, the specimen's volumes and its profiles, and creates or releases
 * each one to follow the state's visibility flags. The same sync runs at construction and again on
 * every state change. Both children share this object's properties.
 */
package fr.pelnenia.impact.v3d.vtk.specimen;

import fr.pelnenia.impact.v3d.statenodes.specimen.IV3DSpecimenStateNode;
import fr.pelnenia.impact.v3d.states.specimen.V3DSpecimenState;
import fr.pelnenia.v3d.base.objects.vtk.AV3DObjectVTKContainer3D;
import fr.pelnenia.v3d.base.objects.vtk.IV3DObjectVTK3D;
import fr.pelnenia.v3d.base.properties.V3DPropertiesWithColor;

public class V3DSpecimenVTK extends
        AV3DObjectVTKContainer3D<V3DSpecimenState, V3DPropertiesWithColor, IV3DObjectVTK3D<?, ?>>
{
    /**
     * Non-null exactly while the volume list is part of this container; the same rule holds for
     * profiles.
     */
    private V3DSpecimenVolumeListVTK volumes;
    private V3DSpecimenProfileListVTK profiles;

    protected V3DSpecimenVTK(IV3DSpecimenStateNode stateNode, V3DPropertiesWithColor properties)
    {
        super(stateNode, properties);
        updateChildren();
    }

    @Override
    protected void stateChangedIntern(V3DSpecimenState oldState, V3DSpecimenState newState)
    {
        updateChildren();
    }

    private void updateChildren()
    {
        IV3DSpecimenStateNode stateNode = (IV3DSpecimenStateNode) getStateNode();
        if (stateNode.getState().isVolumeVisible())
        {
            // Built only when absent, so repeated state changes with the flag still set do not add
            // a second list.
            if (volumes == null)
            {
                volumes = new V3DSpecimenVolumeListVTK(stateNode.getVolumeListStateNode(), getProperties());
                addV3DObjectIntern(volumes);
            }
        }
        else if (volumes != null)
        {
            // Detached from the container before its resources are released, then nulled so that a
            // later visible flag rebuilds it from the current state node.
            removeV3DObjectIntern(volumes);
            volumes.releaseResources();
            volumes = null;
        }
        if (stateNode.getState().isProfileVisible())
        {
            if (profiles == null)
            {
                profiles = new V3DSpecimenProfileListVTK(stateNode.getProfileListStateNode(), getProperties());
                addV3DObjectIntern(profiles);
            }
        }
        else if (profiles != null)
        {
            removeV3DObjectIntern(profiles);
            profiles.releaseResources();
            profiles = null;
        }
    }
}
