/*
 * Finds the nearest ancestor of a requested node type by following getRootNode links upward, with
 * a shortcut for RafaleNode ancestors.
 */
package fr.pelnenia.impact.core.node.validator.builders;

import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.RafaleNode;

public class RootNodeUtilities {
    public static <T extends INode<?>> T getRootNode(IRONode<?> node, Class<T> nodeType) {

        IRONode<?> rootNode = node.getRootNode();

        // The walk starts at the parent rather than at the node itself, so a node is never its own
        // result; null is returned when the chain ends without a match.
        while (rootNode != null && !nodeType.isAssignableFrom(rootNode.getClass())) {
            rootNode = rootNode.getRootNode();
        }

        return rootNode != null ? nodeType.cast(rootNode) : null;
    }

    public static RafaleNode getRafaleNode(IRONode<?> childNode) {
        return getRootNode(childNode, RafaleNode.class);
    }
}
