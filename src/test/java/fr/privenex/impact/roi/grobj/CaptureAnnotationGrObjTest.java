/*
 * Checks that a CaptureAnnotationGrObj asks for its arrow to be rebuilt when the annotation is
 * shown again after moving while hidden. The support and its context are proxies that give one
 * lazily created external node per getter name, so the test can set any node the object reads. The
 * private arrowStruct field and its askedBuild flag are read and written by reflection. The run is
 * on the Swing thread.
 */
package fr.privenex.impact.roi.grobj;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import javax.swing.SwingUtilities;

import org.junit.Assert;
import org.junit.Test;

import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.privenex.impact.roi.ICaptureRoiContext;
import fr.privenex.impact.roi.math.CapturePoint2D;
import fr.privenex.impact.roi.support.ICaptureRoiSupport;

public class CaptureAnnotationGrObjTest {

	@Test
	public void arrowIsRebuiltWhenShownAfterAHiddenMove() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			try {
				hiddenMoveThenShow();
			} catch (final ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		});
	}

	private static void hiddenMoveThenShow() throws ReflectiveOperationException {
		// One settable node per support getter, created on first use.
		final Map<String, INode<Object>> nodes = new HashMap<>();
		final ICaptureRoiContext roiContext = (ICaptureRoiContext) Proxy.newProxyInstance(ICaptureRoiContext.class.getClassLoader(),
				new Class<?>[] { ICaptureRoiContext.class }, (p, m, a) -> nodes.computeIfAbsent(m.getName(), k -> NodeFactory.getInstance().createExternalNode(Object.class)));
		// Both proxies share the map, so a getter name on the support or the context yields the
		// same node; getRoiContext returns the context proxy.
		final ICaptureRoiSupport support = (ICaptureRoiSupport) Proxy.newProxyInstance(ICaptureRoiSupport.class.getClassLoader(),
				new Class<?>[] { ICaptureRoiSupport.class }, (p, m, a) -> m.getName().equals("getRoiContext") ? roiContext
						: nodes.computeIfAbsent(m.getName(), k -> NodeFactory.getInstance().createExternalNode(Object.class)));
		final CaptureAnnotationGrObj grObj = new CaptureAnnotationGrObj(support);
		nodes.get("getAnnotationVisibleNode").setValue(true);
		final Field arrowField = CaptureAnnotationGrObj.class.getDeclaredField("arrowStruct");
		arrowField.setAccessible(true);
		final Object arrow = arrowField.get(grObj);
		final Field asked = arrow.getClass().getDeclaredField("askedBuild");
		asked.setAccessible(true);
		// As after a draw: the arrow is built.
		asked.setBoolean(arrow, false);

		// Hiding first, then moving, then showing is the order under test.
		nodes.get("getAnnotationVisibleNode").setValue(false);
		nodes.get("getAnnotationLocationNode").setValue(new CapturePoint2D(5, 5));
		nodes.get("getAnnotationVisibleNode").setValue(true);

		Assert.assertTrue(asked.getBoolean(arrow));
	}
}
