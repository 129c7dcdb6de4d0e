package fr.pelnenia.impact.imagerie.vue.view3d;

import static org.junit.Assert.assertTrue;

import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.UUID;

import javax.imageio.ImageIO;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.Test;

import fr.pelnenia.impact.app.viewEssentials.common.others.Empty3DViewPieceEssentials;
import fr.pelnenia.impact.application.CaptureAppFactory;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.application.LaunchApp;
import fr.pelnenia.impact.context.SpecimenContext;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.PieceNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.core.utils.TrueActivity;
import fr.pelnenia.impact.imagerie.ibst.IbstViewContextImpact;
import fr.pelnenia.impact.imagerie.ibst.SrcNodeFactory;
import fr.pelnenia.impact.imagerie.vue.common.IImpactViewVTK3D;
import fr.pelnenia.impact.model.data.IModelImpact;
import fr.pelnenia.impact.uimodel.Parallelepipede;
import fr.pelnenia.impact.uimodel.Piece;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.extend.ObjectFactoryEx;
import fr.pelnenia.impact.util.ImpactCameraTools;
import fr.pelnenia.impact.utils.ResetNode;
import fr.pelnenia.impact.v3d.context.V3DImpactSpecimenContext;

/**
 * The specimen screen's 3D view, built as UiSpecimenPr builds it, draws a plate specimen: the grey
 * half-transparent block fills the middle of the view, seen from the screen's default camera. The
 * block's volume is computed by the UT engine (libAPICivaUT); the GEK_* variables are those the
 * surefire configuration sets.
 */
public class ViewPieceEmpty3DRenderTest {

	@Test
	public void plateSpecimenIsDrawn() throws Exception {
		// Skipped without a display, because both the frame and the screen capture need one.
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		// One-element holders let the lambdas run on the event thread hand their objects back to
		// the test thread.
		JFrame[] frame = new JFrame[1];
		IImpactViewVTK3D[] view = new IImpactViewVTK3D[1];
		SpecimenContext[] specimen = new SpecimenContext[1];
		// The application as LaunchApp builds it (model facade, global context), without its GUI.
		if (GekkoUtil.getApplication() == null) {
			// A fresh random session id is set each time this test starts the application itself.
			System.setProperty("CAP_SESSION_ID", UUID.randomUUID().toString());
			LaunchApp.initialize(CaptureAppFactory.class.getName());
		}
		// The model, the view and the frame are all built on the event thread.
		SwingUtilities.invokeAndWait(() -> {
			ObjectFactoryEx factory = new ObjectFactoryEx(null);
			PieceParametrique plate = factory.createPieceParametrique();
			Parallelepipede block = factory.createParallelepipede();
			plate.setGeometrie(block);
			PieceNode<Piece> pieceNode = NodeFactory.getInstance().createPropertyNode(null, null, Piece.class);
			pieceNode.setValue(plate);
			SpecimenContext context = new SpecimenContext(pieceNode);
			context.entry();
			specimen[0] = context;
			IActivity activity = TrueActivity.get();
			Empty3DViewPieceEssentials essentials = new Empty3DViewPieceEssentials(
					new IbstViewContextImpact(new SrcNodeFactory((IModelImpact) null, new ResetNode())),
					// An empty validator set (valid), as the other 3D contexts build theirs.
					new V3DImpactSpecimenContext(activity, context, NodeFactory.getInstance().createMultiValidatorNode()),
					activity, ImpactCameraTools.createSpecimenGlobalCamera(block, null, 45d, 30d, 0.5));
			// The view is created and activated before it goes into the frame.
			view[0] = essentials.createView();
			view[0].setActive(true);
			frame[0] = new JFrame("Specimen 3D");
			frame[0].add(view[0].getPanelContainer());
			frame[0].setSize(500, 500);
			frame[0].setVisible(true);
		});
		// A fixed wait lets the view render before the thickness is edited.
		Thread.sleep(1500);
		// The user edits the plate's thickness on the screen once the view shows; the view follows.
		SwingUtilities.invokeAndWait(() -> specimen[0].getGeometrieNode().getParallelepipedeNode().getEpaisseurNode().setValue(40.0));
		// A fixed wait lets the view redraw after the edit before the capture.
		Thread.sleep(1500);
		Rectangle bounds = new Rectangle(frame[0].getContentPane().getLocationOnScreen(), frame[0].getContentPane().getSize());
		BufferedImage shot = new Robot().createScreenCapture(bounds);
		// The capture is written under target so a failure can be looked at.
		ImageIO.write(shot, "png", new File("target/specimen-3d.png"));
		// The background colour is sampled 2 px in from the left and 3 px up from the bottom, a
		// corner the block is expected not to cover.
		int background = shot.getRGB(2, shot.getHeight() - 3);
		int shape = 0;
		for (int y = 0; y < shot.getHeight(); y++) {
			for (int x = 0; x < shot.getWidth(); x++) {
				shape += shot.getRGB(x, y) != background ? 1 : 0;
			}
		}
		// The frame is disposed before the assertion so a failure does not leave the window open.
		SwingUtilities.invokeAndWait(() -> frame[0].dispose());
		// More than a twentieth of the pixels must differ from the background; for a 480 by 460
		// content pane, that means more than 11040 pixels.
		assertTrue("pixels off the background: " + shape, shape > shot.getWidth() * shot.getHeight() / 20);
	}
}
