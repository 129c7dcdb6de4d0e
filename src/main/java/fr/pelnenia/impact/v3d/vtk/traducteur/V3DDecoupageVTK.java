/*
 * Builds the VTK objects for one V3DDecoupageState and keeps them in step with it. The state's
 * type picks the children: a single mono-rectangle, a single mono-ellipse, or a multi-rectangle
 * followed by a label list. Children are built from the state node in the constructor, and every
 * state change removes, releases and rebuilds all of them. Colour and delay-law visibility set on
 * this container go down to its first child. Opacity, colour and delay-law changes reported by a
 * child are copied up into this container's properties before the base class handles the event.
 */
package fr.pelnenia.impact.v3d.vtk.traducteur;

import fr.pelnenia.impact.v3d.statenodes.transducer.decoupage.IV3DDecoupageStateNode;
import fr.pelnenia.impact.v3d.vtk.V3DLabelListVTK;
import fr.pelnenia.v3d.base.objects.vtk.AV3DObjectVTKContainer;
import fr.pelnenia.v3d.base.objects.vtk.IV3DObjectVTK;
import fr.pelnenia.v3d.base.properties.AV3DPropertiesWithColor;
import fr.pelnenia.v3d.base.properties.V3DPropertiesWithColor;
import fr.pelnenia.v3d.scene.traducteur.properties.V3DTraducteurProperties;
import fr.pelnenia.v3d.scene.traducteur.states.V3DDecoupageState;
import fr.pelnenia.v3d.scenevtk.traducteur.V3DDecoupageMonoEllipseVTK;
import fr.pelnenia.v3d.scenevtk.traducteur.V3DDecoupageMonoRectangleVTK;
import fr.pelnenia.v3d.scenevtk.traducteur.V3DDecoupageMultiRectangleVTK;
import fr.pelnenia.v3d.util.V3DColorRGB;

import java.beans.PropertyChangeEvent;

public final class V3DDecoupageVTK extends AV3DObjectVTKContainer<V3DDecoupageState, V3DTraducteurProperties, IV3DObjectVTK<?, ? extends AV3DPropertiesWithColor>>
{
    // Correspond à la couleur des éléments lorsqu'ils n'ont pas de propriétés.
    private static final V3DColorRGB defaultColor = new V3DColorRGB(0.7, 0.7, 0.0);

    // Objects (géométries) de l'arbre de représentation v3d
    private V3DDecoupageMonoRectangleVTK decoupageMonoRectangle;
    private V3DDecoupageMonoEllipseVTK decoupageMonoEllipse;
    private V3DDecoupageMultiRectangleVTK decoupageMultiRectangle;
    /**
     * Filled only in the MultiRectangle case, together with decoupageMultiRectangle; it gets no
     * properties of its own, and this class never passes colour to it.
     */
    private V3DLabelListVTK decoupageLabels;

    public V3DDecoupageVTK(final IV3DDecoupageStateNode stateNode)
    {
        this(stateNode, new V3DTraducteurProperties(defaultColor, false));
    }

    public V3DDecoupageVTK(final IV3DDecoupageStateNode stateNode, final V3DTraducteurProperties properties)
    {
        super(stateNode, properties);

        // Must run after super, because createChild reads the state node and properties back
        // through getStateNode and getProperties.
        createChild();
    }

    private void createChild()
    {
        IV3DDecoupageStateNode stateNode = (IV3DDecoupageStateNode) getStateNode();
        V3DDecoupageState state = stateNode.getState();
        // With no state the container stays empty, so getChild returns null and property events
        // are not forwarded.
        if (state == null)
            return;

        switch (state.getTypeDecoupqge())
        {
            case MonoRectangle:
                // Each mono shape gets its own properties object holding the container's current
                // opacity and colour; the delay-law flag is not carried over.
                decoupageMonoRectangle = new V3DDecoupageMonoRectangleVTK(stateNode.createDecoupageMonoRectangleNode(), createColorProperties(getProperties()));
                addV3DObjectIntern(decoupageMonoRectangle);
                break;

            case MonoEllipse:
                decoupageMonoEllipse = new V3DDecoupageMonoEllipseVTK(stateNode.createDecoupageMonoEllipseStateNode(), createColorProperties(getProperties()));
                addV3DObjectIntern(decoupageMonoEllipse);
                break;

            case MultiRectangle:
                // The multi-rectangle is added before the labels so that it sits at index 0, which
                // is the object getChild returns for forwarding.
                decoupageMultiRectangle = new V3DDecoupageMultiRectangleVTK(stateNode.createDecoupageMultiRectangleStateNode(), createTraducteurProperties(getProperties()));
                addV3DObjectIntern(decoupageMultiRectangle);

                decoupageLabels = new V3DLabelListVTK(stateNode.createDecoupageLabelListStateNode());
                addV3DObjectIntern(decoupageLabels);
                break;

            default:
                break;
        }
    }

