/*
 * Draws a specimen volume surface and, in Standard view, overlays an opaque black section where
 * the transducer cutting plane slices that surface. buildPropIntern wires a plane-driven cutter to
 * a mapper and actor and feeds it the inherited surface data. updateCut then adds or removes that
 * actor in the assembly by view type and by whether a plane is set. State updates rerun updateCut
 * only on the first update or when the plane changes.
 */
package fr.pelnenia.impact.v3d.vtk.specimen;

import fr.pelnenia.impact.v3d.statenodes.specimen.IV3DSpecimenVolumeStateNode;
import fr.pelnenia.impact.v3d.states.specimen.V3DSpecimenVolumeState;
import fr.pelnenia.math.geom3d.Plan3D;
import fr.pelnenia.v3d.base.properties.V3DPropertiesWithColor;
import fr.pelnenia.v3d.data.ViewType;
import fr.pelnenia.v3d.objects.vtk.AV3DGeometryVTK3D;
import fr.pelnenia.v3d.util.V3DColorRGB;

import java.util.Objects;

import vtk.vtkActor;
import vtk.vtkCutter;
import vtk.vtkPlane;
import vtk.vtkPolyDataMapper;
import vtk.vtkProp3D;

public class V3DSpecimenVolumeVTK extends
        AV3DGeometryVTK3D<V3DSpecimenVolumeState, V3DPropertiesWithColor>
{
    /**
     * Created in buildPropIntern; updateCut sets the plane's origin and normal and moves cutActor
     * in or out of the assembly.
     */
    private vtkPlane cutPlane;
    private vtkPolyDataMapper cutMapper;
    private vtkActor cutActor;

    public V3DSpecimenVolumeVTK(IV3DSpecimenVolumeStateNode stateNode, V3DPropertiesWithColor properties)
    {
        super(stateNode, properties);
    }

    @Override
    protected vtkProp3D buildPropIntern()
    {
        cutPlane = new vtkPlane();

        vtkCutter cutter = new vtkCutter();
        cutter.SetCutFunction(cutPlane);

        cutMapper = new vtkPolyDataMapper();
        cutMapper.SetInputConnection(cutter.GetOutputPort());

        cutActor = new vtkActor();
        cutActor.SetMapper(cutMapper);
        V3DColorRGB cutColor = V3DColorRGB.BLACK;
        cutActor.GetProperty().SetColor(cutColor.getR(), cutColor.getG(), cutColor.getB());
        cutActor.GetProperty().SetOpacity(1.0); // occlude the surface
        vtkProp3D prop = super.buildPropIntern(); // must be here to have the
                                                  // getSurfacePolyData fill
                                                  // after

        cutter.SetInputData(this.getSurfacePolyData());

        // Applies the first cut once the cutter has its surface input.
        updateCut();

        return prop;
    }

    @Override
    protected void updatePropIntern(V3DSpecimenVolumeState oldState, V3DSpecimenVolumeState newState)
    {
        super.updatePropIntern(oldState, newState);
        // A null old state marks the first update; otherwise the cut is redone only when
        // Objects.equals reports a different plane, which also covers a plane going to or from
        // null.
        if (oldState == null
                || !Objects.equals(oldState.getTransducerCuttingPlane(), newState.getTransducerCuttingPlane()))
        {
            updateCut();
        }
    }

    @Override
    protected void updateCut()
    {
        super.updateCut();
        // Skipped when the prop is not built yet (no assembly) or there is no state to read the
        // plane from.
        if (getAssembly() != null && getState() != null)
        {
            ViewType viewType = getContext().getViewTypeNode().getValue();
            switch (viewType)
            {
                case Standard:
                    Plan3D transducerCuttingPlane = getState().getTransducerCuttingPlane();
                    // A null plane removes the actor, so a section from an earlier plane does not
                    // stay on screen.
                    if (transducerCuttingPlane != null)
                    {
                        cutPlane.SetOrigin(transducerCuttingPlane.getOrigine().toArray());
                        cutPlane.SetNormal(transducerCuttingPlane.getNormale().toArray());
                        getAssembly().AddPart(cutActor);
                    }
                    else
                    {
                        getAssembly().RemovePart(cutActor);
                    }
                    break;
                case Section:
                case Cao2DEditor:
                    // Section and Cao2DEditor views never show the cut actor.
                    getAssembly().RemovePart(cutActor);
                    break;
                default:
                    throw new UnsupportedOperationException();
            }
        }
    }
}
