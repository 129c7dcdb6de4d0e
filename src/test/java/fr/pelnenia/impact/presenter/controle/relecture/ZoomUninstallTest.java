package fr.pelnenia.impact.presenter.controle.relecture;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.imagerie.vue.view2d.IViewZoomManager;
import fr.pelnenia.impact.imagerie.vue.view2d.SliderAxisVGrObj;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.lang.reflect.Proxy;

import org.junit.Assert;
import org.junit.Test;

/**
 * A screen uninstalls its zoom before its acquisition stops, and the review before the Home
 * transition's screenshot paints it: a view still drawn keeps its last frame and its slider draws.
 */
public class ZoomUninstallTest {

	@Test
	public void viewKeepsItsFrameOnceUninstalled() {
		// 64 shots: the shot axes read only the context's shot count
		final INode<Integer> shotCountNode = NodeFactory.getInstance().createExternalNode(64);
		// Every method of the context answers the shot count node, which holds only because the
		// shot axes read nothing else from it.
		final IZoomNodeContext context = (IZoomNodeContext) Proxy.newProxyInstance(IZoomNodeContext.class.getClassLoader(),
				new Class<?>[] { IZoomNodeContext.class }, (proxy, method, args) -> shotCountNode);
		final ZoomNodeManager zoomNodeManager = new ZoomNodeManager(null);
		zoomNodeManager.install(context);
		final IViewZoomManager view = zoomNodeManager.createViewZoomManager(0, 0, EnumDimension.Shot, EnumDimension.Shot, false, null);
		final INode<Color> color = NodeFactory.getInstance().createExternalNode(Color.BLACK);
		final SliderAxisVGrObj slider = new SliderAxisVGrObj(color, color, color, color, view, NodeFactory.getInstance().createExternalNode(0));
		// Uninstalled before any read, so the checks below run on a view whose manager is gone.
		zoomNodeManager.uninstall();

		// 64 shots give frames 0 to 63, so the frame still ends at 63.
		Assert.assertEquals(63.0, view.getCurrentFrameNode().getValue().getYmax(), 0.0);
		// Drawing the slider after uninstall must not throw.
		slider.draw(new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB).createGraphics(), new CoordContext(0, 0, 63, 63, 200, 200, 20, 0, 0, 20));
	}
}
