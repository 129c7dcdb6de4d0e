/*
 * Computes a point on a segment for a fixed alpha, using the segment node that is also handed to
 * the base class as input.
 */
package fr.pelnenia.impact.presenter.tools.graphic.generic;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.xtools.geom.g2d.Point2d;
import fr.pelnenia.xtools.geom.g2d.Segment2d;

public class PointNode extends AComputeNode<Point2d> {

    private final IRONode<Segment2d> segmentNode;
    private final double alpha;

    public PointNode(IRONode<Segment2d> segmentNode, double alpha) {
        super(Point2d.class, segmentNode);
        this.segmentNode = segmentNode;
        this.alpha = alpha;
    }

    @Override
    protected Point2d computePropertyValue() {
        Segment2d segment = segmentNode.getValue();
        // A missing segment gives no point rather than an error.
        if(null == segment) return null;
        // Weights are 1 - alpha and alpha, so alpha 0.25 gives weights 0.75 and 0.25.
        return segment.getBarycentre(1. - alpha, alpha);
    }


}
