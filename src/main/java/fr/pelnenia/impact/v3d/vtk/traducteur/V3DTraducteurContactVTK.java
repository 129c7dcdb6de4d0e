/*
 * Builds a fixed pair of VTK children for a V3DTraducteurContactState: a wedge and one
 * V3DDecoupageVTK, each from its own state node created by the contact state node. Both children
 * are made once in the constructor and kept for the object's life. State changes do nothing here,
 * so any rebuilding happens inside the V3DDecoupageVTK itself. Colour set on this container goes
 * to both children, while delay-law visibility goes only to the decoupage. Opacity, colour or
 * delay-law changes raised by either child are copied up into this container's properties.
 */
package fr.pelnenia.impact.v3d.vtk.traducteur;

import fr.pelnenia.impact.v3d.statenodes.transducer.IV3DTraducteurContactStateNode;
import fr.pelnenia.v3d.base.objects.vtk.AV3DObjectVTKContainer;
import fr.pelnenia.v3d.base.objects.vtk.IV3DObjectVTK;
import fr.pelnenia.v3d.base.properties.V3DPropertiesWithColor;
import fr.pelnenia.v3d.scene.traducteur.properties.V3DTraducteurProperties;
import fr.pelnenia.v3d.scene.traducteur.states.V3DTraducteurContactState;
import fr.pelnenia.v3d.scenevtk.traducteur.V3DWedgeVTK;
import fr.pelnenia.v3d.util.V3DColorRGB;

import java.beans.PropertyChangeEvent;

public final class V3DTraducteurContactVTK extends AV3DObjectVTKContainer<V3DTraducteurContactState, V3DTraducteurProperties, IV3DObjectVTK<?, ?>>
{
    // Correspond à la couleur des éléments lorsqu'ils n'ont pas de propriétés.
    private static final V3DColorRGB defaultColor = new V3DColorRGB(0.7, 0.7, 0.0);

    // Objects (géométries) de l'arbre de représentation v3d
    private final V3DWedgeVTK wedge;
    private final V3DDecoupageVTK decoupage;

    public V3DTraducteurContactVTK(final IV3DTraducteurContactStateNode stateNode)
    {
        this(stateNode, new V3DTraducteurProperties(defaultColor, false));
    }

    public V3DTraducteurContactVTK(final IV3DTraducteurContactStateNode stateNode, final V3DTraducteurProperties properties)
    {
        super(stateNode, properties);

        // The wedge gets only opacity and colour. The decoupage gets a copy that also carries the
        // delay-law flag, and it hands that flag to its multi-rectangle child when it builds one.
        wedge = new V3DWedgeVTK(stateNode.createWedgeStateNode(), createColorProperties(properties));
        decoupage = new V3DDecoupageVTK(stateNode.createDecoupageStateNode(), createTraducteurProperties(properties));
        addV3DObjectIntern(wedge);
        addV3DObjectIntern(decoupage);
    }

    private static V3DPropertiesWithColor createColorProperties(final V3DTraducteurProperties properties)
    {
        return new V3DPropertiesWithColor(properties.getOpacity(), properties.getColor());
    }

    private static V3DTraducteurProperties createTraducteurProperties(final V3DTraducteurProperties properties)
    {
        return new V3DTraducteurProperties(properties.getOpacity(), properties.getColor(), properties.isDelayLawsVisible());
    }

    /**
     * Nothing to rebuild: the two children are fixed, and each follows its own state node.
     */
    @Override
    protected void stateChangedIntern(final V3DTraducteurContactState oldState, final V3DTraducteurContactState newState)
    {}

    @Override
    protected void processOtherPropertiesEvents(final PropertyChangeEvent event)
    {
        super.processOtherPropertiesEvents(event);

        if (event.getPropertyName().equals("V3d_color_changed"))
        {
            wedge.getProperties().setColor(getProperties().getColor());
            decoupage.getProperties().setColor(getProperties().getColor());
        }
        else if (event.getPropertyName().equals("V3d_delay_laws_visible_changed"))
        {
            // The wedge's properties hold no delay-law flag, so only the decoupage is updated.
            decoupage.getProperties().setDelayLawsVisible(getProperties().isDelayLawsVisible());
        }
    }

    @Override
    protected void processChildEvent(final PropertyChangeEvent evt)
    {
        // Whichever child raised the event, the value is copied into this container's properties
        // only; the type casts below require values matching each property name.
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

        super.processChildEvent(evt);
    }
}
