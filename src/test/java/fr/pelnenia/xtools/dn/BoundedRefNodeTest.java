package fr.pelnenia.xtools.dn;

import static org.junit.Assert.assertEquals;

import java.util.concurrent.atomic.AtomicReference;

import javax.swing.SwingUtilities;

import org.junit.Test;

public class BoundedRefNodeTest {

    /** A reference node with no value yet leaves the node out of synchro, not with no flag at all. */
    @Test
    public void referenceWithoutValueIsNotSynchro() throws Exception {
        final AtomicReference<Boolean> synchro = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            final BoundedRefNode<Integer> node = new BoundedRefNode<>(new ValueNode<Integer>(), 0, 10);
            synchro.set(node.getSynchroNode().getValue());
        });
        assertEquals(Boolean.FALSE, synchro.get());
    }
}
