/*
 * Draws a sphere whose on-screen size does not depend on zoom. All instances share a single unit
 * sphere mesh, and each instance places and sizes it through a transformation built from its state
 * and the current camera. The transformation is recomputed when the state changes, the renderer
 * context changes or the render window is created. Colour comes from the properties and is
 * refreshed on other property events.
 */
package fr.pelnenia.impact.v3d.vtk;

import fr.pelnenia.math.geom3d.Direction3D;
import fr.pelnenia.math.geom3d.Point3D;
import fr.pelnenia.math.geom3d.Transformation3D;
import fr.pelnenia.math.geom3d.Vecteur3D;
import fr.pelnenia.myvtk.vtkPanelEx;
import fr.pelnenia.v3d.base.IV3DViewContext;
import fr.pelnenia.v3d.base.objects.EContextSource;
import fr.pelnenia.v3d.base.objects.vtk.AV3DGenericObjectVTK3D;
import fr.pelnenia.v3d.base.properties.V3DPropertiesWithColor;
import fr.pelnenia.v3d.base.states.IV3DStateNode;
import fr.pelnenia.v3d.data.renderer.RendererModel;
import fr.pelnenia.v3d.objects.V3DSphereState;
import fr.pelnenia.v3d.util.V3DColorRGB;
import fr.pelnenia.xtools.dn.IValueNode;

import java.beans.PropertyChangeEvent;

import vtk.vtkAppendPolyData;
import vtk.vtkPolyDataNormals;
import vtk.vtkSphereSource;

public final class V3DAdaptiveSphereVTK extends
		AV3DGenericObjectVTK3D<V3DSphereState, V3DPropertiesWithColor> implements vtkPanelEx.vtkPanelListener {
	/**
	 * Mesh resolution of the shared sphere in longitude (theta) and latitude (phi).
	 */
	private static final int THETA_RESOLUTION = 30;
	private static final int PHI_RESOLUTION = 15;

	/**
	 * Static, so the first instance that fills its polydata creates it and every later instance
	 * reuses it; it is the end of the sphere source to normals pipeline.
	 */
	private static vtkPolyDataNormals normals;

	public V3DAdaptiveSphereVTK(V3DSphereState state,
			V3DPropertiesWithColor properties) {
		super(state, properties);
		listenToContextSource(EContextSource.Renderer, false);
	}

	public V3DAdaptiveSphereVTK(
			IV3DStateNode<V3DSphereState> state,
			V3DPropertiesWithColor properties) {
		super(state, properties);
		listenToContextSource(EContextSource.Renderer, false);
	}

	@Override
	protected void updatePolyDataContentsIntern(vtkAppendPolyData appendSurface,
			vtkAppendPolyData appendWire) {
		// unit sphere shared by all instances, scaled through the user matrix
		if (normals == null) {
			// Radius 1 at the origin, so each instance's transformation alone gives its centre and
			// size.
			vtkSphereSource sphereSource = new vtkSphereSource();
			sphereSource.SetCenter(0, 0, 0);
			sphereSource.SetRadius(1);
			sphereSource.SetThetaResolution(THETA_RESOLUTION);
			sphereSource.SetPhiResolution(PHI_RESOLUTION);

			normals = new vtkPolyDataNormals();
			normals.SetInputConnection(sphereSource.GetOutputPort());
		}
		// Only the surface append receives the sphere; the wire append is left untouched.
		appendSurface.AddInputConnection(normals.GetOutputPort());
	}

	@Override
	protected void updatePropIntern(V3DSphereState oldState,
			V3DSphereState newState) {
		updateMatrix();
	}

	@Override
	protected void contextSourceChanged(EContextSource source) {
		super.contextSourceChanged(source);
		if (source == EContextSource.Renderer) {
			updateMatrix();
		}
	}

	@Override
	protected Transformation3D createTransformationFromState() {
		if (getState() == null) {
			// Without a state there is no centre or radius, so the identity is used.
			return Transformation3D.identity();
		} else {
			Point3D center = getState().getCenter();
			Transformation3D translation = Transformation3D
					.translation(new Vecteur3D(center.getX(), center.getY(),
							center.getZ()));

			// get the adaptativeRatio for the adaptation of the sphere
			double adaptiveRatio = 0.0 ;
			
			IV3DViewContext context = getContext();
			if (context != null && getState() != null) {

				IValueNode<RendererModel> renderNode = context
						.getRendererModelNode();

				RendererModel renderer = renderNode.getValue();
				Direction3D viewUp = renderer.getCamera().getViewUp();

				Point3D origin = getState().getCenter();
				// A point offset from the centre by the camera's view-up vector; projecting both
				// points to display coordinates measures how many pixels that offset covers at the
				// sphere's position.
				Point3D up = origin.add(viewUp.getVecteur());

				Point3D p1 = context.computeWorldToDisplay(origin);
				Point3D p2 = context.computeWorldToDisplay(up);

				// Example: if the offset spans 20 pixels, the ratio is 2/20 = 0.1, so a radius of
				// 5 gives a scale of 0.5, about 10 pixels on screen.
				double ratio = 2.0 / Point3D.distance(p1, p2);

				// Coincident projections give a distance of zero and an infinite ratio; resetting
				// it to zero keeps the transform finite and hides the sphere instead.
				if (Double.isInfinite(ratio) || Double.isNaN(ratio)) {
					ratio = 0;
				}

				adaptiveRatio = ratio;
			}
			// Without a context, adaptiveRatio stays 0, so the sphere collapses to its centre.
			Transformation3D scale = Transformation3D.scale(adaptiveRatio * getState().getRadius());

			return translation.mult(scale);
		}
	}

	@Override
	protected V3DColorRGB getColor() {
		return getProperties().getColor();
	}

	@Override
	protected void processOtherPropertiesEvents(PropertyChangeEvent event) {
		// Any other property event repaints the colours, since colour is the only extra property
		// read here.
		updateColors();
	}

	@Override
	public void renderWindowCreated() {
		updateMatrix();

	}

	@Override
	public void beginRendering() {

	}

	@Override
	public void endRendering() {

	}

	@Override
	protected double[] getBoundsIntern() {
		return null;
	}
	
}
