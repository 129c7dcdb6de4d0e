/*
 * Draws a ray-path set as a VTK assembly: `updateRays` runs `ImpactRaySegmentsBuilder`, turns its
 * near-field and far-field segment and focal-point lists into colored actors, and can add a
 * translucent beam-spread mesh. `updatePosition` then places the whole assembly from the state's
 * reference frame. Both updates do nothing until `buildPropIntern` has created the assembly, so
 * the build must come first. The beam mesh objects are created once in `initBeamDrawing` and
 * reused. Each redraw gives them only new points and adds their actors back to the assembly.
 */
package fr.pelnenia.impact.v3d.vtk;

import fr.pelnenia.impact.core.utils.collection.CollectionUtil;
import fr.pelnenia.impact.uimodel.BeamCharacteristics;
import fr.pelnenia.impact.util.GeoTools;
import fr.pelnenia.impact.util.IRaysStateInfo;
import fr.pelnenia.impact.util.ImpactRaySegmentsBuilder;
import fr.pelnenia.impact.util.NativeRaypathTools;
import fr.pelnenia.impact.utils.intersection.BoundedCylinder;
import fr.pelnenia.impact.v3d.states.V3DImpactRaysState;
import fr.pelnenia.math.geom3d.Direction3D;
import fr.pelnenia.math.geom3d.Droite3D;
import fr.pelnenia.math.geom3d.Point3D;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.math.geom3d.Transformation3D;
import fr.pelnenia.v3d.base.objects.vtk.AV3DObjectVTK3D;
import fr.pelnenia.v3d.base.objects.vtk.VTKUtil;
import fr.pelnenia.v3d.base.properties.V3DBasicManipProperties;
import fr.pelnenia.v3d.base.states.IV3DStateNode;
import fr.pelnenia.v3d.basevtk.panel.IV3DPickingContextVTK;
import fr.pelnenia.v3d.objects.vtk.VTKRaysBuilder;
import fr.pelnenia.v3d.panel.vtk.PickingInfo;
import fr.pelnenia.v3d.util.V3DColorRGB;

import java.util.List;

import vtk.vtkActor;
import vtk.vtkAssembly;
import vtk.vtkCellArray;
import vtk.vtkPoints;
import vtk.vtkPolyData;
import vtk.vtkPolyDataMapper;
import vtk.vtkProp3D;
import vtk.vtkTransform;

public class V3DImpactRaysVTK extends AV3DObjectVTK3D<V3DImpactRaysState, V3DBasicManipProperties> {
	/**
	 * Marker size passed to `buildPointsActor` for the focal points of finite-focus rays.
	 */
	private static final double FOCALISATION_POINT_SIZE = 10;
	/**
	 * Stays null until `buildPropIntern`, and both `updateRays` and `updatePosition` test it
	 * before doing anything.
	 */
	private vtkAssembly assembly;

	/**
	 * Its topology is fixed in `initBeamDrawing`: a triangle over points 0,1,2 and a quad over
	 * points 1,2,3,4. These indices refer to the five points placed by `getBeamMeshPoints` or
	 * `getBeamCylinderMeshPoints`.
	 */
	private vtkCellArray beamCellArray;
	private vtkPolyData beamPolyData;
	private vtkPolyDataMapper beamMapper;
	private vtkActor beamActor;
	/**
	 * Uses the same mapper as `beamActor`, so it shows the same mesh. Only its user transform and
	 * color differ, and it is added only in TOFD mode.
	 */
	private vtkActor beamSymetricActor;


	public V3DImpactRaysVTK(V3DImpactRaysState state) {
		super(state, new V3DBasicManipProperties());
		setUsingStandardHighlight(false);
	}

	public V3DImpactRaysVTK(IV3DStateNode<V3DImpactRaysState> stateNode) {
		super(stateNode, new V3DBasicManipProperties());
		setUsingStandardHighlight(false);
	}

	@Override
	protected final void updatePropIntern(V3DImpactRaysState oldState, V3DImpactRaysState newState) {
		// On the first state there is nothing to compare, so both geometry and placement are
		// built.
		if (oldState == null) {
			updateRays();
			updatePosition();
		}
		else {
			if (!oldState.equalIntern(newState))
				updateRays();
			if (!oldState.equalReference(newState))
				updatePosition();
		}
	}

	protected final void updateOpacityIntern() {
	}


	@Override
	protected vtkProp3D buildPropIntern() {
		// The assembly must exist before the two updates, because both return early while it is
		// null.
		assembly = new vtkAssembly();
		initBeamDrawing();
		updateRays();
		updatePosition();
		return assembly;
	}

	protected void updateCut() {
	}

