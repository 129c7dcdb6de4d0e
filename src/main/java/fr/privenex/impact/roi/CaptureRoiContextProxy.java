/*
 * Forwards each call, unchanged, to a wrapped ICaptureRoiContext. Subclasses can override single
 * accessors to change one node or the rendering context and leave the rest to the wrapped
 * instance.
 */
package fr.privenex.impact.roi;

import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.privenex.impact.roi.instance.ICaptureRoiInstance;

public class CaptureRoiContextProxy implements ICaptureRoiContext {
    /**
     * The wrapped context that receives every forwarded call; it is set once in the constructor
     * and never replaced.
     */
    private final ICaptureRoiContext base;

    public CaptureRoiContextProxy(final ICaptureRoiContext base) {
        this.base = base;
    }

    /**
     * Lets subclasses reach the wrapped context from their overrides.
     */
    protected ICaptureRoiContext getRoiContextBase() {
        return base;
    }

    @Override
    public IRONode<Integer> getPriorityNode() {
        return base.getPriorityNode();
    }

    @Override
    public INode<Boolean> getAnnotationVisibilityNode() {
        return base.getAnnotationVisibilityNode();
    }

    @Override
    public INode<Integer> getIdNode() {
        return base.getIdNode();
    }

    @Override
    public INode<String> getCommentNode() {
        return base.getCommentNode();
    }

    @Override
    public INode<Boolean> getVisibilityNode() {
        return base.getVisibilityNode();
    }

    @Override
    public INode<Boolean> getSelectedNode() {
        return base.getSelectedNode();
    }

    @Override
    public INode<ICaptureRoiInstance> getRoiInstanceNode() {
        return base.getRoiInstanceNode();
    }

    @Override
    public ICaptureRoiRenderingContext getRoiRenderingContext() {
        return base.getRoiRenderingContext();
    }

    /**
     * Releasing the proxy releases the wrapped context itself, so the base must not be used after
     * this call.
     */
    @Override
    public void releaseContext() {
        base.releaseContext();
    }

    @Override
    public INode<Boolean> getLockedNode() {
        return base.getLockedNode();
    }
}
