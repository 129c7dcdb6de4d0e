/*
 * Displays a zone through one of four child objects, chosen by the type in the zone state. All
 * four children are built up front from the matching sub-states, and updateType keeps exactly one
 * of them attached, or none when the state is null. Every state change forwards each sub-state to
 * its child, even the detached ones. In the other direction, a state change coming from a child is
 * folded back into this object's state. Picking reports the zone when it is selected or hit.
 */
package fr.pelnenia.zonepanel.v3d.objects.vtk;

import fr.pelnenia.v3d.base.objects.vtk.AV3DObjectVTKContainer3D;
import fr.pelnenia.v3d.base.objects.vtk.IV3DObjectVTK3D;
import fr.pelnenia.v3d.base.properties.V3DBasicManipProperties;
import fr.pelnenia.v3d.base.properties.V3DStandardProperties;
import fr.pelnenia.v3d.base.services.IPickable;
import fr.pelnenia.v3d.basevtk.panel.IV3DPickingContextVTK;
import fr.pelnenia.v3d.panel.PickingPriority;
import fr.pelnenia.v3d.panel.vtk.PickingInfo;
import fr.pelnenia.zonepanel.v3d.objects.states.V3DZoneState;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;

/**
 * Représentation d'une zone. L'objet varie selon le type de la zone :
 * <br> {@link V3DZone0DVTK} pour une zone de dimension 0D</br>
 * <br> {@link V3DZone1DVTK} pour une zone de dimension 1D</br>
 * <br> {@link V3DZone2DVTK} pour une zone de dimension 2D</br>
 * <br> {@link V3DZone3DVTK} pour une zone de dimension 3D</br>
 * @see V3DZoneState
 */
public final class V3DZoneVTK extends AV3DObjectVTKContainer3D<V3DZoneState, V3DBasicManipProperties, IV3DObjectVTK3D<?, ?>>
{
    private final V3DZone0DVTK zone0D;
    private final V3DZone1DVTK zone1D;
    private final V3DZone2DVTK zone2D;
    private final V3DZone3DVTK zone3D;

    /**
     * Constructeur.
     * @param state état d'origine pour construire l'objet.
     * @param properties les propriétés pour l'objet.
     */
    public V3DZoneVTK(V3DZoneState state, V3DBasicManipProperties properties)
    {
        super(state, properties);
        // With a null state, each child is built with a null sub-state.
        this.zone0D = new V3DZone0DVTK(state == null ? null : state.getZone0D());
        this.zone1D = new V3DZone1DVTK(state == null ? null : state.getZone1D());
        // createProperties reads getProperties(), so it relies on the properties already set by
        // the super constructor.
        this.zone2D = new V3DZone2DVTK(state == null ? null : state.getZone2D(), createProperties());
        this.zone3D = new V3DZone3DVTK(state == null ? null : state.getZone3D(), createProperties());
        updateType();
    }

    // On conserve seulement l'opacité pour les propriétés de chaque zone, donc on aura une couleur par défaut
    private V3DStandardProperties createProperties()
    {
        // Only the opacity is copied, so the 2D and 3D children fall back to their default
        // colours.
        return new V3DStandardProperties(getProperties().getOpacity());
    }

    @Override
    protected void stateChangedIntern(V3DZoneState oldState, V3DZoneState newState)
    {
        // newState must be non-null, because its sub-states are read below. The attached child is
        // swapped only when there was no previous state or the type differs. All four children
        // still receive their sub-states, so a child that is attached later already shows current
        // data.
        if(oldState == null || oldState.getType() != newState.getType())
            updateType();
        this.zone0D.setState(newState.getZone0D());
        this.zone1D.setState(newState.getZone1D());
        this.zone2D.setState(newState.getZone2D());
        this.zone3D.setState(newState.getZone3D());
    }