	private void updateRays() {
		if ((assembly != null) && (getState() != null)) {
			V3DColorRGB colorNearField = getState().getColorNominal(V3DImpactRaysState.EnumField.NEAR_FIELD);
			V3DColorRGB colorFarField = getState().getColorNominal(V3DImpactRaysState.EnumField.FAR_FIELD);

			// Every call rebuilds from nothing. The beam actors removed here come back only if
			// `drawColoredBeam` adds them again.
			assembly.GetParts().RemoveAllItems();
			ImpactRaySegmentsBuilder raySegmentsBuilder=new ImpactRaySegmentsBuilder(getState().getRaysStateInfo(),getState().isTofd(),getState().getVitessePiece(),getState().getVitesseSabot());
			raySegmentsBuilder.build();
			List<Double> nearFieldSegmentList=raySegmentsBuilder.getNearFieldSegmentList();
			List<Double> farFieldSegmentList=raySegmentsBuilder.getFarFieldSegmentList();
			// A null or empty list adds no actor for that field.
			if (nearFieldSegmentList != null && nearFieldSegmentList.size()!=0 ) {
				vtkActor actorRays = VTKRaysBuilder.buildSegmentsActor(selectSegments(CollectionUtil.toDoubleArray(nearFieldSegmentList)), colorNearField);
				assembly.AddPart(actorRays);
			}
			if (farFieldSegmentList != null && farFieldSegmentList.size()!=0 ) {
				vtkActor actorRays = VTKRaysBuilder.buildSegmentsActor(selectSegments(CollectionUtil.toDoubleArray(farFieldSegmentList)), colorFarField);
				assembly.AddPart(actorRays);
			}
			// The focal-point lists are read only for finite focus, and unlike the segment lists
			// they are used here without a null test.
			if (getState().getRaysStateInfo().isFocusFinite()) {
				List<Double> nearFieldFpList=raySegmentsBuilder.getNearFieldFpList();
				List<Double> farFieldFpList=raySegmentsBuilder.getFarFieldFpList();
				if (nearFieldFpList.size()!=0) {
					vtkActor points = VTKRaysBuilder.buildPointsActor(selectPoints(CollectionUtil.toDoubleArray(nearFieldFpList)), colorNearField, FOCALISATION_POINT_SIZE);
					assembly.AddPart(points);
				}
				if (farFieldFpList.size()!=0) {
					vtkActor points = VTKRaysBuilder.buildPointsActor(selectPoints(CollectionUtil.toDoubleArray(farFieldFpList)), colorFarField, FOCALISATION_POINT_SIZE);
					assembly.AddPart(points);
				}
			}
			
			// The beam mesh is added after the ray actors and reuses the near-field color.
			if (getState().drawBeamSpread()) {
				drawColoredBeam();
			}

			// Marks the assembly as changed so VTK picks up the new set of parts.
			assembly.Modified();
		}
	}

	private void initBeamDrawing() {
		// beam cell array creation
		beamCellArray = new vtkCellArray();
		// the polydata that will contains the geometry
		beamPolyData = new vtkPolyData();
		// the mapper who get the data
		beamMapper = new vtkPolyDataMapper();
		// the actor
		beamActor = new vtkActor();
		// the second actor representing the usual side of reception
		beamSymetricActor = new vtkActor();

		// Pipeline: cell array to polydata to one mapper shared by both actors. No points are set
		// here; they arrive only in `drawColoredBeam`.
		beamPolyData.SetPolys(beamCellArray);
		beamMapper.SetInputData(beamPolyData);
		beamActor.SetMapper(beamMapper);
		beamSymetricActor.SetMapper(beamMapper);
		
		// triangle cell
		beamCellArray.InsertNextCell(3);
		beamCellArray.InsertCellPoint(0);
		beamCellArray.InsertCellPoint(1);
		beamCellArray.InsertCellPoint(2);
		// quad cell
		beamCellArray.InsertNextCell(4);
		beamCellArray.InsertCellPoint(1);
		beamCellArray.InsertCellPoint(2);
		beamCellArray.InsertCellPoint(3);
		beamCellArray.InsertCellPoint(4);

		// let's say the beam is not opaque
		beamActor.GetProperty().SetOpacity(0.2);
		beamSymetricActor.GetProperty().SetOpacity(0.2);

	}

