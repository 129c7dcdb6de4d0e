package fr.privenex.impact.roi.support;

import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.privenex.impact.roi.instance.ICaptureRoiMultiSegmentInstance;
import fr.privenex.impact.roi.instance.ICaptureRoiSegmentInstance;

/**
 * Interface which describes all accessor method to request on a multi segment ROI.
 */
public interface ICaptureRoiMultiSegmentSupport extends ICaptureRoiSupport {

    /**
     * Returns the node which contains the number of segments.
     *
     * @return the node which contains the number of segments.
     */
    IRONode<Integer> getSizeNode();

    /**
     * Returns the node which contains the instance associated to the ROI.
     *
     * @return the node which contains the instance associated to the ROI.
     */
    IRONode<ICaptureRoiMultiSegmentInstance> getRoiMultiSegmentInstanceNode();


    /**
     * Returns the list node holding the individual segment instances that make up the
     * multi-segment ROI.
     */
    IListRONode<ICaptureRoiSegmentInstance> getRoiSegmentsListNode();
}
