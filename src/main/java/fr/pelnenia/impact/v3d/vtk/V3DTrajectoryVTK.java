/*
 * Renders a trajectory state as one VTK assembly of four actors that all share a single point set:
 * first-axis lines, second-axis lines, black default lines and a translucent quad surface.
 * buildPropIntern creates every VTK object, wires each point/cell pair through a mapper to an
 * actor, then fills points, connectivity, placement and appearance. Later state changes rerun only
 * the steps whose inputs differ. Points are read as a grid where index = i + firstAxisSize*j, with
 * i along the first axis and j along the second. Colors, widths and opacity are set only from
 * buildPropIntern in this class.
 */
package fr.pelnenia.impact.v3d.vtk;

import fr.pelnenia.impact.v3d.properties.V3DTrajectoryProperties;
import fr.pelnenia.impact.v3d.states.V3DTrajectoryState;
import fr.pelnenia.math.geom3d.Point3D;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.v3d.base.objects.vtk.AV3DObjectVTK3D;
import fr.pelnenia.v3d.base.objects.vtk.VTKUtil;
import fr.pelnenia.v3d.base.states.IV3DStateNode;
import fr.pelnenia.v3d.util.V3DColorRGB;

import java.util.Arrays;

import vtk.vtkActor;
import vtk.vtkAssembly;
import vtk.vtkCellArray;
import vtk.vtkPoints;
import vtk.vtkPolyData;
import vtk.vtkPolyDataMapper;
import vtk.vtkProp3D;

public class V3DTrajectoryVTK extends AV3DObjectVTK3D<V3DTrajectoryState, V3DTrajectoryProperties> {

	/**
	 * Single point set given to all four poly data objects, so rewriting it in place moves every
	 * actor at once.
	 */
	private vtkPoints grid;
	private vtkCellArray firstAxisLines;
	private vtkCellArray secondAxisLines;
	private vtkCellArray defaultLines;
	private vtkCellArray surfacePolys;

	private vtkPolyData firstAxisPolyData;
	private vtkPolyData secondAxisPolyData;
	private vtkPolyData defaultPolyData;
	private vtkPolyData surfacePolyData;

	private vtkPolyDataMapper firstAxisMapper;
	private vtkPolyDataMapper secondAxisMapper;
	private vtkPolyDataMapper defaultMapper;
	private vtkPolyDataMapper surfaceMapper;

	private vtkActor firstAxisActor;
	private vtkActor secondAxisActor;
	private vtkActor defaultActor;
	private vtkActor surfaceActor;

	private vtkAssembly assembly;

	public V3DTrajectoryVTK(IV3DStateNode<V3DTrajectoryState> stateNode, V3DTrajectoryProperties properties) {
		super(stateNode, properties);
	}

	public V3DTrajectoryVTK(IV3DStateNode<V3DTrajectoryState> stateNode){
		// Falls back to default-constructed properties, which later feed colors, thickness and
		// surface opacity.
		super(stateNode, new V3DTrajectoryProperties());
	}

	@Override
	protected vtkProp3D buildPropIntern() {
		// allocate must come first because build and every update step dereference the fields it
		// creates; build then wires the pipeline once, and the update steps only fill it.
		allocate();
		build();
		updateGrid();
		updateGeometry();
		updateReference();
		updateProperties();
		return assembly;
	}

	@Override
	protected void updatePropIntern(V3DTrajectoryState oldState, V3DTrajectoryState newState) {
		// A null old state means first use, so every part is refreshed; Arrays.equals compares
		// element by element through Point3D.equals.
		if(oldState==null || !Arrays.equals(oldState.getPoints(), newState.getPoints())){
			updateGrid();
		}
		// Connectivity depends only on type and the two sizes, so moving points with unchanged
		// sizes reuses the existing cells.
		if(oldState==null ||
				oldState.getType()!=newState.getType() ||
				oldState.getFirstAxisSize()!=newState.getFirstAxisSize() ||
				oldState.getSecondAxisSize()!=newState.getSecondAxisSize()){
			updateGeometry();
		}
		// The reference is compared by identity, so a new but equal Repere3D object still triggers
		// an update.
		if(oldState==null || oldState.getReference()!=newState.getReference()){
			updateReference();
		}
	}

