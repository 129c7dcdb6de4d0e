/*
 * Exposes the multi-point segments held by a 2D result.
 */
package fr.pelnenia.impact.segmentation.param2d;

import java.util.List;

public interface ICaptureSeg2DResult {
    List<CaptureSeg2DAlgo.SegmentMultiPoints> getSegments();
}
