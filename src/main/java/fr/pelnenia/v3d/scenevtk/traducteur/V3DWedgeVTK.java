/*
 * Builds and keeps at most one VTK child for a wedge, chosen from the wedge shape: a plane or a
 * cylindrical wedge, each given a state node made by the wedge's own state node. When the wedge
 * state changes, the old child is detached, released and replaced. Colour set on this container is
 * pushed down to the child, while colour and opacity changes coming from the child are copied up
 * into this container's properties.
 */
package fr.pelnenia.v3d.scenevtk.traducteur;

import java.beans.PropertyChangeEvent;

import fr.pelnenia.v3d.base.objects.vtk.AV3DObjectVTKContainer;
import fr.pelnenia.v3d.base.objects.vtk.IV3DObjectVTK;
import fr.pelnenia.v3d.base.properties.V3DPropertiesWithColor;
import fr.pelnenia.v3d.scene.traducteur.statenodes.IV3DWedgeStateNode;
import fr.pelnenia.v3d.scene.traducteur.states.V3DWedgeState;
import fr.pelnenia.v3d.util.V3DColorRGB;

/**
 * Holds at most one child, the plane or cylindrical wedge that the wedge shape chooses, and passes
 * colour changes both ways between the child and itself.
 */
public final class V3DWedgeVTK extends AV3DObjectVTKContainer<V3DWedgeState, V3DPropertiesWithColor, IV3DObjectVTK<?, V3DPropertiesWithColor>> {

    private IV3DObjectVTK<?, V3DPropertiesWithColor> child;

    public V3DWedgeVTK(IV3DWedgeStateNode stateNode, V3DPropertiesWithColor properties) {
        super(stateNode, properties);
        // Runs from the constructor, so the child exists as soon as the container does; with a
        // null state no child is made.
        createChild();
    }

    private void createChild() {
        IV3DWedgeStateNode stateNode = (IV3DWedgeStateNode) getStateNode();
        V3DWedgeState state = stateNode.getState();
        if (state == null) {
            return;
        }
        // The child gets its own properties object, seeded with this container's opacity and
        // colour, so later changes have to be relayed by the event handlers below.
        V3DPropertiesWithColor properties = new V3DPropertiesWithColor(getProperties().getOpacity(), getProperties().getColor());
        switch (state.getShape()) {
            case Plan:
                child = new V3DPlaneWedgeVTK(stateNode.createPlaneWedgeStateNode(), properties);
                break;
            case Cylindrique:
                child = new V3DCylindricalWedgeVTK(stateNode.createCylindricalWedgeStateNode(), properties);
                break;
            default:
                return;
        }
        addV3DObjectIntern(child);
    }

    @Override
    protected void stateChangedIntern(V3DWedgeState oldState, V3DWedgeState newState) {
        // The child is removed from the container before it is released, then a new child is built
        // from the current state, even when the shape is unchanged.
        if (child != null) {
            removeV3DObjectIntern(child);
            child.releaseResources();
            child = null;
        }
        createChild();
    }

    @Override
    protected void processOtherPropertiesEvents(PropertyChangeEvent evt) {
        super.processOtherPropertiesEvents(evt);
        // Only colour is pushed down to the child here; opacity is not relayed by this handler.
        if (child != null && evt.getPropertyName().equals("V3d_color_changed")) {
            child.getProperties().setColor(getProperties().getColor());
        }
    }

    @Override
    protected void processChildEvent(PropertyChangeEvent evt) {
        if (isChild(evt.getSource())) {
            if (evt.getPropertyName().equals("V3d_opacity_changed")) {
                // The child's new opacity or colour becomes this container's own, so the two stay
                // aligned whichever side was changed.
                getProperties().setOpacity((Double) evt.getNewValue());
            } else if (evt.getPropertyName().equals("V3d_color_changed")) {
                getProperties().setColor((V3DColorRGB) evt.getNewValue());
            }
        }
        super.processChildEvent(evt);
    }
}
