/*
 * Gives editors separate double nodes for the scan offset and index offset of a GroupReference.
 * Each is looked up by its property name through the inherited getDoubleNode, and no other part of
 * the group reference is exposed here.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.GroupReference;

public class GroupReferenceNode
        extends APropertyNode<GroupReference> {

    public GroupReferenceNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<GroupReference> cl) {
        super(parentNode, keyProperty, cl);
    }

    public DoublePropertyNode getScanOffsetNode() {
        return this.getDoubleNode("scanOffset");
    }

    public DoublePropertyNode getIndexOffsetNode() {
        return this.getDoubleNode("indexOffset");
    }
}
