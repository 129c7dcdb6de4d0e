/*
 * Maps the consign's processing type to an algorithm: ALL_MAX_SMOOTH, SMOOTH and WAVE_FRONT each
 * give one class, and any other type throws UnsupportedOperationException, so a null is never
 * returned.
 */
package fr.pelnenia.impact.segmentation.detection;

public class CaptureSegDetectionAlgoFactory
{
    public static ICaptureSegDetectionAlgo build(final CaptureSegDetectionConsign consign)
    {
        ICaptureSegDetectionAlgo segDetectionAlgo = null;
        // A null processing type makes this switch throw NullPointerException.
        switch (consign.getTypeProcessing())
        {
            case ALL_MAX_SMOOTH:
                segDetectionAlgo = new CaptureSegDetectionAlgoAllMax(consign);
                break;
                
            case SMOOTH:
                segDetectionAlgo = new CaptureSegDetectionAlgoNormal(consign);
                break;
                
            case WAVE_FRONT:
                segDetectionAlgo = new CaptureSegDetectionAlgoWaveFront(consign);
                break;
                
            default:
                throw new UnsupportedOperationException();
        }
        return segDetectionAlgo;
    }
}
