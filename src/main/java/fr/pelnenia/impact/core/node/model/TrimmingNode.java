/*
 * Exposes the height, angle and length of a Trimming value as double property nodes, each looked
 * up by its property key through getDoubleNode; the class keeps no state of its own.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.Trimming;

/**
 * Trimming node: height, angle and length.
 *
 */
public class TrimmingNode extends APropertyNode<Trimming> {

    /**
     * Basic ctor
     */
    public TrimmingNode(final IRONode<?> parentNode, final IRONode<?> keyProperty, final Class<Trimming> cl) {
        super(parentNode, keyProperty, cl);
    }
    
    public DoublePropertyNode getHeightNode() {
        return getDoubleNode("height");
    }
    
    public DoublePropertyNode getAngleNode() {
        return getDoubleNode("angle");
    }

    public DoublePropertyNode getLengthNode() {
        return getDoubleNode("length");
    }

}
