/*
 * Builds and holds the observable state of one ROI: id, comment, visibility, annotation
 * visibility, selection, lock, drawing priority, its instance and a rendering context. The build
 * factories wrap each plain value in an external node, then wrap some nodes in adapters.
 * Annotation visibility reads false while the id is still ID_UNDEFINED, and priority reads one
 * lower while the ROI is selected. Each adapter reads its source nodes when asked for a value and
 * writes through to them on set. releaseContext releases the rendering context and closes the
 * instance node.
 */
package fr.privenex.impact.roi;

import fr.pelnenia.impact.core.node.ANode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IPropertyManager;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.privenex.impact.roi.instance.CaptureRoiEmptyInstance;
import fr.privenex.impact.roi.instance.ICaptureRoiInstance;

public class CaptureRoiContext implements ICaptureRoiContext {
    /**
     * Marks an ROI that has no id yet; annotation visibility reads false while the id node holds
     * this value.
     */
    public static final int ID_UNDEFINED = -1;
    public static final String COMMENT_UNDEFINED = "";

    public static ICaptureRoiContext build(final ICaptureRoiInstance roiInstance) {
        // Visible, unselected and unlocked, with an undefined id, so its annotation reads as
        // hidden until an id is set.
        return build(ID_UNDEFINED, COMMENT_UNDEFINED, true, false, false, roiInstance);
    }

    public static ICaptureRoiContext build() {
        // Same defaults as above, with the shared empty instance as the ROI instance.
        return build(ID_UNDEFINED,
                     COMMENT_UNDEFINED,
                     true,
                     false,
                     false,
                     CaptureRoiEmptyInstance.EMPTY_INSTANCE);
    }

    public static ICaptureRoiContext build(final int id,
                                           final String comment,
                                           final boolean visible,
                                           final boolean selected,
                                           final boolean locked,
                                           final ICaptureRoiInstance roiInstance) {

        final INode<Integer> idNode =
                NodeFactory.getInstance().createExternalNode(Integer.valueOf(id));
        // A null comment becomes COMMENT_UNDEFINED, so the comment node never starts out holding
        // null.
        final INode<String> commentNode = NodeFactory.getInstance()
                                                     .createExternalNode(comment == null ?
                                                                                 COMMENT_UNDEFINED :
                                                                                 comment);
        final INode<Boolean> visibilityNode =
                NodeFactory.getInstance().createExternalNode(Boolean.valueOf(visible));
        // Seeded from the same flag as visibilityNode but kept as a separate node, so the two
        // values can differ once either one is set.
        final INode<Boolean> annotationVisibilityNode =
                NodeFactory.getInstance()
                           .createExternalNode(Boolean.valueOf(visible));
        final INode<Boolean> annotationVisibilityAdapterNode =
                new AnnotationAdapterVisibleNode(annotationVisibilityNode, idNode);

        final INode<Boolean> selectedNode =
                NodeFactory.getInstance().createExternalNode(Boolean.valueOf(selected));
        final INode<Boolean> lockedNode =
                NodeFactory.getInstance().createExternalNode(Boolean.valueOf(locked));

        // Base priority 2; through the adapter a selected ROI reads 1 and an unselected one reads
        // 2.
        final INode<Integer> priorityNode =
                NodeFactory.getInstance().createExternalNode(Integer.valueOf(2));
        final INode<Integer> priorityAdapterNode = new PriorityAdapterNode(selectedNode, priorityNode);

        final INode<ICaptureRoiInstance> roiInstanceNode =
                NodeFactory.getInstance().createExternalNode(roiInstance);

        return new CaptureRoiContext(idNode,
                                     commentNode,
                                     visibilityNode,
                                     annotationVisibilityAdapterNode,
                                     selectedNode,
                                     lockedNode,
                                     priorityAdapterNode,
                                     roiInstanceNode,
                                     CaptureRoiRenderingContext.buildDefault());
    }

    /**
     * Derived Boolean node that reports the wrapped visibility only when the id is defined: id -1
     * with visible true reads false, while id 7 reads true. Both nodes are registered as
     * dependencies, so the derived value is linked to changes in either.
     */
    public static class AnnotationAdapterVisibleNode extends ANode<Boolean> {

        private final IRONode<Integer> idNode;

        private final INode<Boolean> visibleNode;

        public AnnotationAdapterVisibleNode(final INode<Boolean> visibleNode,
                                            final IRONode<Integer> idNode) {
            super(Boolean.class);
            this.idNode = idNode;
            this.addDependency(idNode);
            this.visibleNode = visibleNode;
            this.addDependency(visibleNode);
        }

