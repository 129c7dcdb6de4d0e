/*
 * Draws a 3D frame as three arrows. Each arrow is a surface actor (cylinder shaft plus cone tip)
 * and a wireframe actor (a unit line). The arrows are grouped under a parent assembly that holds a
 * surface child and a wire child. computeArrays turns the state into per-axis visibility, length
 * and line width arrays. The update methods push those arrays, plus the frame location, the
 * per-axis orientation and the colours, onto the actors. buildPropIntern must run before any
 * update method, because the updates dereference the actor arrays it fills, and cutting-plane
 * filtering decides which actors become parts of the two child assemblies.
 */
package fr.pelnenia.v3d.objects.vtk;

import fr.pelnenia.math.geom3d.Direction3D;
import fr.pelnenia.math.geom3d.Orientation3D;
import fr.pelnenia.math.geom3d.Plan3D;
import fr.pelnenia.math.geom3d.Point3D;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.v3d.base.objects.vtk.AV3DObjectVTK3D;
import fr.pelnenia.v3d.base.objects.vtk.VTKUtil;
import fr.pelnenia.v3d.base.properties.IV3DProperties;
import fr.pelnenia.v3d.base.properties.V3DStandardProperties;
import fr.pelnenia.v3d.objects.V3DRepereState;
import fr.pelnenia.v3d.util.V3DColorRGB;

import vtk.vtkActor;
import vtk.vtkAlgorithm;
import vtk.vtkAppendPolyData;
import vtk.vtkAssembly;
import vtk.vtkConeSource;
import vtk.vtkCylinderSource;
import vtk.vtkLineSource;
import vtk.vtkPolyDataMapper;
import vtk.vtkPolyDataNormals;
import vtk.vtkProp3D;

/**
 * VTK implementation for repere
 * 
 */
public final class V3DRepereVTK extends AV3DObjectVTK3D<V3DRepereState, IV3DProperties> {
	private static final int RESOLUTION = 30;
	/**
	 * Shaft radius as a fraction of the total arrow length, applied in updateScale: an arrow of
	 * length 10 gets a shaft radius of 0.3.
	 */
	private static final double RAPPORT_RAYON_CYLINDRE_LONGUEUR_TOTALE = 0.03;
	/**
	 * Cone base radius relative to the unit-radius cylinder, so the cone is twice as wide as the
	 * shaft after scaling.
	 */
	private static final double RAPPORT_RAYON_CONE_RAYON_CYLINDRE = 2;
	/**
	 * Fraction of the unit length along y taken by the shaft; the cone takes the remaining 0.3.
	 */
	private static final double RAPPORT_LONGUEUR_CYLINDRE_LONGUEUR_TOTALE = 0.7;

	/**
	 * Created lazily and shared by every instance, so all surface mappers read the same pipeline
	 * output.
	 */
	private static vtkAlgorithm polyDataSurfaceAlgorithm;
	private static vtkAlgorithm polyDataWireAlgorithm;

	/**
	 * Per-axis flags, indexed 0 to 2 with the same axis indices as the state.
	 */
	private final boolean[] displaySurface = new boolean[3];

	private final boolean[] displayWire = new boolean[3];

	/**
	 * Arrow length per axis, equal to the state size times the axis factor: size 10 with factor
	 * 0.5 gives 5.
	 */
	private final double[] axeSize = new double[3];

	private final double[] segmentWireSize = new double[3];

	/**
	 * Set to 1 for axes left out of an active highlight and to 2 otherwise.
	 */
	private final double[] segmentWireWidth = new double[3];

	/**
	 * Null until buildPropIntern runs.
	 */
	private vtkAssembly assembly;// parent (contains assemblySurface and assemblyWire)

	/**
	 * Replaced in buildPropSurface, so the fill methods may see this initial empty assembly before
	 * the build.
	 */
	private vtkAssembly assemblySurface = new vtkAssembly();

	private vtkAssembly assemblyWire = new vtkAssembly();

	private final vtkActor[] actorSurface = new vtkActor[3];

	private final vtkActor[] actorWire = new vtkActor[3];

	/**
	 * Constructor
	 * 
	 * @param s
	 */
	public V3DRepereVTK(final V3DRepereState s) {
		this(s, new V3DStandardProperties());
	}

