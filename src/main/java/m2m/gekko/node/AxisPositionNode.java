/*
 * Computes a Double node value from two source nodes: it returns the accessor's position at the
 * current index. Both sources are registered through addDependency in the constructor, so the node
 * is tied to changes in either one.
 */
package m2m.gekko.node;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.position.IAxisPositionAccessor;

public class AxisPositionNode extends AComputeNode<Double> {

    private final IRONode<IAxisPositionAccessor> positionAccessorNode;
    private final IRONode<Integer> positionIndexNode;

    public AxisPositionNode(IRONode<IAxisPositionAccessor> positionAccessorNode, IRONode<Integer> positionIndexNode) {
        super(Double.class);
        this.positionAccessorNode = positionAccessorNode;
        this.positionIndexNode = positionIndexNode;

        addDependency(positionAccessorNode);
        addDependency(positionIndexNode);
    }

    @Override
    protected Double computePropertyValue() {
        final IAxisPositionAccessor positionAccessor = this.positionAccessorNode.getValue();
        // Unboxing to int means a null index value throws NullPointerException here.
        final int positionIndex = this.positionIndexNode.getValue();
        return positionAccessor.getPosition(positionIndex);
    }
}
