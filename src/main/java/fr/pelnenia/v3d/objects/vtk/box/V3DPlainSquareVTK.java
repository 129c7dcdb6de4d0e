/*
 * Draws a square face in VTK as a unit square in the XY plane, centred on the origin. It is built
 * once as a surface polygon and three wire pieces: the X edge, the Y edge and the remaining edges.
 * Each piece is also fed through a cut pipeline driven by one shared vtkPlane. buildPropIntern
 * allocates every VTK object, wires the pipelines, then places the result with a user matrix that
 * combines the state's frame with its X and Y dimensions. Later state changes only refresh the
 * matrix, cut plane, colors and line widths. fillAssembly chooses which actors the assembly holds:
 * cut actors while cutting, plain actors otherwise.
 */
package fr.pelnenia.v3d.objects.vtk.box;

import fr.pelnenia.math.geom3d.Point3D;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.math.geom3d.Transformation3D;
import fr.pelnenia.v3d.base.objects.vtk.AV3DObjectVTK3D;
import fr.pelnenia.v3d.base.objects.vtk.VTKUtil;
import fr.pelnenia.v3d.base.properties.V3DPropertiesWithColor;
import fr.pelnenia.v3d.base.services.IRepresentationModifiable;
import fr.pelnenia.v3d.base.states.IV3DStateNode;
import fr.pelnenia.v3d.base.states.V3DStateValueNode;
import fr.pelnenia.v3d.objects.box.V3DSquareState;
import fr.pelnenia.v3d.util.V3DColorRGB;
import fr.pelnenia.v3d.util.V3DMaterial;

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
 * Implementation VTK d'une face représentant un carré 1x1.
 */
@SuppressWarnings("nls")
public final class V3DPlainSquareVTK extends AV3DObjectVTK3D<V3DSquareState, V3DPropertiesWithColor> {

	private static final V3DMaterial SurfaceMaterial = V3DMaterial.STEEL;
	/**
	 * Wire and cut lines use the steel material with ambient scaled by 0.7, diffuse by 2.0 and
	 * specular by 1.5, keeping its specular power.
	 */
	private static final V3DMaterial WireMaterial = new V3DMaterial(
			0.7 * SurfaceMaterial.getAmbient(),
			2.0 * SurfaceMaterial.getDiffuse(),
			1.5 * SurfaceMaterial.getSpecular(),
			SurfaceMaterial.getSpecularPower());
	
	/**
	 * Append filters head each pipeline: buildGeometry gives each plain filter one polydata input,
	 * and each cut filter takes the output of a cut pipeline built on the matching plain filter.
	 */
	private vtkAppendPolyData appendSurface;
	private vtkAppendPolyData appendWireX;
	private vtkAppendPolyData appendWireY;
	private vtkAppendPolyData appendWireOthers;
	private vtkAppendPolyData appendCut;
	private vtkAppendPolyData appendCutX;
	private vtkAppendPolyData appendCutY;
	private vtkAppendPolyData appendCutOthers;
	
	/**
	 * Single plane shared by all four cut pipelines, so one call to updateCutFunction reaches
	 * every cut actor.
	 */
	private vtkPlane cutFunction;

	/**
	 * Plain actors are shown when no cut is active and cut actors while cutting; fillAssembly
	 * swaps them in and out of the assembly.
	 */
	private vtkActor actorSurface;
	private vtkActor actorWireX;
	private vtkActor actorWireY;
	private vtkActor actorWireOthers;
	private vtkActor actorCut;
	private vtkActor actorCutX;
	private vtkActor actorCutY;
	private vtkActor actorCutOthers;
	
	/**
	 * Carries the user matrix that places the unit square; it is nested inside assemblyTamponBug,
	 * which is the prop returned to the caller.
	 */
	private vtkAssembly assembly;
	/**
	 * False until allocate runs in buildPropIntern; update methods that touch VTK objects return
	 * early while it is false, since those fields are still null.
	 */
	private boolean allocated = false;
	