        @Override
        protected IPropertyManager<Boolean> createPropertyManager() {
            return new IPropertyManager<Boolean>() {

                @Override
                public Boolean getPropertyValue() {

                    // The id is unboxed to int, so a null id value throws NullPointerException.
                    final int id = AnnotationAdapterVisibleNode.this.idNode.getValue();

                    if (id == ID_UNDEFINED) {
                        return false;
                    }

                    return AnnotationAdapterVisibleNode.this.visibleNode.getValue();

                }

                @Override
                public void setPropertyValue(final Boolean value) {
                    // Writes reach the wrapped node even while the id is undefined, so the stored
                    // flag takes effect once an id is assigned.
                    AnnotationAdapterVisibleNode.this.visibleNode.setValue(value);
                }
            };
        }

    }

    /**
     * Derived Integer node that subtracts one from the stored priority while the ROI is selected.
     */
    public static class PriorityAdapterNode extends ANode<Integer> {

        private final INode<Integer> priorityNode;
        private final IRONode<Boolean> selectedNode;

        public PriorityAdapterNode(IRONode<Boolean> selectedNode, INode<Integer> priorityNode) {
            super(Integer.class);
            this.priorityNode = priorityNode;
            this.addDependency(priorityNode);
            this.selectedNode = selectedNode;
            this.addDependency(selectedNode);
        }

        @Override
        protected IPropertyManager<Integer> createPropertyManager() {
            return new IPropertyManager<Integer>() {

                @Override
                public Integer getPropertyValue() {
                    // Holds the stored base priority, for example 2, which the selected branch
                    // turns into 1.
                    final int id = PriorityAdapterNode.this.priorityNode.getValue();
                    final boolean selected = PriorityAdapterNode.this.selectedNode.getValue();
                    if (selected) {
                        return id - 1;
                    } else {
                        return id;
                    }
                }

                @Override
                public void setPropertyValue(final Integer value) {
                    // Sets the base value, not the adjusted one: with selected true, setting 5
                    // reads back as 4.
                    PriorityAdapterNode.this.priorityNode.setValue(value);
                }
            };
        }
    }

    private final INode<Integer> idNode;
    private final INode<String> commentNode;
    private final INode<Boolean> visibilityNode;
    private final INode<Boolean> annotationVisibilityNode;
    private final INode<Boolean> selectedNode;
    private final INode<Boolean> lockedNode;
    private final INode<ICaptureRoiInstance> roiInstanceNode;
    /**
     * Holds the PriorityAdapterNode created by build, so reads include the selection adjustment;
     * getPriorityNode exposes it read-only.
     */
    private final INode<Integer> priorityNode;

    private final ICaptureRoiRenderingContext renderingContext;

    public CaptureRoiContext(INode<Integer> idNode,
                             INode<String> commentNode,
                             INode<Boolean> visibilityNode,
                             INode<Boolean> annotationVisibilityNode,
                             INode<Boolean> selectedNode,
                             INode<Boolean> lockedNode,
                             INode<Integer> priorityNode,
                             INode<ICaptureRoiInstance> roiInstanceNode,
                             ICaptureRoiRenderingContext renderingContext) {
        super();
        this.idNode = idNode;
        this.commentNode = commentNode;
        this.visibilityNode = visibilityNode;
        this.annotationVisibilityNode = annotationVisibilityNode;
        this.selectedNode = selectedNode;
        this.lockedNode = lockedNode;
        this.roiInstanceNode = roiInstanceNode;
        this.renderingContext = renderingContext;
        this.priorityNode = priorityNode;
    }

    @Override
    public IRONode<Integer> getPriorityNode() {
        return this.priorityNode;
    }

    @Override
    public INode<Integer> getIdNode() {
        return this.idNode;
    }

    @Override
    public INode<String> getCommentNode() {
        return this.commentNode;
    }

    @Override
    public INode<Boolean> getAnnotationVisibilityNode() {
        return this.annotationVisibilityNode;
    }

    @Override
    public INode<Boolean> getVisibilityNode() {
        return visibilityNode;
    }

    @Override
    public INode<Boolean> getSelectedNode() {
        return this.selectedNode;
    }

    @Override
    public INode<Boolean> getLockedNode() {
        return this.lockedNode;
    }

    @Override
    public INode<ICaptureRoiInstance> getRoiInstanceNode() {
        return this.roiInstanceNode;
    }

    @Override
    public ICaptureRoiRenderingContext getRoiRenderingContext() {
        return this.renderingContext;
    }

    @Override
    public void releaseContext() {
        // The rendering context is released before the instance node is closed; the other nodes
        // are not closed here.
        this.renderingContext.releaseContext();
        this.roiInstanceNode.close();
    }

}
