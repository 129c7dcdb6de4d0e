package fr.pelnenia.impact.core.node;

import org.junit.Assert;
import org.junit.Test;

/**
 * Element reads through a list node switched by a key.
 */
public class SwitchedListNodeTest
{
    @Test
    public void readingWithAKeyThatHasNoListGivesNull()
    {
        final INode<String> keyNode = NodeFactory.getInstance().createExternalNode("missing");
        final SwitchedListNode<String, Integer> node = new SwitchedListNode<>(keyNode);
        // No list is registered for this key, so index 0 reads as null, not an exception.
        Assert.assertNull(node.getValueAt(0));
    }
}
