package fr.pelnenia.zonepanel.v3d.objects.vtk;

import fr.pelnenia.v3d.base.objects.vtk.AV3DObjectVTKProxy3D;
import fr.pelnenia.v3d.base.properties.V3DPropertiesWithColor;
import fr.pelnenia.v3d.base.properties.V3DStandardProperties;
import fr.pelnenia.v3d.objects.box.V3DSquareState;
import fr.pelnenia.v3d.objects.vtk.box.V3DPlainSquareVTK;
import fr.pelnenia.v3d.util.V3DColorRGB;
import fr.pelnenia.zonepanel.v3d.objects.states.V3DZone2DState;

/**
 * Représentation d'une zone de dimension 2D, rendue par un carré plein.
 * @see V3DZone2DState
 */
public final class V3DZone2DVTK extends AV3DObjectVTKProxy3D<V3DZone2DState, V3DStandardProperties, V3DPlainSquareVTK>
{
    private final V3DColorRGB colorX;
    private final V3DColorRGB colorY;

    /**
     * Constructeur, avec les couleurs par défaut (rouge selon X, bleu selon Y).
     * @param state état d'origine pour construire l'objet.
     * @param properties les propriétés pour l'objet ; seule l'opacité est reprise pour le carré.
     */
    public V3DZone2DVTK(V3DZone2DState state, V3DStandardProperties properties)
    {
        super(state, properties);
        this.colorX = V3DColorRGB.RED;
        this.colorY = V3DColorRGB.BLUE;
        // The square is created after the colours are set, since createSquareState reads them.
        setSourceIntern(new V3DPlainSquareVTK(createSquareState(state, this.colorX, this.colorY), createSourceProperties(properties)));
    }

    /**
     * Constructeur.
     * @param state état d'origine pour construire l'objet.
     * @param properties les propriétés pour l'objet ; seule l'opacité est reprise pour le carré.
     * @param colorX couleur associée à l'axe X.
     * @param colorY couleur associée à l'axe Y.
     */
    public V3DZone2DVTK(V3DZone2DState state, V3DStandardProperties properties, V3DColorRGB colorX, V3DColorRGB colorY)
    {
        super(state, properties);
        this.colorX = colorX;
        this.colorY = colorY;
        setSourceIntern(new V3DPlainSquareVTK(createSquareState(state, this.colorX, this.colorY), createSourceProperties(properties)));
    }

    private static V3DSquareState createSquareState(V3DZone2DState state, V3DColorRGB colorX, V3DColorRGB colorY)
    {
        // A null zone state gives a null square state instead of failing.
        if (state == null) return null;
        else return new V3DSquareState(state.getRepere(), state.getDimX(), state.getDimY(), true, !state.isZoneAthena(), colorX, colorY);
    }

    private static V3DPropertiesWithColor createSourceProperties(V3DStandardProperties properties)
    {
        // Only the opacity is kept from the given properties; the square colour is always black.
        return new V3DPropertiesWithColor(properties.getOpacity(), V3DColorRGB.BLACK);
    }

    @Override
    protected void stateChangedIntern(V3DZone2DState oldState, V3DZone2DState newState)
    {
        // The square state is rebuilt from the new zone state each time, with the colours fixed at
        // construction.
        getSource().setState(createSquareState(newState, this.colorX, this.colorY));
    }
}
