/*
 * Names the three axes of a nozzle coder by their index in the base coder node: axis 0 is theta,
 * axis 1 is radius and axis 2 is skew.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.NozzleCoder;

public class NozzleCoderNode extends ACodeurNode<NozzleCoder> {
    public NozzleCoderNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<NozzleCoder> cl) {
        super(parentNode, keyProperty, cl);
    }

    public AxeCodeurNode getThetaAxisNode() {
        return getAxeNode(0);
    }

    public AxeCodeurNode getRadiusAxisNode() {
        return getAxeNode(1);
    }

    public AxeCodeurNode getSkewAxisNode() {
        return getAxeNode(2);
    }
}
