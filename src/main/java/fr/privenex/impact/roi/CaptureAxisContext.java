/*
 * Groups the six observable nodes that describe one capture axis and derives from them a node
 * whose value is a CaptureAxis snapshot. The axis node is created on the first getAxisNode call
 * and reused after that. Its compute method reads each input node's current value and builds a new
 * immutable CaptureAxis from them. The inputs are exposed read-only, except the interval node,
 * which callers can write.
 */
package fr.privenex.impact.roi;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.presenter.controle.relecture.EnumDimension;
import fr.privenex.impact.roi.math.CaptureInterval1D;

public class CaptureAxisContext implements ICaptureAxisContext {

    private final IRONode<Boolean> validNode;
    /**
     * The only input held as a writable INode, so getIntervalNode lets callers change the interval
     * that feeds the axis node.
     */
    private final INode<CaptureInterval1D> intervalNode;
    private final IRONode<TypeInterval> typeIntervalNode;
    private final IRONode<Double> positionNode;
    private final IRONode<Double> fixedPositionNode;
    private final IRONode<EnumDimension> typeNode;

    /**
     * Null until the first getAxisNode call, which stores the derived node here for every later
     * call.
     */
    private IRONode<ICaptureAxis> axisNode;

    public CaptureAxisContext(IRONode<Boolean> intervalValidNode,
                              INode<CaptureInterval1D> intervalNode,
                              IRONode<TypeInterval> typeIntervalNode,
                              IRONode<Double> positionNode,
                              IRONode<Double> fixedPositionNode,
                              IRONode<EnumDimension> typeNode) {
        super();
        this.validNode = intervalValidNode;
        this.intervalNode = intervalNode;
        this.typeIntervalNode = typeIntervalNode;
        this.positionNode = positionNode;
        this.typeNode = typeNode;
        this.fixedPositionNode = fixedPositionNode;
    }

    @Override
    public IRONode<Double> getFixedPositionNode() {
        return fixedPositionNode;
    }

    @Override
    public IRONode<ICaptureAxis> getAxisNode() {
        if (this.axisNode == null) {
            // All six inputs are passed as dependencies of the compute node, so the node is linked
            // to each value the snapshot is built from.
            this.axisNode = new AComputeNode<ICaptureAxis>(ICaptureAxis.class,
                                                           this.validNode,
                                                           this.intervalNode,
                                                           this.typeIntervalNode,
                                                           this.positionNode,
                                                           this.fixedPositionNode,
                                                           this.typeNode) {
                @Override
                protected ICaptureAxis computePropertyValue() {
                    // Values are passed in the CaptureAxis constructor's order. The valid flag and
                    // both positions are unboxed, so a null value in any of those three nodes
                    // throws NullPointerException here.
                    return new CaptureAxis(CaptureAxisContext.this.validNode.getValue(),
                                           CaptureAxisContext.this.intervalNode.getValue(),
                                           CaptureAxisContext.this.typeIntervalNode.getValue(),
                                           CaptureAxisContext.this.positionNode.getValue(),
                                           CaptureAxisContext.this.fixedPositionNode.getValue(),
                                           CaptureAxisContext.this.typeNode.getValue());
                }
            };
        }

        return this.axisNode;
    }

    @Override
    public IRONode<EnumDimension> getTypeNode() {
        return this.typeNode;
    }

    @Override
    public IRONode<Boolean> isValidNode() {
        return this.validNode;
    }

    @Override
    public INode<CaptureInterval1D> getIntervalNode() {
        return this.intervalNode;
    }

    @Override
    public IRONode<ICaptureAxisContext.TypeInterval> getTypeIntervalNode() {
        return this.typeIntervalNode;
    }

    @Override
    public IRONode<Double> getCurrentPositionNode() {
        return this.positionNode;
    }
}
