/*
 * Draws a 3D curve from a state that holds a base geometry, per-point normals and values, and a
 * frame. Each point is offset along its normal by its value, the geometry's lines become VTK
 * polylines, and the frame sets the actor's user matrix. In section and 2D editor views, the
 * mapper reads a cut of the polydata by the cutting plane instead of the whole curve. State
 * updates rebuild only the parts whose inputs changed, and line width, pattern and colour follow
 * property events.
 */
package fr.pelnenia.impact.v3d.vtk;

import fr.pelnenia.impact.v3d.properties.V3DLineProperty;
import fr.pelnenia.impact.v3d.states.V3DCurveState;
import fr.pelnenia.math.geom3d.Point3D;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.math.geom3d.Vecteur3D;
import fr.pelnenia.v3d.base.nappe.Geometry3D;
import fr.pelnenia.v3d.base.objects.vtk.AV3DObjectVTK3D;
import fr.pelnenia.v3d.base.objects.vtk.VTKUtil;
import fr.pelnenia.v3d.base.states.IV3DStateNode;
import fr.pelnenia.v3d.util.V3DColorRGB;

import java.beans.PropertyChangeEvent;
import java.util.Arrays;

import vtk.vtkActor;
import vtk.vtkCellArray;
import vtk.vtkCutter;
import vtk.vtkPlane;
import vtk.vtkPoints;
import vtk.vtkPolyData;
import vtk.vtkPolyDataMapper;
import vtk.vtkProp3D;

public class V3DCurveVTK extends
		AV3DObjectVTK3D<V3DCurveState, V3DLineProperty> {
	/**
	 * Filled by updatePoints and updateLines, and fed either straight to the mapper or through the
	 * cutter.
	 */
	private vtkPolyData polyData;
	private vtkCutter cutter;
	private vtkPolyDataMapper mapper;
	private vtkActor actor;
	
	public V3DCurveVTK(IV3DStateNode<V3DCurveState> stateNode, V3DLineProperty properties) {
		super(stateNode, properties);
	}

	@Override
	protected vtkProp3D buildPropIntern() {
		polyData = new vtkPolyData();
		cutter = new vtkCutter();
		// The cutter reads this same polydata object, so later point and line updates also reach
		// the cut view.
		cutter.SetInputData(polyData);
		mapper = new vtkPolyDataMapper();
		actor = new vtkActor();
		actor.SetMapper(mapper);

		// Every pipeline field is assigned above before these calls, since each of them reads
		// those fields.
		updatePoints();
		updateLines();
		updateCut();
		updateMatrix();
		updateLineProperties();
		updateColor();
		return actor;
	}

	@Override
	protected void updatePropIntern(V3DCurveState oldState, V3DCurveState newState) {
		if (oldState == null) {
			updatePoints();
			updateLines();
			updateCut();
			updateMatrix();
			updateLineProperties();
			updateColor();
		} else {
			// A different geometry changes both point positions and connectivity, so both are
			// rebuilt.
			if(!oldState.getGeometry().equals(newState.getGeometry())) {
				updatePoints();
				updateLines();
			} else {
				// The values array is compared by reference and the normals by content; a change
				// in either moves the points but leaves the lines as they are.
				if (oldState.getValues() != newState.getValues() || !Arrays.equals(oldState.getNormals(), newState.getNormals())) {
					updatePoints();
				}
			}
			
			if (!oldState.getRepere().equals(newState.getRepere())) {
				updateMatrix();
			}
		}
	}
	
	@Override
	protected void processOtherPropertiesEvents(PropertyChangeEvent event) {
		String propertyName = event.getPropertyName();
		// Thickness and pattern events both refresh width and stipple together, a colour event
		// refreshes only the colour, and any other name is ignored.
		if(propertyName == "lineThicknessChange" || propertyName == "linePatternChanged") {
			updateLineProperties();
		} else if(propertyName == "V3d_color_changed"){
			updateColor();
		}
	}
	
	@Override
	protected void updateOpacityIntern() {
		actor.GetProperty().SetOpacity(getProperties().getOpacity());
	}
	
	@Override
	protected void updateCut() {
		// Returns until buildPropIntern has created the pipeline objects.
		if(mapper == null || cutter == null || polyData == null) {
			return;
		}
		switch (getContextValues().getViewType()) {
		case Standard:
			// The standard view shows the whole curve and bypasses the cutter.
			mapper.SetInputData(polyData);
			break;
		case Section:
		case Cao2DEditor:
			// A new plane through the cutting frame's origin, with the frame's Z axis as its
			// normal; the mapper then shows only where the curve crosses it.
			vtkPlane cuttingPlane = new vtkPlane();
			cuttingPlane.SetOrigin(getContextValues().getCuttingFrame()
					.getOrigine().toArray());
			cuttingPlane.SetNormal(getContextValues().getCuttingFrame().getDz()
					.toArray());
			cutter.SetCutFunction(cuttingPlane);
			mapper.SetInputConnection(cutter.GetOutputPort());
			break;
		default:
			break;
		}
	}
	
	private void updatePoints() {
		Geometry3D geom = getState().getGeometry();
		Vecteur3D[] normals = getState().getNormals();
		double[] values = getState().getValues();
		vtkPoints points = new vtkPoints();
		//TODO voir comment optimiser
		points.SetNumberOfPoints(geom.getNumberOfPoints());
		for(int i=0; i<geom.getNumberOfPoints(); i++) {
			Point3D pt = geom.getPoint(i);
			// Example: a base point (1,0,0) with normal (0,0,1) and value 2 is stored as (1,0,2).
			// normals and values need at least as many entries as the geometry has points.
			points.SetPoint(i, pt.add(normals[i].mult(values[i])).toArray());
		}
		
		polyData.SetPoints(points);
	}
	
	private void updateLines() {
		Geometry3D geom = getState().getGeometry();
		vtkCellArray lines = new vtkCellArray();
		for(int i=0; i<geom.getNumberOfLines(); i++) {
			// Each cell is a polyline: its point count first, then the geometry's point indices in
			// order.
			lines.InsertNextCell(geom.getLineNumberOfPoint(i));
			for(int j=0; j<geom.getLineNumberOfPoint(i); j++) {
				lines.InsertCellPoint(geom.getLinePoint(i, j));
			}
		}
		
		polyData.SetLines(lines);
	}
	
	private void updateMatrix() {
		Repere3D repere = getState().getRepere();
		// The frame is applied as the actor's user matrix, so the points stay in the frame's local
		// coordinates.
		VTKUtil.setUserMatrixFromRepere3D(actor, repere);
	}
	
	private void updateLineProperties() {
		actor.GetProperty().SetLineWidth((float) getProperties().getLineThickness());
		actor.GetProperty().SetLineStipplePattern(getProperties().getLinePattern());
	}
	
	private void updateColor () {
		actor.GetProperty().SetColor(V3DColorRGB.toArray(getProperties().getColor()));
	}
}
