/*
 * Shows a 3D view holding one axis-coloured box in a Swing frame, resets the camera, captures the
 * frame from the screen and counts clearly red and clearly blue pixels. The view is built and
 * filled on the event thread before the frame is shown, and the camera reset comes after a pause.
 */
package fr.pelnenia.v3d.basevtk.view;

import static org.junit.Assert.assertTrue;

import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.Test;

import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.v3d.base.properties.V3DStandardProperties;
import fr.pelnenia.v3d.objects.box.V3DBox3DState;
import fr.pelnenia.v3d.objects.vtk.box.V3DBox3DVTK;

/**
 * A 3D view draws what is added to it: seen from the front, a box's red (X) and blue (Z) edges
 * appear on screen.
 */
public class V3DViewVTKRenderTest {

	@Test
	public void addedObjectIsDrawn() throws Exception {
		// Skipped, not failed, when there is no display, since the frame and Robot both need one.
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		// One-element arrays carry the frame and view out of the event-thread lambdas.
		JFrame[] frame = new JFrame[1];
		V3DViewVTK[] view = new V3DViewVTK[1];
		SwingUtilities.invokeAndWait(() -> {
			view[0] = new V3DViewVTK();
			view[0].addGraphic(new V3DBox3DVTK(new V3DBox3DState(Repere3D.ABSOLU, 100, 60, 40, V3DBox3DState.ColorStyle.AXES),
					new V3DStandardProperties()));
			frame[0] = new JFrame("3D");
			frame[0].add(view[0]);
			frame[0].setSize(500, 500);
			frame[0].setVisible(true);
		});
		Thread.sleep(1500);
		SwingUtilities.invokeAndWait(() -> view[0].invokeResetCamera());
		Thread.sleep(1500);
		Rectangle bounds = new Rectangle(frame[0].getLocationOnScreen(), frame[0].getSize());
		BufferedImage shot = new Robot().createScreenCapture(bounds);
		ImageIO.write(shot, "png", new File("target/v3d-view.png"));
		int red = 0, blue = 0;
		for (int y = 0; y < shot.getHeight(); y++) {
			for (int x = 0; x < shot.getWidth(); x++) {
				int rgb = shot.getRGB(x, y);
				int r = (rgb >> 16) & 0xff, g = (rgb >> 8) & 0xff, b = rgb & 0xff;
				// A pixel counts when its channel beats both others by more than 50: (200, 100,
				// 100) is red, (140, 100, 100) is not.
				red += r > g + 50 && r > b + 50 ? 1 : 0;
				blue += b > r + 50 && b > g + 50 ? 1 : 0;
			}
		}
		SwingUtilities.invokeAndWait(() -> frame[0].dispose());
		assertTrue("red " + red + ", blue " + blue, red > 100 && blue > 50);
	}
}
