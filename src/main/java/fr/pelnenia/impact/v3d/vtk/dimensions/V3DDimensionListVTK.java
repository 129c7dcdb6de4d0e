/*
 * Keeps a VTK list of dimension objects in step with a dimension list state node, turning each
 * dimension state the base list class hands to createObject into a V3DDimensionVTK with its own
 * standard properties.
 */
package fr.pelnenia.impact.v3d.vtk.dimensions;

import fr.pelnenia.impact.v3d.statenodes.dimension.IV3DDimensionListStateNode;
import fr.pelnenia.impact.v3d.states.dimension.V3DDimensionListState;
import fr.pelnenia.impact.v3d.states.dimension.V3DDimensionState;
import fr.pelnenia.v3d.base.objects.vtk.AV3DListOfObjectsVTK3D_2;
import fr.pelnenia.v3d.base.properties.V3DPropertiesWithColor;
import fr.pelnenia.v3d.base.properties.V3DStandardProperties;
import fr.pelnenia.v3d.base.states.IV3DStateNode;

public class V3DDimensionListVTK extends AV3DListOfObjectsVTK3D_2<V3DDimensionState, V3DDimensionListState, V3DDimensionVTK, V3DPropertiesWithColor>
{

	public V3DDimensionListVTK(final IV3DDimensionListStateNode stateNode, final V3DPropertiesWithColor properties)
	{
		super(stateNode, properties);
		// Runs after the base constructor has stored the node and properties.
		init();
	}

	public V3DDimensionListVTK(final IV3DDimensionListStateNode stateNode)
	{
		// Without given properties, color properties built from null are used.
		this(stateNode, new V3DPropertiesWithColor(null));
	}

	@Override
	protected V3DDimensionVTK createObject(final IV3DStateNode<V3DDimensionState> stateNode)
	{
		return new V3DDimensionVTK(stateNode, new V3DStandardProperties());
	}
}
