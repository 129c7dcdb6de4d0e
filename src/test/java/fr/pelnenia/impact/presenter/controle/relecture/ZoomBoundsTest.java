package fr.pelnenia.impact.presenter.controle.relecture;

import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NCopyListRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.imagerie.vue.view2d.IViewZoomManager;
import fr.pelnenia.xtools.geom.g1d.Interval;
import fr.pelnenia.xtools.geom.g2d.RectangularArea;

import java.lang.reflect.Proxy;

import javax.swing.SwingUtilities;

import org.junit.Assert;
import org.junit.Test;

/**
 * A view's extent follows its gate's times as a Range typed on a screen changes them (one time
 * per shot, as the balancing screen's context repeats its end): the soundpath from the gate's
 * start and end times, the depth from the ray path inside them.
 */
public class ZoomBoundsTest {

	@Test
	public void soundpathAndDepthFollowTheGateEndTime() throws Exception {
		final INode<Double> end = NodeFactory.getInstance().createExternalNode(20.0);
		final ZoomNodeManager zoomNodeManager = installed(end);
		final IRONode<Interval> soundpath = zoomNodeManager.getExternalBoundsNode(0, 0, EnumDimension.Soundpath);
		final IRONode<Interval> depth = zoomNodeManager.getExternalBoundsNode(0, 0, EnumDimension.Depth);
		Assert.assertEquals(20.0, soundpath.getValue().getMax(), 1e-9);
		// The ray goes 100 mm in 40 us, 2.5 mm per us, so a gate end of 20 gives a depth of 50,
		// and 10 gives 25.
		Assert.assertEquals(50.0, depth.getValue().getMax(), 1e-9);

		// a node tells its change on the event thread
		SwingUtilities.invokeAndWait(() -> end.setValue(10.0));
		// The empty task waits for the work the change queued, so the bounds are recomputed before
		// they are read.
		SwingUtilities.invokeAndWait(() -> { });
		Assert.assertEquals(10.0, soundpath.getValue().getMax(), 1e-9);
		Assert.assertEquals(25.0, depth.getValue().getMax(), 1e-9);
	}

	@Test
	public void zoomOutTakesTheLinkedViewsBack() throws Exception {
		final ZoomNodeManager zoomNodeManager = installed(NodeFactory.getInstance().createExternalNode(20.0));
		final INode<Boolean> linked = NodeFactory.getInstance().createExternalNode(Boolean.TRUE);
		// an A-scan along the soundpath, a D-scan with the soundpath on its vertical axis
		final IViewZoomManager aScan = zoomNodeManager.createViewZoomManager(0, 0, EnumDimension.Soundpath, EnumDimension.Depth, false, linked);
		final IViewZoomManager dScan = zoomNodeManager.createViewZoomManager(0, 0, EnumDimension.Depth, EnumDimension.Soundpath, false, linked);

		// The A-scan's soundpath is its horizontal range; the linked D-scan has soundpath on its
		// vertical axis, so it takes 5 to 15 there.
		SwingUtilities.invokeAndWait(() -> aScan.setZoomedFrame(new RectangularArea(new Interval(5, 15), new Interval(10, 40))));
		Assert.assertEquals(new Interval(5, 15), dScan.getCurrentFrameNode().getValue().getYRange());

		SwingUtilities.invokeAndWait(() -> aScan.cancelZoom());
		SwingUtilities.invokeAndWait(() -> { });
		Assert.assertEquals(aScan.getExternalFrameNode().getValue(), aScan.getCurrentFrameNode().getValue());
		Assert.assertEquals(dScan.getExternalFrameNode().getValue(), dScan.getCurrentFrameNode().getValue());
	}

	/** One shot, its gate from 0 to end, its ray path straight down, 100 mm in 40 us. */
	private static ZoomNodeManager installed(final INode<Double> end) {
		final INode<Integer> shots = NodeFactory.getInstance().createExternalNode(1);
		// One shot, so each list repeats its node once.
		final NCopyListRONode<Double> starts = new NCopyListRONode<>(NodeFactory.getInstance().createExternalNode(0.0), shots);
		final NCopyListRONode<Double> ends = new NCopyListRONode<>(end, shots);
		final NCopyListRONode<RayPath3D> raypaths = new NCopyListRONode<>(
				NodeFactory.getInstance().createExternalNode(new RayPath3D(new double[] { 0, 0, 0, 0, 0, 100 }, new double[] { 0, 40 })), shots);
		// Answers every context method by name: getStart for the start times, getEnd for the end
		// times, anything else the ray paths.
		final IZoomNodeContext context = (IZoomNodeContext) Proxy.newProxyInstance(IZoomNodeContext.class.getClassLoader(),
				new Class<?>[] { IZoomNodeContext.class }, (proxy, method, args) -> method.getName().startsWith("getStart") ? starts
						: method.getName().startsWith("getEnd") ? ends : raypaths);
		final ZoomNodeManager zoomNodeManager = new ZoomNodeManager(null);
		zoomNodeManager.install(context);
		return zoomNodeManager;
	}
}
