/*
 * Renders a flat rectangle as a VTK prop that shows either its face and four edges or, when
 * cutting is on, the results of cutting them with a plane. The four constructors pass a state or
 * state node to the base class. buildPropIntern then creates every VTK object, wires the pipelines
 * and returns an outer assembly holding the inner one. Later state, opacity, representation and
 * cut changes update the existing actors and the shared plane in place. The allocated flag makes
 * every updater a no-op until the first build.
 */
package fr.pelnenia.impact.v3d.vtk;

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
 * This class represents a square surface as VTK assembly.
 *
 */
public class V3DImpactPlainSquareVTK extends AV3DObjectVTK3D<V3DSquareState, V3DPropertiesWithColor> {

	private static final V3DMaterial SurfaceMaterial = V3DMaterial.STEEL;
	/**
	 * Edge and cut material derived from the surface one: ambient ×0.7, diffuse ×2.0, specular
	 * ×1.5, same specular power; e.g. a surface ambient of 0.2 gives 0.14 for the edges.
	 */
	private static final V3DMaterial WireMaterial = new V3DMaterial(
			0.7 * SurfaceMaterial.getAmbient(),
			2.0 * SurfaceMaterial.getDiffuse(),
			1.5 * SurfaceMaterial.getSpecular(),
			SurfaceMaterial.getSpecularPower());

	private vtkAppendPolyData appendSurface;
	private vtkAppendPolyData appendWireX1;
	private vtkAppendPolyData appendWireY1;
	private vtkAppendPolyData appendWireX2;
	private vtkAppendPolyData appendWireY2;
	private vtkAppendPolyData appendCut;
	private vtkAppendPolyData appendCutX1;
	private vtkAppendPolyData appendCutY1;
	private vtkAppendPolyData appendCutX2;
	private vtkAppendPolyData appendCutY2;
	private vtkPlane cutFunction;
	private vtkActor actorSurface;
	private vtkActor actorWireX1;
	private vtkActor actorWireY1;
	private vtkActor actorWireX2;
	private vtkActor actorWireY2;
	private vtkActor actorCut;
	private vtkActor actorCutX1;
	private vtkActor actorCutY1;
	private vtkActor actorCutX2;
	private vtkActor actorCutY2;
	private vtkAssembly assembly;

	/**
	 * Set only at the end of allocate(); each updater checks it, so calls that arrive before
	 * buildPropIntern do nothing instead of dereferencing null fields.
	 */
	private boolean allocated = false;

	// outer assembly wrapping the main one, returned as the prop
	private vtkAssembly assemblyTamponBug;

	/**
	 * Uses red as the default colour property when none is given; the next constructor passes both
	 * to the base class unchanged.
	 */
	public V3DImpactPlainSquareVTK(IV3DStateNode<V3DSquareState> stateNode) {
		this(stateNode, new V3DPropertiesWithColor(V3DColorRGB.RED));
	}

	public V3DImpactPlainSquareVTK(IV3DStateNode<V3DSquareState> stateNode, V3DPropertiesWithColor properties) {
		super(stateNode, properties);
	}

	/**
	 * Same red default as above, but built from a plain state rather than a state node.
	 */
	public V3DImpactPlainSquareVTK(V3DSquareState state) {
		this(state, new V3DPropertiesWithColor(V3DColorRGB.RED));
	}

	public V3DImpactPlainSquareVTK(V3DSquareState state, V3DPropertiesWithColor properties) {
		super(state, properties);
	}

	/**
	 * Creates one append filter, mapper target actor and part per geometry piece, plus the shared
	 * cut plane and both assemblies; called once per prop build, and calling it again would
	 * replace every VTK object.
	 */
	private void allocate() {
		this.appendSurface = new vtkAppendPolyData();
		this.appendWireX1 = new vtkAppendPolyData();
		this.appendWireY1 = new vtkAppendPolyData();
		this.appendWireX2 = new vtkAppendPolyData();
		this.appendWireY2 = new vtkAppendPolyData();
		this.appendCut = new vtkAppendPolyData();
		this.appendCutX1 = new vtkAppendPolyData();
		this.appendCutY1 = new vtkAppendPolyData();
		this.appendCutX2 = new vtkAppendPolyData();
		this.appendCutY2 = new vtkAppendPolyData();
		this.cutFunction = new vtkPlane();
		this.actorSurface = new vtkActor();
		this.actorWireX1 = new vtkActor();
		this.actorWireY1 = new vtkActor();
		this.actorWireX2 = new vtkActor();
		this.actorWireY2 = new vtkActor();
		this.actorCut = new vtkActor();
		this.actorCutX1 = new vtkActor();
		this.actorCutY1 = new vtkActor();
		this.actorCutX2 = new vtkActor();
		this.actorCutY2 = new vtkActor();
		this.assembly = new vtkAssembly();
		this.assemblyTamponBug = new vtkAssembly();
		this.allocated = true;
	}