	private vtkAssembly assemblyTamponBug;

	/**
	 * Constructeur.
	 * @param stateNode	état à représenter
	 */
	public V3DPlainSquareVTK(final IV3DStateNode<V3DSquareState> stateNode) {
		this(stateNode, new V3DPropertiesWithColor(V3DColorRGB.RED));
	}
	
	/**
	 * Constructeur.
	 * @param stateNode	état à représenter
	 * @param properties	propriétés graphiques
	 */
	public V3DPlainSquareVTK(final IV3DStateNode<V3DSquareState> stateNode, final V3DPropertiesWithColor properties) {
		super(stateNode, properties);
	}
	
	/**
	 * Constructeur.
	 * @param state	état à représenter
	 */
	public V3DPlainSquareVTK(final V3DSquareState state) {
		this(state, new V3DPropertiesWithColor(V3DColorRGB.RED));
	}
	
	/**
	 * Constructeur.
	 * @param state	état à représenter
	 * @param properties	propriétés graphiques
	 */
	public V3DPlainSquareVTK(final V3DSquareState state, final V3DPropertiesWithColor properties) {
		super(state, properties);
	}
	
	/**
	 * Creates every VTK object the other methods use and sets allocated only after all of them
	 * exist.
	 */
	private void allocate() {
		this.appendSurface = new vtkAppendPolyData();
		this.appendWireX = new vtkAppendPolyData();
		this.appendWireY = new vtkAppendPolyData();
		this.appendWireOthers = new vtkAppendPolyData();
		this.appendCut = new vtkAppendPolyData();
		this.appendCutX = new vtkAppendPolyData();
		this.appendCutY = new vtkAppendPolyData();
		this.appendCutOthers = new vtkAppendPolyData();
		this.cutFunction = new vtkPlane();
		this.actorSurface = new vtkActor();
		this.actorWireX = new vtkActor();
		this.actorWireY = new vtkActor();
		this.actorWireOthers = new vtkActor();
		this.actorCut = new vtkActor();
		this.actorCutX = new vtkActor();
		this.actorCutY = new vtkActor();
		this.actorCutOthers = new vtkActor();
		this.assembly = new vtkAssembly();
		this.assemblyTamponBug = new vtkAssembly();
		this.allocated = true;
	}
	
	@Override
	protected vtkProp3D buildPropIntern() {
		// Order matters: allocate must come first, buildGeometry wires the pipelines and fills the
		// assembly, then the matrix, opacity and cut plane are applied to the objects just built.
		allocate();
		buildGeometry();
		updateMatrix();
		updateOpacityIntern();
		updateCutFunction();
		// The returned prop is the outer assembly, so a transform set on it by a caller stays
		// separate from the state matrix that updateMatrix sets on the inner one.
		assemblyTamponBug.AddPart(assembly);
		return assemblyTamponBug;
	}

	@Override
	protected void updatePropIntern(final V3DSquareState oldState,
			final V3DSquareState newState) {
		// A null oldState means a first update, so everything is refreshed; the cut plane is
		// refreshed together with the matrix because its transform is built from the same state
		// matrix.
		if ((oldState == null) ||
			!oldState.getRepere().equals(newState.getRepere()) || (oldState.getDimX() != newState.getDimX()) || (oldState.getDimY() != newState.getDimY())) {
			updateMatrix();
			updateCutFunction();
		}
		// Line widths depend on the same colored-axis flags as the colors, so both are refreshed
		// together.
		if ((oldState == null) ||
			(oldState.isShowColoredAxeX() != newState.isShowColoredAxeX()) ||
			(oldState.isShowColoredAxeY() != newState.isShowColoredAxeY()) ||
			!oldState.getColorX().equals(newState.getColorX()) || !oldState.getColorY().equals(newState.getColorY()))
		{
			updateColors();
			updateLineWidth();
		}
	}

