/*
 * Places the label of a horizontal cursor: Y is the cursor value and X is one side of the scan
 * bounds, chosen from the mirroring flags of the scan transform. The node recomputes when the
 * cursor value or the bounds change and, with the four-argument constructor, when any of the
 * transform's four matrix nodes change. Null bounds give a null position.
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

public class HorizontalCursorLabelPositionNode extends AComputeNode<Point2d> {

    private final IRONode<Double> horizontalCursorValueNode;
    private final IRONode<RectangularArea> scanBoundsNode;
    /**
     * Null unless the four-argument constructor is used; it is not final because only that
     * constructor assigns it.
     */
    private ScanTransformNode scanTransformNode;
    private final int indexCursor;


    public HorizontalCursorLabelPositionNode(IRONode<Double> horizontalCursorValueNode, IRONode<RectangularArea> scanBoundsNode) {
        // Defaults to cursor index 1, the first cursor.
        this(horizontalCursorValueNode, scanBoundsNode, 1);
    }


    public HorizontalCursorLabelPositionNode(IRONode<Double> horizontalCursorValueNode, IRONode<RectangularArea> scanBoundsNode, int indexCursor) {
        super(Point2d.class, horizontalCursorValueNode, scanBoundsNode);
        this.horizontalCursorValueNode = horizontalCursorValueNode;
        this.scanBoundsNode = scanBoundsNode;
        this.indexCursor = indexCursor;
    }

    public HorizontalCursorLabelPositionNode(IRONode<Double> horizontalCursorValueNode, IRONode<RectangularArea> scanBoundsNode, ScanTransformNode scanTransformNode, int indexCursor) {
        // The four matrix entry nodes are passed as dependencies instead of the transform node
        // itself.
        super(Point2d.class, horizontalCursorValueNode, scanBoundsNode, scanTransformNode.getM11Node(), scanTransformNode.getM12Node(), scanTransformNode.getM21Node(), scanTransformNode.getM22Node());
        this.horizontalCursorValueNode = horizontalCursorValueNode;
        this.scanBoundsNode = scanBoundsNode;
        this.scanTransformNode = scanTransformNode;
        this.indexCursor = indexCursor;

    }


    @Override
    protected Point2d computePropertyValue() {
        double horizontalCursorValue = horizontalCursorValueNode.getValue();
        final RectangularArea scanBounds = scanBoundsNode.getValue();

        // Falls back to the identity transform when no transform node was given or it holds no
        // value.
        ScanTransform scanTransform = ImpactTools.createIdentityScanTransform();
        if (scanTransformNode != null && scanTransformNode.getValue() != null) {
            scanTransform = scanTransformNode.getValue();
        }

        if (scanBounds != null) {
            boolean isHorizontalMirror = TransformService.isHorizontalMirror(scanTransform.getM11(), scanTransform.getM12(), scanTransform.getM21(), scanTransform.getM22());
            boolean isVerticalMirror = TransformService.isVerticalMirror(scanTransform.getM11(), scanTransform.getM12(), scanTransform.getM21(), scanTransform.getM22());
            boolean isReverse = TransformService.isReverse(scanTransform.getM11(), scanTransform.getM12(), scanTransform.getM21(), scanTransform.getM22());

            // Any index other than 1 is treated as the second cursor, which takes the opposite
            // side.
            boolean isFirstCursor = indexCursor == 1;
            double positionX;
            // The first cursor sits at Xmin and the second at Xmax unless a mirror flag swaps
            // them; without isReverse the horizontal-mirror flag decides, with it the
            // vertical-mirror flag does. Example: X bounds 0 to 100, not reversed, horizontally
            // mirrored: the first label goes to X 100 and the second to X 0.
            if(isFirstCursor) {
                if(isReverse) {
                    positionX = isVerticalMirror ? scanBounds.getXmax() : scanBounds.getXmin();
                } else {
                    positionX = isHorizontalMirror ? scanBounds.getXmax() : scanBounds.getXmin();
                }
            } else {
                if(isReverse) {
                    positionX = isVerticalMirror ? scanBounds.getXmin() : scanBounds.getXmax();
                } else {
                    positionX = isHorizontalMirror ? scanBounds.getXmin() : scanBounds.getXmax();
                }
            }

            return new Point2d(
                    positionX,
                    horizontalCursorValue);
        } else {
            return null;
        }
    }
}