	/**
	 * Order matters: allocate must run first, because buildGeometry and the updaters return early
	 * otherwise. The matrix goes on the inner assembly, and the cut plane reads that same matrix.
	 * Only then is the inner assembly added to the outer one that is returned.
	 */
	@Override
	protected vtkProp3D buildPropIntern() {
		allocate();
		buildGeometry();
		updateMatrix();
		updateOpacityIntern();
		updateCutFunction();
		assemblyTamponBug.AddPart(assembly);
		return assemblyTamponBug;
	}

	@Override
	protected void updatePropIntern(V3DSquareState oldState, V3DSquareState newState) {
		if (oldState == null ||
				!oldState.getRepere().equals(newState.getRepere()) ||
				oldState.getDimX() != newState.getDimX() ||
				oldState.getDimY() != newState.getDimY()) {
			updateMatrix();
			updateCutFunction();
		}
		if (oldState == null ||
				oldState.isShowColoredAxeX() != newState.isShowColoredAxeX() ||
				oldState.isShowColoredAxeY() != newState.isShowColoredAxeY() ||
				!oldState.getColorX().equals(newState.getColorX()) ||
				!oldState.getColorY().equals(newState.getColorY())) {
			updateColors();
			updateLineWidth();
		}
	}

	/**
	 * Call after the context's cutting mode or cutting frame changes: the plane is refreshed, then
	 * the parts are swapped between cut and uncut actors.
	 */
	protected void updateCut() {
		if (!allocated) return;
		updateCutFunction();
		fillAssembly();
	}

	private void updateMatrix() {
		assembly.SetUserMatrix(createMatrixFromState());
	}

	private vtkMatrix4x4 createMatrixFromState() {
		Transformation3D trans = createTransformationFromState();
		return VTKUtil.createMatrix(trans);
	}

	/**
	 * The geometry is a unit square, so the real size comes only from this product of the frame
	 * change and a scale of (dimX, dimY, 1); z keeps scale 1.
	 */
	private Transformation3D createTransformationFromState() {
		Transformation3D chgtRepere = Transformation3D.repere(getState().getRepere());
		Transformation3D scale = Transformation3D.scale(getState().getDimX(), getState().getDimY(), 1);
		return chgtRepere.mult(scale);
	}

	/**
	 * Only the face follows the object's opacity; edges and cut lines are always fully opaque.
	 */
	protected void updateOpacityIntern() {
		if (!allocated) return;
		actorSurface.GetProperty().SetOpacity(getSurfaceOpacity());
		actorWireX1.GetProperty().SetOpacity(getWireOpacity());
		actorWireY1.GetProperty().SetOpacity(getWireOpacity());
		actorWireX2.GetProperty().SetOpacity(getWireOpacity());
		actorWireY2.GetProperty().SetOpacity(getWireOpacity());
		actorCut.GetProperty().SetOpacity(getCutOpacity());
		actorCutX1.GetProperty().SetOpacity(getCutOpacity());
		actorCutY1.GetProperty().SetOpacity(getCutOpacity());
		actorCutX2.GetProperty().SetOpacity(getCutOpacity());
		actorCutY2.GetProperty().SetOpacity(getCutOpacity());
	}

	/**
	 * Cubing fades the face faster than the edges: 0.5 gives 0.125 and 0.8 gives 0.512, while 0
	 * and 1 are unchanged.
	 */
	private double getSurfaceOpacity() {
		double opacity = getOpacity();
		opacity = Math.pow(opacity, 3);
		return opacity;
	}

	private double getWireOpacity() {
		return 1.0;
	}

	private double getCutOpacity() {
		return 1.0;
	}

