package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.TwoAxisCoder;

/**
 * Handle encoder having two axis, giving two axis node directly.
 *
 */
public class TwoAxisCoderNode extends ACodeurNode<TwoAxisCoder> {

    /**
     * Basic ctor
     */
    public TwoAxisCoderNode(final IRONode<?> parentNode, final IRONode<?> keyProperty, final Class<TwoAxisCoder> cl) {
        super(parentNode, keyProperty, cl);
    }

    /**
     * @return first axis node.
     */
    public AxeCodeurNode getFirstAxisNode(){
        // Axis indexes start at 0; this is the first axis.
        return getAxeNode(0);
    }

    /**
     * @return second axis node.
     */
    public AxeCodeurNode getSecondAxisNode(){
        // Index 1; this needs an encoder with at least two axes.
        return getAxeNode(1);
    }
}
