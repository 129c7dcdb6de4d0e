package fr.privenex.impact.roi.support;

import fr.pelnenia.impact.core.node.IRONode;
import fr.privenex.impact.roi.instance.ICaptureRoiRectangleInstance;
import fr.privenex.impact.roi.math.CapturePoint2D;

/**
 * Interface which describes all accessor method to request on a rectangle ROI.
 */
public interface ICaptureRoiRectangleSupport extends ICaptureRoiSupport {

    /**
     * Returns the node which contains the instance associated to the rectangle.
     *
     * @return the node which contains the instance associated to the rectangle.
     */
    IRONode<ICaptureRoiRectangleInstance> getRoiRectangleInstanceNode();

    /**
     * Returns the lower-left point of rectangle.
     *
     * @return the lower-left point of rectangle.
     */
    IRONode<CapturePoint2D> getInfLeftPointNode();


    /**
     * Returns the lower-right point of rectangle.
     *
     * @return the lower-right point of rectangle.
     */
    IRONode<CapturePoint2D> getInfRightPointNode();

    /**
     * Returns the top-left point of rectangle.
     *
     * @return the top-left point of rectangle.
     */
    IRONode<CapturePoint2D> getSupLeftPointNode();

    /**
     * Returns the top-right point of rectangle.
     *
     * @return the top-right point of rectangle.
     */
    IRONode<CapturePoint2D> getSupRightPointNode();

    /**
     * Returns the middle-left point of rectangle.
     *
     * @return the middle-left point of rectangle.
     */
    IRONode<CapturePoint2D> getMiddleLeftPointNode();

    /**
     * Returns the middle-right point of rectangle.
     *
     * @return the middle-right point of rectangle.
     */
    IRONode<CapturePoint2D> getMiddleRightPointNode();

    /**
     * Returns the top-center point of rectangle.
     *
     * @return the top-center point of rectangle.
     */
    IRONode<CapturePoint2D> getTopCenterPointNode();

    /**
     * Returns the bottom-center point of rectangle.
     *
     * @return the bottom-center point of rectangle.
     */
    IRONode<CapturePoint2D> getBottomCenterPointNode();

    /**
     * Changes the instance associated to the rectangle.
     *
     * @param rectangleInstance the instance represents the new rectangle.
     */
    void changeRoiRectangleInstance(ICaptureRoiRectangleInstance rectangleInstance);
}