	private void buildGeometry() {
		// Runs only after allocate(); it adds inputs to the append filters each time, so it is
		// meant to be called once per allocation.
		if (!allocated) return;

		// coordonnees des sommets du carre
		vtkPoints points = new vtkPoints();
		points.SetNumberOfPoints(8);
		// The corners lie in the z = 0 plane around the origin with side 1, so the state matrix
		// alone sets the position and the dimX × dimY size.
		points.SetPoint(0, -0.5, -0.5, 0);
		points.SetPoint(1, 0.5, -0.5, 0);
		points.SetPoint(2, 0.5, 0.5, 0);
		points.SetPoint(3, -0.5, 0.5, 0);

		// face du carre
		vtkCellArray polys = new vtkCellArray();
		polys.Allocate(1, 0);
		polys.InsertNextCell(4);
		polys.InsertCellPoint(0);
		polys.InsertCellPoint(1);
		polys.InsertCellPoint(2);
		polys.InsertCellPoint(3);

		// Each edge is its own cell array so it can get its own colour and width: X1 joins corners
		// 0–1 (y = −0.5), Y1 joins 0–3 (x = −0.5), X2 joins 3–2 (y = 0.5), Y2 joins 1–2 (x = 0.5).
		vtkCellArray linesX1 = new vtkCellArray();
		linesX1.Allocate(1, 0);
		linesX1.InsertNextCell(2);
		linesX1.InsertCellPoint(0);
		linesX1.InsertCellPoint(1);

		vtkCellArray linesY1 = new vtkCellArray();
		linesY1.Allocate(1, 0);
		linesY1.InsertNextCell(2);
		linesY1.InsertCellPoint(0);
		linesY1.InsertCellPoint(3);

		vtkCellArray linesX2 = new vtkCellArray();
		linesX2.Allocate(1, 0);
		linesX2.InsertNextCell(2);
		linesX2.InsertCellPoint(3);
		linesX2.InsertCellPoint(2);

		vtkCellArray linesY2 = new vtkCellArray();
		linesY2.Allocate(1, 0);
		linesY2.InsertNextCell(2);
		linesY2.InsertCellPoint(1);
		linesY2.InsertCellPoint(2);

		// generation des differentes parties du carre (surface, aretes)
		vtkPolyData polySurface = new vtkPolyData();
		// All five poly data objects share the same points object, so the face and edges use
		// identical corner coordinates.
		polySurface.SetPoints(points);
		polySurface.SetPolys(polys);

		vtkPolyData polyWireX1 = new vtkPolyData();
		polyWireX1.SetPoints(points);
		polyWireX1.SetLines(linesX1);

		vtkPolyData polyWireY1 = new vtkPolyData();
		polyWireY1.SetPoints(points);
		polyWireY1.SetLines(linesY1);

		vtkPolyData polyWireX2 = new vtkPolyData();
		polyWireX2.SetPoints(points);
		polyWireX2.SetLines(linesX2);

		vtkPolyData polyWireY2 = new vtkPolyData();
		polyWireY2.SetPoints(points);
		polyWireY2.SetLines(linesY2);

		// preparation pour la coupe
		appendSurface.AddInputData(polySurface);
		appendWireX1.AddInputData(polyWireX1);
		appendWireY1.AddInputData(polyWireY1);
		appendWireX2.AddInputData(polyWireX2);
		appendWireY2.AddInputData(polyWireY2);
		// All five cut branches take the same cutFunction, so the single plane set in
		// updateCutFunction drives every cut output.
		appendCut.AddInputConnection(buildSurfaceCutPipeline(appendSurface.GetOutputPort(), cutFunction));
		appendCutX1.AddInputConnection(buildWireCutPipeline(appendWireX1.GetOutputPort(), cutFunction));
		appendCutY1.AddInputConnection(buildWireCutPipeline(appendWireY1.GetOutputPort(), cutFunction));
		appendCutX2.AddInputConnection(buildWireCutPipeline(appendWireX2.GetOutputPort(), cutFunction));
		appendCutY2.AddInputConnection(buildWireCutPipeline(appendWireY2.GetOutputPort(), cutFunction));

		// mappers et actors associes
		vtkPolyDataMapper mapperSurface = new vtkPolyDataMapper();
		mapperSurface.SetInputConnection(appendSurface.GetOutputPort());

		vtkPolyDataMapper mapperWireX1 = new vtkPolyDataMapper();
		mapperWireX1.SetInputConnection(appendWireX1.GetOutputPort());

		vtkPolyDataMapper mapperWireY1 = new vtkPolyDataMapper();
		mapperWireY1.SetInputConnection(appendWireY1.GetOutputPort());

		vtkPolyDataMapper mapperWireX2 = new vtkPolyDataMapper();
		mapperWireX2.SetInputConnection(appendWireX2.GetOutputPort());

		vtkPolyDataMapper mapperWireY2 = new vtkPolyDataMapper();
		mapperWireY2.SetInputConnection(appendWireY2.GetOutputPort());

		vtkPolyDataMapper mapperCut = new vtkPolyDataMapper();
		mapperCut.SetInputConnection(appendCut.GetOutputPort());

		vtkPolyDataMapper mapperCutX1 = new vtkPolyDataMapper();
		mapperCutX1.SetInputConnection(appendCutX1.GetOutputPort());

		vtkPolyDataMapper mapperCutY1 = new vtkPolyDataMapper();
		mapperCutY1.SetInputConnection(appendCutY1.GetOutputPort());

		vtkPolyDataMapper mapperCutX2 = new vtkPolyDataMapper();
		mapperCutX2.SetInputConnection(appendCutX2.GetOutputPort());

		vtkPolyDataMapper mapperCutY2 = new vtkPolyDataMapper();
		mapperCutY2.SetInputConnection(appendCutY2.GetOutputPort());

		// Params of each part (material, representation)
		actorSurface.SetMapper(mapperSurface);
		actorSurface.GetProperty().SetRepresentationToSurface();
		VTKUtil.setMaterial(actorSurface, SurfaceMaterial);

		actorWireX1.SetMapper(mapperWireX1);
		actorWireX1.GetProperty().SetRepresentationToWireframe();
		VTKUtil.setMaterial(actorWireX1, WireMaterial);

		actorWireY1.SetMapper(mapperWireY1);
		actorWireY1.GetProperty().SetRepresentationToWireframe();
		VTKUtil.setMaterial(actorWireY1, WireMaterial);

		actorWireX2.SetMapper(mapperWireX2);
		actorWireX2.GetProperty().SetRepresentationToWireframe();
		VTKUtil.setMaterial(actorWireX2, WireMaterial);

		actorWireY2.SetMapper(mapperWireY2);
		actorWireY2.GetProperty().SetRepresentationToWireframe();
		VTKUtil.setMaterial(actorWireY2, WireMaterial);

		actorCut.SetMapper(mapperCut);
		actorCut.GetProperty().SetRepresentationToWireframe();
		VTKUtil.setMaterial(actorCut, WireMaterial);

		actorCutX1.SetMapper(mapperCutX1);
		actorCutX1.GetProperty().SetRepresentationToWireframe();
		VTKUtil.setMaterial(actorCutX1, WireMaterial);

		actorCutY1.SetMapper(mapperCutY1);
		actorCutY1.GetProperty().SetRepresentationToWireframe();
		VTKUtil.setMaterial(actorCutY1, WireMaterial);

		actorCutX2.SetMapper(mapperCutX2);
		actorCutX2.GetProperty().SetRepresentationToWireframe();
		VTKUtil.setMaterial(actorCutX2, WireMaterial);

		actorCutY2.SetMapper(mapperCutY2);
		actorCutY2.GetProperty().SetRepresentationToWireframe();
		VTKUtil.setMaterial(actorCutY2, WireMaterial);

		// Colours and widths come from the state, so they are applied here, after every actor has
		// a mapper and property, and before the parts are chosen.
		updateColors();
		updateLineWidth();

		fillAssembly();
	}

