package fr.pelnenia.zonepanel.v3d.objects.vtk;

import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.math.geom3d.Transformation3D;
import fr.pelnenia.v3d.base.objects.vtk.AV3DObjectVTK3D;
import fr.pelnenia.v3d.base.objects.vtk.VTKUtil;
import fr.pelnenia.v3d.base.properties.IV3DProperties;
import fr.pelnenia.v3d.base.properties.V3DStandardProperties;
import fr.pelnenia.v3d.util.V3DColorRGB;
import fr.pelnenia.zonepanel.v3d.objects.states.V3DZone0DState;

import vtk.vtkActor;
import vtk.vtkAppendPolyData;
import vtk.vtkAssembly;
import vtk.vtkCellArray;
import vtk.vtkMatrix4x4;
import vtk.vtkPlane;
import vtk.vtkPoints;
import vtk.vtkPolyData;
import vtk.vtkPolyDataMapper;
import vtk.vtkProp3D;
import vtk.vtkTransform;

/**
 * Représentation d'une zone de dimension 0D.
 */
public final class V3DZone0DVTK extends AV3DObjectVTK3D<V3DZone0DState, IV3DProperties>
{
    /**
     * Size of the rendered point
     */
    private static final float POINT_SIZE = 10.0f;

    // The geometric objects and their associated cut versions
    private vtkAppendPolyData append, appendCut;
    private vtkPlane cutFunction;

    // The actors and their associated cut versions
    private vtkActor actor, actorCut;

    // The combined object
    private vtkAssembly assembly;

    /**
     * Indicate if specific objects are allocated.
     * This attribute allows to reduce memory print if they aren't created.
     * The created objects are the append filters, the cut plane, the actors and the assembly (category allocate).
     */
    private boolean allocated = false;

    /**
     * Constructeur.
     * @param state état d'origine pour construire l'objet.
     */
    public V3DZone0DVTK(V3DZone0DState state)
    {
        super(state, new V3DStandardProperties());
    }

    /**
     * Allocate VTK derived objects
     */
    private void allocate()
    {
        // Called once from buildPropIntern; until then every field below is null, which the
        // allocated guards protect against.
        this.append    = new vtkAppendPolyData();
        this.appendCut = new vtkAppendPolyData();
        this.cutFunction = new vtkPlane();

        this.actor       = new vtkActor();
        this.actorCut    = new vtkActor();
        this.assembly    = new vtkAssembly();

        this.allocated = true;
    }

    /*------------------------------------------------------+
    | The actors                                            |
    +------------------------------------------------------*/

    @Override
    protected vtkProp3D buildPropIntern()
    {
        // The fields must exist before the geometry is wired, and the matrix and cut plane need
        // the assembly and plane from allocate().
        allocate();
        buildGeometry();
        updateMatrix();
        updateCutFunction();
        return this.assembly;
    }

    @Override
    protected void updatePropIntern(V3DZone0DState oldState, V3DZone0DState newState)
    {
    	updateMatrix();
        updateCutFunction();
    }

    @Override
    protected void updateCut()
    {
        // The cut can be toggled before the prop is ever built; without this guard the null fields
        // would be dereferenced.
        if(!this.allocated)
            return;

        // The plane is refreshed before the assembly is refilled, so the cut actor shows the
        // current plane as soon as it is swapped in.
        updateCutFunction();
        fillAssembly();
    }



    private void updateMatrix()
    {
        // The state frame is applied to the whole assembly, so the point itself is always built at
        // the local origin.
        this.assembly.SetUserMatrix(createMatrixFromState());
    }

    private vtkMatrix4x4 createMatrixFromState()
    {
        Transformation3D chgtRepere = createTransformationFromState();
        return VTKUtil.createMatrix(chgtRepere);
    }

    private Transformation3D createTransformationFromState()
    {
        // A 0D zone has no size, so only the frame change is applied, with no scaling.
        return Transformation3D.repere(getState().getRepere());
    }

    @Override
    protected void updateOpacityIntern() { /* nothing to do for this object */ }

