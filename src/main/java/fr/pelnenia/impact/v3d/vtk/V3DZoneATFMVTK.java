/*
 * Holds one child renderer for each zone dimension (0D to 3D) and keeps only the one matching the
 * state's type attached to the container. The constructor builds all four from the initial state's
 * sub-states, then selects the visible one. State changes flow down to every child. Edits made
 * inside a child flow back up as a rebuilt container state. Picking tests the whole container as
 * one prop.
 */
package fr.pelnenia.impact.v3d.vtk;

import fr.pelnenia.v3d.base.objects.vtk.AV3DObjectVTKContainer3D;
import fr.pelnenia.v3d.base.objects.vtk.IV3DObjectVTK3D;
import fr.pelnenia.v3d.base.properties.V3DBasicManipProperties;
import fr.pelnenia.v3d.base.properties.V3DPropertiesWithColor;
import fr.pelnenia.v3d.base.properties.V3DStandardProperties;
import fr.pelnenia.v3d.base.services.IPickable;
import fr.pelnenia.v3d.basevtk.panel.IV3DPickingContextVTK;
import fr.pelnenia.v3d.panel.PickingPriority;
import fr.pelnenia.v3d.panel.vtk.PickingInfo;
import fr.pelnenia.v3d.util.V3DColorRGB;
import fr.pelnenia.zonepanel.v3d.objects.states.V3DZone0DState;
import fr.pelnenia.zonepanel.v3d.objects.states.V3DZone1DState;
import fr.pelnenia.zonepanel.v3d.objects.states.V3DZone2DState;
import fr.pelnenia.zonepanel.v3d.objects.states.V3DZone3DState;
import fr.pelnenia.zonepanel.v3d.objects.states.V3DZoneState;
import fr.pelnenia.zonepanel.v3d.objects.vtk.V3DZone0DVTK;
import fr.pelnenia.zonepanel.v3d.objects.vtk.V3DZone1DVTK;
import fr.pelnenia.zonepanel.v3d.objects.vtk.V3DZone3DVTK;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;

public class V3DZoneATFMVTK extends AV3DObjectVTKContainer3D<V3DZoneState, V3DBasicManipProperties, IV3DObjectVTK3D<? , ?>>{

	/**
	 * All four children live as long as the container; only their membership in it changes with
	 * the type.
	 */
	private final V3DZone0DVTK zone0D;
	private final V3DZone1DVTK zone1D;
	private final V3DImpactZone2DVTK zone2D;
	private final V3DZone3DVTK zone3D;

	public V3DZoneATFMVTK(V3DZoneState state, V3DBasicManipProperties properties, V3DColorRGB color) {
		super(state, properties);

		// Without a state, each child is built with a null sub-state.
		zone0D = new V3DZone0DVTK(state==null?null:state.getZone0D());
		zone1D = new V3DZone1DVTK(state==null?null:state.getZone1D());
		// The 2D child gets visible color properties built from the constructor's color argument.
		zone2D = new V3DImpactZone2DVTK(state==null?null:state.getZone2D(), createColorProperties(color));
		// The 3D child's opacity is copied from the container's properties at construction time.
		zone3D = new V3DZone3DVTK(state==null?null:state.getZone3D(),createProperties());

		updateType();
	}

	private V3DStandardProperties createProperties(){
		return new V3DStandardProperties(getProperties().getOpacity());
	}

	private V3DPropertiesWithColor createColorProperties(V3DColorRGB color){
		return new V3DPropertiesWithColor(true, color);
	}

	@Override
	protected void stateChangedIntern(V3DZoneState oldState, V3DZoneState newState) {
		// Membership is recomputed only on a type change, but every child, attached or not,
		// receives its new sub-state; newState is dereferenced unchecked, so it must not be null
		// here.
		if(oldState==null || oldState.getType()!=newState.getType()){
			updateType();
		}
		zone0D.setState(newState.getZone0D());
		zone1D.setState(newState.getZone1D());
		zone2D.setState(newState.getZone2D());
		zone3D.setState(newState.getZone3D());
	}

	protected void updateOpacityIntern() {
		zone0D.setOpacity(getOpacity());
		zone1D.setOpacity(getOpacity());
		zone2D.setOpacity(getOpacity());
		zone3D.setOpacity(getOpacity());
	}

	private void updateType(){
		// A null state detaches every child; a type matching none of the four branches leaves
		// membership as it was.
		if(getState()==null){//null state
			removeV3DObjectIntern(zone0D);
			removeV3DObjectIntern(zone1D);
			removeV3DObjectIntern(zone2D);
			removeV3DObjectIntern(zone3D);
		}else if(getState().getType()==V3DZoneState.Type.ZONE0D){//zone0D
			addV3DObjectIntern(zone0D);
			removeV3DObjectIntern(zone1D);
			removeV3DObjectIntern(zone2D);
			removeV3DObjectIntern(zone3D);
		}else if(getState().getType()==V3DZoneState.Type.ZONE1D){//zone1D
			removeV3DObjectIntern(zone0D);
			addV3DObjectIntern(zone1D);
			removeV3DObjectIntern(zone2D);
			removeV3DObjectIntern(zone3D);
		}else if(getState().getType()==V3DZoneState.Type.ZONE2D){//zone2D
			removeV3DObjectIntern(zone0D);
			removeV3DObjectIntern(zone1D);
			addV3DObjectIntern(zone2D);
			removeV3DObjectIntern(zone3D);
		}else if (getState().getType()==V3DZoneState.Type.ZONE3D){//zone3D
			removeV3DObjectIntern(zone0D);
			removeV3DObjectIntern(zone1D);
			removeV3DObjectIntern(zone2D);
			addV3DObjectIntern(zone3D);
		}

	}

	@Override
	protected void processChildStateChangedEvent(PropertyChangeEvent evt) {
		// The event source is matched by identity against the child instances, and the matching
		// sub-state replaces its slot in a rebuilt container state; the superclass handler then
		// runs for every event, matched or not.
		if(evt.getSource()==zone0D){
			setState(getState().getStateWithNewZone0D(zone0D.getState()));
		}else if(evt.getSource()==zone1D){
			setState(getState().getStateWithNewZone1D(zone1D.getState()));
		}else if(evt.getSource()==zone2D){
			setState(getState().getStateWithNewZone2D(zone2D.getState()));
		}else if (evt.getSource()==zone3D){
			setState(getState().getStateWithNewZone3D(zone3D.getState()));
		}
		super.processChildStateChangedEvent(evt);
	}

	@Override
	public PickingInfo[] getPickingInfos(IV3DPickingContextVTK context) {
		// Invisible or stateless containers report no picks.
		if(isVisible() && getState() != null){
			List<PickingInfo> lsInfos = new ArrayList<>();

			//picking de l'apparence globale
			IV3DPickingContextVTK.PickedState pickedState = context.pick(getVtkProp3D(), true);

			// A selected container is reported even when the pick misses, carrying whatever
			// distance the picked state holds.
			if(getProperties().isSelected() || pickedState.isPicked){
				IPickable pickable = getDefaultPickable();
				PickingInfo info = new PickingInfo(pickable, PickingPriority.HIGH, pickedState.distance);
				lsInfos.add(info);
			}
			return lsInfos.toArray(new PickingInfo[lsInfos.size()]);
		}
		return new PickingInfo[]{};
	}

	

}
