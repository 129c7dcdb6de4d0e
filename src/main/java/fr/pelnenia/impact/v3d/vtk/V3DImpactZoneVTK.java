/*
 * A container whose 2D-zone child is attached only while the zone state's type is `ZONE2D`. Other
 * types, or a null state, detach it. The child is always built and always receives the 2D part of
 * the state, or null. Type changes or null transitions trigger `updateType`.
 */
package fr.pelnenia.impact.v3d.vtk;

import fr.pelnenia.v3d.base.objects.vtk.AV3DObjectVTKContainer;
import fr.pelnenia.v3d.base.objects.vtk.IV3DObjectVTK;
import fr.pelnenia.v3d.base.properties.V3DStandardProperties;
import fr.pelnenia.v3d.base.states.IV3DStateNode;
import fr.pelnenia.v3d.util.V3DColorRGB;
import fr.pelnenia.zonepanel.v3d.objects.states.V3DZoneState;
import fr.pelnenia.zonepanel.v3d.objects.vtk.V3DZone2DVTK;

public final class V3DImpactZoneVTK extends AV3DObjectVTKContainer<V3DZoneState, V3DStandardProperties, IV3DObjectVTK<?,?>> {

	private final V3DZone2DVTK zone;

	public V3DImpactZoneVTK(final IV3DStateNode<V3DZoneState> stateNode, final V3DStandardProperties properties,final V3DColorRGB colorX,final V3DColorRGB colorY) {
		super(stateNode, properties);
		// The child is created even when the state is null or not 2D, so it can be attached later
		// without being rebuilt.
		zone = new V3DZone2DVTK(stateNode.getState()==null?null:stateNode.getState().getZone2D(), properties,colorX,colorY);
		// Only a 2D state attaches the child at construction.
		if (stateNode.getState()!=null && stateNode.getState().getType()==V3DZoneState.Type.ZONE2D)
			addV3DObjectIntern(zone);
	}

	@Override
	protected void stateChangedIntern(V3DZoneState oldState, V3DZoneState newState) {
		// `updateType` runs only when the type can change, meaning either state is null or the two
		// types differ.
		if (oldState==null || newState==null || oldState.getType() != newState.getType())
			updateType();
		// The child is updated even while detached, so it already shows current data when
		// `updateType` attaches it again.
		zone.setState(newState==null?null:newState.getZone2D());
	}
	
	protected void updateOpacityIntern() {
		zone.setOpacity(getOpacity());
		zone.setOpacity(getOpacity());
		zone.setOpacity(getOpacity());
		zone.setOpacity(getOpacity());
	}

	/**
	 * `ZONE2D` attaches the child; null, `ZONE0D`, `ZONE1D` and `ZONE3D` detach it.
	 */
	private void updateType() {
		if (getState()==null) {
			removeV3DObjectIntern(zone);
		}
		else if (getState().getType()==V3DZoneState.Type.ZONE0D) {
			removeV3DObjectIntern(zone);
		}
		else if (getState().getType()==V3DZoneState.Type.ZONE1D) {
			removeV3DObjectIntern(zone);
		}
		else if (getState().getType()==V3DZoneState.Type.ZONE2D) {
			addV3DObjectIntern(zone);
		}
		else if (getState().getType()==V3DZoneState.Type.ZONE3D) {
			removeV3DObjectIntern(zone);
		}
	}
}
