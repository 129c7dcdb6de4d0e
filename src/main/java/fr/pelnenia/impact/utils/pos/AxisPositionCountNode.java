/*
 * Exposes how many positions an axis position accessor holds as an Integer node value, reporting
 * zero when the upstream node has no accessor.
 */
package fr.pelnenia.impact.utils.pos;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.position.IAxisPositionAccessor;

/**
 * Node to retrieve position count from axis position accessor.
 * */
public class AxisPositionCountNode extends AComputeNode<Integer> {

    private final IRONode<IAxisPositionAccessor> positionAccessorNode;

    public AxisPositionCountNode(final IRONode<IAxisPositionAccessor> positionAccessorNode) {
        super(Integer.class, positionAccessorNode);
        this.positionAccessorNode = positionAccessorNode;
    }

    @Override
    protected Integer computePropertyValue() {
    	final IAxisPositionAccessor positionAccessor = this.positionAccessorNode.getValue();
        // A null accessor yields 0 rather than failing, so an accessor node that computed null, as
        // the increment and scanning accessor nodes can, reads here as an empty axis.
        if (positionAccessor != null) {
            return positionAccessor.getPositionCount();
        } else {
            return 0;
        }
    }

}