	protected void updateOpacityIntern() {
	}

	protected void updateCut() {
		//nothing
	}

	// PRIVATE METHODS
	private void allocate(){
		grid = new vtkPoints();
		firstAxisLines = new vtkCellArray();
		secondAxisLines = new vtkCellArray();
		defaultLines = new vtkCellArray();
		surfacePolys = new vtkCellArray();

		firstAxisPolyData = new vtkPolyData();
		secondAxisPolyData = new vtkPolyData();
		defaultPolyData = new vtkPolyData();
		surfacePolyData = new vtkPolyData();

		firstAxisMapper = new vtkPolyDataMapper();
		secondAxisMapper = new vtkPolyDataMapper();
		defaultMapper = new vtkPolyDataMapper();
		surfaceMapper = new vtkPolyDataMapper();

		firstAxisActor = new vtkActor();
		secondAxisActor = new vtkActor();
		defaultActor = new vtkActor();
		surfaceActor = new vtkActor();

		assembly = new vtkAssembly();
	}

	private void build(){
		firstAxisPolyData.SetPoints(grid);
		firstAxisPolyData.SetLines(firstAxisLines);
		firstAxisMapper.SetInputData(firstAxisPolyData);
		firstAxisActor.SetMapper(firstAxisMapper);

		secondAxisPolyData.SetPoints(grid);
		secondAxisPolyData.SetLines(secondAxisLines);
		secondAxisMapper.SetInputData(secondAxisPolyData);
		secondAxisActor.SetMapper(secondAxisMapper);

		defaultPolyData.SetPoints(grid);
		defaultPolyData.SetLines(defaultLines);
		defaultMapper.SetInputData(defaultPolyData);
		defaultActor.SetMapper(defaultMapper);

		surfacePolyData.SetPoints(grid);
		surfacePolyData.SetPolys(surfacePolys);
		surfaceMapper.SetInputData(surfacePolyData);
		surfaceActor.SetMapper(surfaceMapper);

		assembly.AddPart(firstAxisActor);
		assembly.AddPart(secondAxisActor);
		assembly.AddPart(defaultActor);
		assembly.AddPart(surfaceActor);
	}

	private void updateGrid(){
		Point3D[] points = getState().getPoints();
		// Resizing to the exact count drops leftover points when the new array is shorter.
		grid.SetNumberOfPoints(points.length);
		for(int i=0;i<points.length;i++){
			grid.SetPoint(i, points[i].getX(), points[i].getY(), points[i].getZ());
		}
	}

