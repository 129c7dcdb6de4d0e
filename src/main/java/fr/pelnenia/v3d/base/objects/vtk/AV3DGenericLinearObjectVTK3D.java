/*
 * Base for VTK objects whose placement comes from the state's Repere3D: the transformation is
 * built from that frame, the matrix is refreshed only when the frame changes, and cutting planes
 * are mapped into the object's local frame.
 */
package fr.pelnenia.v3d.base.objects.vtk;

import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.math.geom3d.Transformation3D;
import fr.pelnenia.v3d.base.objects.states.IV3DLinearObjet3DState;
import fr.pelnenia.v3d.base.properties.IV3DProperties;
import fr.pelnenia.v3d.base.states.IV3DStateNode;

import vtk.vtkPlane;

public abstract class AV3DGenericLinearObjectVTK3D<S extends IV3DLinearObjet3DState, P extends IV3DProperties> extends AV3DGenericObjectVTK3D<S, P>
{
    protected AV3DGenericLinearObjectVTK3D(final S state, final P properties)
    {
        super(state, properties);
    }
    
    protected AV3DGenericLinearObjectVTK3D(final IV3DStateNode<S> stateNode, final P properties)
    {
        super(stateNode, properties);
    }
    
    @Override
    protected void updatePropIntern(final S oldState, final S newState)
    {
        // A null old state means a first update, so the matrix is built; after that it is skipped
        // whenever the new frame equals the old one.
        if( oldState == null || !newState.getRepere().equals(oldState.getRepere()))
        {
            updateMatrix();
        }
    }
    
    @Override
    protected final Transformation3D createTransformationFromState()
    {
        return Transformation3D.repere(((IV3DLinearObjet3DState)getState()).getRepere());
    }
    
    private Transformation3D createTransformationInvFromState()
    {
        return Transformation3D.repereInv(((IV3DLinearObjet3DState)getState()).getRepere());
    }
    
    @Override
    protected final void updateCutFunction(Repere3D cuttingFrame, vtkPlane cutFunction)
    {
        if (getState() != null)
        {
            // Applying the inverse frame transform expresses the cutting frame in the object's
            // local coordinates; the plane passes through its origin and uses its Dz axis as
            // normal.
            cuttingFrame = cuttingFrame.transformer(createTransformationInvFromState());
            double x0 = cuttingFrame.getOrigine().getX();
            double y0 = cuttingFrame.getOrigine().getY();
            double z0 = cuttingFrame.getOrigine().getZ();
            double nx = cuttingFrame.getDz().getX();
            double ny = cuttingFrame.getDz().getY();
            double nz = cuttingFrame.getDz().getZ();
            
            cutFunction.SetOrigin(x0, y0, z0);
            cutFunction.SetNormal(nx, ny, nz);
            // Modified marks the VTK plane as changed so the pipeline re-evaluates the cut.
            cutFunction.Modified();
        }
    }
}
