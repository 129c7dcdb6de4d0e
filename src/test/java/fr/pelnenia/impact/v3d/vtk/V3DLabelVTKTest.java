package fr.pelnenia.impact.v3d.vtk;

import java.awt.GraphicsEnvironment;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Assert;
import org.junit.Assume;
import org.junit.Test;

import fr.pelnenia.impact.v3d.states.V3DLabelState;
import fr.pelnenia.math.geom3d.Point3D;
import fr.pelnenia.math.geom3d.Vecteur3D;
import fr.pelnenia.v3d.base.states.V3DStateValueNode;
import fr.pelnenia.v3d.basevtk.panel.V3DEnumOrientationVue;
import fr.pelnenia.v3d.basevtk.view.V3DViewVTK;
import vtk.vtkAssembly;
import vtk.vtkImageActor;
import vtk.vtkMatrix4x4;
import vtk.vtkProp;
import vtk.vtkProp3DCollection;

/**
 * A label keeps a usable placement in the bottom view, where the camera looks along -Z.
 */
public class V3DLabelVTKTest {

	/**
	 * Shows a real Swing frame with a VTK view that holds one label anchored at the origin, with
	 * the text "12" and offset (10, 0, 0). It switches the camera to the bottom view and reads the
	 * translation of the label's image actor. The test is skipped without a display, waits with
	 * fixed sleeps for rendering, and touches Swing and VTK objects only inside invokeAndWait.
	 */
	@Test
	public void labelIsPlacedInTheBottomView() throws Exception {
		// Assume marks the test as skipped, not failed, when there is no display.
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		// One-element arrays let the lambdas run on the event thread hand objects back, since
		// captured locals must be effectively final.
		final JFrame[] frame = new JFrame[1];
		final V3DViewVTK[] view = new V3DViewVTK[1];
		final V3DLabelVTK[] label = new V3DLabelVTK[1];
		SwingUtilities.invokeAndWait(() -> {
			view[0] = new V3DViewVTK();
			label[0] = new V3DLabelVTK(new V3DStateValueNode<>(new V3DLabelState(new Point3D(0, 0, 0), "12", new Vecteur3D(10, 0, 0))));
			view[0].addGraphic(label[0]);
			frame[0] = new JFrame("3D");
			frame[0].add(view[0]);
			frame[0].setSize(500, 500);
			frame[0].setVisible(true);
		});
		// A fixed wait gives the frame time to appear and render before the camera moves; nothing
		// signals when rendering is done.
		Thread.sleep(1500);
		try {
			SwingUtilities.invokeAndWait(() -> view[0].getPanelManager().setCameraToPredefinedView(V3DEnumOrientationVue.VUE_DESSOUS));
			// This second wait lets the label's placement update for the new camera before it is
			// read.
			Thread.sleep(500);
			final double[] translation = new double[3];
			SwingUtilities.invokeAndWait(() -> {
				// The label's prop may be an assembly, so findImageActor digs out the image actor
				// whose user matrix holds the placement.
				final vtkMatrix4x4 matrix = findImageActor(label[0].getVtkProp()).GetUserMatrix();
				// Column 3 of the 4x4 matrix holds the translation x, y, z.
				for (int i = 0; i < 3; i++)
					translation[i] = matrix.GetElement(i, 3);
			});
			// The text sits beside its anchor, shifted along +X.
			Assert.assertEquals(10.0, translation[0], 0.5);
			// Y and Z are checked only to be real numbers, not for particular values.
			Assert.assertFalse(Double.isNaN(translation[1]) || Double.isNaN(translation[2]));
		} finally {
			// Disposing in finally closes the window even when an assertion fails.
			SwingUtilities.invokeAndWait(() -> frame[0].dispose());
		}
	}

	/**
	 * Searches depth first through nested assemblies and returns the first vtkImageActor it meets,
	 * or null if there is none.
	 */
	private static vtkImageActor findImageActor(final vtkProp prop) {
		if (prop instanceof vtkImageActor)
			return (vtkImageActor) prop;
		if (prop instanceof vtkAssembly) {
			final vtkProp3DCollection parts = ((vtkAssembly) prop).GetParts();
			// InitTraversal resets the collection's cursor, so GetNextProp3D starts at the first
			// part.
			parts.InitTraversal();
			for (int i = 0; i < parts.GetNumberOfItems(); i++) {
				final vtkImageActor found = findImageActor(parts.GetNextProp3D());
				if (found != null)
					return found;
			}
		}
		return null;
	}
}
