/*
 * Draws angular dimension states as V3DAngularDimensionVTK children and turns them all on or off
 * by view type whenever the renderer context changes. Standard view shows every child, Section and
 * Cao2DEditor hide every child, and any other view type throws UnsupportedOperationException.
 * Visibility is reapplied on every context change, with no memory of the previous view type.
 */
package fr.pelnenia.impact.v3d.vtk.specimen;

import fr.pelnenia.impact.v3d.statenodes.specimen.IV3DSpecimenAngularDimensionListStateNode;
import fr.pelnenia.impact.v3d.states.dimension.V3DAngularDimensionState;
import fr.pelnenia.impact.v3d.states.specimen.V3DSpecimenAngularDimensionListState;
import fr.pelnenia.impact.v3d.vtk.dimensions.V3DAngularDimensionVTK;
import fr.pelnenia.v3d.base.objects.EContextSource;
import fr.pelnenia.v3d.base.objects.vtk.AV3DListOfObjectsVTK3D_2;
import fr.pelnenia.v3d.base.properties.V3DPropertiesWithColor;
import fr.pelnenia.v3d.base.states.IV3DStateNode;
import fr.pelnenia.v3d.data.ViewType;

public class V3DSpecimenAngularDimensionListVTK extends
        AV3DListOfObjectsVTK3D_2<V3DAngularDimensionState, V3DSpecimenAngularDimensionListState, V3DAngularDimensionVTK, V3DPropertiesWithColor>
{
    public V3DSpecimenAngularDimensionListVTK(IV3DSpecimenAngularDimensionListStateNode stateNode, V3DPropertiesWithColor properties)
    {
        super(stateNode, properties);
        // Renderer changes drive contextSourceChanged, which is the only place this class sets
        // child visibility.
        listenToContextSource(EContextSource.Renderer, false);
        init(); // Very important to call init at the end of the constructor!!
    }

    public V3DSpecimenAngularDimensionListVTK(IV3DSpecimenAngularDimensionListStateNode stateNode)
    {
        this(stateNode, new V3DPropertiesWithColor(null));
    }

    @Override
    protected V3DAngularDimensionVTK createObject(IV3DStateNode<V3DAngularDimensionState> stateNode)
    {
        return new V3DAngularDimensionVTK(stateNode);
    }
    
    @Override
    protected void contextSourceChanged(EContextSource source) {
    	// The base handling runs first, and the loops below then set visibility only on the
    	// children that exist at this call.
    	super.contextSourceChanged(source);
        ViewType viewType = getContext().getViewTypeNode().getValue();
        switch (viewType) {
        case Standard:
        	for(int i=0; i<this.getNumberOfObjects(); i++){
        		this.getV3DObject(i).setVisible(true);
        	}
        	break;
        case Section:
        case Cao2DEditor:
        	for(int i=0; i<this.getNumberOfObjects(); i++){
        		this.getV3DObject(i).setVisible(false);
        	}
        	break;
        default:
        	throw new UnsupportedOperationException();
    	}
    }
}
