/*
 * Gives a RaypathContainer value a place in the property node tree. It adds nothing to the base
 * property node beyond fixing the value type.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.RaypathContainer;
import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;

public class RaypathContainerNode extends APropertyNode<RaypathContainer>
{

    public RaypathContainerNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<RaypathContainer> cl)
    {
        super(parentNode, keyProperty, cl);
    }

}
