/*
 * Holds at most one child object that renders the state, chosen by the state's type: mono
 * rectangle, mono ellipse or multi rectangle, each built on a child state node created by the
 * state node. Any state change removes and releases the current child and builds a new one. Colour
 * and delay-law visibility set on this container are pushed down to the child. Opacity, colour and
 * visibility changes raised by the child are copied back into the container's properties.
 */
package fr.pelnenia.v3d.scenevtk.traducteur;

import fr.pelnenia.v3d.base.objects.vtk.AV3DObjectVTKContainer;
import fr.pelnenia.v3d.base.objects.vtk.IV3DObjectVTK;
import fr.pelnenia.v3d.base.properties.AV3DPropertiesWithColor;
import fr.pelnenia.v3d.base.properties.V3DPropertiesWithColor;
import fr.pelnenia.v3d.scene.traducteur.properties.V3DTraducteurProperties;
import fr.pelnenia.v3d.scene.traducteur.statenodes.IV3DDecoupageStateNode;
import fr.pelnenia.v3d.scene.traducteur.states.V3DDecoupageState;
import fr.pelnenia.v3d.util.V3DColorRGB;

import java.beans.PropertyChangeEvent;

public final class V3DDecoupageVTK extends AV3DObjectVTKContainer<V3DDecoupageState, V3DTraducteurProperties, IV3DObjectVTK<?, ? extends AV3DPropertiesWithColor>> {

    private static final V3DColorRGB defaultColor = new V3DColorRGB(0.7, 0.7, 0.0);

    /**
     * At most one of these is non-null at a time, the one matching the current type.
     */
    private V3DDecoupageMonoRectangleVTK decoupageMonoRectangle;
    private V3DDecoupageMonoEllipseVTK decoupageMonoEllipse;
    private V3DDecoupageMultiRectangleVTK decoupageMultiRectangle;

    public V3DDecoupageVTK(IV3DDecoupageStateNode _stateNode) {
        this(_stateNode, new V3DTraducteurProperties(defaultColor, false));
    }

    public V3DDecoupageVTK(IV3DDecoupageStateNode _stateNode, V3DTraducteurProperties _properties) {
        super(_stateNode, _properties);
        // The child is built from the state present at construction; a null state or an unmatched
        // type leaves the container empty.
        createChild();
    }

    private void createChild() {
        IV3DDecoupageStateNode stateNode = (IV3DDecoupageStateNode) getStateNode();
        V3DDecoupageState state = stateNode.getState();
        if (state == null) {
            return;
        }

        // Only the multi-rectangle child gets traducteur properties carrying delay visibility; the
        // mono children get plain colour properties.
        switch (state.getTypeDecoupqge()) {
            case MonoRectangle:
                decoupageMonoRectangle = new V3DDecoupageMonoRectangleVTK(stateNode.createDecoupageMonoRectangleNode(), createColorProperties(getProperties()));
                addV3DObjectIntern(decoupageMonoRectangle);
                break;

            case MonoEllipse:
                decoupageMonoEllipse = new V3DDecoupageMonoEllipseVTK(stateNode.createDecoupageMonoEllipseStateNode(), createColorProperties(getProperties()));
                addV3DObjectIntern(decoupageMonoEllipse);
                break;

            case MultiRectangle:
                decoupageMultiRectangle = new V3DDecoupageMultiRectangleVTK(stateNode.createDecoupageMultiRectangleStateNode(), createTraducteurProperties(getProperties()));
                addV3DObjectIntern(decoupageMultiRectangle);
                break;
            default:
                break;
        }
    }

    private void resetChild() {
        // Each existing child is detached from the container and its resources released before the
        // reference is cleared and a new child is built.
        if (decoupageMonoRectangle != null) {
            removeV3DObjectIntern(decoupageMonoRectangle);
            decoupageMonoRectangle.releaseResources();
            decoupageMonoRectangle = null;
        }
        if (decoupageMonoEllipse != null) {
            removeV3DObjectIntern(decoupageMonoEllipse);
            decoupageMonoEllipse.releaseResources();
            decoupageMonoEllipse = null;
        }
        if (decoupageMultiRectangle != null) {
            removeV3DObjectIntern(decoupageMultiRectangle);
            decoupageMultiRectangle.releaseResources();
            decoupageMultiRectangle = null;
        }
        createChild();
    }

    /**
     * Both helpers build new property objects from the container's values, so the child owns its
     * own properties and is kept in step through the event handlers below.
     */
    private static V3DPropertiesWithColor createColorProperties(V3DTraducteurProperties _properties) {
        return new V3DPropertiesWithColor(_properties.getOpacity(), _properties.getColor());
    }

    private static V3DTraducteurProperties createTraducteurProperties(V3DTraducteurProperties _properties) {
        return new V3DTraducteurProperties(_properties.getOpacity(), _properties.getColor(), _properties.isDelayLawsVisible());
    }

    @Override
    protected void stateChangedIntern(V3DDecoupageState _oldState, V3DDecoupageState _newState) {
        // Rebuilds on every state change, even when the type stays the same.
        resetChild();
    }

    private IV3DObjectVTK<?, ? extends AV3DPropertiesWithColor> getChild() {
        // Returns null when the container holds no child or more than one.
        if (getNumberOfObjects() == 1) {
            return getV3DObject(0);
        }
        return null;
    }

    @Override
    protected void processOtherPropertiesEvents(PropertyChangeEvent evt) {
        super.processOtherPropertiesEvents(evt);

        IV3DObjectVTK<?, ? extends AV3DPropertiesWithColor> child = getChild();
        if (child == null) {
            return;
        }

        if (evt.getPropertyName().equals("V3d_color_changed")) {
            child.getProperties().setColor(getProperties().getColor());
        } else if (evt.getPropertyName().equals("V3d_delay_laws_visible_changed")) {
            AV3DPropertiesWithColor properties = child.getProperties();
            // Only a child with traducteur properties, the multi-rectangle one, receives the
            // visibility flag.
            if (properties instanceof V3DTraducteurProperties) {
                ((V3DTraducteurProperties) properties).setDelayLawsVisible(getProperties().isDelayLawsVisible());
            }
        }
    }

    @Override
    protected void processChildEvent(PropertyChangeEvent _evt) {
        // Events from the child are mirrored into the container's properties before normal
        // child-event handling, with each new value cast to the type that property carries.
        if (isChild(_evt.getSource())) {
            if (_evt.getPropertyName().equals("V3d_opacity_changed")) {
                double opacity = (Double) _evt.getNewValue();
                getProperties().setOpacity(opacity);
            } else if (_evt.getPropertyName().equals("V3d_color_changed")) {
                V3DColorRGB color = (V3DColorRGB) _evt.getNewValue();
                getProperties().setColor(color);
            } else if (_evt.getPropertyName().equals("V3d_delay_laws_visible_changed")) {
                boolean delayLawsVisible = (Boolean) _evt.getNewValue();
                getProperties().setDelayLawsVisible(delayLawsVisible);
            }
        }
        super.processChildEvent(_evt);
    }
}
