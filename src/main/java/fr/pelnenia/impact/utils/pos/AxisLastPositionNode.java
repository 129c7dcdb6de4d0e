/*
 * Exposes the last position of an axis position accessor as a Double. It reads the position at
 * index count minus one, and falls back to the first position when the accessor reports no
 * positions.
 */
package fr.pelnenia.impact.utils.pos;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.position.IAxisPositionAccessor;

/**
 * Node to retrieve last position from axe position accessor.
 * */
public class AxisLastPositionNode extends AComputeNode<Double> {

    private final IRONode<IAxisPositionAccessor> positionAccessorNode;

    public AxisLastPositionNode(final IRONode<IAxisPositionAccessor> positionAccessorNode) {
        super(Double.class, positionAccessorNode);
        this.positionAccessorNode = positionAccessorNode;
    }

    @Override
    protected Double computePropertyValue() {
        final IAxisPositionAccessor positionAccessor = positionAccessorNode.getValue();
        final int positionCount = positionAccessor.getPositionCount();
        // With five positions, the last index is 4. With a count of zero or less there is no valid
        // last index, so getFirstPosition is used instead.
        if (positionCount > 0) {
            return positionAccessor.getPosition(positionCount - 1);
        }
        return positionAccessor.getFirstPosition();
    }

}
