package fr.privenex.impact.roi.support;

import fr.pelnenia.impact.core.node.IRONode;
import fr.privenex.impact.roi.instance.ICaptureRoiSegmentInstance;
import fr.privenex.impact.roi.math.CapturePoint2D;

/**
 * Interface which describes all accessor method to request on a segment ROI.
 */
public interface ICaptureRoiSegmentSupport extends ICaptureRoiSupport {

    /**
     * Returns the node which contains the instance associated to the segment.
     *
     * @return the node which contains the instance associated to the segment.
     */
    IRONode<ICaptureRoiSegmentInstance> getRoiSegmentInstanceNode();

    /**
     * Returns the first point which describes the segment.
     *
     * @return the first point which describes the segment.
     */
    IRONode<CapturePoint2D> getFirstPointNode();

    /**
     * Returns the last point which describes the segment.
     *
     * @return the last point which describes the segment.
     */
    IRONode<CapturePoint2D> getLastPointNode();

    /**
     * Returns the node which contains the editable status of X abscissa.
     * <p>
     * If this method returns {@code true} then the user can change abscissa value of the segment.
     *
     * @return the node which contains the editable status of X abscissa.
     */
    IRONode<Boolean> isEditableOnXNode();

    /**
     * Returns the node which contains the editable status of Y ordinate.
     * <p>
     * If this method returns {@code true} then the user can change ordinate value of the segment.
     *
     * @return the node which contains the editable status of Y ordinate.
     */
    IRONode<Boolean> isEditableOnYNode();

    /**
     * Allows to change the segment instance in model.
     */
    void changeRoiSegmentInstance(ICaptureRoiSegmentInstance segmentInstance);
}
