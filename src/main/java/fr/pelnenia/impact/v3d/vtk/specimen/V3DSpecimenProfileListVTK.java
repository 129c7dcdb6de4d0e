/*
 * Builds one V3DSpecimenProfileVTK per profile state in the list, handing each child this list's
 * own properties object so that all of them share it. Instances are created by V3DSpecimenVTK,
 * which adds and releases this list as the specimen's profile visibility flag changes.
 */
package fr.pelnenia.impact.v3d.vtk.specimen;

import fr.pelnenia.impact.v3d.statenodes.specimen.IV3DSpecimenProfileListStateNode;
import fr.pelnenia.impact.v3d.statenodes.specimen.IV3DSpecimenProfileStateNode;
import fr.pelnenia.impact.v3d.states.specimen.V3DSpecimenProfileListState;
import fr.pelnenia.impact.v3d.states.specimen.V3DSpecimenProfileState;
import fr.pelnenia.v3d.base.objects.vtk.AV3DListOfObjectsVTK3D_2;
import fr.pelnenia.v3d.base.properties.V3DPropertiesWithColor;
import fr.pelnenia.v3d.base.states.IV3DStateNode;

public class V3DSpecimenProfileListVTK extends
        AV3DListOfObjectsVTK3D_2<V3DSpecimenProfileState, V3DSpecimenProfileListState, V3DSpecimenProfileVTK, V3DPropertiesWithColor>
{
    /**
     * Protected, so code outside this package can only reach it through a subclass; V3DSpecimenVTK
     * builds it from the same package.
     */
    protected V3DSpecimenProfileListVTK(IV3DSpecimenProfileListStateNode stateNode, V3DPropertiesWithColor properties)
    {
        super(stateNode, properties);
        init(); // Very important to call init at the end of the constructor!!
    }

    @Override
    protected V3DSpecimenProfileVTK createObject(IV3DStateNode<V3DSpecimenProfileState> stateNode)
    {
        // The cast requires every child state node to be an IV3DSpecimenProfileStateNode,
        // otherwise it throws ClassCastException.
        return new V3DSpecimenProfileVTK((IV3DSpecimenProfileStateNode) stateNode, getProperties());
    }
}
