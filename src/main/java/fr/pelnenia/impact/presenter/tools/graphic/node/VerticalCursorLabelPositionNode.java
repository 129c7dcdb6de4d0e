/*
 * Places the label of a vertical cursor: X is the cursor value and Y is the bottom or top of the
 * scan bounds, chosen from the mirroring flags of the scan transform. Dependencies are the cursor
 * value, the bounds and, with the four-argument constructor, the transform's four matrix nodes.
 * Null bounds give a null position.
 */
package fr.pelnenia.impact.presenter.tools.graphic.node;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.ScanTransformNode;
import fr.pelnenia.impact.scanServices.TransformService;
import fr.pelnenia.impact.uimodel.ScanTransform;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.xtools.geom.g2d.Point2d;
import fr.pelnenia.xtools.geom.g2d.RectangularArea;

public class VerticalCursorLabelPositionNode extends AComputeNode<Point2d> {

    private final IRONode<Double> verticalCursorValueNode;
    private final IRONode<RectangularArea> scanBoundsNode;
    /**
     * Stays null with the two- and three-argument constructors, in which case the identity
     * transform is used.
     */
    private ScanTransformNode scanTransformNode;
    private final int indexCursor;


    public VerticalCursorLabelPositionNode(IRONode<Double> verticalCursorValueNode, IRONode<RectangularArea> scanBoundsNode) {
        // Defaults to index 1, the first cursor.
        this(verticalCursorValueNode, scanBoundsNode, 1);
    }

    public VerticalCursorLabelPositionNode(IRONode<Double> verticalCursorValueNode, IRONode<RectangularArea> scanBoundsNode, int indexCursor) {
        super(Point2d.class, verticalCursorValueNode, scanBoundsNode);
        this.verticalCursorValueNode = verticalCursorValueNode;
        this.scanBoundsNode = scanBoundsNode;
        this.indexCursor = indexCursor;
    }

    public VerticalCursorLabelPositionNode(IRONode<Double> verticalCursorValueNode, IRONode<RectangularArea> scanBoundsNode, ScanTransformNode scanTransformNode, int indexCursor) {
        super(Point2d.class, verticalCursorValueNode, scanBoundsNode, scanTransformNode.getM11Node(), scanTransformNode.getM12Node(), scanTransformNode.getM21Node(), scanTransformNode.getM22Node());
        this.verticalCursorValueNode = verticalCursorValueNode;
        this.scanBoundsNode = scanBoundsNode;
        this.scanTransformNode = scanTransformNode;
        this.indexCursor = indexCursor;
    }


    @Override
    protected Point2d computePropertyValue() {
        double verticalCursorValue = verticalCursorValueNode.getValue();
        final RectangularArea scanBounds = scanBoundsNode.getValue();

        ScanTransform scanTransform = ImpactTools.createIdentityScanTransform();
        if (scanTransformNode != null && scanTransformNode.getValue() != null) {
            scanTransform = scanTransformNode.getValue();
        }

        if (scanBounds != null) {
            boolean isHorizontalMirror = TransformService.isHorizontalMirror(scanTransform.getM11(), scanTransform.getM12(), scanTransform.getM21(), scanTransform.getM22());
            boolean isVerticalMirror = TransformService.isVerticalMirror(scanTransform.getM11(), scanTransform.getM12(), scanTransform.getM21(), scanTransform.getM22());
            boolean isReverse = TransformService.isReverse(scanTransform.getM11(), scanTransform.getM12(), scanTransform.getM21(), scanTransform.getM22());

            // Any index other than 1 is handled as the second cursor, taking the opposite side.
            boolean isFirstCursor = indexCursor == 1;
            double positionY;
            // The first cursor uses Ymin and the second Ymax unless a mirror flag swaps them;
            // compared with the horizontal node the flags are crossed: the vertical-mirror flag
            // decides normally and the horizontal-mirror flag decides when isReverse is set.
            // Example: Y bounds 0 to 50, reversed and horizontally mirrored: the first label goes
            // to Y 50 and the second to Y 0.
            if(isFirstCursor) {
                if(isReverse) {
                    positionY = isHorizontalMirror ? scanBounds.getYmax() : scanBounds.getYmin();
                } else {
                    positionY = isVerticalMirror ? scanBounds.getYmax() : scanBounds.getYmin();
                }
            } else {
                if(isReverse) {
                    positionY = isHorizontalMirror ? scanBounds.getYmin() : scanBounds.getYmax();
                } else {
                    positionY = isVerticalMirror ? scanBounds.getYmin() : scanBounds.getYmax();
                }
            }

            return new Point2d(
                    verticalCursorValue,
                    positionY);
        } else {
            return null;
        }
    }
}
