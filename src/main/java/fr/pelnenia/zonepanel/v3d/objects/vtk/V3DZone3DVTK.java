/*
 * Renders a 3D zone by delegating to a box object. The constructor builds the box source from the
 * zone state and passes it the same properties, and each later state change is converted into a
 * new box state that is pushed to that source.
 */
package fr.pelnenia.zonepanel.v3d.objects.vtk;

import fr.pelnenia.v3d.base.objects.vtk.AV3DObjectVTKProxy3D;
import fr.pelnenia.v3d.base.properties.V3DStandardProperties;
import fr.pelnenia.v3d.objects.box.V3DBox3DState;
import fr.pelnenia.v3d.objects.vtk.box.V3DBox3DVTK;
import fr.pelnenia.zonepanel.v3d.objects.states.V3DZone3DState;

/**
 * Représentation d'une zone de dimension 3D.
 */
public final class V3DZone3DVTK extends AV3DObjectVTKProxy3D<V3DZone3DState, V3DStandardProperties, V3DBox3DVTK>
{
    /**
     * Constructeur.
     * @param state état d'origine pour construire l'objet.
     * @param properties les propriétés pour l'objet.
     */
    public V3DZone3DVTK(V3DZone3DState state, V3DStandardProperties properties)
    {
        super(state, properties);
        setSourceIntern(new V3DBox3DVTK(createBoxState(state), properties));
    }

    private static V3DBox3DState createBoxState(V3DZone3DState state)
    {
        // A null zone state gives a null box state, so the box source is built or updated with no
        // state.
        if (state == null) return null;
        else
        {
            // Athena zones use the ATHENA colour style and all other zones use the AXES style; the
            // frame and the three dimensions are copied unchanged.
            V3DBox3DState.ColorStyle colorStyle = state.isZoneAthena() ? V3DBox3DState.ColorStyle.ATHENA : V3DBox3DState.ColorStyle.AXES;
            return new V3DBox3DState(state.getRepere(), state.getDimX(), state.getDimY(), state.getDimZ(), colorStyle);
        }
    }

    @Override
    protected void stateChangedIntern(V3DZone3DState oldState, V3DZone3DState newState)
    {
        getSource().setState(createBoxState(newState));
    }
}
