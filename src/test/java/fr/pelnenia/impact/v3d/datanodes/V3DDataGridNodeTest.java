/*
 * Builds a V3DDataGridNode from proxy inputs and checks that its asynchronous result arrives
 * within ten seconds even when one of two shots has no raypath. Before the tests, a proxied
 * application is installed through GekkoUtil, and it is cleared after them. The application's
 * properties answer 16 for getImage3dSize and null for everything else. Each proxy answers only
 * the methods named in its switch and returns null for any other.
 */
package fr.pelnenia.impact.v3d.datanodes;

import static org.junit.Assert.assertNotNull;

import java.lang.reflect.Proxy;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import fr.m2m.capture.collection.list.array.IntArrayList;
import fr.pelnenia.impact.access.dataAccess.base.IDataAccess;
import fr.pelnenia.impact.access.raypath.IRaypathProvider;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.IAppProperties;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.math.geom3d.Repere3D;
import m2m.capture.application.IApplication;

/**
 * The grid of one data source.
 */
public class V3DDataGridNodeTest {

	/** An application whose 3D image size is 16. */
	@BeforeClass
	public static void installApplication() {
		IAppProperties properties = (IAppProperties) Proxy.newProxyInstance(V3DDataGridNodeTest.class.getClassLoader(),
				new Class<?>[] { IAppProperties.class }, (p, m, a) -> m.getName().equals("getImage3dSize") ? 16 : null);
		// The application proxy answers getAppProperties with the properties proxy and null for
		// every other call.
		GekkoUtil.initialize((IApplication) Proxy.newProxyInstance(V3DDataGridNodeTest.class.getClassLoader(),
				new Class<?>[] { IApplication.class }, (p, m, a) -> m.getName().equals("getAppProperties") ? properties : null));
	}

	@AfterClass
	public static void forgetApplication() {
		// Clears the static application so later test classes do not see this proxy.
		GekkoUtil.initialize(null);
	}

	/** Two shots, the second without a raypath: the grid is still built. */
	@Test
	public void aShotWithoutRaypathIsSkipped() throws Exception {
		IDataAccess dataAccess = (IDataAccess) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { IDataAccess.class },
				(p, m, a) -> switch (m.getName()) {
					case "getShotCount" -> 2;
					case "getFrameIds" -> new IntArrayList(new int[] { 0 });
					case "getCoders" -> new IntArrayList(new int[0]);
					case "getTimer", "getRefValue" -> 1f;
					default -> null;
				});
		IRaypathProvider raypathProvider = (IRaypathProvider) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { IRaypathProvider.class },
				(p, m, a) -> switch (m.getName()) {
					// Shot 0 gets eight doubles of raypath; shot 1 gets null, the case under test.
					case "getRaypath3DLocal" -> (Integer) a[0] == 0 ? new double[] { 0, 0, 0, 0, 10, 10, 10, 1 } : null;
					case "getRepereTransducer" -> Repere3D.toArray(Repere3D.ABSOLU);
					default -> null;
				});
		V3DDataGridNode[] node = new V3DDataGridNode[1];
		// The node is created on the Swing thread; the one-element array carries it out of the
		// lambda.
		SwingUtilities.invokeAndWait(() -> node[0] = new V3DDataGridNode(NodeFactory.getInstance().createExternalNode(dataAccess),
				NodeFactory.getInstance().createExternalNode(raypathProvider), NodeFactory.getInstance().createExternalNode(1.0)));
		// Waits at most ten seconds for the computed grid; a timeout or an exception from the
		// computation fails the test.
		assertNotNull(node[0].getFutureTaskValue().get(10, TimeUnit.SECONDS));
	}
}