	@Override
	protected void updateCut() {
		// Cutting may change before the prop is built; with no VTK objects there is nothing to
		// update.
		if (!this.allocated) return;
		updateCutFunction();
		// fillAssembly is also needed here, because entering or leaving cut mode swaps the whole
		// actor set.
		fillAssembly();
	}
	
	private void updateMatrix() {
		this.assembly.SetUserMatrix(createMatrixFromState());
	}

	private vtkMatrix4x4 createMatrixFromState() {
		final Transformation3D trans = createTransformationFromState();
		return VTKUtil.createMatrix(trans);
	}

	private Transformation3D createTransformationFromState() {
		final Transformation3D chgtRepere = Transformation3D.repere(getState().getRepere());
		// Z keeps a scale of 1 because the square is flat; combined with the frame transform, the
		// unit square becomes dimX by dimY placed in the state frame.
		final Transformation3D scale = Transformation3D.scale(getState().getDimX(), getState().getDimY(), 1.0);
		return chgtRepere.mult(scale);
	}

	@Override
	protected void updateOpacityIntern() {
		if (!this.allocated) return;
		
		this.actorSurface.GetProperty().SetOpacity(getSurfaceOpacity());
		this.actorWireX.GetProperty().SetOpacity(getWireOpacity());
		this.actorWireY.GetProperty().SetOpacity(getWireOpacity());
		this.actorWireOthers.GetProperty().SetOpacity(getWireOpacity());
		this.actorCut.GetProperty().SetOpacity(getCutOpacity());		
		this.actorCutX.GetProperty().SetOpacity(getCutOpacity());		
		this.actorCutY.GetProperty().SetOpacity(getCutOpacity());		
		this.actorCutOthers.GetProperty().SetOpacity(getCutOpacity());		
	}

	/**
	 * Surface opacity is the cube of the object opacity, so it fades faster than the wires: 0.5
	 * gives 0.125, while 1.0 stays 1.0.
	 */
	private double getSurfaceOpacity() {
		double opacity = getOpacity();
		opacity = Math.pow(opacity, 3.0);
		return opacity;
	}

	/**
	 * Wires and cut lines ignore the object opacity and always stay fully opaque.
	 */
	private double getWireOpacity() {
		return 1.0;
	}
	
	private double getCutOpacity() {
		return 1.0;
	}
	
