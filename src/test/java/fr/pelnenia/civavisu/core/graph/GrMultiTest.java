/*
 * Checks, on the Swing event thread, that a GraphManager has listeners once a GrMulti is built on
 * it and has none after the GrMulti's releaseResources.
 */
package fr.pelnenia.civavisu.core.graph;

import fr.pelnenia.civavisu.core.util.contrib.Contributor;
import fr.pelnenia.civavisu.core.util.contrib.graph.GraphManager;

import javax.swing.SwingUtilities;

import org.junit.Assert;
import org.junit.Test;

public class GrMultiTest {

	@Test
	public void releaseStopsListeningToTheGraphManager() throws Exception {
		// A failed assertion here reaches JUnit wrapped in an InvocationTargetException.
		SwingUtilities.invokeAndWait(() -> {
			final GraphManager<String> graphMgr = new GraphManager<>(new Contributor());
			final GrMulti<String> multi = new GrMulti<>(graphMgr, "coords");
			Assert.assertTrue(graphMgr.hasListeners());
			multi.releaseResources();
			Assert.assertFalse(graphMgr.hasListeners());
		});
	}
}
