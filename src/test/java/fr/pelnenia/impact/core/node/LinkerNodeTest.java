/*
 * Checks that once a LinkerNode joins two external nodes holding 1, writing 2 to the second makes
 * both read 2; an AtomicReference carries the values out of the event thread.
 */
package fr.pelnenia.impact.core.node;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.SwingUtilities;

import org.junit.Assert;
import org.junit.Test;

/**
 * Nodes kept aligned by a linker.
 */
public class LinkerNodeTest
{
    @Test
    public void settingTheSecondLinkedNodeReachesTheFirst() throws Exception
    {
        final AtomicReference<Integer[]> values = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            final INode<Integer> first = NodeFactory.getInstance().createExternalNode(1);
            final INode<Integer> second = NodeFactory.getInstance().createExternalNode(1);
            // The linker is never kept in a variable; only its effect on the two nodes is checked.
            new LinkerNode<>(Integer.class, Arrays.asList(first, second));
            second.setValue(2);
            values.set(new Integer[] {first.getValue(), second.getValue()});
        });
        Assert.assertArrayEquals(new Integer[] {2, 2}, values.get());
    }
}
