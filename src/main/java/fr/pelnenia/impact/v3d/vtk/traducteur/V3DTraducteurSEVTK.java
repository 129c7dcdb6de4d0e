/*
 * Builds the VTK view of a V3DTraducteurSEState as three fixed children: a wedge and two
 * independent V3DDecoupageVTK objects, each created from its own state node. The children are
 * created once in the constructor, and this container ignores state changes, so each decoupage
 * rebuilds itself from its own node. Colour set here reaches all three children, and delay-law
 * visibility reaches both decoupages. Opacity, colour or delay-law changes reported by any child
 * are copied up into this container's properties before the base class handles the event.
 */
package fr.pelnenia.impact.v3d.vtk.traducteur;

import fr.pelnenia.impact.v3d.statenodes.transducer.IV3DTraducteurSEStateNode;
import fr.pelnenia.v3d.base.objects.vtk.AV3DObjectVTKContainer;
import fr.pelnenia.v3d.base.objects.vtk.IV3DObjectVTK;
import fr.pelnenia.v3d.base.properties.V3DPropertiesWithColor;
import fr.pelnenia.v3d.scene.traducteur.properties.V3DTraducteurProperties;
import fr.pelnenia.v3d.scene.traducteur.states.V3DTraducteurSEState;
import fr.pelnenia.v3d.scenevtk.traducteur.V3DWedgeVTK;
import fr.pelnenia.v3d.util.V3DColorRGB;

import java.beans.PropertyChangeEvent;

public final class V3DTraducteurSEVTK extends AV3DObjectVTKContainer<V3DTraducteurSEState, V3DTraducteurProperties, IV3DObjectVTK<?, ?>>
{
    // Correspond à la couleur des éléments lorsqu'ils n'ont pas de propriétés.
    private static final V3DColorRGB defaultColor = new V3DColorRGB(0.7, 0.7, 0.0);

    private static final V3DColorRGB defaultReperePositionColor = new V3DColorRGB(1.0, 0.0, 0.0);

    // Objects (géométries) de l'arbre de représentation v3d
    private final V3DWedgeVTK wedge;
    private final V3DDecoupageVTK decoupage1;
    private final V3DDecoupageVTK decoupage2;

    public V3DTraducteurSEVTK(final IV3DTraducteurSEStateNode stateNode)
    {
        this(stateNode, new V3DTraducteurProperties(defaultColor, false));
    }

    public V3DTraducteurSEVTK(final IV3DTraducteurSEStateNode stateNode, final V3DTraducteurProperties properties)
    {
        super(stateNode, properties);

        wedge = new V3DWedgeVTK(stateNode.createWedgeStateNode(), createColorProperties(properties));
        // Each decoupage gets its own properties copy, so a change made directly on one leaves the
        // other untouched. They line up again only when this container forwards a colour or
        // delay-law change.
        decoupage1 = new V3DDecoupageVTK(stateNode.createDecoupage1StateNode(), createTraducteurProperties(properties));
        decoupage2 = new V3DDecoupageVTK(stateNode.createDecoupage2StateNode(), createTraducteurProperties(properties));

        // Children are added in this order: wedge, decoupage1, decoupage2.
        addV3DObjectIntern(wedge);
        addV3DObjectIntern(decoupage1);
        addV3DObjectIntern(decoupage2);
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
     * State changes leave the three children in place; each decoupage reacts to its own state node
     * instead.
     */
    @Override
    protected void stateChangedIntern(final V3DTraducteurSEState oldState, final V3DTraducteurSEState newState)
    {}

    @Override
    protected void processOtherPropertiesEvents(final PropertyChangeEvent event)
    {
        super.processOtherPropertiesEvents(event);

        if (event.getPropertyName().equals("V3d_color_changed"))
        {
            wedge.getProperties().setColor(getProperties().getColor());
            decoupage1.getProperties().setColor(getProperties().getColor());
            decoupage2.getProperties().setColor(getProperties().getColor());
        }
        else if (event.getPropertyName().equals("V3d_delay_laws_visible_changed"))
        {
            // Both decoupages take the same flag; the wedge has none.
            decoupage1.getProperties().setDelayLawsVisible(getProperties().isDelayLawsVisible());
            decoupage2.getProperties().setDelayLawsVisible(getProperties().isDelayLawsVisible());
        }
    }

    @Override
    protected void processChildEvent(final PropertyChangeEvent evt)
    {
        // A change raised by one child is only copied here. For example, decoupage2 reporting a
        // new colour sets this container's colour, but this method does not itself push it on to
        // decoupage1 or the wedge.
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
