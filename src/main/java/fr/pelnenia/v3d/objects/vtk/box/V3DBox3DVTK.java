package fr.pelnenia.v3d.objects.vtk.box;

import fr.pelnenia.math.geom3d.Transformation3D;
import fr.pelnenia.v3d.base.objects.vtk.AV3DObjectVTK3D;
import fr.pelnenia.v3d.base.objects.vtk.VTKUtil;
import fr.pelnenia.v3d.base.properties.IV3DProperties;
import fr.pelnenia.v3d.objects.box.V3DBox3DState;
import fr.pelnenia.v3d.util.V3DColorRGB;
import vtk.vtkActor;
import vtk.vtkAssembly;
import vtk.vtkCellArray;
import vtk.vtkPoints;
import vtk.vtkPolyData;
import vtk.vtkPolyDataMapper;
import vtk.vtkProp3D;

/**
 * VTK rendering of a box as its twelve edges, centred on the origin of its frame. With the AXES
 * style the edges along X, Y and Z are red, green and blue; with the ATHENA style all are orange.
 */
public final class V3DBox3DVTK extends AV3DObjectVTK3D<V3DBox3DState, IV3DProperties> {

	/** Corners of the unit box, centred on the origin. */
	private static final double[][] CORNERS = {
		{ -0.5, -0.5, -0.5 }, { 0.5, -0.5, -0.5 }, { 0.5, 0.5, -0.5 }, { -0.5, 0.5, -0.5 },
		{ -0.5, -0.5, 0.5 }, { 0.5, -0.5, 0.5 }, { 0.5, 0.5, 0.5 }, { -0.5, 0.5, 0.5 } };
	/** Edges along X, along Y and along Z, as pairs of corners. */
	private static final int[][][] EDGES = {
		{ { 0, 1 }, { 3, 2 }, { 4, 5 }, { 7, 6 } },
		{ { 0, 3 }, { 1, 2 }, { 4, 7 }, { 5, 6 } },
		{ { 0, 4 }, { 1, 5 }, { 2, 6 }, { 3, 7 } } };
	/**
	 * Indexed by axis in the order of EDGES: edges along X red, along Y green, along Z blue.
	 */
	private static final V3DColorRGB[] AXES_COLORS = { V3DColorRGB.RED, V3DColorRGB.GREEN, V3DColorRGB.BLUE };

	private vtkAssembly assembly;
	/**
	 * One actor per axis so each group of four edges takes its own colour; all three share the
	 * same eight points.
	 */
	private final vtkActor[] actors = new vtkActor[3];

	public V3DBox3DVTK(V3DBox3DState state, IV3DProperties properties) {
		super(state, properties);
	}

	@Override
	protected vtkProp3D buildPropIntern() {
		// Set before updateMatrix, which calls SetUserMatrix on it.
		assembly = new vtkAssembly();
		vtkPoints points = new vtkPoints();
		for (double[] corner : CORNERS) {
			// Insertion order gives the point ids 0 to 7 that EDGES refers to.
			points.InsertNextPoint(corner);
		}
		for (int axis = 0; axis < 3; axis++) {
			vtkCellArray lines = new vtkCellArray();
			for (int[] edge : EDGES[axis]) {
				lines.InsertNextCell(2);
				lines.InsertCellPoint(edge[0]);
				lines.InsertCellPoint(edge[1]);
			}
			vtkPolyData poly = new vtkPolyData();
			poly.SetPoints(points);
			poly.SetLines(lines);
			vtkPolyDataMapper mapper = new vtkPolyDataMapper();
			mapper.SetInputData(poly);
			actors[axis] = new vtkActor();
			actors[axis].SetMapper(mapper);
			assembly.AddPart(actors[axis]);
		}
		// Called only after the loop, since updateColors and updateOpacityIntern use all three
		// actors.
		updateMatrix();
		updateColors();
		updateOpacityIntern();
		return assembly;
	}

	@Override
	protected void updatePropIntern(V3DBox3DState oldState, V3DBox3DState newState) {
		// Before buildPropIntern there is no assembly or actor to update. Opacity has its own hook
		// and is left alone here.
		if (assembly == null || newState == null) {
			return;
		}
		updateMatrix();
		updateColors();
	}

	/** Places the unit box in the frame, scaled to the box's dimensions. */
	private void updateMatrix() {
		V3DBox3DState state = getState();
		if (state == null) {
			return;
		}
		// With dimensions 2, 4, 6 the unit corners at ±0.5 become ±1, ±2, ±3 around the frame
		// origin.
		Transformation3D trans = Transformation3D.repere(state.getRepere())
				.mult(Transformation3D.scale(state.getDimX(), state.getDimY(), state.getDimZ()));
		assembly.SetUserMatrix(VTKUtil.createMatrix(trans));
	}

	private void updateColors() {
		V3DBox3DState state = getState();
		for (int axis = 0; axis < 3; axis++) {
			// A null state falls back to the axis colours.
			V3DColorRGB color = state != null && state.getColorStyle() == V3DBox3DState.ColorStyle.ATHENA
					? V3DColorRGB.ORANGE : AXES_COLORS[axis];
			actors[axis].GetProperty().SetColor(color.getR(), color.getG(), color.getB());
		}
	}

	@Override
	protected void updateOpacityIntern() {
		if (assembly == null) {
			return;
		}
		for (vtkActor actor : actors) {
			actor.GetProperty().SetOpacity(getOpacity());
		}
	}

	@Override
	protected void updateCut() {
		// Edges are not cut.
	}
}
