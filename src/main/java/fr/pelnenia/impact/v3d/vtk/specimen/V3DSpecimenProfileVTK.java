/*
 * Wraps a specimen profile state as a geometry object whose rendering comes entirely from
 * AV3DGeometryVTK3D; the protected constructor is called by the profile list in this package.
 */
package fr.pelnenia.impact.v3d.vtk.specimen;

import fr.pelnenia.impact.v3d.statenodes.specimen.IV3DSpecimenProfileStateNode;
import fr.pelnenia.impact.v3d.states.specimen.V3DSpecimenProfileState;
import fr.pelnenia.v3d.base.properties.V3DPropertiesWithColor;
import fr.pelnenia.v3d.objects.vtk.AV3DGeometryVTK3D;

public class V3DSpecimenProfileVTK extends
        AV3DGeometryVTK3D<V3DSpecimenProfileState, V3DPropertiesWithColor>
{
    protected V3DSpecimenProfileVTK(IV3DSpecimenProfileStateNode stateNode, V3DPropertiesWithColor properties)
    {
        super(stateNode, properties);
    }
}
