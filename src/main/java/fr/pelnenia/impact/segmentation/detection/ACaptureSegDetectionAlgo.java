/*
 * Base for detection algorithms: keeps the consign given at construction and exposes it to
 * subclasses through getConsign.
 */
package fr.pelnenia.impact.segmentation.detection;

public abstract class ACaptureSegDetectionAlgo implements ICaptureSegDetectionAlgo
{
    private final CaptureSegDetectionConsign consign;
    
    public ACaptureSegDetectionAlgo(final CaptureSegDetectionConsign consign)
    {
        this.consign = consign;
    }

    protected CaptureSegDetectionConsign getConsign()
    {
        return this.consign;
    }
}