	private void buildGeometry() {
		if (!this.allocated) return;
		
		// Corners 0 to 3 form a unit square at z=0 centred on the origin, numbered
		// counter-clockwise from (-0.5,-0.5).
		final vtkPoints points = new vtkPoints();
		points.SetNumberOfPoints(8);
		points.SetPoint(0, -0.5, -0.5, 0.0);
		points.SetPoint(1, +0.5, -0.5, 0.0);
		points.SetPoint(2, +0.5, +0.5, 0.0);
		points.SetPoint(3, -0.5, +0.5, 0.0);
		
		final vtkCellArray polys = new vtkCellArray();
		polys.Allocate(1, 0);
		polys.InsertNextCell(4);
		polys.InsertCellPoint(0);
		polys.InsertCellPoint(1);
		polys.InsertCellPoint(2);
		polys.InsertCellPoint(3);
		
		// Edges 1-2 and 2-3 are stored as one three-point polyline; with the X edge 0-1 and the Y
		// edge 0-3 they cover the outline exactly once.
		final vtkCellArray linesOthers = new vtkCellArray();
		linesOthers.Allocate(1, 0);
		linesOthers.InsertNextCell(3);
		linesOthers.InsertCellPoint(1);
		linesOthers.InsertCellPoint(2);
		linesOthers.InsertCellPoint(3);
		
		// The X edge runs from corner 0 to corner 1 along local x and the Y edge from corner 0 to
		// corner 3 along local y, so each can get its own color and width.
		final vtkCellArray linesX = new vtkCellArray();
		linesX.Allocate(1, 0);
		linesX.InsertNextCell(2);
		linesX.InsertCellPoint(0);
		linesX.InsertCellPoint(1);
		
		final vtkCellArray linesY = new vtkCellArray();
		linesY.Allocate(1, 0);
		linesY.InsertNextCell(2);
		linesY.InsertCellPoint(0);
		linesY.InsertCellPoint(3);
		
		// All four polydata share the same points object.
		final vtkPolyData polySurface = new vtkPolyData();
		polySurface.SetPoints(points);
		polySurface.SetPolys(polys);
		
		final vtkPolyData polyWireX = new vtkPolyData();
		polyWireX.SetPoints(points);
		polyWireX.SetLines(linesX);
		
		final vtkPolyData polyWireY = new vtkPolyData();
		polyWireY.SetPoints(points);
		polyWireY.SetLines(linesY);

		final vtkPolyData polyWireOthers = new vtkPolyData();
		polyWireOthers.SetPoints(points);
		polyWireOthers.SetLines(linesOthers);
		
		this.appendSurface.AddInputData(polySurface);
		this.appendWireX.AddInputData(polyWireX);
		this.appendWireY.AddInputData(polyWireY);
		this.appendWireOthers.AddInputData(polyWireOthers);
		
		// The cut pipelines read from the plain append filters' outputs, so both display modes
		// come from the same polydata and all of them share cutFunction.
		this.appendCut.AddInputConnection(buildSurfaceCutPipeline(this.appendSurface.GetOutputPort(), this.cutFunction));
		this.appendCutX.AddInputConnection(buildWireCutPipeline(this.appendWireX.GetOutputPort(), this.cutFunction));
		this.appendCutY.AddInputConnection(buildWireCutPipeline(this.appendWireY.GetOutputPort(), this.cutFunction));
		this.appendCutOthers.AddInputConnection(buildWireCutPipeline(this.appendWireOthers.GetOutputPort(), this.cutFunction));
		
		final vtkPolyDataMapper mapperSurface = new vtkPolyDataMapper();
		mapperSurface.SetInputConnection(this.appendSurface.GetOutputPort());
		final vtkPolyDataMapper mapperWireX = new vtkPolyDataMapper();
		mapperWireX.SetInputConnection(this.appendWireX.GetOutputPort());
		final vtkPolyDataMapper mapperWireY = new vtkPolyDataMapper();
		mapperWireY.SetInputConnection(this.appendWireY.GetOutputPort());
		final vtkPolyDataMapper mapperWireOthers = new vtkPolyDataMapper();
		mapperWireOthers.SetInputConnection(this.appendWireOthers.GetOutputPort());
		
		final vtkPolyDataMapper mapperCut = new vtkPolyDataMapper();
		mapperCut.SetInputConnection(this.appendCut.GetOutputPort());
		final vtkPolyDataMapper mapperCutX = new vtkPolyDataMapper();
		mapperCutX.SetInputConnection(this.appendCutX.GetOutputPort());
		final vtkPolyDataMapper mapperCutY = new vtkPolyDataMapper();
		mapperCutY.SetInputConnection(this.appendCutY.GetOutputPort());
		final vtkPolyDataMapper mapperCutOthers = new vtkPolyDataMapper();
		mapperCutOthers.SetInputConnection(this.appendCutOthers.GetOutputPort());
		
		this.actorSurface.SetMapper(mapperSurface);
		// Only the surface actor is drawn filled; the other seven actors are wireframe with the
		// wire material.
		this.actorSurface.GetProperty().SetRepresentationToSurface();
		VTKUtil.setMaterial(this.actorSurface, SurfaceMaterial);
		
		this.actorWireX.SetMapper(mapperWireX);
		this.actorWireX.GetProperty().SetRepresentationToWireframe();
		VTKUtil.setMaterial(this.actorWireX, WireMaterial);
		
		this.actorWireY.SetMapper(mapperWireY);
		this.actorWireY.GetProperty().SetRepresentationToWireframe();
		VTKUtil.setMaterial(this.actorWireY, WireMaterial);
		
		this.actorWireOthers.SetMapper(mapperWireOthers);
		this.actorWireOthers.GetProperty().SetRepresentationToWireframe();
		VTKUtil.setMaterial(this.actorWireOthers, WireMaterial);
		
		this.actorCut.SetMapper(mapperCut);
		this.actorCut.GetProperty().SetRepresentationToWireframe();
		VTKUtil.setMaterial(this.actorCut, WireMaterial);
		
		this.actorCutX.SetMapper(mapperCutX);
		this.actorCutX.GetProperty().SetRepresentationToWireframe();
		VTKUtil.setMaterial(this.actorCutX, WireMaterial);
		
		this.actorCutY.SetMapper(mapperCutY);
		this.actorCutY.GetProperty().SetRepresentationToWireframe();
		VTKUtil.setMaterial(this.actorCutY, WireMaterial);
		
		this.actorCutOthers.SetMapper(mapperCutOthers);
		this.actorCutOthers.GetProperty().SetRepresentationToWireframe();
		VTKUtil.setMaterial(this.actorCutOthers, WireMaterial);
		
		// Colors, widths and the actor set are applied as soon as the actors exist.
		updateColors();
		updateLineWidth();
		
		fillAssembly();
	}