	private void updateColors() {
		if (!allocated) return;
		// Black is the fallback: the face and its cut are always black, and an edge pair is black
		// unless its axis flag is on, in which case the state's axis colour is used.
		V3DColorRGB color = V3DColorRGB.BLACK;
		V3DColorRGB colorX = getState().isShowColoredAxeX() ? getState().getColorX() : color;
		V3DColorRGB colorY = getState().isShowColoredAxeY() ? getState().getColorY() : color;
		actorSurface.GetProperty().SetColor(V3DColorRGB.toArray(color));
		actorWireX1.GetProperty().SetColor(V3DColorRGB.toArray(colorX));
		actorWireY1.GetProperty().SetColor(V3DColorRGB.toArray(colorY));
		actorWireX2.GetProperty().SetColor(V3DColorRGB.toArray(colorX));
		actorWireY2.GetProperty().SetColor(V3DColorRGB.toArray(colorY));
		actorCut.GetProperty().SetColor(V3DColorRGB.toArray(color));
		actorCutX1.GetProperty().SetColor(V3DColorRGB.toArray(colorX));
		actorCutY1.GetProperty().SetColor(V3DColorRGB.toArray(colorY));
		actorCutX2.GetProperty().SetColor(V3DColorRGB.toArray(colorX));
		actorCutY2.GetProperty().SetColor(V3DColorRGB.toArray(colorY));
	}

