package fr.pelnenia.xtools.dn;

import static org.junit.Assert.assertTrue;

import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.SwingUtilities;

import org.junit.Test;

public class PersistentRefValueNodeTest {

    /** A node built from a value is settable and stores its own value, so it can be adjusted too. */
    @Test
    public void nodeWithoutReferenceCanBeAdjusted() throws Exception {
        final AtomicBoolean ajusting = new AtomicBoolean();
        // Node calls run on the event thread; the flag is carried out through an AtomicBoolean.
        SwingUtilities.invokeAndWait(() -> {
            final PersistentRefValueNode<Integer> node = new PersistentRefValueNode<>(3);
            node.setAjusting(true);
            ajusting.set(node.isAjusting());
        });
        assertTrue(ajusting.get());
    }
}
