/*
 * Draws dimension states as V3DDimensionVTK children and shows or hides them all by view type on
 * renderer context changes. Standard view shows them, while Section and Cao2DEditor hide them.
 * Unlike the angular list, it acts only when the view type differs from the last one it applied,
 * so repeated renderer events in the same view leave visibility alone.
 */
package fr.pelnenia.impact.v3d.vtk.specimen;

import fr.pelnenia.impact.v3d.statenodes.dimension.IV3DDimensionListStateNode;
import fr.pelnenia.impact.v3d.states.dimension.V3DDimensionListState;
import fr.pelnenia.impact.v3d.states.dimension.V3DDimensionState;
import fr.pelnenia.impact.v3d.vtk.dimensions.V3DDimensionVTK;
import fr.pelnenia.v3d.base.objects.EContextSource;
import fr.pelnenia.v3d.base.objects.vtk.AV3DListOfObjectsVTK3D_2;
import fr.pelnenia.v3d.base.properties.V3DPropertiesWithColor;
import fr.pelnenia.v3d.base.properties.V3DStandardProperties;
import fr.pelnenia.v3d.base.states.IV3DStateNode;
import fr.pelnenia.v3d.data.ViewType;

public class V3DSpecimenDimensionListVTK extends
        AV3DListOfObjectsVTK3D_2<V3DDimensionState, V3DDimensionListState, V3DDimensionVTK, V3DPropertiesWithColor>
{	
	/**
	 * Starts at Standard, so a context change while still in Standard view does nothing and
	 * children keep the visibility they were created with.
	 */
	private ViewType previousViewType = ViewType.Standard;

    public V3DSpecimenDimensionListVTK(IV3DDimensionListStateNode stateNode, V3DPropertiesWithColor properties)
    {
        super(stateNode, properties);
        listenToContextSource(EContextSource.Renderer, false);
        init(); // Very important to call init at the end of the constructor!!
    }

    public V3DSpecimenDimensionListVTK(IV3DDimensionListStateNode stateNode)
    {
        this(stateNode, new V3DPropertiesWithColor(null));
    }

    @Override
    protected V3DDimensionVTK createObject(IV3DStateNode<V3DDimensionState> stateNode)
    {
        // Each dimension gets its own new V3DStandardProperties instead of this list's color
        // properties.
        return new V3DDimensionVTK(stateNode, new V3DStandardProperties());
    }
    
    @Override
    protected void contextSourceChanged(EContextSource source) {
    	super.contextSourceChanged(source);
    	toggleVisibility();
    }
    
    private void toggleVisibility() {
        ViewType viewType = getContext().getViewTypeNode().getValue();
        // Only a transition between view types changes visibility, so children added later in the
        // same view are not touched until the view type changes again.
        if(previousViewType != viewType) {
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
            // Recorded only after the switch succeeds; an unsupported view type throws first and
            // leaves the previous value in place.
            previousViewType = viewType;
        }
    }
}
