/*
 * Builds value-node lists on the event thread and checks the values they expose, once from a
 * collection of nodes and once after adding four nodes and retaining two.
 */
package fr.pelnenia.xtools.dn.lists.valuenodelistnode;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.SwingUtilities;

import org.junit.Test;

import fr.pelnenia.xtools.dn.ValueNode;

public class ValueNodeListNodeTest {

    /** A list node built from a collection holds the values of the given nodes. */
    @Test
    public void constructorWithNodesHoldsTheirValues() throws Exception {
        final AtomicReference<List<String>> values = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            final ValueNodeListNode<ValueNode<String>, String> list =
                new ValueNodeListNode<>(Arrays.asList(new ValueNode<>("a"), new ValueNode<>("b")));
            // Values come in the order of the given nodes: a, then b.
            values.set(list.getValues());
        });
        assertEquals(Arrays.asList("a", "b"), values.get());
    }

    /** Retaining some nodes drops the values of the other ones. */
    @Test
    public void retainAllNodesKeepsValuesOfRetainedNodes() throws Exception {
        // The list is read on the event thread and its values compared on the test thread.
        final AtomicReference<List<String>> values = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            final ValueNode<String> a = new ValueNode<>("a");
            final ValueNode<String> c = new ValueNode<>("c");
            final ValueNodeListNode<ValueNode<String>, String> list = new ValueNodeListNode<>();
            list.addAllNodes(Arrays.asList(a, new ValueNode<>("b"), c, new ValueNode<>("d")));
            // a and c are the very instances added above, so b and d are dropped and a, c remain
            // in order.
            list.retainAllNodes(Arrays.asList(a, c));
            values.set(list.getValues());
        });
        assertEquals(Arrays.asList("a", "c"), values.get());
    }
}
