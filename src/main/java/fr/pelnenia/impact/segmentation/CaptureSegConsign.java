/*
 * Immutable holder that bundles one detection consign, one 2D consign and one 3D consign, each set
 * at construction and returned unchanged by its getter. The constructor checks no values, so any
 * of the three is null if it was passed as null.
 */
package fr.pelnenia.impact.segmentation;

import fr.pelnenia.impact.segmentation.detection.CaptureSegDetectionConsign;
import fr.pelnenia.impact.segmentation.param2d.CaptureSeg2DConsign;
import fr.pelnenia.impact.segmentation.param3d.CaptureSeg3DConsign;

public class CaptureSegConsign
{
    /**
     * The fields are final, but each one keeps the caller's object reference, so changes made to
     * those objects through other references show up here.
     */
    private final CaptureSegDetectionConsign detectionConsign;
    private final CaptureSeg2DConsign seg2dConsign;
    private final CaptureSeg3DConsign seg3dConsign;
    
    public CaptureSegConsign(CaptureSegDetectionConsign detectionConsign,
                             CaptureSeg2DConsign seg2dConsign,
                             CaptureSeg3DConsign seg3dConsign)
    {
        this.detectionConsign = detectionConsign;
        this.seg2dConsign = seg2dConsign;
        this.seg3dConsign = seg3dConsign;
    }
    
    public CaptureSegDetectionConsign getDetectionConsign()
    {
        return this.detectionConsign;
    }
    
    public CaptureSeg2DConsign getSeg2dConsign()
    {
        return this.seg2dConsign;
    }
    
    public CaptureSeg3DConsign getSeg3dConsign()
    {
        return this.seg3dConsign;
    }
}