	private void updateColors() {
		if (!this.allocated) return;
		// Black is used for the surface and the non-axis edges; an axis edge takes the state color
		// only when its colored flag is set, in both the plain and the cut actors.
		final V3DColorRGB color = V3DColorRGB.BLACK;
		final V3DColorRGB colorX = getState().isShowColoredAxeX() ? getState().getColorX() : color;
		final V3DColorRGB colorY = getState().isShowColoredAxeY() ? getState().getColorY() : color;
		
		this.actorSurface.GetProperty().SetColor(V3DColorRGB.toArray(color));
		this.actorWireX.GetProperty().SetColor(V3DColorRGB.toArray(colorX));
		this.actorWireY.GetProperty().SetColor(V3DColorRGB.toArray(colorY));
		this.actorWireOthers.GetProperty().SetColor(V3DColorRGB.toArray(color));
		this.actorCut.GetProperty().SetColor(V3DColorRGB.toArray(color));
		this.actorCutX.GetProperty().SetColor(V3DColorRGB.toArray(colorX));
		this.actorCutY.GetProperty().SetColor(V3DColorRGB.toArray(colorY));
		this.actorCutOthers.GetProperty().SetColor(V3DColorRGB.toArray(color));
	}
	
	private void updateLineWidth() {
		if (!this.allocated) return;
		// A colored axis is drawn twice as thick: 2.0 with its flag set, 1.0 otherwise.
		final double widthX = getState().isShowColoredAxeX() ? 2.0 : 1.0;
		final double widthY = getState().isShowColoredAxeY() ? 2.0 : 1.0;
		this.actorWireX.GetProperty().SetLineWidth((float) widthX);
		this.actorWireY.GetProperty().SetLineWidth((float) widthY);
		this.actorCutX.GetProperty().SetLineWidth((float) widthX);
		this.actorCutY.GetProperty().SetLineWidth((float) widthY);
	}

	@Override
	protected void updateRepresentationIntern() {
		// A representation change only alters which actors are in the assembly.
		fillAssembly();
	}

