/*
 * Shows a 2D zone through a plain-square VTK object. Each zone state is turned into a square state
 * from its frame, its X and Y sizes and the properties' color. This happens once at construction
 * and again on every state change.
 */
package fr.pelnenia.impact.v3d.vtk;

import fr.pelnenia.v3d.base.objects.vtk.AV3DObjectVTKProxy3D;
import fr.pelnenia.v3d.base.properties.V3DPropertiesWithColor;
import fr.pelnenia.v3d.objects.box.V3DSquareState;
import fr.pelnenia.zonepanel.v3d.objects.states.V3DZone2DState;

public class V3DImpactZone2DVTK
extends AV3DObjectVTKProxy3D<V3DZone2DState, V3DPropertiesWithColor, V3DImpactPlainSquareVTK> {
	public V3DImpactZone2DVTK(V3DZone2DState state, V3DPropertiesWithColor properties) {
		super(state, properties);
		
		setSourceIntern(new V3DImpactPlainSquareVTK(createSquareState(state), properties));
	}
	
	private V3DSquareState createSquareState(V3DZone2DState state) {
		// A null zone state gives a null square state, which is passed on to the square as is.
		if((state==null)){
			return null;
		}
		V3DPropertiesWithColor v3dPropertiesWithColor = getProperties(); 
		// Both color arguments are the same properties color, and the fifth flag is the negation
		// of `isZoneAthena`.
		return new V3DSquareState(state.getRepere(), state.getDimX(), state.getDimY(), true, !state.isZoneAthena(), v3dPropertiesWithColor.getColor(), v3dPropertiesWithColor.getColor());
	}
	
	@Override
	protected void stateChangedIntern(V3DZone2DState oldState, V3DZone2DState newState) {
		getSource().setState(createSquareState(newState));
	}
}
