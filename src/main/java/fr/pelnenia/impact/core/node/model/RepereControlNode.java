/*
 * Holds a RepereControl value in the property node tree, with no child accessors beyond those of
 * the base property node.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.RepereControl;

public class RepereControlNode extends APropertyNode<RepereControl>
{

    public RepereControlNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<RepereControl> cl)
    {
        super(parentNode, keyProperty, cl);
    }

}