	/**
	 * Constructor
	 * 
	 * @param s
	 * @param myProps
	 */
	public V3DRepereVTK(final V3DRepereState s, final IV3DProperties myProps) {
		super(s, myProps);
		// With a null state the arrays stay false and zero.
		if (s != null) {
			computeArrays();
		}
	}

	private void computeArrays() {

		// An axis counts as highlighted only if it is also visible and used by the coordinate
		// display.
		final boolean[] correctedHL = new boolean[3];
		for (int i = 0; i < 3; i++) {
			correctedHL[i] = getState().isHighlightAxe(i) && getState().isAxeVisible(i) && getState().getCoordDisplay().isUsed(i);
		}
		final boolean highLight = getState().isHighlightAxe(0) || getState().isHighlightAxe(1) || getState().isHighlightAxe(2);

		for (int i = 0; i < 3; i++) {
			// While any axis is highlighted, only the highlighted axes keep their surface; wires
			// stay on for every visible axis. Example: all three axes visible and only axis 1
			// highlighted gives surfaces on axis 1 only, wire width 2 on axis 1 and width 1 on the
			// others.
			displaySurface[i] = getState().isAxeVisible(i) && getState().getCoordDisplay().isUsed(i) && (!highLight || correctedHL[i]);
			displayWire[i] = getState().isAxeVisible(i) && getState().getCoordDisplay().isUsed(i);

			axeSize[i] = getState().getSize() * getState().getAxeSizeFactor(i);
			// The wire spans the full arrow length because the line source has unit length.
			segmentWireSize[i] = axeSize[i];
			segmentWireWidth[i] = (highLight && !correctedHL[i]) ? 1d : 2d;
		}
	}

	@Override
	protected void stateChangedIntern(final V3DRepereState oldState, final V3DRepereState newState) {
		// Recomputes only when an input of the arrays changes; the coordinate display is compared
		// by reference.
		if (oldState == null ||
				oldState.getSize() != newState.getSize() ||
				!oldState.equalsAxeVisible(newState) ||
				!oldState.equalsHighlightAxe(newState) ||
				!oldState.equalsAxeSizeFactor(newState) ||
				oldState.getCoordDisplay() != newState.getCoordDisplay()) {
			computeArrays();
		}
	}

	@Override
	protected void updatePropIntern(final V3DRepereState oldState, final V3DRepereState newState) {
		if (oldState == null || !oldState.getRepere().equals(newState.getRepere())) {
			updateLocation();
		}

		// Orientation and colours depend only on the coordinate display, compared by reference, so
		// a distinct but equal object still triggers the update.
		if (oldState == null || oldState.getCoordDisplay() != newState.getCoordDisplay()) {
			updateAxeOrientation();
			updateProperty();
		}

		if (oldState == null ||
				oldState.getSize() != newState.getSize() ||
				!oldState.equalsHighlightAxe(newState) ||
				!oldState.equalsAxeSizeFactor(newState)) {
			updateScale();
		}

		if (oldState == null ||
				oldState.getCoordDisplay() != newState.getCoordDisplay() ||
				!oldState.equalsAxeVisible(newState) ||
				!oldState.equalsHighlightAxe(newState)) {
			updateAxesVisibility();
		}

	}

	@Override
	protected void updateOpacityIntern() {
		// Needs the actor arrays filled by buildPropIntern.
		for (int i = 0; i < 3; i++) {
			actorSurface[i].GetProperty().SetOpacity(getOpacity());
			actorWire[i].GetProperty().SetOpacity(getOpacity());
		}
	}

	@Override
	protected vtkProp3D buildPropIntern() {
		// create axes in any orientation (standard) : localisation and orientation computed afterwards
		buildPropSurface();
		buildPropWire();

		// Location is set on the two child assemblies' user matrices, not on this parent.
		assembly = new vtkAssembly();
		assembly.AddPart(assemblySurface);
		assembly.AddPart(assemblyWire);

		// Applies every update once so the fresh actors match the current state.
		updateLocation();
		updateAxeOrientation();
		updateScale();
		updateProperty();
		updateAxesVisibility();
		updateOpacityIntern();

		return assembly;
	}

	/**
	 * Each actor gets its own mapper, and all of them connect to the shared static surface
	 * pipeline.
	 */
	private void buildPropSurface() {
		assemblySurface = new vtkAssembly();
		for (int i = 0; i < 3; i++) {

			final vtkPolyDataMapper mapper = new vtkPolyDataMapper();
			mapper.SetInputConnection(getPolyDataSurfaceAlgorithm().GetOutputPort());
			actorSurface[i] = new vtkActor();
			actorSurface[i].SetMapper(mapper);
			actorSurface[i].GetProperty().SetRepresentationToSurface();
		}
		fillAssemblySurface();
	}

