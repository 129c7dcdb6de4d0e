/*
 * Top-level VTK view of a V3DTraducteurState, holding at most one child chosen by the state's
 * type: a contact view or an SE view. The constructor builds that child from a state node created
 * by the transducer state node. Every state change releases the child and builds a new one from
 * the current state. Colour and delay-law visibility set here are forwarded to the single child,
 * and opacity, colour and delay-law changes raised by the child are copied back into this
 * container's properties.
 */
package fr.pelnenia.impact.v3d.vtk.traducteur;

import fr.pelnenia.impact.v3d.statenodes.transducer.IV3DTraducteurStateNode;
import fr.pelnenia.v3d.base.objects.vtk.AV3DObjectVTKContainer;
import fr.pelnenia.v3d.base.objects.vtk.IV3DObjectVTK;
import fr.pelnenia.v3d.scene.traducteur.properties.V3DTraducteurProperties;
import fr.pelnenia.v3d.scene.traducteur.states.V3DTraducteurState;
import fr.pelnenia.v3d.util.V3DColorRGB;

import java.beans.PropertyChangeEvent;

public final class V3DTraducteurVTK extends AV3DObjectVTKContainer<V3DTraducteurState, V3DTraducteurProperties, IV3DObjectVTK<?, V3DTraducteurProperties>>
{
    // Correspond à la couleur des éléments lorsqu'ils n'ont pas de propriétés.
    private static final V3DColorRGB defaultColor = new V3DColorRGB(0.7, 0.7, 0.0);

    // Objects (géométries) de l'arbre de représentation v3d
    private V3DTraducteurContactVTK traducteurContact;
    /**
     * At most one of traducteurContact and traducteurSE is non-null at any time.
     */
    private V3DTraducteurSEVTK traducteurSE;

    /**
     * Properties must be supplied: no constructor here falls back to defaultColor.
     */
    public V3DTraducteurVTK(final IV3DTraducteurStateNode stateNode, final V3DTraducteurProperties properties)
    {
        super(stateNode, properties);

        createChild();
    }

    private void createChild()
    {
        IV3DTraducteurStateNode stateNode = (IV3DTraducteurStateNode) getStateNode();
        V3DTraducteurState state = stateNode.getState();
        // With no state, the container stays empty and getChild returns null, so nothing is
        // forwarded.
        if (state == null)
            return;

        switch (state.getTypeTraducteur())
        {
            case Contact:
                // Both kinds receive their own copy of opacity, colour and the delay-law flag,
                // taken from this container's current properties.
                traducteurContact = new V3DTraducteurContactVTK(stateNode.createTraducteurContactStateNode(), createProperties(getProperties()));
                addV3DObjectIntern(traducteurContact);
                break;

            case SE:
                traducteurSE = new V3DTraducteurSEVTK(stateNode.createTraducteurSEStateNode(), createProperties(getProperties()));
                addV3DObjectIntern(traducteurSE);
                break;

            default:
                break;
        }
    }

    /**
     * Detaches, releases and nulls whichever child exists, then builds anew. For example, a switch
     * from Contact to SE releases the contact view before the SE view is added.
     */
    private void resetChild()
    {
        if (traducteurContact != null)
        {
            removeV3DObjectIntern(traducteurContact);
            traducteurContact.releaseResources();
            traducteurContact = null;
        }

        if (traducteurSE != null)
        {
            removeV3DObjectIntern(traducteurSE);
            traducteurSE.releaseResources();
            traducteurSE = null;
        }

        createChild();
    }

    private static V3DTraducteurProperties createProperties(final V3DTraducteurProperties properties)
    {
        return new V3DTraducteurProperties(properties.getOpacity(), properties.getColor(), properties.isDelayLawsVisible());
    }

    @Override
    protected void stateChangedIntern(final V3DTraducteurState oldState, final V3DTraducteurState newState)
    {
        resetChild();
    }

    // Retourne l'objet fils lorsqu'il est unique.
    private IV3DObjectVTK<?, V3DTraducteurProperties> getChild()
    {
        // A child is returned only when there is exactly one. With zero objects (no state, or a
        // type not handled) the result is null, and createChild never adds more than one.
        if (getNumberOfObjects() == 1)
        {
            return getV3DObject(0);
        }

        return null;
    }

    @Override
    protected void processOtherPropertiesEvents(final PropertyChangeEvent event)
    {
        super.processOtherPropertiesEvents(event);

        IV3DObjectVTK<?, V3DTraducteurProperties> child = getChild();
        if (child == null)
            return;

        if (event.getPropertyName().equals("V3d_color_changed"))
        {
            child.getProperties().setColor(getProperties().getColor());
        }
        else if (event.getPropertyName().equals("V3d_delay_laws_visible_changed"))
        {
            // This works for either kind of child, because both were given V3DTraducteurProperties
            // by createProperties.
            child.getProperties().setDelayLawsVisible(getProperties().isDelayLawsVisible());
        }
    }

    @Override
    protected void processChildEvent(final PropertyChangeEvent evt)
    {
        // Only the child's own events are copied into this container's properties, with each value
        // cast to the type its property name implies.
        if (isChild(evt.getSource()))
        {
            if (evt.getPropertyName().equals("V3d_opacity_changed"))
            {
                double opacity = (Double) evt.getNewValue();
                getProperties().setOpacity(opacity);
            }
            else if (evt.getPropertyName().equals("V3d_color_changed"))
            {
                V3DColorRGB color = (V3DColorRGB) evt.getNewValue();
                getProperties().setColor(color);
            }
            else if (evt.getPropertyName().equals("V3d_delay_laws_visible_changed"))
            {
                boolean delayLawsVisible = (Boolean) evt.getNewValue();
                getProperties().setDelayLawsVisible(delayLawsVisible);
            }
        }

        // The base class sees every event after the local update, whether or not it came from the
        // child.
        super.processChildEvent(evt);
    }
}
