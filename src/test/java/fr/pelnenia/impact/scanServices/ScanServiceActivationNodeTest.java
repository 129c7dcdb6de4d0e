/*
 * Checks that a ScanServiceActivationNode set to false while its enable node is false still reads
 * false once the enable node turns true, rather than going back to its initial true.
 */
package fr.pelnenia.impact.scanServices;

import static org.junit.Assert.assertEquals;

import fr.pelnenia.impact.core.node.ANode;
import fr.pelnenia.impact.core.node.NodeFactory;

import javax.swing.SwingUtilities;

import org.junit.Test;

public class ScanServiceActivationNodeTest {

	@Test
	public void deactivationWhileDisabledIsKeptWhenReEnabled() throws Exception {
		final ANode<Boolean> enableNode = NodeFactory.getInstance().createExternalNode(false);
		final ScanServiceActivationNode node = new ScanServiceActivationNode(true, enableNode);
		// Both changes run in one task on the Swing event thread: the deactivation first, then the
		// re-enabling.
		SwingUtilities.invokeAndWait(() -> {
			node.setValue(false);
			enableNode.setValue(true);
		});
		assertEquals(Boolean.FALSE, node.getValue());
	}
}