	private void updateGeometry(){
		V3DTrajectoryState.ETrajectoryType type = getState().getType();
		int firstAxisSize = getState().getFirstAxisSize();
		int secondAxisSize = getState().getSecondAxisSize();

		// Clearing all four arrays keeps cells from a previous type or size from piling up
		// alongside the new ones.
		firstAxisLines.Reset();
		secondAxisLines.Reset();
		defaultLines.Reset();
		surfacePolys.Reset();

		// A null type makes this switch throw NullPointerException.
		switch (type) {
		case SIMPLE_SCANNING:
			// uniquement un axe
			firstAxisLines.InsertNextCell(firstAxisSize);
			for(int i=0;i<firstAxisSize;i++){
				firstAxisLines.InsertCellPoint(i);
			}
			break;
		case SCANNING_AND_INCREMENT:
			// un premier axe (lignes de scan)
			firstAxisLines.InsertNextCell(firstAxisSize);
			for(int i=0;i<firstAxisSize;i++){
				firstAxisLines.InsertCellPoint(i);
			}

			//un second axe + lignes de liaison entre les lignes de scan
			secondAxisLines.InsertNextCell(secondAxisSize);
			defaultLines.InsertNextCell(secondAxisSize);
			for(int j=0;j<secondAxisSize;j++){
				secondAxisLines.InsertCellPoint( firstAxisSize*j);
				defaultLines.InsertCellPoint(firstAxisSize-1 + ( firstAxisSize*j));
			}

			//des lignes de scan supplementaire
			for(int j=0;j<secondAxisSize;j++){
				defaultLines.InsertNextCell(firstAxisSize);
				for(int i=0;i<firstAxisSize;i++){
					defaultLines.InsertCellPoint((i) + (firstAxisSize*j));
				}
			}

			//surface
			for(int i=0;i<firstAxisSize-1;i++){
				for(int j=0;j<secondAxisSize-1;j++){
					surfacePolys.InsertNextCell(4);
					surfacePolys.InsertCellPoint( (i) +   (firstAxisSize*j));
					surfacePolys.InsertCellPoint((i+1) +  (firstAxisSize*j));
					surfacePolys.InsertCellPoint((i+1) +  (firstAxisSize*(j+1)));
					surfacePolys.InsertCellPoint( (i) +  (firstAxisSize*(j+1)));
				}
			}
			break;
		case SCANNING_AREA:
			// premier axe
			firstAxisLines.InsertNextCell(firstAxisSize);
			// The default line here follows the last row, i + firstAxisSize*(secondAxisSize-1), so
			// with the second-axis column and the last column below it outlines the grid; sizes 3
			// and 2 give 3,4,5.
			defaultLines.InsertNextCell(firstAxisSize);
			for(int i=0;i<firstAxisSize;i++){
				firstAxisLines.InsertCellPoint(i);
				defaultLines.InsertCellPoint(i + firstAxisSize*(secondAxisSize-1));
			}

			//deuxieme axe
			secondAxisLines.InsertNextCell(secondAxisSize);
			defaultLines.InsertNextCell(secondAxisSize);
			for(int j=0;j<secondAxisSize;j++){
				secondAxisLines.InsertCellPoint( firstAxisSize*j);
				defaultLines.InsertCellPoint(firstAxisSize-1 + ( firstAxisSize*j));
			}

			//surface
			for(int i=0;i<firstAxisSize-1;i++){
				for(int j=0;j<secondAxisSize-1;j++){
					surfacePolys.InsertNextCell(4);
					surfacePolys.InsertCellPoint( (i) +   (firstAxisSize*j));
					surfacePolys.InsertCellPoint((i+1) +  (firstAxisSize*j));
					surfacePolys.InsertCellPoint((i+1) +  (firstAxisSize*(j+1)));
					surfacePolys.InsertCellPoint( (i) +  (firstAxisSize*(j+1)));
				}
			}
			break;
		default:
			// Any trajectory type without a case above fails here.
			throw new UnsupportedOperationException();
		}
	}

	private void updateReference(){
		Repere3D reference = getState().getReference();
		// Placement goes through the assembly's user matrix, so all four actors move together
		// while the grid coordinates stay in local space.
		VTKUtil.setUserMatrixFromRepere3D(assembly, reference);
	}

	private void updateProperties(){
		V3DColorRGB firstAxisColor = getProperties().getFirstAxisColor();
		V3DColorRGB secondAxisColor = getProperties().getSecondAxisColor();
		V3DColorRGB surfaceColor = getProperties().getSurfaceColor();
		double surfaceOpacity = getProperties().getSurfaceOpacity();
		int axisThickness = getProperties().getAxisThickness();

		firstAxisActor.GetProperty().SetColor(firstAxisColor.getR(), firstAxisColor.getG(), firstAxisColor.getB());
		firstAxisActor.GetProperty().SetLineWidth(axisThickness);//axe

		secondAxisActor.GetProperty().SetColor(secondAxisColor.getR(), secondAxisColor.getG(), secondAxisColor.getB());
		secondAxisActor.GetProperty().SetLineWidth(axisThickness);//axe

		// The default lines take a fixed black color and width 1 rather than values from the
		// properties.
		defaultActor.GetProperty().SetColor(0, 0, 0);
		defaultActor.GetProperty().SetLineWidth(1);//ligne par defaut

		surfaceActor.GetProperty().SetColor(surfaceColor.getR(), surfaceColor.getG(), surfaceColor.getB());
		// Opacity is applied only to the surface; the line actors keep their default opacity.
		surfaceActor.GetProperty().SetOpacity(surfaceOpacity);
	}

}
