package fr.pelnenia.zonepanel.v3d.objects.vtk;

import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.math.geom3d.Transformation3D;
import fr.pelnenia.v3d.base.objects.vtk.AV3DObjectVTK3D;
import fr.pelnenia.v3d.base.objects.vtk.VTKUtil;
import fr.pelnenia.v3d.base.properties.IV3DProperties;
import fr.pelnenia.v3d.base.properties.V3DStandardProperties;
import fr.pelnenia.v3d.util.V3DColorRGB;
import fr.pelnenia.zonepanel.v3d.objects.states.V3DZone1DState;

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
 * Représentation d'une zone de dimension 1D.
 */
public final class V3DZone1DVTK extends AV3DObjectVTK3D<V3DZone1DState, IV3DProperties>
{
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
    public V3DZone1DVTK(V3DZone1DState state)
    {
        super(state, new V3DStandardProperties());
    }

    /**
     * Allocate VTK derived objects
     */
    private void allocate()
    {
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
        allocate();
        buildGeometry();
        updateMatrix();
        updateCutFunction();
        return this.assembly;
    }

    @Override
    protected void updatePropIntern(V3DZone1DState oldState, V3DZone1DState newState)
    {
    	// Both the assembly matrix and the cut plane transform depend on the state, so both are
    	// refreshed together.
    	updateMatrix();
        updateCutFunction();
    }

    @Override
    protected void updateCut()
    {
        if(!this.allocated)
            return;

        updateCutFunction();
        fillAssembly();
    }



    private void updateMatrix()
    {
        this.assembly.SetUserMatrix(createMatrixFromState());
    }

    private vtkMatrix4x4 createMatrixFromState()
    {
        Transformation3D trans = createTransformationFromState();
        return VTKUtil.createMatrix(trans);
    }

    private Transformation3D createTransformationFromState()
    {
        Transformation3D chgtRepere = Transformation3D.repere(getState().getRepere());
        // Only X is scaled: the unit segment from -0.5 to 0.5 becomes dimX long, centred on the
        // frame origin; for example dimX = 4 gives -2 to 2.
        Transformation3D scale = Transformation3D.scale(getState().getDimX(), 1., 1.);
        // The frame change is multiplied with the scale on its right, so the scaling happens in
        // the local frame before placement.
        return chgtRepere.mult(scale);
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

        // Define the geometry of a 1D entity: a unit segment along X, scaled by the matrix

        vtkPoints points = new vtkPoints();
        // Unit length along X, centred on the origin, so the scale in the matrix gives the real
        // length.
        points.SetNumberOfPoints(2);
        points.SetPoint(0, -0.5, 0., 0.);
        points.SetPoint(1,  0.5, 0., 0.);

        // Use cells given the topology
        // Use either vertices, lines, polygons, or triangles strips.

        vtkCellArray lines = new vtkCellArray();
        lines.Allocate(1, 0);
        lines.InsertNextCell(2);
        lines.InsertCellPoint(0);
        lines.InsertCellPoint(1);

        vtkPolyData polyData = new vtkPolyData();
        polyData.SetPoints(points);
        polyData.SetLines(lines);

        // Create the pipeline
        this.append.AddInputData(polyData);
        // The cut branch is fed by the uncut append output, so the two actors never diverge in
        // geometry.
        this.appendCut.AddInputConnection(buildWireCutPipeline(this.append.GetOutputPort(), this.cutFunction));

        //--------------------------------------------
        // Rendering lines
        //--------------------------------------------

        // Mappers

        vtkPolyDataMapper  mapper = new vtkPolyDataMapper();
        vtkPolyDataMapper mapperCut = new vtkPolyDataMapper();

        mapper.SetInputConnection(this.append.GetOutputPort());
        mapperCut.SetInputConnection(this.appendCut.GetOutputPort());

        // Actors

        this.actor.SetMapper(mapper);
        this.actor.GetProperty().SetColor(V3DColorRGB.toArray(V3DColorRGB.BLACK));
        this.actor.GetProperty().SetRepresentationToWireframe();

        this.actorCut.SetMapper(mapperCut);
        this.actorCut.GetProperty().SetColor(V3DColorRGB.toArray(V3DColorRGB.BLACK));
        this.actorCut.GetProperty().SetRepresentationToWireframe();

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

        // Clearing first keeps exactly one of the two actors in the assembly.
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

        // Without a cutting frame the plane is left as it was.
        if(cuttingFrame != null && getState() != null)
        {
            double x0 = cuttingFrame.getOrigine().getX();
            double y0 = cuttingFrame.getOrigine().getY();
            double z0 = cuttingFrame.getOrigine().getZ();

            double nx = cuttingFrame.getDz().getX();
            double ny = cuttingFrame.getDz().getY();
            double nz = cuttingFrame.getDz().getZ();

            vtkTransform transform = new vtkTransform();
            // Same matrix as the assembly, scale included, so the plane is evaluated against the
            // placed zone.
            transform.SetMatrix(createMatrixFromState());

            this.cutFunction.SetOrigin(x0, y0, z0);
            this.cutFunction.SetNormal(nx, ny, nz);
            this.cutFunction.SetTransform(transform);

            this.cutFunction.Modified();
        }
    }
}