	private void drawColoredBeam() {
		// get the info on the ray to be drawn
		IRaysStateInfo raysInfo = getState().getRaysStateInfo();
		// check for entry coherence
		if ((raysInfo == null) || (raysInfo.getBeamCharacteristics() == null) || (!raysInfo.checkRaypathValidity())) {
			return;
		}

		// A longitudinal cylinder needs intersections with a curved surface; otherwise the
		// flat-plate construction is used.
		if (getState().isCylinderLongi()) {
			beamPolyData.SetPoints(getBeamCylinderMeshPoints(raysInfo));
		}
		else {
			beamPolyData.SetPoints(getBeamMeshPoints(raysInfo));
		}
		beamPolyData.Modified();

		V3DColorRGB c = getState().getColorNominal(V3DImpactRaysState.EnumField.NEAR_FIELD);
		beamActor.GetProperty().SetColor(c.getR(), c.getG(), c.getB());
		assembly.AddPart(beamActor);
		
		if (getState().isTofd()) {
			// with translate and rotate, we place the beam on the reception side start point, pointing toward the contrary direction of its normal generation
			// then take the beam color
			double[] a = beamPolyData.GetPoint(0);
			vtkTransform transfo = new vtkTransform();
			transfo.Translate(a[0],0,0);
			transfo.RotateZ(180);
			transfo.Translate(a[0],0,0);
			beamSymetricActor.SetUserTransform(transfo);
			beamSymetricActor.GetProperty().SetColor(c.getR(), c.getG(), c.getB());
			assembly.AddPart(beamSymetricActor);
		}
	}


	/**
	 * Builds the flat-piece beam in the XZ plane (y = 0). From start point a, two lines spread by
	 * the left and right angles meet z = 0 at b and c. From there, lines spread by ±wideAngle/2
	 * around the refracted direction reach z = maxZ at e and d. In mirror mode the depth covers
	 * every skip: thickness 20 with 2 skips gives maxZ = 60.
	 */
	private vtkPoints getBeamMeshPoints(IRaysStateInfo raysInfo) {
	
		BeamCharacteristics beamCarac = raysInfo.getBeamCharacteristics();
		double maxZ;
		// si mode miroir
		if (raysInfo.isSpecimenMirrorMode()) {
			maxZ = getState().getThickness() * ( raysInfo.getNbSkips() + 1 );
		} else {
			maxZ = getState().getThickness();
		}
		

		double leftWideAngle = beamCarac.getLeftWideAngle();
		double rightWideAngle = beamCarac.getRightWideAngle();
		double wideAngle = beamCarac.getWideAngle();
		
		double[] shot = raysInfo.getTrajet3DDirect(0, null);
		
		Direction3D firstSegmentDirection = getSegmentDirection(shot, 0);
		Direction3D SecondSegmentDirection = getSegmentDirection(shot, 1);
		
		// angle between direction normal and direction of the segment
		double incidentAngle = Math.acos(firstSegmentDirection.getZ());
		double refractAngle = Math.acos(SecondSegmentDirection.getZ());
		
		// get start point of segment
		double[] a = NativeRaypathTools.getStartPoints(shot,0);
		
		// take in account left angle
		double[] b = {a[0]-a[2]*Math.tan(incidentAngle+leftWideAngle),0,0};
		
		// take in account right angle
		double[] c = {a[0]-a[2]*Math.tan(incidentAngle+rightWideAngle),0,0};
		double angleSup = refractAngle + wideAngle/2;
		// At or past π/2 the tangent would grow without bound or turn negative, so a fixed large
		// factor is used instead.
		double[] d = { c[0]+maxZ*( angleSup < Math.PI/2 ? Math.tan(angleSup) : 100000), 0, maxZ};
		
		double[] e = {b[0]+maxZ*Math.tan( refractAngle - wideAngle/2 ),0,maxZ};

		// adding geometric points
		vtkPoints points = new vtkPoints();
		points.SetNumberOfPoints(5);
		points.SetPoint(0, a);
		points.SetPoint(1, b);
		points.SetPoint(2, c);
		points.SetPoint(3, d);
		points.SetPoint(4, e);

		return points;

	}