	private void fillAssemblySurface() {
		if (assemblySurface == null) {
			return;
		}

		// Parts are rebuilt from scratch, so repeated calls never duplicate actors and an axis can
		// leave or rejoin when the cut changes.
		assemblySurface.GetParts().RemoveAllItems();
		for (int i = 0; i < 3; i++) {
			if (isInCuttingPlane(i) && actorSurface[i] != null) {
				assemblySurface.AddPart(actorSurface[i]);
			}
		}
		assemblySurface.Modified();
	}

	private void buildPropWire() {
		assemblyWire = new vtkAssembly();

		for (int i = 0; i < 3; i++) {
			final vtkPolyDataMapper mapper = new vtkPolyDataMapper();
			mapper.SetInputConnection(getPolyDataWireAlgorithm().GetOutputPort());
			actorWire[i] = new vtkActor();
			actorWire[i].SetMapper(mapper);
			actorWire[i].GetProperty().SetRepresentationToWireframe();
		}

		fillAssemblyWire();

	}

	private void fillAssemblyWire() {
		if (assemblyWire == null) {
			return;
		}

		assemblyWire.GetParts().RemoveAllItems();
		for (int i = 0; i < 3; i++) {
			if (isInCuttingPlane(i) && actorWire[i] != null) {
				assemblyWire.AddPart(actorWire[i]);
			}
		}
		assemblyWire.Modified();

	}

	/**
	 * Without a cutting frame every axis is kept; otherwise the plane passes through the frame
	 * origin with the frame's Dz as its normal.
	 */
	private boolean isInCuttingPlane(final int i) {
		final Repere3D cuttingFrame = getContextValues().getCuttingFrame();
		if (cuttingFrame == null) {
			return true;
		}
		final Plan3D cuttingPlane = new Plan3D(cuttingFrame.getOrigine(), cuttingFrame.getDz());
		return isInCuttingPlane(i, cuttingPlane);
	}

	/**
	 * An axis is kept only if the frame origin lies within 1e-5 of the plane and the axis
	 * direction is orthogonal to the normal, meaning the axis lies in the plane. Example: with the
	 * plane z=0 and the frame at the origin, axes 0 and 1 are kept and axis 2 is dropped.
	 */
	private boolean isInCuttingPlane(final int i, final Plan3D cuttingPlane) {
		// no state means "no repere" means object is displayed
		if (getState() == null) {
			return true;
		}
		final Point3D origin = getState().getRepere().getOrigine();
		final double acceptableResidu = 1e-5;
		if (cuttingPlane.computeDistance(origin) > acceptableResidu) {
			return false;
		}

		final Direction3D dir = getState().getRepere().getDir(i);
		if (!cuttingPlane.getNormale().estOrthogonal(dir, acceptableResidu)) {
			return false;
		}

		return true;
	}

	// utilisation de setUserMatrix
	private void updateLocation() {
		// Position and rotation of the frame go on both child assemblies, so the per-axis matrices
		// on the actors stay local.
		VTKUtil.setUserMatrixFromRepere3D(assemblySurface, getState().getRepere());
		VTKUtil.setUserMatrixFromRepere3D(assemblyWire, getState().getRepere());
	}

	private void updateAxeOrientation() {
		// The base geometry points along +y, and each orientation maps local y onto the target
		// axis: for index 0, local y becomes DX, and for index 2 it becomes DZ.
		Orientation3D orientationX = new Orientation3D(Direction3D.DZ, Direction3D.DX, Direction3D.DY);
		Orientation3D orientationY = Orientation3D.CANONIQUE;
		Orientation3D orientationZ = new Orientation3D(Direction3D.DY, Direction3D.DZ, Direction3D.DX);

		final Orientation3D[] orientations = new Orientation3D[] { orientationX, orientationY, orientationZ };

		for (int i = 0; i < 3; i++) {
			// Inverting both dy and dz reverses the arrow while keeping the basis right-handed.
			if (getState().getCoordDisplay().isOpposite(i)) {
				orientations[i] = new Orientation3D(
						orientations[i].getDx(),
						orientations[i].getDy().inv(),
						orientations[i].getDz().inv());
			}

			VTKUtil.setUserMatrixFromRepere3D(actorSurface[i], new Repere3D(Point3D.ORIGINE, orientations[i]));
			VTKUtil.setUserMatrixFromRepere3D(actorWire[i], new Repere3D(Point3D.ORIGINE, orientations[i]));
		}
	}

