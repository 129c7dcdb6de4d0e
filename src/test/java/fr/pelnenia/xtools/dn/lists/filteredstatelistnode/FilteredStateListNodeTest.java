/*
 * Filters a node list down to values starting with "a", replaces the one rejected element with an
 * accepted node, then reads the filtered elements. All steps run in one event-thread task, and the
 * values leave it through an AtomicReference.
 */
package fr.pelnenia.xtools.dn.lists.filteredstatelistnode;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.SwingUtilities;

import org.junit.Test;

import fr.pelnenia.xtools.dn.ValueNode;
import fr.pelnenia.xtools.dn.lists.filteredlistnode.AFilter;
import fr.pelnenia.xtools.dn.lists.filteredlistnode.IFilter;
import fr.pelnenia.xtools.dn.lists.listnode.ListNode;
import fr.pelnenia.xtools.dn.lists.statechangewatcher.DefaultNodeChangeWatcher;

public class FilteredStateListNodeTest {

    /** A rejected element replaced by an accepted one shows up at its place in the global order. */
    @Test
    public void acceptedReplacementKeepsGlobalOrder() throws Exception {
        final AtomicReference<List<String>> filtered = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            // Looks at the first letter only: "a1", "a2" and "a9" pass, "b1" does not.
            final IFilter<ValueNode<String>> startsWithA = new AFilter<ValueNode<String>>() {
                @Override
                public boolean accept(final ValueNode<String> element) {
                    return element.getValue().startsWith("a");
                }
            };
            final ValueNode<String> a1 = new ValueNode<>("a1");
            final ValueNode<String> a2 = new ValueNode<>("a2");
            final ListNode<ValueNode<String>> global = new ListNode<>(Arrays.asList(a1, new ValueNode<>("b1"), a2));
            // Built before the change, so the new element must reach it as an update of global.
            final FilteredStateListNode<ValueNode<String>> list =
                new FilteredStateListNode<>(global, new DefaultNodeChangeWatcher<>(), new ValueNode<>(startsWithA));
            // Index 1 holds b1: the filtered list goes from a1, a2 to a1, a9, a2, with a9 between
            // its neighbours rather than at the end.
            global.set(1, new ValueNode<>("a9"));
            final List<String> values = new ArrayList<>();
            for (ValueNode<String> node : list.getElements()) {
                values.add(node.getValue());
            }
            filtered.set(values);
        });
        assertEquals(Arrays.asList("a1", "a9", "a2"), filtered.get());
    }
}