	/**
	 * Builds the longitudinal-cylinder beam. The left and right edges of the first segment are
	 * found by rotating its direction about Y and intersecting with the outer cylinder. This gives
	 * b and c instead of the z = 0 line used by the flat version.
	 */
	private vtkPoints getBeamCylinderMeshPoints(IRaysStateInfo raysInfo) {
		BeamCharacteristics beamCarac = raysInfo.getBeamCharacteristics();


		double leftWideAngle = beamCarac.getLeftWideAngle();
		double rightWideAngle = beamCarac.getRightWideAngle();
		double wideAngle = beamCarac.getWideAngle();


		double radiusExt = getState().getCylinderDiameter()/2;

		double[] shot = raysInfo.getTrajet3DDirect(0, null);
		Direction3D firstSegmentDirection = getSegmentDirection(shot, 0);
		Direction3D SecondSegmentDirection = getSegmentDirection(shot, 1);

		double[] a = NativeRaypathTools.getStartPoints(shot, 0);

		// intersection shallow beam with cylinder as bounded cylinder to avoid issue with parallel beam and cylinder
		BoundedCylinder cylinderExt = new BoundedCylinder(new Point3D(0, 0, radiusExt), radiusExt, 1000);
		cylinderExt.setBidirectionality(true);

		Direction3D dirB = firstSegmentDirection.transform(Transformation3D.rotation(Direction3D.DY,leftWideAngle));
		Droite3D rayB = new Droite3D(new Point3D(a), dirB);
		double tb = cylinderExt.intersect(rayB);
		// `tb` is used as the distance along rayB, so b = a + tb·direction.
		double[] b = GeoTools.addSegment(a,rayB.getDirection().mult(tb).toArray());

		// intersection far beam with cylinder
		Direction3D dirC = firstSegmentDirection.transform(Transformation3D.rotation(Direction3D.DY,rightWideAngle));
		Droite3D rayC = new Droite3D(new Point3D(a), dirC);
		double tc = cylinderExt.intersect(rayC);
		double[] c = GeoTools.addSegment(a,rayC.getDirection().mult(tc).toArray());


		// The refracted beam edges are drawn with a length equal to the outer radius.
		double beamSize = radiusExt;

		Direction3D dirE = SecondSegmentDirection.transform(Transformation3D.rotation(Direction3D.DY,-wideAngle/2));
		double[] e = GeoTools.addSegment(b,dirE.mult(beamSize).toArray());

		Direction3D dirD = SecondSegmentDirection.transform(Transformation3D.rotation(Direction3D.DY,wideAngle/2));
		double[] d = GeoTools.addSegment(c,dirD.mult(beamSize).toArray());

		// adding geometric points
		vtkPoints points = new vtkPoints();
		points.SetNumberOfPoints(5);
		points.SetPoint(0, a);
		points.SetPoint(1, b);
		points.SetPoint(2, c);
		points.SetPoint(3, d);
		points.SetPoint(4, e);

		return points;
	}

	/**
	 * Without a cutting frame all segments are kept. Otherwise `VTKRaysBuilder` filters them
	 * against the frame with tolerance 10·1E-4 = 0.001.
	 */
	private double[] selectSegments(double[] segments) {
		Repere3D cuttingFrame = getContextValues().getCuttingFrame();
		if (cuttingFrame == null)
			return segments;
		return VTKRaysBuilder.selectSegments(segments, cuttingFrame, 10 * 1E-4);
	}

	/**
	 * Same filtering as `selectSegments`, applied to focal points with the same 0.001 tolerance.
	 */
	private double[] selectPoints(double[] points) {
		Repere3D cuttingFrame = getContextValues().getCuttingFrame();
		if (cuttingFrame == null)
			return points;
		return VTKRaysBuilder.selectPoints(points, cuttingFrame, 10 * 1E-4);
	}

	private void updatePosition() {
		if ((assembly != null) && (getState() != null)) {
			// One user matrix on the assembly moves every part at once, so rays and beam never
			// need their own placement.
			VTKUtil.setUserMatrixFromRepere3D(assembly, getState().getReference());
		}
	}

	/**
	 * Before the build, a default box from -1 to 1 on each axis is reported.
	 */
	public double[] getBoundsIntern() {
		if (assembly != null)
			return assembly.GetBounds();
		else
			return new double[] {-1,1,-1,1,-1,1};
	}

	@Override
	public PickingInfo[] getPickingInfos(IV3DPickingContextVTK context) {
		// An empty array, so this object offers nothing to pick.
		return new PickingInfo[0];
	}

	/**
	 * Direction from the start point to the end point of a segment of a raypath.
	 * @param raypath the raypath
	 * @param numSeg the segment index
	 * @return the (non normalized) segment direction
	 */
	public static Direction3D getSegmentDirection(final double[] raypath, final int numSeg) {
		final double startX = NativeRaypathTools.startX(raypath, numSeg);
		final double startY = NativeRaypathTools.startY(raypath, numSeg);
		final double startZ = NativeRaypathTools.startZ(raypath, numSeg);
		final double endX = NativeRaypathTools.endX(raypath, numSeg);
		final double endY = NativeRaypathTools.endY(raypath, numSeg);
		final double endZ = NativeRaypathTools.endZ(raypath, numSeg);
		// End minus start; a segment from (1,0,-5) to (3,0,0) gives (2,0,5).
		return new Direction3D(endX - startX, endY - startY, endZ - startZ);
	}

}
