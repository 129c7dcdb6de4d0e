/*
 * Renders a plane wedge state as VTK 3D geometry, leaving all drawing to the AV3DGeometryVTK3D
 * base; the one-argument constructor supplies a colour-only property set with RGB (0.7, 0.7, 0.0).
 */
package fr.pelnenia.v3d.scenevtk.traducteur;

import fr.pelnenia.v3d.base.properties.V3DPropertiesWithColor;
import fr.pelnenia.v3d.base.states.IV3DStateNode;
import fr.pelnenia.v3d.objects.vtk.AV3DGeometryVTK3D;
import fr.pelnenia.v3d.scene.traducteur.states.V3DPlaneWedgeState;
import fr.pelnenia.v3d.util.V3DColorRGB;

public final class V3DPlaneWedgeVTK extends AV3DGeometryVTK3D<V3DPlaneWedgeState, V3DPropertiesWithColor> {

    private static final V3DColorRGB defaultColor = new V3DColorRGB(0.7, 0.7, 0.0);

    public V3DPlaneWedgeVTK(IV3DStateNode<V3DPlaneWedgeState> _stateNode) {
        this(_stateNode, new V3DPropertiesWithColor(defaultColor));
    }

    public V3DPlaneWedgeVTK(IV3DStateNode<V3DPlaneWedgeState> _stateNode, V3DPropertiesWithColor _properties) {
        super(_stateNode, _properties);
    }
}
