package fr.pelnenia.v3d.base.objects.vtk;

import fr.pelnenia.v3d.basevtk.panel.V3DCameraVTK;
import fr.pelnenia.v3d.data.camera.CameraModel;
import fr.pelnenia.v3d.data.renderer.RendererModel;
import fr.pelnenia.xtools.dn.ADataNodeListener;
import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;

import vtk.vtkCamera;
import vtk.vtkCubeAxesActor2D;
import vtk.vtkProp;

/**
 * Classe de construction d'un objet permettant de dessiner des grilles de
 * positionnement
 */
final public class VTKMeasurementBuilder
{

	/**
	 * listener sur modèle du renderer afin de récupérer la caméra
	 */
	private class RendererModelNodeListener extends ADataNodeListener
	{

		/**
		 * Runs after each transaction on the renderer model node, so the axes camera tracks the
		 * model camera.
		 */
		@Override
		protected void postProcessTransaction() throws UnavailableInstanceException, InterruptedException
		{
			updateCamera();
		}

	}

	private double[] bounds; // limites dans lesquelles sont construites les
								// grilles
	private final IValueNode<RendererModel> rendererModelNode;
	/**
	 * The listener is held in a field, presumably so a weakly held listener is not collected while
	 * this builder lives.
	 */
	private final RendererModelNodeListener rendererListener;
	private final vtkCamera camera;

	private final vtkCubeAxesActor2D measurement;

	public VTKMeasurementBuilder(IValueNode<RendererModel> rendererModelNode, double[] bounds)
	{
		this.rendererListener = new RendererModelNodeListener();
		this.measurement = new vtkCubeAxesActor2D();
		this.bounds = bounds;

		this.rendererModelNode = rendererModelNode;
		rendererListener.listenTo(rendererModelNode);
		// The camera must exist before updateCamera, and updateCamera must run before SetCamera so
		// the axes start with the model view.
		this.camera = new vtkCamera();
		updateCamera();

		measurement.SetCornerOffset(0);
		measurement.SetFlyModeToOuterEdges();
		measurement.SetCamera(camera);
		measurement.ScalingOff();
		measurement.GetProperty().SetColor(0, 0, 0);
		measurement.VisibilityOn();
		// Grey 128 on a 0 to 255 scale, converted to the 0 to 1 range that VTK reads.
		measurement.GetAxisLabelTextProperty().SetColor(128 / 255.0, 128 / 255.0, 128 / 255.0);
		measurement.GetAxisLabelTextProperty().SetFontSize(10);
		measurement.GetAxisLabelTextProperty().BoldOff();
		measurement.GetAxisTitleTextProperty().SetColor(128 / 255.0, 128 / 255.0, 128 / 255.0);
		measurement.GetAxisTitleTextProperty().SetFontSize(10);
		measurement.GetAxisTitleTextProperty().BoldOff();
		// Bounds are applied last, once the actor is fully configured.
		updateBounds();

	}

	/**
	 * Mise à jour des paramètres de la caméra en fonction du modele
	 */
	private void updateCamera()
	{
		// Assumes the node currently holds a renderer model. A null value here throws a
		// NullPointerException from the constructor or the listener.
		final CameraModel cameraModel = rendererModelNode.getValue().getCamera();
		V3DCameraVTK.updateVtkCamera(camera, cameraModel);
	}

	public void setBounds(double[] bounds)
	{
		this.bounds = bounds;
		updateBounds();
	}

	public vtkProp getVtkProp()
	{
		return measurement;
	}

	/**
	 * Mise à jour des bornes de l'objet vtkCubeAxesActor2D
	 */
	private void updateBounds()
	{
		if (bounds == null)
		{
			// With no bounds, a unit cube is used so the actor always has valid bounds.
			measurement.SetBounds(new double[]
			{ 0, 1, 0, 1, 0, 1 });
		}
		else
		{
			measurement.SetBounds(bounds);
		}
	}

}
