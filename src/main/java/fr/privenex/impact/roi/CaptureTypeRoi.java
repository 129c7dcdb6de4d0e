package fr.privenex.impact.roi;

/**
 * type of ROI.
 * 
 *
 */
public enum CaptureTypeRoi {
    /**
     * Rectangle ROI shape.
     */
    Rectangle ,

    Segment,

    Polygon;
}
