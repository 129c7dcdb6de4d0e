/*
 * State node over V3DWedgeState that creates a child node typed to one of the two wedge shapes:
 * the plane wedge state or the cylindrical wedge state.
 */
package fr.pelnenia.v3d.scene.traducteur.statenodes;

import fr.pelnenia.v3d.base.states.IV3DStateNode;
import fr.pelnenia.v3d.scene.traducteur.states.V3DCylindricalWedgeState;
import fr.pelnenia.v3d.scene.traducteur.states.V3DPlaneWedgeState;
import fr.pelnenia.v3d.scene.traducteur.states.V3DWedgeState;

public interface IV3DWedgeStateNode extends IV3DStateNode<V3DWedgeState>
{
	public IV3DStateNode<V3DPlaneWedgeState> createPlaneWedgeStateNode();
	public IV3DStateNode<V3DCylindricalWedgeState> createCylindricalWedgeStateNode();

}
