/*
 * Draws a list of angular dimensions, one V3DAngularDimensionVTK per child state, and thins out
 * which ones are visible as the camera zooms. On each state change, every child's matrices are
 * refreshed and visibility is recomputed; a renderer context change only recomputes visibility.
 * The visibility pass hides every child and then shows an evenly spaced subset, picked through the
 * state's index map. When any are shown, the last mapped entry is among them.
 */
package fr.pelnenia.impact.v3d.vtk.dimensions;

import fr.pelnenia.impact.v3d.statenodes.dimension.IV3DWeldRayAngularDimensionListStateNode;
import fr.pelnenia.impact.v3d.states.V3DWeldRayAngularDimensionListState;
import fr.pelnenia.impact.v3d.states.dimension.V3DAngularDimensionState;
import fr.pelnenia.v3d.base.IV3DViewContext;
import fr.pelnenia.v3d.base.objects.EContextSource;
import fr.pelnenia.v3d.base.objects.vtk.AV3DListOfObjectsVTK3D_2;
import fr.pelnenia.v3d.base.properties.V3DPropertiesWithColor;
import fr.pelnenia.v3d.base.states.IV3DStateNode;
import fr.pelnenia.v3d.data.camera.CameraModel;
import fr.pelnenia.v3d.data.renderer.RendererModel;

import java.util.List;

public class V3DWeldRayAngularDimensionListVTK extends
        AV3DListOfObjectsVTK3D_2<V3DAngularDimensionState, V3DWeldRayAngularDimensionListState, V3DAngularDimensionVTK, V3DPropertiesWithColor>
{
    public V3DWeldRayAngularDimensionListVTK(IV3DWeldRayAngularDimensionListStateNode stateNode)
    {
        this(stateNode, new V3DPropertiesWithColor(null));
    }
    
    public V3DWeldRayAngularDimensionListVTK(IV3DWeldRayAngularDimensionListStateNode stateNode, V3DPropertiesWithColor properties)
    {
        super(stateNode, properties);
        init();
    	// Subscribes to renderer changes so that contextSourceChanged reruns the visibility pass
    	// whenever the camera or viewport changes.
    	listenToContextSource(EContextSource.Renderer, false);
    }
    
    @Override
    protected V3DAngularDimensionVTK createObject(IV3DStateNode<V3DAngularDimensionState> stateNode)
    {
        return new V3DAngularDimensionVTK(stateNode);
    }    
    
    @Override
    protected void stateChangedIntern(V3DWeldRayAngularDimensionListState oldState, V3DWeldRayAngularDimensionListState newState) {
    	super.stateChangedIntern(oldState, newState);
    	// With no children, both the matrix refresh and the visibility pass are skipped.
    	if(getNumberOfObjects()==0) return;
    	for(int i=0; i<getNumberOfObjects(); i++){
    		this.getV3DObject(i).updateMatrices();
    	}	
    	updateNumberOfVisibleObjects();
    }
    
    @Override
    protected void contextSourceChanged(EContextSource source) {
    	updateNumberOfVisibleObjects();
    }
	
	private void updateNumberOfVisibleObjects() {
    	int size = getNumberOfObjects();
    	// Leaves visibility untouched when there is no state, when the child count does not yet
    	// match the state's size, or when there are fewer than two children, so those children
    	// keep their current visibility.
    	if( getState() == null || size!=getState().getSize() || size < 2) return;
    	
    	List<Integer> indexMap = getState().getIndexMap();
    	
        IV3DViewContext context = getContext();
        RendererModel rendererModel = context.getRendererModelNode().getValue();
        CameraModel cam = rendererModel.getCamera();
        // World units per pixel along the shorter viewport side; for example, a parallel scale of
        // 100 in an 800x500 viewport gives 0.2.
        double scaleFactor = cam.getParallelScale() / Math.min(rendererModel.getWidth(), rendererModel.getHeight());
        
        // Hide all elements
		for(int i=0; i<size; i++) {
			this.getV3DObject(i).setVisible(false);
		}
		
        // Show only a subset of elements if the camera parallel scale is too big
		int Ndisplayable = (int)Math.floor(( this.getState().getIntersectionRangeLength() * 0.011) / scaleFactor);
		if(Ndisplayable == 0) {
			// When not even one fits, only the middle index-map entry is shown, and only while the
			// scale factor is below 0.4; otherwise everything stays hidden.
			if(scaleFactor < 0.4) {
		    	// Show only one element at the middle
				this.getV3DObject(indexMap.get(size/2)).setVisible(true);
			}
			return;
		}
	    int Ndisplay = Math.min(size, Ndisplayable);
		// Example: size 10 and Ndisplay 3 give ceil(3.33)-1 = 3, so the loop shows mapped
		// positions 0, 3 and 6, and position 9 is added after it. The max with 1 keeps the step
		// positive when Ndisplay equals size, where ceil(1)-1 would be 0 and the loop would never
		// advance.
		int step = Math.max(1, (int) Math.ceil((double)size/(double)Ndisplay) - 1);
	    	
		for(int i=0; i<size-step; i+=step) {
			this.getV3DObject(indexMap.get(i)).setVisible(true);
		}
    	// Shown apart from the loop because the loop stops before size-step and can skip the final
    	// entry.
    	this.getV3DObject(indexMap.get(size-1)).setVisible(true);
	}
}
