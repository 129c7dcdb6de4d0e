/*
 * Groups several segment ROIs into one ROI that can be iterated segment by segment.
 */
package fr.privenex.impact.roi.instance;

import java.util.List;

public interface ICaptureRoiMultiSegmentInstance extends ICaptureRoiInstance, Iterable<ICaptureRoiSegmentInstance> {
    List<ICaptureRoiSegmentInstance> getInstances();
}
