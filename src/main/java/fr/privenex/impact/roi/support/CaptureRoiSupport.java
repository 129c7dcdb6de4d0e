package fr.privenex.impact.roi.support;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.privenex.impact.roi.ICaptureBoundingBox;
import fr.privenex.impact.roi.ICaptureRoiContext;
import fr.privenex.impact.roi.instance.ICaptureRoiInstance;
import fr.privenex.impact.roi.math.CapturePoint2D;

import java.awt.Color;
import java.awt.Font;
import java.awt.Shape;

/**
 * Implementation of {@link ICaptureRoiSupport} interface. Allows to manage a ROI configuration and store all node
 * depending to the context.
 */
public class CaptureRoiSupport implements ICaptureRoiSupport {

    /**
     * Context of ROI.
     */
    private final ICaptureRoiContext captureRoiContext;

    /**
     * Node to manage visibility status.
     */
    private final IRONode<Boolean> visibleNode;

    /**
     * Node to manage selection status (inside of model).
     */
    private final IRONode<Boolean> selectedNode;

    /**
     * Node to manage lock status.
     */
    private final IRONode<Boolean> lockedNode;

    /**
     * These nodes are built lazily on first access and then reused, so every caller of a getter
     * receives the same node instance.
     */
    private IRONode<Integer> idNode;
    private IRONode<String> commentNode;
    private IRONode<Font> fontNode;
    private IRONode<String> tagNode;
    private IRONode<Color> backgroundColorNode;
    private IRONode<Color> foregroundColorNode;
    private IRONode<Boolean> annotationVisibleNode;
    /**
     * Read-only node associated to the annotation location, computed from {@link #annotationLocalPositionNode}.
     */
    private IRONode<CapturePoint2D> annotationPositionNode;
    /**
     * Node storing the annotation location, which can be changed by the user.
     */
    private INode<CapturePoint2D> annotationLocalPositionNode;
    /**
     * Store shape value.
     * <p>
     * This node allows to avoid change {@link #captureRoiContext} when data are modified.
     */
    private final INode<Shape> shapeNode;


    /**
     * The visibility, selection and lock nodes are taken from the context once and shared, not
     * copied, so changes made through the context show here. The shape node starts with a null
     * value until changeShape is called.
     */
    public CaptureRoiSupport(ICaptureRoiContext captureRoiContext) {
        this.captureRoiContext = captureRoiContext;
        this.visibleNode = captureRoiContext.getVisibilityNode();
        this.selectedNode = captureRoiContext.getSelectedNode();
        this.lockedNode = captureRoiContext.getLockedNode();
        this.shapeNode = NodeFactory.getInstance().createExternalNode(null);
    }


    @Override
    public void changeShape(Shape shape) {
        shapeNode.setValue(shape);
    }


    @Override
    public IRONode<Shape> getShapeNode() {
        return this.shapeNode;
    }

    @Override
    public IRONode<Boolean> getLockedNode() {
        return this.lockedNode;
    }

    @Override
    public IRONode<Boolean> getVisibleNode() {
        return this.visibleNode;
    }

    /**
     * Returns the selected node.
     * <p>
     * This node belongs to ROI model.
     *
     * @return the selected node.
     */
    @Override
    public IRONode<Boolean> getSelectedNode() {
        return this.selectedNode;
    }

    @Override
    public IRONode<Font> getFontNode() {
        // The compute node depends on the rendering context's font node, so a font change there is
        // reflected here. The lazy check is not synchronized, so two threads racing on first
        // access could each build a node.
        if (this.fontNode == null)
            this.fontNode =
                    new AComputeNode<Font>(Font.class, this.getRoiContext().getRoiRenderingContext().getFontNode()) {

                /**
                 * Returns the value of the property. The value is not cloned before being returned.
                 *
                 * @return Node type object
                 */
                @Override
                protected Font computePropertyValue() {
                    // Reads through the context on every computation instead of capturing the
                    // node, so the value follows whatever font node the rendering context
                    // currently holds.
                    return CaptureRoiSupport.this.getRoiContext().getRoiRenderingContext().getFontNode().getValue();
                }
            };
        return this.fontNode;
    }

    @Override
    public IRONode<String> getTagNode() {
        if (this.tagNode == null)
            this.tagNode =
                    new AComputeNode<String>(String.class, this.getRoiContext().getRoiRenderingContext().getTagNode()) {

                /**
                 * Returns the value of the property. The value is not cloned before being returned.
                 *
                 * @return Node type object
                 */
                @Override
                protected String computePropertyValue() {
                    return CaptureRoiSupport.this.getRoiContext().getRoiRenderingContext().getTagNode().getValue();
                }
            };
        return this.tagNode;
    }

    @Override
    public IRONode<Color> getBackgroundColorNode() {
        if (this.backgroundColorNode == null)
            this.backgroundColorNode = new AComputeNode<Color>(Color.class,
                    this.getRoiContext().getRoiRenderingContext().getBackgroundColorNode()) {

                /**
                 * Returns the value of the property. The value is not cloned before being returned.
                 *
                 * @return Node type object
                 */
                @Override
                protected Color computePropertyValue() {
                    return CaptureRoiSupport.this.getRoiContext().getRoiRenderingContext().getBackgroundColorNode()
                            .getValue();
                }
            };
        return this.backgroundColorNode;
    }

