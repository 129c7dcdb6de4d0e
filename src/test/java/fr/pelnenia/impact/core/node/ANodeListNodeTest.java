/*
 * On the Swing thread, builds an ANodeListNode sized by an external Integer node holding 2, whose
 * elements are external Double nodes holding their own index. The list must have 2 elements, then
 * 0 once the size node is set to null. The sizes are collected inside the lambda and asserted
 * afterwards, so a failure is reported on the test thread.
 */
package fr.pelnenia.impact.core.node;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.Assert;
import org.junit.Test;

/**
 * List node built from a size node: when the size node loses its value the list becomes empty.
 */
public class ANodeListNodeTest {

	@Test
	public void clearedSizeGivesAnEmptyList() throws Exception {
		final List<Integer> sizes = new ArrayList<>();
		SwingUtilities.invokeAndWait(() -> {
			final INode<Integer> sizeNode = NodeFactory.getInstance().createExternalNode(Integer.class, 2, true);
			final ANodeListNode<IRONode<Double>, Double> listNode = new ANodeListNode<IRONode<Double>, Double>(Double.class, sizeNode) {
				@Override
				protected IRONode<Double> createNodeAt(final Class<Double> type, final int index) {
					return NodeFactory.getInstance().createExternalNode(Double.valueOf(index));
				}
			};
			sizes.add(listNode.getValue().size());
			sizeNode.setValue(null);
			sizes.add(listNode.getValue().size());
		});

		Assert.assertEquals(2, sizes.get(0).intValue());
		Assert.assertEquals(0, sizes.get(1).intValue());
	}
}
