/*
 * Shows a VTK view with one dimension whose text is empty and whose two points both sit at the
 * origin. It then replaces that state with a dimension labelled "A" running 20 units along X, and
 * checks that the dimension's image actor is visible. As in the label test, it needs a display,
 * waits with fixed sleeps for rendering, and does all Swing and VTK work on the event thread.
 */
package fr.pelnenia.impact.v3d.vtk.dimensions;

import java.awt.GraphicsEnvironment;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Assert;
import org.junit.Assume;
import org.junit.Test;

import fr.pelnenia.impact.v3d.states.dimension.V3DDimensionState;
import fr.pelnenia.math.geom3d.Point3D;
import fr.pelnenia.math.geom3d.Vecteur3D;
import fr.pelnenia.v3d.base.states.V3DStateValueNode;
import fr.pelnenia.v3d.basevtk.view.V3DViewVTK;
import vtk.vtkAssembly;
import vtk.vtkImageActor;
import vtk.vtkProp;
import vtk.vtkProp3DCollection;

/**
 * A dimension hidden while its two points coincide is shown again once it gets a text label and
 * its points move apart.
 */
public class V3DDimensionVTKTest {

	@Test
	public void hiddenDimensionIsShownWithItsNewLabel() throws Exception {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		// One-element arrays carry objects out of the event-thread lambdas, since captured locals
		// must be effectively final.
		final JFrame[] frame = new JFrame[1];
		final V3DViewVTK[] view = new V3DViewVTK[1];
		final Vecteur3D shift = new Vecteur3D(0, 0, 5);
		final Point3D origin = new Point3D(0, 0, 0);
		// The starting state has empty text and identical points, which is the hidden case; shift
		// is the same offset in both states.
		final V3DStateValueNode<V3DDimensionState> node = new V3DStateValueNode<>(new V3DDimensionState("", origin, origin, shift, null));
		final V3DDimensionVTK[] dimension = new V3DDimensionVTK[1];
		SwingUtilities.invokeAndWait(() -> {
			view[0] = new V3DViewVTK();
			dimension[0] = new V3DDimensionVTK(node);
			view[0].addGraphic(dimension[0]);
			frame[0] = new JFrame("3D");
			frame[0].add(view[0]);
			frame[0].setSize(500, 500);
			frame[0].setVisible(true);
		});
		// A fixed wait lets the frame show and render the hidden dimension before the state
		// changes.
		Thread.sleep(1500);
		try {
			// The text and the second point change in this single update.
			SwingUtilities.invokeAndWait(() -> node.setState(new V3DDimensionState("A", origin, new Point3D(20, 0, 0), shift, null)));
			// This wait gives the view time to apply the new state before visibility is read.
			Thread.sleep(500);
			final int[] visibility = new int[1];
			// GetVisibility returns 1 for a visible prop and 0 for a hidden one.
			SwingUtilities.invokeAndWait(() -> visibility[0] = findImageActor(dimension[0].getVtkProp()).GetVisibility());
			Assert.assertEquals(1, visibility[0]);
		} finally {
			// Disposing in finally closes the window even when the assertion fails.
			SwingUtilities.invokeAndWait(() -> frame[0].dispose());
		}
	}

	/**
	 * Searches depth first through nested assemblies and returns the first vtkImageActor it meets,
	 * or null.
	 */
	private static vtkImageActor findImageActor(final vtkProp prop) {
		if (prop instanceof vtkImageActor)
			return (vtkImageActor) prop;
		if (prop instanceof vtkAssembly) {
			final vtkProp3DCollection parts = ((vtkAssembly) prop).GetParts();
			// InitTraversal resets the cursor, so GetNextProp3D starts at the first part.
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
