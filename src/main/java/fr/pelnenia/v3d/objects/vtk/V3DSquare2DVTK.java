/*
 * Draws a rectangle outline in screen space from two opposite corners stored in the state, as a
 * closed polyline in display coordinates. buildPropIntern creates the actor and four points that
 * updatePoints rewrites in place. updatePropIntern then refreshes the points or the line style
 * only when the matching state fields change. Both update helpers do nothing before the prop is
 * built.
 */
package fr.pelnenia.v3d.objects.vtk;

import fr.pelnenia.math.geom2d.Point2DImm;
import fr.pelnenia.v3d.base.objects.vtk.AV3DObjectVTK;
import fr.pelnenia.v3d.base.properties.IV3DProperties;
import fr.pelnenia.v3d.base.properties.V3DStandardProperties;
import fr.pelnenia.v3d.objects.V3DSquare2DState;
import fr.pelnenia.v3d.util.V3DColorRGB;

import vtk.vtkActor2D;
import vtk.vtkCellArray;
import vtk.vtkCoordinate;
import vtk.vtkPoints;
import vtk.vtkPolyData;
import vtk.vtkPolyDataMapper2D;
import vtk.vtkProp;
import vtk.vtkProperty2D;

/**
 * VTK implementation for Square2D
 * 
 */
public final class V3DSquare2DVTK extends AV3DObjectVTK<V3DSquare2DState, IV3DProperties> {

	/**
	 * Null until buildPropIntern runs, and updateProperty checks for that.
	 */
	private vtkActor2D actor;

	private vtkPoints points;

	/**
	 * Constructor
	 * 
	 * @param state
	 */
	public V3DSquare2DVTK(final V3DSquare2DState state) {
		super(state, new V3DStandardProperties());
	}

	/**
	 * Constructor
	 * 
	 * @param state
	 * @param myProps
	 */
	public V3DSquare2DVTK(final V3DSquare2DState state, final IV3DProperties myProps) {
		super(state, myProps);
	}

	@Override
	protected vtkProp buildPropIntern() {
		actor = new vtkActor2D();
		points = new vtkPoints();

		final vtkCellArray lines = new vtkCellArray();
		lines.Allocate(1, 0);
		// One cell of five indices that repeats point 0 to close the loop.
		lines.InsertNextCell(5);
		lines.InsertCellPoint(0);
		lines.InsertCellPoint(1);
		lines.InsertCellPoint(2);
		lines.InsertCellPoint(3);
		lines.InsertCellPoint(0);

		// Allocates four points whose coordinates updatePoints fills.
		points.SetNumberOfPoints(4);

		final vtkPolyData polyWire = new vtkPolyData();
		polyWire.SetPoints(points);
		polyWire.SetLines(lines);

		final vtkCoordinate coordinate = new vtkCoordinate();
		// Points are taken as display (pixel) positions, not world coordinates.
		coordinate.SetCoordinateSystemToDisplay();

		final vtkPolyDataMapper2D mapperWire = new vtkPolyDataMapper2D();
		mapperWire.SetTransformCoordinate(coordinate);
		mapperWire.SetInputData(polyWire);

		actor.SetMapper(mapperWire);
		updatePoints();
		updateProperty();

		return actor;
	}

	@Override
	protected void updatePropIntern(final V3DSquare2DState oldState, final V3DSquare2DState newState) {
		// Points are compared with equals, so only a real corner change rebuilds the geometry.
		if (oldState == null || !oldState.getPoint1().equals(newState.getPoint1()) || !oldState.getPoint2().equals(newState.getPoint2())) {
			updatePoints();
		}
		if (oldState == null ||
				!oldState.getColor().equals(newState.getColor()) ||
				oldState.getWidth() != newState.getWidth() ||
				oldState.isStippling() != newState.isStippling()) {
			updateProperty();
		}
	}

	@Override
	protected void updateOpacityIntern() {
		// nothing to do
	}

	@Override
	protected double[] getBoundsIntern() {
		return null;
	}

	private void updatePoints() {
		if (points != null) {
			final Point2DImm p1 = getState().getPoint1();
			final Point2DImm p2 = getState().getPoint2();
			points.SetPoint(0, p1.getX(), p1.getY(), 0d);
			// Corners go in the order p1, (p2.x, p1.y), p2, (p1.x, p2.y). Example: p1 (10,20) and
			// p2 (50,60) give (10,20), (50,20), (50,60), (10,60).
			points.SetPoint(1, p2.getX(), p1.getY(), 0d);
			points.SetPoint(2, p2.getX(), p2.getY(), 0d);
			points.SetPoint(3, p1.getX(), p2.getY(), 0d);

			// Marks the points changed so the pipeline redraws the outline.
			points.Modified();
		}
	}

	private void updateProperty() {
		if (actor != null) {
			final vtkProperty2D property = actor.GetProperty();
			property.SetLineWidth(getState().getWidth());

			final V3DColorRGB color = getState().getColor();
			property.SetColor(color.getR(), color.getG(), color.getB());

			if (getState().isStippling()) {// 1111000011110000 en binaire
				// A 16-bit pattern of four drawn pixels followed by four blank pixels, repeated;
				// the all-ones pattern draws a solid line.
				property.SetLineStipplePattern(0b1111000011110000);
			} else {// plein
				property.SetLineStipplePattern(0b1111111111111111);
			}
		}
	}

}
