package fr.privenex.impact.roi.support;

import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.xtools.geom.g2d.Polygon;
import fr.privenex.impact.roi.instance.ICaptureRoiPolygonInstance;
import fr.privenex.impact.roi.math.CapturePoint2D;

/**
 * This interface allows to manage ROI.
 * <p>
 * Classes which implements this interface must express Polygon ROI like {@link Polygon}.
 */
public interface ICaptureRoiPolygonSupport extends ICaptureRoiSupport {

    /**
     * Returns the node which contains the number of points which describe the polygon.
     *
     * @return the node which contains the number of points which describe the polygon.
     */
    IRONode<Integer> getSizeNode();

    /**
     * Returns the node which contains the polygon.
     *
     * @return the node which contains the polygon.
     */
    IListRONode<Polygon> getPolygonNode();

    /**
     * Returns the node which contains the instance associated to the ROI.
     *
     * @return the node which contains the instance associated to the ROI.
     */
    IRONode<ICaptureRoiPolygonInstance> getRoiInstanceNode();

    /**
     * Returns the first point of polygon ROI.
     *
     * @return the first point of polygon ROI.
     */
    IRONode<CapturePoint2D> getFirstPointNode();

    /**
     * Returns the last point of polygon ROI.
     *
     * @return the last point of polygon ROI.
     */
    IRONode<CapturePoint2D> getLastPointNode();

}
