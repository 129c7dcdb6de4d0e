/*
 * Draws an arrow whose on-screen size stays constant while the camera zooms. A VTK arrow source is
 * placed at the state's origin, turned from the X axis onto the state's direction, and scaled from
 * the camera's parallel scale per pixel. The actor is built once, and its user matrix is
 * recomputed when the state changes, the renderer context changes or the render window is created.
 * Colour is set only while building.
 */
package fr.pelnenia.impact.v3d.vtk;

import fr.pelnenia.impact.v3d.states.V3DArrowState;
import fr.pelnenia.math.geom3d.Point3D;
import fr.pelnenia.math.geom3d.Transformation3D;
import fr.pelnenia.math.geom3d.Vecteur3D;
import fr.pelnenia.myvtk.vtkPanelEx;
import fr.pelnenia.v3d.base.objects.EContextSource;
import fr.pelnenia.v3d.base.objects.vtk.AV3DObjectVTK3D;
import fr.pelnenia.v3d.base.objects.vtk.VTKUtil;
import fr.pelnenia.v3d.base.properties.V3DPropertiesWithColor;
import fr.pelnenia.v3d.base.states.IV3DStateNode;
import fr.pelnenia.v3d.data.renderer.RendererModel;
import fr.pelnenia.v3d.util.V3DColorRGB;

import vtk.vtkActor;
import vtk.vtkArrowSource;
import vtk.vtkMatrix4x4;
import vtk.vtkPolyDataMapper;
import vtk.vtkProp3D;

public class V3DAdaptiveArrowVTK extends AV3DObjectVTK3D<V3DArrowState, V3DPropertiesWithColor> 
implements vtkPanelEx.vtkPanelListener {
	private vtkActor arrowActor;

	public V3DAdaptiveArrowVTK(IV3DStateNode<V3DArrowState> state, V3DPropertiesWithColor properties) {
		super(state, properties);
		// Subscribing to renderer changes lets contextSourceChanged recompute the scale from the
		// camera.
		listenToContextSource(EContextSource.Renderer, false);
	}

	public V3DAdaptiveArrowVTK(V3DArrowState state, V3DPropertiesWithColor properties) {
		super(state, properties);
		listenToContextSource(EContextSource.Renderer, false);
	}

	@Override
	protected vtkProp3D buildPropIntern() {
		vtkArrowSource arrowSource = new vtkArrowSource();
		// The arrow source is a unit-length arrow along +X, so these radii and the tip length are
		// fractions of the arrow's length.
		arrowSource.SetTipRadius(0.1);
		arrowSource.SetTipLength(0.4);
		arrowSource.SetShaftRadius(0.05);

		vtkPolyDataMapper arrowMapper = new vtkPolyDataMapper();
		arrowMapper.SetInputConnection(arrowSource.GetOutputPort());

		arrowActor = new vtkActor();
		arrowActor.SetMapper(arrowMapper);

		// Needs arrowActor assigned just above, since updateMatrix does nothing while it is null.
		updateMatrix();
		updateColor();
		updateOpacityIntern();
		return arrowActor;
	}

	@Override
	protected void updatePropIntern(V3DArrowState oldState, V3DArrowState newState) {
		updateMatrix();
	}

	private void updateMatrix() {
		if (arrowActor != null) {
			Point3D origin = getState().getOrigin();
			Vecteur3D direction = getState().getDirection();

			double scale;
			if (getContext() != null) {
				RendererModel renderModel = getContext().getRendererModelNode().getValue();
				
				// on ramene le scale en 3D en fonction de la parallel scale de la camera
				double ratio = renderModel.getCamera().getParallelScale()
						/ Math.min(renderModel.getWidth(), renderModel.getHeight());
				
				// Example: a parallel scale of 50 in a 500 by 400 view gives a ratio of 50/400 =
				// 0.125, so the unit arrow becomes 12.5 world units long.
				scale = 100.0 * ratio;
			} else {
				// Without a context the scale is zero, which collapses the arrow until a renderer
				// is available.
				scale = 0.0;
			}

			Transformation3D transform = Transformation3D.identity();
			transform = transform.mult(Transformation3D.translation(new Vecteur3D(Point3D.ORIGINE, origin)));

			// to correct the rotation problem when the apply of 3D rotation send NaN in rotation matrix
			if (Vecteur3D.VX.dot(direction.normalize()) == -1) {
				// A direction opposite X makes the cross product with X zero, so no rotation axis
				// exists; a half turn about Z maps +X onto -X instead.
				transform = transform.mult(Transformation3D.rotation(Vecteur3D.VZ, Math.PI));
			} else {
				// A direction already along +X needs no rotation; any other direction is reached
				// by rotating about X cross direction by acos of their dot product.
				if(Vecteur3D.VX.dot(direction.normalize())!= 1)
					transform = transform.mult(Transformation3D.rotation(Vecteur3D.VX.cross(direction.normalize()) ,
							Math.acos(Vecteur3D.VX.dot(direction.normalize()))));
			}

			transform = transform.mult(Transformation3D.scale(scale));
			vtkMatrix4x4 matrix = VTKUtil.createMatrix(transform);
			arrowActor.SetUserMatrix(matrix);
		}
	}

	@Override
	protected void contextSourceChanged(EContextSource source) {
		super.contextSourceChanged(source);
		if (source == EContextSource.Renderer) {
			updateMatrix();
		}
	}

	@Override
	public void renderWindowCreated() {
		// The render window now exists, so the renderer-based scale can be computed.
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

	private final void updateColor() {
		V3DColorRGB color = getProperties().getColor();
		arrowActor.GetProperty().SetColor(color.getR(), color.getG(), color.getB());
	}

	@Override
	protected void updateCut() {
		
	}
	
	protected void updateOpacityIntern() {
		double opacity = getProperties().getOpacity();
		arrowActor.GetProperty().SetOpacity(opacity);
	}

}