	private void fillAssembly() {
		if (!this.allocated) return;
		
		// Parts are cleared first, so repeated calls never add an actor twice.
		this.assembly.GetParts().RemoveAllItems();
		// While cutting, only the four cut actors are shown, whatever the representation.
		if (getContextValues().isCutting()) {
			this.assembly.AddPart(this.actorCut);
			this.assembly.AddPart(this.actorCutX);
			this.assembly.AddPart(this.actorCutY);
			this.assembly.AddPart(this.actorCutOthers);
		}
		else {
			// In WIRE or any representation other than SURFACE, the filled face is left out and
			// only the three wire actors remain.
			if (getRepresentation()==IRepresentationModifiable.Representation.SURFACE) {
				this.assembly.AddPart(this.actorSurface);
			}
			this.assembly.AddPart(this.actorWireX);
			this.assembly.AddPart(this.actorWireY);
			this.assembly.AddPart(this.actorWireOthers);			
		}
		
		// Modified tells VTK the assembly changed, so the next render picks up the new parts.
		this.assembly.Modified();
	}
	
	private void updateCutFunction() {
		if (!this.allocated) return;
		// With no cutting frame or no state, the plane keeps its previous settings.
		final Repere3D cuttingFrame = getContextValues().getCuttingFrame();
		if ((cuttingFrame != null) && (getState()!=null)) {
			final double x0 = cuttingFrame.getOrigine().getX();
			final double y0 = cuttingFrame.getOrigine().getY();
			final double z0 = cuttingFrame.getOrigine().getZ();
			// The plane normal is the cutting frame's Dz axis and its origin is the frame origin.
			final double nx = cuttingFrame.getDz().getX();
			final double ny = cuttingFrame.getDz().getY();
			final double nz = cuttingFrame.getDz().getZ();
			
			// VTK applies an implicit function's transform to each point before evaluating it, so
			// the square's local points are carried by the state matrix into the space where the
			// cutting frame is given.
			final vtkTransform transform = new vtkTransform();
			transform.SetMatrix(createMatrixFromState());
			
			this.cutFunction.SetOrigin(x0, y0, z0);
			this.cutFunction.SetNormal(nx, ny, nz);
			this.cutFunction.SetTransform(transform);
			this.cutFunction.Modified();
		}
	}
	
	@Override
	protected double[] getBoundsIntern() {
		// Bounds use the eight corners of a unit cube rather than the four square corners, so the
		// box has a depth of 1 along the frame's z axis even though the square is flat.
		final Point3D[] points = new Point3D[8];
		
		{
			points[0] = new Point3D(-0.5,-0.5,-0.5);
			points[1] = new Point3D(-0.5,-0.5, 0.5);
			points[2] = new Point3D(-0.5, 0.5,-0.5);
			points[3] = new Point3D(-0.5, 0.5, 0.5);
			points[4] = new Point3D( 0.5,-0.5,-0.5);
			points[5] = new Point3D( 0.5,-0.5, 0.5);
			points[6] = new Point3D( 0.5, 0.5,-0.5);
			points[7] = new Point3D( 0.5, 0.5, 0.5);
		}
		
		// Each minimum starts at MAX_VALUE and each maximum at -MAX_VALUE, so the first
		// transformed point sets all six values.
		final double[] bounds = { Double.MAX_VALUE, -Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE };
		final Transformation3D transformation = createTransformationFromState();
		
		// Example: with a frame whose transformation is the identity, dimX=2 and dimY=3, the
		// corners give x in ±1, y in ±1.5 and z in ±0.5, so the bounds are
		// {-1,1,-1.5,1.5,-0.5,0.5}.
		for (int i=0; i<points.length; ++i) {
			final Point3D p = points[i].transform(transformation);
			bounds[0] = Math.min(bounds[0], p.getX());
			bounds[1] = Math.max(bounds[1], p.getX());
			bounds[2] = Math.min(bounds[2], p.getY());
			bounds[3] = Math.max(bounds[3], p.getY());
			bounds[4] = Math.min(bounds[4], p.getZ());
			bounds[5] = Math.max(bounds[5], p.getZ());
		}
		return bounds;
	}

	/**
	 * Wraps the object returned by getState() at call time in a new V3DStateValueNode.
	 */
	public IV3DStateNode<V3DSquareState> createFrozenStateNode() {
		return new V3DStateValueNode<V3DSquareState>(getState());
	}
}
