/*
 * Exposes the first position of an axis position accessor as a Double node value. The accessor is
 * read from a single upstream node each time the value is computed.
 */
package fr.pelnenia.impact.utils.pos;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.position.IAxisPositionAccessor;

/**
 * Node to retrieve first position from axe position accessor.
 * */
public class AxisFirstPositionNode extends AComputeNode<Double> {

    private final IRONode<IAxisPositionAccessor> positionAccessorNode;

    public AxisFirstPositionNode(final IRONode<IAxisPositionAccessor> positionAccessorNode) {
        super(Double.class, positionAccessorNode);
        this.positionAccessorNode = positionAccessorNode;
    }

    @Override
    protected Double computePropertyValue() {
        // The accessor is used directly, with no null check, so the upstream node must hold a
        // non-null accessor. AxisPositionCountNode, by contrast, handles a null accessor.
        return positionAccessorNode.getValue().getFirstPosition();
    }

}