	private void updateScale() {
		for (int i = 0; i < 3; i++) {
			// Non-uniform scale stretches the unit arrow to axeSize along y and scales its radius
			// in x and z. With axeSize 10 the scale is (0.3, 10, 0.3), which gives a shaft of
			// length 7 and radius 0.3 and a cone of length 3 and base radius 0.6.
			final double rayon = axeSize[i] * RAPPORT_RAYON_CYLINDRE_LONGUEUR_TOTALE;
			actorSurface[i].SetScale(rayon, axeSize[i], rayon);
			// Uniform scale turns the unit line into a segment of length segmentWireSize.
			actorWire[i].SetScale(segmentWireSize[i]);
		}
	}

	private void updateProperty() {
		for (int i = 0; i < 3; i++) {
			final V3DColorRGB color = getState().getCoordDisplay().getColor(i);
			final double r = color.getR();
			final double g = color.getG();
			final double b = color.getB();
			actorSurface[i].GetProperty().SetColor(r, g, b);

			actorWire[i].GetProperty().SetColor(r, g, b);
			actorWire[i].GetProperty().SetLineWidth((float) (segmentWireWidth[i]));
		}
	}

	private void updateAxesVisibility() {
		for (int i = 0; i < 3; i++) {
			// VTK takes visibility as an int, 1 for shown and 0 for hidden.
			actorSurface[i].SetVisibility(displaySurface[i] ? 1 : 0);
			actorWire[i].SetVisibility(displayWire[i] ? 1 : 0);
		}
	}

	@Override
	protected void updateCut() {
		fillAssemblySurface();
		fillAssemblyWire();
	}

	private static vtkAlgorithm getPolyDataSurfaceAlgorithm() {
		if (polyDataSurfaceAlgorithm == null) {
			final vtkCylinderSource cylinderSource = new vtkCylinderSource();
			// The cylinder is aligned along y and centred at 0.35, so the shaft spans y from 0 to
			// 0.7.
			cylinderSource.SetCenter(0, RAPPORT_LONGUEUR_CYLINDRE_LONGUEUR_TOTALE / 2, 0);
			cylinderSource.SetHeight(RAPPORT_LONGUEUR_CYLINDRE_LONGUEUR_TOTALE);
			cylinderSource.SetRadius(1);
			cylinderSource.SetResolution(RESOLUTION);

			final vtkConeSource coneSource = new vtkConeSource();
			// The cone is centred at 0.85 with height 0.3, so it spans y from 0.7 to 1 and points
			// toward +y.
			coneSource.SetCenter(0, RAPPORT_LONGUEUR_CYLINDRE_LONGUEUR_TOTALE + (1 - RAPPORT_LONGUEUR_CYLINDRE_LONGUEUR_TOTALE) / 2, 0);
			coneSource.SetDirection(0, 1, 0);
			coneSource.SetHeight(1d - RAPPORT_LONGUEUR_CYLINDRE_LONGUEUR_TOTALE);
			coneSource.SetRadius(RAPPORT_RAYON_CONE_RAYON_CYLINDRE);
			coneSource.SetResolution(RESOLUTION);

			final vtkAppendPolyData append = new vtkAppendPolyData();
			append.AddInputConnection(cylinderSource.GetOutputPort());
			append.AddInputConnection(coneSource.GetOutputPort());

			// Normals are computed over the merged cylinder and cone for surface shading.
			final vtkPolyDataNormals normals = new vtkPolyDataNormals();
			normals.SetInputConnection(append.GetOutputPort());
			polyDataSurfaceAlgorithm = normals;
		}
		return polyDataSurfaceAlgorithm;
	}

	private static vtkAlgorithm getPolyDataWireAlgorithm() {
		if (polyDataWireAlgorithm == null) {
			final vtkLineSource lineSource = new vtkLineSource();
			// A unit segment along +y, matching the surface arrow so that the same orientation and
			// scale logic applies to both.
			lineSource.SetPoint1(0, 0, 0);
			lineSource.SetPoint2(0, 1, 0);
			polyDataWireAlgorithm = lineSource;
		}
		return polyDataWireAlgorithm;
	}

}