    /**
     * Each existing child is detached before its resources are released, and its field is then
     * nulled so that a later reset cannot release it twice. The rebuild then follows whatever
     * state the node now holds.
     */
    private void resetChild()
    {
        if (decoupageMonoRectangle != null)
        {
            removeV3DObjectIntern(decoupageMonoRectangle);
            decoupageMonoRectangle.releaseResources();
            decoupageMonoRectangle = null;
        }

        if (decoupageMonoEllipse != null)
        {
            removeV3DObjectIntern(decoupageMonoEllipse);
            decoupageMonoEllipse.releaseResources();
            decoupageMonoEllipse = null;
        }

        if (decoupageMultiRectangle != null)
        {
            removeV3DObjectIntern(decoupageMultiRectangle);
            decoupageMultiRectangle.releaseResources();
            decoupageMultiRectangle = null;
        }

        if (decoupageLabels != null)
        {
            removeV3DObjectIntern(decoupageLabels);
            decoupageLabels.releaseResources();
            decoupageLabels = null;
        }

        createChild();
    }

    /**
     * Returns a new properties object, so the child and the container never share one properties
     * instance and changes must be forwarded explicitly.
     */
    private static V3DPropertiesWithColor createColorProperties(final V3DTraducteurProperties properties)
    {
        return new V3DPropertiesWithColor(properties.getOpacity(), properties.getColor());
    }

    /**
     * Like createColorProperties, but it also copies the delay-law visibility flag; only the
     * multi-rectangle child is built with it.
     */
    private static V3DTraducteurProperties createTraducteurProperties(final V3DTraducteurProperties properties)
    {
        return new V3DTraducteurProperties(properties.getOpacity(), properties.getColor(), properties.isDelayLawsVisible());
    }

    @Override
    protected void stateChangedIntern(final V3DDecoupageState oldState, final V3DDecoupageState newState)
    {
        // Any state change rebuilds everything. For example, going from MonoEllipse to
        // MultiRectangle drops the ellipse and adds the multi-rectangle and its labels.
        resetChild();
    }

    // Retourne le premier objet fils géré par ce conteneur.
    private IV3DObjectVTK<?, ? extends AV3DPropertiesWithColor> getChild()
    {
        // Index 0 is returned whenever any child exists, so in the MultiRectangle case this is the
        // multi-rectangle, not the label list.
        if (getNumberOfObjects() > 0)
        {
            return getV3DObject(0);
        }

        return null;
    }

    /**
     * Propagation des modifications de la couleur et de la visibilité des lois de retard sur les données géométriques (V3dObject)
     */
    @Override
    protected void processOtherPropertiesEvents(final PropertyChangeEvent event)
    {
        super.processOtherPropertiesEvents(event);

        IV3DObjectVTK<?, ? extends AV3DPropertiesWithColor> child = getChild();
        if (child == null)
            return;

        if (event.getPropertyName().equals("V3d_color_changed"))
        {
            ((AV3DPropertiesWithColor) child.getProperties()).setColor(getProperties().getColor());
        }
        else if (event.getPropertyName().equals("V3d_delay_laws_visible_changed"))
        {
            AV3DPropertiesWithColor properties = child.getProperties();
            // Only a child whose properties are V3DTraducteurProperties, such as the
            // multi-rectangle, takes the flag; mono shapes are skipped.
            if (properties instanceof V3DTraducteurProperties)
            {
                ((V3DTraducteurProperties) properties).setDelayLawsVisible(getProperties().isDelayLawsVisible());
            }
        }
    }

    /**
     * Propagation des modifications de propriétés de l'objet géré
     */
    @Override
    protected void processChildEvent(final PropertyChangeEvent evt)
    {
        // Only events from this container's own children update its properties. The new value must
        // match the property name (a non-null Double, a V3DColorRGB or a non-null Boolean), or the
        // cast or unboxing fails.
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

        // Every event, from a child or not, still reaches the base class after the local update.
        super.processChildEvent(evt);
    }
}