	private void updateLineWidth() {
		if (!allocated) return;
		// A coloured axis is drawn twice as thick (2 versus 1), on both its edges and their cut
		// lines.
		double widthX = getState().isShowColoredAxeX() ? 2 : 1;
		double widthY = getState().isShowColoredAxeY() ? 2 : 1;
		actorWireX1.GetProperty().SetLineWidth((float) widthX);
		actorWireY1.GetProperty().SetLineWidth((float) widthY);
		actorWireX2.GetProperty().SetLineWidth((float) widthX);
		actorWireY2.GetProperty().SetLineWidth((float) widthY);
		actorCutX1.GetProperty().SetLineWidth((float) widthX);
		actorCutY1.GetProperty().SetLineWidth((float) widthY);
		actorCutX2.GetProperty().SetLineWidth((float) widthX);
		actorCutY2.GetProperty().SetLineWidth((float) widthY);
	}

	/**
	 * Unlike the other updaters this has no allocated check of its own; it relies on the one
	 * inside fillAssembly.
	 */
	protected void updateRepresentationIntern() {
		fillAssembly();
	}

	/**
	 * Clearing the parts first lets the same assembly switch modes without keeping stale actors.
	 * In cutting mode only the five cut actors are shown. Otherwise the four edges are always
	 * shown, and the face only when the representation is SURFACE.
	 */
	private void fillAssembly() {
		if (!allocated) return;
		assembly.GetParts().RemoveAllItems();
		if (getContextValues().isCutting()) {
			assembly.AddPart(actorCut);
			assembly.AddPart(actorCutX1);
			assembly.AddPart(actorCutY1);
			assembly.AddPart(actorCutX2);
			assembly.AddPart(actorCutY2);
		} else {
			if (getRepresentation() == IRepresentationModifiable.Representation.SURFACE) {
				assembly.AddPart(actorSurface);
			}
			assembly.AddPart(actorWireX1);
			assembly.AddPart(actorWireY1);
			assembly.AddPart(actorWireX2);
			assembly.AddPart(actorWireY2);
		}
		// Marks the assembly as changed so VTK notices the new part list on the next render.
		assembly.Modified();
	}

	private void updateCutFunction() {
		if (!allocated) return;
		Repere3D cuttingFrame = getContextValues().getCuttingFrame();
		// Without a cutting frame or a state the plane keeps its previous settings.
		if (cuttingFrame != null && getState() != null) {
			double x0 = cuttingFrame.getOrigine().getX();
			double y0 = cuttingFrame.getOrigine().getY();
			double z0 = cuttingFrame.getOrigine().getZ();
			// The plane passes through the cutting frame's origin, with its normal along the
			// frame's Dz axis.
			double nx = cuttingFrame.getDz().getX();
			double ny = cuttingFrame.getDz().getY();
			double nz = cuttingFrame.getDz().getZ();
			vtkTransform transform = new vtkTransform();
			// The plane gets a transform built from the same state matrix as the inner assembly,
			// and it is rebuilt whenever the frame or size changes.
			transform.SetMatrix(createMatrixFromState());
			cutFunction.SetOrigin(x0, y0, z0);
			cutFunction.SetNormal(nx, ny, nz);
			cutFunction.SetTransform(transform);
			cutFunction.Modified();
		}
	}

	@Override
	protected double[] getBoundsIntern() {
		// coordonnees des sommets de la boite
		Point3D[] points = new Point3D[8];
		// The bounds use a unit cube rather than the flat square, so after scale 1 on z the box is
		// always one unit thick along the local z axis.
		points[0] = new Point3D(-0.5, -0.5, -0.5);
		points[1] = new Point3D(-0.5, -0.5, 0.5);
		points[2] = new Point3D(-0.5, 0.5, -0.5);
		points[3] = new Point3D(-0.5, 0.5, 0.5);
		points[4] = new Point3D(0.5, -0.5, -0.5);
		points[5] = new Point3D(0.5, -0.5, 0.5);
		points[6] = new Point3D(0.5, 0.5, -0.5);
		points[7] = new Point3D(0.5, 0.5, 0.5);
		// Starting at ±MAX_VALUE makes the first transformed corner replace every entry; the
		// result has the layout [xmin, xmax, ymin, ymax, zmin, zmax].
		double[] bounds = new double[]{ Double.MAX_VALUE, -Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE };
		Transformation3D transformation = createTransformationFromState();
		// With a frame whose transformation is the identity, dimX 4 and dimY 2, the corners give
		// [−2, 2, −1, 1, −0.5, 0.5].
		for (int i=0; i<points.length; i++) {
			Point3D p = points[i].transform(transformation);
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
	 * Wraps the current state in a standalone value node. The cast through a wildcard node type is
	 * needed for the generic return type to compile.
	 */
	public IV3DStateNode<V3DSquareState> createFrozenStateNode() {
		return (IV3DStateNode<V3DSquareState>)(IV3DStateNode<?>) new V3DStateValueNode<V3DSquareState>(getState());
	}

}
