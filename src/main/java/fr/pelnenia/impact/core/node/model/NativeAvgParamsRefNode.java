/*
 * Wraps a NativeAvgParamsRef as a property node with no accessors of its own; all behaviour comes
 * from APropertyNode.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.NativeAvgParamsRef;
import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;

public class NativeAvgParamsRefNode extends APropertyNode<NativeAvgParamsRef> {
    public NativeAvgParamsRefNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<NativeAvgParamsRef> cl) {
        super(parentNode, keyProperty, cl);
    }
}
