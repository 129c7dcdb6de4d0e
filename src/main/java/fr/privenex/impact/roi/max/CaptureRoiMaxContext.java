/*
 * Bundles three nodes holding visibility, a position and a colour, and exposes them through the
 * context interface. The factories fill in defaults of visible, an invalid point and black, and
 * build takes the visibility node from the caller instead. releaseContext closes all three nodes,
 * so the getters hand out closed nodes once it has run.
 */
package fr.privenex.impact.roi.max;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.privenex.impact.roi.math.CapturePoint2D;

import java.awt.Color;

public class CaptureRoiMaxContext implements ICaptureRoiMaxContext {

    private final IRONode<Boolean> visibilityNode;
    private final IRONode<CapturePoint2D> peakMeasureNode;
    private final IRONode<Color> colorNode;

    public static ICaptureRoiMaxContext buildDefault() {
        IRONode<Boolean> visibilityNode = NodeFactory.getInstance().createExternalNode(true);
        IRONode<CapturePoint2D> peakMeasureNode = NodeFactory.getInstance().createExternalNode(CapturePoint2D.buildInvalid());
        IRONode<Color> colorNode = NodeFactory.getInstance().createExternalNode(Color.black);
        return new CaptureRoiMaxContext(visibilityNode, peakMeasureNode, colorNode);
    }

    /**
     * The caller's visibility node is shared rather than copied, so releaseContext closes it as
     * well, and any other holder of that node sees it closed.
     */
    public static ICaptureRoiMaxContext build(IRONode<Boolean> visibilityNode) {
        IRONode<CapturePoint2D> peakMeasureNode = NodeFactory.getInstance().createExternalNode(CapturePoint2D.buildInvalid());
        IRONode<Color> colorNode = NodeFactory.getInstance().createExternalNode(Color.black);
        return new CaptureRoiMaxContext(visibilityNode, peakMeasureNode, colorNode);
    }

    public CaptureRoiMaxContext(IRONode<Boolean> visibilityNode, IRONode<CapturePoint2D> peakMeasureNode,
                                IRONode<Color> colorNode) {
        this.visibilityNode = visibilityNode;
        this.peakMeasureNode = peakMeasureNode;
        this.colorNode = colorNode;
    }

    @Override
    public IRONode<Boolean> getVisibilityNode() {
        return visibilityNode;
    }

    @Override
    public IRONode<CapturePoint2D> getPositionNode() {
        // The position is served from the node built with CapturePoint2D.buildInvalid() until
        // something sets it.
        return peakMeasureNode;
    }

    @Override
    public IRONode<Color> getColorNode() {
        return colorNode;
    }

    @Override
    public void releaseContext() {
        // The nodes are closed one after another, so if a close call throws, the nodes after it
        // stay open.
        visibilityNode.close();
        peakMeasureNode.close();
        colorNode.close();
    }
}
