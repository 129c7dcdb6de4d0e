/*
 * Coder node for a RollScanCoder that names its two axes. Index 0 is the first axis and index 1 is
 * the second, both taken from the base class's getAxeNode.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.RollScanCoder;

public class RollScanCoderNode extends ACodeurNode<RollScanCoder>
{

    public RollScanCoderNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<RollScanCoder> cl)
    {
        super(parentNode, keyProperty, cl);
    }

    /** Get Axe0 coder node. */
    public AxeCodeurNode getFirstAxisNode()
    {
        return this.getAxeNode(0);
    }

    /** Get Axe1 coder node */
    public AxeCodeurNode getSecondAxisNode()
    {
        return this.getAxeNode(1);
    }

}
