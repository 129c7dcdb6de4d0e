/*
 * Wraps a single ATFM zone VTK object in a container and forwards state changes, opacity and
 * bounds to it. The child gets its own properties, built from the container's opacity, plus the
 * color passed in.
 */
package fr.pelnenia.impact.v3d.vtk;

import fr.pelnenia.v3d.base.objects.vtk.AV3DObjectVTKContainer;
import fr.pelnenia.v3d.base.objects.vtk.IV3DObjectVTK;
import fr.pelnenia.v3d.base.properties.V3DBasicManipProperties;
import fr.pelnenia.v3d.base.states.IV3DStateNode;
import fr.pelnenia.v3d.util.V3DColorRGB;
import fr.pelnenia.zonepanel.v3d.objects.states.V3DZoneState;

public final class V3DImpactZoneAtfmVTK extends AV3DObjectVTKContainer<V3DZoneState, V3DBasicManipProperties, IV3DObjectVTK<?,?>> {

	private final V3DZoneATFMVTK zone;

	public V3DImpactZoneAtfmVTK(final IV3DStateNode<V3DZoneState> stateNode, final V3DBasicManipProperties properties,final V3DColorRGB color) {
		super(stateNode, properties);
		zone = new V3DZoneATFMVTK(stateNode.getState(), new V3DBasicManipProperties(properties.getOpacity()), color);
		addV3DObjectIntern(zone);
	}

	@Override
	public void releaseResources() {
		super.releaseResources();
		// After the parent's release, the state node passed at construction is closed as well.
		getStateNode().close();
	}

	@Override
	protected void stateChangedIntern(V3DZoneState oldState, V3DZoneState newState) {
		zone.setState(newState);
	}
	
	protected void updateOpacityIntern() {
		// Opacity changes on the container are passed down to the single child.
		zone.setOpacity(getOpacity());
	}
	
	protected double[] getBoundsIntern() {
		// Bounds come entirely from the child zone.
		return zone.getBounds();
	}
}
