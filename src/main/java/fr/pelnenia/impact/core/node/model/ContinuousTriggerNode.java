/*
 * Node for a continuous trigger value; it declares no child accessors of its own.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.ContinuousTrigger;

public class ContinuousTriggerNode extends APropertyNode<ContinuousTrigger> {

    public ContinuousTriggerNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<ContinuousTrigger> cl) {
        super(parentNode, keyProperty, cl);
    }

}
