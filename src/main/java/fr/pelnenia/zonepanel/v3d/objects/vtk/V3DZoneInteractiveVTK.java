/*
 * Wraps a single V3DZoneVTK child in a container that can be switched into interactive
 * manipulation. State changes and opacity are forwarded to that child, and the bounds are read
 * from it. Interactivity is handled in two steps: updateInteractiveIntern turns the interactive
 * flag into an internal mode, then showInteractivite turns that mode into the container's
 * interactive setting.
 */
package fr.pelnenia.zonepanel.v3d.objects.vtk;

import fr.pelnenia.v3d.base.objects.vtk.AV3DObjectVTKContainer;
import fr.pelnenia.v3d.base.objects.vtk.IV3DObjectVTK;
import fr.pelnenia.v3d.base.properties.V3DBasicManipProperties;
import fr.pelnenia.v3d.base.states.IV3DStateNode;
import fr.pelnenia.zonepanel.v3d.objects.states.V3DZoneState;

/**
 * Représentation d'une zone manipulable de manière interactive.
 * @see V3DZoneState
 */
public final class V3DZoneInteractiveVTK extends AV3DObjectVTKContainer<V3DZoneState, V3DBasicManipProperties, IV3DObjectVTK<?, ?>>
{
    private enum TypeInteractiviteZone
    {
        /**
         * Aucune réaction
         */
        AUCUNE,

        /**
         * Manip de la position et orientation
         */
        POSITIONING,

        /**
         * Manip des dimensions
         */
        DIMENSIONING
    }

    private TypeInteractiviteZone typeInteractivite;
    private final V3DZoneVTK zone;

    /**
     * Constructeur.
     * @param stateNode noeud avec état d'origine pour construire l'objet.
     * @param properties les propriétés pour l'objet.
     */
    public V3DZoneInteractiveVTK(IV3DStateNode<V3DZoneState> stateNode, V3DBasicManipProperties properties)
    {
        super(stateNode, properties);
        // Starts with no interaction, so the object is not interactive until
        // updateInteractiveIntern sees the interactive flag set.
        this.typeInteractivite = TypeInteractiviteZone.AUCUNE;
        // The child receives new properties that carry only the opacity of the given ones.
        this.zone = new V3DZoneVTK(stateNode.getState(), new V3DBasicManipProperties(properties.getOpacity()));
        addV3DObjectIntern(this.zone);
        setToInteractiveObject();
    }

    @Override
    protected void stateChangedIntern(V3DZoneState oldState, V3DZoneState newState)
    {
        this.zone.setState(newState);
    }

    @Override
    protected void updateOpacityIntern()
    {
        this.zone.setOpacity(getOpacity());
    }

    @Override
    protected void updateInteractiveIntern()
    {
        // When the state is null or interactivity is not allowed, neither the mode nor the
        // interactive setting is changed.
        if(getState() != null)
        {
            // Whatever the type of zone, if it's interactive, we put in positionning mode
            if(getState().isInteractiveAllowed())
            {
                if(isInteractive())
                {
                    // Only AUCUNE is promoted to POSITIONING; a mode that is already POSITIONING
                    // or DIMENSIONING is kept.
                    if(this.typeInteractivite == TypeInteractiviteZone.AUCUNE)
                        this.typeInteractivite = TypeInteractiviteZone.POSITIONING;
                }
                else
                {
                    this.typeInteractivite = TypeInteractiviteZone.AUCUNE;
                }

                // Show it
                showInteractivite();
            }
        }
    }

    private void showInteractivite()
    {
        switch(this.typeInteractivite)
        {
            // Only AUCUNE turns interactivity off; POSITIONING and DIMENSIONING both turn it on.
            case AUCUNE:
                setInteractive(false);
                break;
            case POSITIONING:
                setInteractive(true);
                break;
            case DIMENSIONING:
                setInteractive(true);
                break;
            default: break;
        }
    }

    @Override
    protected double[] getBoundsIntern()
    {
        return this.zone.getBounds();
    }
}
