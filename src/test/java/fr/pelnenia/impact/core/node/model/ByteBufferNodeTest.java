package fr.pelnenia.impact.core.node.model;

import static org.junit.Assert.assertEquals;

import java.nio.ByteBuffer;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * A buffer node's copy of its value (as a saved state for undo takes it).
 */
public class ByteBufferNodeTest {

	@Test
	public void cloneHoldsTheBytesAndLeavesTheBufferReadable() throws Exception {
		ByteBufferNode node = new ByteBufferNode(null, null, ByteBuffer.class);
		ByteBuffer buffer = ByteBuffer.wrap(new byte[] { 1, 2, 3, 4 });
		SwingUtilities.invokeAndWait(() -> node.setValue(buffer));

		ByteBuffer clone = node.cloneValue();
		assertEquals(4, clone.remaining());
		assertEquals(3, clone.get(2));
		assertEquals(4, node.getValue().remaining());
		assertEquals(1, node.getValue().get());
	}
}