    @Override
    public IRONode<Color> getForegroundColorNode() {
        if (this.foregroundColorNode == null)
            this.foregroundColorNode = new AComputeNode<Color>(Color.class,
                    this.getRoiContext().getRoiRenderingContext().getForegroundColorNode()) {

                /**
                 * Returns the value of the property. The value is not cloned before being returned.
                 *
                 * @return Node type object
                 */
                @Override
                protected Color computePropertyValue() {
                    return CaptureRoiSupport.this.getRoiContext().getRoiRenderingContext().getForegroundColorNode()
                            .getValue();
                }
            };
        return this.foregroundColorNode;
    }

    /**
     * Get the ROI {@link Integer} identifier.
     *
     * @return the identifier of the ROI.
     */
    @Override
    public IRONode<Integer> getIdNode() {
        if (this.idNode == null) {
            // Mirrors the context's id node read-only, so callers cannot change the identifier
            // through the support.
            this.idNode = new AComputeNode<Integer>(Integer.class, this.getRoiContext().getIdNode()) {

                /**
                 * Returns the value of the property. The value is not cloned before being returned.
                 *
                 * @return Node type object
                 */
                @Override
                protected Integer computePropertyValue() {
                    return CaptureRoiSupport.this.getRoiContext().getIdNode().getValue();
                }
            };
        }
        return this.idNode;
    }

    @Override
    public IRONode<String> getCommentNode() {
        if (this.commentNode == null) {
            this.commentNode = new AComputeNode<String>(String.class, this.getRoiContext().getCommentNode()) {

                /**
                 * Returns the value of the property. The value is not cloned before being returned.
                 *
                 * @return Node type object
                 */
                @Override
                protected String computePropertyValue() {
                    return CaptureRoiSupport.this.getRoiContext().getCommentNode().getValue();
                }
            };
        }
        return this.commentNode;
    }

    @Override
    public IRONode<Boolean> getAnnotationVisibleNode() {
        if (this.annotationVisibleNode == null)
            this.annotationVisibleNode =
                    new AComputeNode<Boolean>(Boolean.class, this.getRoiContext().getAnnotationVisibilityNode()) {

                /**
                 * Returns the value of the property. The value is not cloned before being returned.
                 *
                 * @return Node type object
                 */
                @Override
                protected Boolean computePropertyValue() {
                    return CaptureRoiSupport.this.getRoiContext().getAnnotationVisibilityNode().getValue();
                }
            };
        return this.annotationVisibleNode;
    }

    /**
     * Returns the annotation location.
     * <p>
     * The location is not fixed, and it can be change by the user.
     *
     * @return the annotation location.
     */
    @Override
    public IRONode<CapturePoint2D> getAnnotationLocationNode() {
        if (this.annotationPositionNode == null) {
            // Wraps the writable local node in a read-only compute node, so callers can observe
            // the location but only changeAnnotationLocation can modify it.
            this.annotationPositionNode =
                    new AComputeNode<CapturePoint2D>(CapturePoint2D.class, this.getAnnotationLocalNode()) {

                /**
                 * Returns the value of the property. The value is not cloned before being returned.
                 *
                 * @return Node type object
                 */
                @Override
                protected CapturePoint2D computePropertyValue() {
                    return CaptureRoiSupport.this.getAnnotationLocalNode().getValue();
                }
            };
        }
        return this.annotationPositionNode;
    }

    /**
     * Returns node which stores annotation location.
     *
     * @return the node which stores annotation location.
     */
    private INode<CapturePoint2D> getAnnotationLocalNode() {
        if (this.annotationLocalPositionNode == null) {
            // The default location is fixed from the instance present at the first call. Later
            // changes to the instance do not move the annotation unless changeAnnotationLocation
            // is called.
            ICaptureRoiInstance instance = this.getRoiContext().getRoiInstanceNode().getValue();
            // With no instance yet, the location starts as an invalid point rather than null, so
            // readers always get a CapturePoint2D.
            CapturePoint2D capturePoint2D = CapturePoint2D.buildInvalid();

            if (instance != null) {
                capturePoint2D = this.buildAnnotationPointDefault(instance);
            }
            this.annotationLocalPositionNode = NodeFactory.getInstance().createExternalNode(capturePoint2D);
        }
        return this.annotationLocalPositionNode;
    }

    /**
     * Builds the default annotation location according to ROI.
     *
     * @return the default annotation location.
     */
    protected CapturePoint2D buildAnnotationPointDefault(ICaptureRoiInstance instance) {
        ICaptureBoundingBox boundingBox = instance.getBoundingBox();
        // Places the annotation at the bounding box corner with the largest X and smallest Y, for
        // example (10, 2) for a box spanning X 0 to 10 and Y 2 to 8.
        return new CapturePoint2D(boundingBox.getXMax(), boundingBox.getYMin());
    }

    /**
     * Allows to change the annotation location in the model.
     *
     * @param point2D the new annotation location.
     */
    @Override
    public void changeAnnotationLocation(CapturePoint2D point2D) {
        // Creates the local node with its default location first if it does not exist yet, so a
        // change made before any read is kept.
        this.getAnnotationLocalNode().setValue(point2D);
    }

    /**
     * Returns the parent context in which the support is instantiate.
     *
     * @return the parent context in which the support is instantiate.
     */
    @Override
    public ICaptureRoiContext getRoiContext() {
        return this.captureRoiContext;
    }
}