    /*------------------------------------------------------+
    | The geometry                                          |
    +------------------------------------------------------*/

    private void buildGeometry()
    {
        //--------------------------------------------
        // Set the geometry of the geometric object
        //--------------------------------------------

        // Define the geometry of the 0D entity
        vtkPoints points = new vtkPoints();
        // A single point at the local origin; its world position comes only from the assembly
        // matrix.
        points.SetNumberOfPoints(1);
        points.SetPoint(0, 0., 0., 0.);

        // Use cells given the topology
        // Use either vertices, lines, polygons, or triangle strips.

        vtkCellArray vertex = new vtkCellArray();
        // One vertex cell referring to point 0; without a cell the point would not be rendered.
        vertex.Allocate(1, 0);
        vertex.InsertNextCell(1);
        vertex.InsertCellPoint(0);

        vtkPolyData polyData = new vtkPolyData();
        polyData.SetPoints(points);
        polyData.SetVerts(vertex);

        this.append.AddInputData(polyData);
        // The cut branch reads the same append output, so both actors show the same geometry.
        this.appendCut.AddInputConnection(buildWireCutPipeline(this.append.GetOutputPort(), this.cutFunction));

        //--------------------------------------------
        // Rendering points
        //--------------------------------------------

        // Mappers

        vtkPolyDataMapper  mapper = new vtkPolyDataMapper();
        vtkPolyDataMapper mapperCut = new vtkPolyDataMapper();

        mapper.SetInputConnection(this.append.GetOutputPort());
        mapperCut.SetInputConnection(this.appendCut.GetOutputPort());

        // Actors

        this.actor.SetMapper(mapper);
        this.actor.GetProperty().SetColor(V3DColorRGB.toArray(V3DColorRGB.BLACK));
        this.actor.GetProperty().SetRepresentationToPoints();
        // A single vertex would be one pixel wide without an explicit point size.
        this.actor.GetProperty().SetPointSize(POINT_SIZE);

        this.actorCut.SetMapper(mapperCut);
        this.actorCut.GetProperty().SetColor(V3DColorRGB.toArray(V3DColorRGB.BLACK));
        this.actorCut.GetProperty().SetRepresentationToPoints();
        this.actorCut.GetProperty().SetPointSize(POINT_SIZE);

        fillAssembly();
    }

    /**
     * Add to the assembly the right actor.
     * Use the cut objects if the cut is active.
     */
    private void fillAssembly()
    {
        if(!this.allocated)
            return;

        // Exactly one actor is kept in the assembly: parts are cleared first so repeated calls
        // never stack actors.
        this.assembly.GetParts().RemoveAllItems();
        if(getContextValues().isCutting())
            this.assembly.AddPart(this.actorCut);
        else
            this.assembly.AddPart(this.actor);
        this.assembly.Modified();
    }


    private void updateCutFunction()
    {
        if(!this.allocated)
            return;

        Repere3D cuttingFrame = getContextValues().getCuttingFrame();

        // With no cutting frame the plane keeps its previous settings.
        if(cuttingFrame != null && getState() != null)
        {
            double x0 = cuttingFrame.getOrigine().getX();
            double y0 = cuttingFrame.getOrigine().getY();
            double z0 = cuttingFrame.getOrigine().getZ();

            // The plane normal is the Z axis of the cutting frame, and its origin is the frame
            // origin.
            double nx = cuttingFrame.getDz().getX();
            double ny = cuttingFrame.getDz().getY();
            double nz = cuttingFrame.getDz().getZ();

            vtkTransform transform = new vtkTransform();
            // The plane is given the same matrix as the assembly, so the cut is evaluated against
            // the zone in its placed frame.
            transform.SetMatrix(createMatrixFromState());

            this.cutFunction.SetOrigin(x0, y0, z0);
            this.cutFunction.SetNormal(nx, ny, nz);
            this.cutFunction.SetTransform(transform);

            this.cutFunction.Modified();
        }
    }
}