    @Override
    protected void updateOpacityIntern()
    {
        // Opacity also goes to detached children, so a child that is attached later matches the
        // current opacity.
        this.zone0D.setOpacity(getOpacity());
        this.zone1D.setOpacity(getOpacity());
        this.zone2D.setOpacity(getOpacity());
        this.zone3D.setOpacity(getOpacity());
    }

    private void updateType()
    {
        // Each branch attaches the child matching the type and detaches the other three. For
        // example, ZONE2D leaves only zone2D attached. A null state detaches all four, and a type
        // outside these four leaves the attachments unchanged.
        if(getState() == null)
        {
            removeV3DObjectIntern(this.zone0D);
            removeV3DObjectIntern(this.zone1D);
            removeV3DObjectIntern(this.zone2D);
            removeV3DObjectIntern(this.zone3D);
        }
        else if(getState().getType() == V3DZoneState.Type.ZONE0D)
        {
            addV3DObjectIntern(this.zone0D);
            removeV3DObjectIntern(this.zone1D);
            removeV3DObjectIntern(this.zone2D);
            removeV3DObjectIntern(this.zone3D);
        }
        else if(getState().getType() == V3DZoneState.Type.ZONE1D)
        {
            removeV3DObjectIntern(this.zone0D);
            addV3DObjectIntern(this.zone1D);
            removeV3DObjectIntern(this.zone2D);
            removeV3DObjectIntern(this.zone3D);
        }
        else if(getState().getType() == V3DZoneState.Type.ZONE2D)
        {
            removeV3DObjectIntern(this.zone0D);
            removeV3DObjectIntern(this.zone1D);
            addV3DObjectIntern(this.zone2D);
            removeV3DObjectIntern(this.zone3D);
        }
        else if(getState().getType() == V3DZoneState.Type.ZONE3D)
        {
            removeV3DObjectIntern(this.zone0D);
            removeV3DObjectIntern(this.zone1D);
            removeV3DObjectIntern(this.zone2D);
            addV3DObjectIntern(this.zone3D);
        }
    }

    /**
     * When the event comes from one of the four children, this object's state is rebuilt with that
     * child's new sub-state through the matching getStateWithNewZone method. This needs getState()
     * to be non-null. Events from any other source skip straight to the base handling.
     */
    @Override
    protected void processChildStateChangedEvent(PropertyChangeEvent evt)
    {
        // Changement d'état possible seulement pour une zone contenue dans celle-ci
        if(evt.getSource() == this.zone0D)
            setState(getState().getStateWithNewZone0D(this.zone0D.getState()));
        else if(evt.getSource() == this.zone1D)
            setState(getState().getStateWithNewZone1D(this.zone1D.getState()));
        else if(evt.getSource() == this.zone2D)
            setState(getState().getStateWithNewZone2D(this.zone2D.getState()));
        else if(evt.getSource() == this.zone3D)
            setState(getState().getStateWithNewZone3D(this.zone3D.getState()));
        // The base handling runs after this object's own state has been updated.
        super.processChildStateChangedEvent(evt);
    }

    @Override
    public PickingInfo[] getPickingInfos(IV3DPickingContextVTK context)
    {
        // A hidden zone or a zone without state is never reported and returns an empty array.
        if (isVisible() && getState() != null)
        {
            List<PickingInfo> lsInfos = new ArrayList<>();
            IV3DPickingContextVTK.PickedState pickedState = context.pick(getVtkProp3D(), true);
            // A selected zone is reported even when the pick misses it, using the distance
            // returned by the pick.
            if (getProperties().isSelected() || pickedState.isPicked)
            {
                IPickable pickable = getDefaultPickable();
                // At most one entry is produced, with HIGH priority and the default pickable.
                PickingInfo info = new PickingInfo(pickable, PickingPriority.HIGH, pickedState.distance);
                lsInfos.add(info);
            }
            return lsInfos.toArray(new PickingInfo[lsInfos.size()]);
        }
        return new PickingInfo[0];
    }
}
