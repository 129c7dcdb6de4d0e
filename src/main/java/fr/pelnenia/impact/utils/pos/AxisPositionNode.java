/*
 * Exposes the position at a chosen index of an axis position accessor. It combines two upstream
 * nodes, one supplying the accessor and one supplying the index, and reads both on each
 * computation.
 */
package fr.pelnenia.impact.utils.pos;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.position.IAxisPositionAccessor;

public class AxisPositionNode extends AComputeNode<Double> {

    private final IRONode<IAxisPositionAccessor> positionAccessorNode;
    private final IRONode<Integer> positionIndexNode;

    public AxisPositionNode(IRONode<IAxisPositionAccessor> positionAccessorNode, IRONode<Integer> positionIndexNode) {
        super(Double.class, positionAccessorNode, positionIndexNode);
        this.positionAccessorNode = positionAccessorNode;
        this.positionIndexNode = positionIndexNode;
    }

    @Override
    protected Double computePropertyValue() {
        // Unboxing into an int requires a non-null index value. The index goes to getPosition
        // unchanged; this is the same call AxisLastPositionNode makes with count minus one.
        int positionIndex = positionIndexNode.getValue();
        IAxisPositionAccessor positionAccessor = positionAccessorNode.getValue();
        return positionAccessor.getPosition(positionIndex);
    }

}
