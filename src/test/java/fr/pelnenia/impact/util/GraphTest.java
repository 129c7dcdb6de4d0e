package fr.pelnenia.impact.util;

import org.junit.Assert;
import org.junit.Test;

/**
 * A node pointing to itself is a cyclic reference, even when it is the graph's only source.
 */
public class GraphTest {

	@Test
	public void singleSelfLoopIsCyclic() {
		Graph<Integer> graph = new Graph<>();
		graph.addEdge(3, 3);
		Assert.assertTrue(graph.isCyclic());
	}
}
