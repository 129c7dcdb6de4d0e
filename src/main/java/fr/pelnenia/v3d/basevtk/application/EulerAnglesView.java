/*
 * Builds a Swing panel holding a VTK 3D view that shows four coordinate frames at the origin, each
 * one turned by one more 15-degree Euler angle than the previous one. The first has no rotation,
 * the second sets alpha, the third adds beta and the fourth adds gamma, so the effect of each
 * angle can be seen on its own. main loads a native library, tries to load the VTK panel class,
 * and then builds and shows the frame on the event dispatch thread.
 */
package fr.pelnenia.v3d.basevtk.application;

import fr.pelnenia.math.geom3d.OrdreRotations3D;
import fr.pelnenia.math.geom3d.Orientation3D;
import fr.pelnenia.math.geom3d.Point3D;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.v3d.base.objects.vtk.IV3DObjectVTK;
import fr.pelnenia.v3d.base.properties.V3DStandardProperties;
import fr.pelnenia.v3d.basevtk.view.V3DViewVTK;
import fr.pelnenia.v3d.objects.V3DRepereState;
import fr.pelnenia.v3d.objects.vtk.V3DRepereVTK;

import java.awt.BorderLayout;
import java.lang.reflect.InvocationTargetException;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Classe permettant de visualiser un indicateur de rotation en 3D
 * Il n'est adapté que pour la manipulation des angles d'Euler pour visualiser la rotation
 */
public class EulerAnglesView extends JPanel {

	private static final long serialVersionUID = 8340749917257716866L;

	public EulerAnglesView() {
		super(new BorderLayout());
		V3DViewVTK view3D = new V3DViewVTK();
		view3D.addGraphic(createRepere1());
		view3D.addGraphic(createRepere2());
		view3D.addGraphic(createRepere3());
		view3D.addGraphic(createRepere4());
		this.add(view3D);
	}

	/**
	 * Angles are given in degrees and converted to radians. Note that beta is passed to the
	 * Orientation3D constructor before alpha, then gamma, with rotation order ZXY; keep this
	 * argument order when changing it.
	 */
	private static V3DRepereState createRepereState(double alpha, double beta, double gamma) {
		Orientation3D orientation = new Orientation3D(Math.toRadians(beta),
                Math.toRadians(alpha),
                Math.toRadians(gamma),
                OrdreRotations3D.ORDRE_ROTATION_ZXY);
		Repere3D position = new Repere3D(Point3D.ORIGINE, orientation);
		return new V3DRepereState(position, 1);
	}

	/**
	 * Reference frame with all three angles at zero; unlike the other three, its properties are
	 * built with 0.1 instead of 1.
	 */
	private static IV3DObjectVTK<?, ?> createRepere1() {
		V3DRepereState state = createRepereState(0, 0, 0);
		V3DStandardProperties properties = new V3DStandardProperties(0.1);
		return new V3DRepereVTK(state, properties);
	}

	private static IV3DObjectVTK<?, ?> createRepere2() {
		// Only alpha is set, so this frame differs from the reference by a single rotation.
		V3DRepereState state = createRepereState(15, 0, 0);
		V3DStandardProperties properties = new V3DStandardProperties(1);
		return new V3DRepereVTK(state, properties);
	}

	private static IV3DObjectVTK<?, ?> createRepere3() {
		// Alpha and beta are both set; compared with the previous frame, only the beta rotation is
		// added.
		V3DRepereState state = createRepereState(15, 15, 0);
		V3DStandardProperties properties = new V3DStandardProperties(1);
		return new V3DRepereVTK(state, properties);
	}

	private static IV3DObjectVTK<?, ?> createRepere4() {
		// All three angles are set; compared with the previous frame, only the gamma rotation is
		// added.
		V3DRepereState state = createRepereState(15, 15, 15);
		V3DStandardProperties properties = new V3DStandardProperties(1);
		return new V3DRepereVTK(state, properties);
	}

	public static void main(String[] args) {
		// The native library must be loaded before any VTK class is used. If it cannot be found,
		// the thrown error is not caught and main stops here.
		System.loadLibrary("Occ2Vtk");
		try {
			// Loads the VTK panel class early. If it is missing, the stack trace is printed and
			// startup goes on anyway.
			Class.forName("vtk.vtkPanel");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}

		try {
			// Schedule a job for the event-dispatching thread:
			// creating and showing this application's GUI.
			SwingUtilities.invokeAndWait(new Runnable() {
				@Override
				public void run() {
					JFrame frame = new JFrame(EulerAnglesView.class.getSimpleName());
					frame.setLocation(300, 200);
					frame.setSize(800, 600);
					frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
					frame.getContentPane().add(new EulerAnglesView());
					frame.setVisible(true);
				}
			});
		} catch (InvocationTargetException | InterruptedException e) {
			e.printStackTrace();
		}
	}
}
