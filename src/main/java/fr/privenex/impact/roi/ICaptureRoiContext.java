package fr.privenex.impact.roi;

import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.privenex.impact.roi.instance.ICaptureRoiInstance;

/**
 * Context of ROI
 * 
 *
 */
public interface ICaptureRoiContext {
    /**
     * Identifier of the ROI.
     */
    INode<Integer> getIdNode();

    INode<String> getCommentNode();

    /**
     * Is the Roi Rendering is visible
     * 
     * @return
     */
    INode<Boolean> getVisibilityNode();

    /**
     * Is the Roi annotation is visible.
     * @return
     */
    INode<Boolean> getAnnotationVisibilityNode();

    INode<Boolean> getSelectedNode();

    INode<Boolean> getLockedNode();

    /**
     * get priority to render ROI
     * 
     * @return
     */
    IRONode<Integer> getPriorityNode();

    /**
     * Node which default instance of ROI
     * 
     * @return
     */
    INode<ICaptureRoiInstance> getRoiInstanceNode();

    /**
     * ROI rendering context
     * 
     * @return
     */
    ICaptureRoiRenderingContext getRoiRenderingContext();

    /**
     * Releases the resources and listeners held by this context.
     */
    void releaseContext();
}
